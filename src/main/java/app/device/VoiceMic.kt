/*
 * Device setting whose defaults are bit Pair(13, 1), cmdSet 2431 and cmdGet 2429, so here cmdGet
 * is lower than cmdSet.
 */
package app.device


data class VoiceMic(
    override val bit: Pair<Int, Int> = Pair(13, 1),
    override var cmdSet: Int = 2431,
    override var cmdGet: Int = 2429,
) : DeviceSetting()
