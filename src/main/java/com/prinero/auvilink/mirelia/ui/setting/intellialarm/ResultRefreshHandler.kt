/*
 * Reacts to a function-set result by reloading the detection mode and then the intelligent-alarm
 * settings; the result itself is not read.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult

/**
 * 结果刷新处理器
 *
 */
internal class ResultRefreshHandler(private val viewModel: IntelliAlarmViewModel) {

    suspend operator fun invoke(result: FuncSetResult) {
        viewModel.getDetectionMode()
        viewModel.refreshIntelliAlarm()
    }
}
