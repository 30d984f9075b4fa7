package com.prinero.auvilink.mirelia.ui.setting.intellialarm

data class AlpSchedule(
    val name: String,
    val description: String,
    val state: String,
    var scheduleData: ScheduleData
) : ItemLabels() {
    override fun getTitle() = description
    override fun getSummary() = name
    override fun getHint() = state

    override fun toString() =
        "ALPSchedule(name=$name, description=$description, state=$state, scheduleData=$scheduleData)"
}
