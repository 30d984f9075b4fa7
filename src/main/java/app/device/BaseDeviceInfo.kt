/*
 * Device setting identified only by its bit pair, which defaults to Pair(-1, -2), so equality and
 * the hash depend on nothing else.
 */
package app.device


class BaseDeviceInfo(override val bit: Pair<Int, Int> = Pair(-1, -2)) : DeviceSetting() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseDeviceInfo) return false
        val info = other
        return if (bit != info.bit) false else true
    }

    override fun hashCode(): Int {
        return bit.hashCode()
    }

    override fun toString(): String {
        return "BaseDeviceInfo(bit=$bit)"
    }


}
