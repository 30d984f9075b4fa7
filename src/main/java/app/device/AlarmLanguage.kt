/*
 * Device setting that overrides only the bit pair, which defaults to (5, 4).
 */
package app.device


data class AlarmLanguage(
    override val bit: Pair<Int, Int> = Pair(5, 4)
) : DeviceSetting()
