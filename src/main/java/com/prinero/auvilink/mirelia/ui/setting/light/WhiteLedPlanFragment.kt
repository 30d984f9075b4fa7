/*
 * Shows the white-light plan settings screen: a master switch, a list of timed plans and an add
 * entry, all drawn from the view model's planFlow. initData attaches the adapter and asks the view
 * model to sync from the device. observeData collects planFlow only while the view is at least
 * STARTED and redraws every view from each state. Each user action (switch, add, tap to edit, long
 * press to delete, per-item toggle) goes to the view model, and the state it republishes comes
 * back through renderState. One time picker serves both adding and editing, so each caller
 * replaces its listener before showing it.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.bean.WhiteLedPlanBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import app.ui.binding.ListPanelBinding2
import app.dialog.ConfirmCloseDialog
import kotlinx.coroutines.launch

class WhiteLedPlanFragment :
    AbstractSettingFragment<ListPanelBinding2, WhiteLedPlanViewModel>(WhiteLedPlanViewModel::class) {

    companion object {
        /**
         * Plan limit that renderState uses to decide when the add entry is hidden.
         */
        const val MAX_PLANS = 8
    }

    private val planAdapter by lazy { WhiteLedPlanAdapter() }

    /**
     * Created lazily and reused for add and edit; its listener is overwritten on every show, so
     * only the latest caller receives the picked time.
     */
    private val timePicker: RepeatTimePickerDialog by lazy {
        RepeatTimePickerDialog(activity)
    }

    /**
     * Built once; the confirm listener is replaced on each long press so that it acts on the
     * pressed position.
     */
    private val confirmDialog: ConfirmCloseDialog by lazy {
        ConfirmCloseDialog(activity).apply {
            titleText = getString(R.string.confirm_delete)
            contentText = getString(R.string.msg_delete_plan)
            confirmText = getString(R.string.ok)
            cancelText = getString(R.string.cancel)
        }
    }

    private val itemListener = PlanItemListener()
    private val viewModel: WhiteLedPlanViewModel
        get() = settingViewModel

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListPanelBinding2 {
        return ListPanelBinding2.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showLoadingTimeout()

        planAdapter.setOnClickListener(itemListener)
        binding.recyclerView.adapter = planAdapter
        // syncFromDevice returns false when the device plan is not yet cached, and in that case
        // the loading timeout is shown while the query runs.
        if (!viewModel.syncFromDevice()) {
            showLoadingTimeout()
        }
    }

    override fun observeData() {
        super.observeData()
        // flowWithLifecycle stops collecting below STARTED and restarts on return; because
        // planFlow is a StateFlow, the latest state is redrawn at once.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.planFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                renderState(it)
            }
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.toggleButton.setOnCheckedListener { onSwitchChanged(it) }
        binding.emptyText.setDebouncedClick { onAddClicked(it) }
    }

    private fun renderState(state: WhitePlanUiState) {
        binding.toggleButton.isChecked = state.enable
        binding.recyclerView.visibility = if (state.enable) View.VISIBLE else View.GONE
        // With MAX_PLANS at 8, the add entry shows only while there are fewer than 6 plans: 5
        // plans shows it and 6 hides it. It is also hidden while the master switch is off.
        binding.emptyText.visibility =
            if (state.enable && state.list.size < (MAX_PLANS - 2)) View.VISIBLE else View.GONE
        planAdapter.setPlans(state.list)
    }

    private fun onSwitchChanged(checked: Boolean) {
        viewModel.setMasterEnabled(checked)
    }

    private fun onAddClicked(view: View) {
        timePicker.listener = RepeatTimePickerDialog.RepeatTimeSetListener { hour, min, isOpen ->
            savePickedPlan(hour, min, isOpen)
        }
        // Passes -1 for hour and minute, unlike onItemClick, which passes the plan's own values.
        timePicker.show(-1, -1, false)
    }


    private fun savePickedPlan(hour: Int, min: Int, isOpen: Boolean) {
        // New plans start enabled; position -1 makes addOrUpdatePlan append instead of replace.
        viewModel.addOrUpdatePlan(WhiteLedPlanBean(true, isOpen, hour, min), -1)
    }

    private inner class PlanItemListener : WhiteLedPlanAdapter.PlanActionListener {
        override fun onItemClick(position: Int) {
            // Reads the plan from the current state at click time, so position must be a valid
            // index in that list.
            val planBean = viewModel.planFlow.value.list[position]
            timePicker.listener = RepeatTimePickerDialog.RepeatTimeSetListener { hour, min, isOpen ->
                val newPlan = planBean.copy().apply {
                    this.hour = hour
                    this.min = min
                    this.isOpen = isOpen
                }
                viewModel.addOrUpdatePlan(newPlan, position)
            }
            timePicker.show(planBean.hour, planBean.min, planBean.isOpen)
        }

        override fun onItemLongClick(position: Int) {
            confirmDialog.setListener(object : ConfirmCloseDialog.ConfirmCloseListener {
                override fun onConfirm() {
                    confirmDialog.dismiss()
                    // position was captured at the long press, and the view model removes that
                    // index from its current list.
                    viewModel.removePlan(position)
                }

                override fun onCancel() {
                    confirmDialog.dismiss()
                }
            })
            confirmDialog.show()
        }

        override fun onItemToggle(position: Int, enabled: Boolean) {
            // Only that plan's flag changes; the list order is kept.
            viewModel.setPlanEnabled(enabled, position)
        }
    }
}
