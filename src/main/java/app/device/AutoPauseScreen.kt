/*
 * Data class setting with a default bit of Pair(-1, -1) whose cmdSet and cmdGet return its
 * constructor codes; the hand-written toString replaces the generated one.
 */
package app.device


data class AutoPauseScreen(override val bit: Pair<Int, Int> = Pair(-1, -1),
                           private val cmdSet12: Int = 2379,
                           private val cmdGet12: Int = 2381) : DeviceSetting() {

    override val cmdSet: Int
        get() = cmdSet12

    override val cmdGet: Int
        get() = cmdGet12

    override fun toString(): String {
        return "AutoPauseScreen(bit=$bit, cmdSet=$cmdSet12, cmdGet=$cmdGet12)"
    }

}
