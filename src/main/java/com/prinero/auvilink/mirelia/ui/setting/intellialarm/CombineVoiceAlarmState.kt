package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ

/**
 * Combine voice alarm data and list into a single UI state.
 */
internal class CombineVoiceAlarmState {
    suspend operator fun invoke(
        data: VoiceAlarmJ.VoiceAlarmData,
        list: List<VoiceAlarmItem>
    ): VoiceAlarmUIState {
        // The given data and list are placed into the state as passed.
        return VoiceAlarmUIState(deviceData = data, defaultList = list)
    }
}
