/*
 * Mirrors each emitted Boolean onto the fragment's ethernet switch as its checked state.
 */
package com.prinero.auvilink.mirelia.ui.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class EthSwitchEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = with(scope) {
        fragment.binding.ethSwitch.isChecked = value
    }
}
