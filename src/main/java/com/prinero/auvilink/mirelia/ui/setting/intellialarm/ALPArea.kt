/*
 * Adapts one alarm area for list rows: description becomes the title, name the summary and state
 * the hint.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ

data class AlarmAreaItem(
    val name: String,
    val description: String,
    val state: String,
    var areaData: AlarmAreaJ.AlarmAreaData,
    val deviceType: String
) : ItemLabels() {
    override val title: String
        get() = description

    override val summary: String
        get() = name

    override val hint: String
        get() = state

    override fun toString(): String {
        // Overrides the generated toString so the output is labelled ALPArea instead of the class
        // name.
        return "ALPArea(name=$name, description=$description, state=$state, areaData=$areaData, deviceType=$deviceType)"
    }
}
