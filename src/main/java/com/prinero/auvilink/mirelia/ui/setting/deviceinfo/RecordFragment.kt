/*
 * Shows a device's recording mode and space usage on a settings screen and lets the user change
 * the mode or start a format action behind a confirmation dialog. onInitData asks baseVm for the
 * current mode and a space check. onInitListeners then collects modeFlow, progressFlow and
 * deviceInfoFlow while the view is at least STARTED, and redraws rows, switches and option tabs
 * from each emission. Taps wired in onInitExtras change the same views locally and send
 * setRecordMode with a mode number, selectedIndex and the device id taken from settings.
 * selectedIndex is the shared state: each modeFlow emission and each option tap sets it, and every
 * mode request carries it.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import model.DeviceInfoBean
import model.DeviceSettings
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.common.DialogHelper
import com.prinero.auvilink.mirelia.common.setClick
import com.prinero.auvilink.mirelia.common.setClickAll
import com.prinero.auvilink.mirelia.common.setOnCheckedChange
import com.prinero.auvilink.mirelia.databinding.FragmentSetRecordBinding
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import com.prinero.auvilink.mirelia.ui.setting.AlarmFormatter
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import kotlinx.coroutines.launch
import dialog.ConfirmDialog

/**
 * Mode numbers sent by the handlers: 1 for the clRecordDynamic row, 2 for clRecordAll, 3 for
 * clRecordLP with its option views, 4 for clRecordAOV with its tabs, and 0 when a switch is turned
 * off.
 */
