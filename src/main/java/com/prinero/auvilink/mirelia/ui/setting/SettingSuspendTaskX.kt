/*
 * When run, drains pending tasks of the fragment's settingViewModel, cast to SettingViewModel
 * first.
 */
package com.prinero.auvilink.mirelia.ui.setting

internal class SettingSuspendTaskX(
    private val fragment: DeviceSettingFragment,
) {
    suspend fun run() {
        with(fragment) {
            (settingViewModel as SettingViewModel).drainPendingTasks()
        }
    }
}
