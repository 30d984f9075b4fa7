/*
 * Flips one grid cell between 1 and 0 on a cloned array and emits the updated area in the Success
 * state.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

internal class ToggleAlarmArea(
    private val areaItem: AlarmAreaItem,
    private val row: Int,
    private val column: Int,
    private val viewModel: IntelliAlarmViewModel,
    private val successState: AlarmLpUIState.Success
) {
    suspend operator fun invoke() {
        val newAreas = areaItem.areaData.areas.clone()
        // Row-major index: with width 8, row 2 and column 3 give 19.
        val index = row * areaItem.areaData.width + column
        // Any value other than 1 becomes 1.
        newAreas[index] = if (newAreas[index] == 1.toByte()) 0 else 1
        val newAreaData = areaItem.areaData.copy().apply { areas = newAreas }
        val updatedAlarm = areaItem.copy(areaData = newAreaData)
        viewModel.uiState.emit(successState.copy(alarmArea = updatedAlarm))
    }
}
