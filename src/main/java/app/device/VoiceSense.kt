/*
 * Device setting that overrides only bit (1, 6); its commands are inherited from DeviceSetting.
 */
package app.device


data class VoiceSense(
    override val bit: Pair<Int, Int> = Pair(1, 6)
) : DeviceSetting()
