/*
 * Receives Honor push callbacks. Incoming data messages are only logged, while each new token is
 * logged and handed to PushManager tagged as HONOR for registration.
 */
package com.prinero.ddpush.ThirdPartyPush.honor

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.prinero.util.LogHelper
import app.push2.PushManager
import app.push2.PushRom

class MyHonorMsgService: HonorMessageService() {
    companion object {
        private const val TAG = "MyHonorMsgService"
    }

    override fun onMessageReceived(msg: HonorPushDataMsg) {
        LogHelper.logInfo(TAG, "onMessageReceived :$msg ")
    }

    override fun onNewToken(pushToken: String) {
        LogHelper.logInfo(TAG, "onNewToken :$pushToken ")
        PushManager.getInstance().setNewToken(PushRom.HONOR, pushToken)
    }
}
