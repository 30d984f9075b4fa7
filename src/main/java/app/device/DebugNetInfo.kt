/*
 * Device setting with a bit default of Pair(-1, -1) and only cmdGet (2427) overridden; cmdSet is
 * inherited from DeviceSetting.
 */
package app.device


data class DebugNetInfo(
    override val bit: Pair<Int, Int> = Pair(-1, -1),
    override var cmdGet: Int = 2427,
) : DeviceSetting()
