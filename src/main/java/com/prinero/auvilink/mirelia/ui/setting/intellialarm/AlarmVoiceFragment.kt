/*
 * Shows a voice alarm switch and up to three voice choices, and keeps them in step with the view
 * model's voice alarm flow. User input goes one way: the switch turns the alarm on or off through
 * the view model, and checking a radio button asks for a test of the voice at that button's index.
 * State comes back the other way: onInitListeners collects the flow and redraws the switch, the
 * options container and the buttons. While bindVoiceItems redraws the buttons it sets
 * updatingRadios, so those redraws don't start voice tests.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMFragment
import com.prinero.auvilink.mirelia.common.ViewClickUtils
import com.prinero.auvilink.mirelia.databinding.FragmentAlarmVoiceBinding
import kotlinx.coroutines.launch

class AlarmVoiceFragment :
    BaseVMFragment<FragmentAlarmVoiceBinding, AlarmLpVM>(AlarmLpVM::class) {
    // Set while the radio buttons are filled from state, so their listener ignores those changes
    private var updatingRadios = false

    // Shared with the parent fragment when there is one
    override val viewModel: AlarmLpVM by createVM(AlarmLpVM::class, { resolveViewModelOwner() })

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAlarmVoiceBinding =
        FragmentAlarmVoiceBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ViewClickUtils.onCheckedChange(binding.switchVoiceAlarm) { isChecked ->
            setVoiceAlarmEnabled(isChecked)
        }
        // RadioGroup calls this listener when code checks a button as well as when the user taps
        // one, which is why onVoiceOptionChecked consults updatingRadios.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onVoiceOptionChecked(group, checkedId)
        }
    }

    override fun onInitListeners() {
        super.onInitListeners()
        val voiceState = viewModel.voiceAlarmFlow
        val owner = viewLifecycleOwner
        val minActiveState = Lifecycle.State.STARTED
        owner.lifecycleScope.launch {
            // Collection runs only while the view lifecycle is at least STARTED and is cancelled
            // when the view drops below that state.
            voiceState.flowWithLifecycle(owner.lifecycle, minActiveState)
                .collect { state ->
                    val voiceAlarm = state.data
                    // Only the value 1 counts as on. Any other value hides the options container
                    // and leaves the buttons as they were.
                    val isEnabled = voiceAlarm.enable == 1
                    if (isEnabled) {
                        binding.switchVoiceAlarm.isChecked = true
                        binding.containerLayout.visibility = View.VISIBLE
                        applyVoiceAlarmState(state.items, voiceAlarm.nameUsed)
                    } else {
                        binding.switchVoiceAlarm.isChecked = false
                        binding.containerLayout.visibility = View.GONE
                    }
                }
        }
    }

    private fun setVoiceAlarmEnabled(enabled: Boolean) {
        viewModel.setVoiceAlarmEnabled(enabled)
    }

    private fun onVoiceOptionChecked(group: RadioGroup, checkedId: Int) {
        // Ignores changes made while bindVoiceItems fills the buttons, so showing saved state
        // never plays a voice test.
        if (updatingRadios) return
        // A button's position is the index passed on, so the second button tests voice 1. Any
        // other id, such as -1 after the group is cleared, does nothing.
        when (checkedId) {
            R.id.first_radio_button -> viewModel.testVoiceAlarm(0)
            R.id.second_radio_button -> viewModel.testVoiceAlarm(1)
            R.id.third_radio_button -> viewModel.testVoiceAlarm(2)
        }
    }

    private fun applyVoiceAlarmState(items: List<VoiceItem>, nameUsed: String) {
        bindVoiceItems(items, nameUsed)
    }

    private fun bindVoiceItems(items: List<VoiceItem>, nameUsed: String) {
        binding.radioGroup.isVisible = true
        val visibleStateBefore = binding.radioGroup.isGone

        updatingRadios = true
        // Only the first three items get a button. With fewer items, the unused buttons are hidden
        // and unchecked.
        listOf(binding.firstRadioButton, binding.secondRadioButton, binding.thirdRadioButton)
            .forEachIndexed { index, button ->
                button.isVisible = index < items.size
                if (index >= items.size) button.isChecked = false
            }
        // Example: with two items and nameUsed equal to the second item's id, the second button is
        // checked, the first is unchecked and the third stays hidden. If no id matches, every
        // shown button is unchecked.
        items.take(3).forEachIndexed { index, item ->
            val isChecked = nameUsed == item.id
            when (index) {
                0 -> {
                    binding.firstRadioButton.isChecked = isChecked
                    binding.firstRadioButton.text = item.label
                }

                1 -> {
                    binding.secondRadioButton.isChecked = isChecked
                    binding.secondRadioButton.text = item.label
                }

                2 -> {
                    binding.thirdRadioButton.isChecked = isChecked
                    binding.thirdRadioButton.text = item.label
                }
            }
        }
        updatingRadios = false
    }

    /**
     * When the fragment isn't nested, the view model belongs to this fragment alone.
     */
    private fun resolveViewModelOwner(): ViewModelStoreOwner {
        return parentFragment ?: this
    }
}
