package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.common.CodecUtil;
import app.common.ToastUtil;
import app.dialog.BaseDialog;
import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyCloudStorageOpenState;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyDeviceLedColor;
import com.prinero.auvilink.bean.MyDeviceUpgrade;
import com.prinero.auvilink.bean.MyDeviceVoiceSense;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyFaceDetection;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyStatusIndicatorInfo;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVibrateAlarm;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVoiceLightAlarm;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceDbManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import permission.PermissionHelper;

public class EventSettingActivity extends BaseActivity 
        implements PermissionHelper.PermissionCallbacks {
    
    // ==================== 字段定义 ====================
    
    private String deviceId;
    private String deviceType;
    private String channelName;
    private String channelNameInput;
    private String deviceNameInput;
    private String deviceUid;
    
    int channelIndex2;
    private int currentMode;
    private int defaultTimeoutSeconds;
    private boolean isChanged;
    private boolean flagT1;
    private boolean flagK1 = false;
    private boolean awaitingWifiReply;
    private boolean autoRefreshEnabled;
    private boolean flagU2;
    private boolean bellWakeFlag;
    private boolean countdownEnabled;
    
    private byte[] deviceStatusBytes;
    
    Bitmap previewBitmap;
    
    private SharedPrefHelper prefHelper3;
    private InputMethodManager inputMethodManager;
    private WifiManager wifiManager;
    private Handler uiHandler;
    private WifiPollThread wifiPollThread;
    
    private boolean firstLoad = true;
    private final int requestCode;
    
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;
    private SingleMotionScheduleDialog.OnScheduleListener scheduleListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private BroadcastReceiver receiver;
    
    // UI Components
    private TextView deviceNameText2;
    private TextView frequencyText;
    private TextView firmwareText;
    private TextView humanShapeText;
    private TextView hardwareText;
    private TextView frameRateValueText;
    private TextView bitrateValueText;
    private TextView statusText3;
    private TextView deviceNameText;
    
    private ImageView clearIcon;
    
    private EditText inputEditText;
    private EditText deviceNameEdit;
    private EditText endTimeEdit;
    private EditText confirmEdit;
    private EditText nameEdit;
    
    private ListView itemListView;
    
    // Layouts
    private LinearLayout importLayout, exportLayout, cancelLayout;
    private LinearLayout collapsedLayout, expandedLayout;
    private LinearLayout bodySensorLayout, infraredLayout;
    private LinearLayout cameraLayout, cloudLayout, areaSettingLayout;
    private LinearLayout cloudSettingLayout, alarmSettingLayout, featureOneLayout;
    private LinearLayout bitrateLayout, backLayout, flipLayout;
    private LinearLayout alertLayout, centerLayout, holidayLayout;
    private LinearLayout channelLayout, alarmLayout2, cloudStorageLayout;
    private LinearLayout countdownLayout, wifiListLayout, featureFiveLayout, featureEightLayout, collapsedExtraLayout;
    private LinearLayout advancedLayout, aboutLayout;
    
    // ==================== 内部类 ====================
    
    /**
     * WiFi 轮询线程
     */
    private static class WifiPollThread extends Thread {
        private boolean running;
        WeakReference activityRef;
        
        WifiPollThread(EventSettingActivity activity) {
            this.running = true;
            this.activityRef = new WeakReference(activity);
        }
        
        public void stopPolling() {
            this.running = false;
        }
        
        @Override
        public void run() {
            super.run();
            // The weak reference is resolved once. After that, the local variable holds the
            // activity strongly for as long as the loop runs. If the activity is already gone, the
            // thread ends at once.
            EventSettingActivity activity = (EventSettingActivity) this.activityRef.get();
            if (activity != null) {
                // Only stopPolling ends this loop, because an interrupt is printed and polling
                // continues. While Wi-Fi stays enabled, message 18 is posted every 500 ms.
                while (this.running) {
                    try {
                        Thread.sleep(500L);
                        if (EventSettingActivity.getWifiManager(activity).isWifiEnabled()) {
                            EventSettingActivity.getUiHandler(activity)
                                .sendEmptyMessage(18);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    // ==================== 业务方法 ====================
    
    /**
     * 根据设备功能位显示或隐藏设置项
     */
    private void applyDeviceFunctions(byte[] functions) {
        // This logs before the null check. Arrays.toString prints "null" for a null array, so this
        // line does not throw.
        LogHelper.logInfo("itloser.info", Arrays.toString(functions));
        
        if (functions != null) {
            // This reads deviceStatusBytes rather than the functions argument. deviceStatusBytes
            // must therefore be non-null and at least 8 bytes long whenever functions is non-null.
            // functions itself is indexed up to 14, so it needs at least 15 entries.
            if (CodecUtil.toBits(deviceStatusBytes[5])[0] == 1) {
                cloudSettingLayout.setVisibility(View.VISIBLE);
            }
            if (functions[1] == 0) {
                featureOneLayout.setVisibility(View.GONE);
            }
            
            if (functions[2] == 0) {
                bitrateLayout.setVisibility(View.GONE);
            }
            if (functions[3] == 0) {
                alarmSettingLayout.setVisibility(View.GONE);
            } else {
                alarmSettingLayout.setVisibility(View.VISIBLE);
            }
            if (functions[4] == 0) {
                flipLayout.setVisibility(View.GONE);
            }
            if (functions[5] == 0) {
                featureFiveLayout.setVisibility(View.GONE);
            }
            if (functions[6] == 0) {
                cloudStorageLayout.setVisibility(View.GONE);
            } else {
                LogHelper.logInfo("itl-e", " 旧的 移动侦测");
            }
            if (functions[8] == 0) {
                featureEightLayout.setVisibility(View.GONE);
            }
            if (functions[9] == 0) {
                exportLayout.setVisibility(View.GONE);
            }
            if (functions[10] == 0) {
                importLayout.setVisibility(View.GONE);
            }
            if (functions[14] == 0) {
                cancelLayout.setVisibility(View.GONE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[3])[2] == 0) {
                aboutLayout.setVisibility(View.GONE);
            } else {
                aboutLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[3])[3] == 0) {
                centerLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
            }
            if (functions[13] == 0) {
                channelLayout.setVisibility(View.GONE);
            } else {
                channelLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[5])[2] == 0) {
                alertLayout.setVisibility(View.GONE);
            } else {
                alertLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[5])[4] == 0) {
                bodySensorLayout.setVisibility(View.GONE);
            } else {
                bodySensorLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[5])[5] == 0) {
                infraredLayout.setVisibility(View.GONE);
            } else {
                infraredLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[6])[0] == 0) {
                advancedLayout.setVisibility(View.GONE);
            } else {
                advancedLayout.setVisibility(View.VISIBLE);
            }
            
            // deviceType must be non-null here, because this check is outside the try block
            // further down.
            if (deviceType.equals("2")) {
                if (CodecUtil.toBits(deviceStatusBytes[6])[1] == 0) {
                    featureFiveLayout.setVisibility(View.GONE);
                    awaitingWifiReply = false;
                } else {
                    featureFiveLayout.setVisibility(View.VISIBLE);
                    awaitingWifiReply = true;
                }
            }
            
            // This applies to every device type and overwrites what the type "2" block above set
            // from the same bit.
            if (CodecUtil.toBits(deviceStatusBytes[6])[1] == 0) {
                awaitingWifiReply = false;
            } else {
                awaitingWifiReply = true;
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[3] == 0) {
                bitrateValueText.setVisibility(View.GONE);
            } else {
                bitrateValueText.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[4] == 0) {
                frameRateValueText.setVisibility(View.GONE);
            } else {
                frameRateValueText.setVisibility(View.VISIBLE);
            }
            
            // Only a set bit changes state here. A cleared bit leaves autoRefreshEnabled and
            // areaSettingLayout as earlier calls left them, and the same holds for the countdown
            // bit below.
            if (CodecUtil.toBits(deviceStatusBytes[6])[5] == 1) {
                autoRefreshEnabled = true;
                areaSettingLayout.setVisibility(View.VISIBLE);
                checkSupportAndQuery();
                LogHelper.logInfo("itl-e", " 新的 移动侦测 (可选报警区域)");
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[6] == 1) {
                countdownLayout.setVisibility(View.VISIBLE);
                countdownEnabled = true;
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[7] == 0) {
                cameraLayout.setVisibility(View.GONE);
            } else {
                cameraLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[7])[0] == 0) {
                holidayLayout.setVisibility(View.GONE);
            } else {
                holidayLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[7])[1] == 0) {
                cloudLayout.setVisibility(View.GONE);
            } else {
                cloudLayout.setVisibility(View.VISIBLE);
            }
            // This rule runs last among the layout rules. When the bit is set, it hides
            // cloudStorageLayout and cancelLayout even if functions[6] or functions[14] left them
            // visible.
            if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 0) {
                collapsedLayout.setVisibility(View.GONE);
                collapsedExtraLayout.setVisibility(View.GONE);
            } else {
                expandedLayout.setVisibility(View.GONE);
                collapsedLayout.setVisibility(View.VISIBLE);
                alarmLayout2.setVisibility(View.VISIBLE);
                cloudStorageLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                collapsedExtraLayout.setVisibility(View.GONE);
            }
            
            LogHelper.logInfo("itl-d", "device function:" + deviceId + "--- " 
                + "\n function[0] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[0])) 
                + "\n function[1] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[1])) 
                + "\n function[2] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[2])) 
                + "\n function[3] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[3])) 
                + "\n function[4] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[4])) 
                + "\n function[5] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[5])) 
                + "\n function[6] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[6])) 
                + "\n function[7] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[7])) + "\n");
        }
        
        // This runs even when functions is null, using the awaitingWifiReply value from an earlier
        // call, or false if there was none. The integers passed to setText are string resource
        // IDs.
        try {
            if (awaitingWifiReply) {
                if (deviceType.equals("5")) {
                    firmwareText.setText(2131954155);
                    hardwareText.setText(2131954190);
                } else {
                    firmwareText.setText(2131954154);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // bitrateLayout is hidden on every call, after all the bit checks and even when functions
        // is null. So functions[2] never leaves it visible.
        bitrateLayout.setVisibility(View.GONE);
    }
    
    /**
     * 发送刷新消息
     */
    private void sendRefreshMessage() {
        // Message 15 is handled by uiHandler on the thread that owns it.
        uiHandler.sendEmptyMessage(15);
    }
    
    /**
     * 设置返回结果
     */
    private void finishWithResult(int resultCode) {
        // This only sets the result; the caller still has to finish the activity. channelNameInput
        // is null if no name was set through setModifiedName.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("modifiedName", channelNameInput);
        resultIntent.putExtra("mustRefresh", isChanged);
        setResult(resultCode, resultIntent);
    }
    
    /**
     * 获取状态文本
     */
    static TextView getStatusText2(EventSettingActivity activity) {
        // This static accessor exposes a private field to other classes. WifiPollThread reaches
        // wifiManager and uiHandler the same way.
        return activity.statusText3;
    }
    
    /**
     * 重置所有设置
     */
    private void resetAllSettings() {
        // Each shared singleton is put back to its empty or -1 state. confirmInput calls this
        // right before refreshAllSettings.
        MyBodySensity.Instant().setResult("", "");
        MyMoveInfo.Instant().setResult("", "");
        MyTimeZone.Instant().setResult(0, "");
        MyVideoDPI.Instant().setResult("", (short) 0);
        MyRecodeMode.Instant().setResult("", "");
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceInfo2.Instant().clear();
        MyDeviceWifi.Instant().setResult("");
        MyDeviceLedColor.Instant().setResult("");
        MyDeviceVoiceSense.Instant().setResult(-1, "");
        MyDeviceUpgrade.Instant().setResult(0, 0);
        MyStatusIndicatorInfo.Instance().setResult(-1);
        MyFlipPicture.Instant().setResult(-1, -1);
        MyVibrateAlarm.Instant().setResult(-1, "");
        MyToneSettings.Instant().setResult(-1, "");
        MyFaceDetection.Instant().setResult(-1, "");
        MyDormancyItem.Instant().setResult(-1, "");
        MyMotionSchedule.Instant().setResult();
        MyHumanShape.Instance().setResult(-1);
        MyVoiceLightAlarm.Instance().setResult(-1);
        MyPirGap.Instance().setResult(-1);
        MyInfraredLight.Instant().setResult(-1, -1, -1);
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        MyWhiteLight.Instant().setPlan(-1, -1, null);
        MyWhiteLight.Instant().setSensity(-1);
        MyCloudStorageOpenState.Instance().setResult(-1);
    }
    
    /**
     * 请求设备信息
     */
    private void requestDeviceInfo() {
        // This query payload is two zero shorts, 4 bytes in total. The same shape is used for
        // commands 2060, 2169 and 2173.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2022, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 显示日期
     */
    private void showDays(TextView textView, MotionScheduleBean bean) {
        StringBuilder sb = buildSettingsText(bean.getDays());
        // trim removes leading and trailing whitespace from the text built by buildSettingsText.
        textView.setText(sb.toString().trim());
    }
    
    /**
     * 获取 WiFi 管理器
     */
    static WifiManager getWifiManager(EventSettingActivity activity) {
        return activity.wifiManager;
    }
    
    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(NonNullValueCallback callback) {
        final BaseDialog dialog = new BaseDialog(this);
        dialog.title = (String) getText(2131952291);
        dialog.confirmText = (String) getText(2131952359);
        dialog.cancelText = (String) getText(2131952254);
        dialog.setListener(new BaseDialog.BaseListener() {
            @Override
            public void onConfirm() {
                // The callback gets Boolean.TRUE on confirm and Boolean.FALSE on cancel, each time
                // before the dialog is dismissed.
                callback.call(Boolean.TRUE);
                dialog.dismiss();
            }
            
            @Override
            public void onCancel() {
                callback.call(Boolean.FALSE);
                dialog.dismiss();
                // Cancelling also hides the face-detail layout if it is showing, while confirming
                // leaves it as it is.
                if (EventSettingActivity.getFaceDetailLayout(EventSettingActivity.this)
                        .getVisibility() == View.VISIBLE) {
                    EventSettingActivity.getFaceDetailLayout(EventSettingActivity.this)
                        .setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }
    
    /**
     * 查询指令2173
     */
    private void queryCommand2173() {
        LogHelper.logInfo("itl-d", "查询了2173");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2173, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 显示开关状态
     */
    private void showSwitchState(ToggleButton toggleButton, 
                                  MotionScheduleBean bean) {
        toggleButton.setChecked(bean.getSwitchByte() == 1);
    }
    
    /**
     * 获取列表视图
     */
    static ListView getListView(EventSettingActivity activity) {
        return activity.itemListView;
    }
    
    /**
     * 保存名称
     */
    private void saveName() {
        String newName = nameEdit.getText().toString().trim();
        // The text was trimmed first, so a name made only of spaces is rejected too.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952722));
            return;
        }
        
        CameraDevice device = CameraManager.getInstance().getCamera(deviceId);
        
        if (prefHelper3.isLogin()) {
            // Type "4" saves the channel name under channelIndex2 and returns at once. The
            // keyboard and backLayout are left as they are.
            if (deviceType.equals("4")) {
                saveChannelName(deviceId, "" + channelIndex2, newName, 
                    prefHelper3.getUserId(), prefHelper3.getPassword());
                return;
            }
            // On this logged-in path, deviceNameText is not updated here. Only the local-database
            // branch below sets the label directly.
            rewriteDevice(prefHelper3.getType2(), deviceId, newName, 
                prefHelper3.getUserId(), prefHelper3.getPassword());
        } else {
            DeviceDbManager.getInstance().updateDeviceName(deviceId, newName);
            if (device != null) {
                device.setCameraName(newName);
            }
            deviceNameText.setText(newName);
        }
        
        // The keyboard is hidden through backLayout's window token, so backLayout must still be
        // attached at this point.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 发送设备点击
     */
    private void sendDeviceClick(int value) {
        LogHelper.logInfo("itl-d", "设备要突击" + value);
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        // The int is narrowed to one byte, so values above 255 wrap; for example, 300 is sent as
        // 44. The payload is 4 bytes: a zero short, the value and a zero pad byte. writer.position
        // gives that length, even though the buffer holds 100.
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2171, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        // The cached value is cleared and a placeholder shown before re-querying, so the screen
        // does not keep the old reading until the device answers.
        MyHumanShape.Instance().setResult(-1);
        humanShapeText.setText(getResources().getString(2131953269));
        refreshHumanShape();
    }
    
    /**
     * 显示时间范围
     */
    private void showTimeRange(TextView textView, MotionScheduleBean bean) {
        // Each part is zero-padded to two digits, so 8, 5, 17 and 30 give "08:05-17:30".
        String timeRange = String.format("%02d", bean.getStartHour()) + ":" +
                          String.format("%02d", bean.getStartMinute()) + "-" +
                          String.format("%02d", bean.getEndHour()) + ":" +
                          String.format("%02d", bean.getEndMinute());
        textView.setText(timeRange);
    }
    
    /**
     * 设置 U2 标志
     */
    static void setFlagU2(EventSettingActivity activity, boolean value) {
        activity.flagU2 = value;
    }
    
    /**
     * 保存密码
     */
    private void savePassword() {
        String deviceName = deviceNameEdit.getText().toString().trim();
        String password = endTimeEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952728));
            return;
        }
        
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952487));
            return;
        }
        
        // The length is taken from the untrimmed field, while the checks around it use the trimmed
        // text.
        if (endTimeEdit.length() < 8) {
            ToastUtil.showShortText(this, getResources().getString(2131954256));
            return;
        }
        
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952726));
            return;
        }
        
        if (!password.equals(confirmPassword)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131953296));
            return;
        }
        
        // The entered name must equal channelName exactly, with case and inner spaces counting.
        if (!deviceName.equals(channelName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131953279));
            return;
        }
        
        // confirmPassword equals password at this point, so either value gives the same packet.
        sendPasswordChange(deviceName, confirmPassword);
        
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 请求固件信息
     */
    private void requestFirmwareInfo() {
        LogHelper.logInfo("itl-update", "发送 " + deviceId + " 获取固件的指令");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2060, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置 K1 标志
     */
    static void setFlagK1(EventSettingActivity activity, boolean value) {
        activity.flagK1 = value;
    }
    
    /**
     * 确认输入
     */
    private void confirmInput() {
        deviceUid = inputEditText.getText().toString().trim();
        // An empty field passes and still sends credentials. Only non-empty input shorter than 8
        // characters is rejected, so "abc" stops here but "" does not.
        if (deviceUid.length() < 8 && inputEditText.length() != 0) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131954334));
            return;
        }
        
        itemListView.setVisibility(View.GONE);
        wifiListLayout.setVisibility(View.GONE);
        sendWifiCredentials();
        
        ToastUtil.showShort(getApplicationContext(), 
            getResources().getString(2131954336));
        resetAllSettings();
        refreshAllSettings();
        
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 发送 LED 颜色
     */
    private void sendLedColor(int value) {
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2066, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        // The cached colour is cleared before refreshLedColor, so the refresh does not reuse the
        // previous reply.
        MyDeviceLedColor.Instant().setResult("");
        refreshLedColor();
    }
    
    /**
     * 设置 T1 标志
     */
    static void setFlagT1(EventSettingActivity activity, boolean value) {
        activity.flagT1 = value;
    }
    
    /**
     * 应用输入过滤器（过滤空格）
     */
    private void applyInputFilters() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, 
                Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text, and returning null keeps it unchanged.
                // Only an insertion that is exactly one space is dropped, so pasted text
                // containing spaces gets through.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the fields already had, including length limits set in
        // the layout.
        endTimeEdit.setFilters(new InputFilter[] { filter });
        confirmEdit.setFilters(new InputFilter[] { filter });
    }
    
    /**
     * 查询指令2169
     */
    private void queryCommand2169() {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2169, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置修改后的名称
     */
    static void setModifiedName(EventSettingActivity activity, String name) {
        activity.channelNameInput = name;
    }
    
    /**
     * 发送移动指令
     */
    private void sendMoveCommand(int value) {
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2030, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        // The cached move info is cleared and a placeholder shown before command 2028 re-queries
        // it.
        MyMoveInfo.Instant().setResult("", "");
        frequencyText.setText(getResources().getString(2131953269));
        requestCommand2028();
    }
    
    /**
     * 时间段点击
     */
    private void onTimeSlotClick(View v) {
        int id = v.getId();
        // Only these three IDs open a schedule, as indexes 0 to 2; any other view ID is ignored.
        if (id == 2131363980) {
            LogHelper.logDebug("EventSettingActivity", "时段第一项");
            showSingleSchedule(0);
        } else if (id == 2131363981) {
            LogHelper.logDebug("EventSettingActivity", "时段第二项");
            showSingleSchedule(1);
        } else if (id == 2131363982) {
            LogHelper.logDebug("EventSettingActivity", "时段第三项");
            showSingleSchedule(2);
        }
    }
    
    /**
     * 设置必须刷新标志
     */
    static void setMustRefresh(EventSettingActivity activity, boolean value) {
        activity.isChanged = value;
    }
    
    /**
     * 膨胀视图并记录布局 ID
     */
    private View inflateView(int layoutId) {
        // With a null parent, layout_* attributes on the layout's root are not applied. The layout
        // ID is also stored in currentMode as a side effect.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        currentMode = layoutId;
        return view;
    }
    
    /**
     * 发送密码更改
     */
    private void sendPasswordChange(String deviceName, String password) {
        String encryptedName = CodecUtil.encrypt(deviceName);
        String encryptedPassword = CodecUtil.encrypt(password);
        PacketWriter writer = new PacketWriter(100);
        // Each encrypted string is written into a fixed 32-wide field, and the two fields sit back
        // to back in the payload.
        writer.writeString(encryptedName, 32);
        writer.writeString(encryptedPassword, 32);
        CameraManager.getInstance().sendControlData(deviceId, 2014, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置 WiFi 轮询线程
     */
    static void setWifiPollThread(EventSettingActivity activity, 
                                   WifiPollThread thread) {
        activity.wifiPollThread = thread;
    }
}
