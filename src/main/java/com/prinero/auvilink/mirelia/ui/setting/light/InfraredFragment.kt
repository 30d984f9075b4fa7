/*
 * Screen for picking one of three infrared sensitivity levels, kept in step with InfraredVM. It
 * asks the view model to refresh on start and redraws the three choices from sensitivityFlow while
 * the view is started. A tap repaints the choices at once and sends the chosen level to the view
 * model.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setClickListeners
import com.prinero.auvilink.mirelia.databinding.FragmentSetInfraredBinding
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import kotlinx.coroutines.launch

class InfraredFragment : BaseSetFragment<FragmentSetInfraredBinding, InfraredVM>(InfraredVM::class) {
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSetInfraredBinding {
        return FragmentSetInfraredBinding.inflate(inflater, container, false)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // refreshSensitivity returns true when a cached level already exists, and only then is
        // loading shown here.
        if (baseVm.refreshSensitivity()) showLoading()
    }

    override fun onInitListeners() {
        super.onInitListeners()
        val flow = baseVm.sensitivityFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED. Because the source is a StateFlow, the latest level
            // is redrawn when the view starts again.
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                updateModeUi(it)
            }
        }
    }

    override fun onInitExtras() {
        super.onInitExtras()
        // Each choice has an icon and a label that both respond: icon3 and label1 set level 1,
        // icon2 and label3 set level 0, and icon1 and label2 set level 2.
        setClickListeners(binding.icon3, binding.label1) {
            onModeOneClicked(it)
        }

        setClickListeners(binding.icon2, binding.label3) {
            onModeZeroClicked(it)
        }
        setClickListeners(binding.icon1, binding.label2) {
            onModeTwoClicked(it)
        }
    }


    private fun onModeOneClicked(v: View) {
        // The UI is painted before the request so the tap shows at once. The view model restores
        // the old level if the device reports a failed change under result code 1024.
        updateModeUi(1)
        baseVm.setSensitivity(1)
    }

    private fun onModeZeroClicked(v: View) {
        updateModeUi(0)
        baseVm.setSensitivity(0)
    }

    private fun onModeTwoClicked(v: View) {
        updateModeUi(2)
        baseVm.setSensitivity(2)
    }

    private fun updateModeUi(i: Int) {
        // Exactly one icon is marked selected and the two description labels change with it. Any
        // level other than 0, 1 or 2 leaves the screen as it was.
        when (i) {
            1 -> {
                binding.icon3.setImageResource(R.drawable.ic_set_selected)
                binding.icon2.setImageResource(R.drawable.ic_set_unselect)
                binding.icon1.setImageResource(R.drawable.ic_set_unselect)
                binding.label6.text = getString(R.string.light_2)
                binding.label4.text = getString(R.string.light_4)
            }

            2 -> {
                binding.icon3.setImageResource(R.drawable.ic_set_unselect)
                binding.icon2.setImageResource(R.drawable.ic_set_unselect)
                binding.icon1.setImageResource(R.drawable.ic_set_selected)
                binding.label6.text = getString(R.string.light_3_2)
                binding.label4.text = getString(R.string.light_5)
            }

            0 -> {
                binding.icon3.setImageResource(R.drawable.ic_set_unselect)
                binding.icon2.setImageResource(R.drawable.ic_set_selected)
                binding.icon1.setImageResource(R.drawable.ic_set_unselect)
                binding.label6.text = getString(R.string.light_1)
                binding.label4.text = getString(R.string.light_3)
            }
        }
    }
}
