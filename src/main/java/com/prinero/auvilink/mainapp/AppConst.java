/*
 * Sets up the app process and keeps the app-wide state. onCreate sets up logging, preferences, the
 * event-bus subscription, foreground tracking, the push manager and the request area. It starts
 * the remaining SDKs only when the stored usage-agreement flag is nonzero. Other code registers
 * open screens through addActivity and removeActivity, and the exit and forced-logout paths empty
 * that list. Bus events on the main thread drive exit, forced logout and logout, and numbered
 * messages from the camera layer reach messageHandler, which turns them into bus events or
 * in-package broadcasts. Until initSdks sets agreed, only the exit event gets through.
 */
package com.prinero.auvilink.mainapp;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import account.AccountInfo;

import analytics.Analytics;

import app.codec.LocaleWrapper;
import app.codec.LoginSessionHelper;

import audio.AudioCodec;

import app.codec2.CodecUtil;

import com.tencent.bugly.crashreport.CrashReport;
import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils;
import com.prinero.auvilink.mirelia.helper.UuidHelper;
import com.prinero.auvilink.mirelia.push.Push3Manager;
import com.prinero.auvilink.mirelia.ui.UserLoginActivity;
import com.prinero.auvilink.mirelia.ui.debug.TestCmd;
import com.prinero.auvilink.mirelia.ui.play.PlayDurationHelper;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceDbManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import common.ContextHolder;
import app.common.ToastUtil;

import app.config.AppConfig2;
import app.config.ForegroundLifecycleCallbacks;

import app.gallery.RecordingMover;

import logupload.LogUploadHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import net.talvelix.pushv3.http.PushHttpManager;
import net.talvelix.pushv3.webs.CompletionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p2p.voicesdk.p2pvoicesdk;

import net.RomHelper;

import app.state2.SessionState;

public class AppConst extends Application  {

    public static boolean logEnabled = true;
    /**
     * Set to the running application at the start of onCreate.
     */
    public static AppConst instance;
    public String info = "";
    public static int flowRateValue = 0;
    public static String processTag = "";
    public static boolean hardwareDecodeForced = false;
    public static int hardwareDecodeDelay = 0;
    /** No screen of the app is started (set by ForegroundLifecycleCallbacks). */
    public static boolean isInBackground = false;
    public static boolean lowWakeUpStopped = false;

    public SharedPrefHelper prefs;

    /**
     * Ordered oldest first, so the last element is the top screen; entries arrive only through
     * addActivity and leave by class name or when the list is cleared.
     */
    private final List<Activity> activityStack = new ArrayList<>();
    private Push3Manager pushManager;
    public static boolean pushReady = false;
    /**
     * Time in milliseconds of the last clear or refused clear; clearActivityStack uses it to
     * ignore calls within 5000 ms of each other.
     */
    private long lastClearTime = 0;
    private boolean initialized = false;

    /**
     * Becomes true only in initSdks, and gates both the event subscriber and messageHandler.
     */
    private boolean agreed;
    /**
     * Both objects are created once and reused for every flow-rate message, so each post carries
     * the same event whose bundle has the latest rate written over the old one.
     */
    private static TestEvent flowEvent;
    private static Bundle flowBundle;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before onCreate touches any class that may
        // live in them.
        MultiDex.install(base);
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static AppConst getInstance() {
        // Before onCreate has run this creates a plain instance with new, which has gone through
        // neither attachBaseContext nor onCreate.
        if (instance == null) {
            instance = new AppConst();
        }
        return instance;
    }

