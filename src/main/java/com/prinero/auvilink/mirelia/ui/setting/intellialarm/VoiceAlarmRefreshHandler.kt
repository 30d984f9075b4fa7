package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R

/**
 * Handle a voice alarm update result code; codes -3 and -2 show a failure message.
 */
internal class VoiceAlarmRefreshHandler(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke(errCode: Int) {
        // Runs for every code before the toast. Codes other than -3 and -2 show nothing.
        viewModel.isLightAlarmEnabled()
        when (errCode) {
            -3, -2 -> viewModel.showResToast(R.string.alarm_set_fail)
            else -> Unit
        }
    }
}
