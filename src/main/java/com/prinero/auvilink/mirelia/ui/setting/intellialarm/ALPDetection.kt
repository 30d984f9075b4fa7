package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class ALPDetection(
    val name: String,
    val state: String,
    var detectionData: DetectionData,
    val description: String = ""
) : ItemLabels() {
    /**
     * Title comes from description, which is optional; summary and hint come from name and state.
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

    override fun toString(): String {
        return "ALPDetection(name=$name, state=$state, detectionData=$detectionData, description=$description)"
    }


}
