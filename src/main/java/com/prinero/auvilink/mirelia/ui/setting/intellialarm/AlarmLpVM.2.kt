package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.SensitivityOption
import kotlinx.coroutines.flow.collectLatest

class AlarmLpVM {
    private suspend fun applyVoiceAlarm(param: VoiceAlarmJ.VoiceAlarmData) {
        // Only 1 means enabled; any other value counts as off.
        val enable = param.enable == 1
        val opera = AlarmLpDialog(
            title = getStringById(R.string.glasses_sound_detection),
            desc = getStringById(R.string.lp_set_task_device_play_click_try),
            btnText = getStringById(if (enable) R.string.open else R.string.close),
        )
        val state = uiState.value
        // Without a Success state yet, one is built with only the dialog set. Any state other than
        // Loading or Success makes the cast below throw.
        if (state == AlarmLpUIState.Loading) {
            uiState.emit(
                (AlarmLpUIState.Success(false, null, null, null, null, null, null, null, opera, null))
            )
        } else {
            state as AlarmLpUIState.Success
            uiState.emit(
                state.copy(showOpera = opera)
            )
        }
        voiceAlarm.emit(
            param.copy()
        )
        reloadSettings()
    }

    /**
     * 敏感度
     */
    private suspend fun updateSensitivity(value: Int) {
        // A lower value means a higher sensitivity: 0 is high, 2 is low.
        val sensitivity = SensitivityOptions(
            value, listOf(
                SensitivityOption(R.string.sensitivity_high, R.string.sensitivity_desc_high, 0),
                SensitivityOption(R.string.sensitivity_middle, R.string.sensitivity_desc_middle, 1),
                SensitivityOption(R.string.sensitivity_low, R.string.sensitivity_desc_low, 2),
            )
        )
        val state = uiState.value
        if (state == AlarmLpUIState.Loading) {
            uiState.emit(
                (AlarmLpUIState.Success(false, sensitivity, null, null, null, null, null, null, null, null))
            )
        } else {
            state as AlarmLpUIState.Success
            uiState.emit(
                state.copy(sensitivity = sensitivity)
            )
        }
    }

    private suspend fun onToggleResult(isEnable: Boolean) {
        refreshIntelliSensitivity()
    }

    private suspend fun refreshAfterLoad() {
        baseRefresh()
        loadIntelliAlarm()
    }

    private suspend fun loadAlarmConfig() {
        reloadSettings()
    }

    private suspend fun observeLightAlarm(data: RBLightAlarmJ) {
        // Suspends while the flow is collected; a new value cancels an unfinished update.
        data.data.collectLatest(::updateLightAlarm)
    }

    /**
     * 选中全部区域
     */
    private suspend fun selectAllAreas(state: AlarmAreaState, newState: AlarmLpUIState.Success) {
        val areaJ = state.areaData
        val areas = areaJ.areas.copyOf()
        areas.fill(1)
        val newArea = areaJ.copy()
        newArea.areas = areas

        uiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }

    // Flips one grid cell of the alarm area between selected and unselected
    private suspend fun toggleArea(
        state: AlarmAreaState,
        newState: AlarmLpUIState.Success,
        row: Int,
        column: Int,
    ) {
        val areaJ = state.areaData
        // A fresh array, so the array held by the current state is never changed in place.
        val areas = areaJ.areas.copyOf()
        // Cells are stored row by row, so with width 10, row 2 and column 3 map to index 23. An
        // index outside the array throws.
        val i = row * state.areaData.width + column
        // Only a byte equal to 1 counts as selected; any other value flips to 1.
        areas[i] = if (areas[i] == 1.toByte()) 0 else 1
        val newArea = areaJ.copy()
        newArea.areas = areas

        uiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }

    private suspend fun clearAreas(state: AlarmAreaState, newState: AlarmLpUIState.Success) {
        val areaJ = state.areaData
        val areas = areaJ.areas.copyOf()
        areas.fill(0)
        val newArea = areaJ.copy()
        newArea.areas = areas

        uiState.emit(
            newState.copy(
                areaState = state.copy(areaData = newArea)
            )
        )
    }
}
