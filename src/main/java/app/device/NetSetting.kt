/*
 * Pairs a NetInfo with a WifiSSID and compares and hashes on both fields.
 */
package app.device

class NetSetting(val netInfo: NetInfo,
              val wifiSSID: WifiSSID) {

    /**
     * Always true, and not part of equals, hashCode or toString.
     */
    val enabled: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetSetting) return false
        val that = other
        if (netInfo != that.netInfo) return false
        return if (wifiSSID != that.wifiSSID) false else true
    }


    override fun hashCode(): Int {
        // The hash is 31 * netInfo hash + wifiSSID hash, which follows the same field order as
        // equals.
        var result = netInfo.hashCode()
        result = 31 * result + wifiSSID.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetSetting(netInfo=${netInfo}, wifiSSID=${wifiSSID})"
    }

}
