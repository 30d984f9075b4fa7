/*
 * vivo push receiver that hands each registration id to PushManager as the PushRom.OriginOS token
 * and logs the text of pass-through messages.
 */
package com.prinero.ddpush.ThirdPartyPush.vivo;

import android.content.Context;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.prinero.util.LogHelper;

import app.push2.PushManager;
import app.push2.PushRom;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String token) {
        LogHelper.logInfo("itl-push-vivo", " 获取到新的Token: " + token);
        PushManager.getInstance().setNewToken(PushRom.OriginOS, token);
    }

    /**
     * The base handling runs first; the message content is only logged.
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        super.onTransmissionMessage(context, message);
        LogHelper.logInfo("itl-push-vivo", "新的透传消息: " + message.getMessage());
    }
}
