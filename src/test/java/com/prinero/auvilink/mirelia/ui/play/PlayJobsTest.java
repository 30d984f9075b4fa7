package com.prinero.auvilink.mirelia.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import album.MediaStoreStandIn;
import alarm.SignedIn;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.codec.LoginSessionHelper;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.play.call.VideoCallFragment;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.PermissionConstants;
import com.rustfisher.uijoystick.view.TouchView;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.camera.CameraStandIn;
import standin.camera.Device;
import standin.server.StandInServer;

/**
 * Live view, talk and playback from a signed-in start: the home list's row for the camera (its
 * device list from the server replacement) opens the play screen the way a tap on it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayJobsTest {
    private static final String ID = "ABCD0001000C";
    /** A camera with call buttons (model code 15, type "15"). */
    private static final String CALL_ID = "ABCD0005000F";
    /** A pan-tilt camera (its functions name PTZ and presets), as DeviceTypes.isDeviceSupported reads them. */
    private static final String PTZ_ID = "ABCD0001000D";
    private static final String USER = "viewer@example.org";
    private final Context context = ApplicationProvider.getApplicationContext();
    private static CameraStandIn camera;
    private static StandInServer server;
    private static boolean registered;
    private ActivityController<IPCameraActivity> screen;

    /** Before the first app starts, as the server address is a setting that the app reads at start. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        camera = CameraStandIn.start(0);
        camera.addDevice(ID, "pw");
        camera.addDevice(CALL_ID, "pw").status[4] = 15;
        camera.addDevice(PTZ_ID, "pw").panTilt();
        server = StandInServer.startForApp(camera.address());
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.stop();
        camera.stop();
    }

    @Before
    public void start() throws Exception {
        LoginResponse login = logInOnWifi(context, server, USER, !registered);
        registered = true;
        RequestMaker requests = RequestMaker.getInstance();
        call(requests.getAddSingleDevice(context, "try_add_device", "phone", ID, "camera", "pw", "0",
                login.loginBean.getUser_id(), "secret"));
        call(requests.getAddSingleDevice(context, "try_add_device", "phone", CALL_ID, "camera", "pw", "15",
                login.loginBean.getUser_id(), "secret"));
        call(requests.getAddSingleDevice(context, "try_add_device", "phone", PTZ_ID, "camera", "pw", "0",
                login.loginBean.getUser_id(), "secret"));
    }

    /** The play tests' start: a phone on Wi-Fi whose user consented, registered (once) and logged in as the account screens do. */
    static LoginResponse logInOnWifi(Context context, StandInServer server, String user, boolean register) throws Exception {
        // A phone has an Android id (Robolectric's is unset).
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // On Wi-Fi (on mobile data the play screen asks before it plays).
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // The consent dialog's answer, after which the app starts its SDKs (CameraManager among them).
        SharedPrefHelper.getInstance(context).setAcceptUse(44);
        AppConst.getInstance().initSdks();
        RequestMaker requests = RequestMaker.getInstance();
        // The request layer outlives an earlier test's app: point it at this test's server.
        requests.setAreaUrl(context);
        if (register) {
            call(requests.getEmailVerificationCode(context, user, 1));
            call(requests.getRegisterV2(context, user, "secret", "email", server.verificationCode(user)));
        }
        LoginResponse login = (LoginResponse) call(requests.getLogin(context, "phone", user, "secret", "email"));
        LoginSessionHelper.saveLogin(context, "1", login.loginBean, user, "secret", false);
        AppConst.getInstance().initSdkHelper();
        return login;
    }

    @After
    public void stop() throws Exception {
        // The user leaves the play screen by its back button, which lets go of the camera's stream and
        // of the player (whose watch for a stalled stream would otherwise tell the next screen so).
        if (screen != null) {
            screen.get().findViewById(R.id.iv_back).performClick();
            screen.pause().stop().destroy();
        }
        // The consent outlives the test's app; the next one starts as a first-time user again.
        SharedPrefHelper.getInstance(context).setAcceptUse(0);
        // The camera list is process-wide: the next app builds its own, as after a logout.
        SignedIn.removeCameras();
    }

    /** The home list: the server's device row becomes a camera and a DeviceInfo; a tap opens play. */
    private IPCameraActivity openFromHomeList(String id) throws Exception {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        HttpDeviceResponse list = (HttpDeviceResponse) call(RequestMaker.getInstance().getDeviceList(context,
                prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getAccessToken(), "en"));
        HttpDeviceBean row = list.deviceBeans.stream().filter(b -> id.equals(b.getDevice_id())).findFirst().get();
        CameraManager.getInstance().addCameraFromBean(row);
        // The row shows the camera online once it has logged in; then the user taps it.
        waitFor(() -> CameraManager.getInstance().getCamera(id).isLoggedIn());
        DeviceInfo info = new DeviceInfo();
        info.strUUID = row.getDevice_id();
        info.strCameraName = row.getDevice_name();
        info.deviceType = row.getDeviceType();
        info.setDevicePsw(row.getDevice_pass());
        info.setP2pIp(row.getP2pserver_ip());
        info.pushIp = row.getPushserver_ip();
        info.setP2PConnState(CameraManager.getInstance().getCamera(id).getP2pState());
        info.cloudStatus = row.getStore_status();
        info.setCloudHost("http://" + row.getStorage_ip());
        Intent intent = DeviceTypes.createPlayIntent(context, info.deviceType);
        intent.putExtra("deviceInfo", info);
        assertEquals(IPCameraActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(IPCameraActivity.class, intent).setup();
        IPCameraActivity activity = screen.get();
        waitFor(() -> activity.connectState == 1);
        return activity;
    }

    @Test
    public void liveViewShowsTheCamerasPicture() throws Exception {
        IPCameraActivity activity = openFromHomeList(ID);
        assertEquals(PlayMode.LIVE, activity.getPlayMode());
    }

    /** The firmware question's upgrade is seen through, though another camera reports its firmware meanwhile. */
    @Test
    public void anUpgradeIsSeenThroughWhileAnotherCameraReportsItsFirmware() throws Exception {
        PlayViewModel2 model = openFromHomeList(ID).getViewModel();
        // The camera reports a newer firmware (2061), and the question's upgrade button is taken.
        waitFor(() -> model.getUpgradeStateFlowReadOnly().getValue() == 1);
        model.startUpgrade();
        // Another camera answers its upgrade check meanwhile, as CameraDevice posts it.
        TestEvent report = new TestEvent("com.auvilink.update_device");
        Bundle other = new Bundle();
        other.putString("deviceId", CALL_ID);
        other.putInt("result", 1);
        report.set_bundle(other);
        for (int i = 0; i < 20; i++) {
            EventBus.getDefault().post(report);
            Thread.sleep(100);
        }
        // Checked again 3 s after the camera took the upgrade, it reports the new firmware.
        waitFor(() -> model.getUpgradeStateFlowReadOnly().getValue() == 3);
    }

    @Test
    public void talkSendsTheMicrophonesAudioToTheCamera() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IPCameraActivity activity = openFromHomeList(ID);
        View talk = activity.findViewById(R.id.iv_speak_l);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> camera.device(ID).talkBytes() > 0);
    }

    @Test
    public void theCallButtonCallsTheCameraAndHangingUpEndsTheCall() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IPCameraActivity activity = openFromHomeList(CALL_ID);
        Device device = camera.device(CALL_ID);
        // The video call button: the camera is told the call is on (2399/1) and hears the microphone.
        activity.findViewById(R.id.video_button).performClick();
        waitFor(() -> device.callState() == 1 && device.talkBytes() > 0);
        // The call screen's hang-up button ends the call (2399/0).
        VideoCallFragment call = (VideoCallFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        call.requireView().findViewById(R.id.camera_gallery_button).performClick();
        waitFor(() -> device.callState() == 0);
    }

    @Test
    public void liveViewTurnsThePanTiltCameraAndSetsPresetsAndResolution() throws Exception {
        IPCameraActivity activity = openFromHomeList(PTZ_ID);
        Device device = camera.device(PTZ_ID);
        // The joystick: a finger right of the pad turns the head right until it lifts (2339 stops it).
        View joystick = activity.findViewById(R.id.joystick_view);
        touch(joystick, MotionEvent.ACTION_DOWN, joystick.getWidth() + 100, joystick.getHeight() / 2f);
        waitFor(() -> device.head()[2] == TouchView.AREA_RIGHT && device.head()[0] > 0);
        touch(joystick, MotionEvent.ACTION_UP, joystick.getWidth() + 100, joystick.getHeight() / 2f);
        waitFor(() -> device.head()[2] == 0);
        int[] saved = device.head();
        // The preset panel lists the camera's presets (2315); its add tile saves the head's place.
        activity.findViewById(R.id.tv_ptz_point).performClick();
        RecyclerView presets = activity.findViewById(R.id.rv_ptz_point);
        waitFor(() -> presets.getAdapter().getItemCount() == 1);
        tap(presets, 0);
        waitFor(() -> presets.getAdapter().getItemCount() == 2 && presets.getAdapter().getItemViewType(0) == 1);
        // Turned up, then the preset tile brings the head back to the saved place.
        touch(joystick, MotionEvent.ACTION_DOWN, joystick.getWidth() / 2f, -100);
        waitFor(() -> device.head()[2] == TouchView.AREA_UP && device.head()[1] > 0);
        touch(joystick, MotionEvent.ACTION_UP, joystick.getWidth() / 2f, -100);
        waitFor(() -> device.head()[2] == 0);
        tap(presets, 0);
        waitFor(() -> Arrays.equals(device.head(), saved));
        // The resolution menu's third option sets the video config (2008) to resolution 2.
        activity.findViewById(R.id.fl_resolution).performClick();
        PopupWindow menu = shadowOf((Application) context).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.option_three).performClick();
        waitFor(() -> device.resolution() == 2);
    }

    /** A camera without pan-tilt: its live tab shows the functions, not a joystick that turns nothing. */
    @Test
    public void liveViewOfACameraWithoutPanTiltShowsNoJoystick() throws Exception {
        IPCameraActivity activity = openFromHomeList(ID);
        waitFor(() -> activity.findViewById(R.id.layout_function).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ptz_control).getVisibility());
    }

    @Test
    public void aSnapshotIsSavedToTheAlbumAndLiveViewGoesOn() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf((Application) context).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        IPCameraActivity activity = openFromHomeList(ID);
        // The snapshot button saves the picture in the phone's album, then shows it flying to the bar below.
        activity.findViewById(R.id.ll_item_screenshot).performClick();
        waitFor(() -> albumFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == 1);
        // The play screen's next layout passes, with the flying picture on them.
        waitFor(() -> shadowOf((Application) context).getLatestPopupWindow() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.connectState);
    }

    @Test
    public void aRecordingIsSavedToTheAlbumAndPlaysThere() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf((Application) context).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        // A phone's AAC encoder, whose input buffers hold a camera's 40 ms of sound (Robolectric's codec takes 512 bytes).
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        // A phone shows the play screen, whose record timer (which refuses a stop before 3 s) ticks only
        // while shown; Robolectric hides windows unless told.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        IPCameraActivity activity;
        try {
            activity = openFromHomeList(ID);
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        // The record button records the live picture and sound; pressed again 5 s later, it stops.
        View record = activity.findViewById(R.id.ll_item_video_record);
        record.performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        record.performClick();
        // The recording is kept in the phone's album.
        waitFor(() -> albumFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) == 1);
        // The album tab lists it; a tap plays it in LocalPlayActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_album).performClick();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("f2") != null);
        RecyclerView album = main.get().getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.recyclerView);
        waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = album.getAdapter();
        RecyclerView.ViewHolder item = adapter.createViewHolder(album, adapter.getItemViewType(1));
        adapter.bindViewHolder(item, 1);
        shadowOf((Application) context).clearNextStartedActivities();
        item.itemView.findViewById(R.id.image_view).performClick();
        Intent play = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(LocalPlayActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<LocalPlayActivity> player = Robolectric.buildActivity(LocalPlayActivity.class, play).setup();
        VideoView video = player.get().findViewById(R.id.videoView_fullscreen);
        assertEquals(play.getStringExtra("FileUri"), shadowOf(video).getVideoURIString());
        // Its player, once it has the recording ready, plays it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        player.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** The files in the album's folder of the phone's media store. */
    private int albumFiles(Uri collection) {
        try (Cursor files = context.getContentResolver().query(collection, new String[] {"_id"}, "relative_path = ?",
                new String[] {"DCIM/MireLia/"}, null)) {
            return files.getCount();
        }
    }

    /** A tap on the list's tile at the position, bound by the list's adapter (the placeholder layout shows no tile). */
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder tile = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(tile, position);
        tile.itemView.performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** One request through the app's own client, as the screens send it. */
    private static Object call(MyRequest request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(ApplicationProvider.getApplicationContext());
        task.setOnCompleteListener((result, error) -> answer.set(result != null ? result : error));
        task.execute(request);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper until the condition holds (the camera's frames arrive on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
