/*
 * Another data-free SettingChange singleton, a separate case from ExitEffect.
 */
package app.device

object ExitEffect2 : SettingChange
