/*
 * A data-free SettingChange singleton, matched by its type or by identity.
 */
package app.device

object ExitEffect : SettingChange
