/*
 * Stores a bit pair and two command codes for a device setting, surfaces the codes through cmdSet
 * and cmdGet, and bases equality and hashing on all three.
 */
package app.device


class NightMode(override val bit: Pair<Int, Int> ,
                 private val cmdSet8: Int ,
                 private val cmdGet8: Int) : DeviceSetting() {


    /**
     * This no-argument form supplies fixed defaults, so all instances built this way are equal.
     */
    constructor() : this(Pair(9, 6), 2365, 2367)

    override val cmdSet: Int
        get() = cmdSet8

    override val cmdGet: Int
        get() = cmdGet8


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NightMode) return false
        val mode = other
        if (bit != mode.bit) return false
        return if (cmdSet8 != mode.cmdSet8) false else cmdGet8 == mode.cmdGet8
    }

    override fun hashCode(): Int {
        var result = bit.hashCode()
        // Adding the Int directly gives the same result as adding its hashCode, so this matches
        // the formula the other settings use.
        result = 31 * result + cmdSet8
        result = 31 * result + cmdGet8
        return result
    }

    override fun toString(): String {
        return "NightMode(bit=$bit, cmdSet=$cmdSet8, cmdGet=$cmdGet8)"
    }


}
