/*
 * Describes a device setting that overrides its bit pair and get command; its set command comes
 * from DeviceSetting.
 */
package app.device


data class WiFiInfo(
    override val bit: Pair<Int, Int> = Pair(10, 4),
    override val cmdGet: Int = 0x967
) : DeviceSetting()
