/*
 * Sets every cell of the alarm area grid to 1 and emits the updated area item inside a copy of the
 * Success state.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

internal class SelectAllAlarmAreas(
    private val areaItem: AlarmAreaItem,
    private val viewModel: IntelliAlarmViewModel,
    private val successState: AlarmLpUIState.Success
) {
    suspend operator fun invoke() {
        // Cloning leaves the current state's array untouched.
        val newAreas = areaItem.areaData.areas.clone().apply {
            for (i in indices) this[i] = 1
        }
        val newAreaData = areaItem.areaData.copy().apply { areas = newAreas }
        val updatedAlarm = areaItem.copy(areaData = newAreaData)
        viewModel.uiState.emit(successState.copy(alarmArea = updatedAlarm))
    }
}
