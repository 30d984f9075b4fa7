/*
 * Device setting that overrides only bit (8, 6); its commands are inherited from DeviceSetting.
 */
package app.device


data class WhiteLightAlarm(
    override val bit: Pair<Int, Int> = Pair(8, 6)
) : DeviceSetting()
