/*
 * Builds a settings panel for a device's picture and audio options. initData first hides the rows
 * the connected device does not enable, asks the view model to refresh each enabled value, and
 * then wires the toggle, pickers and seek bars to view-model setters. observeData and
 * applyCapabilities launch collectors on viewLifecycleOwner that copy flip, resolution, tone, fps
 * and volume state into the binding while the view is STARTED. Pickers open a RadioChoiceDialog
 * preselected from the current flow value and forward the chosen index. All three seek bars share
 * one pending job, so only the last of several quick adjustments is sent, one second after it.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFpsJ
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.common.setOnSeekChangeListener
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper
import app.device.DeviceInfo2
import com.prinero.util.LogHelper
import app.ui.binding.SettingsPanelBinding
import app.dialog.RadioChoiceDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PictureSettingFragment : AbstractSettingFragment<SettingsPanelBinding, PictureSettingViewModel>(
    PictureSettingViewModel::class
) {
    /**
     * Shared by the three seek-bar finish handlers and resetToDefault; cancelling it drops a
     * delayed volume send that has not run yet.
     */
    private var pendingJob: Job? = null
    private val viewModel: PictureSettingViewModel
        get() = settingViewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsPanelBinding {
        return SettingsPanelBinding.inflate(inflater, container, false)
    }

    /**
     * showLoadingTimeout runs before applyCapabilities, which may call it again for each refresh
     * that returns false. Listeners are attached only after the rows are shown or hidden.
     */
    override fun initData(arg: Bundle?) {
        super.initData(arg)
        showLoadingTimeout()
        applyCapabilities()
        binding.settingsToggleTimestampSet.setOnCheckedListener { onPictureFlipChanged(it) }
        binding.layoutRow6.setDebouncedClick { showResolutionPicker(it) }
        binding.layoutRow3.setDebouncedClick { showHintVoicePicker(it) }
        // Each bar gets a live label updater plus a finish handler: the Rotate bar carries mic
        // volume, Brightness carries alarm volume and Volume carries talk volume.
        binding.settingsSeekBarRotate.setOnSeekChangeListener({ updateMicVolumeLabel(it) }, { onMicVolumeChangeFinished(it) })
        binding.settingsSeekBarBrightness.setOnSeekChangeListener({ updateAlarmVolumeLabel(it) }, { onAlarmVolumeChangeFinished(it) })
        binding.settingsSeekBarVolume.setOnSeekChangeListener({ updateTalkVolumeLabel(it) }, { onTalkVolumeChangeFinished(it) })
        binding.tvPanelBrightTitle.setDebouncedClick { resetToDefault(it) }
    }

    /**
     * flowWithLifecycle at STARTED stops each collector when the view stops and resumes it when
     * the view starts again, so the binding is never written after the view is destroyed.
     */
    override fun observeData() {
        super.observeData()
        val flipFlow = viewModel.getFlipFlow()
        val flipOwner = viewLifecycleOwner
        flipOwner.lifecycleScope.launch {
            flipFlow.flowWithLifecycle(flipOwner.lifecycle, Lifecycle.State.STARTED).collect { isFlip ->
                binding.settingsToggleTimestampSet.isChecked = isFlip
            }
        }
        val resFlow = viewModel.getResolutionFlow()
        val resOwner = viewLifecycleOwner
        resOwner.lifecycleScope.launch {
            resFlow.flowWithLifecycle(resOwner.lifecycle, Lifecycle.State.STARTED).collect { res ->
                binding.tvPanelMlightLuminance2.text = SettingTextHelper.getModeLabel(res, requireContext())
            }
        }
        val voiceFlow = viewModel.getToneFlow()
        val voiceOwner = viewLifecycleOwner
        voiceOwner.lifecycleScope.launch {
            voiceFlow.flowWithLifecycle(voiceOwner.lifecycle, Lifecycle.State.STARTED).collect { tone ->
                binding.tvPanelFlashTitle.text = SettingTextHelper.getLanguageName(tone)
            }
        }
    }

    // Shows only the rows the device supports.
    private fun applyCapabilities() {
        // Requires element 0 of the connection state to be a DeviceInfo2; otherwise the cast
        // throws before any row is configured.
        val deviceInfo = pageViewModel.connectionStateFlow.value[0] as DeviceInfo2
        val frameSetting = deviceInfo.frameSetting

        if (frameSetting.pictureFlip.isEnabled) {
            binding.layoutRow5.visibility = View.VISIBLE
            // A false result from the view model's update triggers a fresh showLoadingTimeout(); the
            // same pattern applies to the resolution and tone rows.
            if (!viewModel.updateFlip()) {
                showLoadingTimeout()
            }
        } else {
            binding.layoutRow5.visibility = View.GONE
        }

        if (frameSetting.videoResolution.isEnabled) {
            binding.layoutRow6.visibility = View.VISIBLE
            if (!viewModel.updateResolution()) {
                showLoadingTimeout()
            }
        } else {
            binding.layoutRow6.visibility = View.GONE
        }

        if (frameSetting.deviceFps.isEnabled) {
            binding.layoutRow2.visibility = View.VISIBLE
            val fpsFlow = viewModel.fpsStateFlow1
            val fpsOwner = viewLifecycleOwner
            // Before each fps update, drainPendingTasks runs on the IO dispatcher. The label then
            // reads "60HZ" when fps is 0 and "50HZ" for any other value, so fps 1 shows "50HZ".
            fpsOwner.lifecycleScope.launch {
                fpsFlow.flowWithLifecycle(fpsOwner.lifecycle, Lifecycle.State.STARTED).collect { fps ->
                    withContext(Dispatchers.IO) { viewModel.drainPendingTasks() }
                    binding.tvPanelDeviceName.text = if (fps.fps == 0) "60HZ" else "50HZ"
                }
            }
            // The click handler is registered only when the fps row is enabled. It receives the
            // flow itself so that the dialog reads the value current at click time.
            binding.layoutRow2.setDebouncedClick { showFpsPicker(fpsFlow, it) }
        } else {
            binding.layoutRow2.visibility = View.GONE
        }

        if (frameSetting.alarmLanguage.isEnabled) {
            binding.layoutRow3.visibility = View.VISIBLE
            if (!viewModel.updateTone()) {
                showLoadingTimeout()
            }
        } else {
            binding.layoutRow3.visibility = View.GONE
        }

        if (frameSetting.voiceMic.isEnabled) {
            binding.layoutRow7.visibility = View.VISIBLE
            val volumeFlow = viewModel.volumeStateFlow
            val volumeOwner = viewLifecycleOwner
            volumeOwner.lifecycleScope.launch {
                volumeFlow.flowWithLifecycle(volumeOwner.lifecycle, Lifecycle.State.STARTED).collect { volume ->
                    withContext(Dispatchers.IO) { viewModel.drainPendingTasks() }
                    // Each volume field sets its bar's progress and mirrors the number into that
                    // bar's label; micVolume 5 puts the Rotate bar at 5 and its label at "5".
                    binding.settingsSeekBarRotate.progress = volume.micVolume
                    binding.tvPanelMlightAngleTitle.text = volume.micVolume.toString()
                    binding.settingsSeekBarBrightness.progress = volume.alarmVolume
                    binding.tvPanelAlarmName.text = volume.alarmVolume.toString()
                    binding.settingsSeekBarVolume.progress = volume.talkVolume
                    binding.tvPanelNightVision.text = volume.talkVolume.toString()
                }
            }
        } else {
            binding.layoutRow7.visibility = View.GONE
        }
    }

    private fun showFpsPicker(fpsFlow: StateFlow<DeviceFpsJ.DeviceFpsData>, @Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = RadioChoiceDialog(activity)
        // Index 0 is "50Hz" and index 1 is "60HZ". setDefault maps fps 0 to index 1 and any other
        // value to index 0, matching the label logic above.
        dialog.setOptions("50Hz", "60HZ", "")
        dialog.setTitle(getString(R.string.modify_schedule_planning))
        dialog.setDefault(if (fpsFlow.value.fps == 0) 1 else 0)
        dialog.setListener { which -> onFlickerSelected(which) }
        dialog.show()
    }

    private fun onFlickerSelected(which: Int) {
        LogHelper.logDebug("PictureFragment", "clFlicker: $which")
        // The dialog index is passed to setFps unchanged.
        viewModel.setFps(which)
    }

    private fun onPictureFlipChanged(isFlip: Boolean) {
        viewModel.setFlip(isFlip)
    }

    private fun showResolutionPicker(@Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = RadioChoiceDialog(activity)
        val device = SettingManager.getDevice()
        // The 1080p option is offered only when SettingManager has a device and that device
        // reports isFrameRateAdjustable(); otherwise the third option is an empty string.
        val thirdOption = if (device != null && device.isFrameRateAdjustable()) {
            getString(R.string.resolution_1080p)
        } else {
            ""
        }
        dialog.setOptions(
            getString(R.string.resolution_720p),
            getString(R.string.resolution_480p),
            thirdOption
        )
        dialog.setTitle(getString(R.string.title_select_video_resolution))
        // The stored resolution value is used directly as the option index, so 0 preselects 720p
        // and 1 preselects 480p.
        dialog.setDefault(viewModel.getResolutionFlow().value)
        dialog.setListener { which -> onResolutionSelected(which) }
        dialog.show()
    }

    private fun onResolutionSelected(which: Int) {
        LogHelper.logDebug("PictureFragment", "clResolution: $which")
        // The dialog index is narrowed to Short for setResolution.
        viewModel.setResolution(which.toShort())
    }

    private fun showHintVoicePicker(@Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = RadioChoiceDialog(activity)
        // The third option is null, so only the two language choices are given. The current tone
        // value selects the default.
        dialog.setOptions("中文", "English", null)
        dialog.setTitle(getString(R.string.input_code_hint))
        dialog.setDefault(viewModel.getToneFlow().value)
        dialog.setListener { which -> onHintVoiceSelected(which) }
        dialog.show()
    }

    private fun onHintVoiceSelected(which: Int) {
        LogHelper.logDebug("PictureFragment", "clHintVoice: $which")
        viewModel.setTone(which)
    }

    private fun updateMicVolumeLabel(progress: Int) {
        binding.tvPanelMlightAngleTitle.text = progress.toString()
    }

    // Volume changes are sent after a 1 s pause; a newer change cancels the pending one.
    private fun onMicVolumeChangeFinished(progress: Int) {
        pendingJob?.cancel()
        // The job runs on the fragment's lifecycleScope and reads the other two bars only when it
        // fires. If the mic bar moves and the alarm bar moves within a second, the mic send is
        // cancelled. The alarm send still carries the new mic level, because it reads the Rotate
        // bar's progress at send time.
        pendingJob = lifecycleScope.launch {
            delay(1000)
            viewModel.setVolume(progress, binding.settingsSeekBarBrightness.progress, binding.settingsSeekBarVolume.progress)
        }
    }

    private fun updateAlarmVolumeLabel(progress: Int) {
        binding.tvPanelAlarmName.text = progress.toString()
    }

    private fun onAlarmVolumeChangeFinished(progress: Int) {
        pendingJob?.cancel()
        // Same debounce as the mic handler; the alarm value comes from the callback and the other
        // two come from their bars.
        pendingJob = lifecycleScope.launch {
            delay(1000)
            viewModel.setVolume(binding.settingsSeekBarRotate.progress, progress, binding.settingsSeekBarVolume.progress)
        }
    }

    private fun updateTalkVolumeLabel(progress: Int) {
        binding.tvPanelNightVision.text = progress.toString()
    }

    private fun onTalkVolumeChangeFinished(progress: Int) {
        pendingJob?.cancel()
        // Same debounce; the talk value comes from the callback and mic and alarm come from their
        // bars.
        pendingJob = lifecycleScope.launch {
            delay(1000)
            viewModel.setVolume(binding.settingsSeekBarRotate.progress, binding.settingsSeekBarBrightness.progress, progress)
        }
    }

    private fun resetToDefault(@Suppress("UNUSED_PARAMETER") view: View) {
        // Cancelling first stops a delayed send from overwriting the defaults after
        // restoreDefaultVolume runs.
        pendingJob?.cancel()
        viewModel.restoreDefaultVolume()
    }

    companion object {
        const val MAX_VOLUME = 8
    }
}
