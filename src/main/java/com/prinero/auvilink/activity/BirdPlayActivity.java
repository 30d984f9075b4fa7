/*
 * Shows one camera's live picture: the device id comes from the intent, the device list answer
 * supplies type, name and device info, and a single LiveVideoPlayer is added to the video
 * container and handed to CameraManager. State is shared with outside code through package-private
 * static accessors, and one main-thread handler carries both the push-server message and a
 * once-a-second connection check. onDestroy releases whatever the handler and the player hold.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.LiveVideoPlayer;

/**
 * Live view of a bird-feeder camera, opened from the device list, its notifications and its
 * events (extra "deviceId"). It looks the device up in the account's device list
 * (DeviceLookupListener, or DeviceListListener when it comes from an event and needs the device's
 * push server), registers and starts the camera, and plays its live stream.
 */
public class BirdPlayActivity extends BaseActivity {
    /**
     * Sent to handler once deviceInfo has been stored; handleMessage reads deviceInfo without a
     * null check, so setDeviceInfo must come first.
     */
    private static final int MSG_PUSH_SERVER_KNOWN = 29;

    private String deviceId;
    private String deviceType;
    private String deviceName;
    private DeviceInfo deviceInfo;
    String pushIp;
    private FrameLayout videoContainer;
    private TextView stateText;
    private LiveVideoPlayer player;
    /**
     * Bound to the main looper, so handleMessage and refreshState can touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /**
     * Kept in a field so that refreshState reposts the same instance and onDestroy can remove it.
     */
    private final Runnable refreshRunnable = this::refreshState;

    /**
     * These static accessors let code in this package read and write the activity's private state.
     */
    static String getDeviceId(BirdPlayActivity activity) {
        return activity.deviceId;
    }

    static void setDeviceInfo(BirdPlayActivity activity, DeviceInfo deviceInfo) {
        activity.deviceInfo = deviceInfo;
    }

    static Handler getHandler(BirdPlayActivity activity) {
        return activity.handler;
    }

    static Runnable getRefreshRunnable(BirdPlayActivity activity) {
        return activity.refreshRunnable;
    }

    static void setDeviceType(BirdPlayActivity activity, String deviceType) {
        activity.deviceType = deviceType;
    }

    static void setDeviceName(BirdPlayActivity activity, String deviceName) {
        activity.deviceName = deviceName;
    }

    static TextView getTitleView(BirdPlayActivity activity) {
        return activity.titleView;
    }

    /** The device's name, or its id while the name is unknown. */
    static String getTitleText(BirdPlayActivity activity) {
        return TextUtils.isEmpty(activity.deviceName) ? activity.deviceId : activity.deviceName;
    }

    /** Starts the live stream into the video area, once. */
    static void initVideoButtons(BirdPlayActivity activity) {
        activity.startLive();
    }

    static void initButtonDisplay(BirdPlayActivity activity) {
        activity.videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bird_play);
    }

    @Override
    public void initParams() {
        // deviceType may be null here; startLive then passes an empty type to the player.
        deviceId = getIntent().getStringExtra("deviceId");
        deviceType = getIntent().getStringExtra("deviceType");
    }

    @Override
    public void initViews() {
        setupTitleBar(R.drawable.ic_svg_back, getTitleText(this), 0);
        videoContainer = findViewById(R.id.bird_video_container);
        stateText = findViewById(R.id.bird_state);
    }

    @Override
    public void initData() {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.setOnCompleteListener(getIntent().hasExtra("history_action")
                ? new DeviceListListener(this) : new DeviceLookupListener(this));
        // The request authenticates with the user id, password and login token stored in
        // prefHelper.
        task.execute(RequestMaker.getInstance().getDeviceList(this, "phone", prefHelper.getUserId(),
                prefHelper.getPassword(), prefHelper.getLoginToken()));
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == MSG_PUSH_SERVER_KNOWN) {
            // The looked-up type replaces the one from the intent before startCameraAsync runs; if
            // a player already exists, startLive returns and the player keeps the earlier type.
            deviceType = deviceInfo.deviceType;
            deviceName = deviceInfo.strCameraName;
            titleView.setText(getTitleText(this));
            CameraManager.getInstance().startCameraAsync(deviceId, deviceType);
            startLive();
        }
        // Returning true marks every message as handled, so messages with any other what value are
        // silently dropped.
        return true;
    }

    /** Shows whether the camera is connected, and looks again each second until it is. */
    private void refreshState() {
        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
        boolean connected = camera != null && camera.isLoggedIn();
        // A null camera counts as not connected; once logged in, the empty text clears the loading
        // hint.
        stateText.setText(connected ? "" : getString(R.string.loading));
        if (!connected) {
            // Reposting the same runnable gives one check a second until the camera is logged in
            // or onDestroy removes it.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    private void startLive() {
        // This guard keeps a second call, from initVideoButtons or the push-server message, from
        // adding another player view.
        if (player != null) {
            return;
        }
        player = new LiveVideoPlayer(getApplicationContext(), true);
        videoContainer.addView(player.getView());
        player.start(false, deviceType == null ? "" : deviceType, false);
        CameraManager.getInstance().startLive(deviceId, 0, 0, 0, player);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh and any queued push-server message, so neither runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // Runs only when startLive created a player: the camera's stream is stopped first,
            // then the player.
            CameraManager.getInstance().stopLive(deviceId, 0, 0);
            player.stopPlayback();
            player.destroy();
        }
        super.onDestroy();
    }
}
