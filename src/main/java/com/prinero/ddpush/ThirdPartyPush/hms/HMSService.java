/*
 * Huawei push callbacks that keep the PushRom.EMUI token in PushManager in step: a new token is
 * stored, and a token error asks PushManager to remove it.
 */
package com.prinero.ddpush.ThirdPartyPush.hms;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.prinero.util.LogHelper;

import app.push2.PushManager;
import app.push2.PushRom;

public class HMSService extends HmsMessageService {

    /**
     * Defers entirely to the base class; nothing is logged or forwarded here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogHelper.logInfo("itl-push-huawei", "获取到新的 华为推送 Token: " + token);
        PushManager.getInstance().setNewToken(PushRom.EMUI, token);
    }

    /**
     * Logs and prints the failure, then asks PushManager to drop its EMUI token.
     */
    @Override
    public void onTokenError(Exception exception) {
        super.onTokenError(exception);
        LogHelper.logError("itl-push-huawei", "华为推送 Token 获取异常: " + exception.getMessage());
        exception.printStackTrace();
        PushManager.getInstance().removeToken(PushRom.EMUI);
    }
}
