/*
 * A view model that loads a device's call-button assignments and the users who can be assigned to
 * them, and saves a new assignment. Both state flows start empty and are filled by the task that
 * loadCallSets starts. That task emits the list and then calls loadSharedUsers, so the user
 * selection can be matched against the list. applyCallSet sends the chosen user for selectedButton
 * to the server and then patches both states locally.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.GetCallSet
import com.prinero.auvilink.mirelia.http.request.SetCallSet
import com.prinero.auvilink.mirelia.http.request.SharedListRequest
import com.prinero.auvilink.mirelia.ui.setting.BaseSetVM

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CallSetVM(private val deviceId: String) : BaseSetVM() {
    /**
     * Button number, counted from 1, that applyCallSet writes to; the default of 2 matches the
     * item that loadCallSets marks as selected.
     */
    var selectedButton: Int = 2

    private val _listState = MutableStateFlow(loadCallSets())
    val listState: StateFlow<CallSetListState> = _listState.asStateFlow()
    private val _selection = MutableStateFlow(initialSelection())
    val selection: StateFlow<CallSetSelection> = _selection.asStateFlow()
    private val _event = MutableSharedFlow<CallSetEvent>()
    val event: SharedFlow<CallSetEvent> = _event.asSharedFlow()

    /**
     * Returns an empty state at once; the fetched items are emitted later from inside the task
     * block.
     */
    private fun loadCallSets(): CallSetListState {
        runPendingTasks {
            val data = RetrofitManager.getApiService().getCallSetList(GetCallSet(deviceId)).data()
            val items = data.list.map {
                // Only the item for button 2 is marked selected, whatever selectedButton holds.
                CallSetItem(
                    button = it.btnNum,
                    userName = it.userName,
                    nickName = it.nickname,
                    isSelected = it.btnNum == 2
                )
            }

            _listState.emit(CallSetListState(items))

            // Runs after the emit because loadSharedUsers reads _listState.value to find the
            // selected item's user.
            loadSharedUsers()
        }
        return CallSetListState(emptyList())
    }

    private fun loadSharedUsers() {
        runPendingTasks {
            val sharedListResult = RetrofitManager.getApiService().getSharedDevices(SharedListRequest(deviceId)).data()
            val adminUser = SharedUser(getString(R.string.sys_user_admin), getPrefHelper().userName, getPrefHelper().userId)
            val sharedUsers = sharedListResult.shared_device_list.map {
                SharedUser(
                    it.ref_name, it.user_name, it.user_id
                )
            }
            // The admin is placed first, so the fallback index 0 below resolves to the admin
            // entry.
            val users = listOf(adminUser) + sharedUsers
            // User currently assigned to the selected call button, or the first user if none matches
            val selectedIndex = users.indexOfFirst { shareUser ->
                _listState.value.items.firstOrNull { it.isSelected }?.userName == shareUser.userName
            }.coerceAtLeast(0)

            _selection.emit(CallSetSelection(users, selectedIndex))
        }
    }

    private fun initialSelection() = CallSetSelection(emptyList(), 0)

    override fun processResult(result: Pair<Int, Int?>) {

    }

    fun postEvent(event: CallSetEvent) {
        launchBlock {
            _event.emit(event)
        }
    }

    fun applyCallSet(selectedCallIndex: Int) {
        runPendingTasks {
            // selectedCallIndex indexes the users list built in loadSharedUsers, where the admin
            // is at index 0.
            val user = _selection.value.users[selectedCallIndex]
            RetrofitManager.getApiService().setCallSet(SetCallSet(selectedButton, user.userName, deviceId)).data()
            hideLoading()
            postEvent(CallSetEvent.Saved)
            _selection.update { it.copy(selectedIndex = selectedCallIndex) }
            _listState.update {
                val list = ArrayList(it.items)
                // Treats the items as ordered by button number from 1, so button 2 updates
                // items[1].
                list[selectedButton - 1] = list[selectedButton - 1].copy(userName = user.userId, nickName = user.refName)
                it.copy(items = list)
            }
        }
    }

    companion object
}
