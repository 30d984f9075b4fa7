/*
 * A SettingChange singleton with no fields, matched by type or identity.
 */
package app.device

object FormatSdEffect : SettingChange
