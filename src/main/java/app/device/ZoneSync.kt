package app.device

/**
 * The device time zone. No function bit is known for it, so it is always enabled.
 */
data class ZoneSync(override val bit: Pair<Int, Int> = Pair(-1, -1)) : DeviceSetting()
