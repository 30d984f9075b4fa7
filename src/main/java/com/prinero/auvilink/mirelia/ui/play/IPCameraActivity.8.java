package com.prinero.auvilink.mirelia.ui.play;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.base.ResToast;
import com.prinero.auvilink.mirelia.base.StrToast;
import com.prinero.auvilink.mirelia.base.ToastEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mirelia.ui.play.call.VideoCallFragment;
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.util.LogHelper;

import app.adapter.FileListAdapter;
import app.cloud.CloudVideoView;
import app.common.CodecUtil;
import app.common.ToastUtil;
import app.dialog.EditDialog;
import display.DensityUtil;
import lifecycle.LifecycleEvent;
import permission.PermissionHelper;
import app.state2.SessionState;
import stack.ActivityStack;
import media.decode.TimeTracker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    private static final int PTZ_PRESET_POINT_LIMIT = 6;
    private static final int IMAGE_DOWNLOAD_MESSAGE = 1062;
    private static final int PTZ_CONTROL_MESSAGE = 816;
    protected static final int AD_MESSAGE = 833;
    protected static final int CLOUD_PLAY_MESSAGE = 802;
    protected static final int CLOUD_VIEW_COVER_MESSAGE = 801;
    public static int hideDelaySeconds = 600;
    protected static long reconnectDelayMs = 5000L;
    public static int dismissTrigger = 1;

    protected LinearLayout bottomBar;
    protected FrameLayout.LayoutParams bottomBarParams;
    protected CloudVideoView playbackController;
    private ListView presetListView;
    private boolean isExiting;
    private FrameLayout cloudControlLayout;
    private TextView cloudLabel;
    private boolean isPaused;
    private VideoCallFragment callController;
    private FrameLayout fullscreenContainer;
    private Disposable eventSubscription;
    private int selectedYear;
    private int selectedMonth;
    FileListAdapter alarmHelper;
    private int selectedDay;
    protected FrameLayout liveContainer;
    protected PlayViewModel2 playerController2;
    private TimeTracker cloudManager;
    private int currentMonth;
    LinearLayout controlPanel;
    private List ptzPoints;
    public boolean isLocalPlayback;
    private TextView titleText;
    private LinearLayout topBar;
    private EditDialog alertDialog;
    protected String deviceUid;
    private LatticeImageView latticeView;
    protected FrameLayout videoContainer;
    protected LiveVideoPlayer mediaRecorder;
    protected LinearLayout bottomBar4;
    protected RelativeLayout controllerLayout;
    protected LinearLayout bottomBar3;
    private ImageView backButton9;
    protected String deviceType;
    protected LinearLayout bottomLayout2;
    private long lastActionTime;
    private ConstraintLayout rootLayout;
    private DeviceInfo deviceInfo;
    private byte[] audioBuffer;
    private ImageView hotspotIcon;
    private TextView durationText;
    private ImageView fullscreenIcon2;
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean cloudSubscribed = false;
    private boolean audioStarting = false;
    private int flipMode = -1;
    private int pendingFlipMode = -1;
    private int autoTrackingState = -1;
    private int micTarget = -1;
    protected int channelIndex = -2;
    private boolean forceReplayQuery = false;
    private int channelIndex2 = 0;
    private int lightState = -1;
    private int lightTarget = -1;
    private boolean fullscreenPaused = false;
    private boolean downloading = false;
    protected Handler handler2;
    CopyOnWriteArrayList listeners;

    /**
     * Called on a worker thread from refreshPresetImages. It downloads one preset image, stores it
     * as a JPEG at quality 100 in filePathStr, and reports the server path back through handler2.
     */
    private void downloadPresetImage(String urlStr, String filePathStr, String path) {
        URL url;
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream os = null;
        Bitmap bitmap = null;
        // stays false when the cache file could not be created; nothing has been opened then
        boolean cacheFileReady = true;
        try {
            LogHelper.logInfo(logTag, "请求网络位置：" + urlStr);
            LogHelper.logInfo(logTag, "缓存保存路径：" + filePathStr);
            File file = new File(filePathStr);
            if (!file.exists()) {
                boolean result = file.createNewFile();
                if (!result) {
                    cacheFileReady = false;
                    throw null;
                }
            }

            url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            // Any other status code leaves the cache file as created and sends no message.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {//当返回值为200时，执行if里面的语句
                is = con.getInputStream();//获取输入流
                bitmap = BitmapFactory.decodeStream(is);//将流转化为Bitmap图片
                os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                // obj carries the server-side path, not the local cache path, so the receiver can
                // match the image to its preset.
                Message msg = new Message();
                msg.what = IMAGE_DOWNLOAD_MESSAGE;
                msg.obj = path;
                handler2.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cacheFileReady) {
                try {
                    os.close();
                    is.close();
                    con.disconnect();
                    bitmap.recycle();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (cacheFileReady) {
                try {
                    os.close();
                    is.close();
                    con.disconnect();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void restartPlayback() {
        stopPlayback();
        playerController2.replay();
    }

    public static void dispatchFunctionChecked(IPCameraActivity activity, Integer value) {
        activity.updateFunctionChecked(value);
    }

    static EditDialog getOverlayHelper(IPCameraActivity activity) {
        return activity.alertDialog;
    }

    /**
     * Builds one PTZ control packet that holds every stored point whose viewMode is 1, followed by
     * the new point. Coordinates are narrowed to short, so values outside the short range wrap.
     */
    private void sendPtzPoints(String pointTitle, String pointImgUrl) {
        LogHelper.logInfo(logTag, "准备添加 PTZ point: " + pointTitle + " url: " + pointImgUrl);

        PacketWriter packetWriter = new PacketWriter(PTZ_CONTROL_MESSAGE);
        // Two ints plus one short plus three shorts per point: 4 + 4 + 2 + 6 * 6 = 46. With
        // PTZ_PRESET_POINT_LIMIT points the coordinates end exactly at offset 46. With fewer
        // points the bytes up to 46 are left as they are.
        packetWriter.writeInt(1);
        packetWriter.writeInt(0);
        List<PTZPointBean> pointBeans = new ArrayList<>();
        for (PTZPointBean ptzPoint : (List<PTZPointBean>) ptzPoints) {
            if (ptzPoint.viewMode == 1) {
                pointBeans.add(ptzPoint);
            }
        }
        packetWriter.writeShort((short) pointBeans.size());
        for (PTZPointBean pointBean : pointBeans) {
            packetWriter.writeShort((short) pointBean.pointX);
            packetWriter.writeShort((short) pointBean.pointY);
            packetWriter.writeShort((short) pointBean.pointZ);
        }
        // Titles always start at this fixed offset, however many coordinates were written.
        packetWriter.position = 46;
        packetWriter.writeShort((short) 768);
        for (PTZPointBean pointBean : pointBeans) {
            // Fixed-width fields of 24 and 104 bytes, so each point takes 128 bytes in this
            // section.
            packetWriter.writeString(pointBean.pointTitle, 24);
            packetWriter.writeString(pointBean.pointImgUrl, 104);
        }
        packetWriter.writeString(pointTitle, 24);
        packetWriter.writeString(pointImgUrl, 104);
        // no room left for another preset point
        if (pointBeans.size() == PTZ_PRESET_POINT_LIMIT) {
            return;
        }
        // Only the bytes written so far are sent, because position serves as the length.
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, packetWriter.data, packetWriter.position);
    }

    /**
     * A null response is ignored without logging. Each returned image is downloaded on its own new
     * thread.
     */
    private void refreshPresetImages(BaseResponse baseResponse, String responseJson) {
        if (baseResponse != null) {
            if (baseResponse.errcode == 0) {
                JSONObject jsonObject = JSON.parseObject(responseJson);
                if (jsonObject.containsKey("urls")) {
                    JSONArray urls = jsonObject.getJSONArray("urls");
                    for (int i = 0; i < urls.size(); i++) {
                        JSONObject item = urls.getJSONObject(i);
                        String url = item.getString("url");
                        String path = item.getString("path");
                        LogHelper.logInfo(logTag, "解析到: " + url + "\t" + path);

                        // This throws if the external files directory is unavailable.
                        String filename = Objects.requireNonNull(getExternalFilesDir("PTZBmp")).getAbsolutePath() + "/";
                        String[] split = path.split("/");
                        // Takes the last path segment and replaces every "jpg" in it, so
                        // "a/b/p1.jpg" becomes "p1.ptz".
                        String cachePath = filename + split[split.length - 1].replaceAll("jpg", "ptz");

                        new Thread(() -> downloadPresetImage(url, cachePath, path)).start();
                    }
                }
            } else {
                LogHelper.logInfo(logTag, "重新获取预置位图片 请求异常" + baseResponse.errinfo);
            }
        }
    }

    /**
     * Function buttons work only in live mode. Any other mode shows a toast and ignores the click.
     */
    private void onFunctionClick(int i) {
        LogHelper.logInfo(logTag, "function click: " + i);

        if (getPlayMode() != PlayMode.LIVE) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954293));
            return;
        }

        switch (i) {
            case 1:
                toggleMic();
                return;
            case 2:
                // A value of -1 means the state has not been read yet. In that case the click only
                // triggers a query, and the user has to press again.
                if (this.flipMode == -1) {
                    ToastUtil.showLongResource(getApplication(), 2131953269);
                    queryFlipState();
                } else {
                    // flipMode itself is not changed here. pendingFlipMode records the requested
                    // value, so at most one of these two branches runs, and values other than 0 or
                    // 1 do nothing.
                    if (flipMode == 1) {
                        sendVideoControl((byte) 0, (byte) 0);
                        pendingFlipMode = 0;
                    }
                    if (flipMode == 0) {
                        sendVideoControl((byte) 1, (byte) 1);
                        pendingFlipMode = 1;
                    }
                }
                return;
            case 3:
                showMenuDialog2();
                return;
            case 4:
                onSpeakClicked();
                return;
            case 5:
                onRecordClicked();
                return;
            case 6:
                toggleRecord();
                return;
            case 7:
                // Same pattern as the flip toggle: -1 triggers a query, and lightTarget records
                // the requested value while lightState stays unchanged.
                if (this.lightState == -1) {
                    ToastUtil.showLongResource(getApplication(), 2131953269);
                    queryLightState();
                } else {
                    if (this.lightState == 1) {
                        sendWhiteLightMode(0);
                        lightTarget = 0;
                    }
                    if (this.lightState == 0) {
                        sendWhiteLightMode(1);
                        lightTarget = 1;
                    }
                }
                return;
            case 8:
                onMeasureClicked();
                return;
            case 9:
                playerController2.setDetectionV1(1);
                return;
            case 10:
                playerController2.setDetectionV1(0);
                return;
            case 11:
                stopPlayer();
                return;
            case 12:
                checkBatteryAndOpenSettings();
                return;
            case 13:
                playerController2.setDetectionV1(2);
                return;
            case 14:
                playerController2.setDetectionMode();
                return;
            case 15:
                playerController2.setDetectionV1(3);
                return;
            case 16:
                playerController2.setPetShape();
                return;
            default:
                // Any index without its own case is passed on here.
                onOrientationChanged2(i);
        }
    }

    /**
     * Does nothing while playback is locked or in cloud mode. Playback is stopped before the
     * switch back to live.
     */
    private void resumeLive() {
        if (isPlaybackLocked() || getPlayMode() == PlayMode.CLOUD) {
            return;
        }

        stopPlayback();
        playerController2.backToLive();
        backButton9.setVisibility(View.GONE);
        stopRecordingIfNeeded();
    }

    public static void dispatchIpcEvent(IPCameraActivity activity, PlayUiEvent event) {
        activity.onIpcEvent(event);
    }

    /**
     * Returns fullscreenPaused, the flag that canHandleClick also checks.
     */
    static boolean getPtzTouching(IPCameraActivity activity) {
        return activity.fullscreenPaused;
    }

    private void toggleRecord() {
        playerController2.requestPlayState();
    }

    private void showLiveView() {
        fullscreenContainer.setVisibility(View.GONE);
        playerController2.setAudioFlow(true);
        bottomBar4.setVisibility(View.VISIBLE);
        liveContainer.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        updateSystemBars();
        // Removes the call fragment once and then clears the reference, so a repeated call skips
        // this.
        if (callController != null) {
            v0().q().o(callController).g();
            callController = null;
        }
        // The player view is re-added only if the container is empty, so the same view is never
        // added twice.
        if (videoContainer.getChildCount() == 0) {
            videoContainer.addView(mediaRecorder.getView2());
        }
        stopPlayerAsync();
        // A null ready flag counts as false here.
        setPtzMuteInternal(Boolean.TRUE.equals(playerController2.getReadyFlagData().e()));
    }

    private void showResultToast(ToastEvent event) {
        if (event instanceof StrToast) {
            StrToast strToast = (StrToast) event;
            if (strToast.isLong()) {
                ToastUtil.showLong(getApplication(), strToast.getStr());
            } else {
                ToastUtil.showShortText(getApplication(), strToast.getStr());
            }
        } else if (event instanceof ResToast) {
            ResToast resToast = (ResToast) event;
            if (resToast.isLong()) {
                ToastUtil.showLongResource(getApplication(), resToast.getResId());
            } else {
                ToastUtil.showShortResource(getApplication(), resToast.getResId());
            }
        }
    }

    private void showSimInfo(MyNetInfo.Info4g info4g) {
        // curSim 0 selects operator1. Any other value selects operator2.
        int operatorId = info4g.curSim == 0 ? info4g.operator1 : info4g.operator2;
        SettingTextHelper settingHelper = SettingTextHelper.instance;
        String simInfo = settingHelper.getModeName(operatorId, this);
        int signalType = settingHelper.getLevelBucket(info4g.signal4g);
        // The overlay is updated through runOnUiThread, so this method can be called off the main
        // thread.
        runOnUiThread(() -> showStatusOverlay(simInfo, signalType));
    }

    public static void dispatchSwitchState(IPCameraActivity activity, Boolean value) {
        activity.onSwitchStateChanged(value);
    }

    public static void dispatchReplayFunctionIcon(IPCameraActivity activity, Integer value) {
        activity.updateReplayFunctionIcon(value);
    }

    /**
     * Returns channelIndex2, not channelIndex.
     */
    static int getChannelIndex(IPCameraActivity activity) {
        return activity.channelIndex2;
    }

    /**
     * Follows the same pattern: -1 preloads the settings, and micTarget records the requested
     * value.
     */
    private void toggleMic() {
        if (this.autoTrackingState == -1) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            preloadSettings();
        } else {
            if (this.autoTrackingState == 1) {
                this.micTarget = 0;
                sendSettingAsync(0);
            } else if (this.autoTrackingState == 0) {
                this.micTarget = 1;
                sendSettingAsync(1);
            }
        }
    }

    private void onIpcEvent(PlayUiEvent ipcEvent) {
        LogHelper.logDebug(logTag, "ipcEvent: " + ipcEvent);
        if (ipcEvent instanceof PlayUiEvent.GoCloudEvent) {
            requestReconnect();
        } else if (ipcEvent instanceof PlayUiEvent.RecordVoiceEvent) {
            if (((PlayUiEvent.RecordVoiceEvent) ipcEvent).getOpen()) {
                runAudioToggle(false);
            } else {
                stopPlayerAsync();
            }
        } else if (ipcEvent instanceof PlayUiEvent.SpeakerSwitchEvent) {
            playerController2.setReadyFlag(((PlayUiEvent.SpeakerSwitchEvent) ipcEvent).getOpen());
            setPtzMuteInternal(playerController2.isReady2());
        } else if (ipcEvent instanceof PlayUiEvent.ShotEvent) {
            resumePlayIfReady();
        } else if (ipcEvent instanceof PlayUiEvent.ExitEvent) {
            // Set before resources are released, so other code can see that the screen is closing.
            isExiting = true;
            releaseStreamResources();
            playbackController.stopCloudPlayback();
            LogHelper.logDebug(logTag, "finish: IPCEvent.Exit");
            ActivityStack.removeActivity(this);
            finish();
        }
    }

    private void resetTimer() {
        stopPlayback();
    }

    protected void onPlayStateChanged(int status) {
    }

    public void openCloudWeb() {
        // audioBuffer must hold at least six bytes, because byte 5 is read below.
        if (this.isLocalPlayback || this.audioBuffer == null) {
            ToastUtil.showShort(this, getString(2131952447));
            return;
        }

        byte[] integrationBits = CodecUtil.getIntegrationBits(this.audioBuffer[5]);

        if (integrationBits[0] != 1) {
            ToastUtil.showShort(this, getString(2131953222));
            return;
        }

        String uri = UrlHelper.getPayPageUrl();
        Intent intent = WebCloudActivity.newIntent(this, uri, deviceInfo.strUUID, SessionState.getInstance().token);
        startActivity(intent);
    }

    /**
     * Always false in landscape. Otherwise true for history playback on channelIndex 1, or for
     * cloud playback whose data status is 1.
     */
    protected boolean isPlaybackActive() {
        if (isLandscape) {
            return false;
        }

        return (playerController2.isHistoryPlay()
                && channelIndex == 1)
                || (playerController2.isCloudPlay() && playbackController.getDataStatusValue() == 1);
    }

    protected void addLayoutListener() {
        bottomBar3.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateBottomMargin());
    }

    protected void setControllerVisible(boolean shouldShow, int action) {
        LogHelper.logInfo(logTag, "showController " + shouldShow + ", " + action);

        if (shouldShow) {
            // Acts only if the controller or the alarm content is not already visible.
            if (controllerLayout.getVisibility() != View.VISIBLE || findViewById(R.id.alarmContent).getVisibility() != View.VISIBLE) {
                controllerLayout.setVisibility(View.VISIBLE);
                showControlsIfLive();
                showPlaybackControls();
                if (!isLocalPlayback) {
                    // When a subscribed user is in live mode, no delayed cloud message is
                    // scheduled.
                    if (cloudSubscribed && getPlayMode() == PlayMode.LIVE) {
                        return;
                    }
                    scheduleDelayedMessage(CLOUD_PLAY_MESSAGE, reconnectDelayMs, CLOUD_VIEW_COVER_MESSAGE);
                }
            }
        } else {
            // In landscape the controller stays visible and only the overlays are hidden. The tip
            // view is hidden only when action equals dismissTrigger, which defaults to 1.
            if (isLandscape) {
                hideCloudOverlays();
                if (action == dismissTrigger) {
                    hideTipView();
                }
            } else {
                controllerLayout.setVisibility(View.GONE);
            }
            dismissMenu();
            dismissPopups();
        }
    }

    /**
     * Any earlier timer is disposed first, so only one is pending at a time. It fires once after
     * hideDelaySeconds (600 s = 10 minutes) on the main thread and is dropped on DESTROY.
     */
    protected void scheduleHide() {
        disposeRequest(eventSubscription);
        eventSubscription = Observable.timer(hideDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(elapsed -> onCheck4gIdle(elapsed))
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe();
    }

    protected void initScreens() {
        eventFlowView = new EventFlowView(this, playerController2, getViewBinding().portraitPanel.eventFlow,
                Orientation.PORTRAIT, true, null);
        eventFlowView2 = new EventFlowView(this, playerController2, getViewBinding().landscapePanel.eventFlow,
                Orientation.LANDSCAPE, false, i -> dispatchLandscapeFlowEvent(IPCameraActivity.this, i));
    }

    protected void showPlaybackControls() {
        if ( (getPlayMode() == PlayMode.HISTORY && channelIndex == 1)
                || (getPlayMode() == PlayMode.CLOUD && playbackController.getDataStatusValue() == 1)) {
            eventFlowView2.setStateAnimated(ListVisibility.SHOW_UP, false);
            scheduleDelayedMessage(AD_MESSAGE, reconnectDelayMs);
        }
    }

    protected void adjustBottomBar(boolean isLandscape) {
        if (isLandscape) {
            bottomBarParams.gravity = Gravity.BOTTOM | Gravity.END;
            // Landscape puts the bar at the bottom-right with a 44 dp margin. Portrait puts it at
            // the bottom-left with a 10 dp margin.
            bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 44.0F);
        } else {
            bottomBarParams.gravity = Gravity.BOTTOM | Gravity.START;
            bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 10.0F);
        }
        bottomBar.setLayoutParams(bottomBarParams);
    }

    protected LiveVideoPlayer createVideoView() {
        return new LiveVideoPlayer(getApplicationContext(), true);
    }

    public void clearPtzPrefs() {
        // Mode 0 is Context.MODE_PRIVATE. Each key is reset through its own edit and applied
        // asynchronously.
        SharedPreferences preferences = getSharedPreferences("PTZ_P", 0);
        preferences.edit().putInt("draggedLeft", 0).apply();
        preferences.edit().putInt("draggedRight", 0).apply();
        preferences.edit().putInt("draggedTop", 0).apply();
        preferences.edit().putInt("draggedBottom", 0).apply();
    }

    protected void maybeResume() {
        if (playerController2.hasPtz()) {
            bindPtzListener();
        }
    }

    protected boolean canHandleClick() {
        // Clicks are refused while fullscreenPaused or audioStarting is set.
        if (fullscreenPaused) {
            LogHelper.logDebug(logTag, "ptzTouching refuse click event");
            return false;
        }
        if (audioStarting) {
            LogHelper.logDebug(logTag, "isOpenMac refuse click event");
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldWrapLocale() {
        return false;
    }

    protected void refreshPlayer() {
        restartStream2();
    }

    @Override
    public void initData() {
        super.initData();
        mediaRecorder.onDeviceChanged(deviceUid);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Record-day loading, countdowns, the refresh timer and the network check run only for an
        // online device.
        if (deviceState.isOnline()) {
            // Resets channelIndex to its initial value of -2.
            channelIndex = -2;
            loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so March gives 2, and adding 1 makes it 3.
            startRecordingCountdown(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
            startRecordingCountdown(selectedYear, selectedMonth, 1);
            startRefreshTimer();
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            isPaused = checkNetworkAvailable(manager);
        }
        playbackController.setStatusListener((value) -> dispatchCloudStatus(this, value));
        alarmHelper = new FileListAdapter(this, listeners);
        presetListView.setAdapter(alarmHelper);
        presetListView.setOnItemClickListener((parent, view, position, id) -> onPresetItemClick(parent, view, position, id));
        // A positive start time means cloud playback was already requested, so the screen opens in
        // cloud mode.
        if (playbackController.getStartTime() > 0) {
            switchToCloudMode();
        }
        playbackController.requestCloudCalendar();
        // 4G info is requested only when the uid is non-empty. The network info and the idle timer
        // are skipped during local playback.
        if (DeviceTypes.isSpecialModel(deviceType) && !deviceUid.isEmpty()) {
            request4gInfo();

            if (!isLocalPlayback) {
                fetchNetInfo4g();
                scheduleHide();
            }
        }
        startVideoCallIfNeeded();
        v0().w1("noise_hint_result", this, (key, result) -> onPermissionDialogResult(key, result));
    }

    public void enableControls() {
        // Play controls stay as they are for local playback or a subscribed cloud user. The cloud
        // entries always become clickable.
        if (!isLocalPlayback && !cloudSubscribed) {
            setPlayControlsEnabled();
        }

        cloudControlLayout.setClickable(true);
        cloudLabel.setClickable(true);
    }

    protected void toggleReplayPlayPause() {
        LogHelper.logDebug(logTag, "replayPlayPause getPlayType():" + getPlayMode() + ",replayPlayPause:" + downloading);

        // downloading is flipped first, and its old value picks the branch. False starts or
        // resumes playback with mute set to true. True pauses with mute set to false.
        if (isPlaybackMode()) {
            boolean wasDownloading = downloading;
            downloading = !wasDownloading;
            if (!wasDownloading) {
                setMuteState(true);
                if (getPlayMode() == PlayMode.HISTORY) {
                    requestPlaybackRecords();
                    mediaRecorder.startFlowTimer();
                } else if (getPlayMode() == PlayMode.CLOUD) {
                    resumePlayer();
                }
            } else {
                setMuteState(false);
                if (getPlayMode() == PlayMode.HISTORY) {
                    restartStream();
                    mediaRecorder.resetFlowTimer();
                } else if (getPlayMode() == PlayMode.CLOUD) {
                    pausePlayer();
                }
            }
        }

        // This runs in landscape even when not in playback mode.
        if (isLandscape) {
            scheduleDelayedMessage(CLOUD_PLAY_MESSAGE, reconnectDelayMs, CLOUD_VIEW_COVER_MESSAGE);
        }
    }
}
