/*
 * Plays a repeater's multi-channel video in one OpenGL view that can show a single channel or a
 * four-way split. startPlayback creates drawers through ImageDrawerManager, places the first one
 * in the container and prepares all channels through ReplayCommands, unless a mobile-network
 * warning must be confirmed first. Rotation and buttons switch between a 9:16-height portrait area
 * and a landscape full-screen area. The back key needs two presses within two seconds. isExiting
 * ties the exit paths to onStop, so leaving stops playback once, while any other stop also stops
 * it.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.codec.CodecSupport;
import app.common.NetworkUtils;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.ImageDrawerManager;
import com.prinero.auvilink.network.OpenGLDrawerMS;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.util.LogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 中继器播放界面
 */
public class RepeaterPlayActivity extends VideoPlayBaseActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener {

    OpenGLDrawerMS videoView;
    LinearLayout videoContainer;
    private boolean isFullScreen;
    View controlPanel;
    RelativeLayout fullScreenLayout; //全屏下播放控制台
    ImageView enterFullScreenButton, exitFullScreenButton, exitFullScreenIcon;//进入全屏，退出全屏
    private long lastBackPressTime;
    DeviceInfo deviceInfo;
    /**
     * Indexed by the block number carried in a playing event; with four entries, that number must
     * be 0 to 3.
     */
    boolean channelPlaying[] = {false, false, false, false};//通道是否在播放中
    boolean isExiting;
    DisplayMetrics displayMetrics;
    int screenWidth3;//屏幕宽
    int screenHeight3;//屏幕高
    int navBarHeight;//虚拟按键高度
    ImageView fourSplitButton; // 四分屏
    boolean isFourSplit;//正在分屏
    LinearLayout bottomBar, titleBar; //底部栏，顶部栏
    ImageView eventSettingButton, toolbarButton1, toolbarButton2, backButton6, photoAlbumButton;
    /**
     * When true, event settings, the album and the double-back exit are refused with a toast.
     */
    boolean isPlaybackLocked;
    AlertDialog exitDialog;
    private SimpleDateFormat timeFormat;
    long startTime; //启动时间
    Chronometer elapsedTimer; //监听秒数
    ConnectivityManager connectivityManager;
    boolean isMobileNetwork;//是否为移动网络

    //音量以及和存储权限有关
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    AudioManager audioManager;
    int selectedIndex = -1;
    int maxVolume = 0;
    int currentVolume = 0;

