/*
 * Device setting that overrides only bit (7, 3); its commands are inherited from DeviceSetting.
 */
package app.device


data class WhiteLight(
    override val bit: Pair<Int, Int> = Pair(7, 3)
) : DeviceSetting()
