package app.device

import bits.BitPair

/**
 * Overrides only bit and cmdGet; cmdSet falls back to DeviceSetting.
 */
data class DeviceInfoNew(
    override val bit: BitPair = BitPair(9, 3),
    override val cmdGet: Int = 0x7d0
) : DeviceSetting()
