/*
 * Turns one detection-mode emission into a new AlarmLpUIState.Success and publishes it on the view
 * model's shared uiState. Version 1 data fills the detectionV1 slot from toDetectionDataV1, and
 * any other version fills the detection slot with a mode label and toDetectionData. A Loading
 * state is replaced by a fresh Success with enable false and only that slot set. An existing
 * Success is copied with just that slot changed, so sections loaded earlier are kept. After
 * emitting, reloadSettings is called on the view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.DetectionData.Factory.toDetectionData
import com.prinero.auvilink.mirelia.ui.setting.intellialarm.DetectionDataV1.Factory.toDetectionDataV1
import kotlinx.coroutines.flow.MutableStateFlow

class DetectionModeCollector(private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke(data: DetectionModeJ.DetectionModeJData) {
        val uiState: MutableStateFlow<AlarmLpUIState> = this.viewModel.uiState
        val newState: AlarmLpUIState.Success =
            if (data.version == 1) {
                val detectionV1 = AlpDetectionV1(
                    viewModel.getResString(R.string.intelli_alarm_object_detection),
                    data.toDetectionDataV1()
                )
                val value =
                    uiState.value
                when (value) {
                    // Arguments are positional: detectionV1 is the eleventh, one place after where
                    // the other branch puts detectionItem.
                    AlarmLpUIState.Loading ->
                        AlarmLpUIState.Success(
                            false, null, null, null, null, null, null, null, null, null,
                            detectionV1
                        )

                    is AlarmLpUIState.Success ->
                        (uiState.value as AlarmLpUIState.Success).copy(
                            detectionV1 = detectionV1
                        )
                }
            } else {
                val detectionData = data.toDetectionData()
                val detectionItem = AlarmDetectionItem(
                    viewModel.getResString(R.string.intelli_alarm_object_detection),
                    SettingTextHelper.getModeLabel(data.mode, AppConst.getInstance()),
                    detectionData
                )
                val value =
                    uiState.value
                when (value) {
                    AlarmLpUIState.Loading ->
                        AlarmLpUIState.Success(
                            false, null, null, null, null, null, null, null, null,
                            detectionItem
                        )

                    is AlarmLpUIState.Success ->
                        (uiState.value as AlarmLpUIState.Success).copy(
                            detection = detectionItem
                        )
                }
            }
        uiState.emit(newState)
        viewModel.reloadSettings()
    }
}
