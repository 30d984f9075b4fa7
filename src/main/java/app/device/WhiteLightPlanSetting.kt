/*
 * Pairs white light with its plan; isActive holds only when both are enabled, and is fixed at
 * construction.
 */
package app.device

data class WhiteLightPlanSetting(
    private val whiteLight: WhiteLight,
    private val whiteLightPlan: WhiteLightPlan
) {
    val isActive: Boolean =
        whiteLight.isEnabled &&
                whiteLightPlan.isEnabled
}
