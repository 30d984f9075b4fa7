package app.device

import app.bits.BitPair

/**
 * Defaults make any two no-argument instances equal.
 */
data class PictureFlip(
    override val bit: BitPair = BitPair(1, 5),
    override val cmdSet: Int = 0x81c,
    override val cmdGet: Int = 0x81a
) : DeviceSetting()
