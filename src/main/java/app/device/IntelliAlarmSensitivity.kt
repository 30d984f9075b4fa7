package app.device


/**
 * Shares Pair(9, 1) with IntelliAlarm; do not identify settings by bit alone.
 */
data class IntelliAlarmSensitivity(
    override val bit: Pair<Int, Int> = Pair(9, 1),
    override val cmdSet: Int = 0x929,
    override val cmdGet: Int = 0x92b
) : DeviceSetting()
