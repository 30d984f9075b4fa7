/*
 * A data-free SettingChange singleton; every reference is the same object.
 */
package app.device

object IgnoreEffect : SettingChange
