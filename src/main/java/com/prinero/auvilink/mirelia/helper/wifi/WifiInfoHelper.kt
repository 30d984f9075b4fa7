package com.prinero.auvilink.mirelia.helper.wifi

import android.net.NetworkCapabilities

/**
 * What the phone's current network is, as the network callback last reported it: whether it is
 * Wi-Fi, and its capabilities.
 */
object WifiInfoHelper {
    @Volatile
    var onWifi: Boolean = false
        private set

    @Volatile
    var capabilities: NetworkCapabilities? = null
        private set

    fun onNetworkChanged(networkCapabilities: NetworkCapabilities, hasWifi: Boolean) {
        capabilities = networkCapabilities
        onWifi = hasWifi
    }
}
