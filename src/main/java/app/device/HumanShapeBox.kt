/*
 * Device setting whose defaults are bit Pair(10, 1), cmdSet 2383 and cmdGet 2385.
 */
package app.device


data class HumanShapeBox(
    override val bit: Pair<Int, Int> = Pair(10, 1),
    override var cmdSet: Int = 2383,
    override var cmdGet: Int = 2385,
) : DeviceSetting()
