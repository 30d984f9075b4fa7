package app.device

import bits.BitPair

/**
 * Only the bit pair is given, so the command codes come from DeviceSetting's defaults.
 */
data class VideoResolution(
    override val bit: BitPair = BitPair(0, 3)
) : DeviceSetting()
