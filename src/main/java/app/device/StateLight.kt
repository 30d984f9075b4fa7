/*
 * A DeviceSetting defined only by its default bit pair (3, 2); its command codes stay 0.
 */
package app.device


data class StateLight(override val bit: Pair<Int, Int> = Pair(3, 2)) : DeviceSetting()
