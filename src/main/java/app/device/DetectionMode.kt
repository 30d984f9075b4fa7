/*
 * Device setting whose defaults are bit Pair(10, 6), cmdSet 2415 and cmdGet 2417.
 */
package app.device


data class DetectionMode(
    override val bit: Pair<Int, Int> = Pair(10, 6),
    override var cmdSet: Int = 2415,
    override var cmdGet: Int = 2417,
) : DeviceSetting()
