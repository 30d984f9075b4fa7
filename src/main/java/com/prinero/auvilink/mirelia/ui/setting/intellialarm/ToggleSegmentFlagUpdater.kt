/*
 * Sets byte 1 of the segment at index to 1 when checked and 0 otherwise, then emits successState
 * carrying that schedule.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Update a schedule segment flag in the local UI state.
 */
internal class ToggleSegmentFlagUpdater(
    private val schedule: AlpSchedule,
    private val index: Int,
    private val checked: Boolean,
    private val viewModel: IntelliAlarmViewModel,
    private val successState: AlarmLpUIState.Success
) {
    suspend operator fun invoke() {
        // Each array is copied, so the edit never reaches the arrays held by the current schedule.
        val newList = schedule.scheduleData.list.map { array -> array.copyOf() }.toMutableList()
        // Needs a valid index and an array with at least two bytes.
        newList[index][1] = if (checked) 1.toByte() else 0.toByte()
        viewModel.uiState.emit(
            successState.copy(
                schedule = schedule.copy(scheduleData = schedule.scheduleData.copy(list = newList))
            )
        )
    }
}
