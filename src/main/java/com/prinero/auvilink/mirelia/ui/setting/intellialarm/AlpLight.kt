package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class ALPLight(
    val enable: Boolean,
    val name: String,
    val description: String
) : ItemState() {
    /**
     * Title comes from description and summary from name; enable decides isEnabled.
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
