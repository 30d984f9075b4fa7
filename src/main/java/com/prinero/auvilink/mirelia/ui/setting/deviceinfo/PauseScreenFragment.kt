/*
 * Shows a settings page whose Compose content is PauseView, driven by the shared CallSetViewModel.
 * It posts BackEffect2 to the page view model once that view model reports a successful save. The
 * fragment inflates a ComposeFrameBinding, fills its composeView in initData, then collects
 * sharedEvents in observeData.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.device.BackEffect2
import kotlinx.coroutines.launch

class PauseScreenFragment :
    AbstractSettingFragment<ComposeFrameBinding, CallSetViewModel>(CallSetViewModel::class) {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ComposeFrameBinding {
        // attachToParent stays false because the fragment manager adds the returned root view
        // itself.
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.composeView.setContent {
            PauseView(settingViewModel)
        }
    }

    override fun observeData() {
        super.observeData()

        val vm = settingViewModel
        // Using the view lifecycle owner ends collection when the view is destroyed, even if the
        // fragment itself lives on.
        val owner = viewLifecycleOwner
        // Only react to events while the view is at least started
        owner.lifecycleScope.launch {
            vm.sharedEvents.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect {
                when (it) {
                    is SetDataResult.SetDataSuccess -> {
                        pageViewModel.postSettingsEvent(BackEffect2)
                    }
                }
            }
        }
    }


}
