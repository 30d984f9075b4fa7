/*
 * Collects light switch data while the owner's lifecycle is at least minActiveState and forwards
 * each item to a LightSwitchEmitter bound to this fragment.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun SettingFragment.lightSwitchCollector(
    scope: CoroutineScope,
    flow: Flow<LightSwitchJ.LightSwitchData>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State
) {
    // Collection suspends here until the flow completes or the calling coroutine is cancelled.
    flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(
                    LightSwitchEmitter(
                            scope,
                            this@lightSwitchCollector
                    )
            )
}
