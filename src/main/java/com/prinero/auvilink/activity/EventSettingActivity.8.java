package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bus.MessageBus;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.LocalChannelName;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.CommandBuilder;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;
import app.common.CodecUtil;
import app.common.ToastUtil;
import db.DbManager;
import dbquery.QueryBuilder;
import dbquery.WhereBuilder;
import java.util.List;
import permission.PermissionHelper;
import audio.CommonDialog;
import audio.DeviceStateHolder;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Device settings screen. It loads the device from the "deviceInfo" extra, reads its function bits
 * from CameraManager and shows or hides setting rows from them. It also sends control commands and
 * keeps local channel names.
 */
public class EventSettingActivity extends BaseActivity implements PermissionHelper.PermissionListener {

    private TextView sbdmSwitchText;
    private boolean autoRefreshEnabled;
    private LinearLayout sbdmLayout;
    private TextView darkSwitchText;
    private LinearLayout darkLayout;
    private DeviceStateHolder pictureHolder;
    private CheckBox confirmCheckBox;
    private LinearLayout dyxLayout;
    private DisplayMetrics dm;
    private TextView dyxSwitchText;
    private byte[] dataBuffer;
    boolean isAlarmOn;
    private AlertDialog disconnectPromptDialog;
    private WifiManager wifiManager;
    private TextView factoryDefaultText;
    int channelIndex2;
    String channelRealName;
    private boolean countdownEnabled;
    private EditText etDeviceName;
    private boolean pendingUpdate;
    private TextView cameraNameText;
    private SharedPrefHelper prefHelper3;
    private TextView statusText;
    private String frequencyText2;
    private String deviceType;
    private TextView hardwareText;
    private int cloudStatus;
    private byte[] deviceStatusBytes;
    private ImageView autoStartupImage;
    private TextView deleteDeviceText;
    private LinearLayout tfLayout;
    private DbManager deviceListDbManager;
    private LinearLayout tfLayout2;
    private TextView deviceIdText3;
    private LinearLayout netLayout;
    private ImageView helpImage;
    private LinearLayout fm5Layout;
    private LinearLayout fmSetDataLayout;
    private LinearLayout advancedLayout;
    private TextView deviceNameText2;
    private LinearLayout fm4Layout;
    private TextView deviceNameText1;
    private TextView deviceIdText2;
    private LinearLayout whiteLightLayout;
    private DeviceInfo deviceInfo;
    private LinearLayout stopCheckLayout;
    private LinearLayout inOutLayout;
    private String deviceId;
    private LinearLayout cameraResetLayout;
    private LinearLayout yuJiaLayout;
    private TextView renameText;
    private LinearLayout upApDataLayout;
    private LinearLayout fmSetDataBityLayout;
    private TextView deviceIdText1;
    private LinearLayout prLayout5;
    private LinearLayout nightCheckLayout;
    private TextView sensitivityText;
    private LinearLayout zidongZhaoxuLayout;
    private LinearLayout errLayout;
    private TextView detectModeText;
    private LinearLayout lineLayout3;
    private LinearLayout formatLayout;
    private TextView factoryText;
    private TextView otaVersionText;
    private LinearLayout lightLayout;
    private TextView otaText;
    private TextView factoryText2;
    private LinearLayout prLayout1;
    private TextView wifiText;
    private TextView versionText;
    private LinearLayout focusLayout;
    private LinearLayout prLayout2;
    private TextView wifiStarText;
    private InputMethodManager imm;
    private String channelNameInput;
    private LinearLayout prLayout3;
    private TextView lteText;
    private LinearLayout prLayout4;
    private TextView lteStarText;
    private TextView alarmSmartText;
    private LinearLayout focusButtonLayout;
    private TextView lteStarText2;
    private TextView eyeText;
    private LinearLayout errLayout2;
    private LinearLayout devFormatLayout;
    private String deviceCameraName;
    private String channelName;
    private LinearLayout swLayout;
    private LinearLayout topLayout;
    private TextView alarmSmartText3;
    private SingleMotionScheduleDialog smsDialog;
    private TextView alarmSmartText2;
    private TextView onlineHelpText;
    private DbManager lastImageStore;
    private TextView formatSdcardText;
    private LinearLayout useHelpLayout;
    private DbManager channelNameDbManager;
    private boolean optionApplied = false;
    private BroadcastReceiver responseReceiver;

