package app.device

import bits.BitPair

/**
 * Only the bit pair is given, so the command codes come from DeviceSetting's defaults.
 */
data class WhiteLight(
    override val bit: BitPair = BitPair(7, 3)
) : DeviceSetting()
