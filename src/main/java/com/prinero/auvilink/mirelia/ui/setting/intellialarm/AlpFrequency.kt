package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class ALPFrequency(
    val name: String,
    val description: String,
    val state: String,
    var frequency: Int
) : ItemLabels() {
    /**
     * Same mapping as ALPDetectionV1: description as title, name as summary, state as hint.
     */
    override fun getTitle(): String {
        return description
    }

    override fun getSummary(): String {
        return name
    }

    override fun getHint(): String {
        return state
    }
}
