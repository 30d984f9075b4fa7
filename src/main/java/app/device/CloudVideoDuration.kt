/*
 * Device setting whose defaults are bit Pair(10, 2), cmdSet 2395 and cmdGet 2397; callers may
 * override any of them.
 */
package app.device


data class CloudVideoDuration(
    override val bit: Pair<Int, Int> = Pair(10, 2),
    override var cmdSet: Int = 2395,
    override var cmdGet: Int = 2397,
) : DeviceSetting()
