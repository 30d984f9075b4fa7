/*
 * Drives a picture-settings screen whose rows and values come from a shared device view model and
 * its own PictureVM. onInitData shows or hides rows from the first device info's feature flags,
 * then wires the flip switch and two debounced rows to handlers. Those handlers, and the two
 * choice dialogs, push new values into the view model. onInitListeners collects three view-model
 * flows and writes each value back into the switch or a label, so shown values follow the view
 * model rather than the last tap.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bean.DeviceInfo
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.clickDebounced
import com.prinero.auvilink.mirelia.common.onCheckedChanged
import com.prinero.auvilink.mirelia.databinding.FragmentSetPictureBinding
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.util.LogHelper
import dialog.ChoiceDialog
import kotlinx.coroutines.launch

/**
 * The generic arguments fix the binding type and the view model class; baseVm is the PictureVM
 * instance and deviceSettingVm the shared device model, both supplied by BaseSetFragment.
 */
class PictureFragment :
    BaseSetFragment<FragmentSetPictureBinding, PictureVM>(PictureVM::class) {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSetPictureBinding =
        FragmentSetPictureBinding.inflate(inflater, container, false)

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // Visibility and loading state are set before the click handlers below are attached.
        applyDeviceCapabilities()

        binding.switchPictureFlip.onCheckedChanged { checked -> onFlipChanged(checked) }
        binding.clResolution.clickDebounced { showResolutionDialog(it) }
        binding.clHintVoice.clickDebounced { showHintVoiceDialog(it) }
    }

    override fun onInitListeners() {
        super.onInitListeners()
        // Each collector pauses when the view drops below STARTED and resumes when it returns, so
        // hidden screens do not update their views.
        val state = Lifecycle.State.STARTED

        val flipFlow = baseVm.flipFlow
        val flipOwner = viewLifecycleOwner
        // Using the view lifecycle's scope cancels the collection when the view is destroyed, so
        // binding is never touched afterwards.
        flipOwner.lifecycleScope.launch {
            flipFlow.flowWithLifecycle(flipOwner.lifecycle, state).collect { binding.switchPictureFlip.isChecked = it }
        }

        val resolutionFlow = baseVm.resolutionFlow
        val resolutionOwner = viewLifecycleOwner
        resolutionOwner.lifecycleScope.launch {
            // The resolution value is an index turned into display text, which needs a Context for
            // resources.
            resolutionFlow.flowWithLifecycle(resolutionOwner.lifecycle, state).collect { binding.valueText6.text = AlarmFormatter.formatResolution(it, requireContext()) }
        }

        val hintVoiceFlow = baseVm.hintVoiceFlow
        val hintVoiceOwner = viewLifecycleOwner
        hintVoiceOwner.lifecycleScope.launch {
            hintVoiceFlow.flowWithLifecycle(hintVoiceOwner.lifecycle, state).collect { binding.titleText3.text = AlarmFormatter.formatHintVoice(it) }
        }
    }

    /**
     * 根据设备信息的能力位显隐对应 UI 行, 未启用则隐藏.
     */
    private fun applyDeviceCapabilities() {
        // Reads element 0 of the device list and casts it; an empty list or a non-DeviceInfo
        // element throws here.
        val info = deviceSettingVm.deviceInfoFlow.value[0] as DeviceInfo
        val fouction = info.featureFlags()
        // The sharpness, mirror and contrast flags each gate one row and show loading only while
        // the matching load flag is false, so showLoading can run up to three times.
        if (fouction.sharpness().isEnabled()){
            binding.sharpnessRow.visibility = View.VISIBLE
            binding.switchPictureFlip
            if (!baseVm.isSharpnessLoaded) showLoading()
        }else{
            binding.sharpnessRow.visibility = View.GONE
        }
        if (fouction.mirror().isEnabled()){
            binding.clResolution.visibility = View.VISIBLE
            if (!baseVm.isMirrorLoaded) showLoading()
        }else{
            binding.clResolution.visibility = View.GONE
        }
        if (fouction.brightness().isEnabled()){
            binding.brightnessRow.visibility = View.VISIBLE
        }else{
            binding.brightnessRow.visibility = View.GONE
        }
        if (fouction.contrast().isEnabled()){
            binding.clHintVoice.visibility = View.VISIBLE
            if (!baseVm.isContrastLoaded) showLoading()
        }else{
            binding.clHintVoice.visibility = View.GONE
        }
        // One flag controls two rows, flip and saturation.
        if (fouction.flip().isEnabled()){
            binding.flipRow.visibility = View.VISIBLE
            binding.saturationRow.visibility = View.VISIBLE
        }else{
            binding.flipRow.visibility = View.GONE
            binding.saturationRow.visibility = View.GONE
        }
    }

    private fun onFlipChanged(checked: Boolean) {
        baseVm.setFlip(checked)
    }

    private fun showResolutionDialog(anchor: View) {
        val dialog = ChoiceDialog(activity)
        val sc = DeviceManager.currentDevice()
        // The third header label is filled only when a current device exists and is connected;
        // otherwise it is an empty string.
        val isOpen = if (sc != null && sc.isConnected) getString(R.string.device_set_4g_status_open) else ""
        dialog.setHeader(
            getString(R.string.device_set_4g_status_close),
            getString(R.string.device_set_4g_status_unknown),
            isOpen
        )
        dialog.title = getString(R.string.device_set_resolution_title)
        // Pre-selects the row matching the current flow value.
        dialog.setSelectedIndex(baseVm.resolutionFlow.value)
        dialog.setOnItemSelected {handleResolutionSelected(it)}
        dialog.show()
    }

    private fun handleResolutionSelected(selectedIndex: Int) {
        LogHelper.debug(TAG,"clResolution: $selectedIndex")
        // The dialog index is narrowed to Short for the view model, so index 2 is sent as 2.
        baseVm.setResolution(selectedIndex.toShort())
    }

    private fun showHintVoiceDialog(anchor: View) {
        val dialog = ChoiceDialog(activity)
        // Only two labels are given, with the third passed as null.
        dialog.setHeader(
            "中文",
            "English",
            null
        )
        dialog.title = getString(R.string.device_set_vll_log_type)
        dialog.setSelectedIndex(baseVm.hintVoiceFlow.value)
        dialog.setOnItemSelected { onHintVoiceSelected(it) }
        dialog.show()
    }
    private fun onHintVoiceSelected(selectedIndex: Int) {
        LogHelper.debug(TAG,"clHintVoice: $selectedIndex")
        // Unlike resolution, the index is passed on as an Int unchanged.
        baseVm.setHintVoice(selectedIndex)
    }

    companion object {
        private const val TAG = "PictureFragment"
    }
}
