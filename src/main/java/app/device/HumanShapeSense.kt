package app.device

import bits.BitPair

/**
 * Only the bit pair is given, so the command codes come from DeviceSetting's defaults.
 */
data class HumanShapeSense(
    override val bit: BitPair = BitPair(6, 7)
) : DeviceSetting()
