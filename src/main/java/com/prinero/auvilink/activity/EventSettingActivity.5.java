package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import app.common.CodecUtil;
import lifecycle.LifecycleEvent;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyCloudStorageOpenState;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyVoiceLightAlarm;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;
import db.DbManager;
import query.QueryBuilder;
import query.WhereBuilder;
import permissions.PermissionHelper;
import dberror.DbException;
import dialogs.DialogBuilder;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Settings screen for one camera's event options. Each option is sent to the device as a control
 * packet through CameraManager, and its text is refreshed from a singleton result holder.
 */
public class EventSettingActivity extends BaseActivity implements
        PermissionHelper.PermissionCallbacks {

    private String deviceId;
    private String deviceUid;
    String deviceName;

    private boolean bellWakeFlag = false;

    private String channelRealName;

    private String channelName;

    private boolean wifiConnecting;
    private boolean settingsLoaded;

    private byte[] supportSettings;

    private AlertDialog alertDialog;

    private LinearLayout motionLayout;
    private LinearLayout pirLayout;
    private LinearLayout recordLayout;
    private LinearLayout infraredLayout;
    private LinearLayout scheduleLayout;
    private LinearLayout humanShapeLayout;
    private LinearLayout voiceLightLayout;
    private LinearLayout cloudStorageLayout;
    private LinearLayout alarmLayout;

    private LinearLayout backLayout;

    private ImageView previewImage;
    private ImageView arrowImage;

    private TextView summaryText;
    private TextView humanShapeText;
    private TextView motionText;
    private TextView sensitivityText;
    private TextView scheduleText;
    private TextView alarmText;
    private TextView durationText;
    private TextView bitrateText2;
    private TextView pirGapText;
    private TextView infraredErrorText;
    private TextView detectionText;
    private TextView cloudStorageText;

    private Handler uiHandler;

    Disposable countdownDisposable;

    private DbManager deviceDao;
    private DbManager deviceListStore;
    private SharedPrefHelper prefHelper3;

    private SingleMotionScheduleDialog motionDialog;

    private Timer retryTimer = null;

    private Timer countdownTimer = null;
    private int countdownSeconds = 3;
    private boolean countdownEnabled = false;
    private int defaultTimeoutSeconds;
    int retryCount;

    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private View.OnClickListener clickListener;

    private BroadcastReceiver networkReceiver;

    // Polls every 500 ms and notifies the UI handler while Wi-Fi is enabled.
    private static class WifiPollThread extends Thread{

        private boolean flag = true;
        WeakReference activityRef;

        WifiPollThread(EventSettingActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        public void stopRun(){
            flag = false;
        }

        @Override
        public void run() {
            super.run();
            // The activity is looked up once. If it is already gone, the thread ends without
            // polling; otherwise this local reference is held for the whole loop.
            EventSettingActivity activity = (EventSettingActivity) activityRef.get();
            if(activity == null){
                return;
            }

            // Message 18 is sent on every 500 ms pass while Wi-Fi stays enabled, not just once.
            // Only stopRun ends the loop.
            while (flag){
                try {
                    Thread.sleep(500);
                    if(getWifiManager(activity).isWifiEnabled()) {
                        getUiHandler(activity).sendEmptyMessage(18);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
    private HttpRequestAsyncTask.OnCompleteListener deleteListener;

    /**
     * The index of each byte picks its label resource: 0 through 6 each have one, and bytes past
     * index 6 are ignored. An empty array gives an empty builder.
     */
    private StringBuilder buildSettingsText(byte[] data){

        StringBuilder sb = new StringBuilder();

        for(int j = 0; j < data.length; j++){
            switch (j){
                case 0:
                    appendEnabledLabel( sb, data[j],
                            2131953042);

                    break;

                case 1:
                    appendEnabledLabel( sb, data[j],
                            2131954147);

                    break;

                case 2:
                    appendEnabledLabel( sb, data[j],
                            2131954328);

                    break;
                case 3:
                    appendEnabledLabel( sb, data[j],
                            2131953960);

                    break;

                case 4:
                    appendEnabledLabel( sb, data[j],
                            2131952664);

                    break;
                case 5:
                    appendEnabledLabel( sb, data[j],
                            2131953472);

                    break;
                case 6:
                    appendEnabledLabel( sb, data[j],
                            2131953872);

                    break;
            }
        }

        return sb;

    }



    /**
     * Query packet for command 2181: two zero shorts, 4 bytes in all.
     */
    private void querySettings() {
        LogHelper.logInfo("itl-d", "查询了2181");
        PacketWriter writer =  new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);


        // Only writer.position bytes of the buffer are sent, so 4 here.
        CameraManager.getInstance().sendControlData(deviceId, 2181,
                100,  writer.data, writer.position);
    }



    private void showWifiDialog() {

        View view = LayoutInflater.from(this).inflate(2131558893, null);
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, 2132017969)).create();
        alertDialog.setView(view,0,0,0,0);
        alertDialog.setCanceledOnTouchOutside(false);//点击外侧不关闭对话框

        TextView tvTitle = view.findViewById(2131364631);
        tvTitle.setText(getResources().getString(2131952706));

        TextView btnCancel = view.findViewById(2131364610);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAlertDialog(EventSettingActivity.this) != null) {
                    getAlertDialog(EventSettingActivity.this).dismiss();
                }
            }
        });

        TextView btnSure = view.findViewById(2131364628);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi is only switched on when it is off. The poll thread is then started either
                // way to wait for it.
                if (!getWifiManager(EventSettingActivity.this).isWifiEnabled()) {
                    getWifiManager(EventSettingActivity.this).setWifiEnabled(true);
                }

                showLoadingWithLog((String) getText(2131953390));

                // Each press creates and starts a new poll thread, and the stored reference now
                // points to it.
                setWifiPollThread(EventSettingActivity.this, new WifiPollThread(EventSettingActivity.this));
                getWifiPollThread(EventSettingActivity.this).start();

                if (getAlertDialog(EventSettingActivity.this) != null) {
                    getAlertDialog(EventSettingActivity.this).dismiss();
                }

            }
        });

        // Showing a dialog on a finishing activity can throw a window token error, so it is
        // skipped then.
        if(!this.isFinishing()){
            alertDialog.show();
        }

    }

    static void setSensorMode(EventSettingActivity activity, int mode) {
        activity.countdownSeconds=mode;
    }

    private String getDeviceImageUrl(String device_id) {
        try {
            HttpDeviceImageBean imageBean = (HttpDeviceImageBean) deviceDao.findFirst(
                    QueryBuilder.from(HttpDeviceImageBean.class)
                            .where("deviceId", "==", device_id)
            );

            // A missing row and a DbException both give an empty URL.
            return imageBean == null ? "" : imageBean.getImageUrl();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void setPirGap(int time) {
        LogHelper.logInfo("itl-d", "PIR间隔设置了"+time);
        // The buffer holds 100 bytes, but only the 4-byte int is sent.
        PacketWriter writer =  new PacketWriter(100);
        writer.writeInt(time);
        CameraManager.getInstance().sendControlData(deviceId, 2179,
                100,  writer.data, writer.position);

        if(backLayout.getVisibility() == View.VISIBLE){
            backLayout.setVisibility(View.GONE);
        }
        // The cached value is cleared and the label shows the same text the refresh methods use
        // while a query is outstanding.
        MyPirGap.Instance().setResult(-1);
        pirGapText.setText(getResources().getString(2131953269));

        refreshPirGap();
    }



    static void setCountdownTimer(EventSettingActivity activity, Timer countdownTimer) {
        activity.countdownTimer =countdownTimer;
    }

    private void startCountdown() {


        // Needs supportSettings with at least 7 bytes. Bit 6 of byte 6 gates the detection
        // schedule.
        if (CodecUtil.toBits(supportSettings[6])[6] == 0) {
            LogHelper.logInfo("itl-e","当前设备不支持 侦测时间计划");
            return;
        }


       if( !countdownEnabled){return;}

        // Emits 0 through 9, the first at once and then one per second. triggerRetryRefresh
        // therefore runs 10 times over about 9 seconds, and the stream is disposed when the
        // activity is destroyed.
        countdownDisposable = Flowable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Throwable {
                        triggerRetryRefresh(EventSettingActivity.this);

                    }
                })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe();
    }



    private void setRecordMode(int mode) {
        PacketWriter writer =  new PacketWriter(100);
        // Payload is short 0, the mode byte, then byte 0, so 4 bytes. Only the low 8 bits of mode
        // are kept, so 258 goes out as 2.
        writer.writeShort((short) 0);
        writer.writeByte((byte)mode);
        writer.writeByte((byte)0);

        CameraManager.getInstance().sendControlData(deviceId, 2026,
                100,  writer.data, writer.position);


        if(backLayout.getVisibility() == View.VISIBLE){
            backLayout.setVisibility(View.GONE);
        }
        // The old mode is cleared before queryRecordMode, so the label shows the pending text
        // until a new result arrives.
        MyRecodeMode.Instant().setResult("","");
        durationText.setText(getResources().getString(2131953269));

        queryRecordMode();
    }



    private void showSingleSchedule(int num) {
        // motionDialog must already be set; it is used without a null check.
        motionDialog.setData(num);
        motionDialog.setSingleScheduleListner(scheduleDialogListener);
        motionDialog.setVisibility(View.VISIBLE);
    }



    static void setCurrentUserName(EventSettingActivity activity, String userName) {
        activity.channelName = userName;
    }



    /**
     * Ratio rounded to two decimals, e.g. percent(2, 3) gives 0.67 and percent(1, 2) formats as
     * ".50" and parses to 0.5. DecimalFormat follows the default locale, so a comma decimal
     * separator is swapped for a dot before parsing. c must not be 0.
     */
    public static double percent(int b, int c) {
        double p3 = b * 1.0 / (c * 1.0);
        DecimalFormat df = new DecimalFormat("#.00");
        String p4 = df.format(p3);
        String result = p4.replace(",", ".");
        return Double.parseDouble(result);
    }



    private void queryCloudStatus() {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2032,
                100,  writer.data, writer.position);
    }



    private SingleMotionScheduleDialog.OnScheduleChangeListener scheduleDialogListener;



    /**
     * Each timer is cancelled and nulled, so a repeated call does nothing.
     */
    private void cancelTimers() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }



    static void setScheduleTimer(EventSettingActivity activity, Timer scheduleTimer) {
        activity.retryTimer=scheduleTimer;
    }

    private void showDeleteDialog() {
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(2131953429)
                .setGravity(Gravity.CENTER)
                .setMessage(2131953428)
                .setPositiveButton(2131952359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button sends the stop command. The negative button has no
                        // listener and only closes the dialog.
                        DeviceCommands.sendBurstStop(getDeviceId(EventSettingActivity.this));
                    }
                })
                .setNegativeButton(2131952254, null)
                .create()
                .show();
    }


    private void queryDeviceConfig(String deviceId) {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2000,
                100,  writer.data, writer.position);
    }

    /**
     * A switch byte of 1 becomes 0, and any other value becomes 1. With a null bean, neither the
     * button nor the bean changes.
     */
    private void toggleSwitch(CompoundButton buttonView, MotionScheduleBean bean) {
        if (bean != null) {
            byte info = bean.getSwitchByte();
            if (info == 1) {
                info = 0;
            } else {
                info = 1;
            }

            buttonView.setChecked(info == 1);
            bean.setSwitchByte(info);
        }
    }

    static void setSelectedIndex(EventSettingActivity activity, int selectedIndex) {
        activity.defaultTimeoutSeconds=selectedIndex;
    }

    private void showResetDialog() {
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(2131953426)
                .setGravity(Gravity.CENTER)
                .setMessage(2131953425)
                .setPositiveButton(2131952359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button sends the start command.
                        DeviceCommands.sendBurstStart(getDeviceId(EventSettingActivity.this));
                    }
                })
                .setNegativeButton(2131952254, null)
                .create()
                .show();
    }


    private void applyCloudStorage(int storageType) {
        MyCloudStorageOpenState.Instance().setResult(-1);

        cloudStorageText.setText(2131953269);

        setCloudStorageState(storageType);

        // Removing message 34 first leaves only one pending. After rapid calls it fires 1000 ms
        // after the last one.
        uiHandler.removeMessages(34);
        uiHandler.sendEmptyMessageDelayed(34, 1000);

        if(backLayout.getVisibility() == View.VISIBLE){

            backLayout.setVisibility(View.GONE);
        }

    }

    static void dispatchCommand(EventSettingActivity activity, NonNullValueCallback listener) {
        activity.showConfirmDialog(listener);
    }

    private void refreshHumanShape() {
        // Bit 7 of byte 6 gates human shape detection.
        if (CodecUtil.toBits(supportSettings[6])[7] == 0) {
            return;
        }


        // Only status 0 and 1 have labels. Any other status posts message 27 after 3000 ms and
        // queries again, and each such call posts another message.
        if (MyHumanShape.Instance().getResult().status == 0) {
            humanShapeText.setText(getString(2131952288));
        } else if (MyHumanShape.Instance().getResult().status == 1) {
            humanShapeText.setText(getString(2131952207));
        } else {
            uiHandler.sendEmptyMessageDelayed(27,3000);
            humanShapeText.setText(getString(2131953269));
            queryHumanShape();
        }

    }


    private void queryDeviceInfo(String deviceId) {
        // The buffer holds 64 bytes, but only two zero shorts are written, so 4 bytes are sent.
        PacketWriter writer = new PacketWriter(64);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.getInstance().sendControlData(deviceId, 2042,
                100,  writer.data, writer.position);

    }



    private void saveDevicePassword(String deviceId, String password) {
        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
        String ip = camera.getCameraIp();
        // The camera is re-added with the new password, keeping its name, type and IP.
        CameraManager.getInstance().addCameraAsync(deviceId, camera.getCameraName(), password, camera.getDeviceType(), false,
                ip, null);

        try {
            // The row is looked up by user name and device id together.
            HttpDeviceBean deviceBean = (HttpDeviceBean)
                    deviceListStore.findFirst(
                            QueryBuilder.from(HttpDeviceBean.class)
                                    .whereGroup(WhereBuilder.create("userName", "=", prefHelper3.getUserName())
                                            .and("device_id", "=", deviceId))
                    );
            if (deviceBean != null) {
                deviceBean.setDevice_pass(password);
                // The update is matched on device_id alone and writes only the device_pass column.
                deviceListStore.update(
                        deviceBean,
                        WhereBuilder.create("device_id", "==", deviceId),
                        "device_pass"
                );
            }
        } catch (DbException e) {
            // A DbException is only logged. The camera has already been re-added with the new
            // password by then.
            e.printStackTrace();
        }
    }



    static StringBuilder getSettingsText(EventSettingActivity activity, byte[] data) {
        return activity.buildSettingsText(data);
    }

    private void refreshInfrared() {
        // Bit 3 of byte 3 gates the infrared option.
        if (CodecUtil.toBits(supportSettings[3])[3] == 0) {
            return;
        }


        int status = MyInfraredLight.Instant().getResult().sensitivity;
        // A negative sensitivity means no result yet, so the status is fetched instead. Values
        // other than 0, 1 or 2 show the same label as 1.
        if (status > -1) {
            String result = getString(2131952207);
            switch (status) {
                case 0:
                    result = getString(2131952288);
                    break;
                case 1:
                    result = getString(2131952207);
                    break;
                case 2:
                    result = getString(2131952181);
                    break;
            }



            infraredErrorText.setText(result);

        } else {
            refreshInfraredStatus();
        }
    }



    private void queryInfraredStatus() {
        // Command 2130 is sent with a zero-size buffer, with no fields written.
        PacketWriter writer =  new PacketWriter(0);
        CameraManager.getInstance().sendControlData(deviceId, 2130,
                100,  writer.data, writer.position);
    }



    static void refreshHumanShapeFrom(EventSettingActivity activity) {
        activity.refreshHumanShape();
    }

    private void bindScheduleViews(View rootView) {
        RelativeLayout scan1 = rootView.findViewById(2131363980);
        RelativeLayout scan2 = rootView.findViewById(2131363981);
        RelativeLayout scan3 = rootView.findViewById(2131363982);

        TextView tv1 = rootView.findViewById(2131364835);
        TextView tv2 = rootView.findViewById(2131364836);
        TextView tv3 = rootView.findViewById(2131364837);



        TextView week1 = rootView.findViewById(2131364829);
        TextView week2 = rootView.findViewById(2131364830);
        TextView week3 = rootView.findViewById(2131364831);

        ToggleButton button1 = rootView.findViewById(2131364208);
        ToggleButton button2 = rootView.findViewById(2131364209);
        ToggleButton button3 = rootView.findViewById(2131364210);


        TextView views = rootView.findViewById(2131364828);


        // The schedule rows are filled only when results exist. The click and toggle listeners
        // below are attached either way.
        if(MyMotionSchedule.Instant().getResult() != null && MyMotionSchedule.Instant().getResult().size() != 0){
            MotionScheduleBean bean1 = MyMotionSchedule.Instant().getSingleSchedule1();
            MotionScheduleBean bean2 = MyMotionSchedule.Instant().getSingleSchedule2();
            MotionScheduleBean bean3 = MyMotionSchedule.Instant().getSingleSchedule3();

            showTimeRange(tv1, bean1);
            showTimeRange(tv2, bean2);
            showTimeRange(tv3, bean3);

            showDays(week1, bean1);
            showDays(week2, bean2);
            showDays(week3, bean3);

            showSwitchState(button1, bean1);
            showSwitchState(button2, bean2);
            showSwitchState(button3, bean3);
        }

        // findViewById returns null when the inflated layout lacks the id, hence the checks.
        if(views != null){
            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerWhiteLightRefresh(EventSettingActivity.this);
                    if(getMotionScheduleDialog(EventSettingActivity.this).getVisibility() == View.VISIBLE){
                        getMotionScheduleDialog(EventSettingActivity.this).setVisibility(View.GONE);
                    }

                }
            });
        }



        if(scan1 != null){
            scan1.setOnClickListener(clickListener);
        }

        if(scan2 != null){
            scan2.setOnClickListener(clickListener);
        }

        if(scan3 != null){
            scan3.setOnClickListener(clickListener);
        }

        if(button1 != null){
            button1.setOnCheckedChangeListener(checkChangeListener);
        }

        if(button2 != null){
            button2.setOnCheckedChangeListener(checkChangeListener);
        }

        if(button3 != null){
            button3.setOnCheckedChangeListener(checkChangeListener);
        }
    }



    private void queryVoiceLight() {
        PacketWriter writer =  new PacketWriter(4);
        // No fields are written before sending.
        CameraManager.getInstance().sendControlData(deviceId, 2295,
                100,  writer.data, writer.position);
    }

    private void refreshVoiceLight() {
        // Bit 0 of byte 7 gates the voice and light alarm.
        if (CodecUtil.toBits(supportSettings[7])[0] == 0) {
            return;
        }


        int status = MyVoiceLightAlarm.Instance().getResult().status;

        // Statuses 0 through 3 have labels. Any other value, including unset, posts message 28
        // after 3000 ms and queries again.
        switch (status) {
            case 0:
                bitrateText2.setText(getString(2131952288));
                break;
            case 1:
                bitrateText2.setText(getString(2131953280));
                break;
            case 2:
                bitrateText2.setText(getString(2131953281));
                break;
            case 3:
                bitrateText2.setText(getString(2131954285));
                break;
            default:

                uiHandler.sendEmptyMessageDelayed(28, 3000);
                bitrateText2.setText(getString(2131953269));
                queryVoiceLightAlarm();
        }

    }



    static void selectOption(EventSettingActivity activity, int index) {
        activity.applyOption(index);
    }


}
