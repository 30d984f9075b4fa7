/*
 * Describes a device setting that overrides only its bit pair and get command; its set command
 * comes from DeviceSetting.
 */
package app.device


data class DeviceInfoNew(
    override val bit: Pair<Int, Int> = Pair(9, 3),
    override val cmdGet: Int = 0x7d0
) : DeviceSetting()
