/*
 * Appends one time range to a schedule's list and publishes the result inside a copy of the given
 * Success state; nothing is checked, so duplicate or overlapping ranges are added as is.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

internal class AddTimeRangeAndEmit(
    private val item: AlpSchedule,
    private val startH: Byte, private val startM: Byte,
    private val endH: Byte, private val endM: Byte,
    private val viewModel: IntelliAlarmViewModel,
    private val successState: AlarmLpUIState.Success
) {
    suspend operator fun invoke() {
        val newList = item.scheduleData.list.toMutableList().apply {
            // Entry layout: two fixed leading bytes, then start hour, start minute, end hour, end
            // minute.
            add(byteArrayOf(0x01, 0x01, startH, startM, endH, endM))
        }
        val newScheduleData = item.scheduleData.copy(list = newList)
        val updatedAlarm = item.copy(scheduleData = newScheduleData)
        viewModel.uiState.emit(successState.copy(schedule = updatedAlarm))
    }
}
