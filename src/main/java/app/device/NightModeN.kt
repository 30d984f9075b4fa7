/*
 * Data class setting whose generated equals and hashCode cover bit and both private command codes,
 * which cmdSet and cmdGet return.
 */
package app.device


data class NightModeN(override val bit: Pair<Int, Int> = Pair(10, 5),
                      private val cmdSet11: Int = 2411,
                      private val cmdGet11: Int = 2413) : DeviceSetting() {

    

    override val cmdSet: Int
        get() = cmdSet11

    override val cmdGet: Int
        get() = cmdGet11

    override fun toString(): String {
        return "NightModeN(bit=$bit, cmdSet=$cmdSet11, cmdGet=$cmdGet11)"
    }

}
