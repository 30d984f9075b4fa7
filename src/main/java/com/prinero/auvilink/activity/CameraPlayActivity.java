/*
 * Shows up to four camera streams in one split OpenGL view, with a side drawer for assigning
 * devices to blocks and controls for recording, snapshots, push-to-talk, audio routing and
 * fullscreen. The shared state is deviceMap, which maps block index to device id. initParams fills
 * it from the launch intent and saved preferences, the drawer and the delete dialog change it, and
 * saveDeviceMap writes it back as JSON. ReplayCommands and the GL view read it to start and stop
 * streams. EventBus events mark blocks as playing and report saved snapshots, while the GL view's
 * listener reports block taps and split-mode changes.
 */
package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeviceListAdapter;
import app.codec.CodecSupport;
import app.common.MicrophoneChecker;
import app.common.NetworkUtils;
import app.common.ToastUtil;

import com.google.gson.Gson;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.RecylerMSBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.ImageDrawerManager;
import com.prinero.auvilink.network.OpenGLDrawerMS;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.SpeakSession;
import com.prinero.util.LogHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import db.QueryBuilder;
import pub.devrel.easypermissions.EasyPermissions;
import db.DatabaseException;
import db.LocalDatabase;
import dialogs.DialogBuilder;

/**
 * Serves as the click listener for the toolbar buttons and as the tick listener of the record
 * chronometer.
 */
public class CameraPlayActivity extends VideoPlayBaseActivity implements View.OnClickListener, Chronometer.OnChronometerTickListener {
    DisplayMetrics displayMetrics;
    private LocalDatabase imageCache;
    /**
     * Holds one flag per split block. A "com.auvilink.playing" event for that block sets it true,
     * and opening the album resets all four to false. Snapshot and recording refuse a block whose
     * flag is still false.
     */
    boolean[] blockReady = new boolean[]{false, false, false, false};
    /**
     * Raw map from Integer block index (0 to 3) to device id String, so every read casts the
     * value. Gson stores its keys as strings, which is why loadSavedDevices looks entries up with
     * i + "".
     */
    private HashMap deviceMap = new HashMap<>();
    String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * -1 means no block is pinned for recording. While recording, it holds the block that started,
     * so only that block can stop it. initVolume fills maxVolume and currentVolume.
     */
    int recordingPosition = -1, maxVolume = 0, currentVolume = 0;
    AudioManager audioManager;
    /**
     * audioOn true means the speaker route is enabled. toggleAudio flips it and startPlayback
     * reapplies it. talking keeps start and stop of talk from being sent twice.
     */
    private boolean audioOn = true, talking = false, audioMuted, fullscreenActive;
    /**
     * Time of the last Back press that showed the exit hint, used for the 2000 ms double-press
     * window in onKeyDown.
     */
    private long lastBackPressTime;
    OpenGLDrawerMS.ScreenSelectListener msListener = new OpenGLDrawerMS.ScreenSelectListener() {
        @Override
        public void onRecordingChanged(boolean event) {
            LogHelper.logInfo("dddd,", "在Activity中拿到View中的isFour为：" + event);
            fourSplitMode = event;
            if (event) {
                LogHelper.logInfo("dddd,", "在Activity中拿到View中现在为多屏");
                ReplayCommands.prepareOthersFromMap(selectedBlock, deviceMap, ImageDrawerManager.getInstance());
                //两个按钮的状态对应
                splitButton.setSelected(false);
            } else {
                LogHelper.logInfo("dddd,", "在Activity中拿到View中现在为单屏");
                ReplayCommands.stopOthers(selectedBlock, deviceMap);
                //两个按钮的状态对应
                splitButton.setSelected(true);
            }

        }

        @Override
        public void onSelected(int event, boolean isBlockStreaming) {
            LogHelper.logInfo("dddd,", "当前块：" + event + "流状态：" + isBlockStreaming);
            if (!isBlockStreaming) {
                pendingBlock = event;
                //准备加载设备列表
                loadDeviceList();
            } else {
                selectedBlock = event;
                ImageDrawerManager.getInstance().setExpectedChannel(event);
            }
        }

        @Override
        public void onDoubleSelected(int event) {
            LogHelper.logInfo("itl-4,", "长按了：" + event);
            if (isFullscreen(CameraPlayActivity.this)) {
                return;
            }
            promptDeleteDevice(CameraPlayActivity.this, event);
        }
    };
    ImageView recordButton, snapshotButton, talkButton, albumButton, fullscreenExitIcon, muteButton, splitButton, landscapeBackButton, talkLevelIcon;
    /**
     * showNetworkDialog holds the result of isNetworkUsable. isExiting is set on the explicit exit
     * paths after releaseDevices has run, so that onStop does not release a second time.
     */
    boolean fourSplitMode, showNetworkDialog, isExiting, isRecording;
    /**
     * Holds five talk-level icons indexed by level minus one, filled in initLevelIcons.
     */
    Drawable[] levelDrawables;
    /**
     * Screen sizes are measured once in initData. selectedBlock starts at 0. talkingBlock keeps
     * the block where talk began, so the stop goes to the same device even if the selection
     * changes in between.
     */
    int screenHeight2, navBarHeight, screenWidth2, selectedBlock, pendingBlock, talkingBlock = -1;
    OpenGLDrawerMS glView;
    RecyclerView deviceListView;
    List deviceList;
    DeviceListAdapter deviceAdapter;
    Button openDrawerButton;
    DrawerLayout drawerLayout;
    AlertDialog deviceDialog;
    ConnectivityManager connectivityManager;

