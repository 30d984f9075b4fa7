/*
 * Device setting with default bit pair (10, 3) plus its own set and get command codes.
 */
package app.device


data class LightSwitch(
    override val bit: Pair<Int, Int> = Pair(10, 3),
    override val cmdSet: Int = 0x961,
    override val cmdGet: Int = 0x963
) : DeviceSetting()
