package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper

/**
 * The first value is a result code and the second is false on failure. Codes not listed here are
 * ignored.
 */
class ResultCodeHandler(private val result: Pair<Int, Boolean>, private val viewModel: IntelliAlarmViewModel) {
    // On failure, the last known value is pushed back to the UI.
    suspend operator fun invoke() {
        when (result.first) {
            1007 -> {
                // Awaited for every listed code, even when the change succeeded.
                viewModel.awaitLoadDetails()
                if (!result.second) {
                    viewModel.getMoveSenseState().emit(this.viewModel.getPrevSensitivity())
                    // A previous sensitivity of zero or below restores the feature as disabled.
                    viewModel.applyEnabledState(this.viewModel.getPrevSensitivity() > 0)
                    viewModel.applyMoveSenseState(
                        SettingTextHelper.mapScheduleType(
                            this.viewModel.getPrevSensitivity(),
                        ),
                    )
                }
            }

            1008 -> {
                viewModel.awaitLoadDetails()
                if (!result.second) {
                    viewModel.getLightSensitivityState().emit(this.viewModel.getPrevLevel())
                    // A previous level of zero or below restores the feature as disabled.
                    viewModel.applyEnabledState(this.viewModel.getPrevLevel() > 0)
                    viewModel.applyMoveSenseState(this.viewModel.getPrevLevel() - 1)
                }
            }

            1023 -> {
                viewModel.awaitLoadDetails()
                if (!result.second) {
                    viewModel.getPirGapState().emit(this.viewModel.getPirGapLevel())
                    viewModel.applyPirGapState(this.viewModel.getPirGapLevel())
                }
            }

            1028 -> {
                viewModel.awaitLoadDetails()
                if (!result.second) {
                    viewModel.getWhiteLightState().emit(this.viewModel.getWhiteLightEnabled())
                    viewModel.applyWhiteLightState(this.viewModel.getWhiteLightEnabled())
                }
            }
        }
    }
}
