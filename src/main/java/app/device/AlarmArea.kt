/*
 * Device setting with default bit pair (9, 5) plus its own set and get command codes.
 */
package app.device


data class AlarmArea(
    override val bit: Pair<Int, Int> = Pair(9, 5),
    override val cmdSet: Int = 0x939,
    override val cmdGet: Int = 0x93b
) : DeviceSetting()
