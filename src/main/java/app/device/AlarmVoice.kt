/*
 * Data class whose generated equals and hashCode cover bit and both private command codes, which
 * cmdSet and cmdGet return.
 */
package app.device


data class AlarmVoice(override val bit: Pair<Int, Int> = Pair(9, 7),
                      private val cmdSet10: Int = 2369,
                      private val cmdGet10: Int = 2371) : DeviceSetting() {

    

    override val cmdSet: Int
        get() = cmdSet10

    override val cmdGet: Int
        get() = cmdGet10

    override fun toString(): String {
        return "AlarmVoice(bit=$bit, cmdSet=$cmdSet10, cmdGet=$cmdGet10)"
    }

}
