/*
 * A DeviceSetting defined only by its default bit pair (5, 0); its command codes stay 0.
 */
package app.device


data class CloudService(override val bit: Pair<Int, Int> = Pair(5, 0)) : DeviceSetting()
