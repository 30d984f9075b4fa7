/*
 * Builds an AlpLight from one light alarm record and merges it into the view model's uiState. A
 * Loading state becomes a new Success with enable false, and an existing Success is copied with
 * only lightAlarm replaced; reloadSettings follows the emit.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ
import kotlinx.coroutines.flow.MutableStateFlow

class LightAlarmUpdater(
    private val lightAlarmData: LightAlarmJ.LightAlarmData,
    private val viewModel: IntelliAlarmViewModel,
) {
    suspend operator fun invoke() {
        // Only enable equal to 1 counts as on; 0, 2 or any other value gives false.
        val lightAlarm =
            AlpLight(
                lightAlarmData.enable == 1,
                viewModel.getResString(R.string.intelli_light_color),
                viewModel.getResString(R.string.intelli_light_color_sub),
            )
        val uiState: MutableStateFlow<AlarmLpUIState> = this.viewModel.uiState
        val newState: AlarmLpUIState.Success =
            when (uiState.value) {
                AlarmLpUIState.Loading ->
                    AlarmLpUIState.Success(
                        false, null, lightAlarm, null, null, null, null, null, null, null,
                    )

                is AlarmLpUIState.Success ->
                    (uiState.value as AlarmLpUIState.Success).copy(
                        lightAlarm = lightAlarm,
                    )
            }
        uiState.emit(newState)
        viewModel.reloadSettings()
    }
}
