/*
 * Setting that carries only its bit pair, which defaults to Pair(6, 4); two Reset objects are
 * equal exactly when their bits are equal.
 */
package app.device


class Reset(override val bit: Pair<Int, Int> = Pair(6, 4)): DeviceSetting() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reset) return false
        val reset = other
        return if (bit != reset.bit) false else true
    }

    override fun hashCode(): Int {
        return bit.hashCode()
    }

    override fun toString(): String {
        return "Reset(bit=$bit)"
    }



}
