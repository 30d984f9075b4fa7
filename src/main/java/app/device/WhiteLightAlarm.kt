package app.device

import bits.BitPair

/**
 * Only the bit pair is given, so the command codes come from DeviceSetting's defaults.
 */
data class WhiteLightAlarm(
    override val bit: BitPair = BitPair(8, 6)
) : DeviceSetting()
