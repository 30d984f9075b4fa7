/*
 * Base for video playback screens: it asks a camera for its current stream resolution, shows it in
 * a TextView, and sends control packets through CameraManager for stream changes, the time zone
 * and clock sync. refreshResolution stores the device id and view, then either shows the cached
 * MyVideoDPI result and pushes its frame rate, or sends a query and schedules a handler retry 500
 * ms later. The response broadcast for message type 1005 also re-enters it. The isStopped flag,
 * set in onStop and cleared in onResume, halts both the retry loop and broadcast handling. An
 * OrientationEventListener built in initData maps sensor angles to requested orientations while
 * system auto-rotate is on.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.CodecUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVideoDPI2;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.util.LogHelper;

import com.trello.rxlifecycle4.android.ActivityEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import db.DbManager;
import p2ptran.sdk.p2ptransdk;
import db.QueryBuilder;
import pub.devrel.easypermissions.EasyPermissions;
import db.DbException;

/**
 * Subclasses must let initParams run before refreshResolution, because the retry handler and the
 * capture database are created there.
 */
@SuppressLint("NewApi")
public abstract class VideoPlayBaseActivity extends BaseActivity {
    /**
     * Drives the 500 ms resolution retry and is null until initParams runs.
     */
    private ActivityHandler mHandler;
    /**
     * Pixel size is read once in initParams, and nothing here updates it after a rotation.
     */
    protected int  screenWidth;
    protected int  screenHeight;
    protected OrientationEventListener orientationListener;
    /**
     * 自动旋转开关
     *0是关闭   1是打开
     */
    private int		autoRotate;
    /**
     * Last device passed to refreshResolution, reused by the handler retry and the response
     * broadcast.
     */
    private String    deviceId;
    /**
     * 分辨率
     */
    private TextView resolutionView;
    /**
     * Stays at 15 until refreshResolution copies the frame rate the device reported.
     */
    int frameRate = 15;
    /**
     * Local database opened in initParams and read by getScreenCaptureBean.
     */
    private DbManager       captureCache;
    /**
     * Handles replies only while the activity is not stopped. For message type 1005, a response of
     * 0 shows the success toast, 1 shows the failure toast and any other value shows none. In
     * every case the resolution is then refreshed with the stored device and view.
     */
    private BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isStopped)
                return;
            if (intent.getAction().equals("com.auvilink.responsemsg")) {
                int msgType = intent.getIntExtra("msgType", 0);
                int msgResponse = intent.getIntExtra("msgResponse", 0);
                if (msgType == 1005) {
                    if (msgResponse==0){
                        ToastUtil.showShort(getApplicationContext(),getResources().getString(R.string.sv_set_success));
                    }else if (msgResponse==1){
                        ToastUtil.showShort(getApplicationContext(),getResources().getString(R.string.failure));
                    }
                    refreshResolution(getDeviceId2(VideoPlayBaseActivity.this),getResolutionView(VideoPlayBaseActivity.this));
                }
            }
        }
    };
    /**
     * Pending re-enable timer from delayEnableOrientation, kept so a later call can cancel it.
     */
    private Disposable timerDisposable;

    @Override
    public void initParams() {
        // Registered here and unregistered in onDestroy.
        registerReceiverCompat(responseReceiver, new IntentFilter("com.auvilink.responsemsg"));
        mHandler                    = new ActivityHandler(this);

        captureCache = DbManager.create(this, "captureimginfo");
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;             //获取屏幕宽度
        screenHeight = dm.heightPixels;
        // navBarHeight is only logged, not used for layout.
        int navBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        LogHelper.logInfo("itl-当前屏幕信息", "屏幕宽高："+ screenWidth+"x"+ screenHeight+"虚拟键高度："+navBarHeight);
    }

    /**
     * Sends command 2018 with the local UTC offset in minutes, including DST when it is in effect,
     * then the zone ID and ten zero bytes. For a zone at UTC+8 without DST, 28,800,000 ms / 1000 /
     * 60 gives 480. For UTC-5 in summer, (-18,000,000 + 3,600,000) / 60000 gives -240.
     */
    private void sendTimeZone(String deviceId) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        int min;
		if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
			int dstDur = cal.get(Calendar.DST_OFFSET);
			min = (tz.getRawOffset() + dstDur) / 60000;
		} else {
			min = tz.getRawOffset() / 1000 / 60;
		}
		String timeZoneID = tz.getID();
        // Only writer.position bytes of the 300-byte buffer are sent.
        PacketWriter writer = new PacketWriter(300);
        writer.writeInt(min);
        writer.writeString(timeZoneID, 256);
        byte[] data = new byte[10];
        writer.writeBytes(data);
        CameraManager.getInstance().sendControlData(deviceId, 2018, 100, writer.data, writer.position);
    }
    
    /**
     * Holds the activity weakly, so a pending delayed message does not keep a destroyed activity
     * reachable. When get returns null the message is dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference activityRef = null;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPlayBaseActivity act = (VideoPlayBaseActivity)activityRef.get();
            if (act != null) {
                switch (msg.what) {
                    case 0:
                        // retry until the device has reported its resolution
                        removeMessages(0);
                        act.refreshResolution(getDeviceId2(act),getResolutionView(act));
                        break;
                }
            }
        }

        private ActivityHandler(VideoPlayBaseActivity activity) {
            activityRef = new WeakReference(activity);
        }

    }

    /**
     * These static accessors let the nested handler and the receiver read the stored device id,
     * auto-rotate flag and view.
     */
    static String getDeviceId2(VideoPlayBaseActivity activity){
        return activity.deviceId;
    }

    static int getAutoRotate(VideoPlayBaseActivity activity){
        return activity.autoRotate;
    }


    static TextView getResolutionView(VideoPlayBaseActivity activity){
        return activity.resolutionView;
    }

    static void setAutoRotate(VideoPlayBaseActivity activity,int autoRotate){ activity.autoRotate=autoRotate;}



    
    /**
     * Sends command 2008 with four shorts: 0, param, 15 and 0. It then resets MyVideoDPI and
     * MyVideoDPI2 with the same calls onPause makes.
     */
    public void sendStreamCommand(short param, String deviceId) {
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeShort(param);
		writer.writeShort((short) 15);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2008, 100, writer.data, writer.position);
        MyVideoDPI.Instant().setResult("", (short)0);
        MyVideoDPI2.Instant().clear();
    }

    /**
     * 设置屏幕亮度
     */
    public void setScreenBrightness(int bright){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Scales the 0–255 brightness value to the window's 0.0–1.0 range, so 255 gives about 1.0
        // and 128 about 0.50. Only this window changes, not the system setting.
        float o = 0.003921569f * (float)bright;
        params.screenBrightness = o;
        getWindow().setAttributes(params);
    }

    /**
     * 进入全屏幕--沉浸模式
     */
    protected void enterFullScreen() {
        // Hides the status and navigation bars in sticky immersive mode, so a swipe shows them
        // only briefly, and lays content out behind them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Returns 15 until a resolution result has been received.
     */
    public int getFrameRate2()
    {
        return frameRate;
    }

    /**
     * Does nothing when the preference disables time sync; otherwise the zone is sent before the
     * clock.
     */
    public void sendTimeSettings(String deviceId) {
        if (!preferenceUtil.isTimeSyncDisabled()) {
            sendTimeZone(deviceId);
            sendTimeSync(deviceId);
        }
    }

    @Override
    public void initData(){

            // OrientationEventListener starts disabled, and delayEnableOrientation is what turns
            // it on here.
            orientationListener=new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat.
                if (orientation != -1) {
                    try
                    {
                        // Re-read on every callback so a change to system auto-rotate takes effect
                        // at once. If the setting is missing, the previous value stays.
                        autoRotate= Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (autoRotate != 0) {
                        // Only narrow bands around 0, 90, 180 and 270 degrees act, so tilts
                        // between them leave the orientation unchanged. Near 0 or 180 the screen
                        // returns to portrait only if it is landscape now. A reading of 95
                        // requests reverse landscape and 270 requests landscape.
                        if (  orientation > 350 ||  orientation < 10 ) {
                            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }   //横屏变成竖屏
                        }else if ( orientation > 80 && orientation <100) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//竖屏换成横屏
                        } else if ( orientation > 170 && orientation <190 ) {
                            if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }   //横屏变成竖屏
                        }else if(  orientation > 260 && orientation <280   ) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);                            }
                    }
                }
            }
        };
    }

    @Override
    public void initViews() {

    }


    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected  void onStart(){
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams.
        if (responseReceiver != null)
            unregisterReceiver(responseReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions can call this activity's grant and deny callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * True from onStop until the next onResume; refreshResolution and the receiver both check it.
     */
    boolean isStopped;
    @Override
    protected void onResume() {
        isStopped = false;
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Resets the shared resolution singletons when leaving the screen.
        MyVideoDPI.Instant().setResult("", (short)0);
        MyVideoDPI2.Instant().clear();
        super.onPause();
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    /**
     * True only when the duplex buffer size is exactly 1. A value of 0, any other value or a null
     * device gives false.
     */
    protected boolean isPacketEnabled(CameraDevice ci) {
        boolean ena = false;
        if (ci != null) {
            int param = ci.getDuplexBuffSize();
			if (param == 0) {
            } else if (param == 1) {
                ena = true;
            }
        }
        return ena;
    }
    
    /**
     * Rate type of the device, or 0 when it is null.
     */
    protected int getPacketValue(CameraDevice ci) {
        int value = 0;
        if (ci != null) {
            value = ci.getRateType();
        }
        return value;
    }
    
	/**
	 * Element 13 of the array that CodecUtil.toBits16 builds from the device functions, or 0 when
	 * the device or the array is null.
	 */
	protected byte getStatusByte(CameraDevice ci) {
        byte status = 0;
        if (ci != null) {
            byte[] bits16 = CodecUtil.toBits16(ci.getFunctions());
            if (bits16 != null) {
                status = bits16[13];
            }
        }
        return status;
    }
    
	/**
	 * True only when element 3 of that same array equals 1.
	 */
	protected boolean checkFlagByte(CameraDevice ci) {
        boolean status = false;
        if (ci != null) {
            byte[] bits16 = CodecUtil.toBits16(ci.getFunctions());
            if ((bits16 != null) && (bits16[3] == 1)) {
                status = true;
            }
        }
        return status;
    }

    /**
     * First cached row whose deviceId matches, or null when there is none or the query throws
     * DbException.
     */
    public ScreenCaptureBean getScreenCaptureBean(String deviceId) {
        ScreenCaptureBean scb = null;
        try {
            scb = (ScreenCaptureBean) captureCache.findFirst(QueryBuilder.from(ScreenCaptureBean.class)
                    .where("deviceId", "==", deviceId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scb;
    }


    /**
     * 获取当前的屏幕亮度
     */
    public int getScreenBrightness() {
        // Falls back to 125 when the setting is absent, and returns 0 if reading throws.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }



    /**
     * Disables the listener immediately and re-enables it 2100 ms later on the main thread. Any
     * earlier pending timer is disposed first, so repeated calls restart the full wait. Binding to
     * DESTROY keeps enable from running after the activity is destroyed.
     */
    protected void delayEnableOrientation(final OrientationEventListener listener) {
        listener.disable();

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        timerDisposable = Observable.timer(2100,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        listener.enable();
                    }
                }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    /**
     * Returns at once while stopped, which also ends the retry chain. Otherwise it stores the
     * device and view for later retries. With both non-null, it either shows a cached resolution
     * and pushes its frame rate, or sends a query and schedules message 0 after 500 ms. That
     * message calls this method again, repeating until a resolution appears.
     */
    public void refreshResolution(String deviceId,TextView textView){
        if (isStopped){
            LogHelper.logInfo("itl-s","活动已经销毁，不要在请求了");
            return ;
        }
        this.deviceId       = deviceId;
        this.resolutionView = textView;
        if (deviceId != null && textView != null) {
            String resolution= MyVideoDPI.Instant().getResult().resolution;
            if(TextUtils.isEmpty(resolution)){
                sendQueryResolution(deviceId);
                mHandler.sendEmptyMessageDelayed(0, 500);
            }else {
                textView.setText(resolution);
                frameRate = MyVideoDPI.Instant().getResult().frameRate;
                LogHelper.logInfo("itl-硬","获取到设备MyVideoDPI："+MyVideoDPI.Instant().getResult());
                CameraManager.getInstance().setStreamParamsAsync(this.deviceId, 0, frameRate);

            }
        }
    }

    /**
     * Command 2006 carries two zero shorts, four bytes in total.
     */
    public void sendQueryResolution(String deviceId) {
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2006, 100, writer.data, writer.position);
    }

    /**
     * Sends command 2020 with the current time converted by p2ptransdk.Time2HL into two ints,
     * written second element first.
     */
    protected void sendTimeSync(String deviceId) {
        TimeZone tz = TimeZone.getTimeZone("Etc/GMT+0");
        Time time = new Time(tz.toString());
        time.setToNow();
        int[] h_l = new int[2];
        p2ptransdk.Time2HL(
                time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second, 0, h_l);
        PacketWriter writer = new PacketWriter(100);
        writer.writeInt(h_l[1]);
        writer.writeInt(h_l[0]);
        CameraManager.getInstance().sendControlData(deviceId, 2020, 100, writer.data, writer.position);
    }

}
