/*
 * Pairs an AlarmSetting with an IntelliConfig. The enabled flag starts false and is declared
 * outside the constructor, so equals and copy ignore it.
 */
package app.device

data class AlarmSettings(
    val alarm:  AlarmSetting,
    val intelli: IntelliConfig
) : DeviceConfig {
    var enabled: Boolean = false
}
