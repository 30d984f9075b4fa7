/*
 * A DeviceSetting defined only by its default bit pair (0, 5); its command codes stay 0.
 */
package app.device


data class BodySense(override val bit: Pair<Int, Int> = Pair(0, 5)) : DeviceSetting()
