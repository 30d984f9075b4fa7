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
            enable = open,
            name = viewModel.getResString(R.string.text_ai_detect_by_alp),
            description = viewModel.getResString(R.string.text_alp_tip)
        )

        // Leaving LoadingState gives a Success with enable false and only area set; an existing
        // Success keeps its other fields and replaces the white light.
        val newState = when (viewModel.uiState.value) {
            AlarmLpUIState.Loading -> AlarmLpUIState.Success(
                enable = false,
                null, null, null, null, null,
                whiteLight = areaItem,
                null, null, null
            )
            is AlarmLpUIState.Success -> (viewModel.uiState.value as AlarmLpUIState.Success).copy(whiteLight = areaItem)
        }
        viewModel.uiState.emit(newState)
    }
}