    /**
     * Updated by the view's selection callback each time a block is selected.
     */
    int currentBlockIndex = 0;//当前中继view的index

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Nothing is requested when both permissions are already held; 3 is the request code
        // passed with the request.
        boolean hasStoragePermission = EasyPermissions.hasPermissions(this, storagePermissions);
        //请求的权限
        if (!hasStoragePermission) {
            EasyPermissions.requestPermissions(this, (String) getText(R.string.view3), 3, storagePermissions);
        }
    }

    //停止播放直播视频、中继播放
    public int stopPlayback() {
        // Drawer cleanup runs only after startPlayback has created a view, but the stop command
        // for all channels is sent in every case. Always returns 0.
        if (videoView != null) {
            videoView.setUuid(deviceInfo.strUUID);
            videoView.setDeviceInfo(deviceInfo.strUUID);
            videoView.getFrameCount();
            ImageDrawerManager.getInstance().deleteAllDrawers();
        }
        ReplayCommands.stopAllChannels(deviceInfo.strUUID);
        return 0;
    }

    private void startPlaybackIfNeeded() {
        // Called on every resume, so playback is set up again on each resume whenever CodecSupport
        // reports no support; when it reports support, nothing starts here.
        if (CodecSupport.INSTANCE.isSupported()) {
            return;
        }
        startPlayback();
    }

    /**
     * 中继播放
     */

    public void startPlayback() {
        // Three drawers are requested and the first becomes the visible view; its listener and
        // split state are set before it is attached.
        ImageDrawerManager.getInstance().createMsDrawers(getApplicationContext(), 3);
        videoView = (OpenGLDrawerMS) ImageDrawerManager.getInstance().drawers[0];//第一个画面
        videoView.setShowMode(1);
        videoView.setMsListener(playerCallback);
        // setFour(true) with the split button unselected is the starting single-view state; the
        // click handler toggles the two together.
        videoView.setFour(true);

        //刚进入默认是一分屏
        fourSplitButton.setSelected(false);
        //焦点设为第0块
        ImageDrawerManager.getInstance().setExpectedChannel(0);

        //默认显示第1块的播放画面
        videoContainer.removeAllViews();
        videoContainer.addView(videoView);

        // When the prompt is shown, channels are not prepared in this pass. Pressing continue
        // clears isMobileNetwork and prepares the channels.
        if (isMobileNetwork && !prefHelper.isNetworkHintIgnored()) {//手机网络，且未关闭提醒
            showExitDialog();
        } else {
            ReplayCommands.prepareAllChannels(deviceInfo.strUUID, ImageDrawerManager.getInstance());
        }
    }

    @Override
    public void initData() {
        super.initData();
        //屏幕宽高
        screenWidth3 = getResources().getDisplayMetrics().widthPixels;
        screenHeight3 = getResources().getDisplayMetrics().heightPixels;
        // The navigation bar height is looked up by resource name so that full screen can cover
        // the whole long edge.
        int resourceId = getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        navBarHeight = getResources().getDimensionPixelSize(resourceId);
        // The portrait height is 0.5625 of the width plus one pixel; e.g. a width of 1080 gives
        // 607.5, truncated to 607, plus 1 makes 608.
        videoContainer.setLayoutParams(
                new FrameLayout.LayoutParams(screenWidth3, (int) (screenWidth3 * 0.5625) + 1));
        //初始化音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVolume();
        requestStoragePermission();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once here. startPlayback uses it to decide whether to warn, and pressing continue
        // in the warning clears it.
        isMobileNetwork = isMobileNetworkConnected(connectivityManager);
        orientationListener.enable();
    }

    @Override
    public void initParams() {
        super.initParams();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮
        // Registered before any view exists and unregistered first in onDestroy.
        EventBus.getDefault().register(this);

        displayMetrics = getResources().getDisplayMetrics();

        // Requires a DeviceInfo extra; its strUUID names the device for every command in this
        // class.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        LogHelper.logInfo("itl-p：进入播放页", deviceInfo.strCameraName + "\t" + deviceInfo.deviceType);
    }

    @Override
    public void initViews() {
        enterFullScreenButton = findViewById(R.id.ic_fullscreen);
        exitFullScreenButton = findViewById(R.id.video_fullscreen_exit_bg);
        exitFullScreenIcon = findViewById(R.id.ic_fullscreen_small);
        fourSplitButton = findViewById(R.id.iv_four_split);
        fourSplitButton.setOnClickListener(this);
        fourSplitButton.setSelected(false);
        TextView titleName = (TextView) findViewById(R.id.tv_title);
        titleName.setText("中继器");
        //进入全屏
        enterFullScreenButton.setOnClickListener(this);
        //退出全屏
        exitFullScreenButton.setOnClickListener(this);
        exitFullScreenIcon.setOnClickListener(this);

        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        //计时时间监听
        startTime = System.currentTimeMillis();
        elapsedTimer = findViewById(R.id.elapsed_timer);
        elapsedTimer.setOnChronometerTickListener(this);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // startTime is taken when the views are bound, so the timer counts from opening the
        // screen. Formatting the duration as a date in GMT+0 keeps the hours from shifting by the
        // local offset; e.g. 3725000 ms shows 01:01:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        //底部栏，顶部栏
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        controlPanel = findViewById(R.id.player_controls);
        videoContainer = (LinearLayout) findViewById(R.id.center_layout);

        bindControlButtons();
        findFullScreenViews();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_repeater_play);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long nowTime = System.currentTimeMillis();
        chronometer.setText(timeFormat.format(new Date(nowTime - startTime)));
    }

    /**
     * 播放画面回调
     */
    OpenGLDrawerMS.ScreenSelectListener playerCallback = new OpenGLDrawerMS.ScreenSelectListener() {
        /**
         * 当前视频播放流状态回调
         * @param index      当前视频块index
         * @param b          当前播放流状态
         */
        @Override
        public void onSelected(int index, boolean b) {
            LogHelper.logInfo("dddd,", "当前块：" + index + "流状态：" + b);
            currentBlockIndex = index;
        }

        /**
         * 当前视频播放分屏回调
         * @param recording      true分屏
         */
        @Override
        public void onRecordingChanged(boolean recording) {
            // A true flag marks the view as four-split and clears the button's selected state;
            // false selects it.
            isFourSplit = recording;
            if (isFourSplit) {
                fourSplitButton.setSelected(false);
            } else {
                fourSplitButton.setSelected(true);
            }
        }

        // Double selections are ignored here.
        @Override
        public void onDoubleSelected(int index) {
        }

    };

    /**
     * 全屏，播放区域大小切换大小
     */
    private void enterFullScreen3() {
        // Hides the portrait controls, shows the full-screen ones and swaps the portrait
        // dimensions; e.g. a 1080×2160 screen with a 126 px bar gives an area 2286 wide and 1080
        // high.
        controlPanel.setVisibility(View.GONE);
        //右边的全屏、缩小 变化
        fullScreenLayout.setVisibility(View.VISIBLE);
        videoContainer.setLayoutParams(
                new FrameLayout.LayoutParams(screenHeight3 + navBarHeight, screenWidth3));
        isFullScreen = true;
        // Rotation and the full-screen window flag are forced only while still in portrait, so a
        // call made after rotating to landscape does not request them again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        enterFullScreen();
    }

    /**
     * 退出全屏，恢复初始大小
     */
    private void exitFullScreen() {
        //底部按钮（四分屏、全屏），右边的全屏、缩小按钮，
        controlPanel.setVisibility(View.VISIBLE);
        fullScreenLayout.setVisibility(View.GONE);
        //播放界面大小，
        videoContainer.setLayoutParams(
                new FrameLayout.LayoutParams(screenWidth3, (int) (screenWidth3 * 0.5625) + 1));
        isFullScreen = false;
        // Portrait is forced only while still in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
        }
        enterFullScreen();
    }

    /**
     * 根据屏幕方向切换全屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current configuration rather than newConfig; any orientation other than these
        // two changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen3();//全屏，播放区域大小切换大小
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();//退出全屏模式
        }
    }

    /**
     * 查找全屏控制布局
     */
    private void findFullScreenViews() {
        fullScreenLayout = findViewById(R.id.full_screen_controls);
    }

    /**
     * 获取底部按钮（事件设置）
     */
    private void bindControlButtons() {
        backButton6 = findViewById(R.id.btn_back);
        backButton6.setOnClickListener(this);
        eventSettingButton = findViewById(R.id.event_setting_button);
        eventSettingButton.setOnClickListener(this);
        eventSettingButton.setImageResource(R.drawable.title_event_setting_selector);
        eventSettingButton.setVisibility(View.VISIBLE);
        toolbarButton1 = findViewById(R.id.btn_option1);
        toolbarButton1.setOnClickListener(this);
        toolbarButton2 = findViewById(R.id.btn_option2);
        toolbarButton2.setOnClickListener(this);

        photoAlbumButton = findViewById(R.id.ic_pic_cloud);
        photoAlbumButton.setOnClickListener(this);
    }

    /**
     * 初始化音量
     */
    private void initVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获取系统最大音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
        // Warns below 35 percent of the music stream's maximum; e.g. 5 of 15 is about 33.3 and
        // warns, while 6 of 15 is 40 and does not.
        float percentage = currentVolume * 1.0f / maxVolume * 100.f;
        if (percentage < 35) {
            ToastUtil.showShortResource(getApplication(), R.string.volume_warning);
        }
    }

    /**
     * 进入事件设置
     */
    private void openEventSettings() {
        CameraDevice cameraDevice = CameraManager.getInstance().getCamera(deviceInfo.getStrUUID());
        // Event settings need a camera that CameraManager knows and that is logged in; otherwise
        // only a toast is shown.
        if (deviceInfo.getStrUUID() == null || cameraDevice == null || !cameraDevice.isLoggedIn()) {
            ToastUtil.showShortResource(getApplicationContext(), R.string.event_setting_noDevice);
            return;
        }
        Intent intent = new Intent(this, EventSettingActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        startActivityForResult(intent, 1);
    }

    //判断是否是移动网络
    private boolean isMobileNetworkConnected(ConnectivityManager connectivityManager) {
        // Returns true only for a connection whose type code is 2, 3 or 4. With no connection it
        // shows a toast and returns false, so the mobile warning is skipped.
        if (NetworkUtils.isConnected(connectivityManager)) {
            int netWorkState = NetworkUtils.getNetworkType(connectivityManager);
            return netWorkState == 2 || netWorkState == 3 || netWorkState == 4;
        } else {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.network_not_connected));
        }
        return false;
    }

    /**
     * 提示使用手机网络
     */
    private void showExitDialog() {
        // Cancel closes the screen. Continue clears the mobile flag, dismisses the dialog and
        // prepares all channels, which is the step startPlayback held back. Touching outside does
        // not dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_hint, null);
        exitDialog = new AlertDialog
                .Builder(new ContextThemeWrapper(this, R.style.Panel_dark))
                .create();
        exitDialog.setView(view, 0, 0, 0, 0);
        exitDialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.btn_exit_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.btn_exit_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMobileNetwork = false;
                if (exitDialog != null)
                    exitDialog.dismiss();
                ReplayCommands.prepareAllChannels(deviceInfo.strUUID, ImageDrawerManager.getInstance());
            }
        });
        ((LinearLayout) view.findViewById(R.id.lly_checkbox)).setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_network_reminder);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written as soon as the box changes, so ticking it and then
                // cancelling still suppresses later warnings.
                prefHelper.setNetworkHintIgnored(isChecked);
            }
        });
        // Not shown when the activity is already finishing.
        if (!this.isFinishing()) {
            exitDialog.show();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back://退出按钮
                // Set before stopping so that onStop, which follows finish, does not stop playback
                // a second time.
                isExiting = true;
                stopPlayback();
                finish();
                break;
            case R.id.event_setting_button://事件设置
                // A locked state refuses settings with a toast and leaves everything else
                // unchanged.
                if (isPlaybackLocked) {
                    String prompt = getString(R.string.event_setting_alert);
                    ToastUtil.showShort(getApplicationContext(), prompt);
                    return;
                }
                openEventSettings();
                break;
            case R.id.ic_fullscreen://进入全屏
                enterFullScreen3();//放大
                delayEnableOrientation(orientationListener);
                break;
            case R.id.ic_fullscreen_small://退出全屏
            case R.id.video_fullscreen_exit_bg://退出全屏
                exitFullScreen();//退出全屏
                delayEnableOrientation(orientationListener);
                break;
            case R.id.ic_pic_cloud://点击相册
                String prompt6 = getString(R.string.in_playing);
                if (isPlaybackLocked) {
                    ToastUtil.showShort(getApplicationContext(), prompt6);
                    return;
                }
                Intent intent6 = new Intent(RepeaterPlayActivity.this,
                        PhotoAndCloudActivity.class);
                startActivity(intent6);
                break;
            // A selected button is the split state: clicking returns to a single view with
            // setFour(true) and deselects the button; otherwise setFour(false) splits the view and
            // selects it.
            case R.id.iv_four_split://四分屏
                //判断当前是否为四分屏，设置为一分屏
                if (fourSplitButton.isSelected()) {
                    videoView.setFour(true);
                    fourSplitButton.setSelected(false);
                }
                //设置为四分屏
                else {
                    videoView.setFour(false);
                    fourSplitButton.setSelected(true);
                }
                break;
        }
    }

    /**
     * 连按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全屏时，除音量键外退出全屏
        if (isFullScreen && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            // In full screen, every key except the volume keys only leaves full screen and returns
            // false. A back press here does not count toward the double-back exit.
            exitFullScreen();
            return false;
        }
        //返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // lastBackPressTime starts at 0, so the first press always shows the hint. A second
            // press within 2000 ms exits; e.g. presses at 0 ms and 1500 ms exit, while a second
            // press at 2500 ms shows the hint again and restarts the window. Repeats from a held
            // key are ignored.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.dialog_repeater_hint));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // When locked, the exit is refused but lastBackPressTime is kept, so another press
                // within the same window is checked again.
                if (isPlaybackLocked) {
                    String prompt = getResources().getString(R.string.event_setting_exit_alert);
                    ToastUtil.showShort(getApplicationContext(), prompt);
                    return true;
                }
                //退出视频播放页
                isExiting = true;
                stopPlayback();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy; the warning dialog is dismissed afterwards if it is
        // still showing.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * 接受状态同步，更改显示
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals("com.auvilink.playing")) {//播放成功
            LogHelper.logInfo("itl-收到了：", "第 " + event.intArg + " 个块的视频开始播放");
            // event.intArg is the block index from the playing event and must be from 0 to 3.
            channelPlaying[event.intArg] = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterFullScreen();
        // Runs after initData on the first resume, so setup uses the container size and network
        // state found there.
        startPlaybackIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The exit paths have already stopped playback. Any other stop, such as leaving the app,
        // stops it here, and the next onResume may start it again through startPlaybackIfNeeded.
        if (isExiting) {
            return;
        }
        stopPlayback();
    }
}
