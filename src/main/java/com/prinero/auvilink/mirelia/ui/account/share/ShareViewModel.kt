/*
 * Handles sharing a device with other users, keeping the current share list in one StateFlow. Each
 * public method runs its work inside launchHttp, and each later step runs only after the
 * repository call before it returns. After sharing or unsharing, it notifies a push server through
 * PushHttpManager. Sharing reports its outcome through the one-shot shareResult flow and leaves
 * the list alone. Unsharing trims the list locally instead of reloading it.
 */
package com.prinero.auvilink.mirelia.ui.account.share

import com.mirelia.model.SharedItemBean
import com.prinero.auvilink.mirelia.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import net.talvelix.pushv3.bean.PushShareReq
import net.talvelix.pushv3.bean.PushUnShareReq
import net.talvelix.pushv3.http.PushHttpManager

class ShareViewModel : BaseViewModel() {

    private val repository by lazy { ShareRepository() }

    /**
     * Starts empty, so collectors get a list before the first load finishes; loadSharedDevices
     * replaces it whole and unshareDevice only shrinks it.
     */
    private val _sharedDevices = MutableStateFlow<List<SharedItemBean>>(emptyList())
    val sharedDevices: StateFlow<List<SharedItemBean>> = _sharedDevices.asStateFlow()

    /**
     * With no replay or buffer, emit waits for current collectors, and a value emitted while
     * nothing collects is lost, so the UI must be collecting before shareDevice runs.
     */
    private val _shareResult = MutableSharedFlow<Boolean>()
    val shareResult: SharedFlow<Boolean> = _shareResult.asSharedFlow()

    fun loadSharedDevices(deviceId: String) {
        launchHttp {
            val bean = repository.fetchSharedDevices(deviceId)
            // StateFlow skips values equal to the current one, so reloading an unchanged list does
            // not notify collectors again.
            _sharedDevices.emit(bean.shared_device_list)
        }
    }

    /**
     * deviceName, deviceType and devicePushIp go only to the push server; name, number and
     * numberType go only to the repository.
     */
    fun shareDevice(

        deviceId: String,
        deviceName: String,
        deviceType: String,
        devicePushIp: String,

        name: String,
        number: String,
        numberType: String
    ) {
        launchHttp {
            // The result supplies the user_id and pushserver_ip placed in the push request below,
            // which is sent to devicePushIp.
            val result = repository.share(deviceId, name, number, numberType)
            // Emitted before the push call, so success is already reported if that call fails; the
            // list is not refreshed here.
            _shareResult.emit(true)
            // Tell the device's push server about the new share
            PushHttpManager.shareDevice(
                devicePushIp,
                PushShareReq(
                    result.user_id,
                    result.pushserver_ip,
                    deviceId,
                    deviceName,
                    deviceType
                )
            )
        }
    }

    fun unshareDevice(
        deviceId: String,
        userId: String,
        pushIp: String
    ) {
        launchHttp {
            repository.unshare(deviceId, userId)
            // Drop the removed user from the current list
            val current = _sharedDevices.value.filter { it.user_id != userId }
            // Removes every entry with that user_id; for example, users A, B, A unshared for A
            // leave just B.
            _sharedDevices.emit(current)
            // Runs after the list update, so the list is already trimmed if this call fails.
            PushHttpManager.unShareDevice(
                pushIp,
                PushUnShareReq(
                    userId,
                    deviceId,
                )
            )
        }
    }

}
