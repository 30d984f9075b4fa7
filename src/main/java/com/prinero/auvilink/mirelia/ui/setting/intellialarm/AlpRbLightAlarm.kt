package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class ALPRbLightAlarm(
    val enable: Boolean,
    val name: String,
    val description: String
) : ItemState() {
    /**
     * Same mapping as ALPLight: description as title, name as summary, enable as isEnabled.
     */
    override fun getTitle(): String {
        return description
    }

    override fun isEnabled(): Boolean {
        return enable
    }

    override fun getSummary(): String {
        return name
    }
}
