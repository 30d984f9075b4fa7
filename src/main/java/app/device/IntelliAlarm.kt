/*
 * Describes the intelli alarm setting; IntelliAlarmSensitivity uses the same bit pair but
 * different command codes.
 */
package app.device


data class IntelliAlarm(
    override val bit: Pair<Int, Int> = Pair(9, 1),
    override val cmdSet: Int = 0x931,
    override val cmdGet: Int = 0x933
) : DeviceSetting()
