/*
 * Groups six light-related settings into one DeviceConfig. Its enabled value is computed once, at
 * construction, and is true when any of the six reports active or enabled.
 */
package app.device

data class LightControl(
    val led: StateLightSetting,
    val infrared: InfraredLightSetting,
    val white: WhiteLightPlanSetting,
    val nightMode: NightMode,
    val nightModeN: DeviceSetting,
    val lightSwitch: DeviceSetting,
) : DeviceConfig {
    val enabled: Boolean = led.isActive || infrared.isActive || white.isActive ||
        nightMode.isEnabled || nightModeN.isEnabled || lightSwitch.isEnabled
}
