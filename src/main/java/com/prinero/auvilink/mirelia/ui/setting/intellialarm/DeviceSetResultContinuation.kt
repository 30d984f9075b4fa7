/*
 * After a device setting result, success emits a refresh event on vm and failure calls
 * callDetectionModeCheck.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult

internal class DeviceSetResultContinuation(private val vm: AlarmLpVM) {
    suspend operator fun invoke(result: FuncSetResult) {
        if (result.isSuccess()) vm.emitRefreshEvent() else vm.callDetectionModeCheck()
    }
}
