package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.common.CodecUtil;
import app.common.TimeUtil;
import com.prinero.auvilink.bean.Language;
import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyCloudStorageOpenState;
import com.prinero.auvilink.bean.MyDeviceVoiceSense;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyStatusIndicatorInfo;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVibrateAlarm;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVoiceLightAlarm;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import com.prinero.util.LogHelper;
import device.DeviceStateHolder;
import permission.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;

import p2ptran.sdk.p2ptransdk;

/**
 * Static accessors and invoke* methods let nested classes and callbacks reach this activity's
 * private fields and methods.
 */
public class EventSettingActivity extends BaseActivity implements
        PermissionHelper.PermissionCallbacks {

    private TextView whiteLightEnableText;
    private boolean isAlarmOn;
    WheelView hourWheel;
    private String channelNameInput;
    WheelView minuteWheel;
    private TextView whiteLightPlanText;
    private LatticeImageView latticeView;
    private DeviceStateHolder deviceConfig;
    private CheckBox enableCheckBox;
    private SeekBar sensitivitySeekBar;
    private DisplayMetrics displayMetrics;
    private TextView whiteLightSensityText;
    private byte[] settingsBytes;
    private TextView humanShapeText;
    boolean useRemoteNotify;
    private AlertDialog alertDialog;
    int retryCount;
    private WifiPollThread wifiPollThread;
    int lastIndex;
    private List scanResults;
    int channelIndex;
    private int focusedSlot;
    private int durationSeconds;
    private Timer retryTimer;
    int[] ledPattern;
    private TextView deviceNameText;
    int selectedIndex;
    String deviceName;
    private String deviceUid;
    private Timer countdownTimer;
    private TextView alarmTimeText;
    private SharedPrefHelper sharedPrefHelper;
    private TextView statusText2;
    private String channelRealName;
    private String deviceType;
    private TextView statusText;
    private byte[] deviceStatusBytes;
    private TextView countdownText;
    private TextView deviceNameLabel;
    private TextView errorText;
    private String deviceId;
    private TextView cameraNameText;
    private TextView durationText;
    private TextView bodySensitivityText;
    private TextView dormancyText;
    private TextView alarmZoneText;
    private TextView qualityText;
    private String deviceNickname;
    private LinearLayout backLayout;
    private SingleMotionScheduleDialog motionDialog;
    private TextView cloudStorageText;
    private int pollCounter = 0;
    private int countdownSeconds = 3;
    private boolean isPaused = false;
    private boolean hasSynced = false;
    private boolean isRefreshing = false;
    private int defaultTimeoutSeconds;
    private Handler uiHandler;
    List completedList;
    List pendingList;

    static String getDeviceNickname(EventSettingActivity activity) {
        return activity.deviceNickname;
    }

    static void invokeCheckWhiteLightEnable(EventSettingActivity activity) {
        activity.checkWhiteLightEnable();
    }

    private void refreshInstantMode() {
        // An empty mode counts as unknown. The code shows string 2131953269, re-queries, and posts
        // message 3 for 3 s later.
        if(!TextUtils.isEmpty(MyRecodeMode.Instant().getResult().mode)) {
            this.durationText.setText(MyRecodeMode.Instant().getResult().mode);
        } else {
            this.uiHandler.sendEmptyMessageDelayed(3, 3000L);
            this.durationText.setText(this.getResources().getString(2131953269));
            this.queryRecordMode();
        }
    }

    /**
     * The payload is a short 0, the mode byte and a 0 byte, 4 bytes in all. The same layout is
     * used for the vibrate, voice-light, voice-sense and body-sensity commands.
     */
    private void sendStatusIndicatorCommand(int mode) {
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte((byte) mode);
        packetWriter.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2098, 100, packetWriter.data, packetWriter.position);

        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }

        // The cached status is set to -1 before refreshIndicatorStatus runs. This sends the
        // refresh down the re-query branch instead of showing the state from before this change.
        MyStatusIndicatorInfo.Instance().setResult(-1);
        refreshIndicatorStatus();
        EventSettingActivity.this.statusText2.setText(EventSettingActivity.this.getString(2131953269));
    }

    static WifiPollThread getWifiPollThread(EventSettingActivity activity) {
        return activity.wifiPollThread;
    }

    static void invokeCheckWhiteLightPlan(EventSettingActivity activity) {
        activity.checkWhiteLightPlan();
    }

    private void refreshDormancyStatus() {
        // Devices of type "0" do not report a dormancy mode and are only logged.
        if(EventSettingActivity.this.deviceType.equals("0")) {
            LogHelper.logInfo("itl-e", "当前设备不支持 只有低功耗设备可以获取休眠模式");
        } else {
            int result = MyDormancyItem.Instant().getResult().result;
            // A result of -1 means unknown. It triggers requestReset and message 26 after 3 s. A
            // result of 0 and any other value map to two different labels.
            if(result == -1) {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                DeviceCommands.requestReset(EventSettingActivity.this.deviceId);
                EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(26, 3000L);
            } else if(result == 0) {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131954150));
            } else {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131954149));
            }

        }
    }

    private void sendTimeSync(String uid) {
        TimeZone gmtZone = TimeZone.getTimeZone("Etc/GMT+0");
        Time currentTime = new Time(gmtZone.toString());
        currentTime.setToNow();
        int[] timeValues = new int[2];
        // android.text.format.Time counts months from 0, hence month + 1. Time2HL fills two ints,
        // and they are written index 1 first, then index 0.
        p2ptransdk.Time2HL(currentTime.year, currentTime.month + 1, currentTime.monthDay, currentTime.hour, currentTime.minute, currentTime.second, 0, timeValues);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeInt(timeValues[1]);
        packetWriter.writeInt(timeValues[0]);
        CameraManager.getInstance().sendControlData(uid, 2020, 100, packetWriter.data, packetWriter.position);
    }

    static int getCountdownSeconds(EventSettingActivity activity) {
        return activity.countdownSeconds;
    }

    static void invokeCheckWhiteLightSensity(EventSettingActivity activity) {
        activity.checkWhiteLightSensity();
    }

    private void refreshIndicatorStatus() {
        // Status 0 and 1 each have a label. Any other value counts as unknown: message 20 is
        // posted, the pending text is shown, and requestMotionSettings is called.
        if(MyStatusIndicatorInfo.Instance().getResult().status == 0) {
            EventSettingActivity.this.statusText2.setText(EventSettingActivity.this.getString(2131952288));
        } else if(MyStatusIndicatorInfo.Instance().getResult().status == 1) {
            EventSettingActivity.this.statusText2.setText(EventSettingActivity.this.getString(2131952207));
        } else {
            EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(20, 3000L);
            EventSettingActivity.this.statusText2.setText(EventSettingActivity.this.getString(2131953269));
            EventSettingActivity.this.requestMotionSettings();
        }

    }

    private void syncTimezone() {
        String tzId = null;
        // Get a Calendar instance
        Calendar calendar = Calendar.getInstance();
        // Get the TimeZone instance
        TimeZone tz = calendar.getTimeZone();
        int totalOffsetMinutes = 0;
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            // 获取夏令时偏移量（毫秒）
            int dstOffset = calendar.get(Calendar.DST_OFFSET);
            // This is the offset in minutes, with daylight saving added only while it is in effect
            // now. A raw offset of +1 h plus 1 h of DST gives (3600000 + 3600000) / 60000 = 120. A
            // raw UTC-5 zone outside DST gives -18000000 / 1000 / 60 = -300.
            totalOffsetMinutes = (tz.getRawOffset() + dstOffset) / (60 * 1000);
        } else {
            totalOffsetMinutes = tz.getRawOffset() / 1000 / 60;
        }
        tzId = tz.getID();
        PacketWriter writer = new PacketWriter(300);
        // The payload is a 4-byte minute offset, then the zone ID in a 256-byte field, then 10
        // zero bytes. That is 270 bytes, which fits the 300-byte writer.
        writer.writeInt(totalOffsetMinutes);
        writer.writeString(tzId, 256);
        writer.writeBytes(new byte[10]);
        CameraManager.getInstance().sendControlData(this.deviceId, 2018, 100, writer.data, writer.position);
        // Clearing the cached zone string makes refreshTimezoneText take its re-query branch until
        // the device reports the new zone.
        MyTimeZone.Instant().setResult(0, "");
        this.deviceNameLabel.setText(this.getResources().getString(2131953269));
        this.requestDeviceInfoFor(this.deviceId);

    }

    static Timer getCountdownTimer(EventSettingActivity activity) {
        return activity.countdownTimer;
    }

    static void invokeUpdateViews(EventSettingActivity activity) {
        activity.updateViews();
    }

    private void refreshTimezoneText() {
        //时区同步
        if(CodecUtil.toBits(deviceStatusBytes[1])[1] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 时区同步");
        } else if(TextUtils.isEmpty(MyTimeZone.Instant().getResult().szTimeZoneString)) {
            EventSettingActivity.this.deviceNameLabel.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.requestDeviceInfoFor(this.deviceId);
            this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
        } else {
            String gmtDiff = TimeUtil.formatOffset(MyTimeZone.Instant().getResult().nGMTDiff);
            // For any language tag other than "zh", the zone name goes on a second line under the
            // offset.
            if(!Objects.equals(AppConst.getInstance().getLanguageTag(), "zh")){
                this.deviceNameLabel.setText("(" + gmtDiff + ")\n" + MyTimeZone.Instant().getResult().szTimeZoneString);
            }
            else{

                this.deviceNameLabel.setText("(" + gmtDiff + ")" + MyTimeZone.Instant().getResult().szTimeZoneString);
            }

        }
    }

    private void sendToneSetting(int tone) {
        PacketWriter writer = new PacketWriter(8);
        writer.writeInt(tone);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2124, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        // The cached tone is reset to -1 so refreshToneStatus re-queries instead of showing the
        // old tone.
        MyToneSettings.Instant().setResult(-1, "");
        EventSettingActivity.this.errorText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshToneStatus();
    }

    static String getChannelRealName(EventSettingActivity activity) {
        return activity.channelRealName;
    }

    static void invokeUpdateLayout(EventSettingActivity activity) {
        activity.updateLayout();
    }

    private void refreshToneStatus() {
        // Tone-language support is entry 4 of byte 5. A tone of -1 is unknown and triggers
        // queryCloudStatus and message 24.
        if(CodecUtil.toBits(deviceStatusBytes[5])[4] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 设备提示音语言");
        } else {
            int tone = MyToneSettings.Instant().getResult().tone;
            if(tone == -1) {
                EventSettingActivity.this.errorText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                this.queryCloudStatus();
                this.uiHandler.sendEmptyMessageDelayed(24, 3000L);
            } else {
                EventSettingActivity.this.errorText.setText(Language.languageSetting(tone));
            }
        }
    }

    private void sendVibrateSetting(byte value) {
        PacketWriter writer = new PacketWriter(8);
        writer.writeShort((short) 0);
        writer.writeByte(value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2120, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        // The vibrate value is reset to -1 so the following refresh takes the query branch.
        MyVibrateAlarm.Instant().setResult(-1, "");
        EventSettingActivity.this.countdownText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshVibrateStatus();
    }

    static Timer getRetryTimer(EventSettingActivity activity) {
        return activity.retryTimer;
    }

    static void invokeResetViews(EventSettingActivity activity) {
        activity.resetViews();
    }

    private void refreshFirmwareStatus() {
        if(CodecUtil.toBits(deviceStatusBytes[1])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 固件升级");
        } else {
            sendRefreshMessage();
        }

    }

    private void sendWhiteLightSetting(int plan) {
        // The plan cache is cleared before the send, so any reply handled afterwards is not
        // overwritten by this reset.
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeInt(plan);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2297, 100, packetWriter.data, packetWriter.position);
    }

    static TextView getDeviceNameText(EventSettingActivity activity) {
        return activity.deviceNameText;
    }

    static void invokeRequestSettings(EventSettingActivity activity) {
        activity.requestSettings();
    }

    private void refreshCloudStorageStatus() {
        // Cloud-storage support is entry 0 of byte 5.
        if(CodecUtil.toBits(deviceStatusBytes[5])[0] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 云存储");
        } else if(MyCloudStorageOpenState.Instance().getResult().status == -1) {
            EventSettingActivity.this.cloudStorageText.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.queryCommand2169();
            this.uiHandler.sendEmptyMessageDelayed(34, 3000L);
        } else if(MyCloudStorageOpenState.Instance().getResult().status == 1) {
            EventSettingActivity.this.cloudStorageText.setText(2131952207);
            LogHelper.logInfo("itl-e", "获取到了 云存储开关 是开的");
        } else {
            EventSettingActivity.this.cloudStorageText.setText(2131952288);
            LogHelper.logInfo("itl-e", "获取到了 云存储开关 是关的");
        }

    }

    private void sendWhiteLightSensity(int sensity) {
        // The sensity cache is cleared before the send, as with the plan. The value goes out as a
        // single byte.
        MyWhiteLight.Instant().setSensity(-1);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeByte((byte) sensity);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2311, 100, packetWriter.data, packetWriter.position);
    }

    static List getScanResults(EventSettingActivity activity) {
        return activity.scanResults;
    }

    static void invokeSendRetryRequest(EventSettingActivity activity) {
        activity.sendRetryRequest();
    }

    private void refreshVibrateStatus() {
        if(CodecUtil.toBits(deviceStatusBytes[5])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 震动报警");
        } else {
            // A vibration of -1 is unknown. A value of 0 and any other value have separate labels.
            int vibration = MyVibrateAlarm.myVibrateAlarm.getResult().vibration;
            if(vibration == -1) {
                EventSettingActivity.this.countdownText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                this.queryVibrateAlarm();
                this.uiHandler.sendEmptyMessageDelayed(23, 3000L);
            } else if(vibration == 0) {
                EventSettingActivity.this.countdownText.setText(EventSettingActivity.this.getResources().getString(2131952191));
            } else {
                EventSettingActivity.this.countdownText.setText(EventSettingActivity.this.getResources().getString(2131952207));
            }
        }
    }

    /**
     * The payload is two zero shorts, 4 bytes.
     */
    private void sendRetryRequest() {
        PacketWriter packetWriter = new PacketWriter(4);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2062, 100, packetWriter.data, packetWriter.position);
        // Each send uses up one of countdownSeconds, which starts at 3.
        EventSettingActivity.this.countdownSeconds--;
    }

    static int getDefaultTimeoutSeconds(EventSettingActivity activity) {
        return activity.defaultTimeoutSeconds;
    }

    static void invokeSendVoiceSenseSetting(EventSettingActivity activity, int sensitivity) {
        activity.sendVoiceSenseSetting(sensitivity);
    }

    private void refreshDpiStatus() {
        // DPI support is entry 3 of byte 0. An empty resolution counts as unknown.
        if(CodecUtil.toBits(deviceStatusBytes[0])[3] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 获取DPI");
        } else if(TextUtils.isEmpty(MyVideoDPI.Instant().getResult().resolution)) {
            EventSettingActivity.this.cameraNameText.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.requestDeviceStatus();
            this.uiHandler.sendEmptyMessageDelayed(2, 3000L);
        } else {
            EventSettingActivity.this.cameraNameText.setText(MyVideoDPI.Instant().getResult().resolution);
        }
    }

    /**
     * The payload is four shorts: 0, the width, 25 and 0.
     */
    private void sendDpiSetting(short imgWidth) {

        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeShort(imgWidth);
        writer.writeShort((short) 25);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2008, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        // An empty resolution makes refreshDpiStatus treat the value as unknown and query again.
        MyVideoDPI.Instant().setResult("", (short) 0);
        EventSettingActivity.this.cameraNameText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.requestDeviceStatus();
    }

    static SeekBar getSensitivitySeekBar(EventSettingActivity activity) {
        return activity.sensitivitySeekBar;
    }

    static void invokeHandleViewClick(EventSettingActivity activity, View view) {
        activity.handleViewClick(view);
    }

    private void refreshVoiceSenseStatus() {
        // Voice-detection support is entry 6 of byte 1.
        if( CodecUtil.toBits(deviceStatusBytes[1])[6] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 声音侦测");
        } else {
            // A sensitivity of -1 means unknown. A value of 0 has its own label, and other values
            // are shown as the number plus a unit string.
            if(MyDeviceVoiceSense.Instant().getResult().sensitivity == -1) {
                EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
                EventSettingActivity.this.qualityText.setText(EventSettingActivity.this.getString(2131953269));
                this.requestFlipState();
            } else {
                int sensitivity = MyDeviceVoiceSense.Instant().getResult().sensitivity;
                if(sensitivity == 0) {
                    EventSettingActivity.this.qualityText.setText(EventSettingActivity.this.getString(2131952191));
                } else {
                    EventSettingActivity.this.qualityText.setText(sensitivity + " " + EventSettingActivity.this.getString(2131953912));
                }
            }
        }
    }

    /**
     * Command 2177 is sent with a 4-byte all-zero payload.
     */
    private void queryDeviceInfo() {
        LogHelper.logInfo("itl-d", "查询了2177");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2177, 100, writer.data, writer.position);
    }

    static SingleMotionScheduleDialog getMotionDialog(EventSettingActivity activity) {
        return activity.motionDialog;
    }

    static void invokeOnScheduleChecked(EventSettingActivity activity, CompoundButton button, MotionScheduleBean bean) {
        activity.onScheduleChecked(button, bean);
    }

    private void checkWhiteLightEnable() {
        // An enable value of -1 is unknown. The label is made visible, shows the pending text,
        // requestPirConfig is sent and message 31 is posted. Otherwise updateWhiteLightEnable
        // renders the known value.
        if(MyWhiteLight.Instant().getResult().enable == -1) {
            EventSettingActivity.this.whiteLightEnableText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightEnableText.setText(2131953269);
            this.requestPirConfig();
            this.uiHandler.sendEmptyMessageDelayed(31, 3000L);
        } else {
            this.updateWhiteLightEnable();
        }
    }

    private void sendVoiceLightSetting(int mode) {
        LogHelper.logInfo("itl-d", "声光设置了" + mode);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte((byte) mode);
        packetWriter.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2175, 100, packetWriter.data, packetWriter.position);
        if(EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }

        // The voice-light state is reset to -1 before refreshVoiceLight so the old mode is not
        // shown.
        MyVoiceLightAlarm.Instance().setResult(-1);
        EventSettingActivity.this.statusText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshVoiceLight();
    }

    static SharedPrefHelper getSharedPrefHelper(EventSettingActivity activity) {
        return activity.sharedPrefHelper;
    }

    static void invokeOnInputConfirmed(EventSettingActivity activity, String first, String second) {
        activity.onInputConfirmed(first, second);
    }

    private void checkWhiteLightPlan() {
        // A plan of -1 is unknown: the code calls requestSdCardInfo and posts message 32.
        if(MyWhiteLight.Instant().getPlan().plan == -1) {
            EventSettingActivity.this.whiteLightPlanText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightPlanText.setText(2131953269);
            this.requestSdCardInfo();
            this.uiHandler.sendEmptyMessageDelayed(32, 3000L);
        } else {
            this.updateWhiteLightPlan();
        }


    }

    private void sendVoiceSenseSetting(int sensitivity) {
        // The label is set before the device answers. The reset to -1 below means the next refresh
        // shows the pending text until a new value is reported.
        qualityText.setText(sensitivity + " " + getText(2131953912));
        int vaueW;
        // A chosen sensitivity of 120 goes to the device as 0, while the label still reads 120.
        // When the device reports 0, refreshVoiceSenseStatus shows its own label rather than a
        // number.
        if(sensitivity == 120){
            vaueW = 0;
        }
        else{
            vaueW = sensitivity;
        }
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        // The cast keeps only the low 8 bits, so any value above 127 goes out as a negative byte.
        writer.writeByte((byte) vaueW);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2080, 100, writer.data, writer.position);
        MyDeviceVoiceSense.Instant().setResult(-1, "");
        requestFlipState();
    }

    static TextView getAlarmTimeText(EventSettingActivity activity) {
        return activity.alarmTimeText;
    }

    static void invokeRefreshVoiceLight(EventSettingActivity activity) {
        activity.refreshVoiceLight();
    }

    private void checkWhiteLightSensity() {
        // A sensity of -1 is unknown: the code calls requestWifiSetting and posts message 33.
        if(MyWhiteLight.Instant().getSensity().sensity == -1) {
            EventSettingActivity.this.whiteLightSensityText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightSensityText.setText(2131953269);
            this.requestWifiSetting();
            this.uiHandler.sendEmptyMessageDelayed(33, 3000L);
        } else {
            this.updateWhiteLightSensity();
        }

    }

    /**
     * The payload is two 32-byte string fields, channelRealName then deviceUid, followed by two
     * zero bytes and 10 zero bytes.
     */
    private void sendWifiCredentials() {
        PacketWriter writer = new PacketWriter(100);
        writer.writeString(this.channelRealName, 32);
        writer.writeString(this.deviceUid, 32);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
        writer.writeBytes(new byte[10]);
        CameraManager.getInstance().sendControlData(this.deviceId, 2004, 100, writer.data, writer.position);
    }

    static TextView getAlarmZoneText(EventSettingActivity activity) {
        return activity.alarmZoneText;
    }

    private void appendEnabledLabel(StringBuilder result, byte isEnabled, int labelResId) {
        // Only a value of exactly 1 adds the label. Each label is followed by a space, so any
        // non-empty result ends with one.
        if(isEnabled == 1) {
            result.append(this.getString(labelResId)).append(' ');
        }

    }

    private void sendBodySensitySetting(int sensitivity) {

        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) sensitivity);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2034, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        // Empty strings mark the body sensity as unknown before refreshBodySensity runs.
        MyBodySensity.Instant().setResult("", "");
        EventSettingActivity.this.bodySensitivityText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshBodySensity();
    }

    static TextView getHumanShapeText(EventSettingActivity activity) {
        return activity.humanShapeText;
    }

    /**
     * The thread polls every 500 ms and sends message 18 on every pass while Wi-Fi is enabled, so
     * the handler may receive it many times.
     */
    private static class WifiPollThread extends Thread {
        private boolean running = true;
        WeakReference activityRef;

        WifiPollThread(EventSettingActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void stopPolling() {
            this.running = false;
        }

        @Override
        public void run() {
            super.run();
            // The activity is looked up once. If it is already gone, the thread ends at once
            // without polling.
            EventSettingActivity activity = (EventSettingActivity) this.activityRef.get();
            if(activity != null) {
                while(this.running) {
                    try {
                        Thread.sleep(500L);
                        if(EventSettingActivity.getWifiManager(activity).isWifiEnabled()) {
                            EventSettingActivity.getMessageHandler(activity).sendEmptyMessage(18);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
