/*
 * Device setting that overrides only bit (3, 3); its commands are inherited from DeviceSetting.
 */
package app.device


data class InfraredLight(
    override val bit: Pair<Int, Int> = Pair(3, 3)
) : DeviceSetting()
