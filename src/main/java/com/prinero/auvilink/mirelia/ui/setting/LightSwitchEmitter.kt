/*
 * Reruns the settings view model's pending tasks on IO, then updates checkbox d1.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LightSwitchEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<LightSwitchJ.LightSwitchData> {
    override suspend fun emit(it: LightSwitchJ.LightSwitchData) {
        withContext(Dispatchers.IO) {
            fragment.reloadSettingsCoroutine()
        }
        // Only en equal to 1 checks the box; 0, 2 or any other value unchecks it.
        fragment.binding.d1.isChecked = it.en == 1
    }
}
