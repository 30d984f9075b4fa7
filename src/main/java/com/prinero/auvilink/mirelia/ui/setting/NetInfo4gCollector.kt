/*
 * Collects 4G info values while the owner's lifecycle is at least minActiveState, handing each to
 * a NetInfo4gEmitter that shows or hides the fragment's 4G signal row.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.prinero.auvilink.bean.MyNetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class NetInfo4gCollector(
    private val flow: Flow<MyNetInfo.Info4g>,
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val fragment: SettingFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(NetInfo4gEmitter(scope, fragment))
    }
}
