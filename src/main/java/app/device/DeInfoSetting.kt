/*
 * Groups base info, battery, reboot and reset; active is always true and is left out of equals.
 */
package app.device

data class DeInfoSetting(
    val baseDeviceInfo: BaseDeviceInfo,
    val batteryLevel: BatteryLevel,
    val reboot: Reboot,
    val reset: Reset,
) {
    val active: Boolean = true
}
