/*
 * Holds the voice alarm screen's state as device data plus an item list; createDefault starts with
 * an empty VoiceAlarmData and no items.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ

data class VoiceAlarmUIState(
    val deviceData: VoiceAlarmJ.VoiceAlarmData,
    val defaultList: List<VoiceAlarmItem>,
) {

    companion object {
        fun createDefault() = VoiceAlarmUIState(
            deviceData = VoiceAlarmJ.VoiceAlarmData(),
            defaultList = emptyList(),
        )
    }
}
