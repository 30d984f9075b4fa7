package app.device

import app.model.BitPair

/**
 * The default bit is used only when the caller passes none.
 */
data class FormatSd(override val bit: BitPair = BitPair(0, 4)) : DeviceSetting()
