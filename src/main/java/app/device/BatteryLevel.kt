package app.device

import app.model.BitPair

/**
 * cmdSet and cmdGet stay at the DeviceSetting default of 0.
 */
data class BatteryLevel(override val bit: BitPair = BitPair(0, 7)) : DeviceSetting()
