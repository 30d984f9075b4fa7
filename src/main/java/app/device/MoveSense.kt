/*
 * Device setting that overrides only the bit pair, which defaults to (0, 6).
 */
package app.device


data class MoveSense(
    override val bit: Pair<Int, Int> = Pair(0, 6)
) : DeviceSetting()
