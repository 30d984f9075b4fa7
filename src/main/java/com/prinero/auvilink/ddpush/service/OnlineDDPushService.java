/*
 * Receives push messages from the DDPush base service and turns them into system notifications,
 * toasts, a full-screen call activity and EventBus broadcasts. onEventMessage dispatches on the
 * message's cmd and, for cmd 17, on its eventId. Before anything else, each cmd-17 message raises
 * a per-device counter kept in the "eventNum" database through queryEventNum and saveEventNum.
 * Call-type events go to startBellCall, which wakes the screen, unless a play page, a settings
 * page or a phone call is active; in that case scheduleCancel shows a toast on the main thread.
 * The static ringingCalls and cancelledCalls maps hold short comma-separated msgId lists per
 * device, so repeated call or cancel pushes are dropped.
 */
package com.prinero.auvilink.ddpush.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.common.NotificationChannelHelper;
import app.common.PushIdManager;
import app.common.ToastUtil;

import app.event.EventMessage;
import app.push.PushTask;
import app.push3.PushClient2;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.BellCallActivity;
import com.prinero.auvilink.activity.BirdPlayActivity;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.ddpush.DDPushService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.map.HashedMap;

import db.DbManager;
import db.QueryBuilder;
import db.WhereBuilder;
import db.DbException;
import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;
import stack.ActivityStack;
import app.token.TokenCodec;
import helper.CallStateListener;
import helper.NotificationTextHelper;
import com.prinero.util.LogHelper;

public class OnlineDDPushService extends DDPushService {

    /**
     * Created in onCreate in every case, but registered with the telephony service only when
     * READ_PHONE_STATE is granted. Its isInCall result decides whether an incoming call event may
     * open the call screen.
     */
    private CallStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Looked up lazily by the three show*Notification methods on first use and then reused by all
     * of them.
     */
    NotificationManager notificationManager;
    /**
     * Static, so it is shared by every instance of this service. It maps a deviceId to a
     * comma-separated string of recent video-call msgIds. The string starts with a comma after the
     * first insert; for example, "" becomes ",a".
     */
    private static final Map ringingCalls = new HashedMap();
    /**
     * Same layout as ringingCalls, but it records the msgIds of call-cancel events. Call events
     * also check it, so a call whose cancel arrived first is ignored.
     */
    private static final Map cancelledCalls = new HashedMap();
    /**
     * Created once by acquireWakeLock and kept for the life of the service.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Checked in onCreate through EasyPermissions before the call-state listener is registered.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Assigned in onCreate. onEventMessage and registerPushServers dereference it, so they rely on
     * onCreate having run first.
     */
    private SharedPrefHelper prefs;

    /**
     * Supplies ids for event and bird notifications, counting up from 0 so that each one gets its
     * own notification slot and PendingIntent. Alarm notifications use the fixed cmd value as
     * their id instead, so a newer alarm of the same cmd replaces the older one.
     */
    AtomicInteger notificationIdCounter = new AtomicInteger(0);

