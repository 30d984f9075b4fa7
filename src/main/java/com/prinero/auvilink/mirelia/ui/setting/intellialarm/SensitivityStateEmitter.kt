/*
 * Builds a fixed three-level sensitivity list (low 0, medium 1, high 2) and pushes it into the
 * view model's UI state with the selected value from the constructor. emitState reads the current
 * state once and either turns Loading into a new Success or copies the existing Success, replacing
 * only the sensitivity entry.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R
import com.prinero.customviews.compose.components.ModeOption

/**
 * 灵敏度状态发射器
 *
 */
internal class SensitivityStateEmitter(
    private val viewModel: IntelliAlarmViewModel,
    private val sensitivity: Int
) {

    suspend fun emitState() {
        val valueList = ArrayList<ModeOption>()
        valueList.add(
            ModeOption(
                name = R.string.text_sensitivity_low,
                description = R.string.text_low_sensitivity_tip,
                value = 0
            )
        )
        valueList.add(
            ModeOption(
                name = R.string.text_sensitivity_medium,
                description = R.string.text_medium_sensitivity_tip,
                value = 1
            )
        )
        valueList.add(
            ModeOption(
                name = R.string.text_sensitivity_high,
                description = R.string.text_high_sensitivity_tip,
                value = 2
            )
        )
        // The value is passed through as given and paired with the list; for example, sensitivity
        // 1 goes with the medium option.
        val senItem = AlarmLpSen(sensitivity, valueList)

        // The when has no else branch, so Loading and Success are the only cases it can meet. From
        // Loading it builds a Success with enable false and every field null except sensitivity.
        val newState = when (viewModel.uiState.value) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                enable = false,
                sensitivity = senItem,
                null, null, null, null, null, null, null, null
            )
            is AlarmLpUIState.Success -> (viewModel.uiState.value as AlarmLpUIState.Success).copy(sensitivity = senItem)
        }
        viewModel.uiState.emit(newState)
    }
}
