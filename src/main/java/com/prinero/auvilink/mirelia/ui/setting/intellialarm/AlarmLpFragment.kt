/*
 * Hosts an alarm settings screen inside a Compose view and reacts to whichever alarm page the
 * settings view model reports. Each value from lightStateFlow sets the page title, the share flag
 * and the navigation bar color, and may load page data or show the voice panel. enableFlow and
 * switchEvents open dialogs that are built once and reused, and their listeners call back into the
 * view model. Effects from pageViewModel either return to the Home page or save the Schedule or
 * Area page. initData must run first, because it records the bar color that the pages restore and
 * sets up the view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.device.ESTitleChange
import app.device.IgnoreEffect
import app.device.IntelliAla
import app.device.IntelliAlarmSetting
import app.device.NoneEffect
import app.dialog.EasyAlertDialog
import app.ui.binding.ComposeFrameBinding
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AlarmLpFragment : AbstractSettingFragment<ComposeFrameBinding, IntelliAlarmViewModel>(
    IntelliAlarmViewModel::class
) {
    /**
     * Built on first use from the connection state list, which must hold an IntelliAla at index 5;
     * a shorter list or another type there makes the index or the cast throw.
     */
    private val intelliAlarmItem by lazy { loadIntelliAlarm(this) }

    /**
     * Created once per fragment instance; every later show reuses the same dialog and listener.
     */
    private val confirmDialog by lazy { createConfirmDialog(this) }

    private val pickerDialog by lazy { createPickerDialog(this) }

    /**
     * Stays -1 until initData copies the activity's current color; every page except Area writes
     * this value back.
     */
    private var navBarColor = -1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFrameBinding {
        return ComposeFrameBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Read before any page handler runs, so the color saved is the one the screen started
        // with, not the black that Area sets.
        navBarColor = requireActivity().window.navigationBarColor

        // A false result from setup is treated as failure and shows the loading timeout, but the
        // Compose content below is still set.
        if (!settingViewModel.setup(intelliAlarmItem)) {
            showLoadingTimeout()
        }

        binding.composeView.setContent {
            alarmLPCompose(
                viewModel = settingViewModel,
                pageViewModel = pageViewModel
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every collector is tied to the view lifecycle and runs only while STARTED, so it pauses when
     * the view stops and ends when the view is destroyed.
     */
    override fun observeData() {
        super.observeData()

        settingViewModel.lightStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { option ->
                when (option) {
                    AlarmTypeOption.Home.INSTANCE -> {
                        // Hides the voice panel that the Voice page opened, and is the only page
                        // that turns sharing back on.
                        hidePanel()
                        requireActivity().window.navigationBarColor = navBarColor
                        pageViewModel.shareEnabled = true
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(getString(R.string.intelli_alarm))
                        )

                        // Same rule as setup: a false result from getSchedule shows the loading
                        // timeout.
                        if (!settingViewModel.getSchedule()) {
                            showLoadingTimeout()
                        }
                    }

                    AlarmTypeOption.Frequency.INSTANCE -> {
                        requireActivity().window.navigationBarColor = navBarColor
                        pageViewModel.shareEnabled = false
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(getString(R.string.alarm_frequency))
                        )
                    }

                    // Schedule and Area are the pages that use the two-text title, and they are
                    // also the only pages that IgnoreEffect saves below.
                    AlarmTypeOption.Schedule.INSTANCE -> {
                        requireActivity().window.navigationBarColor = navBarColor
                        pageViewModel.shareEnabled = false
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(
                                getString(R.string.alarm_schedule),
                                getString(R.string.total_save)
                            )
                        )
                    }

                    AlarmTypeOption.Area.INSTANCE -> {
                        // The only page that sets black; moving to any other page restores
                        // navBarColor.
                        requireActivity().window.navigationBarColor = Color.BLACK
                        pageViewModel.shareEnabled = false
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(
                                getString(R.string.alarm_detection_area),
                                getString(R.string.total_save)
                            )
                        )

                        settingViewModel.getAlarmArea()
                    }

                    AlarmTypeOption.Voice.INSTANCE -> {
                        requireActivity().window.navigationBarColor = navBarColor
                        pageViewModel.shareEnabled = false
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(getString(R.string.voice_detection))
                        )

                        // Each Voice value replaces the child fragment with a new
                        // VoiceAlarmFragment before the voice alarm data is requested.
                        showPanel()
                        settingViewModel.getVoiceAlarm()
                    }

                    // Both detection variants share one handler and load nothing here.
                    AlarmTypeOption.Detection.INSTANCE,
                    AlarmTypeOption.DetectionV1.INSTANCE -> {
                        requireActivity().window.navigationBarColor = navBarColor
                        pageViewModel.shareEnabled = false
                        pageViewModel.postSettingsEvent(
                            ESTitleChange(getString(R.string.alarm_detection_sensitivity))
                        )
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        settingViewModel.enableFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Only true values open the time picker; false values are ignored.
                if (it) {
                    pickerDialog.show()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        settingViewModel.switchEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Only true values open the disable confirmation.
                if (it) {
                    confirmDialog.show()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        pageViewModel.settingsStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { value ->
                when (value) {
                    is NoneEffect -> {
                        // NoneEffect goes back to Home from any other page; on Home it does
                        // nothing.
                        if (settingViewModel.lightStateFlow.value !is AlarmTypeOption.Home) {
                            settingViewModel.openHomeOption()
                        }
                    }

                    is IgnoreEffect -> {
                        // What gets saved depends on the page shown when the effect arrives; for
                        // example, on Voice or Detection nothing is saved.
                        when (settingViewModel.lightStateFlow.value) {
                            AlarmTypeOption.Schedule.INSTANCE -> {
                                settingViewModel.saveSchedule()
                            }

                            AlarmTypeOption.Area.INSTANCE -> {
                                settingViewModel.saveAlarmArea()
                            }

                            else -> {
                                // ignore
                            }
                        }
                    }

                    else -> {
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showPanel() {
        // Makes the container visible before the commit, so the replaced fragment has a visible
        // frame to show in.
        binding.contentFrame.visibility = View.VISIBLE

        childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.content_frame,
                    VoiceAlarmFragment()
                )
                .commit()
    }

    private fun hidePanel() {
        // Only hides the container; the child fragment added by showPanel stays attached until the
        // next replace.
        if (binding.contentFrame.visibility == View.VISIBLE) {
            binding.contentFrame.visibility = View.GONE
        }
    }

    /**
     * Held by the picker dialog; thiz gives the listener access to the fragment's view model and
     * toast.
     */
    private class TimePickConfirmListener(
        private val thiz: AlarmLpFragment,
        private val dialog: IntelliAlarmTimeDialog
    ) : IntelliAlarmTimeDialog.TimeDialogListener {
        override fun onConfirm(startHour: Byte, startMinute: Byte, endHour: Byte, endMinute: Byte) {
            // A true result from addSchedule is treated as "no room": the toast is shown and the
            // dialog stays open. A false result closes the dialog.
            if (thiz.settingViewModel.addSchedule(
                    startHour,
                    startMinute,
                    endHour,
                    endMinute
                )
            ) {
                thiz.showToast(R.string.schedule_full)
            } else {
                dialog.dismiss()
            }
        }

        override fun onCancel() {
            // do nothing
        }
    }

    private class ConfirmDialogListener(
        private val dialog: EasyAlertDialog,
        private val thiz: AlarmLpFragment
    ) : EasyAlertDialog.AlertListener {
        /**
         * Confirming dismisses the dialog before alarms are turned off through the view model.
         */
        override fun onConfirm() {
            dialog.dismiss()

            thiz.settingViewModel.setAlarmEnable(false)
        }

        /**
         * Cancelling makes no enable change and calls loadAlarmBasics instead of setAlarmEnable.
         */
        override fun onCancel() {
            dialog.dismiss()

            thiz.settingViewModel.loadAlarmBasics()
        }
    }

    companion object {
        /**
         * The companion helpers take the fragment as a parameter, so each one is called with the
         * instance that owns the lazy field.
         */
        private fun loadIntelliAlarm(thiz: AlarmLpFragment): IntelliAlarmSetting {
            val all = thiz.pageViewModel.connectionStateFlow.value
            return (all[5] as IntelliAla).intelliAla
        }

        private fun createPickerDialog(thiz: AlarmLpFragment): IntelliAlarmTimeDialog {
            // Runs on first show, which comes from a collector active only while STARTED, so the
            // fragment is attached to an activity at that point.
            val dialog = IntelliAlarmTimeDialog(thiz.getActivity())
            dialog.title = thiz.getString(R.string.alarm_schedule_single)
            val listener = TimePickConfirmListener(thiz, dialog);
            dialog.setListener(listener)
            return dialog
        }

        private fun createConfirmDialog(thiz: AlarmLpFragment): EasyAlertDialog {
            val dialog = EasyAlertDialog(thiz.getActivity())
            dialog.title = thiz.getString(R.string.disable)
            dialog.content = thiz.getString(R.string.alert_all_detections_disabled)
            dialog.sureText = thiz.getString(R.string.close)
            dialog.confirmText = thiz.getString(R.string.save)
            dialog.cancelText = thiz.getString(R.string.cancel)
            val listener = ConfirmDialogListener(dialog, thiz);
            dialog.setListener(listener)
            return dialog
        }
    }
}
