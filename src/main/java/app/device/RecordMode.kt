/*
 * Setting keyed only by its bit pair, which defaults to Pair(-1, -1). Equals matches only another
 * RecordMode with an equal bit, never a different setting type.
 */
package app.device


class RecordMode(override val bit: Pair<Int, Int> = Pair(-1, -1)) : DeviceSetting() {

    

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordMode) return false
        val that = other
        return if (bit != that.bit) false else true
    }

    override fun hashCode(): Int {
        return bit.hashCode()
    }

    override fun toString(): String {
        return "RecordMode(bit=$bit)"
    }

}
