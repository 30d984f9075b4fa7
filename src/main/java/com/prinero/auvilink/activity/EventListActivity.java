/*
 * Routes an incoming event notification to the right page of MainActivity, then finishes itself.
 * onCreate first checks that the user is logged in. It then works out a device id and a message
 * type from the launching intent, trying a DeviceInfo extra, plain extras, Google-prefixed extras
 * and finally the data URI's query parameters, in that order. startTargetPage maps the message
 * type to a target page, either 0 for home or 1 for events. If the app has more than one task, it
 * rebuilds the stack. If the main page is alive, it posts an EventBus event. Otherwise it starts
 * MainActivity with the target page stored in static AppConst fields.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.StringUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventListActivity extends AppCompatActivity {

    private String deviceId;
    private LinearLayout contentLayout;
    /**
     * Stays at its default 0 when a DeviceInfo extra is present and is -1 when a source lacks it.
     * A value above 100 selects the home page; anything else selects the event page.
     */
    private int msgType;
    private DeviceInfo deviceInfo;

    private void startTargetPage() {
        int taskCount = getTaskCount(this);
        LogHelper.logDebug("EventListActivity", "checkMultiTask taskCount: " + taskCount);
        // With two or more tasks, all tasks but one are closed and MainActivity is started as the
        // root of a fresh task, so the routing below is skipped entirely.
        if (taskCount > 1) {
            clearOtherTasks(this);
            startActivityInNewStack();
            return;
        }
        int targetPage = 0;
        // Example: msgType 101 gives page 0 (home); 100, 0 or -1 give page 1 (events). The same
        // mapping is repeated in startActivityInNewStack.
        if (msgType > 100) {
            targetPage = 0;
        } else {
            targetPage = 1;
        }
        LogHelper.logDebug("EventListActivity", "startActivity normal: ");
        // When the main page already exists, the request goes to it over EventBus instead of
        // creating a second MainActivity.
        if (AdHelper.getInstance().isMainPageAlive()) {
            if (targetPage == 0) {
                EventBus.getDefault().post(new TestEvent("main.activity.eventGoHomeFragment"));
            } else if (targetPage == 1) {
                TestEvent event = new TestEvent("action_event_go_event_page");
                event.strArg = deviceId;
                EventBus.getDefault().post(event);
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // These static fields carry the target page and device id to MainActivity as shared
            // global state, so they are set before startActivity.
            AppConst.flowRateValue = targetPage;
            AppConst.processTag = deviceId;
            intent.putExtra("DEVICE_ID", deviceId);
            startActivity(intent);
        }

        // 跳转首页时刷新设备列表
        if (targetPage == 0) {
            EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        }
        // Runs on both branches, so this routing activity never stays in the back stack.
        finish();
    }

    private void clearOtherTasks(Context context) {
        LogHelper.logDebug("EventListActivity", "clearOtherTask: ");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null && appTasks.size() > 1) {
                // Finishes and removes every task in the list except the one at index 1, index 0
                // included.
                for (int i = 0; i < appTasks.size(); i++) {
                    if (i == 1) {
                        continue;
                    }
                    appTasks.get(i).finishAndRemoveTask();
                }
            }
        }
    }

    private int getTaskCount(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                return appTasks.size();
            }
        }
        // A count of 0, when the service or task list is unavailable, falls through to the
        // single-task path in startTargetPage.
        return 0;
    }

    private void startActivityInNewStack() {
        LogHelper.logDebug("EventListActivity", "startActivityInStack1: ");
        Intent intent = new Intent(this, MainActivity.class);
        int targetPage = 0;
        if (msgType > 100) {
            targetPage = 0;
        } else {
            targetPage = 1;
        }
        AppConst.flowRateValue = targetPage;
        AppConst.processTag = deviceId;
        intent.putExtra("DEVICE_ID", deviceId);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity in a fresh task,
        // clearing whatever that task held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login check runs before setContentView; on failure the activity finishes and no
        // routing happens.
        if (!SharedPrefHelper.getInstance(getApplicationContext()).isLoggedIn()) {
            LogHelper.logWarn("EventListActivity", "登录已失效，退出呼叫页");
            ToastUtil.showShortResource(AppConst.getInstance(), R.string.main_page_login_expire);
            this.finish();
            return;
        }
        setContentView(R.layout.activity_event_list);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        // In this branch msgType is never read from the intent, so it stays 0 and startTargetPage
        // picks the event page.
        if (deviceInfo != null) {
            deviceId = deviceInfo.getStrUUID();
        } else {
            String msgTypeStr = "";
            // Any exception is swallowed and msgTypeStr keeps its initial value, so the int extra
            // below is used instead.
            try {
                msgTypeStr = getIntent().getStringExtra("msgType");
            } catch (Exception e) {
            }
            if (StringUtil.isEmpty(msgTypeStr)) {
                msgType = getIntent().getIntExtra("msgType", -1);
            } else {
                // A non-numeric string makes parseInt throw NumberFormatException, which is not
                // caught here.
                msgType = Integer.parseInt(msgTypeStr);
            }
            LogHelper.logInfo("EventListActivity", "应用内 Intent msgType 为：" + msgType);
            // deviceId has not been assigned in this branch, so this test always passes; it starts
            // the fallback chain.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getIntent().getStringExtra("deviceId");
            }
            // Once reached, this step overwrites any msgType read above, setting -1 when the
            // Google extra is missing.
            if (TextUtils.isEmpty(deviceId)) {
                // gcm 推送来的
                deviceId = getIntent().getStringExtra("deviceId_google");
                String msgTypeGoogle = getIntent().getStringExtra("msgType_google");
                if (StringUtil.isEmpty(msgTypeGoogle)) {
                    msgType = -1;
                } else {
                    msgType = Integer.parseInt(msgTypeGoogle);
                }
                LogHelper.logInfo("EventListActivity", "google Intent msgType 为：" + msgType);
            }
            Uri uri = getIntent().getData();
            // The URI is consulted only when no extra supplied a device id. The local String
            // msgType shadows the field, hence the explicit this.msgType.
            if (TextUtils.isEmpty(deviceId)) {
                if (uri != null) {
                    deviceId = uri.getQueryParameter("deviceId");
                    String msgType = uri.getQueryParameter("msgType");
                    if (StringUtil.isEmpty(msgType)) {
                        this.msgType = -1;
                    } else {
                        this.msgType = Integer.parseInt(msgType);
                    }
                }
                LogHelper.logInfo("EventListActivity", "Query Intent msgType 为：" + this.msgType);
            }
        }

        LogHelper.logInfo("EventListActivity", "最终获取到的 deviceId 为：" + deviceId + ", msgType:" + msgType);
        // Routing proceeds even if deviceId is still null after every fallback.
        startTargetPage();
    }

}
