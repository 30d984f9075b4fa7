package app.device

import app.model.BitPair

/**
 * Equality and copy() see only bit; copy() resets isEnabled to false.
 */
data class FirmwareUpdate(override val bit: BitPair = BitPair(1, 2)) : DeviceSetting()
