package app.device

import bits.BitPair

/**
 * Overrides only bit; cmdSet and cmdGet are inherited from DeviceSetting.
 */
data class WifiSSID(
    override val bit: BitPair = BitPair(8, 4)
) : DeviceSetting()
