/*
 * Runs baseVm's pending tasks; the cast throws if baseVm isn't SettingVM.
 */
package com.prinero.auvilink.mirelia.ui.setting

suspend fun SettingFragment.reloadSettingsCoroutine() {
    (baseVm as SettingVM).runPendingTasks()
}
