/*
 * Shows and edits a device's recording mode, either as rows in a shared list or as one of four
 * panels inflated from view stubs. The view model's mode flow emits a (record mode, time index,
 * layout type) triple. applyRecordMode draws the shared list for layout types 0 to 4 and unlisted
 * values, or a stub panel for types 5 to 8. It then marks the active row, its switch and the
 * duration buttons. Row clicks, switch toggles and duration clicks write back through
 * updateRecordMode with a mode code, the current time index and the device's enabled flag. A
 * storage flow fills the card usage text, and the format button asks for confirmation before it
 * sends a format command.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.RecordModePanelBinding
import app.ui.binding.RecordSettingBinding
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.getFormattedString
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setDebouncedClicks
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import dialog.DialogBuilder
import kotlinx.coroutines.launch
import app.device.DeviceInfo2
import app.device.ESTitleChange
import app.device.PageRecordTime
import app.device.RecordModeLP

/**
 * 录像设置
 */
class RecordSettingFragment : AbstractSettingFragment<RecordSettingBinding, RecordModeViewModel>(RecordModeViewModel::class) {
    /**
     * Exposes settingViewModel under its concrete RecordModeViewModel type, so the calls below can
     * use that type's members without casting.
     */
    val viewModel: RecordModeViewModel get() = settingViewModel

    // 视图绑定
    private var allModeBinding: RecordModePanelBinding? = null

    /**
     * This stays null until layout type 6 first arrives, then is set once per view by initLpView.
     */
    private var lpModeBinding: RecordModePanelBinding? = null

    /**
     * This stays null until layout type 7 first arrives, then is set once per view by initSleepView.
     */
    private var sleepModeBinding: RecordModePanelBinding? = null

    // 当前选择的时间索引
    private var selectedTimeIndex = -1


    // 设备信息
    private val deviceInfo: DeviceInfo by lazy { pageViewModel.mDeviceInfo }

    /**
     * This stays null until layout type 8 first arrives, then is set once per view by initAovView.
     */
    private var aovModeBinding: RecordModePanelBinding? = null


    // 设备设置模型
    private val deviceSettings: RecordModeLP by lazy {
        (pageViewModel.connectionStateFlow.value[0] as DeviceInfo2).recordSetting.recordModeLP
    }

    /**
     * Passes false for attachToParent because a fragment's view is added to the container by the
     * framework, not by hand.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecordSettingBinding {
        return RecordSettingBinding.inflate(inflater, container, false)
    }

    /**
     * Reading deviceSettings here forces its lazy lookup. The entry at index 0 of
     * connectionStateFlow.value must already be a DeviceInfo2 at this point, or the cast fails.
     * After that, the object stays cached for the fragment's lifetime.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //设备的录像模式
        if (!viewModel.syncRecordModeState(deviceSettings.isEnabled)) {
            // The loading timeout is shown only when the view model reports false for the enabled
            // flag it was given.
            showLoadingTimeout()
        }
        viewModel.refreshStorageCheck()
    }

    /**
     * applyRecordMode inflates a panel only while its binding field is null. Clearing the fields
     * here is what makes a recreated view inflate its own stub, instead of drawing into views that
     * belonged to the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The panels belong to the view that goes; the next view inflates its own stubs.
        allModeBinding = null
        lpModeBinding = null
        sleepModeBinding = null
        aovModeBinding = null
    }

    /**
     * Called when a transaction shows or hides this fragment without replacing it. Only the shown
     * case posts the recording-mode title to the page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            pageViewModel.postSettingsEvent(ESTitleChange(getString(R.string.IDS_Recording_mode)))
        }
    }

    /**
     * Each collector is tied to viewLifecycleOwner and runs only while the view is at least
     * STARTED. It is cancelled below that state and stops for good when the view is destroyed, so
     * it never writes to a cleared binding.
     */
    override fun observeData() {
        super.observeData()
        // The owner is read once into a local, so the scope and repeatOnLifecycle use the same
        // view lifecycle.
        val refreshOwner = viewLifecycleOwner
        refreshOwner.lifecycleScope.launch {
            refreshOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Forwards each refresh event unchanged through postSettingsEvent.
                viewModel.refreshFlow.collect {
                    pageViewModel.postSettingsEvent(it)
                }
            }
        }

