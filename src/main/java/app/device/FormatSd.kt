/*
 * A DeviceSetting defined only by its default bit pair (0, 4); its command codes stay 0.
 */
package app.device


data class FormatSd(override val bit: Pair<Int, Int> = Pair(0, 4)) : DeviceSetting()
