/*
 * After a save, opens the home option when the result reports success, and otherwise reloads the
 * detection mode.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult

/**
 * 保存结果处理器
 *
 */
internal class SaveResultHandler(private val viewModel: IntelliAlarmViewModel) {

    suspend operator fun invoke(result: FuncSetResult) {
        if (result.isSuccess) {
            viewModel.openHomeOption()
        } else {
            viewModel.getDetectionMode()
        }
    }
}
