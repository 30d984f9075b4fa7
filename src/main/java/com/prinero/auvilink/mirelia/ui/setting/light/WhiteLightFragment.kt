/*
 * Shows and edits the device's white-light schedule: an on/off switch, a list of time plans and an
 * add button. Clicks from the list adapter, the time picker and the confirm dialog are all
 * forwarded to WhiteLightVM. The fragment redraws only from the VM's PlanState flow, so an edit
 * appears once the VM publishes new state. onInitData attaches the adapter and starts loading, and
 * onInitListeners starts collecting state.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.bean.WhiteLedPlanBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.click
import com.prinero.auvilink.mirelia.common.onCheckedChange
import com.prinero.auvilink.mirelia.databinding.FragmentSetWhiteLightBinding
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import dialog.ConfirmDialog
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class WhiteLightFragment : BaseSetFragment<FragmentSetWhiteLightBinding, WhiteLightVM>(
    WhiteLightVM::class
) {
    /**
     * The picker and dialog are built lazily on first use and shared by every item, so each action
     * installs its own callback before showing them.
     */
    private val planAdapter by lazy { WhiteLightPlanAdapter() }
    private val timePicker by lazy { TimePickerDialog(activity) }
    private val confirmDialog by lazy {
        ConfirmDialog(activity).also {
            it.title = getString(R.string.set_delete)
            it.message = getString(R.string.was_sure_to_delete_)
            it.confirmText = getString(R.string.ui_sure)
            it.cancelText = getString(R.string.ui_cancel)
        }
    }

    /**
     * Positions arrive from the adapter and index into the VM's current plan list.
     */
    private val planListener = object : WhiteLightPlanAdapter.PlanActionListener {

        override fun onItemToggle(
            position: Int,
            isChecked: Boolean
        ) {
            baseVm.setPlanEnabled(
                isChecked, position
            )
        }

        override fun onItemClick(
            position: Int
        ) {
            // The plan is read from state at click time; edits go to a copy so the object held in
            // state is not changed in place.
            val plan = baseVm.state.value.plans[position]
            timePicker.setOnTimeSet { hour, min, isOn ->
                baseVm.savePlan(
                    plan.copy().apply {
                        this.hour = hour
                        this.min = min
                        this.isOpen = isOn
                    },
                    position
                )
            }
            // The picker opens on the plan's current hour, minute and on/off value.
            timePicker.show(
                plan.hour, plan.min, plan.isOpen
            )
        }

        override fun onItemLongClick(
            position: Int
        ) {
            // The listener is replaced on each long press so confirming deletes the item that was
            // pressed.
            confirmDialog.setListener(object : ConfirmDialog.Listener {
                override fun onConfirm() {
                    confirmDialog.dismiss()
                    baseVm.deletePlan(position)
                }

                override fun onCancel() {
                    confirmDialog.dismiss()
                }
            })
            confirmDialog.show()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSetWhiteLightBinding {
        return FragmentSetWhiteLightBinding.inflate(
            inflater, container, false
        )
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)

        showLoadingTimeOut()
        planAdapter.setOnClickListener(planListener)
        binding.recyclerList.adapter = planAdapter
        // If loadPlan reports false, the loading timeout is shown again.
        if (!baseVm.loadPlan()) {
            showLoadingTimeOut()
        }
    }

    override fun onInitListeners() {
        super.onInitListeners()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops while the view is below STARTED and resumes with the latest state
            // when it returns.
            baseVm.state.flowWithLifecycle(
                viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED
            ).collect {
                renderState(it)
            }
        }
    }

    override fun onInitExtras() {
        super.onInitExtras()

        binding.ivSwitch.onCheckedChange {
            baseVm.setEnabledState(it)
        }
        // A new plan is saved with position -1 instead of a list index, which marks it as an
        // addition.
        binding.tvAdd.click {
            timePicker.setOnTimeSet { hour, min, isOn ->
                baseVm.savePlan(
                    WhiteLedPlanBean(
                        true, isOn, hour, min
                    ), -1
                )
            }
            // The picker opens with -1 values because there is no existing time to preset.
            timePicker.show(
                -1, -1, false
            )
        }
    }

    private fun renderState(
        state: PlanState
    ) {
        binding.ivSwitch.isChecked = state.enabled
        binding.recyclerList.isVisible = state.enabled
        // With 5 plans the add button shows; at 6 it hides.
        binding.tvAdd.isVisible = state.enabled && state.plans.size < MAX_PLANS
        planAdapter.setItems(state.plans)
    }

    companion object {
        const val MAX_PLANS = 6
    }
}
