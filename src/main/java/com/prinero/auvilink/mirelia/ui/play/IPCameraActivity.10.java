package com.prinero.auvilink.mirelia.ui.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyLockStatus;
import com.prinero.auvilink.bean.MyNetAbilityInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVideoDPI2;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.CloudFileList;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.TextListPopupWindow;
import com.prinero.util.LogHelper;
import app.common.StringUtil;
import app.common.ToastUtil;
import app.dialog.BaseDialog;
import app.dialog.CheckDialog;
import app.dialog.EditDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import app.blelist.OptionsDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import permission.PermissionHelper;
import playback.CloudPlaybackController;
import stack.ActivityStack;
import media.decode.TimeTracker;

/**
 * Handles the camera play screen's clicks, its orientation switches and its device events, and
 * tears down per-device state in onDestroy.
 */
public class IPCameraActivity extends IPCActivity implements SensorEventListener,
        Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    /**
     * Static, so every instance shares it; default 5000 ms. It is the delay for message 832 when
     * the control panel is shown and for 802 after a record toggle in landscape.
     */
    protected static long reconnectDelayMs = 5000L;
    public static int dismissTrigger = 1;
    private boolean isRecording;
    private TextView streamStatsView;
    private TextListPopupWindow ptzDialog;
    private TextView endTimeView;
    private TextListPopupWindow alarmDialog;
    private SimpleDateFormat timeFormat;
    protected CloudPlaybackController playbackController;
    private long recordStartTime;
    private CheckDialog audioSession;
    private ListView presetListView;
    private boolean isExiting;
    private Disposable connectSubscription;
    private LinearLayout liveControls;
    protected boolean coverVisible;
    private int selectedYear;
    private int selectedMonth;
    protected FrameLayout controlPanel;
    private int selectedDay;
    private LinearLayout presetActionBar;
    private ImageView cameraIcon;
    private CalendarPopupWindow calendarView;
    protected PlayPresenter playerController2;
    private PtzPointAdapter recordManager;
    private TimeTracker cloudManager;
    private List ptzPoints;
    public boolean isLocalPlayback;
    OptionsDialog mediaHelper;
    private TextView deviceTimeText;
    private LinearLayout topBar;
    private BaseDialog alertDialog;
    private CameraDevice deviceConfig;
    private EditDialog autoHideTimer;
    protected String deviceUid;
    private LinearLayout eventPanel;
    protected LiveVideoPlayer mediaRecorder;
    private LinearLayout hiddenLayout;
    protected LinearLayout controlPanel2;
    private TextView progressText;
    protected String deviceType;
    protected LinearLayout bottomLayout2;
    private boolean isMicOn;
    private long lastActionTime;
    private ConstraintLayout rootLayout;
    private ImageView alarmIcon;
    private DeviceInfo deviceInfo;
    private TextView deviceTimeLabel;
    private TextView liveLabel2;
    private LinearLayout bottomBar5;
    private ImageView hotspotIcon;
    private ActionMenuPopupWindow portraitWindow;
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean hasStarted = false;
    private boolean audioStarting = false;
    private long lastClickTime = 0L;
    /**
     * Starts at -1 so the first click can never match the debounce check.
     */
    private int lastClickId = -1;
    public int connectState = 0;
    /**
     * -2 is the start value and the value after a replay reset; the calendar guard in onClickEvent
     * treats both -1 and -2 as having no usable search result.
     */
    protected int channelIndex = -2;
    private boolean forceReplayQuery = false;
    private boolean isSeekBarScrolling = false;
    private boolean isSoundOn = false;
    private long lastTapTime = 0L;
    protected Handler handler2;

    @Override
    public void onPortrait() {
        // Orientation is only requested when the screen is in landscape, which avoids a redundant
        // request.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setPlayerAspectRatio();

        controlPanel.setVisibility(View.GONE);

        stopPlaybackTimers();

        updateBackgroundIcon();

        isLandscape = false;

        hideSystemUi();
        // Sends 802 at once and cancels 801, the reverse of what reconnect does when the player
        // container is hidden.
        scheduleImmediateMessage(802, 801);
        bottomLayout2.setVisibility(View.VISIBLE);
        playerController2.setAudioFlow(true);
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // Local playback and cloud mode use the control bar; every other mode uses the bottom bar.
        if (isLocalPlayback || getPlayMode() == PlayMode.CLOUD) {
            updateControlBarVisibility();
        } else {
            updateBottomBarVisibility();
        }

        // The resolution request is only made when isCharging is true for this camera.
        if (isCharging(CameraManager.getInstance().getCamera(deviceUid))) {
            requestResolution(deviceUid, liveLabel2);
        }

        // Runs last, after the bar visibility above, so the recording layout wins over it.
        if (isRecording) {
            adjustBottomBar(false);
        }
    }

    @Override
    public void reconnect() {
        // Does nothing in portrait. In landscape, the visibility of the player container decides
        // which of 801/802 is sent and which is cancelled.
        if (isLandscape) {
            View playerContainer = findViewById(2131364010);
            if (playerContainer.getVisibility() == View.VISIBLE) {
                sendDelayedMessage(802, dismissTrigger, -1L, 801);
                return;
            }
            sendDelayedMessage(801, dismissTrigger, -1L, 802);
        }
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 is the result code this screen accepts for a rename. An empty name is ignored.
        if (resultCode == 257) {
            String name = data.getStringExtra("modifiedName");
            if (!TextUtils.isEmpty(name)) {
                playerController2.setCameraName(name);
                // The player title and deviceInfo are both updated so they stay in step.
                deviceInfo.strCameraName = name;
            }
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The clock is read once, so the logged length and the shown text use the same value. For
        // example, start 10000 and now 75000 give 65000 ms.
        long now = System.currentTimeMillis();
        lastTapTime = now - this.recordStartTime;
        LogHelper.logInfo(logTag, "录制时长: " + lastTapTime);
        chronometer.setText(timeFormat.format(new Date(now - recordStartTime)));
    }

    @Override
    public void onClickEvent(View v) {
        // canHandleClick is checked before the debounce, so a rejected click does not update
        // lastClickTime.
        if (!canHandleClick()) {
            return;
        }

        int id = v.getId();
        final long currentTimeMillis = System.currentTimeMillis();
        // Debounce. A second click on the same view within 1600 ms is dropped, while a click on a
        // different view always passes. Math.abs also drops clicks when the clock has moved
        // backwards by less than 1600 ms.
        if (Math.abs(currentTimeMillis - this.lastClickTime) < 1600L && id == this.lastClickId) {
            return;
        }
        // Only accepted clicks move the window. With taps every 1000 ms, the taps at 0 and 2000
        // pass and the tap at 1000 is dropped.
        this.lastClickTime = currentTimeMillis;
        this.lastClickId = id;

        // On low-power devices every accepted click restarts the hide schedule before dispatch.
        if (DeviceTypes.isLowPowerType(this.deviceType)) {
            this.scheduleHide();
        }

        if (id == 2131363126) {
            // Navigation away from the screen is refused while recording, with a toast.
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954305));
                return;
            }
            // The exit flag is set before resources are released, and the screen leaves the
            // activity stack before finish.
            isExiting = true;
            this.releaseStreamResources();
            this.playbackController.exit();
            LogHelper.logDebug(this.logTag, "finish: head_left");

            ActivityStack.remove(this);
            this.finish();
            return;
        }
        if (id == 2131363127) {
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954308));
                return;
            }
            this.openDeviceSettings();
            return;
        }
        if (id == 2131363027) {
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954309));
                return;
            }
            this.shareDevice();
            return;
        }
        if (id == 2131364339) {
            startPlayback();
            return;
        }
        if (id == 2131364694) {
            if (mediaHelper == null) {
                mediaHelper = new OptionsDialog(this, DeviceTypes.isLowPowerType(deviceType),
                        result -> onPlayOptionResult(this, (Boolean) result));
            }
            mediaHelper.show();
            return;
        }
        // The two ids excluded here go to the final branch, which toggles recording only when
        // canRecord() is true.
        if (id != 2131363433 && id != 2131363209) {
            if (id == 2131363197) {
                toggleRecording();
                return;
            }
            if (id == 2131363432 || id == 2131363089) {
                requestReconnect();
                return;
            }
            if (id == 2131363428 || id == 2131363091) {
                this.beforeOrientationChange();
                if (isLandscape) {
                    onPortrait();
                    return;
                }
                onLandscape();
                return;
            }
            if (id == 2131363435 || id == 2131363179) {
                this.onCloudGuideNeeded(true);
                return;
            }
            if (id == 2131363081 || id == 2131363177) {
                this.beforeOrientationChange();
                this.onPortrait();
                return;
            }
            if (id == 2131363426) {
                if (isRecording) {
                    ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954306));
                    return;
                }
                showMoreOptions();
                return;
            }
            if (id == 2131362818) {
                if (isRecording) {
                    ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                    return;
                }
                showPortraitWindow();
                return;
            }
            if (id == 2131362796) {
                // The speed menu only opens in history mode with connectState 1. Otherwise the
                // click falls through and does nothing.
                if (getPlayMode() == PlayMode.HISTORY && connectState == 1) {
                    showSpeedMenuAboveLabel();
                    return;
                }
            } else if (id == 2131362797) {
                // The cloud menu needs cloud mode and a controller play state of 1.
                if (getPlayMode() == PlayMode.CLOUD && this.playbackController.getPlayState() == 1) {
                    showMenuAboveBar();
                    return;
                }
            } else if (id == 2131364512) {
                if (getPlayMode() == PlayMode.HISTORY && connectState == 1) {
                    showSpeedMenuAboveCalendar();
                    return;
                }
            } else if (id == 2131364511) {
                if (getPlayMode() == PlayMode.CLOUD && playbackController.getPlayState() == 1) {
                    showMenuAboveTime();
                    return;
                }
            } else {
                if (id == 2131363020 || id == 2131362793) {
                    this.toggleTimeBar();
                    return;
                }
                if (id == 2131364793) {
                    if (isRecording) {
                        ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                        return;
                    }
                } else {
                    if (id == 2131364824) {
                        if (isRecording) {
                            ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                            return;
                        }
                        showPortraitMenu();
                        return;
                    }
                    if (id == 2131364818) {
                        // Any queued 819 message is dropped before replay is stopped. Replay is
                        // stopped before it is closed, in the same order as onDestroy.
                        handler2.removeMessages(819);
                        if (getPlayMode() == PlayMode.HISTORY) {
                            playbackController.setPlaying(false);
                            ReplayCommands.stopReplay(deviceUid);
                            ReplayCommands.closeReplay(deviceUid);
                            setMuteState(false);
                            resetPlayback();
                        }

                        // Runs in every mode, so the button state refreshes even when no replay
                        // was active.
                        playerController2.updatePlayState(playbackController.getPlayState());
                        return;
                    }
                    if (id == 2131364820) {
                        if (getPlayMode() == PlayMode.CLOUD) {
                            playbackController.stopCloud();
                            setMuteState(false);
                            resumeStream();
                        }
                        // Refreshes the cloud state and timeline even when the mode was not cloud.
                        playerController2.updateCloudState();
                        playbackController.refreshTimeline();
                        return;
                    }
                    if (id != 2131364844 && id != 2131364843) {
                        if (id != 2131363191 && id != 2131363190) {
                            if (id == 2131363431) {
                                // From pause, the player is restarted first if it needs it, then
                                // beforeResume runs, then start. Otherwise the click pauses.
                                if (playerController2.isPaused()) {
                                    if (playerController2.needsRestart()) {
                                        restartPlayback();
                                    }
                                    beforeResume();
                                    playerController2.start();
                                    return;
                                }
                                playerController2.pause();
                                return;
                            }
                            if (id == 2131363430) {
                                playerController2.start();
                                return;
                            }
                            if (id == 2131363429) {
                                playerController2.stop();
                                return;
                            }
                            if (id == 2131363168) {
                                // Shows or hides the panel from coverVisible and then flips the
                                // flag. Only showing it schedules 832 after reconnectDelayMs.
                                if (coverVisible) {
                                    controlPanel.setVisibility(View.GONE);
                                } else {
                                    controlPanel.setVisibility(View.VISIBLE);
                                    scheduleDelayedMessage(832, reconnectDelayMs);
                                }

                                coverVisible = !coverVisible;
                                return;
                            }
                            if (id == 2131364802) {
                                switchToNormalPanel();
                                return;
                            }
                            if (id == 2131362388) {
                                sendPlaybackQuery();
                                eventPanel.setVisibility(View.VISIBLE);
                                hiddenLayout.setVisibility(View.GONE);
                                // 824 follows 7000 ms after the event panel is shown.
                                handler2.sendEmptyMessageDelayed(824, 7000L);
                                return;
                            }
                            if (id == 2131362368) {
                                playerController2.startVoiceCall(deviceUid);
                                return;
                            }
                            if (id == 2131362369) {
                                playerController2.stopVoiceCall(deviceUid);
                                return;
                            }
                            if (id == 2131363172) {
                                toggleEditMode();
                                return;
                            }
                            if (id == 2131364807) {
                                this.showLoadingDialog(45);
                                returnToPtzHome();
                                return;
                            }
                            if (id == 2131364805) {
                                // A preset must be selected; -1 means none is selected. Success
                                // paths reset it to -1.
                                if (recordManager.selectedPosition >= 0) {
                                    // The dialog is built once and reused. The listener reads the
                                    // selected position when confirm is pressed, not when the
                                    // dialog was built.
                                    if (autoHideTimer == null) {
                                        autoHideTimer = new EditDialog(this);
                                        autoHideTimer.confirmText = getString(2131952359);
                                        autoHideTimer.cancelText = getString(2131952254);
                                        autoHideTimer.setListener(new EditDialog.EditListener() {
                                            @Override
                                            public void onConfirm(String editString) {
                                                // An empty title is refused with a toast, and the
                                                // method returns without renaming or closing.
                                                if (StringUtil.isEmpty(editString)) {
                                                    ToastUtil.obtainToast(IPCameraActivity.this, getString(2131953399), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                ((PTZPointBean) getRecordList(IPCameraActivity.this)
                                                        .get(getRecordManager(IPCameraActivity.this).selectedPosition)).pointTitle = editString;
                                                // After a rename the local list is refreshed first,
                                                // then synced with the device.
                                                refreshDeviceState(IPCameraActivity.this);
                                                callSyncPresetPoints(IPCameraActivity.this);
                                                getOverlayHelper(IPCameraActivity.this).close();
                                                getRecordManager(IPCameraActivity.this).setSelectedPosition(-1);
                                                getCloudLayout(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onCancel() {
                                                getOverlayHelper(IPCameraActivity.this).close();
                                            }
                                        });
                                    }
                                    autoHideTimer.show();
                                    // The input is refilled on every show, so it always shows the
                                    // title of the current selection.
                                    String pointTitle = ((PTZPointBean) ptzPoints.get(recordManager.selectedPosition)).pointTitle;
                                    autoHideTimer.setInputText(pointTitle);
                                    return;
                                }
                            } else if (id == 2131364804) {
                                if (recordManager.selectedPosition >= 0) {
                                    if (alertDialog == null) {
                                        alertDialog = new BaseDialog(this);
                                        alertDialog.title = getString(2131953397);
                                        alertDialog.confirmText = getString(2131952359);
                                        alertDialog.cancelText = getString(2131952254);
                                        alertDialog.setListener(new BaseDialog.BaseListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Removes by the selected index; the dialog is
                                                // reused, so the index is read at confirm time.
                                                getRecordList(IPCameraActivity.this).remove(getRecordManager(IPCameraActivity.this).selectedPosition);
                                                // If exactly five entries remain and the fifth has a
                                                // non-zero viewMode, a new entry with viewMode 0 is
                                                // appended. Deleting one of six such points
                                                // therefore leaves five points plus that entry.
                                                if (getRecordList(IPCameraActivity.this).size() == 5) {
                                                    PTZPointBean pTZPointBean3 = (PTZPointBean) getRecordList(IPCameraActivity.this).get(4);
                                                    if (pTZPointBean3.viewMode != 0) {
                                                        PTZPointBean pTZPointBean4 = new PTZPointBean();
                                                        pTZPointBean4.viewMode = 0;
                                                        getRecordList(IPCameraActivity.this).add(pTZPointBean4);
                                                    }
                                                }
                                                refreshDeviceState(IPCameraActivity.this);
                                                callSyncPresetPoints(IPCameraActivity.this);
                                                getDeviceSettings(IPCameraActivity.this).close();
                                                getRecordManager(IPCameraActivity.this).setSelectedPosition(-1);
                                                getCloudLayout(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onCancel() {
                                                getDeviceSettings(IPCameraActivity.this).close();
                                            }
                                        });
                                    }
                                    alertDialog.show();
                                    return;
                                }
                            } else {
                                if (id == 2131364803) {
                                    this.recordManager.setSelectedPosition(-1);
                                    this.presetActionBar.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                if (id == 2131364697) {
                                    this.openWebCloud(this.deviceUid);
                                    return;
                                }
                                if (id == 2131364285) {
                                    this.onResumePlayback();
                                    return;
                                }
                                if (id == 2131363184) {
                                    // Resets to -2 before the new query, so the calendar guard
                                    // blocks until a result arrives.
                                    this.channelIndex = -2;
                                    this.resetReplay();
                                    // Uses the stored forceReplayQuery. The SD-format event forces
                                    // a fresh query instead.
                                    this.queryReplayRecords(this.deviceUid, this.selectedYear, this.selectedMonth, this.selectedDay, this.forceReplayQuery);
                                    return;
                                }
                                if (id == 2131363044) {
                                    playerController2.resetPlayState();
                                    this.toggleReplayPlayPause();
                                    return;
                                }
                                if (id == 2131363056) {
                                    refreshPlayer();
                                    return;
                                }
                            }
                        } else {
                            // Checks run in this order: network, audio start in progress,
                            // recording, then the progress text being visible. Each failed check
                            // returns without toggling.
                            if (!networkMonitor.isConnected()) {
                                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954278));
                                return;
                            }
                            if (this.audioStarting) {
                                ToastUtil.showShortText(this.getApplicationContext(), this.getResources().getString(2131952290));
                                return;
                            }
                            if (this.isRecording) {
                                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954302));
                                return;
                            }
                            if (this.progressText.getVisibility() == View.VISIBLE) {
                                LogHelper.logInfo(this.logTag, "进度条正在滚动 不处理");
                                return;
                            }
                            // There is no return here, so the cloud check below is still evaluated
                            // after a device toggle.
                            if (playerController2.isDeviceSource()) {
                                if (isMicOn) {
                                    isMicOn = false;
                                    selectFileIcon.setImageResource(2131231689);
                                } else {
                                    isMicOn = true;
                                    selectFileIcon.setImageResource(2131231690);
                                }
                                resetReplay();
                                if (this.getPlayMode() != PlayMode.LIVE) {
                                    // Posted so the scroll runs after the list has been laid out
                                    // again by resetReplay.
                                    this.presetListView.post(() -> this.scrollToSelected());
                                }
                            }
                            if (playerController2.isCloudSource()) {
                                if (isSoundOn) {
                                    isSoundOn = false;
                                    selectCloudFileIcon.setImageResource(2131231689);
                                } else {
                                    isSoundOn = true;
                                    selectCloudFileIcon.setImageResource(2131231690);
                                }
                                playbackController.toggleSound();
                                return;
                            }
                        }
                    } else {
                        if (!networkMonitor.isConnected()) {
                            ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954278));
                            return;
                        }
                        if (isRecording) {
                            ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954302));
                            return;
                        }
                        if (isSeekBarScrolling) {
                            LogHelper.logInfo(this.logTag, "进度条正在滚动 不处理");
                            return;
                        }
                        // In this branch only the button with id 2131364844 is blocked while no
                        // search result is set.
                        if ((this.channelIndex == -1 || this.channelIndex == -2) && id == 2131364844) {
                            LogHelper.logInfo(this.logTag, "mHistorySearchRes error:" + this.channelIndex);
                            return;
                        }
                        // For a device source the calendar opens on the selected date in history
                        // mode, and centred otherwise. The cloud check below still runs.
                        if (playerController2.isDeviceSource()) {
                            if (getPlayMode() == PlayMode.HISTORY) {
                                calendarView.showForDate(this.selectedYear,
                                        this.selectedMonth, this.selectedDay, v,
                                        Gravity.CENTER, 0, 0);
                            } else {
                                calendarView.showAtLocation(v, Gravity.CENTER, 0, 0);
                            }
                        }
                        if (playerController2.isCloudSource()) {
                            playbackController.showDatePicker(v);
                            return;
                        }
                    }
                }
            }
        } else if (playerController2.canRecord()) {
            // The live controls are unclickable for 1500 ms. Together with the 1600 ms debounce,
            // this limits how fast recording can be toggled.
            liveControls.setClickable(false);
            liveControls.postDelayed(() -> enableRecordButton(), 1500L);

            playerController2.toggleRecord();
            if (this.isLandscape) {
                this.scheduleDelayedMessage(802, reconnectDelayMs, 801);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open popups are dismissed on every configuration change, not only on rotation.
        super.onConfigurationChanged(newConfig);
        if (portraitWindow != null && portraitWindow.isShowing()) {
            portraitWindow.dismiss();
        }
        if (ptzDialog != null && ptzDialog.isShowing()) {
            ptzDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered first so no background event arrives during teardown.
        EventBus.getDefault().unregister(this);
        handler2.removeCallbacksAndMessages(null);
        Activity topActivity = AppConst.getInstance().getTopActivity();
        // Device control state is only cleared when the top activity is MainActivity, compared by
        // class name. Leaving to any other screen keeps it.
        if (deviceConfig != null && topActivity != null
                && topActivity.getClass().getName().equals(MainActivity.class.getName())) {
            deviceConfig.deviceInfoCtl.realClear();
            deviceConfig.lightAlarmCtl.realClear();
            deviceConfig.voiceAlarmCtl.realClear();
            deviceConfig.intelliAlarmCtl.realClear();
            deviceConfig.nightModeCtl.realClear();
            deviceConfig.nightModeN.realClear();
            deviceConfig.humanShapeBox.realClear();
            deviceConfig.carShapeBox.realClear();
            deviceConfig.petShapeBox.realClear();
            deviceConfig.detectionMode.realClear();
            deviceConfig.rbLight.realClear();
        }
        // The shared singletons are reset to empty strings, 0 or -1, so the next device does not
        // see this one's values.
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceInfo2.Instant().clear();
        MyVideoDPI.Instant().setResult("", (short) 0);
        MyVideoDPI2.Instant().clear();
        MyLockStatus.Instant().setResult(-1, -1);
        MyToneSettings.Instant().setResult(-1, "");
        MyFlipPicture.Instant().setResult(-1, -1);
        ReplaySearchManager.getInstance().clearSearchResult();
        CloudFileList.getInstance().clearSearchResult();
        disposeRequest(connectSubscription);

        // Replay is only stopped and closed in history mode, stop before close.
        if (getPlayMode() == PlayMode.HISTORY) {
            ReplayCommands.stopReplay(deviceUid);
            ReplayCommands.closeReplay(deviceUid);
        }

        playbackController.release();

        CameraManager.getInstance().startAudio(deviceUid);
        if (audioSession != null) {
            audioSession.close();
        }
        // Cleared again after the teardown calls above, which removes anything queued since the
        // first clear.
        handler2.removeCallbacksAndMessages(null);
        stopListenOrientation();

        mediaRecorder.destroy2();
    }

    /**
     * Runs on a background thread. UI changes below go through runOnUiThread or handler2.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TestEvent event) {
        String str = event.get_string();
        Bundle bundle = event.get_bundle();
        String str2 = event.strArg;
        switch (str) {
            case "action_update_p2p_connect_state":
                // Each device event is ignored unless its strArg matches this screen's uid.
                if (str2.equals(this.deviceUid)) {
                    postDeviceStatus((P2PConnState) bundle.getSerializable("p2p_state"));
                    return;
                }
                break;
            case "action_update_p2p_client_type":
                if (str2.equals(this.deviceUid)) {
                    // The client type is applied first, then the device stream starts, both with
                    // the current mode and stream count.
                    playerController2.playWithType(getPlayMode(), deviceConfig.getStreamCount());
                    playerController2.playDevice(getPlayMode(), deviceConfig.getStreamCount());
                    return;
                }
                break;

            case "com.auvilink.net_type_change": {
                // Skipped for local playback, and only done when entry [8][0] of the function
                // table is 1.
                if (str2.equals(deviceUid) && !isLocalPlayback && deviceConfig.getFunctionTable()[8][0] == 1) {
                    MyNetAbilityInfo.Instant().findNetInfoAbility(deviceUid,
                            result -> updateSignalStrength(this, (MyNetInfo.NetInfoResult) result));
                    return;
                }
                break;
            }

            case "action_update_p2p_connect_double_state":
                if (!str2.equals(this.deviceUid)) {
                    break;
                }
                postPunchRelayStatus((P2PConnState) bundle.getSerializable("p2p_state_punch"),
                        (P2PConnState) bundle.getSerializable("p2p_state_relay"));
                break;
            case "event_format_sd_success":
                if (!Objects.equals(str2, this.deviceUid)) {
                    break;
                }
                // After an SD format the query is always forced, ignoring forceReplayQuery.
                this.queryReplayRecords(this.deviceUid, this.selectedYear, this.selectedMonth, this.selectedDay, true);
                return;
            case "com.auvilink.stream_cache_count": {
                // Stream statistics are shown only when the debug flag is set. The target view
                // depends on orientation and may be null.
                if (!(Boolean) DebugSettings.instance.getStreamCacheFlow().getValue()) {
                    break;
                }
                int i = bundle.getInt("cache1");
                int i2 = bundle.getInt("cache2");
                TextView view;

                if (isLandscape) {
                    view = endTimeView;
                } else {
                    view = streamStatsView;
                }
                if (view == null) {
                    break;
                }
                String str3 = "流:" + i + " yuv:" + i2;
                // An effectively final copy is needed for the lambda.
                TextView statsView = view;
                runOnUiThread(() -> statsView.setText(str3));
                return;
            }
            case "com.auvilink.replay.seek": {

                Bundle bundle2 = event.get_bundle();
                // The seek is handed to handler2 as message 818 with the event bundle. No uid
                // check is made.
                Message message = handler2.obtainMessage();
                message.obj = bundle2;
                message.what = 818;
                handler2.sendMessage(message);

                return;
            }
            case "com.auvilink.play.cloud.move.success":

                // This event is matched on the bundle's DEVICE_ID, not on strArg.
                if (!bundle.getString("DEVICE_ID").equals(deviceUid)) {
                    break;
                }
                runOnUiThread(() -> showErrorToast());
                return;
            default:
                break;
        }
    }
}
