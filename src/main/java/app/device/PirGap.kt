/*
 * Device setting that overrides only the bit pair, which defaults to (7, 1).
 */
package app.device


data class PirGap(
    override val bit: Pair<Int, Int> = Pair(7, 1)
) : DeviceSetting()
