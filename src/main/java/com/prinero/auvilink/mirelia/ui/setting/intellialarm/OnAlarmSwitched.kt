/*
 * Routes a switch change: on opens the home option, off fetches the alarm area.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

class OnAlarmSwitched(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke(newValue: Boolean) {
        if (newValue) {
            viewModel.openHomeOption()
        } else {
            viewModel.getAlarmArea()
        }
    }
}
