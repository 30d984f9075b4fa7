/*
 * A data-free SettingChange singleton; every reference is one instance.
 */
package app.device

object NoneEffect : SettingChange
