/*
 * Device setting that overrides only bit (6, 7); its commands are inherited from DeviceSetting.
 */
package app.device


data class HumanShapeSense(
    override val bit: Pair<Int, Int> = Pair(6, 7)
) : DeviceSetting()