        val modeOwner = viewLifecycleOwner
        modeOwner.lifecycleScope.launch {
            modeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The triple's order is (mode, time index, layout type), while applyRecordMode
                // takes the layout type first. The destructured names keep the arguments in the
                // right places.
                viewModel.modeSettingsFlow.collect { (recordMode, timeIndex, layoutType) ->
                    applyRecordMode(layoutType, recordMode, timeIndex)
                }
            }
        }

        val storageOwner = viewLifecycleOwner
        storageOwner.lifecycleScope.launch {
            storageOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The format string receives free before total, in that argument order.
                viewModel.storageUsageFlow.collect { (total, free) ->
                    binding.tvStorageInfo.text = getString(R.string.IDS_TFCard_Free, free, total)
                }
            }
        }
    }

    /**
     * Each list row click below selects its own row. It sets the selected icon and shows the
     * switch on that row, resets the icons and hides the switches on the other rows, and unchecks
     * the other switches. It then sends that row's mode code with selectedTimeIndex and the
     * enabled flag read from the cached RecordModeLP.
     */
    override fun bindEvents() {
        super.bindEvents()
        viewModel.loadRecordModeFromServer()

        // 常录全程
        binding.clRecordAll.setDebouncedClick {
            // The all row hides both duration groups, because it carries no duration choice.
            binding.apply {
                groupLpTime.visibility = View.GONE
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAll.visibility = View.VISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordLP.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordLP.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                switchRecordDynamic.isChecked = false
                switchRecordLP.isChecked = false
                switchRecordAOV.isChecked = false
                // Mode 2 is the code that updateModeViews draws as this row. selectedTimeIndex is
                // still -1 if no mode emission and no duration click has set it yet.
                viewModel.updateRecordMode(2, selectedTimeIndex, deviceSettings.isEnabled)
            }
        }

        // 常录警动
        binding.clRecordDynamic.setDebouncedClick {
            // Same pattern for the dynamic row with mode 1. Both duration groups are hidden here
            // as well.
            binding.apply {
                groupLpTime.visibility = View.GONE
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordDynamic.visibility = View.VISIBLE
                ivRecordLP.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordLP.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                switchRecordAll.isChecked = false
                switchRecordLP.isChecked = false
                switchRecordAOV.isChecked = false
                viewModel.updateRecordMode(1, selectedTimeIndex, deviceSettings.isEnabled)
            }
        }

        // The LP row is the only list row that opens groupLpTime.
        binding.clRecordLP.setDebouncedClick {
            binding.apply {
                groupLpTime.visibility = View.VISIBLE
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordLP.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordLP.visibility = View.VISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                switchRecordAll.isChecked = false
                switchRecordDynamic.isChecked = false
                switchRecordAOV.isChecked = false
                // The LP row's code depends on the layout: types 3 and 4 send 1, and every other
                // type sends 3. This matches updateModeViews, which draws code 1 as the LP row on
                // types 3 and 4. Example: layout 4 sends 1, layout 0 sends 3.
                val layoutType = viewModel.modeSettingsFlow.value.third
                val mode = if (layoutType == 3 || layoutType == 4) 1 else 3
                viewModel.updateRecordMode(mode, selectedTimeIndex, deviceSettings.isEnabled)
            }
        }

        // The AOV row opens groupAovTime. It hides groupLpTime further down, after the icons are
        // set, which gives the same final state as hiding it first.
        binding.clRecordAOV.setDebouncedClick {
            binding.apply {
                groupAovTime.visibility = View.VISIBLE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordLP.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordLP.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAOV.visibility = View.VISIBLE
                groupLpTime.visibility = View.GONE
                switchRecordAll.isChecked = false
                switchRecordDynamic.isChecked = false
                switchRecordLP.isChecked = false
                viewModel.updateRecordMode(4, selectedTimeIndex, deviceSettings.isEnabled)
            }
        }

        // 开关的监听器
        binding.switchRecordAll.setOnCheckedListener { isChecked ->
            binding.switchRecordDynamic.isChecked = false
            // Toggling the all switch clears the other three switches. Unchecking it sends mode 0,
            // not the code of another row.
            binding.switchRecordLP.isChecked = false
            binding.switchRecordAOV.isChecked = false
            viewModel.updateRecordMode(if (isChecked) 2 else 0, selectedTimeIndex, deviceSettings.isEnabled)
        }

        // Same rule for the dynamic switch: 1 when checked, 0 when unchecked, after clearing the
        // other three.
        binding.switchRecordDynamic.setOnCheckedListener { isChecked ->
            binding.switchRecordAll.isChecked = false
            binding.switchRecordLP.isChecked = false
            binding.switchRecordAOV.isChecked = false
            viewModel.updateRecordMode(if (isChecked) 1 else 0, selectedTimeIndex, deviceSettings.isEnabled)
        }
        binding.switchRecordLP.setOnCheckedListener { isChecked ->
            binding.switchRecordAll.isChecked = false
            binding.switchRecordDynamic.isChecked = false
            binding.switchRecordAOV.isChecked = false
            val layoutType = viewModel.modeSettingsFlow.value.third
            // When checked, the LP switch sends 1 on layout type 3 or 4 and 3 on every other
            // layout type. It sends 0 when unchecked.
            val mode = if (!isChecked) 0 else if (layoutType == 3 || layoutType == 4) 1 else 3
            viewModel.updateRecordMode(mode, selectedTimeIndex, deviceSettings.isEnabled)
        }

        // Same rule for the AOV switch: 4 when checked, 0 when unchecked.
        binding.switchRecordAOV.setOnCheckedListener { isChecked ->
            binding.switchRecordAll.isChecked = false
            binding.switchRecordDynamic.isChecked = false
            binding.switchRecordLP.isChecked = false
            viewModel.updateRecordMode(if (isChecked) 4 else 0, selectedTimeIndex, deviceSettings.isEnabled)
        }

        // 更改时间设置
        setDebouncedClicks(binding.tvTime5s, binding.tvTime10s, binding.tvTime15s, binding.tvTime20s) {
            // The LP duration buttons: the clicked view's id picks an index from 0 to 3.
            selectDynamicTime(it.id)
        }
        // The AOV duration buttons use their own set of ids and send mode 4 instead of 3.
        setDebouncedClicks(binding.tvTime0, binding.tvTime1, binding.tvTime2, binding.tvTime3) {
            selectRecordTime(it.id)
        }
        // 格式化
        binding.tvFormat.setDebouncedClick {
            // Reads the latest storage pair rather than waiting for a new emission. A pair of (0,
            // 0) counts as no card and only shows a toast. Any nonzero value, for example (0, 5),
            // opens the confirmation dialog.
            val (total, free) = viewModel.storageUsageFlow.value
            when {
                total != 0 || free != 0 -> showConfirmDialog()
                else -> showToast(R.string.IDS_TFCard_No_SDCard)
            }
        }
    }

    /**
     * 选择LP模式的录像时长
     */
    private fun selectDynamicTime(selectTime: Int) {
        // Maps the four LP button ids to 0..3. Any other id gives -1, which updateTimeButtons
        // leaves unstyled but which is still stored and sent.
        selectedTimeIndex = when (selectTime) {
            R.id.tvTime5s -> 0
            R.id.tvTime10s -> 1
            R.id.tvTime15s -> 2
            R.id.tvTime20s -> 3
            else -> -1
        }
        //自动保存修改的配置
        updateTimeButtons(selectedTimeIndex, viewModel.modeSettingsFlow.value.third)
        // Always sends mode 3, so a duration click also sends the LP code even if another row was
        // selected.
        viewModel.updateRecordMode(3, selectedTimeIndex, deviceSettings.isEnabled)
    }

    /**
     * 选中未选中状态分别处理
     */
    private fun updateButtonStyle(selected: List<TextView>, vararg others: TextView) {
        // Selected views get the selected background and white text. All others get the unselected
        // background and primary text color. requireActivity throws if the fragment is not
        // attached.
        selected.forEach {
            it.setBackgroundResource(R.drawable.shap_select_textos)
            it.setTextColor(requireActivity().getColor(R.color.vColorTextWhite))
        }
        others.forEach {
            it.setBackgroundResource(R.drawable.shap_unselected_textos)
            it.setTextColor(requireActivity().getColor(R.color.vColorTextPrimary))
        }
    }

    /**
     * 选择AOV模式的录像时长
     */
    private fun selectRecordTime(selectTime: Int) {
        // Same mapping for tvTime0 to tvTime3. Unknown ids give -1.
        selectedTimeIndex = when (selectTime) {
            R.id.tvTime0 -> 0
            R.id.tvTime1 -> 1
            R.id.tvTime2 -> 2
            R.id.tvTime3 -> 3
            else -> -1
        }
        updateTimeButtons(selectedTimeIndex, viewModel.modeSettingsFlow.value.third)
        // Every AOV duration click sends mode 4 together with the new index.
        viewModel.updateRecordMode(4, selectedTimeIndex, deviceSettings.isEnabled)
    }

    /**
     * 显示SD卡格式化的提示框
     */
    private fun showConfirmDialog() {
        // The dialog is built on the activity. The positive button sends the format command
        // string, taken from resources, through submitRecordModeKey and then dismisses. The
        // negative button only dismisses.
        DialogBuilder.AlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.IDS_TFCard_Confirm_Del_Title_Txt))
            .setMessage(getString(R.string.IDS_TFCard_Format))
            .setPositiveButton(getString(R.string.IDS_Ensure)) { dialog, _ ->
                val command = getString(R.string.Deliver_Format_SDCard)
                viewModel.submitRecordModeKey(command)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.IDS_Cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }
    /**
     * 录像类型5：全程、动态、AOV
     */
    private fun initAllView() {
        // Hides the shared list, because layout type 5 draws its own panel instead.
        binding.listContainer.visibility = View.GONE
        // ViewStub.inflate replaces the stub in its parent, so it works only once per view. That
        // is why applyRecordMode calls this method only while allModeBinding is null.
        allModeBinding = RecordModePanelBinding.bind(binding.stubFirst.inflate()).apply {
            // 设置面板点击监听
            clRecordAll.setDebouncedClick {
                // Panel row clicks follow the list's pattern, but only for three rows: all sends
                // 2, dynamic sends 1 and AOV sends 4. Only the AOV row opens groupAovTime.
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAll.visibility = View.VISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                uncheckSwitches(switchRecordDynamic, switchRecordAOV)
                viewModel.updateRecordMode(2, selectedTimeIndex,deviceSettings.isEnabled)
            }
            clRecordDynamic.setDebouncedClick {
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordDynamic.visibility = View.VISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                uncheckSwitches(switchRecordAll, switchRecordAOV)
                viewModel.updateRecordMode(1, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // The AOV row shows its duration group. The all and dynamic rows hide it.
            clRecordAOV.setDebouncedClick {
                groupAovTime.visibility = View.VISIBLE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAOV.visibility = View.VISIBLE
                uncheckSwitches(switchRecordAll, switchRecordDynamic)
                viewModel.updateRecordMode(4, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // 开关状态变化监听
            switchRecordAll.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordDynamic, switchRecordAOV)
                // Each panel switch clears the other two and sends its row's code, or 0 when it is
                // unchecked.
                viewModel.updateRecordMode(if (isChecked) 2 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            switchRecordDynamic.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordAll, switchRecordAOV)
                viewModel.updateRecordMode(if (isChecked) 1 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            switchRecordAOV.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordAll, switchRecordDynamic)
                viewModel.updateRecordMode(if (isChecked) 4 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            tvTimeValue.setDebouncedClick {
                // Instead of inline duration buttons, the panel opens the record time page. The
                // chosen value is shown in tvTimeValue.
                pageViewModel.postPage(PageRecordTime(R.string.IDS_Alarm_clip))
            }
        }
    }

    /**
     * Draws a mode emission onto the type 5 panel, or does nothing if that panel does not exist.
     * Codes other than 0, 1, 2 and 4 change no row, but the duration group and text are still
     * refreshed.
     */
    private fun applyAllMode(mode: Int, timeIndex: Int) {
        allModeBinding?.apply {
            when (mode) {
                0 -> {
                    uncheckSwitches(switchRecordAll, switchRecordDynamic, switchRecordAOV)
                }
                // Mode 1 sets the dynamic icon twice. The later selected icon is the one that
                // stays.
                1 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAll.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordDynamic.visibility = View.VISIBLE
                    switchRecordDynamic.isChecked = true
                }
                2 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAll.visibility = View.VISIBLE
                    switchRecordAll.isChecked = true
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    switchRecordDynamic.isChecked = false
                    ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAOV.visibility = View.INVISIBLE
                    switchRecordAOV.isChecked = false
                }
                4 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAll.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAOV.visibility = View.VISIBLE
                    switchRecordAOV.isChecked = true
                }
            }
            // The duration group follows the AOV switch after the branch has run. Mode 4 shows it,
            // and mode 0 hides it.
            groupAovTime.visibility = if (switchRecordAOV.isChecked) View.VISIBLE else View.GONE
            // Uses selectedTimeIndex, which applyRecordMode has just set to timeIndex, so both
            // hold the same value here.
            tvTimeValue.text = requireActivity().getFormattedString(R.string.IDS_Judge_Alarm_Time, selectedTimeIndex)
        }
    }

    /**
     * Sets each given switch to unchecked. A call with no switches does nothing.
     */
    private fun uncheckSwitches(vararg switches: ToggleButton) {
        switches.forEach { it.isChecked = false }
    }

    /**
     * 录像类型6：全程、动态、AOV
     */
    private fun initLpView() {
        // Same as initAllView, for layout type 6 on the second stub.
        binding.listContainer.visibility = View.GONE
        lpModeBinding = RecordModePanelBinding.bind(binding.stubSecond.inflate()).apply {
            // 设置面板点击监听
            clRecordAll.setDebouncedClick {
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAll.visibility = View.VISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                uncheckSwitches(switchRecordDynamic, switchRecordAOV)
                viewModel.updateRecordMode(2, selectedTimeIndex,deviceSettings.isEnabled)
            }
            clRecordDynamic.setDebouncedClick {
                groupAovTime.visibility = View.GONE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordDynamic.visibility = View.VISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                uncheckSwitches(switchRecordAll, switchRecordAOV)
                viewModel.updateRecordMode(1, selectedTimeIndex,deviceSettings.isEnabled)
            }
            clRecordAOV.setDebouncedClick {
                groupAovTime.visibility = View.VISIBLE
                ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAll.visibility = View.INVISIBLE
                ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordDynamic.visibility = View.INVISIBLE
                ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAOV.visibility = View.VISIBLE
                uncheckSwitches(switchRecordAll, switchRecordDynamic)
                viewModel.updateRecordMode(4, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // 开关状态变化监听
            switchRecordAll.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordDynamic, switchRecordAOV)
                viewModel.updateRecordMode(if (isChecked) 2 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            switchRecordDynamic.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordAll, switchRecordAOV)
                viewModel.updateRecordMode(if (isChecked) 1 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            switchRecordAOV.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordAll, switchRecordDynamic)
                viewModel.updateRecordMode(if (isChecked) 4 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            tvTimeValue.setDebouncedClick {
                pageViewModel.postPage(PageRecordTime(R.string.IDS_Alarm_clip))
            }
        }
    }

    /**
     * Same drawing rules as applyAllMode, applied to the type 6 panel. Nothing happens if that
     * panel does not exist.
     */
    private fun applyLpMode(mode: Int, timeIndex: Int) {
        lpModeBinding?.apply {
            when (mode) {
                0 -> {
                    uncheckSwitches(switchRecordAll, switchRecordDynamic, switchRecordAOV)
                }
                1 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAll.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordDynamic.visibility = View.VISIBLE
                    switchRecordDynamic.isChecked = true
                }
                2 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAll.visibility = View.VISIBLE
                    switchRecordAll.isChecked = true
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    switchRecordDynamic.isChecked = false
                    ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAOV.visibility = View.INVISIBLE
                    switchRecordAOV.isChecked = false
                }
                4 -> {
                    ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAll.visibility = View.INVISIBLE
                    ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordDynamic.visibility = View.INVISIBLE
                    ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAOV.visibility = View.VISIBLE
                    switchRecordAOV.isChecked = true
                }
            }
            // Again, selectedTimeIndex equals timeIndex at this point.
            groupAovTime.visibility = if (switchRecordAOV.isChecked) View.VISIBLE else View.GONE
            tvTimeValue.text = requireActivity().getFormattedString(R.string.IDS_Judge_Alarm_Time, selectedTimeIndex)
        }
    }

    /**
     * 睡眠模式（SleepMode）
     */
    private fun initSleepView() {
        // Layout type 7 panel on the third stub. It has an AOV row and a sleep row that exclude
        // each other.
        binding.listContainer.visibility = View.GONE
        sleepModeBinding = RecordModePanelBinding.bind(binding.stubThird.inflate()).apply {
            // 设置面板点击监听
            clRecordAOV.setDebouncedClick {
                // An AOV row click clears the sleep row and its switch, shows the AOV duration
                // group and sends 4.
                ivRecordSleep.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordSleep.visibility = View.INVISIBLE
                switchRecordSleep.isChecked = false
                ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAOV.visibility = View.VISIBLE
                groupAovTime.visibility = View.VISIBLE
                viewModel.updateRecordMode(4, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // Toggling AOV clears the sleep switch. Unchecking AOV sends 0.
            switchRecordAOV.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordSleep)
                viewModel.updateRecordMode(if (isChecked) 4 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            tvTimeValue.setDebouncedClick {
                pageViewModel.postPage(PageRecordTime(R.string.IDS_Alarm_clip))
            }
            // A sleep row click checks the sleep switch, hides the AOV duration group and sends 5.
            clRecordSleep.setDebouncedClick {
                ivRecordSleep.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordSleep.visibility = View.VISIBLE
                switchRecordSleep.isChecked = true
                ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                switchRecordAOV.visibility = View.INVISIBLE
                groupAovTime.visibility = View.GONE
                viewModel.updateRecordMode(5, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // 开关状态变化监听
            switchRecordSleep.setOnCheckedListener { isChecked ->
                uncheckSwitches(switchRecordAOV)
                viewModel.updateRecordMode(if (isChecked) 5 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
        }
    }

    /**
     * Draws modes 0, 4 and 5 onto the sleep panel. Other codes change neither row, but the
     * duration group and text are still refreshed.
     */
    private fun applySleepMode(mode: Int, timeIndex: Int) {
        sleepModeBinding?.apply {
            when (mode) {
                0 -> {
                    uncheckSwitches(switchRecordSleep, switchRecordAOV)
                }
                4 -> {
                    ivRecordSleep.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordSleep.visibility = View.INVISIBLE
                    ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAOV.visibility = View.VISIBLE
                    switchRecordAOV.isChecked = true
                }
                5 -> {
                    ivRecordSleep.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordSleep.visibility = View.VISIBLE
                    switchRecordSleep.isChecked = true
                    ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                    switchRecordAOV.visibility = View.INVISIBLE
                }
            }
            // Here the time text uses the timeIndex argument directly.
            groupAovTime.visibility = if (switchRecordAOV.isChecked) View.VISIBLE else View.GONE
            tvTimeValue.text = requireActivity().getFormattedString(R.string.IDS_Judge_Alarm_Time, timeIndex)
        }
    }

    /**
     * 智能侦测录像模式（AOVMode）
     */
    private fun initAovView() {
        // Layout type 8 panel on the fourth stub, with only the AOV row.
        binding.listContainer.visibility = View.GONE
        aovModeBinding = RecordModePanelBinding.bind(binding.stubFourth.inflate()).apply {
            // 设置面板点击监听
            clRecordAOV.setDebouncedClick {
                ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                switchRecordAOV.visibility = View.VISIBLE
                groupAovTime.visibility = View.VISIBLE
                // The row click sends 4. There is no other row to clear.
                viewModel.updateRecordMode(4, selectedTimeIndex,deviceSettings.isEnabled)
            }
            // 开关状态变化监听
            switchRecordAOV.setOnCheckedListener { isChecked ->
                viewModel.updateRecordMode(if (isChecked) 4 else 0, selectedTimeIndex,deviceSettings.isEnabled)
            }
            tvTimeValue.setDebouncedClick {
                pageViewModel.postPage(PageRecordTime(R.string.IDS_Alarm_clip))
            }
        }
    }

    /**
     * Draws modes 0 and 4 onto the AOV panel. Other codes leave the switch as it is.
     */
    private fun applyAovMode(mode: Int, timeIndex: Int) {
        aovModeBinding?.apply {
            when (mode) {
                0 -> { // 关闭
                    switchRecordAOV.isChecked = false
                }
                4 -> { // 录像模式值为 4
                    ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                    switchRecordAOV.visibility = View.VISIBLE
                    switchRecordAOV.isChecked = true
                }
            }

            groupAovTime.visibility = if (switchRecordAOV.isChecked) View.VISIBLE else View.GONE
            tvTimeValue.text = requireActivity().getFormattedString(R.string.IDS_Judge_Alarm_Time, timeIndex)
        }
    }

    /**
     * 按照模式展示
     */
    private fun applyRecordMode(layoutType: Int, recordMode: Int, timeIndex: Int) {
        // Stored first, so later clicks send the device's index and applyAllMode and applyLpMode
        // show it, rather than an older local choice.
        selectedTimeIndex = timeIndex
        // 类型5~8使用单独的布局
        when (layoutType) {
            // Types 5 to 8 inflate their panel on first use and return early. This skips
            // updateModeViews and updateTimeButtons, which draw only the shared list.
            5 -> {
                if (allModeBinding == null) initAllView()
                applyAllMode(recordMode, timeIndex)
                return
            }
            6 -> {
                if (lpModeBinding == null) initLpView()
                applyLpMode(recordMode, timeIndex)
                return
            }
            7 -> {
                if (sleepModeBinding == null) initSleepView()
                applySleepMode(recordMode, timeIndex)
                return
            }
            8 -> {
                if (aovModeBinding == null) initAovView()
                applyAovMode(recordMode, timeIndex)
                return
            }

            // Type 0 shows the all and LP rows. The all and dynamic titles end with
            // getModeDisplayName for codes 2 and 1.
            0 -> {
                binding.clRecordAll.visibility = View.VISIBLE
                binding.tvRecordAllTitle.text = getString(R.string.IDS_AlwaysAlarm_Mode) + viewModel.getModeDisplayName(2)
                binding.tvRecordAllDesc.text = getString(R.string.IDS_AlarmRecord_Mode)
                binding.tvRecordDynamicTitle.text = getString(R.string.IDS_Alarm_Record) + viewModel.getModeDisplayName(1)
                binding.tvRecordDynamicDesc.text = getString(R.string.IDS_Panic_Alarm_Config)
                binding.clRecordLP.visibility = View.VISIBLE
                // A device whose type is "17" gets a different dynamic description. If getDevice
                // returns null, this check is skipped.
                if (SettingManager.getDevice()?.deviceType == "17") {
                    binding.tvRecordDynamicDesc.text = getString(R.string.IDS_RecordMode_AlarmRecord_NVR)
                }
            }

            // Type 1 shows the all row and hides the LP row, using different title and description
            // strings from type 0.
            1 -> {
                binding.clRecordAll.visibility = View.VISIBLE
                binding.tvRecordAllTitle.text = getString(R.string.IDS_RecordMode_CurrentlyUsedVideoMode) + viewModel.getModeDisplayName(2)
                binding.tvRecordAllDesc.text = getString(R.string.IDS_Always_Record)
                binding.tvRecordDynamicTitle.text = getString(R.string.IDS_RecordMode_CustomVideoMode) + viewModel.getModeDisplayName(1)
                binding.tvRecordDynamicDesc.text = getString(R.string.IDS_RecordMode_AlarmRecord)
                binding.clRecordLP.visibility = View.GONE
            }

            // Type 3 hides the dynamic row and shows the LP and AOV rows. On this layout the LP
            // row stands for code 1, as both the click handlers and updateModeViews assume.
            3 -> {
                binding.clRecordAll.visibility = View.VISIBLE
                binding.tvRecordAllTitle.text = getString(R.string.IDS_RecordMode_CurrentlyUsedVideoMode) + viewModel.getModeDisplayName(2)
                binding.tvRecordAllDesc.text = getString(R.string.IDS_Always_Record)
                binding.clRecordDynamic.visibility = View.GONE
                binding.clRecordLP.visibility = View.VISIBLE
                binding.tvRecordLPTitle.text = getString(R.string.IDS_Alarm_Record) + viewModel.getModeDisplayName(3)
                binding.tvRecordLPDesc.text = getString(R.string.IDS_RecordMode_CustomRecordTime)
                binding.groupLpTime.visibility = View.GONE
                // The four LP duration buttons are taken out of groupLpTime. On this layout,
                // updateTimeButtons styles only the AOV buttons.
                binding.groupLpTime.removeView(binding.tvTime5s)
                binding.groupLpTime.removeView(binding.tvTime10s)
                binding.groupLpTime.removeView(binding.tvTime15s)
                binding.groupLpTime.removeView(binding.tvTime20s)
                binding.clRecordAOV.visibility = View.VISIBLE
                // 追加自定义模式名称
                viewModel.recordModeBean?.list?.find { it.videoModeID == 1 }?.let { customMode ->
                    binding.tvRecordLPTitle.text = "${binding.tvRecordLPTitle.text}(${customMode.displayName})"
                }
            }

            // Type 4 matches type 3 except for the all row's title and description strings.
            4 -> {
                binding.clRecordAll.visibility = View.VISIBLE
                binding.tvRecordAllTitle.text = getString(R.string.IDS_AlwaysAlarm_Mode) + viewModel.getModeDisplayName(2)
                binding.tvRecordAllDesc.text = getString(R.string.IDS_AlarmRecord_Mode)
                binding.clRecordDynamic.visibility = View.GONE
                binding.clRecordLP.visibility = View.VISIBLE
                binding.tvRecordLPTitle.text = getString(R.string.IDS_Alarm_Record) + viewModel.getModeDisplayName(3)
                binding.tvRecordLPDesc.text = getString(R.string.IDS_RecordMode_CustomRecordTime)
                binding.groupLpTime.visibility = View.GONE
                binding.groupLpTime.removeView(binding.tvTime5s)
                binding.groupLpTime.removeView(binding.tvTime10s)
                binding.groupLpTime.removeView(binding.tvTime15s)
                binding.groupLpTime.removeView(binding.tvTime20s)
                binding.clRecordAOV.visibility = View.VISIBLE
                // As in type 3, appends in parentheses the name of the list entry whose
                // videoModeID is 1. For example, a title "A" with name "B" becomes "A(B)". Nothing
                // is appended if the bean, its list or that entry is missing.
                viewModel.recordModeBean?.list?.find { it.videoModeID == 1 }?.let { customMode ->
                    binding.tvRecordLPTitle.text = "${binding.tvRecordLPTitle.text}(${customMode.displayName})"
                }
            }

            else -> {
                // Layout type 2 and any unlisted value land here, and deviceInfo is first read
                // here. Smart camera types hide the all row and mark the dynamic row as selected.
                // Other types show the all row with the always and alarm descriptions and hide the
                // LP row.
                if (DeviceTypes.isSmartCameraType(deviceInfo.deviceType)) {
                    // 智能摄像头
                    binding.clRecordAll.visibility = View.GONE
                    binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                    binding.switchRecordDynamic.visibility = View.VISIBLE
                } else {
                    binding.clRecordAll.visibility = View.VISIBLE
                    binding.tvRecordAllDesc.text = getString(R.string.IDS_RecordMode_Always)
                    binding.tvRecordDynamicDesc.text = getString(R.string.IDS_RecordMode_Alarm)
                    binding.clRecordLP.visibility = View.GONE
                }
            }
        }
        // Reached only for list layouts. updateModeViews must run first, because updateTimeButtons
        // reads the LP and AOV switch states that it has just set.
        updateModeViews(recordMode, layoutType)
        updateTimeButtons(timeIndex, layoutType)
    }


    /**
     * Marks rows on the shared list from a mode code. Codes outside 0 to 4 change nothing.
     */
    private fun updateModeViews(mode: Int, layoutType: Int) {
        when (mode) {
            0 -> {
                // If the all switch is visible, it is unchecked and the dynamic row is drawn
                // unselected. Otherwise only the dynamic switch is unchecked. LP and AOV are
                // unchecked in both cases, so updateTimeButtons then hides both duration groups.
                if (binding.switchRecordAll.visibility == View.VISIBLE) {
                    binding.switchRecordAll.isChecked = false
                    binding.switchRecordDynamic.visibility = View.INVISIBLE
                    binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                } else {
                    binding.switchRecordDynamic.isChecked = false
                }
                binding.switchRecordLP.isChecked = false
                binding.switchRecordAOV.isChecked = false
            }

            1 -> {
                // Code 1 means the dynamic row except on types 3 and 4, where it means the LP row.
                // Example: mode 1 on layout 0 checks the dynamic switch, while on layout 3 it
                // checks the LP switch.
                if (layoutType != 3 && layoutType != 4) {
                    binding.ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    binding.switchRecordAll.visibility = View.INVISIBLE
                    binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_choice_selected)
                    binding.switchRecordDynamic.visibility = View.VISIBLE
                    binding.switchRecordDynamic.isChecked = true
                    binding.ivRecordLP.setImageResource(R.drawable.iconfont_weixuanzhong)
                    binding.switchRecordLP.visibility = View.INVISIBLE
                    binding.switchRecordLP.isChecked = false
                } else {
                    binding.ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                    binding.switchRecordAll.visibility = View.INVISIBLE
                    binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                    binding.switchRecordDynamic.visibility = View.INVISIBLE
                    binding.ivRecordLP.setImageResource(R.drawable.iconfont_choice_selected)
                    binding.switchRecordLP.visibility = View.VISIBLE
                    binding.switchRecordLP.isChecked = true
                }
            }

            // Mode 2 selects the all row, hides the dynamic switch and unchecks LP and AOV.
            2 -> {
                binding.ivRecordAll.setImageResource(R.drawable.iconfont_choice_selected)
                binding.switchRecordAll.visibility = View.VISIBLE
                binding.switchRecordAll.isChecked = true
                binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.ivRecordLP.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordLP.visibility = View.INVISIBLE
                binding.switchRecordLP.isChecked = false
                binding.ivRecordAOV.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordAOV.visibility = View.INVISIBLE
                binding.switchRecordAOV.isChecked = false
            }

            // Mode 3 selects the LP row. On layouts other than 3 and 4, updateTimeButtons then
            // opens groupLpTime because the LP switch is now checked.
            3 -> {
                binding.ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordAll.visibility = View.INVISIBLE
                binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.ivRecordLP.setImageResource(R.drawable.iconfont_choice_selected)
                binding.switchRecordLP.visibility = View.VISIBLE
                binding.switchRecordLP.isChecked = true
            }

            // Mode 4 selects the AOV row. On layout types 3 and 4, updateTimeButtons then shows
            // groupAovTime.
            4 -> {
                binding.ivRecordAll.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordAll.visibility = View.INVISIBLE
                binding.ivRecordDynamic.setImageResource(R.drawable.iconfont_weixuanzhong)
                binding.switchRecordDynamic.visibility = View.INVISIBLE
                binding.ivRecordAOV.setImageResource(R.drawable.iconfont_choice_selected)
                binding.switchRecordAOV.visibility = View.VISIBLE
                binding.switchRecordAOV.isChecked = true
            }
        }
    }

    /**
     * 更改时间设置面板
     */
    private fun updateTimeButtons(timeIndex: Int, layoutType: Int) {
        // Layout types other than 3 and 4 use the LP buttons and groupLpTime, while types 3 and 4
        // use the AOV buttons and groupAovTime. Each group is visible only while its matching
        // switch is checked.
        if (layoutType != 3 && layoutType != 4) {
            binding.groupLpTime.visibility = if (binding.switchRecordLP.isChecked) View.VISIBLE else View.GONE
            when (timeIndex) {
                0 -> {
                    updateButtonStyle(listOf(binding.tvTime5s), binding.tvTime10s, binding.tvTime15s, binding.tvTime20s)
                }
                1 -> {
                    updateButtonStyle(listOf(binding.tvTime10s), binding.tvTime5s, binding.tvTime15s, binding.tvTime20s)
                }
                2 -> {
                    updateButtonStyle(listOf(binding.tvTime15s), binding.tvTime5s, binding.tvTime10s, binding.tvTime20s)
                }
                // Indexes 3 and 4 both highlight the last button. -1 or any other value leaves the
                // styles untouched. Example: index 4 on layout 0 selects tvTime20s.
                3, 4 -> updateButtonStyle(listOf(binding.tvTime20s), binding.tvTime5s, binding.tvTime10s, binding.tvTime15s)
            }
        } else {
            binding.groupAovTime.visibility = if (binding.switchRecordAOV.isChecked) View.VISIBLE else View.GONE
            when (timeIndex) {
                0 -> {
                    updateButtonStyle(listOf(binding.tvTime0), binding.tvTime1, binding.tvTime2, binding.tvTime3)
                }
                1 -> {
                    updateButtonStyle(listOf(binding.tvTime1), binding.tvTime0, binding.tvTime2, binding.tvTime3)
                }
                2 -> {
                    updateButtonStyle(listOf(binding.tvTime2), binding.tvTime0, binding.tvTime1, binding.tvTime3)
                }
                // Same rule for the AOV buttons: index 4 selects tvTime3, and -1 changes no style.
                3, 4 -> updateButtonStyle(listOf(binding.tvTime3), binding.tvTime0, binding.tvTime1, binding.tvTime2)
            }
        }
    }
}