    private static String readProcessName(int pid) {
        BufferedReader cmdlineReader = null;
        String processName = null;
        try {
            // cmdline holds the arguments separated by NUL characters; readLine stops only at a
            // newline, and trim strips the trailing NULs because it removes every character up to
            // U+0020.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            // Any failure, including a missing proc entry, is printed and leaves processName null.
            throwable.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return processName;
    }

    public void initSdkHelper() {
        DebugSettings.INSTANCE.refresh();
    }

    private void initRequestConfig() {
        // A stored area code of zero or less counts as unset: the Google flavor gets 2 and others
        // get 1, while a positive stored code is kept. It runs before setAreaUrl so a code is
        // always stored by then.
        if (prefs.getUserAreaCode() <= 0) {
            if (BuildFlavor.isGoogleFlavor()) {
                prefs.setUserAreaCode(2);
            } else {
                prefs.setUserAreaCode(1);
            }
        }
        RequestMaker.getInstance().setAreaUrl(this);
    }

    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setDeviceModel(Build.BRAND + Build.MODEL);
        strategy.setAppChannel(BuildFlavor.getFlavor());
        strategy.setAppVersion("26.03.11");
        strategy.setAppPackageName("com.prinero.auvilink.mirelia");
        String pName = readProcessName(android.os.Process.myPid());
        //设置是否为上报进程
        strategy.setUploadProcess(pName == null || pName.equals("com.prinero.auvilink.mirelia"));
        strategy.setCrashHandleCallback(this.crashCallback);
        CrashReport.putUserData(this, "userName", prefs.getUserName());
        // The debug flag of the crash reporter follows the test-environment setting refreshed
        // earlier in initSdkHelper.
        CrashReport.initCrashReport(this, "6b2b8f2b00", DebugSettings.INSTANCE.isTestEnvActive(), strategy);
    }

    private void initOptionalModule() {
        // Analytics starts only in official builds.
        if (PackageVersionUtils.isOfficialVersion(this)) {
            Analytics.INSTANCE.init(getApplicationContext());
        }
    }

