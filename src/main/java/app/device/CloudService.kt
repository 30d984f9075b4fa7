package app.device

import app.model.BitPair

/**
 * Has no command codes; cmdSet and cmdGet read 0 from DeviceSetting.
 */
data class CloudService(override val bit: BitPair = BitPair(5, 0)) : DeviceSetting()
