/*
 * Hosts the Compose night-mode settings screen backed by NightModeViewModel, and links that view
 * model's picker-visibility flag to a time picker dialog. initData shows a loading timeout when
 * the device has no night-mode data yet, then sets the Compose content. observeData watches the
 * flag while the view is STARTED and opens the picker preset to the current close time. The
 * picker's callback sends the chosen time, or the cleared flag, back through the same view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.util.LogHelper
import kotlinx.coroutines.launch

class NightModeNewFragment :
    AbstractSettingFragment<ComposeFrameBinding, NightModeViewModel>(NightModeViewModel::class) {

    /**
     * Created on first use, which happens only inside the STARTED-bound collector in observeData.
     */
    private val picker by lazy {
        TimePickerDialog(activity, PickerCallback(this))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        LogHelper.logDebug("NightModeNewFragment", "initView: ")
        val device = SettingManager.getDevice()?.nightModeN
        // The `!= true` test covers both cases: no device or no nightModeN (null), and a device
        // whose data has not arrived yet.
        if (device?.hasData() != true) {
            showLoadingTimeout()
        }
        binding.composeView.setContent {
            NightModeCompose(viewModelOf())
        }
    }

    override fun observeData() {
        super.observeData()
        val viewModel = viewModelOf()
        // flowWithLifecycle stops collecting below STARTED and restarts at STARTED. Because the
        // flag is a StateFlow that replays its current value, a flag still true on return reopens
        // the picker.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pickerVisibleFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    if (visible) {
                        val uiState = viewModel.uiState.value
                        // Before the device data arrives, uiState holds the default state, so both
                        // values passed here are -1.
                        picker.show(uiState.closeH,uiState.closeMin)
                    }
                }
        }
    }

    private fun viewModelOf(): NightModeViewModel {
        // The cast holds because the superclass was given NightModeViewModel::class.
        return settingViewModel as NightModeViewModel
    }

    private class PickerCallback(private val fragment: NightModeNewFragment) :
        TimePickerDialog.TimeSetListener {
        override fun onTimeSet(hour: Int, min: Int) {
            fragment.viewModelOf().saveCloseTime(hour,min)
        }
        /**
         * Resetting the flag matters because a StateFlow skips equal values, so a later showPicker
         * could not emit true again while the flag stayed true.
         */
        override fun onDismiss() {
            fragment.viewModelOf().hidePicker()
        }
    }

    companion object {}

}
