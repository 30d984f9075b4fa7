/*
 * A data-free SettingChange singleton, matched by type or identity.
 */
package app.device

object MigrateSuccessEffect : SettingChange
