/*
 * After a voice toggle, enabling emits a refresh event and disabling calls refreshAreaAlarm.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

internal class VoiceToggleContinuation(private val vm: AlarmLpVM) {
    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) vm.emitRefreshEvent() else vm.refreshAreaAlarm()
    }
}
