package app.device

import app.bits.BitPair

/**
 * Only the bit is overridden; the command codes come from DeviceSetting.
 */
data class MoveSense(
    override val bit: BitPair = BitPair(0, 6)
) : DeviceSetting()
