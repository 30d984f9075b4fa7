/*
 * Firebase messaging callbacks that only log what arrives and pass each newly issued token to
 * PushManager under PushRom.Google.
 */
package com.prinero.ddpush.ThirdPartyPush.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinero.util.LogHelper;

import app.push2.PushManager;
import app.push2.PushRom;

public class FCMService extends FirebaseMessagingService {

    /**
     * Logs the data entry count and, when a notification payload is present, its title and body;
     * the message is not forwarded anywhere.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogHelper.logInfo("FCMService","收到透传消息: " + remoteMessage.getData().size());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            LogHelper.logInfo("FCMService","标题："+ notification.getTitle());
            LogHelper.logInfo("FCMService","内容："+ notification.getBody());

        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogHelper.logInfo("FCMService","获取到新Token："+ token);
        PushManager.getInstance().setNewToken(PushRom.Google, token);
    }

    /**
     * After the base handling, logs the failed message id together with the exception text.
     */
    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        LogHelper.logInfo("FCMService","异常："+ s + "| \t" + e.getMessage());
    }
}
