package com.prinero.auvilink.mirelia.ui.play;

import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import app.bytes.FrameCallback;
import app.cloud.CloudVideoView;
import app.common.ToastUtil;
import app.dialog.EditDialog;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PermissionDescriptionHelper;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.TextListPopupWindow;
import com.prinero.util.LogHelper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import pair.BitPair;
import display.DensityUtil;
import permission.PermissionHelper;
import stack.ActivityStack;
import talk.TalkHelper;

public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    private boolean isRecording;
    private TextListPopupWindow ptzDialog;
    private TextListPopupWindow alarmDialog;
    protected FrameLayout.LayoutParams bottomBarParams;
    private FrameLayout cloudLayout;
    protected CloudVideoView playbackController;
    private ImageView snapshotIcon;
    private FrameLayout historyLayout;
    private TextView calendarLabel;
    private boolean isExiting;
    private FrameLayout cloudControlLayout;
    private FunctionAdapter functionAdapter;
    private TextView cloudLabel;
    private LinearLayout liveControls;
    private TalkHelper audioTalkHelper;
    private TextView loadingText;
    private LinearLayout bottomBar2;
    LinearLayout leftPanel;
    private Group ptzGroup;
    LinearLayout centerPanel;
    private TextView titleText;
    private TextView titleText2;
    protected PlayViewModel2 playerController2;
    private PtzPointAdapter recordManager;
    private TextView dateText;
    public boolean isLocalPlayback;
    private TextView durationText;
    private LinearLayout topBar;
    private CameraDevice deviceConfig;
    private EditDialog autoHideTimer;
    protected String deviceUid;
    protected FrameLayout videoContainer;
    protected LiveVideoPlayer mediaRecorder;
    protected LinearLayout bottomBar4;
    protected LinearLayout controlPanel2;
    private ImageView backButton9;
    protected String deviceType;
    private long lastActionTime;
    private FrameLayout hdFrame;
    private ImageView infoButton;
    private ImageView recordButton2;
    private byte[] frameBytes;
    private ImageView downButton;
    private TextView txtInfo;
    private ActionMenuPopupWindow portraitWindow;
    protected String logTag = this.getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean cloudSubscribed = false;
    public int connectState = 0;
    private List functionBeans = new ArrayList();
    private boolean fullscreenPaused = false;
    private int goneVisibility = View.GONE;

    private final NonNullValueCallback longPressCallback = (NonNullValueCallback) value -> {
        long timer = (long) value;
        onLongPress(this, timer);
    };

    protected final FrameCallback singleTouchListener;

    protected void bindTouchListener() {
        mediaRecorder.setOnSingleTouchListener(singleTouchListener);
    }


    protected void adjustBottomMargin() {
        bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 10.0F);
    }

    protected void bindPtzListener() {
        mediaRecorder.setGestureCallback(new GestureCallback() {
            @Override
            public void onIndexChanged(int ptzCommand) {
                sendPtzMove(ptzCommand);
            }

            @Override
            public void onGestureEnd() {
                LogHelper.logInfo(logTag, "PTZ onSingleDown");
                reconnect();
                if (DeviceTypes.isSpecialModel(deviceType)) {
                    scheduleHide();
                }
            }
        });
    }

    protected void refreshOrientationLayout() {
        adjustBottomBar(isLandscape);
    }

    protected void enableClickableViews() {
        liveControls.setClickable(true);
        recordButton2.setClickable(true);
        centerPanel.setClickable(true);
        downButton.setClickable(true);
        backButton9.setClickable(true);
    }

    public class PlayTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setRetryIndex(IPCameraActivity.this, v.getId());
            if ((isLocalPlayback || cloudSubscribed || isAutoPlayEnabled(IPCameraActivity.this) || connectState != 1 || getPtzTouching(IPCameraActivity.this)) && (event.getAction() != MotionEvent.ACTION_UP)) {
                return true;
            }
            if (DeviceTypes.isSpecialModel(deviceType)) {
                scheduleHide();
            }
            long eventTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press on the same view within 300 ms counts as a double tap
                    if (eventTime - getLastSeekTime(IPCameraActivity.this) < 300 && getConnectState(IPCameraActivity.this) == v.getId()) {
                        setLastSeekTime(IPCameraActivity.this, eventTime);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            callUpdateControls(IPCameraActivity.this);
                            scheduleImmediateMessage(831);
                        }
                        return true;
                    } else {
                        setLastSeekTime(IPCameraActivity.this, eventTime);
                        if (getPlayMode() != PlayMode.LIVE) {
                            ToastUtil.showShortText(getApplication(), getString(R.string.live_only_action));
                        } else {
                            callRefreshStream(IPCameraActivity.this);
                            getSnapshotButton(IPCameraActivity.this).setPressed(true);
                            getTimeText(IPCameraActivity.this).setPressed(true);
                            getSnapshotImage(IPCameraActivity.this).setPressed(true);
                            getMicIcon(IPCameraActivity.this).setPressed(true);
                            getSnapshotButton(IPCameraActivity.this).performClick();
                            getMicIcon(IPCameraActivity.this).performClick();
                            stopListenOrientation();
                        }
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    return true;

                case MotionEvent.ACTION_UP:
                    callUpdateControls(IPCameraActivity.this);
                    if (eventTime - getLastSeekTime(IPCameraActivity.this) > 300 && getConnectState(IPCameraActivity.this) == v.getId()) {
                        setLastSeekTime(IPCameraActivity.this, 0);
                    } else {
                        setLastSeekTime(IPCameraActivity.this, eventTime);
                    }
                    return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isLandscape && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            onPortrait();
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((Boolean) ((BitPair) playerController2.needsVoiceHintSource().getValue()).getFirst()) {
                return false;
            }

            if ((System.currentTimeMillis() - lastActionTime) > 2000) {
                ToastUtil.showShortText(this.getApplicationContext(), getResources().getString(R.string.activity_exit));
                lastActionTime = System.currentTimeMillis();
            } else if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), getResources().getString(R.string.please_wait));
            } else {
                isExiting = true;
                releaseStreamResources();
                playbackController.stopCloudPlayback();
                LogHelper.logDebug(logTag, "finish: KEYCODE_BACK");
                ActivityStack.remove(this);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isAutoRotateEnabled() {
        return !(Boolean) ((BitPair) playerController2.needsVoiceHintSource().getValue()).getFirst();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
    }

    protected void hideTipView() {
        eventFlowView.setMode(ViewMode.HIDE, false);
    }

    @Override
    protected void onPlayStateChanged(PlayState state) {
        super.onPlayStateChanged(state);
        if (shouldShowControlPanel()) {
            controlPanelView.switchMode(ViewMode.SHOW_UP);
            return;
        }
        controlPanelView.switchMode(ViewMode.HIDE);
    }

    protected void dismissPopups() {
        if (ptzDialog != null && ptzDialog.isShowing()) {
            ptzDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
    }

    @Override
    public void onEventReceived(int type, List data) {
        if (type == 3) {
            mediaRecorder.saveCover(deviceUid, deviceType);
        }
        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
    }

    protected void dismissMenu() {
        if (portraitWindow != null && portraitWindow.isShowing()) {
            portraitWindow.dismiss();
        }
    }

    protected void updateControlBarVisibility() {
        bottomBar4.setVisibility(isLandscape ? View.GONE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            onPortrait();
        } else {
            onLandscape();
        }
        pauseListenOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        if (!playerController2.needsVoiceHint()) {
            onStreamStateChanged(0);
            if (cloudSubscribed) {
                request4gInfo();
            }
            if (!playerController2.isRecordingHistory()) {
                initPlaybackUi();
            }
        } else {
            if (getPlayMode() == PlayMode.CLOUD) {
                startPlaybackMode();
            } else {
                enterOfflineMode();
            }
        }
    }

    @Override
    protected void hideSystemUi() {
        if (isLandscape) {
            applyLandscapeLayout();
            return;
        }
        applyPortraitLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        CameraManager.getInstance().flushCamera(deviceUid);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayerAsync();
        stopRecordingIfNeeded();
        stopPlayback();
        if (autoHideTimer != null) {
            autoHideTimer.dismiss();
        }
        if (recordManager != null) {
            recordManager.setSelectedPosition(-1);
        }
        bottomBar2.setVisibility(View.INVISIBLE);
        CameraManager.getInstance().startTalkback(deviceUid);
    }

    @Override
    protected void retryPlay(final PlayMode playMode) {
        switch (playMode) {
            case LIVE:
                hdFrame.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                calendarLabel.setVisibility(View.GONE);
                cloudControlLayout.setVisibility(View.GONE);
                cloudLabel.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                snapshotIcon.setVisibility(View.GONE);
                leftPanel.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;

            case HISTORY:
                hdFrame.setVisibility(View.GONE);
                leftPanel.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                if (deviceConfig.getPlaybackSpeed().support()) {
                    historyLayout.setVisibility(View.VISIBLE);
                    calendarLabel.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    calendarLabel.setVisibility(View.GONE);
                }

                cloudControlLayout.setVisibility(View.GONE);
                cloudLabel.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                snapshotIcon.setVisibility(View.GONE);
                break;

            case CLOUD:
                hdFrame.setVisibility(View.GONE);
                leftPanel.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                calendarLabel.setVisibility(View.GONE);
                cloudControlLayout.setVisibility(View.VISIBLE);
                cloudLabel.setVisibility(View.VISIBLE);
                cloudLayout.setVisibility(View.VISIBLE);
                snapshotIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void setupTouchListener() {
        bindTouchListener();
    }

    protected void addFunctionBean(int index, FunctionBean functionBean) {
        for (int i = 0; i < functionBeans.size(); i++) {
            FunctionBean item = (FunctionBean) functionBeans.get(i);
            if (item.functionId == functionBean.functionId) {
                return;
            }
        }
        functionBeans.add(index, functionBean);
        functionBeans.sort(Comparator.comparingInt(o -> ((FunctionBean) o).functionId));
        functionAdapter.update(functionBeans);

    }

    protected void onPlayingChanged(boolean isSuccess) {
        cloudSubscribed = isSuccess;
        playerController2.setCallConnected(cloudSubscribed);
        if (isSuccess && !isLocalPlayback) {
            headerRightIcon.setClickable(true);
        }
        if (isSuccess && getPlayMode() != PlayMode.CLOUD) {
            resetTimer();
            if (DeviceTypes.isDeviceSupported(deviceUid)) {
                if (videoContainer.getChildCount() == 0) {
                    videoContainer.addView(mediaRecorder.getView2());
                    bindPtzListener();
                }
                mediaRecorder.startPlayback(true, deviceType, true, false);
                setPlayControlsDisabled();
                loadingText.setVisibility(View.GONE);
                playerController2.setPtzOnState();
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
