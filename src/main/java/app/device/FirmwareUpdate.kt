/*
 * A DeviceSetting defined only by its default bit pair (1, 2); its command codes stay 0.
 */
package app.device


data class FirmwareUpdate(override val bit: Pair<Int, Int> = Pair(1, 2)) : DeviceSetting()
