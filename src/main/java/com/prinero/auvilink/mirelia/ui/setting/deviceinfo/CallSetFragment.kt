/*
 * Shows the call setting screen as Compose content inside a frame binding, backed by a
 * CallSetViewModel2 built for the current device's strUUID. When the Compose view reports a chosen
 * mode, the mode is stored on the view model and a PageCallSetSelect page is posted through
 * pageViewModel.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.ui.binding.ComposeFrameBinding
import app.device.PageCallSetSelect

class CallSetFragment :
    AbstractSettingFragment<ComposeFrameBinding, CallSetViewModel2>(CallSetViewModel2::class) {

    /**
     * The factory reads pageViewModel only when viewModel is first accessed, so pageViewModel must
     * be ready by then; create ignores modelClass and casts, so it only serves CallSetViewModel2.
     */
    val viewModel: CallSetViewModel2 by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CallSetViewModel2(pageViewModel.mDeviceInfo.strUUID) as T
            }
        }
    }

    /**
     * Points the base class's settingViewModel at the instance built by the factory above.
     */
    override val settingViewModel: CallSetViewModel2
        get() = viewModel

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.composeView.setContent {
            RenderContent()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding {
        return  ComposeFrameBinding.inflate(inflater, container, false)
    }

    @Composable
    private fun RenderContent() {
        CallSetView(settingViewModel, ::onDetach)
    }

    /**
     * An overload taking the chosen mode, separate from the no-argument Fragment lifecycle
     * callback; CallSetView calls it.
     */
    private fun onDetach(mode: Int) {
        settingViewModel.mode = mode
        pageViewModel.postPage(
            PageCallSetSelect(
                -1,
                getString(R.string.aa_send) + "2" + getString(R.string.setting_success)
            )
        )
    }
}
