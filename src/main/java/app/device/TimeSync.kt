/*
 * A DeviceSetting defined only by its default bit pair (1, 0); its command codes stay 0.
 */
package app.device


data class TimeSync(override val bit: Pair<Int, Int> = Pair(1, 0)) : DeviceSetting()
