/*
 * Drives the alarm settings screen for one device: motion sensitivity, body sensing with its PIR
 * gap, human detection and timed schedules, voice sensitivity and the white-light alarm. On start,
 * initData reads the device's alarm feature flags to reveal only the supported sections and asks
 * the view model to sync each one, showing a loading timeout when a sync call returns false.
 * observeData then collects the view model's state flows and renders them. User input goes to view
 * model setters, usually with an immediate local UI update. Turning a sense switch off first
 * passes through a shared confirmation dialog.
 */
package com.prinero.auvilink.mirelia.ui.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FragmentAlarmBinding
import com.prinero.auvilink.bean.MotionScheduleBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.util.LogHelper
import app.device.AlarmSetting
import app.device.AlarmSettings
import app.dialog.EasyAlertDialog
import kotlinx.coroutines.launch

class AlarmFragment : AbstractSettingFragment<FragmentAlarmBinding, AlarmSettingViewModel>(
    AlarmSettingViewModel::class
) {
    /**
     * Built on first read, which happens in initData through updateFeatureVisibility; every later
     * visibility decision reads these same flags.
     */
    private val alarmSettings: AlarmSetting by lazy { createAlarmSettings() }
    private val ui: FragmentAlarmBinding
        get() = binding
    private val viewModel: AlarmSettingViewModel
        get() = settingViewModel
    /**
     * The move, body and voice switches share this one dialog, and each toggle-off installs its
     * own listener right before show, so whichever handler ran last decides what confirm and
     * cancel do.
     */
    private val confirmDialog by lazy { createConfirmDialog() }


    /**
     * The three schedule rows share this dialog; each click swaps in a listener bound to that
     * row's index before showing it.
     */
    private val scheduleDialog by lazy { createScheduleDialog() }
    /**
     * The voice seek bar holds an offset from 50 dB, so progress 0 reads "50dB" and progress 30
     * reads "80dB".
     */
    private val sensitivityListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Runs for every progress change, including ones set from observeData, so the label
            // follows the thumb while dragging without writing anything.
            ui.tvVoiceSenseValue.text = "${50 + progress}dB"
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        // Only the release of a drag writes to the view model, so one drag sends one value instead
        // of one per step.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                ui.tvVoiceSenseValue.text = "${50 + it.progress}dB"
                viewModel.setVoiceSense(it.progress)
            }
        }

    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlarmBinding {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        return FragmentAlarmBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Runs after the base setup so the sections and sync requests match the flags before any
        // state arrives.
        updateFeatureVisibility()
    }

    override fun bindEvents() {
        super.bindEvents()
        // Each switch forwards its new checked state to a handler that either writes directly or
        // asks for confirmation first.
        ui.switchMoveSense.setOnCheckedListener { isChecked ->
            onMoveSenseToggled(isChecked)
        }
        ui.switchBodySense.setOnCheckedListener { isChecked ->
            onBodySenseToggled(isChecked)
        }
        ui.switchHumanDetect.setOnCheckedListener { isChecked ->
            onHumanDetectSwitched(isChecked)
        }
        ui.switchVoiceSense.setOnCheckedListener { isChecked ->
            onVoiceSenseToggled(isChecked)
        }
        ui.switchAlarmWhite.setOnCheckedListener { isChecked ->
            onAlarmWhiteSwitched(isChecked)
        }
        ui.switchTime1.setOnCheckedListener { isChecked ->
            onSchedule1Switched(isChecked)
        }
        ui.switchTime2.setOnCheckedListener { isChecked ->
            onSchedule2Switched(isChecked)
        }
        ui.switchTime3.setOnCheckedListener { isChecked ->
            onSchedule3Switched(isChecked)
        }
        // Clicking a schedule row opens the edit dialog for that row; the switches inside the rows
        // are handled separately above.
        ui.clAlarmTime1.setDebouncedClick {
            onSchedule1Clicked(it)
        }
        ui.clAlarmTime2.setDebouncedClick {
            onSchedule2Clicked(it)
        }
        ui.clAlarmTime3.setDebouncedClick {
            onSchedule3Clicked(it)
        }
        ui.sbVoiceSense.setOnSeekBarChangeListener(sensitivityListener)
        // The PIR gap bar uses an offset of 30 minutes: the label shows progress plus 30, while
        // the view model receives the raw progress.
        ui.sbPirGap.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogHelper.logDebug("AlarmFragment", "onProgressChanged: $progress")
                ui.tvPirGapValue.text = formatMinutes(progress + 30)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                LogHelper.logDebug("AlarmFragment", "onStartTrackingTouch: ${seekBar?.progress}")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                LogHelper.logDebug("AlarmFragment", "onStopTrackingTouch:  ${seekBar?.progress}")
                seekBar?.let {
                    // The raw progress is sent, so the view model and observeData both work in the
                    // un-offset range; the +30 exists only in the label.
                    viewModel.setPirGapValue(it.progress)
                    ui.tvPirGapValue.text = formatMinutes(it.progress + 30)
                }
            }
        })
        setupAlarmLevelClicks()
        setupBodySenseClicks()
    }

    /**
     * Sections start hidden and become visible only when their feature flag is enabled. PIR gap,
     * schedule and human-detect syncs run only inside the body-sense branch, and white light syncs
     * only inside the move-sense branch. Each sync returning false triggers showLoadingTimeout, so
     * several failures can call it more than once.
     */
    private fun updateFeatureVisibility() {
        if (alarmSettings.moveSense.isEnabled) {
            ui.layoutMoveSense.visibility = View.VISIBLE
            val motionRes = viewModel.syncMoveInfo()
            if (!motionRes) {
                showLoadingTimeout()
            }
            if (alarmSettings.whiteLightAlarm.isActive) {
                if (!viewModel.syncWhiteLight()) {
                    showLoadingTimeout()
                }
            }
        }
        if (alarmSettings.bodySense.isEnabled) {
            ui.layoutBodySense.visibility = View.VISIBLE
            // On devices that DeviceTypes.isModelFive accepts, the body-sense section takes a
            // different title string.
            if (DeviceTypes.isModelFive(pageViewModel.mDeviceInfo.deviceType)) {
                ui.tvBodySenseTitle.text = getString(R.string.push_message_person_detection_title)
            }
            if (!viewModel.syncBodySensity()) {
                showLoadingTimeout()
            }
            if (alarmSettings.pirGap.isEnabled) {
                if (!viewModel.syncPirGap()) {
                    showLoadingTimeout()
                }
            }
            if (alarmSettings.alarmSchedule.isEnabled) {
                if (!viewModel.syncMotionSchedule()) {
                    showLoadingTimeout()
                }
            }
            if (alarmSettings.humanDetect.isEnabled) {
                if (!viewModel.syncHumanDetect()) {
                    showLoadingTimeout()
                }
            }
        }
        if (alarmSettings.voiceSense.isEnabled) {
            ui.layoutVoiceSense.visibility = View.VISIBLE
            if (!viewModel.syncVoiceSense()) {
                showLoadingTimeout()
            }
        }
    }

    /**
     * Each flow is collected only while the view is at least STARTED; flowWithLifecycle stops
     * collecting below that state and starts again on return, so the UI repaints from the latest
     * values after coming back.
     */
    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getMoveSensitivityState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { level ->
                    when (level) {
                        // Level 0 means motion sensing is off; values outside 0 to 3 match no
                        // branch and leave the UI unchanged.
                        0 -> {
                            ui.switchMoveSense.isChecked = false
                            hideMoveSenseViews()
                        }

                        1, 2, 3 -> {
                            ui.switchMoveSense.isChecked = true
                            // showMoveSenseViews greys all three dots first, so applyAlarmLevel
                            // must run after it to highlight the active one.
                            showMoveSenseViews()
                            applyAlarmLevel(level)
                        }
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBodySensityState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { level ->
                    when (level) {
                        0 -> {
                            ui.switchBodySense.isChecked = false
                            hideBodySenseViews()
                        }

                        // Levels 2 and 3 are accepted here, but applyBodySenseLevel styles only 4
                        // and 1, so for 2 or 3 both dots stay grey as showBodySenseViews left
                        // them.
                        1, 2, 3, 4 -> {
                            ui.switchBodySense.isChecked = true
                            showBodySenseViews()
                            applyBodySenseLevel(level)
                        }
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPirGapState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { gap ->
                    ui.sbPirGap.progress = gap
                    // Same +30 offset as the drag listener: a stored gap of 0 shows as "30"
                    // minutes.
                    ui.tvPirGapValue.text = formatMinutes(gap + 30)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getHumanDetectState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { enabled ->
                    ui.switchHumanDetect.isChecked = enabled
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getVoiceSenseState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { sense ->
                    if (sense < 0) {
                        ui.switchVoiceSense.isChecked = false
                        hideVoiceSensitivityView()
                    } else {
                        ui.switchVoiceSense.isChecked = true
                        showVoiceSensitivityView()
                        ui.sbVoiceSense.progress = sense
                        ui.tvVoiceSenseValue.text = "${50 + sense}dB"
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The list is expected to hold the three schedule slots, or to be empty before it has
            // loaded.
            viewModel.getSchedulesState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { schedules ->
                    showSchedules(schedules)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getWhiteLightState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { enabled ->
                    ui.switchAlarmWhite.isChecked = enabled
                }
        }

    }

    /**
     * Motion levels map high, middle and low to 3, 2 and 1. Both the dot and its label trigger the
     * same action, and the dots are repainted at once without waiting for the flow.
     */
    private fun setupAlarmLevelClicks() {
        setDebouncedClicks(
            ui.ivAlarmHigh,
            ui.tvAlarmHigh
        ) {
            viewModel.setMoveSensitivity(3)
            applyAlarmLevel(3)
        }
        setDebouncedClicks(
            ui.ivAlarmMiddle,
            ui.tvAlarmMiddle
        ) {
            viewModel.setMoveSensitivity(2)
            applyAlarmLevel(2)
        }
        setDebouncedClicks(
            ui.ivAlarmLow,
            ui.tvAlarmLow
        ) {
            viewModel.setMoveSensitivity(1)
            applyAlarmLevel(1)
        }


    }

    /**
     * Body sensing offers only two choices: the middle control writes 4 and the low control writes
     * 1.
     */
    private fun setupBodySenseClicks() {
        setDebouncedClicks(
            ui.ivBodyAlarmMiddle,
            ui.tvBodyAlarmMiddle
        ) {
            viewModel.setBodySensitivity(4)
            applyBodySenseLevel(4)
        }
        setDebouncedClicks(
            ui.ivBodyAlarmLow,
            ui.tvBodyAlarmLow
        ) {
            viewModel.setBodySensitivity(1)
            applyBodySenseLevel(1)
        }
    }

    private fun onAlarmWhiteSwitched(checked: Boolean) {
        viewModel.setWhiteLightEnabled(checked)
    }

    private fun onHumanDetectSwitched(checked: Boolean) {
        viewModel.setHumanDetectEnabled(checked)
    }

    /**
     * Schedule rows 1 to 3 map to indexes 0 to 2 of the view model's schedule list.
     */
    private fun onSchedule1Switched(checked: Boolean) {
        viewModel.setScheduleSwitch(checked, 0)
    }

    private fun onSchedule2Switched(checked: Boolean) {
        viewModel.setScheduleSwitch(checked, 1)
    }

    private fun onSchedule3Switched(checked: Boolean) {
        viewModel.setScheduleSwitch(checked, 2)
    }

    private fun onSchedule1Clicked(view: View) {
        // Replacing the listener on the shared dialog makes a confirm write to index 0, even if
        // another row opened the dialog before.
        scheduleDialog.setListener(object : EasyAlarmScheduleDialog.ScheduleCallback {
            override fun onConfirm(
                startHour: Byte,
                startMinutes: Byte,
                endHour: Byte,
                endMinutes: Byte,
                daysFlags: ByteArray
            ) {
                viewModel.updateScheduleTime(startHour, startMinutes, endHour, endMinutes, daysFlags, 0)
            }

            override fun onCancel() {

            }
        })
        // This reads index 0 of schedulesState. Nothing is shown while the list is not loaded yet.
        viewModel.getSchedulesState().value.getOrNull(0)?.let { scheduleDialog.show(it) }
    }


    private fun onSchedule2Clicked(view: View) {
        scheduleDialog.setListener(object : EasyAlarmScheduleDialog.ScheduleCallback {
            override fun onConfirm(
                startHour: Byte,
                startMinutes: Byte,
                endHour: Byte,
                endMinutes: Byte,
                daysFlags: ByteArray
            ) {
                viewModel.updateScheduleTime(startHour, startMinutes, endHour, endMinutes, daysFlags, 1)
            }

            override fun onCancel() {
            }
        })
        // Same guard as row 1: the dialog opens only once the list has an entry at index 1.
        viewModel.getSchedulesState().value.getOrNull(1)?.let { scheduleDialog.show(it) }
    }

    private fun onSchedule3Clicked(view: View) {
        scheduleDialog.setListener(object : EasyAlarmScheduleDialog.ScheduleCallback {
            override fun onConfirm(
                startHour: Byte,
                startMinutes: Byte,
                endHour: Byte,
                endMinutes: Byte,
                daysFlags: ByteArray
            ) {
                viewModel.updateScheduleTime(startHour, startMinutes, endHour, endMinutes, daysFlags, 2)
            }

            override fun onCancel() {
            }
        })
        viewModel.getSchedulesState().value.getOrNull(2)?.let { scheduleDialog.show(it) }
    }


    /**
     * All three dots are reset to grey, so the caller must follow with applyAlarmLevel to mark
     * one. The white-light row appears only when the device flags that alarm as active.
     */
    private fun showMoveSenseViews() {
        ui.layoutMoveLevel.visibility = View.VISIBLE
        ui.ivAlarmHigh.setImageResource(R.drawable.shape_e5e5e5_oval)
        ui.ivAlarmMiddle.setImageResource(R.drawable.shape_e5e5e5_oval)
        ui.ivAlarmLow.setImageResource(R.drawable.shape_e5e5e5_oval)
        if(alarmSettings.whiteLightAlarm.isActive){
            ui.layoutAlarmWhite.visibility = View.VISIBLE
        }else{
            ui.layoutAlarmWhite.visibility = View.GONE
        }
    }

    /**
     * This also hides the schedule layout, which showBodySenseViews makes visible, but only while
     * body sensing is off.
     */
    private fun hideMoveSenseViews() {
        ui.layoutMoveLevel.visibility = View.GONE
        if (!ui.switchBodySense.isChecked) {
            ui.layoutAlarmSchedule.visibility = View.GONE
        }
        ui.layoutAlarmWhite.visibility = View.GONE
    }

    private fun showVoiceSensitivityView() {
        ui.layoutVoiceLevel.visibility = View.VISIBLE
    }

    /**
     * Each level sets the title, the tip text and exactly one highlighted dot. Any other value
     * leaves the views as they were.
     */
    private fun applyAlarmLevel(level: Int) {
        when (level) {
            3 -> {
                ui.tvAlarmLevel.text = getString(R.string.LIVE_CALL_Gear3)
                ui.ivAlarmHigh.setImageResource(R.drawable.shape_05affd_oval)
                ui.ivAlarmMiddle.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.ivAlarmLow.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.tvAlarmLevelTips.text = getString(R.string.alert_content_alarm_sensitivity3)
            }

            2 -> {
                ui.tvAlarmLevel.text = getString(R.string.Live_Call_Gear2)
                ui.ivAlarmHigh.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.ivAlarmMiddle.setImageResource(R.drawable.shape_05affd_oval)
                ui.ivAlarmLow.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.tvAlarmLevelTips.text = getString(R.string.alert_content_alarm_sensitivity2)
            }

            1 -> {
                ui.tvAlarmLevel.text = getString(R.string.Live_Call_Gear1)
                ui.ivAlarmHigh.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.ivAlarmMiddle.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.ivAlarmLow.setImageResource(R.drawable.shape_05affd_oval)
                ui.tvAlarmLevelTips.text = getString(R.string.alert_content_alarm_sensitivity1)
            }

            else -> {
            }
        }
    }


    /**
     * Unlike the move section, the sub-rows for schedule, PIR gap and human detect are each shown
     * only if their feature flag is enabled.
     */
    private fun showBodySenseViews() {
        ui.layoutBodyLevel.visibility = View.VISIBLE
        ui.ivBodyAlarmMiddle.setImageResource(R.drawable.shape_e5e5e5_oval)
        ui.ivBodyAlarmLow.setImageResource(R.drawable.shape_e5e5e5_oval)
        if (alarmSettings.alarmSchedule.isEnabled) {
            ui.layoutAlarmSchedule.visibility = View.VISIBLE
        } else {
            ui.layoutAlarmSchedule.visibility = View.GONE
        }
        if (alarmSettings.pirGap.isEnabled) {
            ui.layoutPirGap.visibility = View.VISIBLE
        } else {
            ui.layoutPirGap.visibility = View.GONE
        }
        if (alarmSettings.humanDetect.isEnabled) {
            ui.layoutHumanDetect.visibility = View.VISIBLE
        } else {
            ui.layoutHumanDetect.visibility = View.GONE
        }
    }

    /**
     * Hides every body-sense sub-row without checking flags, since none of them applies while body
     * sensing is off.
     */
    private fun hideBodySenseViews() {
        ui.layoutBodyLevel.visibility = View.GONE
        ui.layoutPirGap.visibility = View.GONE
        ui.layoutAlarmSchedule.visibility = View.GONE
        ui.layoutHumanDetect.visibility = View.GONE
    }

    private fun hideVoiceSensitivityView() {
        ui.layoutVoiceLevel.visibility = View.GONE
    }

    /**
     * Level 4 highlights the middle dot and uses the Gear3 title, and level 1 highlights the low
     * dot. Other levels change nothing.
     */
    private fun applyBodySenseLevel(level: Int) {
        when (level) {
            4 -> {
                ui.tvBodyAlarmLevel.text = getString(R.string.LIVE_CALL_Gear3)
                ui.ivBodyAlarmMiddle.setImageResource(R.drawable.shape_05affd_oval)
                ui.ivBodyAlarmLow.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.tvBodyAlarmLevelTips.text = getString(R.string.alert_content_bodydetection_sensitivity3)
            }

            1 -> {
                ui.tvBodyAlarmLevel.text = getString(R.string.Live_Call_Gear1)
                ui.ivBodyAlarmMiddle.setImageResource(R.drawable.shape_e5e5e5_oval)
                ui.ivBodyAlarmLow.setImageResource(R.drawable.shape_05affd_oval)
                ui.tvBodyAlarmLevelTips.text = getString(R.string.alert_content_bodydetection_sensitivity1)
            }

            else -> {

            }
        }
    }


    /**
     * Values under 60 are printed as plain minutes. Larger values are split into hours and
     * minutes, e.g. 75 gives 1 hour and 15 minutes, and 120 gives 2 hours and 0 minutes.
     */
    private fun formatMinutes(minutes: Int): String {
        return if (minutes < 60 || minutes !in 60..Int.MAX_VALUE) {
            "$minutes${getString(R.string.device_setting_minute)}"
        } else {
            val hour = minutes / 60
            val minute = minutes % 60
            "$hour${getString(R.string.daily_report_hour_text)}$minute${getString(R.string.device_setting_minute)}"
        }
    }

    /**
     * requireActivity throws if the fragment is detached, so the lazy dialog must first be read
     * while the fragment is attached, which click handlers ensure.
     */
    private fun createScheduleDialog(): EasyAlarmScheduleDialog {
        return EasyAlarmScheduleDialog(requireActivity()).apply {
            title = getString(R.string.PUSH_MESSAGE_ALERT_TIMING)
            message = getString(R.string.alert_timing_add_btn_tips)
        }
    }

    /**
     * Created lazily for the same reason as the schedule dialog, and reused by all three
     * toggle-off flows.
     */
    private fun createConfirmDialog(): EasyAlertDialog {
        return EasyAlertDialog(requireActivity()).apply {
            title = getString(R.string.add_device_add_alert)
            content = getString(R.string.通知内容电池电量)
            sureText = getString(R.string.device_setting_continue_close)
            confirmText = getString(R.string.device_setting_sure)
            cancelText = getString(R.string.app_common_resume_keep)
        }
    }

    private fun createAlarmSettings(): AlarmSetting {
        // Takes the element at index 2 of the page connection state and casts it. A different type
        // there throws ClassCastException on first access to alarmSettings.
        return (pageViewModel.connectionStateFlow.value[2] as AlarmSettings).alarm
    }

    /**
     * Turning motion sensing on writes the default middle level 2 at once. Turning it off waits
     * for confirmation.
     */
    private fun onMoveSenseToggled(checked: Boolean) {
        if (checked) {
            showMoveSenseViews()
            viewModel.setMoveSensitivity(2)
            applyAlarmLevel(2)
        } else {
            confirmDialog.setListener(object : EasyAlertDialog.AlertListener {
                override fun onConfirm() {
                    confirmDialog.dismiss()
                    hideMoveSenseViews()
                    viewModel.setMoveSensitivity(0)
                }

                override fun onCancel() {
                    confirmDialog.dismiss()
                    // Cancelling puts the switch back to on, because the user's tap has already
                    // unchecked it.
                    ui.switchMoveSense.isChecked = true
                }
            })
            confirmDialog.show()
        }
    }
    private fun onBodySenseToggled(checked: Boolean) {
        if (checked) {
            showBodySenseViews()
            // Turning body sensing on picks level 4, the higher of its two choices, as the
            // default.
            viewModel.setBodySensitivity(4)
            applyBodySenseLevel(4)
        } else {
            confirmDialog.setListener(object : EasyAlertDialog.AlertListener {
                override fun onConfirm() {
                    confirmDialog.dismiss()
                    hideBodySenseViews()
                    viewModel.setBodySensitivity(0)
                }

                override fun onCancel() {
                    confirmDialog.dismiss()
                    ui.switchBodySense.isChecked = true
                }
            })
            confirmDialog.show()
        }
    }
    private fun onVoiceSenseToggled(checked: Boolean) {
        if (checked) {
            showVoiceSensitivityView()
            ui.tvVoiceSenseValue.text = "50dB"
            // Enabling voice sensing starts at seek bar position 0, which is 50 dB, so the label
            // is set to match.
            viewModel.setVoiceSense(0)
        } else {
            confirmDialog.setListener(object : EasyAlertDialog.AlertListener {
                override fun onConfirm() {
                    confirmDialog.dismiss()
                    hideVoiceSensitivityView()
                    // -1 is the off value that the voice observer treats as disabled (any negative
                    // number).
                    viewModel.setVoiceSense(-1)
                }

                override fun onCancel() {
                    ui.switchVoiceSense.isChecked = true
                    confirmDialog.dismiss()
                }
            })
            confirmDialog.show()
        }
    }



    /**
     * Index 0 is Sunday through index 6, Saturday. Only a flag equal to 1 adds that day's name
     * plus a space. Indexes past 6 are ignored, e.g. flags 0,1,0,1,0,0,0 yield the Monday and
     * Wednesday strings.
     */
    private fun buildDaysText(daysFlags: ByteArray): StringBuilder {
        val result = StringBuilder()
        daysFlags.forEachIndexed { index, value ->
            when (index) {
                0 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_sunday)).append(' ')
                1 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_monday)).append(' ')
                2 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_tuesday)).append(' ')
                3 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_wednesday)).append(' ')
                4 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_thursday)).append(' ')
                5 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_friday)).append(' ')
                6 -> if (value.toInt() == 1) result.append(getString(R.string.device_alarm_day_saturday)).append(' ')
            }
        }
        return result

    }

    private fun formatDaysText(schedule: MotionScheduleBean): String {
        // days must be non-null, since !! throws otherwise. The trim drops the trailing space left
        // by the last appended day.
        return buildDaysText(schedule.days!!).toString().trim { it <= ' ' }
    }

    private fun formatTimeRange(schedule: MotionScheduleBean): String {
        // %02d pads each part to two digits, so a schedule from 7:05 to 18:30 reads "07:05-18:30".
        val startHour = String.format("%02d", schedule.startHour)
        val startMinute = String.format("%02d", schedule.startMinute)
        val endHour = String.format("%02d", schedule.endHour)
        val endMinute = String.format("%02d", schedule.endMinute)
        return "$startHour:$startMinute-$endHour:$endMinute"
    }

    /**
     * An empty list means the schedules have not loaded yet, so the rows keep their current text.
     * A non-empty list must hold at least three entries, because indexes 1 and 2 are read without
     * a bounds check.
     */
    private fun showSchedules(schedules: ArrayList<MotionScheduleBean>) {
        if (schedules.isEmpty()) return
        ui.tvAlarmTime1.text = formatTimeRange(schedules[0])
        ui.tvAlarmDays1.text = formatDaysText(schedules[0])
        // A switch byte of 1 means the schedule is on. Any other value shows it as off.
        ui.switchTime1.isChecked = schedules[0].switchByte == 1.toByte()
        ui.tvAlarmTime2.text = formatTimeRange(schedules[1])
        ui.tvAlarmDays2.text = formatDaysText(schedules[1])
        ui.switchTime2.isChecked = schedules[1].switchByte == 1.toByte()
        ui.tvAlarmTime3.text = formatTimeRange(schedules[2])
        ui.tvAlarmDays3.text = formatDaysText(schedules[2])
        ui.switchTime3.isChecked = schedules[2].switchByte == 1.toByte()
    }

    companion object
}
