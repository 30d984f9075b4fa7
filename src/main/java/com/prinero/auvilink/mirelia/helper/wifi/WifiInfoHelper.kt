package com.prinero.auvilink.mirelia.helper.wifi

import android.net.NetworkCapabilities
import common.ContextHolder

/**
 * What the phone's current network is, as the network callback last reported it: whether it is
 * Wi-Fi, and its capabilities; and the Wi-Fi network it is connected to, as last read.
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

    @Volatile
    private var lastConnected: WifiBean? = null

    /** Reads the connected Wi-Fi network again (its SSID is empty when none or hidden). */
    fun refreshAllInfo() {
        lastConnected = WifiControlImpl(ContextHolder.get()).getCurrentWifi()
    }

    fun getConnectedInfo(): WifiBean {
        if (lastConnected == null) refreshAllInfo()
        return lastConnected!!
    }

    /** Whether the phone is connected to the network named ssid, on the 2.4 GHz band. */
    fun isCurrent2_4g(ssid: String): Boolean {
        val info = getConnectedInfo()
        return info.ssid == ssid && info.frequency2_4g
    }
}
