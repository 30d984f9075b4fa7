/*
 * Xiaomi push receiver whose only working callback is the registration result, which reports the
 * issued token to PushManager as the PushRom.MIUI token. The notification, command and
 * pass-through callbacks are empty.
 */
package com.prinero.ddpush.ThirdPartyPush.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.prinero.util.LogHelper;

import java.util.List;

import app.push2.PushManager;
import app.push2.PushRom;

/**
 * 小米消息推送监听器
 */
public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "itl-push-xiaomi";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // 方法用于接收透传的消息
    }

    /**
     * Only a register command is handled. A result code of 0 takes the first command argument as
     * the token; with no arguments, null is logged and passed on. Any other code is only logged.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                LogHelper.logInfo(TAG, "获取到新Token: " + cmdArg1);
                PushManager.getInstance().setNewToken(PushRom.MIUI, cmdArg1);
            } else {
                LogHelper.logInfo(TAG, "获取Token失败: " + message.getResultCode());
            }

        }

    }
}
