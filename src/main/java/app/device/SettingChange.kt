package app.device

/**
 * What a settings page asks DeviceSettingActivity to do (go back, leave, show a title...).
 */
sealed interface SettingChange
