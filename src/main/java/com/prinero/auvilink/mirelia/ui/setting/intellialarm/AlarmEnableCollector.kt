/*
 * True emits a refresh event, and false refreshes the schedule alarm instead.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Flow 收集器：智能告警启用状态监听
 */
class AlarmEnableCollector(
    private val viewModel: AlarmLpVM,
) {
    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) {
            viewModel.emitRefreshEvent()
        } else {
            viewModel.refreshScheduleAlarm()
        }
    }
}
