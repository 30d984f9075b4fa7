/*
 * Turns raw schedule data into an AlpSchedule, pairing a localized title with a text summary of
 * the plan and a ScheduleData wrapper, and merges it into the view model's UI state before
 * reloading settings. From Loading a new Success holds only the schedule; from Success the current
 * state is copied with schedule replaced.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper

/**
 * Build schedule alarm UI state and refresh data.
 */
internal class AlarmScheduleStateBuilder(
    private val data: AlarmScheduleNewJ.AlarmScheduleNewJData,
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke() {
        val name = viewModel.getResString(R.string.alarm_schedule)
        val alarmPlans = viewModel.getResString(R.string.alarm_plans)
        // The summary text goes into state, while the fixed plan label goes into description.
        val scheduleDesc = SettingTextHelper.getScheduleDescription(data)
        val scheduleDataWrapper = ScheduleData.fromRawData(data)
        val schedule = AlpSchedule(
            name = name,
            description = alarmPlans,
            state = scheduleDesc,
            scheduleData = scheduleDataWrapper
        )
        val success = when (viewModel.uiState.value) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                false, null, null, null, schedule, null, null, null, null, null
            )
            is AlarmLpUIState.Success -> (viewModel.uiState.value as AlarmLpUIState.Success).copy(
                schedule = schedule
            )
        }
        viewModel.uiState.emit(success)
        viewModel.reloadSettings()
    }
}