class RecordFragment : BaseSetFragment<FragmentSetRecordBinding, RecordVM>(
    RecordVM::class
) {
    /**
     * Loaded on first access only. That access happens in the status collector's fallback branch,
     * so devices that never reach that branch never read it.
     */
    private val deviceInfo: DeviceInfo by lazy {
        loadDeviceInfo()
    }
    /**
     * Loaded on first access, which is the updateRecordMode call in onInitData. From then on every
     * setRecordMode call reuses the same device id.
     */
    private val settings: DeviceSettings by lazy {
        loadDeviceSettings()
    }

    /**
     * -1 until the first modeFlow emission or option tap. Taps set it to 0..3, and the flow sets
     * it to its second value. It is sent unchanged when a row or switch changes the mode.
     */
    private var selectedIndex: Int = -1

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSetRecordBinding {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        return FragmentSetRecordBinding.inflate(inflater, container, false)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // updateRecordMode reports false when no request goes out. In that case showLoadingTimeout
        // runs, and the space check below still runs either way.
        if (!baseVm.updateRecordMode(settings.getDeviceId())) {
            showLoadingTimeout()
        }
        baseVm.ensureSpaceCheck()
    }

    override fun onInitListeners() {
        super.onInitListeners()
        // Each flow gets its own coroutine so that one suspended collect does not hold up the
        // others. flowWithLifecycle stops collecting below STARTED and restarts when the view is
        // started again, so binding is touched only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            baseVm.modeFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { (record, pv, status) ->
                    loadingJob?.cancel()
                    // The status (third value) picks which rows show and what their labels say. 0
                    // shows the all-recording and LP rows. 1 hides the LP row. 3 and 4 differ only
                    // in two labels: both hide the dynamic row and show the AOV row. Any other
                    // status takes the fallback branch.
                    when (status) {
                        0 -> {
                            binding.clRecordAll.visibility = View.VISIBLE
                            binding.textField11.text = getString(2131953635)
                            binding.textField2.text = getString(2131953636)
                            binding.textField12.text = getString(2131953643)
                            binding.textField3.text = getString(2131953644)
                            binding.clRecordLP.visibility = View.VISIBLE
                            // Only under status 0, a connection whose type code is "17" gets a
                            // different textField3 label from the one set just above.
                            if (DeviceManager.getConnection()?.getTypeCode() == "17") {
                                binding.textField3.text = getString(2131953641)
                            }

                        }

                        1 -> {
                            binding.clRecordAll.visibility = View.VISIBLE
                            binding.textField11.text = getString(2131953633)
                            binding.textField2.text = getString(2131953632)
                            binding.textField12.text = getString(2131953639)
                            binding.textField3.text = getString(2131953642)
                            binding.clRecordLP.visibility = View.GONE
                        }
                        3 -> {
                            binding.clRecordAll.visibility = View.VISIBLE
                            binding.textField11.text = getString(2131953633)
                            binding.textField2.text = getString(2131953632)
                            binding.clRecordDynamic.visibility = View.GONE
                            binding.clRecordLP.visibility = View.VISIBLE
                            binding.textField13.text = getString(2131953643)
                            binding.textField6.text = getString(2131953645)

                            // Removing the four LP option views from groupSecond means later
                            // visibility changes on groupSecond, including those in
                            // updateTabColors, no longer reach them for the rest of this view's
                            // life.
                            binding.groupSecond.visibility = View.GONE
                            binding.groupSecond.removeView(binding.textField25)
                            binding.groupSecond.removeView(binding.textField20)
                            binding.groupSecond.removeView(binding.textField21)
                            binding.groupSecond.removeView(binding.textField23)
                            binding.clRecordAOV.visibility = View.VISIBLE
                        }
                        4 -> {
                            binding.clRecordAll.visibility = View.VISIBLE
                            binding.textField11.text = getString(2131953635)
                            binding.textField2.text = getString(2131953636)
                            binding.clRecordDynamic.visibility = View.GONE
                            binding.clRecordLP.visibility = View.VISIBLE
                            binding.textField13.text = getString(2131953643)
                            binding.textField6.text = getString(2131953645)

                            binding.groupSecond.visibility = View.GONE
                            binding.groupSecond.removeView(binding.textField25)
                            binding.groupSecond.removeView(binding.textField20)
                            binding.groupSecond.removeView(binding.textField21)
                            binding.groupSecond.removeView(binding.textField23)
                            binding.clRecordAOV.visibility = View.VISIBLE
                        }
                        else -> {
                            if (DeviceTypeHelper.isDynamicOnly(deviceInfo.deviceType)) {
                                binding.clRecordAll.visibility = View.GONE
                                binding.imageThird.setImageResource(2131232620)
                                binding.switchRecordDynamic.visibility = View.VISIBLE
                            } else {
                                binding.clRecordAll.visibility = View.VISIBLE
                                binding.textField2.text = getString(2131953634)
                                binding.textField3.text = getString(2131953640)
                                binding.clRecordLP.visibility = View.GONE
                            }
                        }
                    }
                    // Stored before the two calls below, so later taps resend the index the device
                    // reported. Trace for an emission (3, 2, 4): the status 4 branch shows the AOV
                    // row, selectedIndex becomes 2, updateModeViews(3) checks the LP switch, and
                    // updateTabColors(2, 4) highlights textField22.
                    selectedIndex = pv
                    updateModeViews(record)
                    updateTabColors(pv, status)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            baseVm.progressFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { (used, free) ->
                    binding.usedSpace.text = getString(2131953688)+used + "%"
                    binding.freeSpace.text = getString(2131953678) + free+ "%"
                    binding.progressBar.progress = used
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The lambda parameter shadows the lazy deviceInfo property, so this collector never
            // triggers loadDeviceInfo. It writes the same three views as progressFlow, so
            // whichever flow emits last sets what is shown.
            baseVm.deviceInfoFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { deviceInfo ->
                    if (deviceInfo.deviceModel.isNotEmpty()) {
                        // getSpacePercent turns the total and free space into a (used, free)
                        // percentage pair, which is shown the same way as a progressFlow pair.
                        val (used, free) = AlarmFormatter.getSpacePercent(deviceInfo.totalSpace, deviceInfo.freeSpace)
                        binding.usedSpace.text = getString(2131953688) + used + "%"
                        binding.freeSpace.text = getString(2131953678) + free + "%"
                        binding.progressBar.progress = used
                    }
                }
        }
    }

    override fun onInitExtras() {
        super.onInitExtras()
        // Rows, switches, LP options (textField25/20/21/23) and AOV tabs (textField18/19/22/24)
        // each route to their own handler. The LP option handler always sends mode 3, and the AOV
        // tab handler always sends mode 4.
        setClick(binding.clRecordAll) { onModeTwoSelected(it) }
        setClick(binding.clRecordDynamic) { onModeOneSelected(it) }
        setClick(binding.clRecordLP) { onModeThreeSelected(it) }
        setClick(binding.clRecordAOV) { onModeFourSelected(it) }
        setOnCheckedChange(binding.switchRecordAll) { onAllSwitchChanged(it) }
        setOnCheckedChange(binding.switchRecordDynamic) { onDynamicSwitchChanged(it) }
        setOnCheckedChange(binding.switchRecordLP) { onLpSwitchChanged(it) }
        setOnCheckedChange(binding.switchRecordAOV) { onAovSwitchChanged(it) }
        setClickAll(arrayOf(binding.textField25,binding.textField20,binding.textField21,binding.textField23)) { onModeClick(it) }
        setClickAll(arrayOf(binding.textField18,binding.textField19,binding.textField22,binding.textField24)) { onTabClick(it) }
        setClick(binding.tvFormat) { onFormatClick(it) }
    }

    /**
     * Every row handler follows one pattern. The chosen row gets image 2131232620 and a visible
     * switch. The other three get image 2131232621, an INVISIBLE switch and an unchecked state.
     * Then the mode goes to baseVm. For mode 2 both option groups are hidden.
     */
    private fun onModeTwoSelected(view: View) {
        binding.groupSecond.visibility = View.GONE
        binding.groupFirst.visibility = View.GONE
        binding.imageSecond.setImageResource(2131232620)
        binding.switchRecordAll.visibility = View.VISIBLE
        binding.imageThird.setImageResource(2131232621)
        binding.switchRecordDynamic.visibility = View.INVISIBLE
        binding.imageFourth.setImageResource(2131232621)
        binding.switchRecordLP.visibility = View.INVISIBLE
        binding.imageFirst.setImageResource(2131232621)
        binding.switchRecordAOV.visibility = View.INVISIBLE
        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordLP.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(2, selectedIndex, settings.getDeviceId())
    }

    /**
     * Same pattern for mode 1. Both option groups are hidden and only the dynamic switch stays
     * visible.
     */
    private fun onModeOneSelected(view: View) {
        binding.groupSecond.visibility = View.GONE
        binding.groupFirst.visibility = View.GONE
        binding.imageSecond.setImageResource(2131232621)
        binding.switchRecordAll.visibility = View.INVISIBLE
        binding.imageThird.setImageResource(2131232620)
        binding.switchRecordDynamic.visibility = View.VISIBLE
        binding.imageFourth.setImageResource(2131232621)
        binding.switchRecordLP.visibility = View.INVISIBLE
        binding.imageFirst.setImageResource(2131232621)
        binding.switchRecordAOV.visibility = View.INVISIBLE
        binding.switchRecordAll.isChecked = false
        binding.switchRecordLP.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(1, selectedIndex, settings.getDeviceId())
    }

    /**
     * Same pattern for mode 3. groupSecond is shown so the LP options can be picked.
     */
    private fun onModeThreeSelected(view: View) {
        binding.groupSecond.visibility = View.VISIBLE
        binding.groupFirst.visibility = View.GONE
        binding.imageSecond.setImageResource(2131232621)
        binding.switchRecordAll.visibility = View.INVISIBLE
        binding.imageThird.setImageResource(2131232621)
        binding.switchRecordDynamic.visibility = View.INVISIBLE
        binding.imageFourth.setImageResource(2131232620)
        binding.switchRecordLP.visibility = View.VISIBLE
        binding.imageFirst.setImageResource(2131232621)
        binding.switchRecordAOV.visibility = View.INVISIBLE
        binding.switchRecordAll.isChecked = false
        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(3, selectedIndex, settings.getDeviceId())
    }

    /**
     * Same pattern for mode 4. groupFirst is shown so the AOV tabs can be picked.
     */
    private fun onModeFourSelected(view: View) {
        binding.groupSecond.visibility = View.GONE
        binding.groupFirst.visibility = View.VISIBLE
        binding.imageSecond.setImageResource(2131232621)
        binding.switchRecordAll.visibility = View.INVISIBLE
        binding.imageThird.setImageResource(2131232621)
        binding.switchRecordDynamic.visibility = View.INVISIBLE
        binding.imageFourth.setImageResource(2131232621)
        binding.switchRecordLP.visibility = View.INVISIBLE
        binding.imageFirst.setImageResource(2131232620)
        binding.switchRecordAOV.visibility = View.VISIBLE
        binding.switchRecordAll.isChecked = false
        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordLP.isChecked = false
        baseVm.setRecordMode(4, selectedIndex, settings.getDeviceId())
    }

    /**
     * Only the four tab views are registered for this handler, so in practice the index is 0..3.
     * The colours are redrawn against the status last held in modeFlow, and the request is always
     * sent as mode 4.
     */
    private fun onTabClick(it: View) {
        val l = when (it.id) {
            R.id.textField18 -> 0
            R.id.textField19 -> 1
            R.id.textField22 -> 2
            R.id.textField24 -> 3
            else -> -1
        }
        selectedIndex = l
        updateTabColors(selectedIndex, baseVm.modeFlow.value.third)
        baseVm.setRecordMode(4, selectedIndex, settings.getDeviceId())
    }

    /**
     * Sets the row images, switch visibility and checked state to match the device's record mode.
     * Values outside 0..4 change nothing. Mode 0 unchecks the all switch when it is shown and
     * hides the dynamic switch; otherwise it unchecks the dynamic switch. In both cases it
     * unchecks LP and AOV.
     */
    private fun updateModeViews(recordMode: Int) {
        when (recordMode) {
            0 -> {
                if (binding.switchRecordAll.visibility == View.VISIBLE) {
                    binding.switchRecordAll.isChecked = false
                    binding.switchRecordDynamic.visibility = View.INVISIBLE
                    binding.imageThird.setImageResource(2131232621)
                } else {
                    binding.switchRecordDynamic.isChecked = false
                }
                binding.switchRecordLP.isChecked = false
                binding.switchRecordAOV.isChecked = false
            }

            1 -> {
                binding.imageSecond.setImageResource(2131232621)
                binding.switchRecordAll.visibility = View.INVISIBLE
                binding.imageThird.setImageResource(2131232620)
                binding.switchRecordDynamic.visibility = View.VISIBLE
                binding.switchRecordDynamic.isChecked = true
                binding.imageFourth.setImageResource(2131232621)
                binding.switchRecordLP.visibility = View.INVISIBLE
            }
            2 -> {
                binding.imageSecond.setImageResource(2131232620)
                binding.switchRecordAll.visibility = View.VISIBLE
                binding.switchRecordAll.isChecked = true
                binding.imageThird.setImageResource(2131232621)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.imageFourth.setImageResource(2131232621)
                binding.switchRecordLP.visibility = View.INVISIBLE
            }
            3 -> {
                binding.imageSecond.setImageResource(2131232621)
                binding.switchRecordAll.visibility = View.INVISIBLE
                binding.imageThird.setImageResource(2131232621)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.imageFourth.setImageResource(2131232620)
                binding.switchRecordLP.visibility = View.VISIBLE
                binding.switchRecordLP.isChecked = true
            }

            4 -> {
                binding.imageSecond.setImageResource(2131232621)
                binding.switchRecordAll.visibility = View.INVISIBLE
                binding.imageThird.setImageResource(2131232621)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.imageFirst.setImageResource(2131232620)
                binding.switchRecordAOV.visibility = View.VISIBLE
                binding.switchRecordAOV.isChecked = true
            }
        }
    }

    /**
     * Each switch handler unchecks the other three so that at most one stays checked. It then
     * sends its own mode when turned on and 0 when turned off, for example 2 or 0 here.
     */
    private fun onAllSwitchChanged(it: Boolean) {

        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordLP.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(if (it) 2 else 0, selectedIndex, settings.getDeviceId())
    }

    /**
     * Sends 1 when checked, 0 when unchecked.
     */
    private fun onDynamicSwitchChanged(it: Boolean) {
        binding.switchRecordAll.isChecked = false
        binding.switchRecordLP.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(if (it) 1 else 0, selectedIndex, settings.getDeviceId())
    }
    /**
     * Sends 3 when checked, 0 when unchecked.
     */
    private fun onLpSwitchChanged(it: Boolean) {
        binding.switchRecordAll.isChecked = false
        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordAOV.isChecked = false
        baseVm.setRecordMode(if (it) 3 else 0, selectedIndex, settings.getDeviceId())
    }

    /**
     * Sends 4 when checked, 0 when unchecked.
     */
    private fun onAovSwitchChanged(it: Boolean) {
        binding.switchRecordAll.isChecked = false
        binding.switchRecordDynamic.isChecked = false
        binding.switchRecordLP.isChecked = false
        baseVm.setRecordMode(if (it) 4 else 0, selectedIndex, settings.getDeviceId())
    }

    /**
     * The LP counterpart of onTabClick. The four option views map to 0..3, the colours are redrawn
     * against the current status, and the request is sent as mode 3.
     */
    private fun onModeClick(it: View) {
        val l = when (it.id) {
            R.id.textField25 -> 0
            R.id.textField20 -> 1
            R.id.textField21-> 2
            R.id.textField23 -> 3
            else -> -1
        }
        selectedIndex = l
        updateTabColors(selectedIndex, baseVm.modeFlow.value.third)
        baseVm.setRecordMode(3, selectedIndex, settings.getDeviceId())
    }
    /**
     * Reads progressFlow only; values shown from deviceInfoFlow do not count here. A (0, 0) pair
     * opens the single message dialog, and any other pair, such as (0, 100), goes to the
     * confirmation.
     */
    private fun onFormatClick(it: View) {
        if (baseVm.progressFlow.value.first == 0 && baseVm.progressFlow.value.second == 0) {
            DialogHelper.show(this, 2131953181)
        } else {
            showFormatConfirmDialog()
        }
    }

    /**
     * The positive button leads to onFormatConfirmed and the negative button to onFormatCancelled.
     * Both close the dialog.
     */
    private fun showFormatConfirmDialog() {
        ConfirmDialog.Builder(requireActivity())
            .setTitle(getString(2131954097))
            .setMessage(getString(2131953440))
            .setPositiveButton(getString(2131952295)) { dialog, which ->
                onFormatConfirmed(dialog, which)
            }
            .setNegativeButton(getString(2131953794)) { dialog, which ->
                onFormatCancelled(dialog, which)
            }
            .create()
            .show()
    }

    private fun onFormatConfirmed(dialog: DialogInterface, which: Int) {
        // The request goes to baseVm with a resolved string resource as its argument, and the
        // dialog is dismissed right after the call returns.
        baseVm.applyRecordSetting(getString(2131953672))
        dialog.dismiss()

    }

    private fun onFormatCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The first argument is the selected index (pv or selectedIndex) and the second is the status.
     * Status 3 or 4 styles the AOV tabs and shows groupFirst if the AOV switch is checked. Any
     * other status styles the LP options and shows groupSecond if the LP switch is checked.
     * Neither group is ever hidden here.
     */
    private fun updateTabColors(mode: Int, tab: Int) {
        if (tab == 3 || tab == 4) {
            if (binding.switchRecordAOV.isChecked) {
                binding.groupFirst.visibility = View.VISIBLE
            }
            // Index 0..2 highlights the matching tab, with background 2131232923 and white text,
            // and resets the rest. 3 and 4 both highlight the last tab. An index of -1 leaves the
            // styling as it was. For example, (1, 4) highlights textField19.
            when (mode) {
                0 -> {
                    binding.textField18.setBackgroundResource(2131232923)
                    binding.textField18.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField19.setBackgroundResource(2131232925)
                    binding.textField19.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField22.setBackgroundResource(2131232925)
                    binding.textField22.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField24.setBackgroundResource(2131232925)
                    binding.textField24.setTextColor(requireActivity().getColor(2131099759))
                }
                1 -> {
                    binding.textField18.setBackgroundResource(2131232925)
                    binding.textField18.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField19.setBackgroundResource(2131232923)
                    binding.textField19.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField22.setBackgroundResource(2131232925)
                    binding.textField22.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField24.setBackgroundResource(2131232925)
                    binding.textField24.setTextColor(requireActivity().getColor(2131099759))
                }
                2 -> {
                    binding.textField18.setBackgroundResource(2131232925)
                    binding.textField18.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField19.setBackgroundResource(2131232925)
                    binding.textField19.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField22.setBackgroundResource(2131232923)
                    binding.textField22.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField24.setBackgroundResource(2131232925)
                    binding.textField24.setTextColor(requireActivity().getColor(2131099759))
                }
                3,4 -> {
                    binding.textField18.setBackgroundResource(2131232925)
                    binding.textField18.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField19.setBackgroundResource(2131232925)
                    binding.textField19.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField22.setBackgroundResource(2131232925)
                    binding.textField22.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField24.setBackgroundResource(2131232923)
                    binding.textField24.setTextColor(requireActivity().getColor(R.color.white))
                }
            }
        } else {
            if (binding.switchRecordLP.isChecked) {
                binding.groupSecond.visibility = View.VISIBLE
            }
            // Same index rule for the LP options. For example, (1, 0) highlights textField20 and
            // resets textField25, textField21 and textField23.
            when (mode) {
                0 -> {
                    binding.textField25.setBackgroundResource(2131232923)
                    binding.textField25.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField20.setBackgroundResource(2131232925)
                    binding.textField20.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField21.setBackgroundResource(2131232925)
                    binding.textField21.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField23.setBackgroundResource(2131232925)
                    binding.textField23.setTextColor(requireActivity().getColor(2131099759))
                }
                1 -> {
                    binding.textField25.setBackgroundResource(2131232925)
                    binding.textField25.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField20.setBackgroundResource(2131232923)
                    binding.textField20.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField21.setBackgroundResource(2131232925)
                    binding.textField21.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField23.setBackgroundResource(2131232925)
                    binding.textField23.setTextColor(requireActivity().getColor(2131099759))
                }
                2 -> {
                    binding.textField25.setBackgroundResource(2131232925)
                    binding.textField25.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField20.setBackgroundResource(2131232925)
                    binding.textField20.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField21.setBackgroundResource(2131232923)
                    binding.textField21.setTextColor(requireActivity().getColor(R.color.white))
                    binding.textField23.setBackgroundResource(2131232925)
                    binding.textField23.setTextColor(requireActivity().getColor(2131099759))
                }
                3,4 -> {
                    binding.textField25.setBackgroundResource(2131232925)
                    binding.textField25.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField20.setBackgroundResource(2131232925)
                    binding.textField20.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField21.setBackgroundResource(2131232925)
                    binding.textField21.setTextColor(requireActivity().getColor(2131099759))
                    binding.textField23.setBackgroundResource(2131232923)
                    binding.textField23.setTextColor(requireActivity().getColor(R.color.white))
                }
            }
        }
    }

    private fun loadDeviceInfo(): DeviceInfo {
        return deviceSettingVm.getDeviceInfo()
    }

    private fun loadDeviceSettings(): DeviceSettings {
        // Takes the first entry of the device info list and casts it to DeviceInfoBean. An empty
        // list or an entry of another type makes this first access fail.
        return (deviceSettingVm.getDeviceInfoList().value[0] as DeviceInfoBean).getConfig().getSettings()
    }
}
