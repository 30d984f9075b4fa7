/*
 * Holds one network's name, signal level and its text, security string and band.
 */
package com.prinero.auvilink.mirelia.helper.wifi

data class WifiBean(

    val ssid: String,
    var level: Int,
    val levelStr: String,
    var capabilities: String,
    val frequency2_4g: Boolean,
    var frequency: Int
) {
}