    void startNextStep() {
        // An empty migrate target opens the migrate screen with this device. Any other value swaps
        // this page for the share layout, so getMigrateTarget must not return null.
        if (prefHelper3.getMigrateTarget().isEmpty() ) {
            startActivity(new Intent(this, DeviceMigrateActivity.class).putExtra("DEVICE_ID",deviceId).putExtra("deviceInfo",deviceInfo));
        } else {
            inflatePage(R.layout.activity_device_setting_share);
        }
    }

    void showResetConfirmDialog() {
        // Skip the dialog if the activity is closing, since a dialog cannot be attached to a
        // finishing window.
        if (isFinishing()) {
            return;
        }
        new CommonDialog.Builder(this)
                .setTitle(this.getString(R.string.restore_factory_settings))
                .setMessage(this.getString(R.string.enter_admin_pwd))
                .setPositiveButton(this
                        .getString(R.string.restore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restore is confirmed: show the reminder toast and start the pending
                        // refresh before the dialog closes.
                        Context context = EventSettingActivity.this;
                        ToastUtil.show(context, context.getString(R.string.restore_factory_reminder));
                        triggerPendingRefresh(EventSettingActivity.this);
                        dialog.dismiss();

                    }
                }).setNegativeButton(
                        this.
                                getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).create()
                .show();
    }

    /**
     * Shows the option dialog at 80% of the screen width, creating it on first use.
     */
    public void showOptionDialog() {
         dm = getResources().getDisplayMetrics();
        // Built once and reused. Later calls only re-show the same dialog, so the listener below
        // is attached only on the first call.
        if (pictureHolder == null) {
            pictureHolder = new DeviceStateHolder(this, new DeviceStateHolder.OptionDialogListener() {
                @Override
                public void onCancel() {

                    // Cancel and confirm both send sensor mode 3. Only confirm keeps the dialog
                    // open, marks the option applied and updates the Wi-Fi status text.
                    setSensorMode(EventSettingActivity.this, 3);
                    getPictureHolder(EventSettingActivity.this).dismiss();
                }

                @Override
                public void onConfirm() {
                    getUiHandler(EventSettingActivity.this).sendEmptyMessage(10);
                    setSensorMode(EventSettingActivity.this, 3);
                    getPictureHolder(EventSettingActivity.this).showSuccessState();
                    setOptionApplied(EventSettingActivity.this,true);
                    getWifiStatusText(EventSettingActivity.this).setText(R.string.setting_success);
                }

                @Override
                public void onClose() {
                    getPictureHolder(EventSettingActivity.this).dismiss();
                }
            });
        }
        // optionApplied outlives the dialog, so after a confirm every later opening starts in the
        // success state.
        if(optionApplied){
            pictureHolder.showSuccessState();
        }

        pictureHolder.show();
        Window window = pictureHolder.getWindow();
        // Set after show(). The width is 80% of the screen width, for example 1080 px gives 864
        // px, and the height wraps the content.
        window.setLayout((int) (dm.widthPixels * 0.8F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Refreshes the option dialog, opening it first if it is not already showing.
     */
    public void toggleOptionDialog() {
        // pictureHolder is read before any null check, so showOptionDialog must have created it at
        // least once before this is called.
        if (pictureHolder.isShowing()) {
            pictureHolder.refreshState();
        } else {
            showOptionDialog();
            pictureHolder.refreshState();
        }
    }

    /**
     * Sets the detect mode label and, when auto refresh is on, sends a query to the device, but
     * only if the device status bits mark the feature as supported.
     */
    void checkSupportAndQuery() {
        // Reads bit 5 of status byte 6, so deviceStatusBytes must hold at least 7 bytes. A 0 bit
        // returns before the label or the device is touched.
        if (CodecUtil.byteToBits(deviceStatusBytes[6])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 32格子");
            return;
        }
        detectModeText.setText(getResources().getString(R.string.detect_mode));
        // When auto refresh is off the label is still switched, but no query goes to the device.
        if (!autoRefreshEnabled) {
            return;
        }

        // The capacity of 4 matches the four bytes written below. builder.length is passed with
        // the data, so only the written bytes are sent.
        CommandBuilder builder = new CommandBuilder(4);
        builder.putByte((byte) 1);
        builder.putByte((byte) 2);
        builder.putByte((byte) 3);
        builder.putByte((byte) 4);
        CameraManager.getInstance().sendControlData(this.deviceId,
                0x875, 100, builder.data, builder.length
        );
    }

    /**
     * Switches between the general settings rows and the alarm rows.
     */
    void toggleSettingsPanel() {
        // isAlarmOn flips on every call, and the two branches are mirror images. sbdmLayout is
        // hidden in both, and fm4Layout, errLayout2 and dyxLayout show only while isAlarmOn is
        // true.
        if (isAlarmOn) {
            isAlarmOn = false;
            prLayout1.setVisibility(View.VISIBLE);
            formatLayout.setVisibility(View.VISIBLE);
            tfLayout.setVisibility(View.VISIBLE);
            errLayout.setVisibility(View.VISIBLE);
            lightLayout.setVisibility(View.VISIBLE);
            netLayout.setVisibility(View.VISIBLE);
            yuJiaLayout.setVisibility(View.VISIBLE);
            sbdmLayout.setVisibility(View.GONE);
            darkLayout.setVisibility(View.VISIBLE);
            fm5Layout.setVisibility(View.VISIBLE);
            fmSetDataLayout.setVisibility(View.VISIBLE);
            fmSetDataBityLayout.setVisibility(View.VISIBLE);
            prLayout2.setVisibility(View.VISIBLE);
            prLayout3.setVisibility(View.VISIBLE);
            cameraResetLayout.setVisibility(View.VISIBLE);
            prLayout4.setVisibility(View.VISIBLE);
            prLayout4.setVisibility(View.VISIBLE);
            alarmSmartText.setVisibility(View.VISIBLE);
            eyeText.setVisibility(View.VISIBLE);
            whiteLightLayout.setVisibility(View.VISIBLE);
            fm4Layout.setVisibility(View.GONE);
            errLayout2.setVisibility(View.GONE);
            dyxLayout.setVisibility(View.GONE);

        } else {
            isAlarmOn = true;
            prLayout1.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            tfLayout.setVisibility(View.GONE);
            errLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
            netLayout.setVisibility(View.GONE);
            yuJiaLayout.setVisibility(View.GONE);
            sbdmLayout.setVisibility(View.GONE);
            darkLayout.setVisibility(View.GONE);
            fm5Layout.setVisibility(View.GONE);
            fmSetDataLayout.setVisibility(View.GONE);
            fmSetDataBityLayout.setVisibility(View.GONE);
            prLayout2.setVisibility(View.GONE);
            prLayout3.setVisibility(View.GONE);
            cameraResetLayout.setVisibility(View.GONE);
            prLayout4.setVisibility(View.GONE);
            prLayout4.setVisibility(View.GONE);
            alarmSmartText.setVisibility(View.GONE);
            eyeText.setVisibility(View.GONE);
            whiteLightLayout.setVisibility(View.GONE);
            fm4Layout.setVisibility(View.VISIBLE);
            errLayout2.setVisibility(View.VISIBLE);
            dyxLayout.setVisibility(View.VISIBLE);

            String smart=getResources().getString(R.string.smart);

            // Null or empty sensitivity leaves the text color as it was. The color is only
            // refreshed when switching into the alarm view.
            if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)){
                String sensivity=MyMoveInfo.Instant().getResult().sensitivity;
                // Compared with the localized "smart" string, so the stored value must be in the
                // same language as the current resources to show green.
                if (sensivity.equals(smart)) {
                    sensitivityText.setTextColor(getResources().getColor(R.color.green));

                } else {
                    sensitivityText.setTextColor(getResources().getColor(R.color.black));
                }

            }

        }
    }

    @Override
    public void initParams() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        MessageBus.getDefault().register(this);
        lastImageStore = DbManager.open(this, "lastimg");
        channelNameDbManager = DbManager.open(this, "DB_CHANNEL_NAME");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        // Defaults to channel 0 when the extra is absent. This index is also the channel_id key in
        // saveChannelNameToDb.
        channelIndex2 = getIntent().getIntExtra("channelName", 0);
        channelRealName = getIntent().getStringExtra("channelNameReal");
        LogHelper.logInfo("itl-p", "拿到通道号：" + channelIndex2);
        deviceId = deviceInfo.getStrUUID();
        deviceCameraName = deviceInfo.getStrCameraName();
        cloudStatus = deviceInfo.cloudStatus;
        deviceType = deviceInfo.getDeviceType();
        channelName = deviceInfo.getDevicePsw();

        CameraItem item = CameraManager.getInstance().getCamera(deviceId);
        if (item == null) {
            return;
        }
        deviceStatusBytes = item.getFunctions();
        // Derived from deviceStatusBytes, so the order matters. initViews hands this buffer to
        // applyDeviceFunctions, so it must be filled before that call.
        dataBuffer = CodecUtil.toBits16(deviceStatusBytes);

        registerReceiverCompat(responseReceiver, new IntentFilter("com.auvilink.responsemsg"));

        prefHelper3 = SharedPrefHelper.getInstance(this);
        // Reconnect only when there is an id and the device is not a simple type.
        if (!TextUtils.isEmpty(deviceId) && !isSimpleDeviceType()) {
            CameraManager.getInstance().reconnectCamera(deviceId);
        }


        deviceListDbManager = DbManager.open(this, "DB_DEVICE_LIST_1");

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }


    @Override
    public void initViews() {

        setupTitleBar(-1, getResources().getString(R.string.device_setting), 0);
        topLayout = findViewById(R.id.relative_layout3);
        topLayout.setOnClickListener(this);
        smsDialog = findViewById(R.id.view_no);

        deviceNameText1 = findViewById(R.id.device_name1);
        renameText = findViewById(R.id.ll_group_rename);

        deviceIdText1 = findViewById(R.id.deviceID1);
        sensitivityText = findViewById(R.id.linNet_tv);
        detectModeText = findViewById(R.id.linAdvanced_tv);
        factoryText = findViewById(R.id.fac_text);
        otaText = findViewById(R.id.otaTv11);
        cameraNameText = findViewById(R.id.otaTv111);
        versionText = findViewById(R.id.otaTv2112);
        wifiText = findViewById(R.id.tv_wifi);
        wifiStarText = findViewById(R.id.tv_wifi_star);
        lteStarText = findViewById(R.id.tv_lte_star);
        lteStarText2 = findViewById(R.id.tv_lte_star2);

        lteText = findViewById(R.id.tv_lte);
        factoryDefaultText = findViewById(R.id.otaTv11112);
        factoryDefaultText.setText(getResources().getString(R.string.factory_default));
        statusText = findViewById(R.id.otaTv3333);
        hardwareText = findViewById(R.id.otaTv11111);
        cameraNameText.setText(deviceCameraName);
        // Type "4" devices show the channel's real name from the intent instead of the camera
        // name.
        if (deviceType.equals("4")){
            cameraNameText.setText(channelRealName);
        }
        autoStartupImage = findViewById(R.id.iv_auto_startup);
        // Always hidden on this screen.
        autoStartupImage.setVisibility(View.GONE);

        deleteDeviceText = findViewById(R.id.delete_device);

        deviceNameText2 = findViewById(R.id.device_name2);
        deviceIdText2 = findViewById(R.id.deviceID2);
        otaVersionText = findViewById(R.id.otaTv);
        factoryText2 = findViewById(R.id.fac_text2);
        deviceIdText3 = findViewById(R.id.deviceID3);
        helpImage = findViewById(R.id.iv_help);
        fmSetDataLayout = findViewById(R.id.linFmSetData);
        fmSetDataLayout.setOnClickListener(this);

        tfLayout = findViewById(R.id.linLayoutTf);
        tfLayout.setOnClickListener(this);

        tfLayout2 = findViewById(R.id.linLayoutTf_2);
        tfLayout2.setOnClickListener(this);

        netLayout = findViewById(R.id.linNet);
        netLayout.setOnClickListener(this);
        fm5Layout = findViewById(R.id.linFm5);
        fm5Layout.setOnClickListener(this);
        advancedLayout = findViewById(R.id.linAdvanced);
        advancedLayout.setOnClickListener(this);
        fm4Layout = findViewById(R.id.linFm4);
        fm4Layout.setOnClickListener(this);


        whiteLightLayout = findViewById(R.id.linwhiteLight);
        whiteLightLayout.setOnClickListener(this);
        inOutLayout = findViewById(R.id.in_and_out);
        inOutLayout.setOnClickListener(this);

        fmSetDataBityLayout = findViewById(R.id.linFmSetDataBity);
        fmSetDataBityLayout.setOnClickListener(this);
        nightCheckLayout = findViewById(R.id.nightCheckBity);
        nightCheckLayout.setOnClickListener(this);
        errLayout = findViewById(R.id.lin_err_err);
        errLayout.setOnClickListener(this);


        formatLayout = findViewById(R.id.btnformat);
        formatSdcardText = findViewById(R.id.tv_format_sdcard);
        formatLayout.setOnClickListener(this);
        lightLayout = findViewById(R.id.llLight);
        lightLayout.setOnClickListener(this);
        prLayout1 = findViewById(R.id.layoutPR1);
        prLayout1.setOnClickListener(this);
        prLayout2 = findViewById(R.id.layoutPR2);
        prLayout2.setOnClickListener(this);
        prLayout3 = findViewById(R.id.layoutPR3);
        prLayout3.setOnClickListener(this);

        prLayout4 = findViewById(R.id.layoutPR4);
        prLayout4.setOnClickListener(this);
        focusButtonLayout = findViewById(R.id.linFocusBtn);
        focusButtonLayout.setOnClickListener(this);
        errLayout2 = findViewById(R.id.lin_err_2);
        errLayout2.setOnClickListener(this);


        devFormatLayout = findViewById(R.id.linDevFormat);
        devFormatLayout.setOnClickListener(this);
        swLayout = findViewById(R.id.linSw);
        swLayout.setOnClickListener(this);
        stopCheckLayout = findViewById(R.id.linStopCheck);
        stopCheckLayout.setOnClickListener(this);
        cameraResetLayout = findViewById(R.id.layoutK3);
        cameraResetLayout.setOnClickListener(this);
        upApDataLayout = findViewById(R.id.linUpApData);
        upApDataLayout.setOnClickListener(this);

        focusLayout = findViewById(R.id.linAl_focus);
        focusLayout.setOnClickListener(this);
        alarmSmartText = findViewById(R.id.tv_alarm_smart);
        alarmSmartText.setOnClickListener(this);
        eyeText = findViewById(R.id.tv_eye);
        eyeText.setOnClickListener(this);
        yuJiaLayout = findViewById(R.id.linYuJia);
        yuJiaLayout.setOnClickListener(this);
        prLayout5 = findViewById(R.id.layoutPR5);
        prLayout5.setOnClickListener(this);
        useHelpLayout = findViewById(R.id.ll_use_help);
        useHelpLayout.setOnClickListener(this);
        onlineHelpText = findViewById(R.id.tx_online_help);
        sbdmLayout = findViewById(R.id.layoutE0);
        sbdmLayout.setOnClickListener(this);
        sbdmSwitchText = findViewById(R.id.sw_sbdm);
        darkLayout = findViewById(R.id.layoutE1);
        darkLayout.setOnClickListener(this);
        darkSwitchText = findViewById(R.id.sw_dark);

        dyxLayout = findViewById(R.id.layoutE2);
        dyxLayout.setOnClickListener(this);
        dyxSwitchText = findViewById(R.id.sw_dyx);


        lineLayout3 = findViewById(R.id.lineL3);

        lineLayout3.setOnClickListener(this);
        alarmSmartText3 = findViewById(R.id.tv_alarm_smart3);
        alarmSmartText2 = findViewById(R.id.tv_alarm_smart2);
        zidongZhaoxuLayout = findViewById(R.id.linZidongzhaoxu);

        // Runs after every view is looked up. dataBuffer is null here if initParams returned
        // early.
        applyDeviceFunctions(dataBuffer);
    }


    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // Only a permanent denial leads to the app settings dialog. A one-time denial does nothing
        // here.
        if (PermissionHelper.isPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .c((String) getText(R.string.permission_storage_reason))
                    .b((String) getText(R.string.permission_setting))
                    .a()
                    .d();
        }
    }




    /**
     * Stores channelNameInput for this device, channel and current user.
     */
    public void saveChannelNameToDb() {

        final LocalChannelName ch = new LocalChannelName();
        ch.setDevice_id(deviceId);
        ch.setChannel_id(""+channelIndex2);
        ch.setChannel_name(channelNameInput);
        ch.setUser_id(prefHelper3.getUserId());
        try {
            QueryBuilder queryBuilder = QueryBuilder.from(LocalChannelName.class)
                    .where("device_id","=",deviceId)
                    .and("channel_id","=",channelIndex2)
                    .and("user_id","=",prefHelper3.getUserId());
            if(channelNameDbManager.findFirst(queryBuilder) == null){
                channelNameDbManager.save(ch);
            }else {
                // Replace rather than update: the row keyed by device, channel and user is
                // deleted, then the new one is saved. At most one name is kept per key.
                channelNameDbManager.delete(LocalChannelName.class, WhereBuilder.create("device_id","=",deviceId)
                        .and("channel_id","=",Integer.valueOf(channelIndex2))
                        .and("user_id","=",prefHelper3.getUserId()));
                channelNameDbManager.save(ch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
