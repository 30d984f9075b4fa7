/*
 * Collects cloud video duration data while the owner's lifecycle is at least minActiveState,
 * passing each item to a DurationEmitter that holds the fragment and its binding.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ
import com.prinero.auvilink.mirelia.databinding.FragmentSettingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun SettingFragment.durationCollector(
    scope: CoroutineScope,
    flow: Flow<CloudVideoDurationJ.CloudVideoDurationData>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    binding: FragmentSettingBinding
) {
    // The upstream is cancelled when the lifecycle drops below minActiveState and collected again
    // from the start when it returns, so values may be re-delivered.
    flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(
                    DurationEmitter(
                            scope,
                            binding,
                            this@durationCollector
                    )
            )
}
