/*
 * Appends one time range to the schedule and emits a Success state that carries it.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import kotlinx.coroutines.CoroutineScope

/**
 * 新增一条时间段并更新 UI 状态
 */
class ScheduleUpdater(
    private val state: IntelliAlarmState,
    private val startH: Byte,
    private val startM: Byte,
    private val endH: Byte,
    private val endM: Byte,
    private val viewModel: AlarmLpVM,
    private val successOpera: AlarmLpUIState.Success
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A new list is made, so the list in the old state is not changed.
        val schedules = state.schedule.list.toMutableList()
        // Each entry has six bytes: two leading 1s, then the start hour, start minute, end hour
        // and end minute.
        schedules.add(
            byteArrayOf(1, 1, startH, startM, endH, endM)
        )
        // Apart from the schedule, every field is copied unchanged from successOpera.
        viewModel.mutableUiState.emit(
            successOpera.copy(
                intelliAlarm = state.copy(
                    schedule = state.schedule.copy(
                        list = schedules
                    )
                )
            )
        )
    }
}
