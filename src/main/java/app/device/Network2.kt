/*
 * Combines a NetSetting with a Firmware as a DeviceConfig, and equality and the hash depend on
 * those two fields only.
 */
package app.device

class Network2(val net: NetSetting, val firmware: Firmware) : DeviceConfig {

    private val enabled = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Network2) return false
        val network2 = other
        if (net != network2.net) return false
        return if (firmware != network2.firmware) false else true
    }

    override fun hashCode(): Int {
        var result = net.hashCode()
        // Equal objects get equal hashes because this mixes the same two fields: 31 * net hash +
        // firmware hash.
        result = 31 * result + firmware.hashCode()
        return result
    }

    override fun toString(): String {
        return "Network(net=$net, firmware=$firmware)"
    }


}
