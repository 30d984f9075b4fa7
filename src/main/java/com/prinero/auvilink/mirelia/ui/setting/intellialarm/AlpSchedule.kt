/*
 * Holds one alarm schedule entry and maps its fields onto the ItemLabels slots: description as
 * title, name as summary, state as hint.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpSchedule(
    val name: String,
    val description: String,
    val state: String,
    var scheduleData: ScheduleData
) : ItemLabels() {
    override val title get() = description
    override val summary get() = name
    override val hint get() = state

    override fun toString() =
        "ALPSchedule(name=$name, description=$description, state=$state, scheduleData=$scheduleData)"
}
