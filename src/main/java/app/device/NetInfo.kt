package app.device

import app.bits.BitPair

/**
 * Only the bit is overridden; the command codes come from DeviceSetting.
 */
data class NetInfo(
    override val bit: BitPair = BitPair(8, 0)
) : DeviceSetting()
