/*
 * A DeviceSetting defined only by its default bit pair (0, 7); cmdSet and cmdGet keep the base
 * value 0.
 */
package app.device


data class BatteryLevel(override val bit: Pair<Int, Int> = Pair(0, 7)) : DeviceSetting()
