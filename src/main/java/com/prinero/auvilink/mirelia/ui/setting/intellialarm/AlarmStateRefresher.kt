/*
 * Asks the view model to reload its settings and does nothing else.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Reload the alarm data.
 */
internal class AlarmStateRefresher(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke() {
        viewModel.reloadSettings()
    }
}
