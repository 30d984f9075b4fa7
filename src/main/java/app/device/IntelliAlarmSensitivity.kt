package app.device

import bits.BitPair

/**
 * Shares BitPair(9, 1) with IntelliAlarm; do not identify settings by bit alone.
 */
data class IntelliAlarmSensitivity(
    override val bit: BitPair = BitPair(9, 1),
    override val cmdSet: Int = 0x929,
    override val cmdGet: Int = 0x92b
) : DeviceSetting()
