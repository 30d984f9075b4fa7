/*
 * Receives a stream of Booleans and copies each value onto both the a1 and b1 checkboxes, so the
 * two always show the same state.
 */
package com.prinero.auvilink.mirelia.ui.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CheckboxEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(it: Boolean) {
        fragment.binding.a1.isChecked = it
        fragment.binding.b1.isChecked = it
    }
}
