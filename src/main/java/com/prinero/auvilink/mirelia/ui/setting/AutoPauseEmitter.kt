/*
 * For each auto-pause value, runs updateAutoPauseText on the IO dispatcher and then writes the
 * formatted time into the fragment's auto-pause text view.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AutoPauseEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<AutoPauseScreenJ.AutoPauseScreenData> {
    override suspend fun emit(value: AutoPauseScreenJ.AutoPauseScreenData) = with(scope) {
        withContext(Dispatchers.IO) {
            updateAutoPauseText(fragment)
        }
        // Runs after the IO block finishes, back in the caller's context, not on an IO thread.
        fragment.binding.autoPauseTimeText.text = SettingFormatter.formatTime(value.time, fragment.hostActivity)
    }
}
