/*
 * Holds the white-light plan state as a StateFlow and turns each user edit into a new list sent to
 * the device. Every mutator saves the current state in snapshotState, builds a new list from
 * copies of the beans, and calls publishState. publishState shows the new state at once and starts
 * a loading timeout that restores the snapshot. handleResult ends the wait on a matching device
 * reply and restores the snapshot if the reply reports failure. syncFromDevice reads the cached
 * device plan through a repeated task, querying the device while the cached value is -1.
 */
package com.prinero.auvilink.mirelia.ui.setting.light

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.bean.MyWhiteLight
import com.prinero.auvilink.bean.WhiteLedPlanBean
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import com.prinero.auvilink.mirelia.ui.setting.SettingManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Collections

class WhiteLedPlanViewModel : DeviceSetViewModel() {

    companion object {
        const val MAX_PLANS = 8
    }

    // UI 状态流
    private val _planUiState = MutableStateFlow(
        WhitePlanUiState(enable = false, list = mutableListOf())
    )
    val planFlow: StateFlow<WhitePlanUiState> = _planUiState.asStateFlow()

    // 用于异步回调期间保留当前状态的快照
    private var snapshotState = _planUiState.value

    override fun handleResult(result: Pair<Int, Boolean>) {
        viewModelScope.launch {
            // Results with any other first value are ignored.
            if (result.first != 0x402) return@launch

            stopRepeatingAndNotifyUI()

            // 设置失败时恢复为快照状态
            if (!result.second) {
                _planUiState.emit(snapshotState)
            }
        }
    }

    /**
     * 新增或更新一个计划
     */
    fun addOrUpdatePlan(planBean: WhiteLedPlanBean, position: Int) {
        val currentList = _planUiState.value.list
        // position is excluded so an edited plan does not conflict with its own old time; for a
        // new plan (-1), every entry is checked.
        if (hasConflict(planBean, currentList, position)) {
            showResToast(R.string.msg_time_conflict)
            return
        }

        snapshotState = _planUiState.value
        // Deep copies leave the beans in snapshotState unchanged, so a rollback shows the old
        // values.
        val updatedList = currentList.map { it.copy() }.toMutableList()

        if (position == -1) {
            updatedList.add(planBean)
        } else {
            updatedList[position] = planBean.copy()
        }

        val sortedList = sortPlans(updatedList)
        // The master switch value is kept from the snapshot; only the list changes.
        publishState(snapshotState.enable, sortedList)
    }


    /**
     * Two plans conflict when both hour and minute match, for example a new 07:30 against an
     * existing 07:30 at any other index.
     */
    private fun hasConflict(planBean: WhiteLedPlanBean, list: List<WhiteLedPlanBean>,position: Int): Boolean {
        return list.filterIndexed { index, bean ->
            index != position && bean.hour == planBean.hour && bean.min == planBean.min
        }.isNotEmpty()
    }


    /**
     * 删除指定索引的计划
     */
    fun removePlan(position: Int) {
        snapshotState = _planUiState.value

        val updatedList = _planUiState.value.list.map { it.copy() }.toMutableList().apply {
            // position must be in range, or removeAt throws.
            removeAt(position)
        }

        val sortedList = sortPlans(updatedList)

        publishState(snapshotState.enable, sortedList)
    }

    private var syncJob: Job? = null

    fun syncFromDevice(): Boolean {
        syncJob?.cancel()
        // The task returns false after sending a query while the cached plan is -1, and returns
        // true once it has emitted the cached state.
        syncJob = repeatTask {
            val myWhiteLedPlanBean = MyWhiteLight.Instant().plan
            if (myWhiteLedPlanBean.plan == -1) {
                SettingManager.queryWhiteLedPlan()
                return@repeatTask false
            } else {
                // 1 means the master switch is on; any other cached value means off.
                val enabled = myWhiteLedPlanBean.plan == 1
                _planUiState.emit(WhitePlanUiState(enabled, myWhiteLedPlanBean.planBeans))
                syncJob?.cancel()
                true
            }
        }
        // Reports whether the cache was already filled at the time of the call, not the outcome of
        // the task.
        return MyWhiteLight.Instant().plan.plan != -1
    }

    /**
     * 单个计划开关变化
     */
    fun setPlanEnabled(enabled: Boolean, position: Int) {
        snapshotState = _planUiState.value

        val updatedList = _planUiState.value.list.map { it.copy() }.toMutableList().apply {
            // Setting the flag on a copy leaves the bean in snapshotState as it was.
            this[position].isEnable = enabled
        }

        publishState(snapshotState.enable, updatedList)
    }

    /**
     * 主开关变化
     */
    fun setMasterEnabled(enabled: Boolean) {
        snapshotState = _planUiState.value

        val updatedList = _planUiState.value.list.map { it.copy() }.toMutableList()
        publishState(enabled, updatedList)
    }

    /**
     * 提交最新状态到 UI 与设备
     */
    private fun publishState(enabled: Boolean, list: List<WhiteLedPlanBean>) {
        // Set synchronously so the UI shows the edit before the device replies.
        _planUiState.value = WhitePlanUiState(enabled, list)

        // On timeout, the snapshot is emitted again, which undoes the edit on screen.
        showLoadingTimeOut {
            _planUiState.emit(snapshotState)
        }
        MyWhiteLight.Instant().setPlan(-1, -1, null)
        SettingManager.setWhiteLedPlan(enabled, list)
    }

    /**
     * 按 sortTime 排序计划列表（选择排序）
     */
    private fun sortPlans(list: MutableList<WhiteLedPlanBean>): MutableList<WhiteLedPlanBean> {
        val size = list.size
        // Sorts in place by sortTime. For sortTime values 30, 10, 20, pass 0 swaps indexes 0 and 1
        // to give 10, 30, 20, and pass 1 swaps indexes 1 and 2 to give 10, 20, 30.
        for (i in 0 until size) {
            var indexMin = i
            for (j in i + 1 until list.size) {
                if (list[j].sortTime < list[indexMin].sortTime) {
                    indexMin = j
                }
            }
            if (i != indexMin) Collections.swap(list, i, indexMin)
        }
        return list
    }
}
