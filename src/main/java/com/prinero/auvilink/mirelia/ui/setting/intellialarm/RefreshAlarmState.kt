package com.prinero.auvilink.mirelia.ui.setting.intellialarm

/**
 * Calling this object suspends until reloadSettings on the view model returns.
 */
internal class RefreshAlarmState(private val viewModel: IntelliAlarmViewModel) {
    suspend operator fun invoke() { viewModel.reloadSettings() }
}
