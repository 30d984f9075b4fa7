package app.device

import app.model.BitPair

/**
 * Two default instances compare equal whatever their isEnabled states are.
 */
data class BodySense(override val bit: BitPair = BitPair(0, 5)) : DeviceSetting()
