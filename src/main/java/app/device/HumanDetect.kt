/*
 * A DeviceSetting defined only by its default bit pair (8, 2); its command codes stay 0.
 */
package app.device


data class HumanDetect(override val bit: Pair<Int, Int> = Pair(8, 2)) : DeviceSetting()
