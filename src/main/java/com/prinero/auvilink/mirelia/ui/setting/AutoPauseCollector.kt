/*
 * Collects auto-pause values while the owner's lifecycle is at least minActiveState, passing each
 * to an AutoPauseEmitter for the fragment.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class AutoPauseCollector(
    private val flow: Flow<AutoPauseScreenJ.AutoPauseScreenData>,
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val fragment: SettingFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Collection is cancelled below that state and restarted when it is reached again; invoke
        // suspends meanwhile.
        flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(AutoPauseEmitter(scope, fragment))
    }
}
