/*
 * Adapts one detection entry for list rows, mapping description, name and state to title, summary
 * and hint.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlarmDetectionItem(
    val name: String,
    val state: String,
    var detectionData: DetectionData,
    val description: String = ""
) : ItemLabels() {
    override val title: String
        get() = description

    override val summary: String
        get() = name

    override val hint: String
        get() = state

    override fun toString(): String {
        // The output is labelled ALPDetection rather than the class name.
        return "ALPDetection(name=$name, state=$state, detectionData=$detectionData, description=$description)"
    }


}
