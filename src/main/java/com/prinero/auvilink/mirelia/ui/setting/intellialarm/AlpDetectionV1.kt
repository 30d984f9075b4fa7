package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class ALPDetectionV1(
    val name: String,
    var detectionData: DetectionDataV1,
    val state: String = "",
    val description: String = ""
) : ItemLabels() {

    /**
     * Title is the description and summary the name; state is the hint, and both default to empty.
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
