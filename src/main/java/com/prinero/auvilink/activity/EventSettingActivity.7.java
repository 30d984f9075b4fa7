package com.prinero.auvilink.activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.common.CodecUtil;
import app.common.PasswordStrengthChecker;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceLedColor;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyFaceDetection;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import com.prinero.util.LogHelper;
import java.util.Arrays;
import java.util.List;
import db.DbManager;
import permission.PermissionHelper;
import device.DeviceStateHolder;

public class EventSettingActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    private DbManager channelNameStore;
    private EditText deviceNameEdit;
    private EditText confirmEdit;
    private ImageView clearIcon;
    List pendingList;
    List completedList;
    private LinearLayout menuLayout;
    private EditText endTimeEdit;
    private LatticeImageView latticeView;
    private EditText nameEdit;
    private LinearLayout backLayout;
    private LinearLayout cancelLayout;
    private LinearLayout optionLayout;
    private LinearLayout panelLayout;

    private boolean awaitingWifiReply = false;
    private LinearLayout cloudSettingLayout;
    private TextView dormancyText;
    private TextView alarmText2;

    private DeviceInfo deviceInfo;
    private LinearLayout aboutLayout;
    private LinearLayout bitrateLayout;
    private TextView bitrateValueText;
    private TextView frameRateValueText;
    private TextView pirGapText;
    private LinearLayout exportLayout;

    private LinearLayout helpLayout;
    private LinearLayout importLayout;
    private TextView firmwareText;
    private TextView ledColorText;
    private TextView hardwareText;
    private TextView frequencyText;
    private LinearLayout advancedLayout;
    private LinearLayout alarmSettingLayout;
    private TextView infraredErrorText;

    private String channelName;
    private Handler uiHandler;
    private LinearLayout alarmScheduleLayout;
    private DeviceStateHolder deviceConfig;
    private String deviceId;
    private TextView levelText;

    private ImageView arrowImage;
    private TextView cloudStorageText;
    private byte[] deviceStatusBytes;
    private DbManager deviceDao;
    private LinearLayout cloudLayout;
    private boolean stateFlag;
    private HttpRequestAsyncTask.OnCompleteListener callbackListener;
    ProgressBar loadingBar;
    TextView progressText;
    TextView freeSpaceText;
    private AlertDialog alertDialog;
    private DisplayMetrics displayMetrics;
    private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
    private byte[] dataBuffer;
    private String alarmZoneText;
    private boolean hasPendingChanges;
    private boolean statusFlag;
    private TextView alarmText;
    private String channelNameInput;
    private HttpRequestAsyncTask.OnCompleteListener deleteListener;
    private TextView alarmTimeText;
    private TextView channelStatusText;
    private TextView bodySensitivityText;
    private LinearLayout motionLayout;
    private SharedPrefHelper prefHelper3;
    private InputMethodManager inputMethodManager;
    private LinearLayout flipLayout;
    private ImageView arrowImage2;

    WheelView hourWheel;
    WheelView minuteWheel;
    boolean isAlarmOn;
    private LinearLayout bodySensorLayout;

    private void requestMotionSettings() {
        // The payload is two zero shorts, 4 bytes in all.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2100, 100, writer.data, writer.position);
    }

    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EventSettingActivity.this, 5);
        builder.setTitle(getString(R.string.device_wifi_locate_title));
        builder.setMessage(getString(R.string.device_wifi_locate_content));
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Opens the system location settings so the user can turn location on.
        builder.setPositiveButton(getString(R.string.text_goto), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                EventSettingActivity.this.startActivity(intent);
            }
        });
        builder.show();
    }

    private void requestDeviceInfoFor(String targetId) {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(targetId, 2016, 100, writer.data, writer.position);
    }

    private void refreshPirGap() {
        // Bit 1 of status byte 7 gates the PIR gap feature; when it is 0 the text is left as is
        // and no query is sent. deviceStatusBytes must hold at least 8 bytes here.
        if (CodecUtil.toBits(deviceStatusBytes[7])[1] == 0) {
            return;
        }
        int seconds = MyPirGap.Instance().getResult().status;
        // A value of 2 seconds or less counts as not yet loaded. Otherwise it is split into
        // minutes and seconds, so 125 shows as 2 and 5.
        if (seconds > 2) {
            int minutes = seconds / 60;
            int remainingSeconds = seconds % 60;
            pirGapText.setText(minutes + getResources().getString(R.string.device_event_white) + remainingSeconds + getResources().getString(R.string.device_time_second));
        } else {
            // Shows the placeholder, re-queries and schedules message 29 for 3 s later, so the
            // check repeats until a loaded value arrives.
            uiHandler.sendEmptyMessageDelayed(29, 3000);
            pirGapText.setText(getString(R.string.removedevice_ignore));
            querySettings();
        }
    }

    private void requestInfraredState() {
        // This query carries an empty payload.
        PacketWriter writer = new PacketWriter(0);
        CameraManager.getInstance().sendControlData(deviceId, 2126, 100, writer.data, writer.position);
    }

    private void watchPasswordInput() {
        endTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text. Checking visibility
                // first avoids redundant setVisibility calls.
                if (s.length() == 0) {
                    if (clearIcon.getVisibility() == View.VISIBLE) {
                        clearIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (clearIcon.getVisibility() == View.GONE) {
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Levels 0, 1 and 2 map to red, yellow and good icons. Any other level leaves the
                // current icon unchanged.
                int level = PasswordStrengthChecker.getLevel(s.toString());
                switch (level) {
                    case 0:
                        clearIcon.setImageResource(R.drawable.icon_red);
                        break;
                    case 1:
                        clearIcon.setImageResource(R.drawable.icon_yellow);
                        break;
                    case 2:
                        clearIcon.setImageResource(R.drawable.chang_good);
                        break;
                }
            }
        });
    }

    private void requestBodySensitivity() {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2122, 100, writer.data, writer.position);
    }

    private void rewriteDevice(String sign, String pwd, String dpwd, String timezone, String idAfter) {
        // The result is delivered to firstCompleteListener.
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        String request = RequestMaker.getInstance().getRewriteDevice(this, sign, pwd, dpwd, timezone, idAfter);
        task.execute(request);
        task.setOnCompleteListener(this.firstCompleteListener);
    }

    private void requestDeviceStatus() {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2006, 100, writer.data, writer.position);
    }

    /**
     * 修改登录密码（设备密码）
     */
    private void rewriteDevicePassword(String pwd, String newPwd, String confirmPwd, String jpushTarget) {
        // The account type comes from prefHelper3. The result is delivered to deleteListener.
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(EventSettingActivity.this);
        String request = RequestMaker.getInstance().getRewriteDevicePsw(EventSettingActivity.this, this.prefHelper3.getType2(), pwd, newPwd, confirmPwd, jpushTarget);
        task.execute(request);
        task.setOnCompleteListener(this.deleteListener);
    }

    private void requestFlipState() {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort(((short) 0));
        writer.writeShort(((short) 0));
        CameraManager.getInstance().sendControlData(this.deviceId, 2082, 100, writer.data, writer.position);
    }

    private void refreshBodySensitivity() {
        if (CodecUtil.toBits(deviceStatusBytes[0])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 人体感应灵敏度");
            return;
        }
        // Bit 5 of status byte 0 gates this feature. An empty sensitivity shows the placeholder
        // and schedules message 4.
        if (TextUtils.isEmpty(MyBodySensity.Instant().getResult().sensitivity)) {
            bodySensitivityText.setText(getResources().getString(R.string.removedevice_ignore));
            queryCloudStatus();
            uiHandler.sendEmptyMessageDelayed(4, 3000);
        } else {
            bodySensitivityText.setText(MyBodySensity.Instant().getResult().sensitivity);
        }
    }

    private void requestPirConfig() {
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2299, 100, writer.data, writer.position);
    }

    private void refreshStorageStatus() {
        // An empty deviceType means no device info has arrived yet, so nothing below is read; the
        // query is sent and message 7 retries in 3 s.
        if (TextUtils.isEmpty(MyDeviceInfo.Instant().getResult().deviceType)) {
            queryDeviceConfig(deviceId);
            hasPendingChanges = true;
            alarmText.setText(getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(7, 3000);
            return;
        }
        // Only when dataBuffer is set and its byte 7 is 1 is battery checked. A reading like "-1%"
        // splits to -1 and means not yet reported: the device is re-queried, message 7 is
        // scheduled, and the storage display is skipped.
        if (dataBuffer != null && dataBuffer[7] == 1) {
            String battery = MyDeviceInfo.Instant().getResult().battery;
            if (!TextUtils.isEmpty(battery)) {
                int batteryLevel = Integer.parseInt(battery.split("%")[0]);
                if (batteryLevel == -1) {
                    queryDeviceConfig(deviceId);
                    uiHandler.sendEmptyMessageDelayed(7, 3000);
                    return;
                }
            }
        }
        String totalSpace = MyDeviceInfo.Instant().getResult().totalSpace;
        // totalSpace is read as "<number> <unit>", so "3000 MB" gives 3000. A first token that is
        // not an integer makes parseInt throw NumberFormatException.
        String[] parts = totalSpace.split(" ");
        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
            int space = Integer.parseInt(parts[0]);
            // A size of zero or less shows the SD failure text and sets hasPendingChanges. A
            // positive size clears the flag, shows the arrow and hides the alarm text.
            if (space <= 0) {
                if (alarmText.getVisibility() == View.GONE) {
                    alarmText.setVisibility(View.VISIBLE);
                }
                alarmText.setText(getString(R.string.device_sd_failed));
                hasPendingChanges = true;
            } else {
                hasPendingChanges = false;
                arrowImage.setVisibility(View.VISIBLE);
                alarmText.setVisibility(View.GONE);
            }
        }

        // The progress views are null-checked because this block only updates them when all three
        // exist.
        if (MyDeviceInfo.Instant().getResult() != null && loadingBar != null && progressText != null && freeSpaceText != null) {
            String max = MyDeviceInfo.Instant().getResult().totalSpace;
            String free = MyDeviceInfo.Instant().getResult().freeSpace;
            if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(free)) {
                int maxValue = Integer.parseInt(max.split(" ")[0]);
                int freeValue = Integer.parseInt(max.split(" ")[0]);
                int usedPercent;

                double percent = percent(freeValue, maxValue);
                LogHelper.logInfo("itl-max", "最大为：" + maxValue);
                LogHelper.logInfo("itl-max", "可用为：" + freeValue);
                LogHelper.logInfo("itl-max", "百分比：" + percent);
                // usedPercent is truncated toward zero, and freePercent is its remainder, so the
                // two always add up to 100. For example, 0.374 gives 37 used and 63 free.
                usedPercent = (int) (percent * 100);
                int freePercent = 100 - usedPercent;
                loadingBar.setProgress(freePercent);
                progressText.setText(getResources().getString(R.string.device_sd_available) + (freePercent) + "%");
                freeSpaceText.setText(getResources().getString(R.string.device_sd_used) + (usedPercent) + "%");
            }
        }
    }

    private void requestSdCardInfo() {
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2303, 100, writer.data, writer.position);
    }

    private void refreshWifiName() {
        // An empty SSID means no reply yet, so the placeholder stays while message 9 and the query
        // run.
        if (TextUtils.isEmpty(MyDeviceWifi.Instant().getResult().sSID)) {
            alarmTimeText.setText(getResources().getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(9, 3000);
            queryDeviceInfo(deviceId);
        } else {
            alarmTimeText.setText(MyDeviceWifi.Instant().getResult().sSID);
        }
    }

    private void requestWifiSetting() {
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2313, 100, writer.data, writer.position);
    }

    private void refreshFaceStatus() {
        if (CodecUtil.toBits(deviceStatusBytes[5])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 人脸检测");
            return;
        }
        // 展示是否开启了人脸识别
        int faceState = MyFaceDetection.Instant().getResult().result;
        // -1 means no reply yet, 0 means off, and any other value means on.
        if (faceState == -1) {
            channelStatusText.setText(getResources().getString(R.string.removedevice_ignore));
            queryInfraredStatus();
            uiHandler.sendEmptyMessageDelayed(25, 3000);
        } else if (faceState == 0) {
            // 关闭
            channelStatusText.setText(getResources().getString(R.string.device_setting_close));
        } else {
            channelStatusText.setText(getResources().getString(R.string.device_setting_open));
        }
    }

    private void setFaceDetection(int value) {
        PacketWriter writer = new PacketWriter(8);
        writer.writeInt(value);

        CameraManager.getInstance().sendControlData(deviceId, 2128, 100, writer.data, writer.position);
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }

        // The cache is reset to -1 before the refresh. This makes refreshFaceStatus show the
        // placeholder and start the query-and-retry loop instead of the old value. If bit 5 of
        // status byte 5 is 0, the refresh returns at once.
        MyFaceDetection.Instant().setResult(-1, "");
        channelStatusText.setText(getResources().getString(R.string.removedevice_ignore));
        refreshFaceStatus();
    }

    /**
     * Every refresh that finds its cached value empty or -1 sends its own query and schedules its
     * own delayed message, so one call can start several queries at once. The bit checks index
     * deviceStatusBytes at 0, 1, 5 and 7, so it must be set with at least 8 bytes first.
     */
    private void refreshAllSettings() {
        refreshFirmwareStatus();
        refreshTimezoneText();
        refreshDpiStatus();
        refreshInstantMode();
        refreshBodySensitivity();
        refreshMoveSensitivity();
        refreshStorageStatus();
        refreshWifiName();
        refreshLedColor();
        refreshVoiceSenseStatus();
        refreshIndicatorStatus();
        refreshFlipStatus();
        refreshVibrateStatus();
        refreshToneStatus();
        refreshFaceStatus();
        refreshDormancyStatus();

        checkSupportAndQuery();
        startCountdown();
        refreshHumanShape();
        refreshVoiceLight();
        refreshPirGap();
        refreshInfrared();
        updateWhiteLightEnable();
        updateWhiteLightPlan();
        updateWhiteLightSensity();
        refreshCloudStorageStatus();
    }

    private void setInfraredLight(int value) {
        // The cached result is marked unknown (-1) before sending, so refreshInfraredStatus shows
        // the placeholder and retries until the reply arrives.
        MyInfraredLight.Instant().setResult(-1, -1, -1);
        // Only 4 bytes are written: a zero short, the value as one byte, and a zero byte. The
        // 100-byte buffer is only capacity, since writer.position sets the sent length. Values
        // above 127 wrap when cast to byte.
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2293, 100, writer.data, writer.position);
    }

    private void refreshInfraredStatus() {
        // -1 means no reply yet. Any other value hands off to refreshInfrared.
        if (MyInfraredLight.Instant().getResult().sensitivity == -1) {
            infraredErrorText.setVisibility(View.VISIBLE);
            infraredErrorText.setText(R.string.removedevice_ignore);
            queryVoiceLight();
            uiHandler.sendEmptyMessageDelayed(30, 3000);
        } else {
            refreshInfrared();
        }
    }

    private void sendMotionSchedules() {
        // The three schedules are concatenated in the fixed order 1, 2, 3. Their combined getmData
        // length is what gets sent.
        PacketWriter writer = new PacketWriter(48);
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule1().getmData());
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule2().getmData());
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule3().getmData());
        CameraManager.getInstance().sendControlData(deviceId, 2167, 100, writer.data, writer.position);
        LogHelper.logDebug("EventSettingActivity", "发送了 设置时段计划");
    }

    private void refreshLedColor() {
        if (CodecUtil.toBits(deviceStatusBytes[0])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 LED灯颜色");
            return;
        }
        // An empty color means no reply yet, so the placeholder is shown while message 13 and the
        // query run.
        if (TextUtils.isEmpty(MyDeviceLedColor.Instant().getResult().color)) {
            ledColorText.setText(getResources().getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(13, 3000);
            requestCommand2068();
        } else {
            ledColorText.setText(MyDeviceLedColor.Instant().getResult().color);
        }
    }

    private void setLedColor(int value) {
        PacketWriter writer = new PacketWriter(16);
        writer.writeShort((short) 0);
        // The value is cast to a signed byte first, then widened to short. So 200 is sent as -56,
        // and only values 0 to 127 pass through unchanged.
        writer.writeShort((short) (byte) value);
        // The payload is a zero short, the color short and four zero bytes, 8 bytes in all. Only
        // writer.position bytes are passed on.
        writer.writeBytes(new byte[4]);
        CameraManager.getInstance().sendControlData(deviceId, 2112, 100, writer.data, writer.position);
    }

    private void refreshMoveSensitivity() {
        if (CodecUtil.toBits(deviceStatusBytes[0])[6] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 移动侦测灵敏度");
            return;
        }
        // An empty sensitivity means no reply yet. The placeholder is shown, the query is sent,
        // and message 5 is scheduled for 3 s later.
        if (TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
            frequencyText.setText(getResources().getString(R.string.removedevice_ignore));
            requestCommand2028();
            uiHandler.sendEmptyMessageDelayed(5, 3000);
        } else {
            frequencyText.setText(MyMoveInfo.Instant().getResult().sensitivity);
            // Bit 3 of status byte 7 gates coloring of levelText. The cached sensitivity is
            // compared with the localized "low" string: blue if they match, red otherwise.
            if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1) {
                String lowText = this.getResources().getString(R.string.device_setting_low);
                if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
                    if (MyMoveInfo.Instant().getResult().sensitivity.equals(lowText)) {
                        levelText.setTextColor(this.getResources().getColor(R.color.blue_normal));
                        return;
                    }
                    levelText.setTextColor(this.getResources().getColor(R.color.red_normal));
                }
            }
        }
    }

    /**
     * The payload is a zero short followed by the class id byte and the sensitivity byte.
     */
    private void setMoveSensitivity(byte classId, byte sensitivity) {
        PacketWriter writer = new PacketWriter(8);
        writer.writeShort(((short) 0));
        writer.writeByte(classId);
        writer.writeByte(sensitivity);
        CameraManager.getInstance().sendControlData(this.deviceId, 2076, 100, writer.data, writer.position);
    }

    private void refreshFlipStatus() {
        if (CodecUtil.toBits(deviceStatusBytes[1])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 镜像翻转");
            return;
        }
        int state = MyFlipPicture.Instant().getResult().flip;
        // -1 means no reply yet. The arrow is hidden and the placeholder shown until message 22 or
        // a reply brings a value.
        if (state == -1) {
            alarmText2.setVisibility(View.VISIBLE);
            alarmText2.setText(R.string.removedevice_ignore);
            arrowImage2.setVisibility(View.GONE);
            requestCommand2074();
            uiHandler.sendEmptyMessageDelayed(22, 3000);
            return;
        }
        alarmText2.setVisibility(View.GONE);
        arrowImage2.setVisibility(ImageView.VISIBLE);
    }

    private void setDormancy(int level) {
        DeviceCommands.sendChannelSetting(deviceId, level);
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        // The reset comes before the refresh so the dormancy text shows the placeholder until the
        // device answers.
        MyDormancyItem.Instant().setResult(-1, "");
        dormancyText.setText(getResources().getString(R.string.removedevice_ignore));
        refreshDormancyStatus();
    }


    /**
     * The payload is four header bytes then one byte per entry, so three selected hours give 7
     * bytes. Each int is cast to byte, keeping only its low 8 bits.
     */
    void sendScheduleBytes(int day, int hourStart, int minuteStart, int hourEnd, int[] selectedHours) {
        // four header bytes followed by one byte per entry
        int length = 4;
        for (int value : selectedHours) {
            length += 1;
        }
        PacketWriter writer = new PacketWriter(length);
        writer.writeByte((byte) day);
        writer.writeByte((byte) hourStart);
        writer.writeByte((byte) minuteStart);
        writer.writeByte((byte) hourEnd);

        for (int selectedHour : selectedHours) {
            writer.writeByte((byte) selectedHour);
        }
        LogHelper.logInfo("itl", "发送了：" + Arrays.toString(writer.data));
        CameraManager.getInstance().sendControlData(deviceId, 2163, 100, writer.data, writer.position);
    }

    @Override
    public void initData() {

    }
}
