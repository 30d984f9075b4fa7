/*
 * Routes a toggle: true opens the home option, and false fetches the schedule instead.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

class ToggleStateHandler(private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) {
            viewModel.openHomeOption()
        } else {
            viewModel.getSchedule()
        }
    }
}
