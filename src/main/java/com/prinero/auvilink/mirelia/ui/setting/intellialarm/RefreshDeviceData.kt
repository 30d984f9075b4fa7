/*
 * Calls stopRepeatingAndNotifyUI, reloads alarm data, refreshes the device's detection mode if
 * present, then fetches detection mode.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import com.prinero.auvilink.mirelia.ui.setting.SettingManager

class RefreshDeviceData(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke() {
        viewModel.stopRepeatingAndNotifyUI()
        viewModel.getAlarmNew()
        SettingManager.getDevice()?.detectionMode?.refreshData()
        viewModel.getDetectionMode()
    }
}
