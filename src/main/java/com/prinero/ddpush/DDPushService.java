/*
 * Runs push-connection commands that arrive as intents through JobIntentService. The start,
 * reconnect and end actions hand off to the subclass hooks. The add, batch-add and remove actions
 * create or stop PushTask connections, which are kept in a static map keyed by server IP. Each new
 * task gets this service as its MessageListener. After an add or remove passes its input checks,
 * onEventPush receives the whole map. JobIntentService handles work items one after another on a
 * background thread.
 */
package com.prinero.ddpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.event.EventMessage;
import app.push.MessageListener;
import app.push.PushTask;

import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class DDPushService extends JobIntentService implements MessageListener {

    // 推送集合
    // Static: the service is destroyed whenever its work queue drains, while the tasks keep
    // running, so the next instance must still find them to remove them or skip their IPs.
    private static final Map<String, PushTask> pushClients = new HashMap<>();
    // 上下文
    private Context appContext;

    /**
     * Every call uses the fixed job id, which JobIntentService requires to stay the same for all
     * work sent to one service class; cls names the concrete subclass to run.
     */
    public static void enqueueService(Context context, Class<?> cls, Intent intent) {
        enqueueWork(context, cls, 1997, intent);
    }

    public abstract void startPush();

    public abstract void reconnectPush();

    public abstract void stopPush();

    public abstract void onEventPush(Map<String, PushTask> pushList);

    @Override
    public abstract void onEventMessage(EventMessage eventMessage);

    /**
     * Dispatches on the intent action string; any action not listed falls to the default branch
     * and is ignored.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();
        // 分任务执行
        switch (action) {
            case "com.prinero.ddpush.service.start":{
                if (appContext == null){
                    appContext = getApplicationContext();
                }
                startPush();
                break;
            }
            case "com.prinero.ddpush.service.reconnect.push":{
                reconnectPush();
                break;
            }
            case "com.prinero.ddpush.service.remove.push":{
                if (appContext == null){
                    appContext = getApplicationContext();
                }
                String serverIP = intent.getStringExtra("PUSH_IP");
                // An empty IP, or one with no task, returns before onEventPush, so a no-op remove
                // reports nothing.
                if (TextUtils.isEmpty(serverIP) || !pushClients.containsKey(serverIP)) return;
                try {
                    PushTask pushTask = pushClients.get(serverIP);
                    if (pushTask != null) {
                        // The listener is cleared before stop so the task is detached from this
                        // service first; if stop throws, the remove below is skipped and the entry
                        // stays, though onEventPush still runs.
                        pushTask.setListener(null);
                        pushTask.stop();
                    }
                    pushClients.remove(serverIP);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                onEventPush(pushClients);
                break;
            }
            case "com.prinero.ddpush.service.end":{
                stopPush();
                break;
            }
            case "com.prinero.ddpush.service.add.push":{
                if (appContext == null){
                    appContext = getApplicationContext();
                }
                String serverIP = intent.getStringExtra("PUSH_IP");
                if (TextUtils.isEmpty(serverIP)) return;
                // A missing startTime defaults to the moment this intent is handled.
                long startTime = intent.getLongExtra("startTime", System.currentTimeMillis());
                LogHelper.logInfo("itl-udp","添加推送到 messageClients 集合 (单个)" + serverIP);
                // An IP that already has a task is ignored entirely: no second connection and no
                // onEventPush call.
                if (!pushClients.containsKey(serverIP)){
                    byte[] uuidArray = intent.getByteArrayExtra("UUID");
                    int userId = intent.getIntExtra("userId", 0);
                    try {
                        // Each task uses the fixed values 1 and port 9966 and gets
                        // setMaxRetries(5); it is stored only if construction and start succeed,
                        // yet onEventPush runs either way.
                        PushTask pushTask = new PushTask(appContext, uuidArray, 1, serverIP, 9966, userId, startTime);
                        pushTask.setMaxRetries(5);
                        pushTask.start();
                        pushTask.setListener(this);
                        pushClients.put(serverIP, pushTask);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    onEventPush(pushClients);
                }
                break;
            }
            case "com.prinero.ddpush.service.add.push_list": {
                if (appContext == null){
                    appContext = getApplicationContext();
                }
                // UUID, userId and startTime are read once and shared by every IP in the list.
                ArrayList<String> ipList = intent.getStringArrayListExtra("PUSH_IP_S");
                if (ipList == null || ipList.size() == 0) return;
                byte[] uuidArray = intent.getByteArrayExtra("UUID");
                int userId = intent.getIntExtra("userId", 0);
                long startTime = intent.getLongExtra("startTime", System.currentTimeMillis());
                for (String serverIP : ipList) {
                    LogHelper.logInfo("itl-udp","添加推送到 messageClients 集合 (批量)" + serverIP);
                    // Each new task is put into the map before the next iteration, so an IP
                    // repeated within the same list is also skipped.
                    if (TextUtils.isEmpty(serverIP) || pushClients.containsKey(serverIP)) continue;
                    try {
                        PushTask pushTask = new PushTask(appContext, uuidArray, 1,
                                serverIP, 9966, userId, startTime);
                        pushTask.setMaxRetries(5);
                        pushTask.start();
                        pushTask.setListener(this);
                        pushClients.put(serverIP, pushTask);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // onEventPush fires once for the whole batch, then startPush runs even when no IP
                // was added.
                onEventPush(pushClients);
                startPush();
                break;
            }
            default:break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo("itl-udp","DDPushService onDestroy");
    }
}
