package app.device

import bits.BitPair

/**
 * Only the bit pair is given, so the command codes come from DeviceSetting's defaults.
 */
data class InfraredLight(
    override val bit: BitPair = BitPair(3, 3)
) : DeviceSetting()
