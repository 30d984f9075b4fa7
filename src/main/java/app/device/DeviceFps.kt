/*
 * Describes one device setting by overriding its bit pair and its set and get command codes.
 */
package app.device


data class DeviceFps(
    override val bit: Pair<Int, Int> = Pair(13, 3),
    override val cmdSet: Int = 0x983,
    override val cmdGet: Int = 0x981
) : DeviceSetting()
