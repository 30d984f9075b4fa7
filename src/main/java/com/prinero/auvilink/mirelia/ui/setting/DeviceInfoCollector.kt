/*
 * Collects device-info values while the owner's lifecycle is at least minActiveState and feeds
 * each to a DeviceInfoEmitter that updates the fragment's settings views.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class DeviceInfoCollector(
    private val flow: Flow<DeviceInfoNewJ.DeviceInfoNewData>,
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val fragment: SettingFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // invoke suspends here until the flow ends or its coroutine is cancelled.
        flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(DeviceInfoEmitter(scope, fragment))
    }
}
