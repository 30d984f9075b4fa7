/*
 * Describes a device setting that overrides only its bit pair; both command codes come from
 * DeviceSetting.
 */
package app.device


data class WhiteLightPlan(
    override val bit: Pair<Int, Int> = Pair(8, 7)
) : DeviceSetting()
