package app.device

import bits.BitPair

/**
 * Overrides only bit and cmdGet; cmdSet is whatever DeviceSetting supplies.
 */
data class WiFiInfo(
    override val bit: BitPair = BitPair(10, 4),
    override val cmdGet: Int = 0x967
) : DeviceSetting()
