/*
 * A DeviceSetting with default bit pair (13, 4) that overrides the base command codes with mutable
 * defaults 2437 for set and 2439 for get.
 */
package app.device


data class CarShapeBox(
    override val bit: Pair<Int, Int> = Pair(13, 4),
    override var cmdSet: Int = 2437,
    override var cmdGet: Int = 2439,
) : DeviceSetting()
