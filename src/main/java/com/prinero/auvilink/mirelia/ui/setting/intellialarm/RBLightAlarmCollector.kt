/*
 * Handles one emission from the RB light alarm flow by wrapping it in an AlpRbLightAlarm and
 * writing it into the rbLightAlarm slot of the view model's uiState, then calling reloadSettings.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ
import kotlinx.coroutines.flow.MutableStateFlow

class RBLightAlarmCollector(private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke(data: RBLightAlarmJ.RBLightAlarmJData) {
        // An enable of 1 sets the flag; any other value leaves it off.
        val voice =
            AlpRbLightAlarm(
                data.enable == 1,
                viewModel.getResString(R.string.jpg_fast_fly_play_name),
                viewModel.getResString(R.string.jpg_fast_fly_play_camera),
            )
        val uiState: MutableStateFlow<AlarmLpUIState> = this.viewModel.uiState
        val newState: AlarmLpUIState.Success =
            when (val value: AlarmLpUIState = uiState.value) {
                // Named arguments set only enable and rbLightAlarm, so every other field takes the
                // default from the Success declaration.
                AlarmLpUIState.Loading ->
                    AlarmLpUIState.Success(
                        enable = false,
                        rbLightAlarm = voice,
                    )

                is AlarmLpUIState.Success ->
                    (uiState.value as AlarmLpUIState.Success).copy(
                        rbLightAlarm = voice,
                    )
            }
        uiState.emit(newState)
        viewModel.reloadSettings()
    }
}
