package app.device

import app.model.BitPair

/**
 * isEnabled starts false here and must be set after construction.
 */
data class StateLight(override val bit: BitPair = BitPair(3, 2)) : DeviceSetting()
