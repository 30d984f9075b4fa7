/*
 * Drops the segment at index from a copy of the schedule list and emits successState carrying that
 * new schedule.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Remove a schedule segment in the local UI state.
 */
internal class RemoveSegmentUpdater(
    private val schedule: AlpSchedule,
    private val index: Int,
    private val viewModel: IntelliAlarmViewModel,
    private val successState: AlarmLpUIState.Success
) {
    suspend operator fun invoke() {
        val newList = schedule.scheduleData.list.toMutableList()
        // index must lie within the list, or removeAt throws.
        newList.removeAt(index)
        viewModel.uiState.emit(
            successState.copy(
                schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(list = newList))
            )
        )
    }
}
