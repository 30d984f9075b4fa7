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
import databinding.FragmentVoiceAlarmBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class VoiceAlarmFragment : BaseVmFragment<FragmentVoiceAlarmBinding, IntelliAlarmViewModel>(IntelliAlarmViewModel::class) {
    private val viewModelDelegate: Lazy<IntelliAlarmViewModel> =
        createVM(IntelliAlarmViewModel::class) { resolveOwner() }

    override fun getViewModel(): IntelliAlarmViewModel = viewModelDelegate.value

    // Suppresses radio callbacks while the options are filled in programmatically
    private var updatingOptions = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVoiceAlarmBinding =
        FragmentVoiceAlarmBinding.inflate(inflater, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.switchVoiceAlarm.setOnCheckedListener ( ::handleVoiceSwitch )
        binding.optionGroup.setOnCheckedChangeListener(::onRadioChecked)
    }

    override fun observeData() {
        val uiState = getViewModel().voiceAlarmFlow
        viewLifecycleOwner.lifecycleScope.launch {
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
            if (deviceData.enable == 1) {
                binding.switchVoiceAlarm.isChecked = true
                binding.container.visibility = View.VISIBLE
                val list = value.defaultList
                val nameUsed = deviceData.nameUsed
                bindOptions(list, nameUsed)
            } else {
                binding.switchVoiceAlarm.isChecked = false
                binding.container.visibility = View.GONE
            }
        }

    }

    private fun resolveOwner(): ViewModelStoreOwner {
        return parentFragment ?: this
    }

    private fun handleVoiceSwitch(checked: Boolean) {
        getViewModel().setVoiceAlarmEnabled(checked)
    }

    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        if (updatingOptions) return
        when (checkedId) {
            R.id.option_one -> {
                getViewModel().setVoiceAlarmSound(0)
            }

            R.id.option_two -> {
                getViewModel().setVoiceAlarmSound(1)
            }

            R.id.option_three -> {
                getViewModel().setVoiceAlarmSound(2)
            }
        }
    }

    private fun bindOptions(list: List<VoiceAlarmItem>, selected: String) {
        binding.optionGroup.apply {
            visibility = View.VISIBLE
        }
        updatingOptions = true
        list.take(3).forEachIndexed { index, labels ->
            when (index) {
                0 -> binding.optionOne.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                1 -> binding.optionTwo.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                2 -> binding.optionThree.apply {
                    isChecked = (
                            selected == labels.name)
                    text = labels.displayName
                }

                else -> {}
            }
        }
        updatingOptions = false
    }


}
