/*
 * Shows three infrared light sensitivity options and keeps them in step with
 * InfraredSensitivityViewModel. initData starts loading the device value, observeData renders each
 * value the view model's flow holds, and bindEvents maps each option's icon-and-text pair to a
 * value: first row 2, second row 0, third row 1. A click renders the choice at once and then asks
 * the view model to send it, so a later emission of the old value, such as after a failed result,
 * redraws the previous selection through the same render path.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.ui.binding.InfoPanelBinding
import kotlinx.coroutines.launch

class InfraredSensitivityFragment : AbstractSettingFragment<InfoPanelBinding, InfraredSensitivityViewModel>(InfraredSensitivityViewModel::class) {
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): InfoPanelBinding {
        return InfoPanelBinding.inflate(inflater, parent, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // loadSensitivity() starts the load that emits the value; the loading indicator is
        // shown only when it returns false.
        if (!settingViewModel.loadSensitivity()) {
            showLoadingTimeout()
        }
    }

    override fun observeData() {
        super.observeData()
        val flow = settingViewModel.sensitivityFlow
        val owner = viewLifecycleOwner
        // Collecting in the view lifecycle's scope ties the job to the view, and flowWithLifecycle
        // pauses collection below STARTED and restarts it on return; since the source is a
        // StateFlow, each restart first renders the latest value.
        owner.lifecycleScope.launch {
            flow.flowWithLifecycle(
                owner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { sensitivity ->
                updateSensitivityViews(sensitivity)
            }
        }
    }

    override fun bindEvents() {
        super.bindEvents()

        val ivInfraredAuto = binding.firstIcon
        val tvInfraredAuto = binding.titleText
        val autos = arrayOf(ivInfraredAuto, tvInfraredAuto)
        setDebouncedClicks(*autos) {
            // Rendered before the send so the row changes without waiting for the device.
            updateSensitivityViews(2)
            settingViewModel.setSensitivity(2)
        }

        val ivInfraredClose = binding.secondIcon
        val tvInfraredClose = binding.subtitleText
        val closes = arrayOf(ivInfraredClose, tvInfraredClose)
        setDebouncedClicks(*closes) {
            updateSensitivityViews(0)
            settingViewModel.setSensitivity(0)
        }

        val ivInfraredOpen = binding.thirdIcon
        val tvInfraredOpen = binding.valueText
        val opens = arrayOf(ivInfraredOpen, tvInfraredOpen)
        setDebouncedClicks(*opens) {
            updateSensitivityViews(1)
            settingViewModel.setSensitivity(1)
        }
    }

    /**
     * The selected row's icon gets the folded drawable and the other two get the unfolded one,
     * while footerText and unitText get that option's strings; any value other than 0, 1 or 2
     * leaves the views as they are. Before the first load emits, the flow's initial 0 shows the
     * second row as selected.
     */
    private fun updateSensitivityViews(sensitivity: Int) {
        when (sensitivity) {
            0 -> {
                binding.thirdIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.secondIcon.setImageResource(R.drawable.ic_checkbox_option_folded)
                binding.firstIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.footerText.text = getString(R.string.r2_120)
                binding.unitText.text = getString(R.string.infrared_led_close)
            }
            1 -> {
                binding.thirdIcon.setImageResource(R.drawable.ic_checkbox_option_folded)
                binding.secondIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.firstIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.footerText.text = getString(R.string.r2_336)
                binding.unitText.text = getString(R.string.infrared_lights_on)
            }
            2 -> {
                binding.thirdIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.secondIcon.setImageResource(R.drawable.ic_checkbox_option_unfolded)
                binding.firstIcon.setImageResource(R.drawable.ic_checkbox_option_folded)
                binding.footerText.text = getString(R.string.r1_575)
                binding.unitText.text = getString(R.string.infrared_lights_automatic)
            }
        }
    }
}
