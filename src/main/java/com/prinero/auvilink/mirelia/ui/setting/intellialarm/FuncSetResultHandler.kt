package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult

/**
 * Handle a function-set result and emit a refresh event on success.
 */
internal class FuncSetResultHandler(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke(result: FuncSetResult) {
        // Only success emits the refresh event. Failure calls isRbLightEnabled instead.
        if (result.isSuccess) {
            viewModel.openHomeOption()
        } else {
            viewModel.getRbLightAlarm()
        }
    }
}
