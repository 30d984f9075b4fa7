package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.R

/**
 * Handle an alarm load result code: update the voice alarm state and show a message for codes -3 and -2.
 */
internal class AlarmLoadErrorHandler(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke(errCode: Int) {
        // The voice alarm is refetched for every code, before any toast. Other codes show nothing.
        viewModel.fetchVoiceAlarm()
        when (errCode) {
            -3, -2 -> viewModel.showResToast(R.string.device_status_is_off_line)
            else -> Unit
        }
    }
}
