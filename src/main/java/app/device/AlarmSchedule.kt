/*
 * Device setting that overrides only the bit pair, which defaults to (6, 6).
 */
package app.device


data class AlarmSchedule(
    override val bit: Pair<Int, Int> = Pair(6, 6)
) : DeviceSetting()
