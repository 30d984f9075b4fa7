/*
 * Collects wifi switch states while the owner's lifecycle is at least minActiveState, handing each
 * to a WifiSwitchEmitter that sets the fragment's switch; invoke suspends until collection ends.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class WifiSwitchCollector(
    private val flow: Flow<Boolean>,
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val fragment: SettingFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(WifiSwitchEmitter(scope, fragment))
    }
}
