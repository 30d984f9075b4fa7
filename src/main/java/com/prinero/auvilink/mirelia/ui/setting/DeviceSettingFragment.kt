/*
 * Binds a device settings screen's switches and brightness slider to view-model flows. User
 * changes go out through inherited setters, and device state comes back into the widgets. initData
 * wires the listeners, and observeBasics starts lifecycle-bound collectors that mirror each flow's
 * latest value. Channel events go to dispatchEvents, and channel name events are also saved
 * locally. The cloud row's visibility is written both by the dual switch listeners and by the
 * cloud state collector, so whichever runs last decides it.
 */
package com.prinero.auvilink.mirelia.ui.setting

import com.prinero.auvilink.mirelia.R
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 功能面板
 */
class DeviceSettingFragment : AbstractSettingFragment() {

    /**
     * Runs in lifecycleScope, so the suspend save is cancelled with the fragment's lifecycle, and
     * the caller does not wait for it.
     */
    private fun refreshChannelInfo(device_id: String, channel: Int, channel_name: String, user_id: String) {
        lifecycleScope.launch {
            saveLocalChannelName(device_id, channel, channel_name, user_id)
        }
    }

    override fun initData() {
        super.initData()
        // Setting isChecked from the collectors below also fires these listeners when the state
        // changes, so a pushed device state reaches setDualTalkConfig too. Only switch A sends the
        // config; both switches show the cloud row.
        binding.dualSwitchA.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            binding.cloudRow.visibility =if (isChecked || binding.dualSwitchB.isChecked)  View.VISIBLE else View.GONE
            setDualTalkConfig(isChecked)
        }
        binding.dualSwitchB.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            binding.cloudRow.visibility =if (isChecked || binding.dualSwitchA.isChecked)  View.VISIBLE else View.GONE
        }

        binding.lightSwitch.setOnCheckedChangeListener { _, isChecked -> setLightStatus(isChecked) }
        binding.lightBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Also runs when progress is set in code, keeping the label in step with pushed
            // brightness values.
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                binding.lightTvBrightness.text = getString(R.string.device_setting_light_brightness, i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Sends the brightness only on release, so a drag produces one command rather than one
            // per step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setLightBrightness(seekBar.progress)
            }
        })
    }

    override suspend fun onGetEvents(events: List<Event>) {
        viewModel.feedEvents(events)
    }

    override suspend fun observeBasics() {
        val cloud = App.get()
        binding.run {
            viewModel.cloudState.flow.collectWithLifecycle(this@DeviceSettingFragment) {
                binding.cloudSwitch.isChecked = it
                // The row is shown only if cloud is on and the ability reports cloud support.
                cloudRow.visibility = if (it && cloud.getABLAbility().isCloudSupported()) View.VISIBLE else View.GONE
            }

            viewModel.cloudDuration.flow.collectWithLifecycle(this@DeviceSettingFragment) {
                // The collector suspends until loadDeviceState finishes on IO. The label is then
                // set from the emitted value, not from the reloaded state.
                withContext(Dispatchers.IO) {
                    viewModel.loadDeviceState()
                }
                durationText.text = SettingTextHelper.getDurationText(it.duration)
            }
        }

        viewModel.lightSwitchJFlow.collectWithLifecycle(this) {
            withContext(Dispatchers.IO) {
                viewModel.loadDeviceState()
            }
            binding.lightSwitch.isChecked = it.en == 1
        }

        // Each event is dispatched on its own so that a name event is saved right after it is
        // applied.
        viewModel.channelFlow.collectWithLifecycle(this) { events ->

            events.forEach {
                dispatchEvents(listOf(it))

                if (it is Event.ChannelNameInfo) {
                    refreshChannelInfo(
                        App.get().selectDeviceId,
                        it.eId,
                        it.name,
                        UserInstance.getUserId()
                    )
                }
            }
        }

        // Collects only while RESUMED, whereas the other collectors use the default state.
        App.get().deviceChannelList.asFlow().collectWithLifecycle(this, Lifecycle.State.RESUMED) {
            dispatchEvents(it)
        }

        viewModel.dualSwitchFlow.collectWithLifecycle(this) {
            binding.dualSwitchA.isChecked = it
            binding.dualSwitchB.isChecked = it
        }

        // When en is 1, the switches are checked and the microphone title and icons are shown;
        // otherwise the reverse ones are used. The whole setting layer stays hidden until the
        // first value arrives.
        viewModel.dualTalkJFlow.collectWithLifecycle(this) {
            binding.dualSwitchA.isChecked = it.en == 1
            binding.dualSwitchB.isChecked = it.en == 1
            binding.dualSwitchA.isEnabled = true
            binding.dualSwitchB.isEnabled = true
            if (it.en == 1){
                binding.tvReverse.setText(R.string.device_setting_microphone_title)
                binding.ivMic.setImageResource(R.drawable.icon_setting_talk)
                binding.ivReverse.setImageResource(R.drawable.icon_setup_dual_talk)
            }else{
                binding.tvReverse.setText(R.string.device_setting_reverse_title)
                binding.ivMic.setImageResource(R.drawable.icon_microphone)
                binding.ivReverse.setImageResource(R.drawable.icon_setup_reverse)
            }
            binding.settingLayer.visibility = View.VISIBLE
        }

        // Setting progress here does not call onStopTrackingTouch, so no brightness command is
        // sent back.
        viewModel.lightBrightnessJFlow.collectWithLifecycle(this) {
            binding.lightBrightness.progress = it.cur
            binding.lightTvBrightness.text =
                    getString(R.string.device_setting_light_brightness, it.cur)
            binding.lightRowBrightness.visibility = View.VISIBLE
        }
    }

}
