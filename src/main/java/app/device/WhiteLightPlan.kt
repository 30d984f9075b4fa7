package app.device

import bits.BitPair

/**
 * Overrides only bit; both command codes are inherited from DeviceSetting.
 */
data class WhiteLightPlan(
    override val bit: BitPair = BitPair(8, 7)
) : DeviceSetting()
