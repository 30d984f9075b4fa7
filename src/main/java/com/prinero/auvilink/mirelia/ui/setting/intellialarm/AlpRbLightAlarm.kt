/*
 * Setting state whose isEnabled mirrors enable, while getTitle returns the description and
 * getSummary returns the name.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpRbLightAlarm(
    val enable: Boolean,
    override val name: String,
    override val description: String
) : ItemState() {
    fun getTitle(): String {
        return description
    }

    override val isEnabled: Boolean
        get() = enable

    fun getSummary(): String {
        return name
    }
}