    View topBar;
    LinearLayout videoContainer, toolbarLayout, recordingLayout;
    RelativeLayout fullscreenBar, controlBar;
    /**
     * First audio player of ImageDrawerManager, assigned in startPlayback. It is started and
     * stopped around talk sessions on devices whose rate type is 1.
     */
    AudioPlayer streamPlayer;
    private DialogBuilder.AlertDialogBuilder deleteDialog;
    Chronometer recordChronometer;
    ImageView fullscreenExitButton, fullscreenEnterButton;
    /**
     * Wall-clock start of the current recording. onChronometerTick measures from it, not from the
     * chronometer base.
     */
    long recordStartTime;
    private SimpleDateFormat timeFormat;
    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. It
     * handles two messages: 15 updates the talk-level icon and 17 stops the stream player.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message arg0) {
            switch (arg0.what) {
                case 15:
                    // Removing the queued 15 messages when one is handled drops the other level
                    // updates still waiting. A burst of callbacks inside the 100 ms delay
                    // therefore shows only the first one.
                    uiHandler.removeMessages(15);
                    int k = (int) arg0.obj;
                    talkLevelIcon.setImageDrawable(levelDrawables[k]);
                    break;
                case 17:
                    // This is the delayed stop posted by endTalkSession. beginTalkSession removes
                    // it if talk restarts within the 2000 ms delay, so the player keeps running.
                    uiHandler.removeMessages(17);
                    streamPlayer.stop();
                    break;
            }
        }
    };

    /**
     * Push-to-talk: talk runs only while the button is held down.
     */
    public class TalkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on DOWN is what lets this view receive the later UP or CANCEL of
                // the same gesture. performClick keeps click semantics for accessibility. The
                // orientation listener is paused while the button is held.
                case MotionEvent.ACTION_DOWN:
                    talkButton.setPressed(true);
                    pressTalkButton(CameraPlayActivity.this);
                    talkButton.performClick();
                    orientationListener.disable();
                    return true;
                // CANCEL ends talk too, so a gesture taken over by a parent view does not leave
                // the microphone session running.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releaseTalkButton(CameraPlayActivity.this);
                    talkButton.setPressed(false);
                    orientationListener.enable();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            return false;
        }
    }

    /**
     * These static bridges take the activity explicitly. They let the static nested callback, the
     * anonymous listeners and the background thread in loadDeviceList reach private members.
     */
    static boolean isFullscreen(CameraPlayActivity host) {
        return host.fullscreenActive;
    }

    static Handler getUiHandler(CameraPlayActivity host) {
        return host.uiHandler;
    }

    static HashMap getDeviceMap(CameraPlayActivity host) {
        return host.deviceMap;
    }

    static String getDeviceImageUrl(CameraPlayActivity host, String deviceId) {
        return host.queryDeviceImageUrl(deviceId);
    }

    static void releaseTalkButton(CameraPlayActivity host) {
        host.stopTalkIfActive();
    }

    static void pressTalkButton(CameraPlayActivity host) {
        host.startTalkIfPermitted();
    }

    static void promptDeleteDevice(CameraPlayActivity host, int pos) {
        host.showDeleteDialog(pos);
    }

    static void scheduleLevelUpdate(CameraPlayActivity host, int level) {
        host.sendLevelMessage(level);
    }

    /**
     * Holds the activity only weakly, so the talk callback registered with CameraManager cannot
     * keep a finished activity alive. Once the activity is collected, level reports are dropped.
     */
    private static class WeakActivityCallback implements SpeakSession.PlaybackCallback {
        WeakReference activityRef;

        WeakActivityCallback(CameraPlayActivity host) {
            this.activityRef = new WeakReference(host);
        }

        @Override
        public void onBytesSent(int level) {
            CameraPlayActivity host = (CameraPlayActivity) activityRef.get();
            if (host == null) {
                return;
            }
            scheduleLevelUpdate(host, level);
        }
    }

    /**
     * The checks run in order: any devices, a device in the selected block, that block playing,
     * then the block pinned to recording. For example, with devices in blocks 0 and 2 and block 2
     * selected and ready, the first press pins block 2 and starts. A press while block 0 is
     * selected is then ignored, and a press on block 2 stops and unpins.
     */
    private void toggleRecording() {
        if (deviceMap.size() == 0) {
            ToastUtil.showShort(this, "未添加可用设备，无法录像");
            return;
        } else {
            if (deviceMap.get(selectedBlock) == null) {
                ToastUtil.showShort(this, "选中块无设备，请添加后再尝试");
                return;
            }
        }
        if (selectedBlock == -1) {
            ToastUtil.showShort(this, "当前选中区域无视频源，请先选择视频源");
            return;
        }
        if (!blockReady[selectedBlock]) {
            ToastUtil.showShort(this, "视频加载中，请稍后。。。");
            return;
        }
        // The first successful press pins the current block, and the GL view is told which block
        // is recording.
        if (recordingPosition == -1) {
            recordingPosition = selectedBlock;
            glView.setIsRecordingPosition(recordingPosition);
        }
        LogHelper.logInfo("itl-f", "nowSelectedPosition：" + selectedBlock + "\tisRecordingPosition：" + recordingPosition);
        // A press from any block other than the pinned one only logs and changes nothing.
        if (selectedBlock != recordingPosition) {
            LogHelper.logInfo("itloser.info-ipc", "流不对");
            return;
        }
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            isRecording = !isRecording;
            if (isRecording) {
                LogHelper.logInfo("itl-f", "startSaveVideo：\tposition：：" + selectedBlock + "\tdevice_id：" + (String) deviceMap.get(selectedBlock) + "\tgetFrameRate()：" + getFrameRate());
                // Starts through CameraManager with the block's device id, 0 and the current frame
                // rate.
                CameraManager.getInstance().startStreamingDefault((String) deviceMap.get(selectedBlock), 0, getFrameRate());
                if (recordingLayout.getVisibility() == View.GONE) {
                    recordingLayout.setVisibility(View.VISIBLE);
                }
                // Both the wall-clock start and the chronometer base are reset, so the displayed
                // time starts at 00:00:00.
                recordStartTime = System.currentTimeMillis();
                recordChronometer.setBase(SystemClock.elapsedRealtime());

                recordChronometer.start();
                recordButton.setBackgroundResource(R.mipmap.icon_video_recording);
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.remotevideo_record_video_start));
            } else {
                // Unpins with -1 so the next start can pin whichever block is selected.
                recordingPosition = -1;
                glView.setIsRecordingPosition(recordingPosition);
                LogHelper.logInfo("itl-f", "stopSaveVideo：\tposition：" + selectedBlock + "\tdevice_id：" + (String) deviceMap.get(selectedBlock));
                CameraManager.getInstance().setZoomLevelAsync((String) deviceMap.get(selectedBlock), 0);
                recordChronometer.stop();
                recordChronometer.setText(R.string.remotevideo_record_time);
                if (recordingLayout.getVisibility() == View.VISIBLE) {
                    recordingLayout.setVisibility(View.GONE);
                }
                recordButton.setBackgroundResource(R.mipmap.icon_video_record_off);
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.remotevideo_record_video_stop));
            }
        } else {
            // Uses request code 1, which keeps it apart from the startup (3), snapshot (0) and
            // microphone (2) requests.
            EasyPermissions.requestPermissions(this, (String) getText(R.string.permissionrequest_storage), 1, storagePermissions);
        }

    }

    /**
     * Hides the portrait bars and shows the landscape title bar. Both directions also call the
     * inherited enterFullScreen after changing the layout.
     */
    private void enterFullscreen() {
        topBar.setVisibility(View.GONE);
        fullscreenBar.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.GONE);
        // Swaps the portrait measurements and adds the navigation bar to the long side. For
        // example, 1080×2160 with a 126 px bar gives a 2286×1080 container.
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(screenHeight2 + navBarHeight, screenWidth2));
        fullscreenActive = true;
        // Landscape is requested only from portrait. When this runs from onConfigurationChanged
        // after a rotation, the orientation is already landscape, so nothing is requested again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        enterFullScreen();
    }

    private void exitFullscreen() {
        topBar.setVisibility(View.VISIBLE);
        fullscreenBar.setVisibility(View.GONE);
        controlBar.setVisibility(View.VISIBLE);
        // Restores a 16:9 frame: 1080 px wide gives (int)(607.5) + 1 = 608 px high.
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth2, (int) (screenWidth2 * 0.5625) + 1));
        fullscreenActive = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        enterFullScreen();
    }

    /**
     * Asks for storage access at startup with request code 3. Snapshot and recording check again
     * on their own before writing.
     */
    private void checkStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            EasyPermissions.requestPermissions(this, (String) getText(R.string.permissionrequest_searchdevice), 3, storagePermissions);
        }
    }

    private void updateAudioIcon() {
        if (audioOn) {
            muteButton.setBackgroundResource(R.mipmap.icon_video_mic_on);
        } else {
            muteButton.setBackgroundResource(R.mipmap.icon_video_mic_off);
        }
    }

    /**
     * With no devices, it shows a toast and leaves audioOn, the routing and the icon unchanged.
     * Otherwise it applies the opposite routing, records the muted state, flips audioOn and
     * redraws the icon.
     */
    private void toggleAudio() {
        if (deviceMap.size() == 0) {
            ToastUtil.showShort(this, "未添加可用设备，请添加后重试");
            return;
        }
        if (audioOn) {
            setSpeakerMode(false);
            audioMuted = true;
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.remotevideo_tips_audio_off));
        } else {
            setSpeakerMode(true);
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.remotevideo_tips_audio_on));
            audioMuted = false;
        }
        audioOn = !audioOn;
        updateAudioIcon();
    }

    /**
     * Builds playback only when CodecSupport reports no support. onResume calls it, so playback is
     * rebuilt after each release done in onStop.
     */
    private void startPlaybackIfNeeded() {
        if (!CodecSupport.INSTANCE.isSupported()) {
            startPlayback();
        }
    }

    /**
     * Returns the image URL of the first cached record for this device. It returns an empty string
     * when nothing is cached or the query throws. loadDeviceList calls it on a background thread.
     */
    private String queryDeviceImageUrl(String deviceId) {
        try {
            HttpDeviceImageBean record = (HttpDeviceImageBean) imageCache.findFirst(QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "==", deviceId));
            return record == null ? "" : record.getImageUrl();
        } catch (DatabaseException e5) {
            e5.printStackTrace();
            return "";
        }
    }

    private void findFullscreenLayout() {
        fullscreenBar = (RelativeLayout) findViewById(R.id.rl_landscape_top_layout);
    }

    private void bindTopButtons() {
        fullscreenExitIcon = (ImageView) findViewById(R.id.landscape_title_back_icon);
        // Leaving is refused while recording. Otherwise streams are released before finish, and
        // isExiting tells onStop not to release again.
        fullscreenExitIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isRecording) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.remotevideo_main_record_tips_albumTips2));
                    return;
                }
                isExiting = true;
                releaseDevices();
                finish();
            }
        });
        recordButton = (ImageView) findViewById(R.id.imageview_capture_record_button);
        recordButton.setOnClickListener(this);
        snapshotButton = (ImageView) findViewById(R.id.imageview_capture_snapshot_button);
        snapshotButton.setOnClickListener(this);
        albumButton = (ImageView) findViewById(R.id.imageview_capture_album_button);
        albumButton.setOnClickListener(this);
    }

    private void initLevelIcons() {
        talkLevelIcon = (ImageView) findViewById(R.id.talk_level_icon);
        // The array order matches the level index, so level 1 maps to icon_sound_level1 and level
        // 5 to icon_sound_level5.
        levelDrawables = new Drawable[]{getResources().getDrawable(R.mipmap.icon_sound_level1), getResources().getDrawable(R.mipmap.icon_sound_level2), getResources().getDrawable(R.mipmap.icon_sound_level3), getResources().getDrawable(R.mipmap.icon_sound_level4), getResources().getDrawable(R.mipmap.icon_sound_level5)};
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC. With max 15 and current 5, the level is 33.3 %, which
     * is below 35, so a hint toast appears. If max is 0, the float division gives NaN or infinity,
     * neither is below 35, and no toast appears.
     */
    private void initVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(3);
        currentVolume = audioManager.getStreamVolume(3);
        float percentage = (currentVolume * 1.0f / maxVolume) * 100;
        if (percentage < 35) {
            ToastUtil.showShortResource(getApplication(), R.string.auvilink_tips_volume);
        }
    }

    /**
     * Returns true only when connected and NetworkUtils reports type 2, 3 or 4. When not
     * connected, it shows a long toast and returns false. initData stores the result in
     * showNetworkDialog, and when that is true startPlayback shows the warning dialog instead of
     * starting streams.
     */
    private boolean isNetworkUsable(ConnectivityManager manager) {
        if (NetworkUtils.isConnected(manager)) {
            int networkType = NetworkUtils.getNetworkType(manager);
            if (networkType == 2 || networkType == 3 || networkType == 4) {
                return true;
            }
            return false;
        }
        ToastUtil.showLong(getApplicationContext(), getString(R.string.network_no_usable));
        return false;
    }

    /**
     * Called on finger up or cancel. It acts only while a talk session is running, and then hides
     * the level icon.
     */
    private void stopTalkIfActive() {
        if (talking) {
            endTalkSession();
            if (talkLevelIcon.getVisibility() == View.VISIBLE) {
                talkLevelIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without microphone access, it requests RECORD_AUDIO with code 2 and makes sure the level
     * icon is hidden. Talk does not start on that press.
     */
    private void startTalkIfPermitted() {
        if (!talking) {
            if (!MicrophoneChecker.checkMicrophoneAvailable(this)) {
                String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
                EasyPermissions.requestPermissions(this, getResources().getString(R.string.permissionrequest_recordaudio), 2, permissions);
                if (talkLevelIcon.getVisibility() == View.VISIBLE) {
                    talkLevelIcon.setVisibility(View.GONE);
                    return;
                }
                return;
            } else if (deviceMap.size() == 0) {
                ToastUtil.showShort(this, "未添加可用设备，无法对讲");
                return;
            } else {
                if (talkLevelIcon.getVisibility() == View.GONE) {
                    talkLevelIcon.setVisibility(View.VISIBLE);
                }
                beginTalkSession();
            }
        }
    }

    /**
     * Uses the same device and readiness checks as recording. It does not require a pinned block.
     */
    private void takeScreenshot() {
        LogHelper.logInfo("itl-", "开始截图");
        if (deviceMap.size() == 0) {
            ToastUtil.showShort(this, "未添加可用设备，无法截图");
            return;
        } else {
            if (deviceMap.get(selectedBlock) == null) {
                ToastUtil.showShort(this, "选中块无设备，请添加后再尝试");
                return;
            }
        }
        if (!blockReady[selectedBlock]) {
            ToastUtil.showShort(this, "视频加载中，请稍后。。。");
            return;
        }
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            long photoStartTime = System.currentTimeMillis();
            // The bitmap is named device id, dash, current milliseconds, for example
            // "cam1-1700000000000" for device "cam1".
            glView.setBitName((String) deviceMap.get(selectedBlock) + "-" + photoStartTime);
            // The saved result comes back asynchronously as the "com.auvilink.short.success" event
            // handled in onEventMainThread.
            glView.stopRecord(true, (String) deviceMap.get(selectedBlock), false);
        } else {
            EasyPermissions.requestPermissions(this, (String) getText(R.string.permissionrequest_storagephoto), 0, storagePermissions);
        }

    }

    /**
     * Switches between the loudspeaker media path and the call path.
     */
    private void setSpeakerMode(boolean streamEnabled) {
        try {
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            // The hidden AudioSystem class and its setForceUse method are looked up by reflection
            // before branching. If the lookup throws, the exception is printed and neither branch
            // is applied.
            Method setForceUse = audioSystemClass.getMethod("setForceUse", new Class[]{Integer.TYPE, Integer.TYPE});
            if (streamEnabled) {
                // Enabling selects the music stream for volume keys, unmutes the microphone, turns
                // the speakerphone on and sets MODE_NORMAL (0).
                setVolumeControlStream(3);
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(0);
                return;
            }
            // Disabling selects the voice-call stream (0) for volume keys and turns the
            // speakerphone off. It then calls setForceUse with (0, 0) and ends in
            // MODE_IN_COMMUNICATION (3).
            setVolumeControlStream(0);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(0);
            setForceUse.invoke(null, new Object[]{Integer.valueOf(0), Integer.valueOf(0)});
            audioManager.setMode(3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The lambda-style listeners capture position, so the confirmed delete acts on the block that
     * was long-pressed even if the selection changes while the dialog is open.
     */
    private void showDeleteDialog(int position) {
        LogHelper.logInfo("itl-4,", "dialog中的值：" + position);
        deleteDialog = new DialogBuilder.AlertDialogBuilder(this).setTitle("删除设备流").setMessage("确定删除当前播放的设备流？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogHelper.logInfo("itl-4,", "按钮中的值：" + position);

                // The stream is stopped first because its device id is read from the map, and the
                // entry is removed only afterwards. The map is then saved, and finally the GL view
                // drops the block.
                ReplayCommands.stopPlaying((String) deviceMap.get(position));
                deviceMap.remove(position);
                saveDeviceMap();
                glView.removeDevice(position);
                dialog.dismiss();
            }
        });
        deleteDialog.create().show();
    }

    /**
     * Shown by startPlayback when showNetworkDialog is set and the user has not opted out. It
     * cannot be dismissed by touching outside.
     */
    private void showMobileDataDialog() {
        View dialogView = LayoutInflater.from(CameraPlayActivity.this).inflate(R.layout.dialog_warning, (ViewGroup) null);
        deviceDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).create();
        deviceDialog.setView(dialogView, 0, 0, 0, 0);
        deviceDialog.setCanceledOnTouchOutside(false);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.dialog_warning_sure);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes the activity without starting any stream.
                finish();
            }
        });
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_warning_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新设置showNetworkDialog的值为false
                showNetworkDialog = false;
                // Cancelling clears the flag and starts streams for every mapped device.
                ReplayCommands.prepareAllFromMap(deviceMap, ImageDrawerManager.getInstance());
                if (deviceDialog != null) {
                    deviceDialog.dismiss();
                }

            }
        });
        LinearLayout noTipForever = (LinearLayout) dialogView.findViewById(R.id.noTipForever);
        noTipForever.setVisibility(View.VISIBLE);
        CheckBox noTipCheck = (CheckBox) dialogView.findViewById(R.id.noTipCheck);
        noTipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the opt-out that startPlayback checks before showing this dialog again.
                preferences.setNoTipForever(isChecked);
            }
        });
        // Showing is skipped once the activity is finishing, so no window is attached to a closing
        // activity.
        if (!isFinishing()) {
            deviceDialog.show();
        }
    }

    /**
     * Marks talk as active, fixes talkingBlock, starts the local player for devices whose rate
     * type is 1, then starts the device side and registers the level callback.
     */
    private void beginTalkSession() {
        if (deviceMap.size() == 0) {
            ToastUtil.showShort(this, "未添加可用设备，无法对讲");
            return;
        } else {
            if (deviceMap.get(selectedBlock) == null) {
                ToastUtil.showShort(this, "选中块无设备，请添加后再尝试");
                return;
            }
        }
        talking = true;
        talkingBlock = selectedBlock;
        if (isPacketEnabled(CameraManager.getInstance().getCamera((String) deviceMap.get(talkingBlock)))) {
            // Cancelling a pending delayed stop lets a quick re-press reuse the running player
            // instead of having it stopped under it.
            uiHandler.removeMessages(17);
            streamPlayer.start();

        }
        CameraManager.getInstance().startRecordingAsync((String) deviceMap.get(talkingBlock), 0, 0, 0);
        WeakActivityCallback callback = new WeakActivityCallback(this);
        // Each session registers a new weak callback for the talking device, and its level reports
        // drive the icon.
        CameraManager.getInstance().setPlaybackCallbackAsync((String) deviceMap.get(talkingBlock), callback);
    }

    /**
     * Shows a toast and returns when no devices remain.
     */
    private void endTalkSession() {
        if (deviceMap.size() == 0) {
            ToastUtil.showShort(this, "未添加可用设备，无法对讲");
            return;
        }

        if (talking) {
            // The stop is sent to the device in the block that started talk.
            if (isPacketEnabled(CameraManager.getInstance().getCamera((String) deviceMap.get(talkingBlock)))) {
                // For devices whose rate type is 1, the player is stopped 2000 ms later through
                // message 17. A new talk within that time cancels the stop.
                uiHandler.sendEmptyMessageDelayed(17, 2000);
            }

            talking = false;
            CameraManager.getInstance().stopRecordingAsync((String) deviceMap.get(talkingBlock));
        }
    }

    /**
     * Converts a reported level to an icon index and posts it 100 ms later. Level 3 becomes index
     * 2 and shows icon_sound_level3. Only levels 1 to 5 fall inside the five-entry array.
     */
    private void sendLevelMessage(int level) {
        Message message = new Message();
        message.what = 15;
        message.obj = level - 1;
        uiHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Deletes every drawer when the GL view exists, then stops the streams of all mapped devices.
     * It returns 0 in every case.
     */
    public int releaseDevices() {
        if (glView != null) {
            glView.getFrameCount();
            ImageDrawerManager.getInstance().deleteAllDrawers();
        }
        ReplayCommands.stopAllFromMap(deviceMap);
        return 0;
    }


    @Override
    public void initData() {
        super.initData();
        screenWidth2 = getResources().getDisplayMetrics().widthPixels;
        screenHeight2 = getResources().getDisplayMetrics().heightPixels;
        //获取导航栏的虚拟按键高度
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navBarHeight = getResources().getDimensionPixelSize(resourceId);
        //16:9,宽高比
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth2, (int) (screenWidth2 * 0.5625) + 1));
        //这个方法能控制手机上的音量键控制通话音量还是媒体音量，就是软件的具体音量大小，而不是系统那种总的大小
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initVolume();
        checkStoragePermission();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The stored result decides whether startPlayback shows the warning dialog first.
        showNetworkDialog = isNetworkUsable(connectivityManager);

        orientationListener.enable();
    }

    @Override
    public void initParams() {
        super.initParams();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        displayMetrics = getResources().getDisplayMetrics();
        Intent intent = getIntent();
        String cameraId = intent.getStringExtra("cameraName");
        if (CameraManager.getInstance().getCamera(cameraId) != null) {
            // The launch camera goes into block 0 only if CameraManager knows it. loadSavedDevices
            // may then overwrite block 0 with a saved id. For example, intent "A" with saved
            // {"0":"B"} ends with block 0 = "B".
            deviceMap.put(0, cameraId);
        }

        loadSavedDevices();
        // Opens the image cache that queryDeviceImageUrl reads.
        imageCache = LocalDatabase.open(this, "lastimg");
    }

    /**
     * Builds the drawers and takes the first GL view and audio player. It starts in four-block
     * mode with channel 0 expected, and replaces whatever the container held with the GL view.
     */
    public void startPlayback() {
        ImageDrawerManager.getInstance().createMsDrawers(getApplicationContext(), 3);
        streamPlayer = ImageDrawerManager.getInstance().audioPlayers[0];
        glView = (OpenGLDrawerMS) ImageDrawerManager.getInstance().drawers[0];
        glView.setMsListener(msListener);
        glView.setFour(true);
        splitButton.setSelected(false);
        ImageDrawerManager.getInstance().setExpectedChannel(0);
        videoContainer.removeAllViews();
        videoContainer.addView(glView);
        //如果是移动数据的话需要弹出警告框
        if (showNetworkDialog && !preferences.isNoTipForever()) {
            showMobileDataDialog();
        } else {
            if (deviceMap.size() > 0) {

                ReplayCommands.prepareAllFromMap(deviceMap, ImageDrawerManager.getInstance());
            }
            glView.setMsDeivces(deviceMap);
            glView.setNowOneSelected(selectedBlock);
        }

        // Reapplies the muted routing to the rebuilt playback.
        if (!audioOn) {
            setSpeakerMode(false);
        }
    }

    /**
     * Builds the picker list on a background thread because each entry reads the image database.
     * It then swaps the adapter data on the UI thread.
     */
    public void loadDeviceList() {
        final List found = new ArrayList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (CameraDevice cameraItem : (Collection<CameraDevice>) CameraManager.getInstance().cameras.values()) {
                    found.add(new RecylerMSBean(getDeviceImageUrl(CameraPlayActivity.this, cameraItem.getCameraId()), cameraItem.getCameraName(), cameraItem.getCameraId()));
                }
                //过滤掉已选中的设备
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < found.size(); j++) {
                        if (getDeviceMap(CameraPlayActivity.this).containsKey(i)) {
                            String selectedId = (String) getDeviceMap(CameraPlayActivity.this).get(i);
                            Objects.requireNonNull(selectedId);
                            if (selectedId.equalsIgnoreCase(((RecylerMSBean) found.get(j)).getDeviceId())) {
                                found.remove(j);
                                break;
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceList.clear();
                        deviceList.addAll(found);
                        // With nothing left to offer, it shows a toast and the drawer stays
                        // closed.
                        if (deviceList.size() == 0) {
                            ToastUtil.showShortText(CameraPlayActivity.this, "无可用设备");
                            return;
                        }
                        deviceAdapter.notifyDataSetChanged();
                        // The drawer is locked closed, so it opens only through this call.
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                });
            }
        }).start();
    }

    /**
     * Restores blocks from the saved JSON, skipping ids CameraManager does not know. The scan
     * stops at the first missing slot. For example, {"0":"A","2":"B"} restores only block 0,
     * because slot 1 is absent.
     */
    public void loadSavedDevices() {
        HashMap temp = (HashMap<String, String>) new Gson().fromJson(preferences.getMsDevices(), HashMap.class);
        if (temp != null) {
            for (int i = 0; i < 4; i++) {
                LogHelper.logInfo("itl-4", "拿到的值：" + temp.get(i + ""));
                if (temp.get(i + "") == null) {
                    return;
                }
                if (CameraManager.getInstance().getCamera((String) temp.get(i + "")) != null) {
                    deviceMap.put(i, (String) temp.get(i + ""));
                }
            }
        }
    }

    @Override
    public void initViews() {
        fullscreenEnterButton = (ImageView) findViewById(R.id.imageview_capture_fullscreen_enter_button);
        fullscreenExitButton = (ImageView) findViewById(R.id.imageview_capture_fullscreen_exit_button);
        landscapeBackButton = (ImageView) findViewById(R.id.landscape_title_back_button);
        splitButton = (ImageView) findViewById(R.id.imageview_capture_four_button);
        splitButton.setOnClickListener(this);
        splitButton.setSelected(false);
        initLevelIcons();
        muteButton = (ImageView) findViewById(R.id.imageview_capture_mute_button);
        muteButton.setOnClickListener(this);
        talkButton = (ImageView) findViewById(R.id.imageview_capture_talk_button);
        talkButton.setOnTouchListener(new TalkTouchListener());
        ((TextView) findViewById(R.id.landscape_title_text)).setText(getResources().getString(R.string.local_preview));

        fullscreenEnterButton.setOnClickListener(this);
        fullscreenExitButton.setOnClickListener(this);
        landscapeBackButton.setOnClickListener(this);
        recordingLayout = (LinearLayout) findViewById(R.id.rl_recording_status_layout);
        recordStartTime = System.currentTimeMillis();
        recordChronometer = (Chronometer) findViewById(R.id.record_chronometer);
        recordChronometer.setOnChronometerTickListener(this);
        // Formatting in GMT+0 keeps the elapsed duration from being shifted by the local offset.
        // 75000 ms shows as 00:01:15.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        controlBar = (RelativeLayout) findViewById(R.id.rl_control_tool_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.ll_capture_toolbar);
        topBar = findViewById(R.id.top_bar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open. It opens only from loadDeviceList.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        deviceListView = (RecyclerView) findViewById(R.id.deviceListView);
        deviceList = new ArrayList();
        deviceAdapter = new DeviceListAdapter(this, (ArrayList<RecylerMSBean>) deviceList);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.setAdapter(deviceAdapter);
        deviceAdapter.setListener(new DeviceListAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(String deviceId) {
                // The picked device fills the block remembered in onSelected. The map is saved and
                // that one stream is prepared before the GL view gets the updated map.
                deviceMap.put(pendingBlock, deviceId);
                saveDeviceMap();
                ReplayCommands.prepareSingle(deviceId, pendingBlock, ImageDrawerManager.getInstance());
                glView.setMsDeivces(getDeviceMap(CameraPlayActivity.this));
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        openDrawerButton = (Button) findViewById(R.id.openDrawerButton);
        openDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        videoContainer = (LinearLayout) findViewById(R.id.rl_device_video_container);


        bindTopButtons();
        findFullscreenLayout();

    }

    /**
     * Serialises deviceMap with Gson, so {0:"A"} is stored as {"0":"A"}, and keeps it in
     * preferences for loadSavedDevices.
     */
    public void saveDeviceMap() {

        String deviceJson = new Gson().toJson(deviceMap);
        LogHelper.logInfo("itl-4", "要保存的值为：" + deviceJson);
        preferences.setMsDevices(deviceJson);


    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_monitor);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long currentTime = System.currentTimeMillis();
        chronometer.setText(timeFormat.format(new Date(currentTime - recordStartTime)));
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imageview_capture_mute_button:
                toggleAudio();
                break;
            case R.id.imageview_capture_album_button:
                // Opening the album is refused while recording. Otherwise every block is marked
                // not ready, and each must report playing again before snapshots or recording
                // work.
                if (isRecording) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.remotevideo_main_record_tips_albumTips2));
                } else {
                    blockReady = new boolean[]{false, false, false, false};
                    Intent intent = new Intent(this, PhotoAndCloudActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.imageview_capture_snapshot_button:
                takeScreenshot();
                break;
            case R.id.imageview_capture_four_button:
                // splitButton selected means single-view mode. Pressing it switches the GL view
                // and starts or stops the other blocks' streams, then inverts the button.
                if (splitButton.isSelected()) {
                    //当前是单播放,转多屏

                    glView.setFour(true);
                    ReplayCommands.prepareOthersFromMap(selectedBlock, deviceMap, ImageDrawerManager.getInstance());
                    //两个按钮的状态对应
                    splitButton.setSelected(false);

                } else {
                    //当前是多播放,转单屏
                    glView.setFour(false);
                    ReplayCommands.stopOthers(selectedBlock, deviceMap);
                    //两个按钮的状态对应
                    splitButton.setSelected(true);

                }

                break;
            case R.id.imageview_capture_fullscreen_enter_button:
                // The orientation listener is reset before switching layouts by hand.
                resetOrientationListener(orientationListener);
                enterFullscreen();
                break;
            case R.id.imageview_capture_fullscreen_exit_button:
            case R.id.landscape_title_back_button:
                resetOrientationListener(orientationListener);
                exitFullscreen();
                break;
            case R.id.imageview_capture_record_button:
                toggleRecording();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismisses the warning dialog if it is showing, so no window outlives the activity.
        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }

        super.onDestroy();
    }

    //接收截图保存成功和视频开始播放的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals("com.auvilink.short.success")) {
            LogHelper.logInfo("itl-f", "收到了当前截图保存成功！");
            Bitmap bitmap = (Bitmap) event.get_bundle().getParcelable("photo_bitmap");
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.remotevideo_main_record_tips_albumTips1));
        }
        if (event.get_string().equals("com.auvilink.playing")) {
            LogHelper.logInfo("itl-收到了：", "第 " + event.intArg + " 个块的视频开始播放");

            // intArg is used directly as the block index 0 to 3.
            blockReady[event.intArg] = true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fullscreenActive && keyCode != 24 && keyCode != 25 && keyCode != 164) {
            exitFullscreen();
            return false;
        } else {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.mainpage_double_click));
                    lastBackPressTime = System.currentTimeMillis();
                } else if (isRecording) {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.remotevideo_back_main_tips));
                } else {
                    isExiting = true;
                    releaseDevices();
                    finish();
                }

                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterFullScreen();
        startPlaybackIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isExiting) {
            return;
        }
        releaseDevices();
    }

    @Override
    protected boolean isPacketEnabled(CameraDevice cameraItem) {
        if (cameraItem != null) {
            switch (((CameraDevice) cameraItem).getRateType()) {
                case 0:
                    return false;
                case 1:
                    return true;
            }
        }
        return false;
    }

}
