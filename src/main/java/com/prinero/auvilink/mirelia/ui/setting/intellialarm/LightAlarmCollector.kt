/*
 * Builds the light-alarm entry from device data, merges it into the UI state, and then reloads
 * settings.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ
import kotlinx.coroutines.CoroutineScope

/**
 * Flow 收集器：彩光警戒灯启用状态监听
 */
class LightAlarmCollector(
    private val data: LightAlarmJ.LightAlarmData,
    private val viewModel: AlarmLpVM,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only an enable value of exactly 1 counts as on.
        val info = LightAlarmInfo(
            enable = data.enable == 1,
            title = viewModel.getStringById(R.string.color_light_alarm),
            desc = viewModel.getStringById(R.string.color_light_alarm_desc)
        )
        // When the state is Loading, a new Success is created with only the light-alarm slot
        // filled. When it is already Success, it is copied with just that entry replaced.
        val state = when (viewModel.mutableUiState.value) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                false, null, info, null, null, null, null, null, null, null
            )

            is AlarmLpUIState.Success -> (viewModel.mutableUiState.value as AlarmLpUIState.Success).copy(
                lightAlarm = info
            )
        }
        viewModel.mutableUiState.emit(state)
        viewModel.reloadSettings()
    }
}
