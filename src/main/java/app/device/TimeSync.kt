package app.device

import app.model.BitPair

/**
 * TimeSetting reads isEnabled only when built, so set it before that.
 */
data class TimeSync(override val bit: BitPair = BitPair(1, 0)) : DeviceSetting()
