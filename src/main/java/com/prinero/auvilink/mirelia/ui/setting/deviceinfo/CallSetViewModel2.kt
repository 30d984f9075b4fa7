package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.GetCallSet
import com.prinero.auvilink.mirelia.http.request.SetCallSet
import com.prinero.auvilink.mirelia.http.request.SharedListRequest
import com.prinero.auvilink.mirelia.ui.setting.DeviceSetViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CallSetViewModel2(
    private val deviceId: String
) : DeviceSetViewModel() {
    companion object {}

    /**
     * Number of the call button whose user is being set; its entry in the button list is at mode - 1.
     */
    var mode = 2

    private val _selectionState = MutableStateFlow(loadCallSets())
    val selectionState = _selectionState.asStateFlow()
    private val _indexState = MutableStateFlow(createInitialSelection())
    val indexState = _indexState.asStateFlow()
    private val _saveEvents = MutableSharedFlow<SaveResult>()
    val saveEvents = _saveEvents.asSharedFlow()

    fun selectCallSet(index: Int) {
        httpTask {
            // `index` must be within the current user list.
            val item = _indexState.value.items[index]
            RetrofitManager.apiService.setCallSet(SetCallSet(mode, item.userName, deviceId)).data()
            stopRepeatingAndNotifyUI()
            // 发布事件
            sendEvent(SaveResult.SaveSuccess)
            // 更新 UI 状态
            _indexState.update { state ->
                state.copy(selectedIndex = index)
            }
            _selectionState.update { state ->
                val list = ArrayList(state.items)
                // The button's `userName` is set to the user's name, which is the form the lookup in
                // `loadSharedUsers` compares against.
                val updatedItem = list[mode - 1].copy(userName = item.userName, nickname = item.refName)
                list[mode - 1] = updatedItem
                state.copy(items = list)
            }
        }
    }

    fun sendEvent(event: SaveResult) {
        viewModelScope.launch {
            _saveEvents.emit(event)
        }
    }

    private fun loadCallSets(): SharedListState {
        httpTask {
            val bean = RetrofitManager.apiService.getCallSetList(GetCallSet(deviceId)).data()
            val items = bean.list.map {
                // Only button 2 is marked enabled, which matches the default `mode`.
                CallBtn(
                    btnNum = it.btnNum,
                    userName = it.userName,
                    nickname = it.nickname,
                    setEnable = it.btnNum == 2
                )
            }
            // 发布事件
            _selectionState.emit(SharedListState(items))
            // Runs only after the button list is emitted, because the shared-user lookup reads the
            // enabled button from it.
            loadSharedUsers()
        }

        // Returns an empty list at once. The buttons fetched by the launched task replace it
        // later.
        return SharedListState(emptyList())
    }

    private fun loadSharedUsers() {
        httpTask {
            val shared = RetrofitManager.apiService.getSharedDevices(SharedListRequest(deviceId)).data()
            // The admin entry comes first, so index 0 is the current user and is the fallback
            // selection.
            val items = listOf<SharedUserItem>(
                SharedUserItem(
                    refName = getString2(R.string.admin),
                    userName = sharedPrefsAccessor.userName,
                    userId = sharedPrefsAccessor.userId
                )
            ) + shared.shared_device_list.map {
                SharedUserItem(
                    refName = it.ref_name,
                    userName = it.user_name,
                    userId = it.user_id
                )
            }
            // This finds the user whose `userName` equals the enabled button's `userName`. If there
            // is no match or no enabled button, it selects 0. For example, with users [admin, A,
            // B] and the button holding B's name, it selects 2.
            val indexOfFirst = items.indexOfFirst { it.userName == _selectionState.value.items.find { it.setEnable }?.userName
            }.takeIf { it >= 0 }
                ?: 0
            // 发布事件
            _indexState.emit(CallListData(items, indexOfFirst))
        }
    }

    private fun createInitialSelection(): CallListData {
        return CallListData(emptyList(), 0)
    }

    override fun handleResult(result: Pair<Int, Boolean>) {
    }
}
