/*
 * Setting change holding a title and an optional subTitle that is null by default.
 */
package app.device

data class ESTitleChange(val title: String, val subTitle: String?= null): SettingChange {
}
