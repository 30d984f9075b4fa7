package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R

/**
 * 开关状态发射器
 *
 */
internal class OpenStateEmitter(
    private val viewModel: IntelliAlarmViewModel,
    private val open: Boolean
) {

    suspend fun emitState() {
        // Both strings are resolved through viewModel each time a state is emitted.
        val areaItem = AlpWhiteLight(
            status = open,
            title = viewModel.getResString(R.string.text_ai_detect_by_alp),
            description = viewModel.getResString(R.string.text_alp_tip)
        )

        // Leaving LoadingState gives a Success with enable false and only area set; an existing
        // Success keeps its other fields and replaces area.
        val newState = when (viewModel.uiState.value) {
            AlarmLpUIState.LoadingState -> AlarmLpUIState.Success(
                enable = false,
                null, null, null, null, null,
                area = areaItem,
                null, null, null
            )
            is AlarmLpUIState.Success -> (viewModel.uiState.value as AlarmLpUIState.Success).copy(area = areaItem)
        }
        viewModel.uiState.emit(newState)
    }
}
