/*
 * Handles each cloud video duration by first running the settings view model's pending tasks on
 * the IO dispatcher, then writing the formatted duration into the p1 label.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ
import com.prinero.auvilink.mirelia.databinding.FragmentSettingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class DurationEmitter(
    private val scope: CoroutineScope,
    private val binding: FragmentSettingBinding,
    private val fragment: SettingFragment
) : FlowCollector<CloudVideoDurationJ.CloudVideoDurationData> {
    override suspend fun emit(it: CloudVideoDurationJ.CloudVideoDurationData) {
        // Let the view model finish its work off the main thread before showing the duration.
        withContext(Dispatchers.IO) { fragment.loadSettingsCoroutine() }
        // withContext returns to the collector's context only after the pending tasks finish, so
        // the label is set afterwards; an exception there leaves it unchanged.
        binding.p1.text = DurationFormatter.format(it.duration)
    }
}
