/*
 * Pairs alarm and intelligence config; intelliAlaEnabled starts as isAnyEnabled, is mutable, and
 * is left out of equals.
 */
package app.device

data class IntelliAla(
    val intelliAla: IntelliAlarmSetting,
    val intelli: IntelliConfig,
) : DeviceConfig {
    var intelliAlaEnabled: Boolean = intelliAla.isAnyEnabled
}
