package app.device

import app.bits.BitPair

/**
 * Only the bit is overridden; the command codes come from DeviceSetting.
 */
data class AlarmLanguage(
    override val bit: BitPair = BitPair(5, 4)
) : DeviceSetting()
