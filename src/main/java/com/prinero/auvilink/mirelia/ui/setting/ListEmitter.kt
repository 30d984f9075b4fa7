/*
 * Passes each list, including null, straight to the fragment's updateSettingItemsOf.
 */
package com.prinero.auvilink.mirelia.ui.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ListEmitter(
    private val scope: CoroutineScope, private val fragment: SettingFragment
) : FlowCollector<List<Any?>?> {
    override suspend fun emit(it: List<Any?>?) = fragment.updateSettingItemsOf(it)
}
