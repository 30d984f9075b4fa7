/*
 * Fetches sensitivity on each toggle change, whatever the new value is.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

class OnToggleChanged(
    private val viewModel: IntelliAlarmViewModel
) {
    suspend operator fun invoke(newValue: Boolean) {
        viewModel.getSensitivity()
    }
}
