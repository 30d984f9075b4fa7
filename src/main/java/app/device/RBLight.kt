/*
 * Device setting with default bit pair (10, 7), which it shares with RBLightAlarm. Only the
 * command codes differ.
 */
package app.device


data class RBLight(
    override val bit: Pair<Int, Int> = Pair(10, 7),
    override val cmdSet: Int = 0x973,
    override val cmdGet: Int = 0x975
) : DeviceSetting()
