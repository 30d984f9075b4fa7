package app.device

import bits.BitPair

/**
 * Only cmdGet is overridden, so cmdSet keeps whatever DeviceSetting defines.
 */
data class DebugNetInfo(
    override val bit: BitPair = BitPair(-1, -1),
    override var cmdGet: Int = 2427,
) : DeviceSetting()
