/*
 * Wraps a device setting's bit pair and two command codes, exposes the codes through the cmdSet
 * and cmdGet overrides, and bases equality and hashing on all three values.
 */
package app.device


class AlarmScheduleNew(override val bit: Pair<Int, Int>,
                        private val cmdSet7: Int,
                        private val cmdGet7: Int) : DeviceSetting() {

    /**
     * Because these defaults are fixed, every instance built with no arguments equals every other.
     */
    constructor() : this(Pair(9, 4), 2357, 2359)

    override val cmdSet: Int
        get() = cmdSet7

    override val cmdGet: Int
        get() = cmdGet7


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlarmScheduleNew) return false
        val that = other
        if (bit != that.bit) return false
        return if (cmdSet7 != that.cmdSet7) false else cmdGet7 == that.cmdGet7
    }

    override fun hashCode(): Int {
        // With the defaults and a bit hash of h, the result is 961*h + 31*2357 + 2359 = 961*h +
        // 75426, wrapping on Int overflow.
        var result = bit.hashCode()
        result = 31 * result + cmdSet7.hashCode()
        result = 31 * result + cmdGet7.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlarmScheduleNew(bit=$bit, cmdSet=$cmdSet7, cmdGet=$cmdGet7)"
    }


}
