/*
 * Turns device alarm area data into an AlarmAreaItem with localized labels and merges it into the
 * view model's UI state, then asks it to reload settings. From Loading it builds a new Success
 * with only alarmArea set; from Success it copies the current state and replaces alarmArea alone.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ
import com.prinero.auvilink.mirelia.ui.setting.SettingManager

/**
 * Build alarm area UI state from device data and device type.
 */
internal class AlarmAreaStateBuilder(
    private val areaData: AlarmAreaJ.AlarmAreaData,
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke() {
        val name = viewModel.getResString(R.string.alarm_area_name)
        val description = viewModel.getResString(R.string.alarm_description)
        // Only an enable value of exactly 1 shows the enable label; 0 or any other value shows
        // disable.
        val state = viewModel.getResString(
            if (areaData.enable.toInt() == 1) R.string.enable else R.string.disable
        )
        // Uses "0" when no device is set.
        val deviceType = SettingManager.getDevice()?.getDeviceType() ?: "0"
        val alarmArea = AlarmAreaItem(
            name = name,
            description = description,
            state = state,
            areaData = areaData,
            deviceType = deviceType
        )
        val success = when (viewModel.uiState.value) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                false, null, null, null, null, null, null, alarmArea, null, null
            )
            is AlarmLpUIState.Success -> (viewModel.uiState.value as AlarmLpUIState.Success).copy(
                alarmArea = alarmArea
            )
        }
        viewModel.uiState.emit(success)
        viewModel.reloadSettings()
    }
}
