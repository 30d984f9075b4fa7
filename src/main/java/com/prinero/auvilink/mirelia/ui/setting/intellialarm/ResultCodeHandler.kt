/*
 * Reacts to a result pair whose first value is a setting code and whose second is a success flag.
 * For codes 1007, 1008, 1023 and 1028 it stops repetition through the view model. When the flag is
 * false, it re-emits the stored previous value on the matching state flow and mirrors it into
 * uiState. Any other code does nothing.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper

class ResultCodeHandler(private val result: Pair<Int, Boolean>, private val viewModel: IntelliAlarmViewModel) {
    // On failure, the last known value is pushed back to the UI.
    suspend operator fun invoke() {
        when (result.first) {
            1007 -> {
                viewModel.stopRepeatingAndNotifyUI()
                if (!result.second) {
                    viewModel.bodySenseState.emit(this.viewModel.prevBodySense)
                    // A previous value above zero shows the switch on; zero or less shows it off.
                    viewModel.setAlarmSwitchInUiState(this.viewModel.prevBodySense > 0)
                    viewModel.setIntelliAlarmSensitivityInUiState(
                        SettingTextHelper.mapScheduleType(
                            this.viewModel.prevBodySense,
                        ),
                    )
                }
            }

            1008 -> {
                viewModel.stopRepeatingAndNotifyUI()
                if (!result.second) {
                    viewModel.moveSenseState.emit(this.viewModel.prevMoveSense)
                    viewModel.setAlarmSwitchInUiState(this.viewModel.prevMoveSense > 0)
                    // Sensitivity is the stored value minus one, so 3 becomes 2, unlike code 1007,
                    // which maps through mapScheduleType.
                    viewModel.setIntelliAlarmSensitivityInUiState(this.viewModel.prevMoveSense - 1)
                }
            }

            1023 -> {
                viewModel.stopRepeatingAndNotifyUI()
                if (!result.second) {
                    viewModel.pirGapState.emit(this.viewModel.prevPirGap)
                    viewModel.setPirGapInUiState(this.viewModel.prevPirGap)
                }
            }

            1028 -> {
                viewModel.stopRepeatingAndNotifyUI()
                if (!result.second) {
                    viewModel.whiteLightEnabled.emit(this.viewModel.prevWhiteLight)
                    viewModel.setWhiteLightEnabledInUiState(this.viewModel.prevWhiteLight)
                }
            }
        }
    }
}
