/*
 * A SettingChange singleton with no data; every reference is the same instance.
 */
package app.device

object BackEffect : SettingChange
