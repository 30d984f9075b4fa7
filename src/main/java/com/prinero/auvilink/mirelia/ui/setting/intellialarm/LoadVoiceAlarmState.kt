/*
 * Turns device voice alarm data into an AlpVoice dialog and merges it into the UI state. It then
 * publishes a copy of the data and reloads settings. The dialog's third text reads turn on only
 * when enable equals 1.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ

internal class LoadVoiceAlarmState(
    private val viewModel: IntelliAlarmViewModel,
    private val data: VoiceAlarmJ.VoiceAlarmData
) {
    suspend operator fun invoke() {
        val dialog = AlpVoice(
            viewModel.getResString(R.string.clear),
            viewModel.getResString(R.string.cry_sound_change_tip_m3vt),
            viewModel.getResString(if (data.enable.toInt() == 1) R.string.turn_on else R.string.turn_off)
        )
        // The state is read once, so the branch below works from a single snapshot.
        val currentState = viewModel.uiState.value
        // From Loading, a fresh Success starts with enable false. An existing Success keeps every
        // field except voice.
        val newState = when (currentState) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(enable = false, voice = dialog)
            is AlarmLpUIState.Success -> currentState.copy(voice = dialog)
        }
        viewModel.uiState.emit(newState)
        viewModel.voiceAlarmState.emit(data.copy())
        // The reload starts only after both emits have returned.
        viewModel.reloadSettings()
    }
}
