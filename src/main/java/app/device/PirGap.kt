package app.device

import app.bits.BitPair

/**
 * Only the bit is overridden; the command codes come from DeviceSetting.
 */
data class PirGap(
    override val bit: BitPair = BitPair(7, 1)
) : DeviceSetting()
