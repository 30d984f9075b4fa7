package app.device

import app.model.BitPair

/**
 * hashCode depends on bit only, so toggling isEnabled keeps hash keys stable.
 */
data class HumanDetect(override val bit: BitPair = BitPair(8, 2)) : DeviceSetting()
