/*
 * Holds the white-light schedule (a master on/off flag plus a list of timed plans) in a state flow
 * for the UI. Each edit records the current state as a snapshot, builds a copied list, publishes
 * it and saves it through DeviceManager. A result with code 1026 that reports failure restores
 * that snapshot, and the block passed to runSet also emits it.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyWhiteLight
import com.prinero.auvilink.bean.WhiteLedPlanBean
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM
import com.prinero.auvilink.mirelia.ui.setting.DeviceManager
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 白光灯计划 ViewModel。
 * 管理白光灯的计划时段列表以及计划开关状态。
 */
class WhiteLightVM : BaseSetVM() {

    /**
     * The running load; cancelled before each new load so only one query is active.
     */
    private var planJob: Job? = null

    /** 修改前的状态快照 */
    private var snapshot = PlanState(false, arrayListOf())
    private val mutableState = MutableStateFlow(snapshot)
    val state = mutableState.asStateFlow()

    override fun processResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            when (result.first) {
                // Any result hides the loading indicator; only a failed one rolls the state back
                // to the pre-edit snapshot.
                1026 -> { hideLoading(); if (!result.second) mutableState.emit(snapshot) }
            }
        }
    }

    /** 按 hour:min 判重复 */
    private fun hasConflict(current: WhiteLedPlanBean, plans: List<WhiteLedPlanBean>, editIndex: Int): Boolean =
        plans.filterIndexed { i, p -> i != editIndex && p.hour == current.hour && p.min == current.min }.isNotEmpty()

    /** 更新计划状态 */
    private fun applyPlans(enabled: Boolean, plans: List<WhiteLedPlanBean>) {
        // Published before the device confirms, so a failure must restore the snapshot.
        mutableState.value = PlanState(enabled, plans)
        runSet {
            mutableState.emit(snapshot)
        }
        MyWhiteLight.Instant().setPlan(-1, -1, null)
        DeviceManager.saveSchedule(enabled, plans)
    }

    /** 按 sortTime 排序 */
    private fun sortBySortTime(plans: ArrayList<WhiteLedPlanBean>): ArrayList<WhiteLedPlanBean> {
        // In-place selection sort, ascending by sortTime; returns the same list it was given.
        for (i in plans.indices) {
            var minIndex = i
            for (j in i + 1 until plans.size) if (plans[j].sortTime < plans[minIndex].sortTime) minIndex = j
            if (i != minIndex) Collections.swap(plans, i, minIndex)
        }
        return plans
    }

    fun savePlan(plan: WhiteLedPlanBean, index: Int) {
        val current = mutableState.value.plans
        // On conflict, state and snapshot stay unchanged.
        if (hasConflict(plan, current, index)) { showToast(2131953575); return }
        snapshot = mutableState.value
        val newPlans = ArrayList<WhiteLedPlanBean>().apply {
            // Copies each bean so later edits don't alter the beans held by the snapshot.
            addAll(current.map { it.copy() })
            // Index -1 appends a new plan; any other index replaces that entry.
            if (index == -1) add(plan) else this[index] = plan.copy()
        }
        applyPlans(snapshot.enabled, sortBySortTime(newPlans))
    }

    fun deletePlan(index: Int) {
        snapshot = mutableState.value
        val newPlans = ArrayList<WhiteLedPlanBean>().apply {
            addAll(snapshot.plans.map { it.copy() })
            removeAt(index)
        }
        applyPlans(snapshot.enabled, sortBySortTime(newPlans))
    }

    fun loadPlan(): Boolean {
        planJob?.cancel()
        planJob = runLoading {
            val code = MyWhiteLight.Instant().getPlan().plan
            // A plan code of -1 asks the device for the plan and returns false without emitting any
            // state.
            if (code == -1) { SettingManager.queryWhiteLedPlan(); return@runLoading false }
            // Plan code 1 means enabled; any other code except -1 means disabled.
            val enabled = MyWhiteLight.Instant().getPlan().plan == 1
            val plans = MyWhiteLight.Instant().getPlan().planBeans
            mutableState.emit(PlanState(enabled, plans))
            planJob?.cancel()
            true
        }
        // Computed at once, not from the job's result; true when the cached plan code is not -1.
        return MyWhiteLight.Instant().getPlan().plan != -1
    }

    fun setPlanEnabled(enabled: Boolean, index: Int) {
        snapshot = mutableState.value
        val plans = ArrayList<WhiteLedPlanBean>().apply {
            addAll(mutableState.value.plans.map { it.copy() })
            // The list is not re-sorted, since only the flag changes and the times stay the same.
            this[index].setEnable(enabled)
        }
        applyPlans(snapshot.enabled, plans)
    }

    fun setEnabledState(enabled: Boolean) {
        snapshot = mutableState.value
        applyPlans(enabled, ArrayList<WhiteLedPlanBean>().apply { addAll(mutableState.value.plans.map { it.copy() }) })
    }

    companion object
}
