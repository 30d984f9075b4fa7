/*
 * Keeps the list of users a device is shared with and runs share, unshare and load requests inside
 * launchHttp. Share and unshare each call ShareApi first, then update local state or signal the
 * UI, then notify the push server through PushHttpManager. sharedList starts empty, is replaced on
 * load and is filtered on unshare. resultFlow carries a true after a successful share call.
 */
package com.prinero.auvilink.mirelia.ui.account.share

import com.mirelia.model.SharedItemBean
import com.prinero.auvilink.mirelia.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import net.talvelix.pushv3.bean.PushShareReq
import net.talvelix.pushv3.bean.PushUnShareReq
import net.talvelix.pushv3.http.PushHttpManager

class ShareVM() : BaseViewModel() {


    /**
     * ShareApi is only built the first time api is read.
     */
    private val apiLazy = lazy { ShareApi() }
    private val api by apiLazy

    private val sharedListState = MutableStateFlow<List<SharedItemBean>>(emptyList())
    val sharedList = sharedListState.asStateFlow()

    /**
     * There is no replay, so a result emitted before the UI starts collecting is lost.
     */
    private val resultEvents = MutableSharedFlow<Boolean>()
    val resultFlow = resultEvents.asSharedFlow()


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
            // The response gives the recipient's user_id and pushserver_ip for the push call. If
            // share throws, neither the result event nor the push notification is reached.
            val res = api.share(deviceId, name, number, numberType)
            // This is emitted before the push call, so the UI reports success even if the push
            // notification then fails.
            resultEvents.emit(true)
            PushHttpManager.shareDevice(
                devicePushIp, PushShareReq(
                    to_id = res.user_id,
                    push_ip = res.pushserver_ip,
                    device = deviceId,
                    name = deviceName,
                    type = deviceType,
                )
            )
        }
    }

    fun unshareDevice(deviceId: String, userId: String, pushIp: String) {
        launchHttp {
            api.unshare(deviceId, userId)
            // The list is filtered locally instead of reloaded, and every row for that user is
            // dropped. For example, [A, B, A] minus A gives [B].
            sharedListState.emit(sharedListState.value.filter { it.user_id != userId })
            PushHttpManager.unShareDevice(
                pushIp, PushUnShareReq(
                    to_id = userId,
                    device = deviceId,

                    )
            )
        }
    }


    fun loadSharedDevices(deviceId: String) {
        launchHttp {
            val res = api.getSharedDevices(deviceId);
            sharedListState.emit(res.shared_device_list)
        }
    }
}
