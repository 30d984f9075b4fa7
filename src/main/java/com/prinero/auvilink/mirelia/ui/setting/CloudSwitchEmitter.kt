/*
 * Applies each Boolean to the Z0 checkbox and decides whether view t is shown.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.view.View
import cloud.CloudServiceInfo
import com.prinero.auvilink.mirelia.databinding.FragmentSettingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CloudSwitchEmitter(
    private val scope: CoroutineScope,
    private val fragment: SettingFragment,
    private val binding: FragmentSettingBinding,
    private val cloud: CloudServiceInfo
) : FlowCollector<Boolean> {
    override suspend fun emit(isAlarmVisible: Boolean) {
        fragment.binding.Z0.isChecked = isAlarmVisible
        // Both conditions must hold: for example, true with the cloud service disabled still gives
        // GONE, and false always hides it.
        binding.t.visibility = if (isAlarmVisible && cloud.serviceStatus.isEnabled) View.VISIBLE else View.GONE
    }
}
