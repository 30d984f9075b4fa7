/*
 * Device setting that overrides only bit (0, 3); its commands are inherited from DeviceSetting.
 */
package app.device


data class VideoResolution(
    override val bit: Pair<Int, Int> = Pair(0, 3)
) : DeviceSetting()
