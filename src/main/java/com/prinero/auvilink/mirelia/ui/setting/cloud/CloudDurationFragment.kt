/*
 * Shows a Compose screen for choosing the cloud playback duration and leaves the page once the
 * device confirms a save. createBinding inflates a frame that holds a compose view. initData puts
 * CloudDurationView into that view, backed by the screen's view model. observeData listens to the
 * view model's events4 stream and turns SetDataSuccess into a back navigation request.
 */
package com.prinero.auvilink.mirelia.ui.setting.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.device.BackEffect
import kotlinx.coroutines.launch

class CloudDurationFragment : AbstractSettingFragment<ComposeFrameBinding, CloudDurationViewModel>(CloudDurationViewModel::class) {

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, group, false)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        binding.composeView.setContent {
            // The cast relies on settingViewModel being built from the CloudDurationViewModel
            // class given to the superclass; any other type throws ClassCastException.
            CloudDurationView(settingViewModel as CloudDurationViewModel)
        }
    }

    override fun observeData() {
        super.observeData()
        val viewModel = settingViewModel as CloudDurationViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. events4 has no replay, so a
            // success emitted while the view is stopped is lost rather than delivered later.
            viewModel.events4
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is SetDataResult.SetDataSuccess -> {
                            // Navigation waits for the device's confirmation, so a failed save
                            // keeps the user on this page.
                            pageViewModel.postSettingsEvent(BackEffect)
                        }
                    }
                }
        }
    }


}
