/*
 * Device setting with the same default bit pair (10, 7) as RBLight, but with different set and get
 * command codes.
 */
package app.device


data class RBLightAlarm(
    override val bit: Pair<Int, Int> = Pair(10, 7),
    override val cmdSet: Int = 0x977,
    override val cmdGet: Int = 0x979
) : DeviceSetting()
