/*
 * Collects a flow of nullable lists only while the lifecycle is at least minActiveState, handing
 * each emitted list to a ListEmitter for this fragment.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun SettingFragment.listCollector(
    scope: CoroutineScope,
    flow: Flow<List<Any?>?>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State
) {
    flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(
                    ListEmitter(
                            scope,
                            this@listCollector
                    )
            )
}
