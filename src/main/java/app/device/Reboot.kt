/*
 * Device setting with no command overrides, identified solely by its bit pair, so two Reboot
 * objects are equal whenever their bits match.
 */
package app.device


class Reboot(override val bit: Pair<Int, Int> = Pair(6, 3)) : DeviceSetting() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reboot) return false
        val that = other
        return if (bit != that.bit) false else true
    }

    override fun hashCode(): Int {
        return bit.hashCode()
    }

    override fun toString(): String {
        return "Reboot(bit=$bit)"
    }


}
