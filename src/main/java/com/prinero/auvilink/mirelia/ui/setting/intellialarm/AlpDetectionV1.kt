/*
 * Detection item for ItemLabels whose title is its description, summary is its name and hint is
 * its state.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpDetectionV1(
    val name: String,
    var detectionData: DetectionDataV1,
    val state: String = "",
    val description: String = ""
) : ItemLabels() {

    override val title: String
        get() = description

    override val summary: String
        get() = name

    override val hint: String
        get() = state
}
