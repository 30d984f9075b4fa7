package app.device

import app.model.BitPair

/**
 * Overrides the base vals as vars, so command codes can be reassigned later.
 */
data class CarShapeBox(
    override val bit: BitPair = BitPair(13, 4),
    override var cmdSet: Int = 2437,
    override var cmdGet: Int = 2439,
) : DeviceSetting()
