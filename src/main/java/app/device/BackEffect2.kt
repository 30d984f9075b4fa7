/*
 * Another data-free SettingChange singleton, a separate case from BackEffect.
 */
package app.device

object BackEffect2 : SettingChange