    private void initDeviceServices() {
        // Runs on a worker thread started by initSdks, so it must not depend on being on the main
        // thread.
        DeviceDbManager.init(this);
        PlayDurationHelper.INSTANCE.initStatistics(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance and getAppContext return this object during the rest of
        // the setup.
        instance = this;
        // The callback passed to LogHelper routes log-upload requests to initLogUpload.
        LogHelper.init(this, true, callback -> initLogUpload(callback));
        LogHelper.logInfo("itl-app", "Application 启动:" + android.os.Process.myPid());

        // prefs must exist before the lifecycle callbacks, the request config and the agreement
        // check below, which all read it.
        prefs = SharedPrefHelper.getInstance(this);
        initSdkHelper();
        // Registration happens before anything can post to the bus, so no early event is lost to
        // this subscriber.
        EventBus.getDefault().register(this);

        registerActivityLifecycleCallbacks(
                new ForegroundLifecycleCallbacks(prefs)
        );
        pushManager = new Push3Manager(this);

        initRequestConfig();

        // With no recorded agreement nothing else starts; agreed stays false and events and
        // handler messages are dropped until initSdks is called elsewhere.
        if (prefs.getAcceptUse() == 0) {
            LogHelper.logInfo("itl-app", "用户未授权 使用协议");
        } else {
            LogHelper.logInfo("itl-app", "用户已授权 使用协议");
            prefs.setType("phone");
            initSdks();
            initSdkOnce();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Exit is checked before the agreement gate so it works at any time; System.exit ends the
        // process even when clearActivityStack declines to finish the screens.
        if (event.get_string().equals("com.auvilink.exit_app")) {
            LogHelper.logInfo("itl-app", "处理app退出。");
            clearActivityStack();
            System.exit(0);
        }

        if (!agreed) {
            LogHelper.logInfo("itl-app", "用户还没同意协议 但是收到了Event事件" + "\tevent: " + event.get_string());
            return;
        }

        if (event.get_string().equals("com.auvilink.another.login")) {
            // getString can return null if the key is absent; TextUtils.isEmpty treats null as
            // empty, so no toast is shown then.
            Bundle bundle = event.get_bundle();
            String msg = "";
            int type = 0;
            if (bundle != null) {
                msg = bundle.getString("errorInfo");
                type = bundle.getInt("errorType");
            }
            LogHelper.logInfo("itl-app", "密码错误 或者被挤下线\u3000" + "type: " + type + ", msg:" + msg);
            // Type 1 is ignored while the login screen is on top; any other type is handled even
            // there.
            if (type == 1 && isTopActivity("com.prinero.auvilink.mirelia.ui.UserLoginActivity")) {
                LogHelper.logInfo("itl-app", "push login invalid 当前在登录页，不处理。");
                return;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShortText(getApplicationContext(), msg);
            }
            resetPushSession();
            // The session is torn down before the stack is cleared and the login screen started.
            kickToLogin();
        }
        if (event.get_string().equals("com.auvilink.logout")) {
            LogHelper.logInfo("itl-app", "退出登录。");
            kickToLogin();
        }
    }

    private void resetPushSession() {
        // Cameras are cleared and the push logout is requested asynchronously; the callback only
        // logs the success and total counts.
        CameraManager.getInstance().clearAllCamerasAsync();
        PushHttpManager.INSTANCE.logout(new CompletionCallback() {
            @Override
            public void onComplete(int success, int total) {
                LogHelper.logInfo("itl-app", "push3退出登录成功: " + success + "\t总数: " + total);
            }
        });
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every notification of the app is removed, since they belong to the old session.
            notificationManager.cancelAll();
        }
        LoginSessionHelper.clearSession(this);
        SessionState.getInstance().reset();
    }

    private void kickToLogin() {
        // The stack is cleared before the login check, so it is empty unless the clear was refused
        // by the 5000 ms gate or because login was already on top.
        clearActivityStack();
        prefs.setLogin(false);
        if (isTopActivity("com.prinero.auvilink.mirelia.ui.UserLoginActivity")) {
            LogHelper.logInfo("itloser.info-appl", "当前在登录页，不处理。");
            return;
        }
        LogHelper.logInfo("itl-login", "收到被挤下线的消息 重新进入登录页");
        Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
        // NEW_TASK is needed to start a screen from the application context, and CLEAR_TASK, which
        // only works together with NEW_TASK, removes the old task so the login screen is the only
        // one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public boolean isTopActivity(String className) {
        Activity act = getTopActivity();
        if (act == null) {
            return false;
        }
        // Compares fully qualified class names; an empty stack gives false.
        return act.getClass().getName().equals(className);
    }

    /**
     * onLowMemory is called when the overall system is running low on memory.
     */
    @Override
    public void onLowMemory() {
        LogHelper.logInfo("itl-app", "Application 内存低");
        super.onLowMemory();
    }

    /**
     * Called when the system asks the application to trim memory; the level tells how tight memory is.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogHelper.logDebug("itl-app", "onTrimMemory: " + level);
    }

    public void removeActivity(Activity activity) {
        removeActivityByName(activity.getClass().getName());
    }

    public void removeActivityByName(String className) {
        // Scans from the end, so only the most recently added screen of that class is removed; if
        // none matches, nothing changes.
        ListIterator<Activity> it = activityStack.listIterator(activityStack.size());
        while (it.hasPrevious()) {
            Activity activity = it.previous();
            if (activity.getClass().getName().equals(className)) {
                it.remove();
                break;
            }
        }
    }

    public void clearActivityStack() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            LogHelper.logInfo("itl-app", "Activity：" + activity.getClass().getName());
        }

        // A refused call also moves lastClearTime, so calls spaced under 5000 ms apart keep being
        // refused. For example, a clear at 0 and a call at 3000 is refused and stores 3000; a call
        // at 7000 is refused since 3000+5000 > 7000; a call at 8500 goes ahead.
        if (lastClearTime + 5000 > System.currentTimeMillis()) {
            LogHelper.logInfo("itl-app", "频繁清空栈，不处理。");
            lastClearTime = System.currentTimeMillis();
            return;
        }
        // When login is on top nothing is finished and lastClearTime is left unchanged.
        if (isTopActivity("com.prinero.auvilink.mirelia.ui.UserLoginActivity")) {
            LogHelper.logInfo("itl-app", "当前在登录页，不处理。");
            return;
        }

        LogHelper.logInfo("itl-app", "清空了一次栈。");
        // Each screen is asked to finish before the list is emptied, so the list no longer holds
        // them even before they are destroyed.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
        lastClearTime = System.currentTimeMillis();
    }

    public Activity getTopActivity() {
        int count = activityStack.size();
        if (count == 0) {
            return null;
        }
        return activityStack.get(count - 1);
    }

    public Activity getActivity(String className) {
        // Returns the oldest match, whereas removeActivityByName removes the newest.
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void initSdkOnce() {
        // The flag makes the ad helper start at most once per process, however often this is
        // called.
        if (!initialized) {
            initialized = true;
            AdHelper.getInstance().init(this);
        }
    }

    public void setUserInfo(String userId, String password, String token) {
        // Null values become empty strings before they reach AccountInfo.
        if (password == null) {
            password = "";
        }
        if (token == null) {
            token = "";
        }
        AccountInfo.setUserId(userId == null ? "" : userId);
        AccountInfo.setPassword(password);
        AccountInfo.setToken(token);
    }

    public void initSdks() {
        LogHelper.logInfo("itl-app", "正在初始化SDK");
        ContextHolder.init(this.getApplicationContext());
        // Opening the gate first means events and handler messages are accepted from here on, even
        // while the rest of this method is still running.
        agreed = true;
        new Thread(() -> initDeviceServices()).start();

        initCrashReport();

        // Hardware decoding keeps the user's stored choice only when the system decodes 1080p;
        // otherwise it is switched off, and the 2K support and version values are read only in the
        // supported case.
        if (CodecUtil.is1080pSupported()) {
            LogHelper.logInfo("itl-硬", "当前系统支持硬解码");
            AppConfig2.debugEnabled = prefs.isMediaCoder();
            LogHelper.logInfo("itl-硬", "SP保存 用户 是否开启硬解码：" + AppConfig2.debugEnabled);
            LogHelper.logInfo("itl-硬", "SP保存 用户 是否开启硬解码延迟：" + AppConfig2.retryLimit);

            AppConfig2.supports2k = CodecUtil.is2kSupported();
            AppConfig2.versionCode = CodecUtil.getVersion();
            LogHelper.logInfo("itl-硬", "是否强制软解码：" + AppConfig2.forceSoftDecode + ", 硬编yuv格式:" + AppConfig2.versionCode);
        } else {
            LogHelper.logInfo("itl-硬", "当前系统不支持硬解码");
            AppConfig2.debugEnabled = false;
        }

        RecordingMover.getInstance().init(this.getApplicationContext());
        // Account data comes from the stored login, so a fresh install passes empty strings.
        setUserInfo(prefs.getUserId(), prefs.getPassword(), prefs.getLoginToken());

        // The camera layer gets messageHandler, which is how its numbered messages reach the
        // switch in handleMessage.
        CameraManager.getInstance().init(AppConst.this.messageHandler, this);
        p2pvoicesdk.Init("p2pvoice.yjcam", 16000, 100, 128);
        AudioCodec.init(this);

        initOptionalModule();
        TestCmd.INSTANCE.updateReceiver(getInstance());
        UuidHelper.INSTANCE.init(this);
    }

    public void initPush3() {

        String languageTag = getLanguageTag();

        String userId = prefs.getUserId();
        String token = prefs.getLoginToken();
        int platform = RomHelper.INSTANCE.getRomType(this);
        String deviceToken = prefs.getThirdPartyToken();
        String ip = prefs.getPushIp();
        // Both user id and token are required; without them no connection is made and only an
        // error is logged.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            LogHelper.logError("itl-app", "initPush3 error: login info is empty");
            return;
        }
        // The language tag is built before the check above, so it is computed even when the method
        // returns early.
        pushManager.connect(userId, token, platform, deviceToken, languageTag, prefs.getLoginTime(), ip);
    }

    public String getLanguageTag() {
        Locale appLocale = LocaleWrapper.getAppLocale();
        String lang = appLocale.getLanguage();
        String script = appLocale.getScript();
        String region = appLocale.getCountry();
        String languageTag = appLocale.toLanguageTag();

        // Chinese locales without a script get one from the region: CN maps to Hans, any other
        // region to Hant. For example, zh_TW gives "zh-Hant-TW" and zh_CN gives "zh-Hans-CN"; a
        // locale that already has a script keeps toLanguageTag().
        if (TextUtils.isEmpty(script) && lang.equals("zh")) {
            script = region.equals("CN") ? "Hans" : "Hant";
            languageTag = lang + "-" + script + "-" + region;
            LogHelper.logError("itl-app", "script is empty, use script: " + script);
        }
        LogHelper.logDebug("itl-app", "getLanguage: " + lang + ", script: " + script + ", country: " + region + ", tag:" + languageTag);

        return languageTag;
    }

    public int getLanguageIndex() {
        String tag = getLanguageTag();
        // The match is on the start of the tag, its language code. Only a tag that starts with one
        // of these codes gets its own index; anything else gets 1.
        if (tag.startsWith("zh")) {
            return 0;
        } else if (tag.startsWith("en")) {
            return 1;
        } else if (tag.startsWith("es")) {
            return 2;
        } else if (tag.startsWith("ja")) {
            return 3;
        }
        return 1; // 默认为英语
    }

    public String getCurrentLanguage() {
        return getLanguageTag();
    }

    /** The language of the app's locale, e.g. "zh" or "en". */
    public String getLanguage() {
        return LocaleWrapper.getAppLocale().getLanguage();
    }

    /** The build's distribution channel. */
    public String getAppChannel() {
        return BuildFlavor.getFlavor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.logDebug("itl-app", "onConfigurationChanged: " + newConfig.getLocales());
        // District data is reloaded on every configuration change, including a locale change, so
        // it follows the new language.
        DistrictHelper.INSTANCE.loadDistricts(this);
    }

    /**
     * Created while the application object is being constructed on the main thread, so the handler
     * is bound to the main looper.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!agreed) {
                LogHelper.logInfo("itl-app", "用户还没同意协议 但是收到了Handler消息" + "\twhat: " + msg.what);
                return;
            }

            switch (msg.what) {
                case 1022:
                    // Only the message code matters here: the broadcast carries no payload.
                    byte[] btbuffer = (byte[]) msg.obj;
                    Intent mintent = new Intent("com.buffer");
                    // setPackage limits each broadcast to receivers inside this app.
                    mintent.setPackage(getPackageName());
                    sendBroadcast(mintent);
                    break;
                case 1010:
                    if (flowEvent == null) {
                        flowEvent = new TestEvent("com.auvilink.flow.rate");
                    }
                    if (flowBundle == null) {
                        flowBundle = new Bundle();
                    }

                    // msg.obj must be an Integer here; any other type throws ClassCastException.
                    int rate = (int) msg.obj;
                    flowBundle.putInt("flowRate", rate);
                    flowEvent.set_bundle(flowBundle);

                    EventBus.getDefault().post(flowEvent);
                    break;
                case 1009:
                    // msg.obj must be a NearbyDeviceBean; its uid and ip are copied into a new
                    // event for every message.
                    NearbyDeviceBean nearbyDevice = (NearbyDeviceBean) msg.obj;
                    TestEvent event = new TestEvent("com.auvilink.nearby.device");
                    Bundle bundleNearby = new Bundle();
                    bundleNearby.putString("nearbyUid", nearbyDevice.getDeviceUid());
                    bundleNearby.putString("nearbyIp", nearbyDevice.getDeviceIp());

                    event.set_bundle(bundleNearby);

                    EventBus.getDefault().post(event);
                    break;
                default:
                    Intent intent = new Intent("com.auvilink.responsemsg");
                    intent.setPackage(getPackageName());
                    intent.putExtra("msgType", msg.what);
                    // msg.obj must print as an integer, either an Integer or a numeric string;
                    // anything else throws NumberFormatException. The deviceId is null when the
                    // sender set no such key.
                    intent.putExtra("msgResponse", Integer.parseInt(String.valueOf(msg.obj)));
                    Bundle mybundle = msg.getData();
                    String deviceId = mybundle.getString("deviceId");
                    intent.putExtra("deviceId", deviceId);
                    sendBroadcast(intent);
                    break;
            }
            // Drops any still-queued messages with the same code, so a burst of one kind collapses
            // into the one just handled.
            this.removeMessages(msg.what);
        }

        public String toString() {
            return super.toString();
        }
    };

    private final CrashReport.CrashHandleCallback crashCallback
            = new CrashReport.CrashHandleCallback() {
        //记录上报之前的操作
        public synchronized Map<String, String> onCrashHandleStart(
                int crashType,
                String errorType,
                String errorMessage,
                String errorStack) {
            // The crash details go to the app's own log before the reporter uploads; the base
            // implementation's map is returned unchanged.
            LogHelper.logCrash(crashType, errorType, errorMessage, errorStack);
            return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
        }
    };

    private void initLogUpload(LogHelper.BoolCallback callback) {
        // Adapts the Kotlin lambda, which must return Unit, to the BoolCallback given by
        // LogHelper, passing the upload result straight through.
        LogUploadHelper.INSTANCE.uploadLogs(result -> {
            callback.onToggle(result);
            return Unit.INSTANCE;
        }, this);
    }
}