    /**
     * Opens the "eventNum" database and returns the stored count for this device. It returns 0
     * when no row exists or a DbException is thrown, so a first event for a device is counted from
     * 0.
     */
    private int queryEventNum(String deviceId) {
        DbManager db = DbManager.create(this, "eventNum");
        db.configAllowTransaction(true);
        db.configDebug(false);
        try {
            EventNumBean currentDeviceEventNum = (EventNumBean) db.findFirst(QueryBuilder.from(EventNumBean.class).where("deviceId", "=", deviceId));
            if (currentDeviceEventNum == null) {
                return 0;
            }
            return currentDeviceEventNum.getEventNum();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Wakes the screen first, then launches BellCallActivity with the message's event id, time,
     * device, type and msgId. The appPush extra marks the launch as coming from a push.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context, not
     * from an activity.
     */
    private void startBellCall(EventMessage eventMessage) {
        acquireWakeLock();
        Intent intent = new Intent(getBaseContext(), BellCallActivity.class);
        intent.putExtra("msgType", eventMessage.eventId);
        intent.putExtra("pushTime", eventMessage.eventTime);
        intent.putExtra("deviceId", eventMessage.deviceId);
        intent.putExtra("deviceType", eventMessage.deviceType);
        intent.putExtra("msgId", eventMessage.msgId);
        intent.putExtra("appPush", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the title as a short toast. The time argument is the timer tick passed on by
     * scheduleCancel.
     */
    private void cancelNotification(String title, Long time) {
        ToastUtil.showShort(getApplicationContext(), title);
    }

    /**
     * Wraps the deviceId in a Bundle on a TestEvent tagged with TagName and posts it on the
     * default EventBus. Subscribers tell the events apart by that tag.
     */
    private void postDeviceEvent(String deviceId, String TagName) {
        TestEvent event = new TestEvent(TagName);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * The zero-delay timer only moves the toast onto the Android main thread through observeOn,
     * because a Toast needs a Looper thread and push messages arrive on whatever thread the base
     * service uses.
     */
    private void scheduleCancel(String title) {
        Observable
                .timer(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(time -> cancelNotification(title, time))
                .subscribe();
    }

    /**
     * Replaces the device's row: it saves directly when no row exists, otherwise it deletes the
     * old row and then saves, so a device keeps a single counter row. Any exception is swallowed,
     * so a failed write leaves the previous count in place without notice.
     */
    private void saveEventNum(EventNumBean eventNumBean, String deviceId) {
        DbManager multiAlarmManager = DbManager.create(this, "eventNum");
        multiAlarmManager.configAllowTransaction(true);
        multiAlarmManager.configDebug(false);
        try {
            EventNumBean eventNumBeanFromDb = (EventNumBean) multiAlarmManager.findFirst(QueryBuilder.from(EventNumBean.class).where("deviceId", "=", deviceId));
            if (eventNumBeanFromDb == null) {
                multiAlarmManager.save(eventNumBean);
            } else {
                multiAlarmManager.delete(EventNumBean.class, WhereBuilder.create("deviceId", "==", deviceId));
                multiAlarmManager.save(eventNumBean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the screen on for an incoming call. ACQUIRE_CAUSES_WAKEUP lights the screen on
     * acquire, and ON_AFTER_RELEASE keeps it lit briefly after release. The lock is acquired only
     * when the screen is off, and it expires on its own after 3000 ms.
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "itl-" + "后台服务:");
            // Without reference counting, repeated acquires across several calls do not stack, so
            // one timeout or release always frees the lock.
            wakeLock.setReferenceCounted(false);
        }

        boolean screenOn = powerManager.isScreenOn();
        if (!screenOn) {
            wakeLock.acquire(3000);
            LogHelper.logInfo("itl-s", "收到通知 亮屏");
        }
    }

    @Override
    public void stopPush() {

    }

    @Override
    public void startPush() {

    }

    /**
     * Re-queues a registration intent for every known push server through registerPushServers.
     */
    @Override
    public void reconnectPush() {
        registerPushServers();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.logInfo("itl-udp-service", "onCreate:" + this.hashCode());

        // The listener exists even without the permission, so the isInCall checks in
        // onEventMessage never dereference null.
        phoneStateListener = new CallStateListener();
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            LogHelper.logInfo("itl-udp-service", "有权限 可以监听电话状态");
            // telephonyManager is set only on this branch, and onDestroy uses it being non-null as
            // the sign that the listener was registered.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            LogHelper.logInfo("itl-udp-service", "没有权限 无法监听电话状态");
        }

        prefs = SharedPrefHelper.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo("itl-udp-service", "onDestroy");
        // Unregisters the call-state listener with LISTEN_NONE, but only if onCreate registered
        // it.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {

        LogHelper.logInfo("itl-udp-service", this.hashCode() + "收到推送: " + eventMessage);

        // cmd values 113, 103, 104 and 105 all set the refresh flag in preferences, show an alarm
        // notification whose id equals the cmd, and broadcast a device event. cmd 114 shows an
        // event notification. cmd 17 carries device events and is split further by eventId. Any
        // other cmd is ignored.
        switch (eventMessage.cmd) {
            case 113:
                prefs.setRefresh(true);
                showAlarmNotification(113
                        , this.getResources().getString(R.string.not_share)
                        , this.getResources().getString(R.string.jpush_inform_device));
                postDeviceEvent(eventMessage.deviceId, "com.auvilink.sharetranstoyou");
                break;
            case 114: {
                // The title is built from a resource fetched by its raw numeric id, plus the
                // device id as the message.
                String title = this.getString(R.string.jpush_event) + this.getString(2131952412);
                String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                break;
            }
            case 103:
                prefs.setRefresh(true);
                showAlarmNotification(103, this.getResources().getString(R.string.friends_share_tips_t), this.getResources().getString(R.string.jpush_inform_device_authorized));
                postDeviceEvent(eventMessage.deviceId, "com.auvilink.sharetoyou");
                break;
            case 104:
                prefs.setRefresh(true);
                showAlarmNotification(104, this.getResources().getString(R.string.friends_share_tips_t), this.getResources().getString(R.string.jpush_inform_device_unAuthorized));
                //退出共享
                if (ActivityStack.isPlayPageOnTop(getApplicationContext())) {
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.play.unshare");
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.devicelist.unshare");
                } else {
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.devicelist.unshare");
                }
                break;
            case 105:
                prefs.setRefresh(true);
                showAlarmNotification(105, this.getString(R.string.jpush_device_add), this.getString(R.string.jpush_new_device_add));
                //添加你的设备
                if (ActivityStack.isPlayPageOnTop(getApplicationContext())) {
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.play.addyourdevice");
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.addyourdevice");
                } else {
                    postDeviceEvent(eventMessage.deviceId, "com.auvilink.addyourdevice");
                }
                break;
            case 17:

                // The counter rises for every cmd-17 message, before the gate below, so it also
                // counts events that show nothing. For example, a stored 4 becomes 5.
                EventNumBean eventNumBean = new EventNumBean();
                eventNumBean.setDeviceId(eventMessage.deviceId);
                int eventNumFromDb = queryEventNum(eventMessage.deviceId);
                eventNumBean.setEventNum(eventNumFromDb + 1);
                saveEventNum(eventNumBean, eventMessage.deviceId);

                // Events are acted on only when MainActivity is not registered in AppConst, or
                // when CameraManager already holds this device. Otherwise only the counter update
                // above takes effect.
                if (AppConst.getInstance().getActivity(MainActivity.class.getName()) == null
                        || CameraManager.getInstance().getCamera(eventMessage.deviceId) != null) {
                    switch (eventMessage.eventId) {
                        // eventId 1 and 11 share the call-screen path. Only eventId 11 first goes
                        // through the ignore-count check.
                        case 1:
                        case 11:
                            if (eventMessage.eventId == 11) {
                                // Once the stored bird-ignore count reaches 3, a plain bird
                                // notification is shown instead. The break leaves the eventId
                                // switch, so the call screen and the toast below are both skipped.
                                if (prefs.getBirdNeglect() >= 3) {  //鸟忽略了(3次)
                                    LogHelper.logInfo("itl-udp-service", "鸟推送已经忽略了三次 这波不弹框");
                                    String titleStr = this.getString(R.string.jpush_event) + this.getString(R.string.jpush_bird);
                                    String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                                    showBirdNotification(notificationIdCounter.getAndIncrement(), titleStr, msgStr
                                            , eventMessage.deviceId, eventMessage.eventTime);
                                    break;
                                }
                            }
                            // The call screen opens only when no play page, no phone call and no
                            // settings page is active. If any of them is, the event becomes a
                            // toast.
                            if (!ActivityStack.isPlayPageOnTop(getApplicationContext())
                                    && !phoneStateListener.isInCall()
                                    && !ActivityStack.isSettingPageOnTop(getApplicationContext())) { //非门铃界面  非系统通话界面 非设置界面
                                startBellCall(eventMessage);
                            } else {
                                // The toast text depends on the event: the doorbell text for
                                // eventId 1, the bird text for eventId 11.
                                String onCallOther = eventMessage.eventId == 1 ?
                                        this.getResources().getString(R.string.on_call_exhale) : this.getResources().getString(R.string.on_call_bird_exhale);
                                LogHelper.logInfo("itl-udp-service", "正在" + (eventMessage.eventId ==
                                        1 ? "门铃页面 或者 系统通话页面 或者设置页面" : "鸟叫"));
                                scheduleCancel(onCallOther);
                            }
                            break;
                        case 2:
                            // A positive value is shown as a percentage; for example, 15 gives the
                            // low-battery text followed by "15%". A value of 0 or below uses the
                            // alternative low-battery text with no number.
                            int batteryValue = eventMessage.eventValue;
                            String batteryTitle = this.getString(R.string.jpush_event)
                                    + (batteryValue > 0 ? this.getString(R.string.jpush_lowbattery) + batteryValue + "%" : this.getString(R.string.jpush_lowbattery_irrelevant));
                            String batteryMsgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), batteryTitle, batteryMsgStr, eventMessage.deviceId);
                            // Besides the notification, this posts NOW_DEVICE_IS_LOW_POWER with
                            // the deviceId, so pages that are listening can react to the low
                            // battery.
                            TestEvent testEvent = new TestEvent("NOW_DEVICE_IS_LOW_POWER");
                            Bundle bundle = new Bundle();
                            bundle.putString("deviceId", eventMessage.deviceId);
                            testEvent.set_bundle(bundle);
                            EventBus.getDefault().post(testEvent);
                            break;
                        case 3: {
                            String title = this.getString(R.string.jpush_event) + this.getString(2131953045);
                            String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                            break;
                        }
                        case 4: {
                            String title = this.getString(R.string.jpush_event) + this.getString(2131952173);
                            String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                            break;
                        }
                        case 5: {
                            String title = this.getString(R.string.jpush_event) + this.getString(2131954287);
                            String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                            break;
                        }
                        case 6: {
                            String title = this.getString(R.string.jpush_event) + this.getString(2131953895);
                            String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                            break;
                        }
                        case 7:
                            // getTexts derives two strings from eventValue and openNum. Element 0
                            // completes the title and element 1 replaces the deviceId in the
                            // message line.
                            String[] cardTexts = NotificationTextHelper.getTexts(getApplicationContext(), eventMessage.eventValue, eventMessage.openNum);
                            String cardTitle = this.getString(R.string.jpush_event) + cardTexts[0];
                            String cardMsgStr = this.getString(R.string.jpush_from) + cardTexts[1];
                            showEventNotification(notificationIdCounter.getAndIncrement(), cardTitle, cardMsgStr, eventMessage.deviceId);
                            break;
                        case 8:
                            // Same layout as case 7, but with the texts from getAltTexts.
                            String[] cardTexts2 = NotificationTextHelper.getAltTexts(getApplicationContext(), eventMessage.eventValue, eventMessage.openNum);
                            String cardTitle2 = this.getString(R.string.jpush_event) + cardTexts2[0];
                            String cardMsgStr2 = this.getString(R.string.jpush_from) + cardTexts2[1];
                            showEventNotification(notificationIdCounter.getAndIncrement(), cardTitle2, cardMsgStr2, eventMessage.deviceId);
                            break;
                        case 9:
                            LogHelper.logInfo("itl-n", "收到9" + eventMessage.deviceId);
                            // A fixed text that includes the event code; the message line adds the
                            // deviceId and a fixed remark.
                            String relayTitle = this.getString(R.string.jpush_event) + "中继器预留( 代码: 9 )";
                            String relayMsgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId + " (收到该消息说明设备异常 请联系开发人员)";
                            showEventNotification(notificationIdCounter.getAndIncrement(), relayTitle, relayMsgStr, eventMessage.deviceId);
                            break;
                        case 10: {
                            String title = this.getString(R.string.jpush_event) + this.getString(2131952174);
                            String msgStr = this.getString(R.string.jpush_from) + eventMessage.deviceId;
                            showEventNotification(notificationIdCounter.getAndIncrement(), title, msgStr, eventMessage.deviceId);
                            break;
                        }
                        case 13: {
                            // A missing entry is treated as an empty list, so the contains check
                            // below needs no null test.
                            String ringing = (String) ringingCalls.get(eventMessage.deviceId);
                            if (ringing == null) {
                                ringing = "";
                            }
                            // A msgId already recorded for this device means the call was already
                            // handled, so the duplicate is dropped.
                            if (ringing.contains(eventMessage.msgId)) {
                                LogHelper.logWarn("itl-udp-service", "重复的视频通话呼叫事件，不处理:" + eventMessage.msgId);
                                break;
                            }
                            String cancelled = (String) cancelledCalls.get(eventMessage.deviceId);
                            if (cancelled != null && cancelled.contains(eventMessage.msgId)) {
                                LogHelper.logWarn("itl-udp-service", "视频通话事件已取消，不处理:" + eventMessage.msgId);
                                break;
                            }
                            //否则去接听电话(跳转APP页面)
                            // keep only the most recent id once three or more are stored
                            String ringingIds = ringing.split(",").length >= 3 ? ringing.substring(ringing.lastIndexOf(",") + 1) : ringing;
                            ringingCalls.put(eventMessage.deviceId, ringingIds + "," + eventMessage.msgId);

                            // Same gate as eventIds 1 and 11. A call that cannot take the screen
                            // is reported only as a toast.
                            if (!ActivityStack.isPlayPageOnTop(getApplicationContext())
                                    && !phoneStateListener.isInCall()
                                    && !ActivityStack.isSettingPageOnTop(getApplicationContext())) { //非门铃界面  非系统通话界面 非设置界面
                                //startActivity
                                startBellCall(eventMessage);
                            } else {
                                LogHelper.logInfo("itl-udp-service", "正在播放页面 或者 系统通话页面 或者设置页面");
                                // The toast text is formatted with the calling deviceId.
                                String onCallOther = this.getResources().getString(R.string.call_you, eventMessage.deviceId);
                                scheduleCancel(onCallOther);
                            }
                            break;
                        }
                        case 14: {
                            // Records the cancelled msgId under the same duplicate and trimming
                            // rules as case 13. This lets a later call event with that msgId be
                            // ignored.
                            String curCancelled = (String) cancelledCalls.get(eventMessage.deviceId);
                            if (curCancelled == null) {
                                curCancelled = "";
                            }
                            if (curCancelled.contains(eventMessage.msgId)) {
                                LogHelper.logWarn("itl-udp-service", "重复的视频通话取消事件，不处理:" + eventMessage.msgId);
                                break;
                            }
                            String cancelledIds = curCancelled.split(",").length >= 3 ? curCancelled.substring(curCancelled.lastIndexOf(",") + 1) : curCancelled;
                            cancelledCalls.put(eventMessage.deviceId, cancelledIds + "," + eventMessage.msgId);

                            // Broadcasts the cancellation with the deviceId so that a call screen
                            // showing this device can react.
                            TestEvent cancelEvent = new TestEvent("com.auvilink.video_call_cancel");
                            Bundle cancelBundle = new Bundle();
                            cancelBundle.putString("deviceId", eventMessage.deviceId);
                            cancelEvent.set_bundle(cancelBundle);
                            EventBus.getDefault().post(cancelEvent);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventPush(Map<String, PushTask> tagMap) {
        // Hands the tag-to-task map to PushClient2 through its static setter, so the latest map
        // replaces any earlier one.
        PushClient2.setTagMap(tagMap);
    }

    /**
     * Sends one "add push" intent per server address back to this service class. Each intent
     * carries the encoded push id, the userId and the login time. Registration stops early when no
     * default server address is stored. The userId must parse as an int; otherwise parseInt throws
     * NumberFormatException.
     */
    protected void registerPushServers() {
        Set<String> serverIPs = prefs.getPushIps();
        String defaultServerIP = prefs.getPushIp();
        int userId = Integer.parseInt(prefs.getUserId());
        if (TextUtils.isEmpty(defaultServerIP)) {
            return;
        }
        // Starts as an empty array, so if encoding the push id throws, the intents still go out
        // with an empty UUID.
        byte uuid[] = new byte[0];
        try {
            uuid = TokenCodec.encode(PushIdManager.getPushId(prefs, getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds the default address to the stored set, so it is registered along with the others.
        serverIPs.add(defaultServerIP);
        if (serverIPs.size() == 0) {
            Intent intent = new Intent("com.prinero.ddpush.service.add.push");
            intent.putExtra("PUSH_IP", defaultServerIP);
            intent.putExtra("UUID", uuid);
            intent.putExtra("startTime", prefs.getLoginTime());
            enqueueService(this, OnlineDDPushService.class, intent);
        } else {
            for (String serverIP : serverIPs) {
                Intent intent = new Intent("com.prinero.ddpush.service.add.push");
                intent.putExtra("PUSH_IP", serverIP);
                intent.putExtra("UUID", uuid);
                intent.putExtra("userId", userId);
                intent.putExtra("startTime", prefs.getLoginTime());
                enqueueService(this, OnlineDDPushService.class, intent);
            }
        }
    }

    /**
     * Does nothing unless AppConst.logEnabled is set. A tap opens BirdPlayActivity for the device
     * and event time. Using the notification id as the PendingIntent request code keeps each
     * notification's extras separate, FLAG_UPDATE_CURRENT refreshes the extras when an id is
     * reused, and FLAG_IMMUTABLE satisfies Android 12's rule that every PendingIntent declares its
     * mutability.
     */
    public void showBirdNotification(int id, String title, String msg, String deviceId, String eventTime) {
        if (AppConst.logEnabled) {
            Intent intent = new Intent(getApplicationContext(), BirdPlayActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("pushTime", eventTime);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Uses the bird channel, so the user can control these notifications apart from alarm
            // notifications.
            Notification.Builder builder = NotificationChannelHelper.createNotificationBuilder(this, "a_device_bell_bird_0");
            builder.setSmallIcon(R.drawable.push_icon)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }

    /**
     * Always posts the event-count change for the device, even when logEnabled is off and no
     * notification is shown. The notification itself opens EventListActivity for the device and
     * uses the same request-code and flag scheme as showBirdNotification.
     */
    public void showEventNotification(int id, String title, String msg, String deviceId) {

        TestEvent eventnumchange = new TestEvent("com.auvilink.action.event.event.num.change");
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        eventnumchange.set_bundle(bundle);
        EventBus.getDefault().post(eventnumchange);

        if (AppConst.logEnabled) {
            Intent intent = new Intent(getApplicationContext(), EventListActivity.class);
            intent.putExtra("deviceId", deviceId);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = NotificationChannelHelper.createNotificationBuilder(this, "a_device_alarm_0");
            builder.setSmallIcon(R.drawable.push_icon)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }

    //通知栏显示
    public void showAlarmNotification(int id, String title, String msg) {
        // Unlike the other two builders, this one sets no content intent, so tapping the
        // notification opens nothing. Because the caller passes the cmd as the id, a repeat of the
        // same cmd replaces the earlier notification.
        if (AppConst.logEnabled) {
            Notification.Builder builder = NotificationChannelHelper.createNotificationBuilder(this, "a_device_alarm_0");
            builder.setSmallIcon(R.drawable.push_icon)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true);
            Notification notification = builder.build();
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
        }
    }
}
