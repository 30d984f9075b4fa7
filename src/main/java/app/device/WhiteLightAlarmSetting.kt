/*
 * Pairs white light with its alarm; isActive holds only when both are enabled, and is fixed at
 * construction.
 */
package app.device

data class WhiteLightAlarmSetting(
    private val whiteLight: WhiteLight,
    private val whiteLightAlarm: WhiteLightAlarm
) {
    val isActive: Boolean =
        whiteLight.isEnabled &&
                whiteLightAlarm.isEnabled
}
