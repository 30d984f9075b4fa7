package app.device

import app.bits.BitPair

/**
 * Only the bit is overridden; the command codes come from DeviceSetting.
 */
data class AlarmSchedule(
    override val bit: BitPair = BitPair(6, 6)
) : DeviceSetting()
