/*
 * A DeviceSetting whose default bit pair is (-1, -1), with mutable command codes defaulting to
 * 2373 for set and 2375 for get.
 */
package app.device


data class GunBallLink(
    override val bit: Pair<Int, Int> = Pair(-1, -1),
    override var cmdSet: Int = 2373,
    override var cmdGet: Int = 2375,
) : DeviceSetting()
