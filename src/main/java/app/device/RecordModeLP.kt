/*
 * Device setting holding a bit pair and two command codes that cmdSet and cmdGet return. Equals
 * and hashCode use all three values in the same order.
 */
package app.device


class RecordModeLP(override val bit: Pair<Int, Int> = Pair(9, 0),
                   private val cmdSet9: Int = 2341 ,
                   private val cmdGet9: Int = 2343) : DeviceSetting() {

    

    override val cmdSet: Int
        get() = cmdSet9

    override val cmdGet: Int
        get() = cmdGet9


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordModeLP) return false
        val modeLP = other
        if (bit != modeLP.bit) return false
        return if (cmdSet9 != modeLP.cmdSet9) false else cmdGet9 == modeLP.cmdGet9
    }

    override fun hashCode(): Int {
        // With the default values and a bit hash of h, the result is 961*h + 31*2341 + 2343 =
        // 961*h + 74914.
        var result = bit.hashCode()
        result = 31 * result + cmdSet9
        result = 31 * result + cmdGet9
        return result
    }

    override fun toString(): String {
        return "RecordModeLP(bit=$bit, cmdSet=$cmdSet9, cmdGet=$cmdGet9)"
    }


}
