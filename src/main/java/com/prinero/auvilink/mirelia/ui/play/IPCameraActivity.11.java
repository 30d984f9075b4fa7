package com.prinero.auvilink.mirelia.ui.play;

import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.Lifecycle;
import bus.AppEventBus;
import bus.EventSubscribe;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.widget.TextListPopupWindow;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.LogHelper;
import com.prinero.util.ScreenshotAnimHelper;
import app.common.ToastUtil;
import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import permission.PermissionHelper;
import record.RecordListHolder;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view and replay screen for the single device in deviceUid. Device and app events reach it
 * through onEventMainThread on the main thread.
 */
public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener,
        PermissionHelper.PermissionCallbacks {
    private TextListPopupWindow ptzDialog;
    private boolean isPresetLoading;
    private FunctionAdapter functionAdapter;
    private TimeRulerBar mainTimeRuler;
    private TimeRulerBar cloudRuler;
    private int autoPlayState;
    private Disposable loginSubscription;
    private Disposable connectSubscription;
    private int selectedYear;
    private int selectedMonth;
    RecordListHolder alarmHelper;
    private int selectedDay;
    protected FrameLayout liveContainer;
    private boolean awaitingReplayList;
    LinearLayout bottomLayout;
    protected PlayViewModel2 playerController2;
    private int currentYear;
    private PtzPointAdapter recordManager;
    private int currentMonth;
    private List ptzPoints;
    private int currentDay;
    private TextView titleText;
    protected String deviceUid;
    private LinearLayout eventPanel;
    protected LiveVideoPlayer mediaRecorder;
    private LinearLayout hiddenLayout;
    protected String deviceType;
    private TextView liveLabel2;
    private TextView historyStatusText;
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean cloudSubscribed = false;
    private boolean isBellWake = false;
    /**
     * The state fields below start at -1 and keep that value until the device reports one, so the
     * matching switch stays unchecked.
     */
    private int flipMode = -1;
    private int pendingFlipMode = -1;
    private int autoTrackingState = -1;
    private int micTarget = -1;
    public int connectState = 0;
    private boolean autoPlayEnabled = true;
    /**
     * The value -2 means no replay answer has arrived yet. The replay events below set it to -1
     * (no SD card), 0 (no recordings) or 1 (record list received).
     */
    protected int channelIndex = -2;
    private boolean forceReplayQuery = false;
    private List functionBeans = new ArrayList<>();
    private int lightState = -1;
    private int lightTarget = -1;
    protected Handler handler2;
    private final Runnable hideControlsTask;
    CopyOnWriteArrayList listeners;

    /**
     * Every branch compares the action string, so normally only one branch matches. Any early
     * return inside a branch also skips onTestEvent at the end.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent test) {
        if (test.get_string().equals("com.auvilink.action.ACTION_FINISH_BELLCALLPLAY_ACTIVITY")) {
            LogHelper.logInfo(logTag, "finish: ACTION_FINISH_BELLCALLPLAY_ACTIVITY");
            finish();
        }
        // This check reads the event field, not get_string() like the other branches.
        if (test.event.equals("com.auvilink.add.finish")) {
            LogHelper.logInfo(logTag, "finish: ACTION_ADD_DEVICE_FINISH");
            finish();
        }
        if (test.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = test.get_bundle();
            Message msg = new Message();
            msg.obj = bundle;
            msg.what = 809;
            this.handler2.sendMessage(msg);
        }
        if (test.get_string().equals("com.auvilink.short.success")) {
            Bitmap bitmap = test.get_bundle().getParcelable("photo_bitmap");
            Message msg = this.handler2.obtainMessage(811, bitmap);
            this.handler2.sendMessage(msg);
            ScreenshotAnimHelper.animateScreenshot(getWindow(), liveContainer, bottomLayout, bitmap);
            //通知相册刷新
            TestEvent refresh = new TestEvent("com.auvilink.album.photo.update");
            AppEventBus.getDefault().post(refresh);
        }

        if (test.get_string().equals("com.auvilink.recording.success")) {
            BaseBundle bundle = test.get_bundle();
            String videoPath = bundle.getString("recording_mp4_path");
            // With legacy storage the thumbnail is made straight from the file path. With scoped
            // storage the video is moved first, and the thumbnail is made later, when the
            // move-success event brings the new Uri.
            if (MediaStoreHelper.isLegacyStorage()){
                LogHelper.logInfo(logTag,"要获取缩略图的视频路径为："+videoPath);
                saveCaptureImage(videoPath);
            }else {
                // 分区存储还要转移
               LogHelper.logInfo(logTag,"分区存储 还要转移操作");
               RecordingMover.getInstance().moveVideo(videoPath);
            }
        }

        if (test.get_string().equals("com.auvilink.recording.err1")) {
            ToastUtil.showShort(this.getApplicationContext(), getResources().getString(2131953427));
        }

        if (test.get_string().equals("com.auvilink.recording.move.success")) {
            BaseBundle bundle = test.get_bundle();
            String videoPath = bundle.getString("VIDEO_URI");
            LogHelper.logInfo(logTag,"要获取缩略图的视频Uri为："+videoPath);
            saveCaptureImage(videoPath);
        }


        if (test.get_string().equals("com.auvilink.online.nums")) {
            // Online-count updates are dropped while hasLiveNum() is true.
            if (hasLiveNum()) {
                return;
            }
            Message msg = this.handler2.obtainMessage(812, test.get_bundle());
            this.handler2.sendMessage(msg);
        }

        if (test.get_string().equals("com.auvilink.play.unshare") || test.get_string().equals("com.auvilink.play.addyourdevice")) {
            BaseBundle bundle = test.get_bundle();
            Message msg = new Message();
            msg.what = 813;
            msg.obj = bundle;
            this.handler2.sendMessage(msg);
        }

        if (test.get_string().equals("com.auvilink.picture.query.result")) {
            Bundle bundle = test.get_bundle();
            bundle.getByte("mirror", (byte) 0);
            this.flipMode = bundle.getByte("flip", (byte) 0);
            int index = findFunctionIndex(2);
            if (index >= 0) {
                FunctionBean bean = (FunctionBean) functionBeans.get(index);
                bean.setChecked(flipMode == 0);
                functionAdapter.notifyItemChanged(index);
            }
        }

        if (test.get_string().equals("com.auvilink.picture.set.result")) {
            // Results that arrive while the screen is not resumed are dropped: flipMode keeps its
            // old value and no toast is shown.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            Bundle bundle = test.get_bundle();
            int result = bundle.getInt("mirrorResult");
            if (result == 0) {
                // The new mode is the value saved in pendingFlipMode before the request. It is
                // adopted only when the device returns 0.
                this.flipMode = this.pendingFlipMode;
                ToastUtil.showShortResource(getApplicationContext(), flipMode == 0 ? 2131952671 : 2131952670);
                LogHelper.logInfo(logTag, "设置了屏幕方向：" + flipMode);
                int index = findFunctionIndex(2);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(flipMode == 0);
                    functionAdapter.notifyItemChanged(index);
                }
                MyFlipPicture.Instant().setResult(flipMode, this.flipMode);
            }
        }

        if (test.get_string().equals("com.auvilink.auto_tracking_get")) {
            this.autoTrackingState = test.get_bundle().getByte("AutoTracking", (byte) 0);
            LogHelper.logInfo(logTag, "获取到的智能跟踪：" + autoTrackingState);
            int index = findFunctionIndex(1);
            if (index >= 0) {
                FunctionBean bean = (FunctionBean) functionBeans.get(index);
                bean.setChecked(autoTrackingState == 1);
                functionAdapter.notifyItemChanged(index);
            }
        }

        if (test.get_string().equals("com.auvilink.auto_tracking_set")) {
            // As with the flip result, replies that arrive while not resumed are ignored entirely.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            Bundle bundle = test.get_bundle();
            byte result = bundle.getByte("AutoTracking");
            if (result == 0) {
                // On 0 and on -3 the state takes micTarget as the new value. On -2 the old state
                // is kept and only the failure text is shown.
                this.autoTrackingState = micTarget;
                ToastUtil.showShortResource(getApplicationContext(), autoTrackingState == 1 ? 2131952667 : 2131952666);
                LogHelper.logInfo(logTag, "设置了智能跟踪：" + autoTrackingState);
                int index = findFunctionIndex(1);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(autoTrackingState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
            } else if (result == -3) {
                this.autoTrackingState = micTarget;
                LogHelper.logInfo(logTag, "设置了智能跟踪：" + autoTrackingState);
                int index = findFunctionIndex(1);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(autoTrackingState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
                ToastUtil.showShortText(getApplicationContext(), getString(2131952834));
            } else if (result == -2) {
                ToastUtil.showShortText(getApplicationContext(), getString(2131952834));
            }
            // The result is pushed on every code, including -2 and unknown codes, where
            // autoTrackingState keeps its previous value.
            MyHumanShape.Instance().setResult(this.autoTrackingState);
        }

        if (test.get_string().equals("com.auvilink.action.restore.stream.response")) {
            LogHelper.logInfo(logTag, "已经回到高码率");
            handler2.removeCallbacks(hideControlsTask);
        }

        if (test.get_string().equals("com.auvilink.action.video.isplaying")) {
            LogHelper.logInfo(logTag, "获取到设备开始播放的事件 ACTION_VIDEO_PLAYING, no4gFlow：" + cloudSubscribed);
            // While cloudSubscribed is set, the start-of-playback event is ignored completely.
            if (cloudSubscribed) return;
            super.cancelIFrameRequest();
            onStreamStateChanged(1);
            ReplayCommands.stopOtherPlayers(deviceUid);

            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null) {
                // If the camera is not found, autoPlayState keeps its previous value and still
                // decides the delayed hide below.
                this.autoPlayState = getCameraType(camera);
            }
            if (autoPlayState == 1) handler2.postDelayed(hideControlsTask, 2000);

            // The resolution label is the one visible in the current orientation.
            requestResolution(deviceUid, isLandscape ? historyStatusText : liveLabel2);
            checkDeviceInfo();
        }

        if (test.get_string().equals("com.auvilink.action.event.rx.traffic.slow")) {
            if (getPlayMode() == PlayMode.LIVE) {
                ToastUtil.showLong(getApplication(), getString(2131954003));
            }
        }

        if (test.get_string().equals("com.auvilink.action.event.live.no.flow")) {
            LogHelper.logDebug(logTag, "onEventMainThread : ACTION_EVENT_DEVICE_LIVE_NO_FLOW");
            if (isPlaybackLocked()) return;
            onStreamStateChanged(2);
            // In CLOUD mode the state change is shown but the stream resources are kept.
            if (playerController2.getPlayModeLiveData().getValue() == PlayMode.CLOUD) return;
            releaseStreamResources();
        }

        if (test.get_string().equals("com.auvilink.action.event.live.slow.flow")) {
            LogHelper.logDebug(logTag, "onEventMainThread : ACTION_EVENT_DEVICE_LIVE_SLOW_FLOW");
            if (isPlaybackLocked()) return;
            if (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY)
                onStreamStateChanged(0);
        }

        if (test.get_string().equals("com.auvilink.action.event.device.is.offline")) {
            String deviceId = test.get_bundle().getString("deviceId");
            // A null id or another device's id is ignored.
            if (deviceId == null || !deviceId.equals(deviceUid)) return;
            LogHelper.logInfo(logTag, "获取到设备离线的事件" + deviceUid);
            this.autoPlayEnabled = true;
            mediaRecorder.stopPlay();
        }

        if (test.get_string().equals("com.auvilink.action.event.device.p2p.connecting")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (deviceId == null || !deviceId.equals(deviceUid)) return;
            LogHelper.logInfo(logTag, "获取到p2p离线的事件:" + deviceUid);
            this.autoPlayEnabled = true;
            mediaRecorder.stopPlay();
            // connectState 2 suppresses the state change, but playback is still stopped.
            if (connectState != 2) onStreamStateChanged(0);
        }

        if (test.get_string().equals("com.auvilink.action.event.device.is.online")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (deviceId == null || !deviceId.equals(deviceUid)) return;

            LogHelper.logInfo(logTag, "获取到设备在线的事件" + deviceUid);

            if (autoPlayState == 1) handler2.postDelayed(hideControlsTask, 2000);

            if (DeviceTypes.isSpecialModel(deviceType)) {
                fetchNetInfo4g();
                scheduleHide();
            }
        }

        if (test.get_string().equals("com.auvilink.device.checkfunction")) {
            String deviceId = test.get_bundle().getString("deviceId");
            // Objects.equals tolerates a null on either side. The branches below that call
            // deviceUid.equals need deviceUid to be non-null.
            if (!Objects.equals(deviceUid, deviceId)) return;

            this.autoPlayEnabled = false;
            initFunctionList();

            // The day query is skipped when connectState is 2. Once the list has been received
            // (channelIndex 1), it runs again only when forceReplayQuery is set.
            if (connectState != 2 && (channelIndex != 1 || forceReplayQuery)) {
                loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
            }
            if (connectState == 0 && getPlayMode() == PlayMode.LIVE) {
                requestIFrame();
            }
            // The speed menu is created only once, while ptzDialog is still null.
            if (ptzDialog == null) showSpeedMenu();
        }

        if (test.get_string().equals("com.auvilink.bell.wake.up")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            // The pending status poll is removed first, so the fetch below does not run alongside
            // it.
            handler2.removeCallbacks(deviceStatusTask);
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null) {
                this.isBellWake = isOnline(camera);
            }
            fetchDeviceStatusAsync();
        }

        if (test.get_string().equals("com.auvilink.action.OPEN_DOOR_LOCK_RESP")) {
            if (test.get_bundle().getInt("resp", 0) == 0) {
                ToastUtil.showShort(getApplication(), getString(2131952814));
            } else {
                ToastUtil.showShort(getApplication(), getString(2131953606));
            }
        }

        if (test.get_string().equals("com.auvilink.action.ACTION_SELECTED_SUB_DEV_RESP")) {
            // Only the first response starts playback mode. The flag is never cleared here, so
            // later responses do nothing.
            if (!isPresetLoading) startPlaybackMode();
            isPresetLoading = true;
        }

        if (test.get_string().equals("com.auvilink.none_sdcard")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            disposeRequest(loginSubscription);
            channelIndex = -1;
            updateReplayState();
            LogHelper.logInfo(logTag, "--> NONE_SD_CARD " + channelIndex);

            // The toast appears only while a list request from the user is pending.
            if (awaitingReplayList)
                ToastUtil.showLong(getApplicationContext(), getString(2131953230));
        }

        if (test.get_string().equals("com.auvilink.none_replay")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            disposeRequest(loginSubscription);
            channelIndex = 0;
            if (awaitingReplayList)
                ToastUtil.showLong(getApplicationContext(), getString(2131953228));
            LogHelper.logInfo(logTag, "收到没有历史文件:" + channelIndex);
            updateReplayState();
            selectDateText.setText(ReplaySearchManager.getInstance().formatDate(this));
        }


        if (test.get_string().equals("com.auvilink.getreplay.success")) {
            String uid = test.strArg;
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA: " + uid + "," + deviceUid + ", " + selectedYear + "-" + selectedMonth + "-" + selectedDay);
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA: " + awaitingReplayList + ", " + currentYear + "-" + currentMonth + "-" + currentDay);
            if (!uid.equals(deviceUid)) return;

            disposeRequest(loginSubscription);
            channelIndex = 1;
            updateReplayState();
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA getPlayType(): " + getPlayMode());

            List list = ReplaySearchManager.getInstance().getSearchResult().records;
            // clear() followed by addAll() replaces the contents. A reader of this copy-on-write
            // list between the two calls sees it empty.
            listeners.clear();
            listeners.addAll(list);

            long[] dayRange = ReplaySearchManager.getInstance().getDayRange();
            // Arrays.equals compares the range contents, so both rulers are reset only when the
            // day actually changes. dayRange must hold a start at index 0 and an end at index 1.
            if (!Arrays.equals(dayRange, mainTimeRuler.getRange())) {
                mainTimeRuler.setRange(dayRange[0], dayRange[1]);
                cloudRuler.setRange(dayRange[0], dayRange[1]);
            }
            mainTimeRuler.setColorScale(ReplaySearchManager.getInstance());
            cloudRuler.setColorScale(ReplaySearchManager.getInstance());
            cloudRuler.setCursorValue(System.currentTimeMillis());

            // Outside HISTORY the cursor jumps to now. In HISTORY a positive earlier seek time is
            // restored instead.
            if (getPlayMode() != PlayMode.HISTORY) seekToNow();
            else if (getPlayMode() == PlayMode.HISTORY && playerController2.getSeekTime() > 0) {
                scheduleSeekTimers(playerController2.getSeekTime(), 0);
            }

            alarmHelper.setItems(list);
            updateSegmentsFromList();
            selectDateText.setText(ReplaySearchManager.getInstance().formatDate(this));

            if (awaitingReplayList) {
                // 第一次获取到文件列表就跳转到第一个
                awaitingReplayList = false;
                if (getPlayMode() == PlayMode.CLOUD) return;
                LogHelper.logInfo(logTag, "正常的搜索后 获取到文件列表: ");
                // This needs at least one record, because an empty list makes get(0) throw.
                ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) list.get(0);
                ReplaySearchManager.TimePoint timePoint = recordItem.start;
                if (playerController2.isPlaybackReady()) {
                    scheduleSeekTimers(recordItem.start.timeMillis, 0);
                    onResumePlayback();
                } else {
                    // Earlier 819 messages are removed first, so only the newest target date and
                    // time stays queued.
                    handler2.removeMessages(819);
                    // The payload is year, month, day, hour, minute and second plus one. For
                    // example, a start of 08:15:30 becomes 08:15:31, and a start second of 59
                    // becomes 60.
                    Message msg = handler2.obtainMessage(819, new int[]{
                            currentYear,
                            currentMonth,
                            currentDay,
                            timePoint.hour,
                            timePoint.minute,
                            timePoint.second + 1,
                    });
                    // A delay of 0 still queues the message behind the current one instead of
                    // handling it inline.
                    handler2.sendMessageDelayed(msg, 0);
                }
            }
        }

        if (test.get_string().equals("com.auvilink.action.start.play.back_response")) {
            mediaRecorder.stopPlay();
            LogHelper.logInfo(logTag, "切换到回播模式，更新视图");
            disposeRequest(connectSubscription);
            test.get_bundle().getInt("startPlayBackResult");
        }

        if (test.get_string().equals("com.auvilink.white.light.get.result")) {
            BaseBundle bundle = test.get_bundle();
            String deviceId = bundle.getString("deviceId", "");
            if (deviceUid.equals(deviceId)) {
                lightState = bundle.getInt("WHITE_LIGHT");
                // The switch is updated only when the function list holds more than one entry.
                if (functionBeans != null && functionBeans.size() > 1) {
                    int index = findFunctionIndex(7);
                    if (index >= 0) {
                        FunctionBean bean = (FunctionBean) functionBeans.get(index);
                        bean.setChecked(lightState == 1);
                        functionAdapter.notifyItemChanged(index);
                    }
                }
            }
        }

        if (test.get_string().equals("com.auvilink.white.light.set.result")) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            BaseBundle bundle = test.get_bundle();
            int result = bundle.getInt("SET_WHITE_LIGHT");
            if (result == 0) {
                this.lightState = lightTarget;
                ToastUtil.showShortResource(getApplicationContext(), lightState == 1 ? 2131952677 : 2131952676);
                int index = findFunctionIndex(7);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(lightState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
            } else if (result == -3) {
                // On -3 the requested value is adopted and the failure text is shown anyway. On -2
                // the old state stays.
                this.lightState = lightTarget;
                int index = findFunctionIndex(7);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(lightState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
                ToastUtil.showShortText(getApplicationContext(), getString(2131952840));
            } else if (result == -2) {
                ToastUtil.showShortText(getApplicationContext(), getString(2131952840));
            }
        }

        if (test.get_string().equals("com.auvilink.action.PTZ_POINT_SAVE_IMG_SUCCESS")) {
            BaseBundle bundle = test.get_bundle();
            String deviceId = bundle.getString("deviceId");
            LogHelper.logInfo(logTag, "页面收到 截图回调 deviceId: " + deviceId);
            if (deviceUid.equals(deviceId)) {
                int presetId = bundle.getInt("pointId");
                String picPath = bundle.getString("filePath");
                LogHelper.logInfo(logTag, "页面收到 截图回调: APP要添加的id:" + presetId);
                LogHelper.logInfo(logTag, "保存的截图路径: " + picPath);
                uploadPresetPoint(picPath);
            }
        }

        // Only when the main activity is absent are smart-camera types stopped in the background.
        // The foreground branch restarts them and polls the device status.
        if ("com.auvilink.app.is.background".equals(test.get_string()) && isMainActivityAbsent()) {
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null && DeviceTypes.isSmartCameraType(camera.getDeviceType())) {
                CameraManager.getInstance().stopCameraItem(deviceUid);
            }
        }

        if ("com.auvilink.app.is.foreground".equals(test.get_string()) && isMainActivityAbsent()) {
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null && DeviceTypes.isSmartCameraType(camera.getDeviceType())) {
                CameraManager.getInstance().startCameraAsync(deviceUid, deviceType);
                handler2.post(deviceStatusTask);
            }
        }

        if (test.get_string().equals("com.auvilink.action.PTZ_POINT_RESULT")) {
            // Each PTZ result restarts a 500 ms countdown for message 823. Case 5 sends it at once
            // instead.
            handler2.removeMessages(823);
            handler2.sendEmptyMessageDelayed(823, 500);
            Bundle bundle = test.get_bundle();
            int result = bundle.getInt("PTZ_RESULT");
            switch (result) {
                // These codes carry PTZ_LIST. The shared ptzPoints list is replaced in place, so
                // the adapter keeps the same list object.
                case -1:
                case 1:
                case 2:
                case 3: {
                    ArrayList ptzPointList = (ArrayList) bundle.getSerializable("PTZ_LIST");
                    downloadPtzImages(ptzPointList);
                    ptzPoints.clear();
                    ptzPoints.addAll(ptzPointList);
                    recordManager.notifyDataSetChanged();
                    handler2.removeMessages(824);
                    eventPanel.setVisibility(View.GONE);
                    hiddenLayout.setVisibility(View.GONE);
                    break;
                }
                case -2: {
                    runOnUiThread(() -> showNoSdCardToast());
                    break;
                }
                case 4: {
                    ToastUtil.obtainToast(this, getString(2131953401), Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5:
                    ToastUtil.obtainToast(this, getString(2131953403), Toast.LENGTH_SHORT).show();
                    handler2.removeMessages(823);
                    handler2.sendEmptyMessage(823);
                    break;
                default:
                    break;
            }
        } else if (test.get_string().equals("com.auvilink.ptz.control_resp")) {
            BaseBundle bundle = test.get_bundle();
            int result = bundle.getInt("result");
            if (result == -2 || result == -3) {
                ToastUtil.showShortResource(this, 2131952838);
            }
        } else if (test.get_string().equals("com.resolution.changed")) {
            stopRecordingIfNeeded();
        }

        // This runs for every event whose branch did not return earlier.
        onTestEvent(test);
    }
}
