package com.prinero.auvilink.mirelia.ui.play;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.common.CodecUtil;
import app.common.NetworkUtils;
import app.common.StringUtil;
import app.common.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DateMarkManager;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.cloud.CloudVideoView;
import app.cloud.VideoPlayer;
import app.adapter.FileListAdapter;
import app.config.AppConfig2;
import app.config.TaskExecutor;
import app.dialog.BaseDialog;
import media.decode.TimeTracker;
import display.DensityUtil;
import talk.TalkHelper;
import lifecycle.LifecycleEvent;
import permissions.PermissionHelper;
import interceptor.RequestInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Playback screen for one camera. It covers live, history and cloud playback, recording,
 * snapshots, audio and preset points. Most private state is reached from outside only through the
 * static bridge methods below.
 */
public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {

    public static int hideDelaySeconds = 600;
    protected static long reconnectDelayMs = 5000L;
    public static int updateFunctionChecked6Index;
    private boolean isRecording;
    protected LinearLayout bottomBar;
    protected FrameLayout.LayoutParams bottomBarParams;
    private Disposable countdownSubscription;
    private Disposable heartbeatSubscription;
    protected CloudVideoView playbackController;
    private long recordStartTime;
    private TextView speedLabel;
    private VideoPlayer playerController;
    private TextView calendarLabel;
    private boolean isExiting;
    private TextView batteryLabel;
    private TextView cloudLabel;
    private BaseDialog alertDialog;
    private TimeRulerBar mainTimeRuler;
    private boolean isPaused;
    private TimeRulerBar cloudRuler;
    private CountDownTimer countdownTimer;
    private Disposable loginSubscription;
    private ImageView muteButton;
    private ImageView chargeIcon;
    private TalkHelper audioTalkHelper;
    private ImageView flipButton;
    protected FrameLayout controlPanel;
    FileListAdapter alarmHelper;
    private ImageView fullscreenIcon;
    private LinearLayout topBar;
    private Group ptzGroup;
    private TextView durationLabel;
    private TextView modeLabel;
    private CalendarPopupWindow calendarView;
    protected PlayPresenter presenter;
    private TimeTracker cloudManager;
    private TextView deviceTimeLabel;
    private LinearLayout bottomBar2;
    private BaseDialog deviceStatusHelper;
    private CameraDevice deviceConfig;
    private FileRecords.FileDateTime currentFileInfo;
    protected String deviceUid;
    protected LiveVideoPlayer mediaRecorder;
    protected LinearLayout controlPanel2;
    private ImageView backButton9;
    protected String deviceType;
    private long lastClickTime;
    private ConstraintLayout rootLayout;
    private ImageView captureView;
    private ImageView infoButton;
    private DeviceInfo deviceInfo;
    private TextView statusLabel;
    private byte[] audioBuffer;
    private Chronometer recordTimer;
    protected String logTag = this.getClass().getSimpleName();
    protected boolean isLandscape = false;
    private boolean isSoundOn = false;
    private String cameraName = "";
    private int retryCount = 0;
    private long currentPlayTime = 0L;
    private int lastClickId = -1;
    /**
     * -2 is the idle value. onPlayFailed and onRetryFailed move it to -3 before calling
     * handlePlayFailure, so only the first failure is handled until something sets it back to -2.
     */
    protected int channelIndex = -2;
    private int hasRecords = 0;
    private boolean forceReplayQuery = false;
    private int channelIndex2 = 0;
    private boolean isSeekBarScrolling = false;
    private boolean isTalking = false;
    private long lastTapTime = 0L;
    /**
     * Starts at View.GONE (8). updateBottomMargin overwrites it with the last seen visibility of
     * controlPanel2, so it works as a change detector.
     */
    private int goneVisibility = 8;
    private boolean downloading = false;
    private int currentTab = 0;
    protected Handler handler2;
    CopyOnWriteArrayList listeners;
    HttpRequestAsyncTask.OnCompleteListener imageCompleteListener;

    /**
     * Needs both deviceInfo and a camera registered under deviceUid. Otherwise only a failure
     * toast is shown.
     */
    private void shareDevice() {
        CameraDevice cameraDevice = CameraManager.getInstance().getCamera(this.deviceUid);
        if (this.deviceInfo == null || cameraDevice == null) {
            ToastUtil.showShortResource(getApplicationContext(), R.string.operation_failure);
            return;
        }
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("deviceUid", this.deviceUid);
        shareIntent.putExtra("deviceName", this.cameraName);
        shareIntent.putExtra("deviceType", this.deviceType);
        shareIntent.putExtra("pushIp", this.deviceInfo.pushIp);
        startActivity(shareIntent);
    }

    /**
     * Changes the layout only when controlPanel2 visibility has changed, and only in landscape.
     * The bar sits 44 dp up when the panel is visible and 10 dp otherwise. Changes seen in
     * portrait still update the cached value.
     */
    private void updateBottomMargin() {
        // 当前控制栏隐藏，底部整体也要上移
        if (this.controlPanel2.getVisibility() != this.goneVisibility) {
            this.goneVisibility = this.controlPanel2.getVisibility();
            if (this.isLandscape) {
                if (this.goneVisibility == View.VISIBLE) {
                    this.bottomBarParams.bottomMargin = DensityUtil.dp2px(this, 44.0F);
                } else {
                    this.bottomBarParams.bottomMargin = DensityUtil.dp2px(this, 10.0F);
                }
                this.bottomBar.setLayoutParams(this.bottomBarParams);
            }
        }
    }

    /**
     * Needs currentFileInfo to be set. If that date is today and the target is at or after its
     * start, seek timers are scheduled and the playback-start notice is skipped. In non-live modes
     * this happens only when the presenter holds a seek time above 0.
     */
    private void scrollToPlay(long targetMillis) {
        LogHelper.logInfo(logTag, "scrollToPlay: " + targetMillis);
        FileRecords.FileDateTime info = this.currentFileInfo;
        if (this.isToday(info.year, info.month, info.day) && targetMillis >= this.currentFileInfo.timeMillis) {
            if (this.getPlayMode() == PlayMode.LIVE) {
                this.scheduleSeekTimers(targetMillis, 0);
                return;
            } else {
                if (presenter.getSeekTime() > 0) {
                    // 带着初始值进入回放模式
                    this.scheduleSeekTimers(presenter.getSeekTime(), 0);
                    return;
                }
                return;
            }
        }
        this.notifyPlaybackStart(targetMillis);
    }

    /**
     * Audio start, toggle and stop run on TaskExecutor, not on the caller's thread.
     */
    private void startAudio() {
        LogHelper.logInfo(this.logTag, "\u5f00\u542f\u97f3\u9891 audioPlayer:");
        IPCameraActivity activity = this;
        TaskExecutor.execute(() -> {
            activity.refreshAudioState();
        });
    }

    /**
     * Static bridges like this one read, write or forward a single private member and nothing
     * else.
     */
    static boolean isSoundOn(IPCameraActivity activity) {
        return activity.isSoundOn;
    }

    static void setSeekBarScrolling(IPCameraActivity activity, boolean scrolling) {
        activity.isSeekBarScrolling = scrolling;
    }

    /**
     * The dialog is built once and reused on later calls.
     */
    private void showMenuDialog2() {
        if (this.alertDialog == null) {
            this.alertDialog = new BaseDialog(this);
            this.alertDialog.title = this.getString(R.string.contentiscurrentlyplaying);
            this.alertDialog.confirmText = this.getString(R.string.dialog_ok);
            this.alertDialog.cancelText = this.getString(R.string.dialog_no);
            this.alertDialog.setListener(new TurnOffCallback(this));
        }
        this.alertDialog.show();
    }

    private void refreshTitle() {
        this.titleText.setText(this.presenter.getDateText());
    }

    /**
     * Sends one date-mark search, then calls callRefreshRecordDate every second on the main
     * thread. It runs 30 ticks (values 0 to 29, first after 1 s) or until disposed or destroyed.
     */
    private void startRecordingCountdown(int year, int month, int day) {
        if (isExiting) {
            LogHelper.logInfo(logTag, "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeRequest(countdownSubscription);
            return;
        }
        ReplayCommands.sendSearchDateMarks(deviceUid, year, month, day, forceReplayQuery);
        // Disposes any earlier poll so two countdowns never run together.
        disposeRequest(countdownSubscription);
        countdownSubscription = Observable.intervalRange(0L, 30L, 1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) {
                        callRefreshRecordDate(IPCameraActivity.this, year, month, day);
                    }
                })
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe()
        ;

    }

    private void runAudioToggle(boolean isOn) {
        IPCameraActivity activity = this;
        TaskExecutor.execute(() -> {
            activity.applyAudioToggle(isOn);
        });
    }

    public static void updateFunctionChecked6Callback(IPCameraActivity activity, Integer i) {
        activity.updateFunctionChecked6(i);
    }

    static int getCurrentTab(IPCameraActivity activity) {
        return activity.currentTab;
    }

    static void setRetryCount(IPCameraActivity activity, int count) {
        activity.retryCount = count;
    }

    /**
     * Shows the toast first, then returns to live, then marks the PTZ action done.
     */
    private void onRecordFailed() {
        ToastUtil.showShortResource(getApplicationContext(), R.string.device_set);
        backToLive();
        presenter.setPtzDoneState();
    }

    /**
     * Runs on each poll tick. If the stored result belongs to another device, it re-sends the
     * search and keeps polling. Otherwise it stops polling and hands the result to the calendar.
     */
    private void checkRecordState(int year, int month, int day) {
        if (isExiting) {
            LogHelper.logInfo(logTag, "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeRequest(countdownSubscription);
            return;
        }
        if (!Objects.equals(DateMarkManager.getInstance().getResult().dateKey, deviceUid)) {
            ReplayCommands.sendSearchDateMarks(deviceUid, year, month, day, forceReplayQuery);
            return;
        }
        disposeRequest(countdownSubscription);
        DateMarkManager.MarkResult markResult = DateMarkManager.getInstance().getResult();
        this.calendarView.appendResult(markResult);
        List marks = markResult.marks;
        if (marks != null && marks.size() > 0) {
            // Only ever set to 1 here. An empty result leaves the earlier value in place.
            this.hasRecords = 1;
        }
    }

    /**
     * Arms a 3-minute timeout first, replacing any earlier one. It then requests an I-frame before
     * starting the recording stream.
     */
    private void startRecording() {
        disposeRequest(heartbeatSubscription);
        IPCameraActivity activity = this;
        heartbeatSubscription = Observable.timer(3L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    activity.onRecordingTimeout(aLong);
                }).compose(this.bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();

        int currentChannel = this.presenter.getChannelIndex();
        LogHelper.logInfo(this.logTag, "\u5f00\u59cb\u5f55\u5236\u89c6\u9891channel\uff1a" + currentChannel + "getFrameRate()\uff1a" + getFrameRate());
        this.requestIFrame();
        // Device type "4" always uses 15 and the flag true. Other types use getFrameRate() and
        // false. Modes other than LIVE also pass channelIndex2.
        if (deviceInfo.getDeviceType().equals("4")) {
            if (this.getPlayMode() == PlayMode.LIVE) {
                CameraManager.getInstance().startStreaming(this.deviceUid, currentChannel, 15, true);
            } else {
                CameraManager.getInstance().startStreamingWithMode(this.deviceUid, currentChannel, 15, true, this.channelIndex2);
            }
        } else {
            if (this.getPlayMode() == PlayMode.LIVE) {
                CameraManager.getInstance().startStreaming(this.deviceUid, currentChannel, getFrameRate(), false);
            } else {
                CameraManager.getInstance().startStreamingWithMode(this.deviceUid, currentChannel, getFrameRate(), false, this.channelIndex2);
            }
        }
        if (this.bottomBar.getVisibility() == View.GONE) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }

        // recordStartTime is wall-clock time. The chronometer uses elapsedRealtime, so it is not
        // affected by clock changes.
        this.recordStartTime = System.currentTimeMillis();
        this.recordTimer.setBase(SystemClock.elapsedRealtime());
        this.recordTimer.start();
        muteButton.setImageResource(R.drawable.btn_8_on);
        infoButton.setImageResource(R.drawable.btn_8_on);
        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.recording));
        this.refreshOrientationLayout();
    }

    static ImageView getFlipButton(IPCameraActivity activity) {
        return activity.flipButton;
    }

    static void callHandleResult(IPCameraActivity activity, String first, String second) {
        activity.handleResult(first, second);
    }

    /**
     * Calendar.MONTH counts from 0, so month here is 1 to 12. Example: for March, MONTH is 2, and
     * 2 + 1 matches 3.
     */
    private boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Acts only on true. Resolution falls back to 0 when deviceConfig is null.
     */
    private void saveSnapshot(Boolean aBoolean) {
        if (aBoolean) {
            long timeNow = System.currentTimeMillis();
            String uuid = this.deviceInfo.getStrUUID();
            int resolution = 0;
            if (deviceConfig != null) {
                resolution = deviceConfig.getShotResolution();
            }
            if (deviceInfo.getDeviceType().equals("4")) {
                // For type "4" the key holds the 0-based channel but the file name uses channel +
                // 1. Example: uuid U, channel 0 and time T give key "U-0" and name "U-1-T".
                mediaRecorder.saveSnapshot(uuid + "-" + presenter.getChannelIndex(), deviceType, uuid + "-" + (presenter.getChannelIndex() + 1) + "-" + timeNow, resolution);
            } else {
                mediaRecorder.saveSnapshot(uuid, deviceType, uuid + "-" + timeNow, resolution);
            }
        }
    }

    /**
     * Sets the day first. Unless forceQuery is set, it stops when selectDay reports the day
     * already present.
     */
    private void loadRecordDay(String uid, int year, int month, int day, boolean forceQuery) {
        FileRecords.getInstance().setDate(year, month, day, Calendar.getInstance());
        if (!forceQuery) {
            boolean exists = FileRecords.getInstance()
                    .selectDay(year, month, day);
            if (exists) {
                return;
            }
        }
        // When audioBuffer is null, the repeatSearch path is taken. When bit index 4 of byte 7 is
        // set, the user stream is scheduled and repeatSeek is used. If the camera is not
        // registered on that path, nothing is queried.
        boolean ipc = audioBuffer != null && CodecUtil.toBits(audioBuffer[7])[4] == 1;
        if (ipc) {
            CameraDevice device = CameraManager.getInstance().getCamera(uid);
            if (device != null) {
                device.scheduleStartUserStream();

                // Each path disposes the previous loginSubscription, so only one query loop runs.
                // Both loops retry 5 times and stop on DESTROY.
                disposeRequest(loginSubscription);
                IPCameraActivity activity = this;
                loginSubscription = ReplayCommands.repeatSeek(5, uid, year, month, day, () -> {
                            activity.onRetryFailed();
                        }
                ).compose(this.bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();
            }
            return;
        }
        disposeRequest(loginSubscription);
        IPCameraActivity activity = this;
        loginSubscription = ReplayCommands.repeatSearch(5, uid, year, month, day, () -> {
                    activity.onPlayFailed();
                }
        ).compose(this.bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();
    }

    static ImageView getChargeIcon(IPCameraActivity activity) {
        return activity.chargeIcon;
    }

    static void callStreamStateChanged(IPCameraActivity activity, int state) {
        activity.onStreamStateChanged(state);
    }

    /**
     * The toast shows only when there is no active network. An active but unusable network returns
     * false silently.
     */
    private boolean checkNetworkAvailable(ConnectivityManager connectivityManager) {
        if (!NetworkUtils.hasActiveNetwork(connectivityManager)) {
            ToastUtil.obtainToast(getApplicationContext(), getResources().getString(R.string.device_updata), Toast.LENGTH_SHORT).show();
            return false;
        }
        return NetworkUtils.isNetworkUsable(connectivityManager);
    }

    private void onRetryFailed() {
        if (this.channelIndex == -2) {
            this.channelIndex = -3;
            this.handlePlayFailure();
        }
    }

    /**
     * Uploads a captured frame as a new preset point. OkHttp calls back on its own thread, so the
     * result goes to handler2 as a message and no views are touched here.
     */
    private void uploadPresetPoint(final String imagePath) {
        String imageUploadUrl = AppConfig2.serverUrl + "/ipc/upload/presetpoint";
        File imageFile = new File(imagePath);
        LogHelper.logInfo(logTag, "\u9884\u7f6e\u4f4d \u8981\u4e0a\u4f20\u7684\u8def\u5f84\u662f: " + imagePath);
        LogHelper.logInfo(logTag, "\u9884\u7f6e\u4f4d \u8981\u4e0a\u4f20\u6587\u4ef6\u5927\u5c0f: : " + imageFile.length());
        MediaType mediaType = MediaType.parse("image/png");
        // A new client is built on each call. The write timeout of 10 minutes leaves room for slow
        // image uploads; connect and read stay at 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.MINUTES).readTimeout(30, TimeUnit.SECONDS).addInterceptor(new RequestInterceptor()).build();
        RequestBody body = RequestBody.create(mediaType, imageFile);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", networkChecker.getUserId())
                .addFormDataPart("terminal_type", "phone")
                .addFormDataPart("user_pass", networkChecker.getUserPassword())
                .addFormDataPart("user_token", networkChecker.getUserToken())
                .addFormDataPart("device_id", this.deviceUid)
                .addFormDataPart("file", "cache.jpg", body)
                .build();
        Request request = new Request.Builder()
                .url(imageUploadUrl)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logInfo(logTag, "\u8bf7\u6c42\u5931\u8d25");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String s = responseBody.string();
                    if (!StringUtil.isEmpty(s)) {
                        LogHelper.logInfo(logTag, "\u8bf7\u6c42\u6210\u529f: " + s);
                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            int code = jsonObject.getInteger("errcode");
                            // Any non-zero errcode, empty body or parse error ends here with no
                            // message sent, so no preset gets created.
                            if (code == 0) {
                                // 上传OK
                                String data = jsonObject.getString("path");
                                LogHelper.logInfo(logTag, "\u670d\u52a1\u5668\u8fd4\u56de\u7684Path\u4e3a: " + data);
                                // Example: a server path ending "x/abc.jpg" gives lastName
                                // "abc.jpg" and replace "abc.ptz". A local path
                                // ".../PTZBmp/cache.png" then becomes ".../PTZBmp/abc.ptz". This
                                // is the same naming rule that downloadPtzImages uses to find
                                // cached images.
                                String[] split = data.split("/");
                                String lastName = split[split.length - 1];
                                LogHelper.logInfo(logTag, "\u622a\u53d6\u6587\u4ef6\u540d\u4e3a: " + lastName);
                                String replace = lastName.replaceAll("jpg", "ptz");
                                String[] local = imagePath.split("/");
                                String localLastName = local[local.length - 1];
                                String finalLocalName = imagePath.replaceAll(localLastName, replace);
                                LogHelper.logInfo(logTag, "\u6700\u7ec8\u672c\u5730\u4fdd\u5b58\u7684\u6587\u4ef6\u540d\u4e3a: " + finalLocalName);
                                File localFile = new File(finalLocalName);
                                LogHelper.logInfo(logTag, "\u51c6\u5907\u5c06: " + imageFile.getAbsolutePath() + "\u91cd\u547d\u540d\u4e3a: " + localFile.getAbsolutePath());
                                boolean rename = imageFile.renameTo(new File(finalLocalName));
                                LogHelper.logInfo(logTag, rename ? "\u91cd\u547d\u540d\u6210\u529f" : "\u91cd\u547d\u540d\u5931\u8d25");
                                // 从本地获取最"小"可用数
                                String presetLabel = getString(R.string.presetpoint);
                                String targetName = "";
                                int presetIndex = 1;
                                List<PTZPointBean> pointList = (List<PTZPointBean>) getRecordList(IPCameraActivity.this);
                                List<PTZPointBean> serverPointList = new ArrayList<>();
                                // Only points with viewMode 1 count as taken.
                                for (PTZPointBean bean : pointList) {
                                    if (bean.viewMode == 1) {
                                        serverPointList.add(bean);
                                    }
                                }
                                List<String> localNameList = new ArrayList<>();
                                for (PTZPointBean serverPtzPointBean : serverPointList) {
                                    String pointTitle = serverPtzPointBean.pointTitle;
                                    // A title counts only if it is presetLabel plus exactly one
                                    // more character, and that character parses to a number below
                                    // 7. Other titles are ignored, and a non-digit is caught and
                                    // skipped.
                                    if (pointTitle.length() == presetLabel.length() + 1) {
                                        if (pointTitle.startsWith(presetLabel)) {
                                            // 获取数字
                                            char digit = pointTitle.charAt(pointTitle.length() - 1);
                                            String str = String.valueOf(digit);
                                            try {
                                                int n = Integer.parseInt(str);
                                                if (n < 7) {
                                                    localNameList.add(serverPtzPointBean.pointTitle);
                                                }
                                            } catch (NumberFormatException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Picks the smallest free number from 1 to 6. Example: with taken
                                // titles label+"1" and label+"3", the result is label+"2". If all
                                // six are taken, targetName stays empty and is still sent.
                                for (presetIndex = 1; presetIndex < 7; presetIndex++) {
                                    String prefab = presetLabel + presetIndex;
                                    boolean has = false;
                                    for (String name : localNameList) {
                                        if (prefab.equals(name)) {
                                            has = true;
                                            break;
                                        }
                                    }
                                    if (!has) {
                                        targetName = prefab;
                                        break;
                                    }
                                }
                                LogHelper.logInfo(logTag, "\u6700\u7ec8 \u51c6\u5907\u751f\u6210\u7684\u9884\u7f6e\u4f4d\u540d\u79f0\u662f: " + targetName);
                                String[] arr = new String[2];
                                arr[0] = targetName;
                                arr[1] = data;
                                Message message = new Message();
                                // The handler receives arr[0] as the chosen preset name and arr[1]
                                // as the server path.
                                message.what = 1060;
                                message.obj = arr;
                                handler2.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void stopAudio() {
        LogHelper.logInfo(this.logTag, "\u5173\u95ed\u97f3\u9891:");
        IPCameraActivity activity = this;
        TaskExecutor.execute(() -> {
            activity.stopAudioInternal();
        });
    }

    static int getLastClickId(IPCameraActivity activity) {
        return activity.lastClickId;
    }

    static void callTimeSelected(IPCameraActivity activity, long time) {
        activity.onTimeSelected(time);
    }

    private void downloadPtzImages(List<PTZPointBean> list) {
        List<String> name = new ArrayList<>();
        // Throws if the external files directory is unavailable. Images go into its PTZBmp
        // subfolder.
        final String parent = Objects.requireNonNull(this.getExternalFilesDir("PTZBmp")).getAbsolutePath() + "/";
        for (PTZPointBean bean : list) {
            if (bean.pointImgUrl != null) {
                String[] spl = bean.pointImgUrl.split("/");
                String uidName = spl[spl.length - 1];
                // Same jpg-to-ptz naming as the upload. A URL is requested only when no local file
                // exists under that name.
                String fileName = parent + uidName.replaceAll("jpg", "ptz");
                File file = new File(fileName);
                if (!file.exists()) {
                    name.add(bean.pointImgUrl);
                }
            }
        }
        final String userId = networkChecker.getUserId();
        final String token = networkChecker.getUserPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getPTZPointImageFromServer(this, userId, token, this.deviceUid, name));
        task.setOnCompleteListener(this.imageCompleteListener);
    }

    /**
     * Acts only on true. While recording, a stop is refused with a toast whenever lastTapTime is
     * at most 3000.
     */
    private void toggleRecording(Boolean booleans) {
        if (booleans) {
            if (isRecording && this.lastTapTime <= 3000) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.device_2));
                return;
            }
            this.isRecording = !isRecording;
            if (isRecording) {
                this.startRecording();
            } else {
                this.stopRecording();
            }
        }
    }

    /**
     * 播放出错了
     */
    private void onPlayFailed() {
        if (this.channelIndex == -2) {
            this.channelIndex = -3;
            this.handlePlayFailure();
        }
    }

    /**
     * Builds a 48-byte control packet. It writes two ints, then jumps to offset 46 and writes a
     * short. Bytes 8 to 45 are left as PacketWriter created them. The length sent is the final
     * position, 48.
     */
    private void returnToPtzHome() {
        PacketWriter writer = new PacketWriter(48);
        writer.writeInt(0x05);
        writer.writeInt(0x0);
        writer.position = 46;
        writer.writeShort((short) 768);
        LogHelper.logInfo(this.logTag, "PTZ\u5f52\u4e2d ");
        CameraManager.getInstance().sendControlData(this.deviceUid, 0x90b, 100, writer.data, writer.position);
    }

    /**
     * The talk helper is always released. Stream teardown and the pause are skipped while exiting.
     */
    private void stopPlayback() {
        this.audioTalkHelper.release();
        if (!isExiting) {
            this.releaseStreamResources();
            this.onStreamStateChanged(0);
            this.playbackController.pausePlayback();
        }
        if (countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.stopAudio();
    }

    public static void handlePlayEventCallback(IPCameraActivity activity, PlayEvent event) {
        activity.handlePlayEvent(event);
    }

    static long getCurrentPlayTime(IPCameraActivity activity) {
        return activity.currentPlayTime;
    }

    static void callPlayFailure(IPCameraActivity activity) {
        activity.handlePlayFailure();
    }

    /**
     * Cloud mode mutes unless downloading and refreshes cloud status after 800 ms. It returns
     * early and skips the start-time check below. History mode mutes the same way, claims replay
     * for this device and falls through.
     */
    private void startPlaybackMode() {
        this.onStreamReady();
        if (this.getPlayMode() == PlayMode.CLOUD) {
            if (!downloading) {
                this.setMuteState(true);
            }
            IPCameraActivity activity = this;
            Observable.timer(800, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        activity.refreshCloudStatus(aLong);
                    })
                    .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe();
            return;
        } else if (this.getPlayMode() == PlayMode.HISTORY) {
            if (!downloading) {
                this.setMuteState(true);
            }
            ReplayCommands.prepareReplayExclusive(this.deviceUid, this.mediaRecorder);
            ReplayCommands.setDeviceListener(this.deviceUid, this.cloudManager);
        }
        // Starts playback only when no start time is set. A paused session off Wi-Fi asks before
        // using cellular data.
        if (this.playbackController.getStartTime() <= 0) {
            if (this.isPaused && !networkChecker.isWifiConnected()) {
                this.showCellularPrompt();
            } else {
                this.playSelectedRecord();
            }
        }
    }


    /**
     * Resets the speed to 1.0 to match the reset labels. The cloud ruler and backButton9 are
     * hidden together.
     */
    private void resetTimeTexts() {
        this.speedLabel.setText(R.string.count_two);
        this.calendarLabel.setText(R.string.count_two);
        this.batteryLabel.setText(R.string.count_two);
        this.cloudLabel.setText(R.string.count_two);
        this.playerController.setSpeed(1.0f);
        if (this.cloudRuler.getVisibility() == View.VISIBLE) {
            this.cloudRuler.setVisibility(View.GONE);
            this.backButton9.setVisibility(View.GONE);
        }
    }

    private void setCursor(long cursor) {
        this.mainTimeRuler.setCursorValue(cursor);
    }

}
