/*
 * Device setting with default bit pair (1, 5) plus its own set and get command codes.
 */
package app.device


data class PictureFlip(
    override val bit: Pair<Int, Int> = Pair(1, 5),
    override val cmdSet: Int = 0x81c,
    override val cmdGet: Int = 0x81a
) : DeviceSetting()
