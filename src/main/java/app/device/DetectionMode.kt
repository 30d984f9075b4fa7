package app.device

import bits.BitPair

/**
 * cmdSet and cmdGet are constructor vars, so changing either alters equals and hashCode.
 */
data class DetectionMode(
    override val bit: BitPair = BitPair(10, 6),
    override var cmdSet: Int = 2415,
    override var cmdGet: Int = 2417,
) : DeviceSetting()
