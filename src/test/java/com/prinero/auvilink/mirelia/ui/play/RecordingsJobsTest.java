package com.prinero.auvilink.mirelia.ui.play;

import static alarm.SignedIn.call;
import static alarm.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import album.MediaStoreStandIn;
import androidx.test.core.app.ApplicationProvider;
import com.prinero.auvilink.bean.CloudVideoCalendarResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.home.HomeViewModel;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.customviews.timeruler.BaseScaleBar;
import com.prinero.util.PermissionConstants;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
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
import org.robolectric.shadows.ShadowDialog;
import standin.camera.CameraStandIn;
import standin.server.StandInServer;

/**
 * SD-card and cloud recordings from a signed-in start: the home list's row opens the play screen
 * (as in PlayJobsTest), whose date bar and cloud tab reach the camera's and the server's recordings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordingsJobsTest {
    private static final String ID = "ABCD0003000C", CLOUD_ID = "ABCD0003000D";
    private static final String USER = "recordings@example.org";
    private final Context context = ApplicationProvider.getApplicationContext();
    private static CameraStandIn camera;
    private static StandInServer server;
    private static boolean registered;
    private ActivityController<IPCameraActivity> screen;
    private LoginResponse login;

    @BeforeClass
    public static void startStandIns() throws Exception {
        camera = CameraStandIn.start(0);
        camera.addDevice(ID, "pw");
        camera.addDevice(CLOUD_ID, "pw");
        server = StandInServer.startForApp(camera.address());
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.stop();
        camera.stop();
    }

    @Before
    public void start() throws Exception {
        login = PlayJobsTest.logInOnWifi(context, server, USER, !registered);
        registered = true;
        RequestMaker requests = RequestMaker.getInstance();
        // Bugly's crash handler (set up by initSdks) would end the JVM on a late thread's fault.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The SD-card camera is of type 0; the cloud one an indoor camera (6), whose cloud clips download as a stream copy.
        for (String[] camera : new String[][] {{ID, "0"}, {CLOUD_ID, "6"}}) {
            call(requests.getAddSingleDevice(context, "try_add_device", "phone", camera[0], "camera", "pw", camera[1],
                    login.loginBean.getUser_id(), "secret"));
        }
    }

    @After
    public void stop() throws Exception {
        // Left by its back button, as in PlayJobsTest.
        if (screen != null) {
            screen.get().findViewById(R.id.iv_back).performClick();
            screen.pause().stop().destroy();
        }
        SharedPrefHelper.getInstance(context).setAcceptUse(0);
        SignedIn.removeCameras();
    }

    /** The home list's row for the camera, tapped (as PlayJobsTest opens it). */
    private IPCameraActivity openFromHomeList(String id) throws Exception {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        HttpDeviceResponse list = (HttpDeviceResponse) call(RequestMaker.getInstance().getDeviceList(context,
                prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getAccessToken(), "en"));
        HttpDeviceBean row = list.deviceBeans.stream().filter(b -> b.getDevice_id().equals(id)).findFirst().get();
        CameraManager.getInstance().addCameraFromBean(row);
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
        screen = Robolectric.buildActivity(IPCameraActivity.class, intent).setup();
        IPCameraActivity activity = screen.get();
        waitFor(() -> activity.connectState == 1);
        return activity;
    }

    @Test
    public void sdCardPlaybackPlaysThePickedDaysRecordings() throws Exception {
        IPCameraActivity activity = openFromHomeList(ID);
        // The playback tab, then the date bar: it opens the calendar of recorded days; "done" picks today.
        activity.findViewById(R.id.ll_item_replay).performClick();
        waitFor(() -> activity.findViewById(R.id.replay_select_date).performClick()
                && shadowOf((Application) context).getLatestPopupWindow() != null);
        PopupWindow calendar = shadowOf((Application) context).getLatestPopupWindow();
        calendar.getContentView().findViewById(R.id.btn_done).performClick();
        // A drag of the time ruler back to the day's start plays from its first recording.
        View ruler = activity.findViewById(R.id.main_time_ruler);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100000, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100000, 10, 0));
        waitFor(() -> activity.getPlayMode() == PlayMode.HISTORY);
        // The recording's pictures reach the screen (the live stream has stopped), which plays...
        waitFor(() -> activity.connectState == 1);
        // ...and its ruler follows their times past the recording's start.
        ReplaySearchManager.RecordItem first = (ReplaySearchManager.RecordItem)
                ReplaySearchManager.getInstance().getSearchResult().records.get(0);
        waitFor(() -> ((BaseScaleBar) ruler).getCursorValue() > first.startMillis + 2000);
        // The day before, picked in the calendar while today's recording plays: the ruler shows that day,
        // whose first recording plays.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        activity.findViewById(R.id.replay_select_date).performClick();
        calendar = shadowOf((Application) context).getLatestPopupWindow();
        RecyclerView months = calendar.getContentView().findViewById(R.id.list_days);
        RecyclerView.ViewHolder month = months.getAdapter().createViewHolder(months, 0);
        months.getAdapter().bindViewHolder(month, yesterday.getMonthValue() == LocalDate.now().getMonthValue() ? 0 : 1);
        dayCell(month.itemView.findViewById(R.id.month), yesterday.getDayOfMonth()).performClick();
        calendar.getContentView().findViewById(R.id.btn_done).performClick();
        long dayStart = yesterday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        waitFor(() -> ((BaseScaleBar) ruler).getRange()[0] == dayStart);
        ReplaySearchManager.RecordItem earlier = (ReplaySearchManager.RecordItem)
                ReplaySearchManager.getInstance().getSearchResult().records.get(0);
        assertEquals(yesterday.getDayOfMonth(), earlier.start.day);
        waitFor(() -> ((BaseScaleBar) ruler).getCursorValue() > earlier.startMillis + 2000
                && ((BaseScaleBar) ruler).getCursorValue() < earlier.endMillis);
    }

    /** The calendar month's cell of the day (rows of day cells, each with its number). */
    private static View dayCell(ViewGroup month, int day) {
        for (int row = 0; row < month.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) month.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                TextView number = week.getChildAt(i).findViewById(R.id.text);
                if (number != null && number.getText().toString().equals(String.valueOf(day))) return week.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void cloudPlaybackPlaysDownloadsAndDeletesTheDaysClipFromTheServer() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf((Application) context).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        // The home screen claims the free plan; then the camera uploads a clip (10 s of H.264 in MP4).
        AtomicReference<Object> plan = new AtomicReference<>();
        new HomeViewModel().receiveCloudPlan(CLOUD_ID, "camera", plan::set);
        waitFor(() -> plan.get() != null);
        byte[] clip = getClass().getResourceAsStream("/cloud-clip.mp4").readAllBytes();
        long start = System.currentTimeMillis();
        server.uploadRecording(CLOUD_ID, start, start + 10_000, clip);
        IPCameraActivity activity = openFromHomeList(CLOUD_ID);
        // The playback tab of a camera with a cloud plan shows the cloud recordings of the day.
        activity.findViewById(R.id.ll_item_replay).performClick();
        RecyclerView clips = activity.findViewById(R.id.rv_selectable_device_pick_list);
        waitFor(() -> clips.getAdapter().getItemCount() == 1 && clips.getLayoutManager().findViewByPosition(0) != null);
        View row = clips.getLayoutManager().findViewByPosition(0);
        // The row's time plays the clip from the server.
        row.findViewById(R.id.share_device_name).performClick();
        waitFor(() -> activity.getVideoPlayer().getPlayState() == 1);
        // Its download button saves it in the phone's album (the media store), under the camera's folder.
        Thread.sleep(1500); // the row's buttons take one tap in 1.4 s
        row.findViewById(R.id.share_icon).performClick();
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] folder = {"DCIM/MireLia/" + CLOUD_ID};
        waitFor(() -> {
            try (Cursor saved = context.getContentResolver().query(videos, new String[] {"_id"}, "relative_path = ?", folder, null);
                 InputStream in = saved.moveToFirst() ? context.getContentResolver().openInputStream(
                         ContentUris.withAppendedId(videos, saved.getLong(0))) : null) {
                return in != null && Arrays.equals(in.readAllBytes(), clip);
            } catch (IOException e) {
                return false;
            }
        });
        // Its delete button, once confirmed, deletes it on the server and from the list.
        Thread.sleep(1500);
        row.findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> clips.getAdapter().getItemCount() == 0);
        CloudVideoCalendarResponse days = (CloudVideoCalendarResponse) call(RequestMaker.getInstance().queryCloudVideoCalendar(
                context, activity.getDeviceInfo().getCloudHost(), login.loginBean.getUser_id(), "secret", CLOUD_ID, 0));
        assertTrue(days.dataBean.isEmpty());
    }

    @Test
    public void cloudClipsShowAtTheirLocalTimeOnSummerTime() throws Exception {
        // An indoor camera of its own, whose free plan is still to be claimed.
        String id = "ABCD0003000E";
        camera.addDevice(id, "pw");
        call(RequestMaker.getInstance().getAddSingleDevice(context, "try_add_device", "phone", id, "camera", "pw", "6",
                login.loginBean.getUser_id(), "secret"));
        AtomicReference<Object> plan = new AtomicReference<>();
        new HomeViewModel().receiveCloudPlan(id, "camera", plan::set);
        waitFor(() -> plan.get() != null);
        long start = System.currentTimeMillis();
        server.uploadRecording(id, start, start + 10_000, getClass().getResourceAsStream("/cloud-clip.mp4").readAllBytes());
        // A zone that is on summer time today (one hemisphere's always is).
        TimeZone summer = TimeZone.getTimeZone("Europe/Berlin");
        if (!summer.inDaylightTime(new Date())) summer = TimeZone.getTimeZone("Australia/Sydney");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(summer);
        try {
            IPCameraActivity activity = openFromHomeList(id);
            activity.findViewById(R.id.ll_item_replay).performClick();
            RecyclerView clips = activity.findViewById(R.id.rv_selectable_device_pick_list);
            waitFor(() -> clips.getAdapter().getItemCount() == 1 && clips.getLayoutManager().findViewByPosition(0) != null);
            // The row's time is the clip's start on the phone's clock, summer hour included.
            TextView time = clips.getLayoutManager().findViewByPosition(0).findViewById(R.id.share_device_name);
            String local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start);
            assertTrue(time.getText() + " for " + local, time.getText().toString().startsWith(local));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
