/*
 * Shows and edits the voice alarm setting: a switch turns it on or off, and up to three radio
 * buttons pick the voice. State flows one way, from the view model's voiceAlarmUIState into
 * VoiceStateCollector, which sets the switch, shows or hides the options and fills the buttons.
 * User input flows back through setVoiceAlarm and selectVoice. The updatingOptions flag, raised
 * around bindOptions, keeps checks made by the code from being sent back as user choices.
 */
package com.prinero.auvilink.mirelia.ui.setting.intellialarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.databinding.FragmentAlarmVoiceBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class VoiceAlarmFragment : BaseVmFragment<FragmentAlarmVoiceBinding, IntelliAlarmViewModel>(IntelliAlarmViewModel::class) {
    /**
     * Resolved lazily from the parent fragment's store when there is a parent, so this screen
     * shares the host's view model; otherwise this fragment owns its own.
     */
    private val viewModelDelegate: Lazy<IntelliAlarmViewModel> =
        buildViewModel(IntelliAlarmViewModel::class, { resolveOwner() })

    override val viewModel: IntelliAlarmViewModel
        get() = viewModelDelegate.value

    // Suppresses radio callbacks while the options are filled in programmatically
    private var updatingOptions = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlarmVoiceBinding =
        FragmentAlarmVoiceBinding.inflate(inflater, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Switch changes go straight to setVoiceAlarm, while radio changes pass through
        // onRadioChecked and its guard.
        binding.toggleButton.setOnCheckedListener ( ::handleVoiceSwitch )
        binding.radioGroup.setOnCheckedChangeListener(::onRadioChecked)
    }

    override fun observeData() {
        val uiState = viewModel.voiceAlarmUIState
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, is cancelled below that,
            // and restarts when the view starts again.
            uiState.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect(VoiceStateCollector(this))
        }
    }

    private inner class VoiceStateCollector(private val scope: CoroutineScope) :
        FlowCollector<VoiceAlarmUIState> {
        override suspend fun emit(value: VoiceAlarmUIState) {
            val deviceData = value.deviceData
            // Only an enable value that converts to exactly 1 counts as on; any other value
            // unchecks the switch and hides the options.
            if (deviceData.enable.toInt() == 1) {
                binding.toggleButton.isChecked = true
                binding.containerLayout.visibility = View.VISIBLE
                val list = value.defaultList
                val nameUsed = deviceData.nameUsed
                bindOptions(list, nameUsed)
            } else {
                binding.toggleButton.isChecked = false
                binding.containerLayout.visibility = View.GONE
            }
        }

    }

    private fun resolveOwner(): ViewModelStoreOwner {
        return parentFragment ?: this
    }

    private fun handleVoiceSwitch(checked: Boolean) {
        viewModel.setVoiceAlarm(checked)
    }

    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        // Skips checks made by bindOptions, so filling in the options does not report a selection
        // back to the view model.
        if (updatingOptions) return
        // Maps each button to its list position, 0 to 2; any other id is ignored.
        when (checkedId) {
            binding.firstRadioButton.id -> {
                viewModel.selectVoice(0)
            }

            binding.secondRadioButton.id -> {
                viewModel.selectVoice(1)
            }

            binding.thirdRadioButton.id -> {
                viewModel.selectVoice(2)
            }
        }
    }

    private fun bindOptions(list: List<VoiceAlarmItem>, selected: String) {
        binding.radioGroup.apply {
            visibility = View.VISIBLE
        }
        updatingOptions = true
        // Only the first three entries are shown. Each button is checked when its entry's name
        // equals the selected name; for example, if the selected name matches the second entry,
        // only the second button is checked.
        list.take(3).forEachIndexed { index, labels ->
            when (index) {
                0 -> binding.firstRadioButton.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                1 -> binding.secondRadioButton.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                2 -> binding.thirdRadioButton.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                else -> {}
            }
        }
        // Cleared after all the buttons are set, so that later taps by the user reach
        // onRadioChecked again.
        updatingOptions = false
    }


}
