/*
 * A SettingChange carrying a name; data-class equality compares that name.
 */
package app.device

data class ModifyNameEffect(val name: String) : SettingChange
