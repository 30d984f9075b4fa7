/*
 * Shows CallSelectView in a Compose frame and reacts to its saves. settingViewModel is the
 * passed-in model or, failing that, a lazily built one keyed by the device UUID from
 * pageViewModel. initData sets the content first, then observeData collects saveEvents while the
 * view is STARTED and posts BackEffect on success.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.device.BackEffect
import kotlinx.coroutines.launch

/**
 * The view model is passed in by the caller rather than looked up, so every screen sharing this
 * instance sees the same state. A fragment that the system recreates gets none and builds its own,
 * as CallSetFragment does.
 */
class CallSetSelectFragment(
    private val viewModel: CallSetViewModel2? = null
) : AbstractSettingFragment<ComposeFrameBinding, CallSetViewModel2>(CallSetViewModel2::class) {

    private val ownViewModel: CallSetViewModel2 by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds CallSetViewModel2, hence the
                // unchecked cast.
                return CallSetViewModel2(pageViewModel.mDeviceInfo.strUUID) as T
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ComposeFrameBinding.inflate(inflater, container, false)

    /**
     * ownViewModel is only created on first access, so no second model exists when one was passed
     * in.
     */
    override val settingViewModel: CallSetViewModel2
        get() = viewModel ?: ownViewModel

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.composeView.setContent {
            CallSelectView(settingViewModel)
        }
    }

    override fun observeData() {
        super.observeData()

        // Collecting on the view's lifecycle cancels the coroutine when the view is destroyed.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // saveEvents keeps no replay, so a result emitted while below STARTED is not received.
            settingViewModel.saveEvents
                .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is SaveResult.SaveSuccess -> pageViewModel.postSettingsEvent(BackEffect)
                    }
                }
        }
    }
}
