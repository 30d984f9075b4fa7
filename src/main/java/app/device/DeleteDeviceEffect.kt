/*
 * A SettingChange carrying a device id; two instances are equal when their ids match.
 */
package app.device

data class DeleteDeviceEffect(val deviceId: String) : SettingChange
