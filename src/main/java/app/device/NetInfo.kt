/*
 * Device setting that overrides only the bit pair, which defaults to (8, 0).
 */
package app.device


data class NetInfo(
    override val bit: Pair<Int, Int> = Pair(8, 0)
) : DeviceSetting()
