/*
 * Ties a Boolean flow to a lifecycle and hands each value to a CloudSwitchEmitter built with the
 * fragment, its binding and the cloud service info.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import cloud.CloudServiceInfo
import com.prinero.auvilink.mirelia.databinding.FragmentSettingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun SettingFragment.cloudSwitchCollector(
    scope: CoroutineScope,
    flow: Flow<Boolean>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    binding: FragmentSettingBinding,
    cloud: CloudServiceInfo
) {
    // flowWithLifecycle collects only while the lifecycle is at least minActiveState, cancelling
    // upstream below it and restarting on return; this call suspends until the flow ends or is
    // cancelled.
    flow.flowWithLifecycle(owner.lifecycle, minActiveState)
        .collect(
            CloudSwitchEmitter(
                scope,
                this@cloudSwitchCollector,
                binding,
                cloud
            )
        )
}
