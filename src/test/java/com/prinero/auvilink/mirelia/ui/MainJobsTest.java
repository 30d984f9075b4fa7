package com.prinero.auvilink.mirelia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.anythink.banner.api.ATBannerView;
import app.codec.LoginSessionHelper;
import com.prinero.auvilink.activity.AboutActivity;
import com.prinero.auvilink.activity.DeviceMigrateActivity;
import com.prinero.auvilink.activity.EventSettingActivity;
import com.prinero.auvilink.activity.PaySucceedActivity;
import com.prinero.auvilink.activity.SplashActivity;
import com.prinero.auvilink.activity.WebPayActivity;
import com.prinero.auvilink.activity.WhiteLedPlanActivity;
import com.prinero.auvilink.activity.WhiteLedPlanAddActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.bean.QueryOrderListResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mirelia.ui.home.DeviceInfoAdapter;
import com.prinero.auvilink.mirelia.ui.orders.CloudOrderActivity;
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity;
import com.prinero.auvilink.mirelia.ui.route.RouteActivity;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.customviews.dialog.CloseAdDialog;
import com.prinero.customviews.dialog.UpdateDialog;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import standin.camera.CameraStandIn;
import standin.camera.Device;
import standin.server.StandInServer;

/**
 * The main screen's jobs from the start: the account logs in on the login screen against the server
 * replacement, which opens MainActivity with the home list of the account's camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainJobsTest {
    private static final String ID = "ABCD0001000B";
    private static final String SIM = "ABCD0003000B";
    private static final String BIRD = "12340004000B";
    private static final String USER = "home@example.org";
    private final Context context = ApplicationProvider.getApplicationContext();
    private static CameraStandIn camera;
    private static StandInServer server;
    private static boolean registered;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        camera = CameraStandIn.start(0);
        camera.addDevice(ID, "pw");
        server = StandInServer.startForApp(camera.address());
        server.addSimCard(SIM, "89860000000000000001", "860000000000001", 1024, 1000);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.stop();
        camera.stop();
    }

    @Before
    public void registerTheAccountAndItsCamera() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the request layers outlive an earlier test's app and server: point them at this server
        RequestMaker.getInstance().setAreaUrl(context);
        if (!registered) {
            call(RequestMaker.getInstance().getEmailVerificationCode(context, USER, 1));
            call(RequestMaker.getInstance().getRegisterV2(context, USER, "secret1", "email", server.verificationCode(USER)));
            registered = true;
        }
    }

    @After
    public void forgetTheConsent() throws Exception {
        // the consent outlives the test's app: the next test starts as a first-time user again
        SharedPrefHelper.getInstance(context).setAcceptUse(0);
        // their listeners and cameras would outlive the test
        opened.forEach(screen -> screen.pause().stop().destroy());
        SignedIn.removeCameras();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, screen);
        return screen.get();
    }

    /** The login screen, as the start leaves it after the consent dialog, logs in and opens MainActivity. */
    private MainActivity logIn() throws Exception {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        prefs.setAcceptUse(44);
        AppConst.getInstance().initSdks();
        UserLoginActivity login = open(UserLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_login_account)).setText(USER);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        ((android.widget.CheckBox) login.findViewById(R.id.remember_check)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        login.findViewById(R.id.buttonLogin).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf((Application) context).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        call(RequestMaker.getInstance().getAddSingleDevice(context, "try_add_device", "phone", ID, "Porch", "pw", "0",
                prefs.getUserId(), "secret1"));
        call(RequestMaker.getInstance().getAddSingleDevice(context, "try_add_device", "phone", SIM, "Van", "pw", "6",
                prefs.getUserId(), "secret1"));
        return open(MainActivity.class, next[0]);
    }

    /** J8 and J17: the home list shows the camera, the bottom bar turns the pages, the mall opens the web page. */
    @Test
    public void mainScreenShowsTheCameraAndItsTabs() throws Exception {
        MainActivity main = logIn();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Porch"));
        // the row's name, picture and buttons each take a place of their own, none on another
        View row = rowOf(main, "Porch", R.id.tv_live);
        waitFor(() -> row.getHeight() > 0);
        List<Rect> parts = new ArrayList<>();
        for (int id : new int[] {R.id.tv_cam_name, R.id.preview, R.id.tv_reboot, R.id.tv_live}) {
            Rect part = new Rect();
            row.findViewById(id).getHitRect(part);
            assertFalse(part.isEmpty() || parts.stream().anyMatch(other -> Rect.intersects(other, part)));
            parts.add(part);
        }
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        ViewPager2 pages = main.findViewById(R.id.vp2_devices);
        assertEquals(4, pages.getAdapter().getItemCount());
        bar.setSelectedItemId(R.id.navigation_mine);
        assertEquals(3, pages.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_mall);
        Intent mall = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(WebCloudActivity.class.getName(), mall.getComponent().getClassName());
    }

    /** A home row that showed an offline camera, bound again to a switched-off one (flag 2): the offline sign goes. */
    @Test
    public void aRecycledRowOfASwitchedOffCameraDropsTheOfflineSign() {
        DeviceInfo offline = new DeviceInfo();
        offline.strUUID = ID;
        offline.deviceType = "0";
        offline.setIsOnline(0);
        DeviceInfo switchedOff = new DeviceInfo();
        switchedOff.strUUID = SIM;
        switchedOff.deviceType = "0";
        switchedOff.deviceFunction = 4;
        switchedOff.setSwitchStatus(false);
        RecyclerView.Adapter adapter = new DeviceInfoAdapter(new ArrayList<>(List.of(offline, switchedOff)));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(new ContextThemeWrapper(context, R.style.AppTheme)), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_offline_status).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.layout_offline_status).getVisibility());
    }

    /** J27: once the home list is in, the main screen asks check_update and offers the newer build; its web button opens the download page. */
    @Test
    public void updateDialogOffersTheNewerBuild() throws Exception {
        server.publishRelease("2", "Fixes", new byte[] {1});
        MainActivity main = logIn();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        tapUpdateDialog(main, "invokeCancel");
        Intent page = startedView();
        assertTrue(page != null && "https".equals(page.getScheme()));
    }

    /** J27: the dialog's update downloads the build from the server through DownloadWorker; its notification's route installs it. */
    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        byte[] apk = {80, 75, 3, 4, 5};
        server.publishRelease("3", "Fixes", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As Android starts the app's process, and Robolectric's tests don't: the process is named
        // after the package (WorkManager runs work only there) and the manifest's providers,
        // androidx.startup's among them, are created.
        context.getApplicationInfo().processName = context.getPackageName();
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        MainActivity main = logIn();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        tapUpdateDialog(main, "invokeConfirm");
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(69) != null);
        Intent route = shadowOf(shadowOf(notifications).getNotification(69).contentIntent).getSavedIntent();
        shadowOf((Application) context).clearNextStartedActivities();
        open(RouteActivity.class, route);
        Intent install = startedView();
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = context.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    /** A tap on the update dialog's update ("invokeConfirm") or web-download ("invokeCancel") button. */
    private static void tapUpdateDialog(MainActivity main, String button) throws Exception {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("updateDialog");
        Method tap = UpdateDialog.class.getDeclaredMethod(button);
        tap.setAccessible(true);
        tap.invoke(dialog);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J17: the mall page's payOrder submits an order that the pay page leaves unpaid; the order list shows it unpaid, then paid. */
    @Test
    public void mallOrderStaysUnpaidAndTheOrderListShowsIt() throws Exception {
        MainActivity main = logIn();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Porch"));
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        bar.setSelectedItemId(R.id.navigation_mall);
        WebCloudActivity mall = open(WebCloudActivity.class, started(WebCloudActivity.class));
        callPage(mall, "payOrder", "{\"pay_way\":3,\"device_id\":\"" + ID + "\",\"product\":{\"product_id\":1}}", "");
        Intent[] pay = new Intent[1];
        waitFor(() -> pay[0] != null || (pay[0] = started(WebPayActivity.class)) != null);
        shadowOf(mall).receiveResult(pay[0], Activity.RESULT_CANCELED, null);
        assertEquals(context.getString(R.string.cancelled_payment), ShadowToast.getTextOfLatestToast());
        String order = Uri.parse(pay[0].getStringExtra("PAY_URL").replace("#/", "")).getQueryParameter("order_id");
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        QueryOrderListResponse answer = (QueryOrderListResponse) call(RequestMaker.getInstance().requestQueryOrderList(
                context, order, 1, prefs.getUserId(), prefs.getUserToken(), "en"));
        assertEquals(0, answer.mOrderList.get(0).getStatus());
        bar.setSelectedItemId(R.id.navigation_mine);
        waitFor(() -> tap(main.getWindow().getDecorView(), context.getString(R.string.home_page_mymenu1)));
        Intent list = started(CloudOrderActivity.class);
        CloudOrderActivity orders = open(CloudOrderActivity.class, list);
        ((ViewPager2) orders.findViewById(R.id.orderpager)).setCurrentItem(1, false);
        waitFor(() -> findText(orders.getWindow().getDecorView(), ID));
        assertTrue(findText(orders.getWindow().getDecorView(), context.getString(R.string.CloudOrderPayAwait)));
        server.markOrderPaid(order);
        CloudOrderActivity paid = open(CloudOrderActivity.class, list);
        ((ViewPager2) paid.findViewById(R.id.orderpager)).setCurrentItem(1, false);
        waitFor(() -> findText(paid.getWindow().getDecorView(), context.getString(R.string.CloudOrderPaySuccess)));
    }

    /** J17: the pay result page left while its order query is out asks no more once the answer comes. */
    @Test
    public void payResultPageLeftWhileItsQueryIsOutQueriesNoMore() throws Exception {
        LoginResponse login = (LoginResponse) call(RequestMaker.getInstance().getLogin(context, "phone", USER, "secret1", "email"));
        LoginSessionHelper.saveLogin(context, "1", login.loginBean, USER, "secret1", false);
        ActivityController<PaySucceedActivity> screen = Robolectric.buildActivity(PaySucceedActivity.class,
                new Intent(context, PaySucceedActivity.class).putExtra("order_id", "O0").putExtra("device_id", ID)).setup();
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(Duration.ofSeconds(3));
        // the answer waits on the main thread while the user goes back
        for (int i = 0; i < 200 && shadowOf(main).isIdle(); i++) Thread.sleep(50);
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        shadowOf(main).idle();
        Field handler = PaySucceedActivity.class.getDeclaredField("orderHandler");
        handler.setAccessible(true);
        assertFalse(((Handler) handler.get(screen.get())).hasMessages(1502));
    }

    /** J18: the 4G camera's row shows the SIM's balance from /ipc/4g; a tap opens the recharge page for that camera. */
    @Test
    public void simBalanceOpensTheRechargePage() throws Exception {
        MainActivity main = logIn();
        View home = main.getWindow().getDecorView();
        waitFor(() -> findText(home, "24 MB of data left"));
        assertTrue(tap(home, "24 MB of data left"));
        Intent recharge = started(WebCloudActivity.class);
        assertTrue(recharge.getStringExtra("WEB_URL").contains("ic-manage"));
        WebCloudActivity page = open(WebCloudActivity.class, recharge);
        callPage(page, "getUserInfo", "", "cb_1");
        WebView web = page.findViewById(R.id.jj_web);
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(SIM));
    }

    /**
     * J26: a start once logged in goes past the splash ad that the ad stand-in doesn't fill, and no
     * banner fills; About's switch turns ads off, and the app config that follows keeps banners off.
     */
    @Test
    public void adsFillNothingAndTheSwitchTurnsThemOff() throws Exception {
        MainActivity main = logIn();
        View home = main.getWindow().getDecorView();
        waitFor(() -> findText(home, "Porch"));
        SplashActivity splash = open(SplashActivity.class, null);
        waitFor(() -> splash.isFinishing());
        assertTrue(started(MainActivity.class) != null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        waitFor(() -> tap(home, context.getString(R.string.app_setting)));
        AboutActivity about = open(AboutActivity.class, started(AboutActivity.class));
        CompoundButton adSwitch = about.findViewById(R.id.btn_more);
        assertTrue(adSwitch.isChecked());
        adSwitch.setPressed(true);
        adSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = about.getSupportFragmentManager().findFragmentByTag("CloseAdDialog");
        Method confirm = CloseAdDialog.class.getDeclaredMethod("onConfirmClick");
        confirm.setAccessible(true);
        confirm.invoke(dialog);
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        waitFor(prefs::isAdRemoved);
        assertFalse(prefs.isBannerAdEnabled());
        assertFalse(adSwitch.isChecked());
        assertEquals(null, find(home, ATBannerView.class::isInstance));
    }

    /** J12 and J19 from the start: a tap on the camera's row opens live view, its settings entry the settings. */
    @Test
    public void cameraRowOpensLiveViewAndSettings() throws Exception {
        MainActivity main = logIn();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Porch")
                && CameraManager.getInstance().getCamera(ID) != null && CameraManager.getInstance().getCamera(ID).isLoggedIn());
        // A row takes its camera's state when the list is built, and a login that lands meanwhile is
        // lost (Robolectric's looper hands the list over late): the list is built again, as after an add.
        EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        Intent[] play = new Intent[1];
        waitFor(() -> play[0] != null || (play[0] = tapRow(main, "Porch", R.id.preview, IPCameraActivity.class)) != null);
        assertEquals(ID, ((DeviceInfo) play[0].getSerializableExtra("deviceInfo")).strUUID);
        assertFalse(play[0].getBooleanExtra("IS_DEVICE_OFFLINE", false) || play[0].hasExtra("cloudTime"));
        Intent[] shareScreen = new Intent[1];
        waitFor(() -> shareScreen[0] != null || (shareScreen[0] = tapRow(main, "Porch", R.id.tv_alarm, ShareActivity.class)) != null);
        assertEquals("Porch", shareScreen[0].getStringExtra("deviceName"));
        assertEquals("0", shareScreen[0].getStringExtra("deviceType"));
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = tapRow(main, "Porch", R.id.tv_live, DeviceSettingActivity.class)) != null);
        Intent settings = next[0];
        assertEquals(0, settings.getIntExtra("entryType", -1));
        assertEquals(ID, settings.getStringExtra("deviceUid"));
        assertEquals("Porch", settings.getStringExtra("deviceName"));
        assertFalse(settings.getBooleanExtra("isShare", true));
        assertEquals(ID, ((DeviceInfo) settings.getSerializableExtra("deviceInfo")).strUUID);
        DeviceSettingActivity page = open(DeviceSettingActivity.class, settings);
        waitFor(() -> page.findViewById(R.id.cl_base_info) != null && page.findViewById(R.id.cl_base_info).isShown());
        // its rows read as the settings that they open
        assertTrue(findText(page.findViewById(R.id.cl_base_info), context.getString(R.string.set_device_info)));
        assertEquals(context.getString(R.string.set_delete_device), ((TextView) page.findViewById(R.id.tv_delete_device)).getText().toString());
    }

    /**
     * J20: the SD card page shows the card's use as the camera gives it, and an empty card once it is
     * formatted; the alarm area page shows the camera's grid, its switch and level; a move sensitivity
     * chosen is shown as the camera gives it back; the transfer page takes only the signed-in account,
     * whose transfer screen then gives the camera to another account.
     */
    @Test
    public void birdCameraPagesShowTheCamerasValuesAndTheTransferGivesItAway() throws Exception {
        Device bird = camera.addDevice(BIRD, "pw");
        bird.status[6] |= 0x20;   // 32-cell motion area
        bird.status[7] &= ~0x08;   // no white light, beside which the move sensitivity is hidden
        EventSettingActivity settings = birdSettings();
        waitFor(() -> !settings.findViewById(R.id.alarm_text).isShown());   // the card's size is known
        settings.findViewById(R.id.ll_format_sdcard).performClick();
        ProgressBar used = settings.findViewById(R.id.storage_loading);
        assertTrue(used.isShown() && used.getProgress() > 0);
        settings.findViewById(R.id.child_btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView usedText = settings.findViewById(R.id.storage_insertext);
        waitFor(() -> (settings.getString(R.string.device_sd_used) + "0%").contentEquals(usedText.getText()));
        assertEquals(0, used.getProgress());
        settings.findViewById(R.id.ll_blur).performClick();
        TextView area = settings.findViewById(R.id.tv_new_move_senser);
        waitFor(() -> settings.getString(R.string.enable).contentEquals(area.getText()));
        settings.findViewById(R.id.ll_new_move_senser).performClick();
        LatticeImageView grid = settings.findViewById(R.id.zoom_image_view);
        SeekBar level = settings.findViewById(R.id.cloudstorage_seekbar);
        assertTrue(grid.isShown() && ((CompoundButton) settings.findViewById(R.id.cloudstorage_cbox)).isChecked());
        assertEquals(32, grid.getSelectedArray().length);
        assertEquals(16, level.getProgress());
        assertEquals(32, level.getMax());
        choose(settings, R.id.ll_move_senser, R.id.tv_move_senser, R.id.child_btn3, context.getString(R.string.btn_middle1));
        String other = "other@example.org";
        call(RequestMaker.getInstance().getEmailVerificationCode(context, other, 1));
        call(RequestMaker.getInstance().getRegisterV2(context, other, "secret2", "email", server.verificationCode(other)));
        settings.findViewById(R.id.ll_device_migrate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText account = settings.findViewById(R.id.edit_magicid);
        settings.findViewById(R.id.btn_sphone_en).performClick();
        assertEquals(context.getString(R.string.aw_magicinputtip), ShadowToast.getTextOfLatestToast());
        account.setText(other);
        settings.findViewById(R.id.btn_sphone_en).performClick();
        assertEquals(context.getString(R.string.magic_notequaltip), ShadowToast.getTextOfLatestToast());
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        account.setText(prefs.getAccount());
        settings.findViewById(R.id.btn_sphone_en).performClick();
        Intent transfer = started(DeviceMigrateActivity.class);
        assertEquals(BIRD, transfer.getStringExtra("DEVICE_ID"));
        DeviceMigrateActivity moving = open(DeviceMigrateActivity.class, transfer);
        ((EditText) moving.findViewById(R.id.phone_edit)).setText(other);
        moving.findViewById(R.id.btn).performClick();
        waitFor(moving::isFinishing);
        assertEquals(context.getString(R.string.pls_operate_by_manual), ShadowToast.getTextOfLatestToast());
        HttpDeviceResponse list = (HttpDeviceResponse) call(RequestMaker.getInstance().getDeviceList(context,
                prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getAccessToken(), "en"));
        assertTrue(list.deviceBeans == null || list.deviceBeans.stream().noneMatch(b -> BIRD.equals(b.getDevice_id())));
    }

    /**
     * J20 from the start: the bird camera's settings entry opens the older settings screen with the
     * rows that its functions allow; a vibrate alarm, alarm tone and cloud upload chosen on their
     * pages reach the camera stand-in and are read back, an empty name is refused and a new one is
     * shown and kept by the server, a PIR interval chosen is read back, a white-light plan added
     * is listed, and a motion schedule's times and days chosen in its dialog are sent to the camera,
     * from which a new settings screen reads them.
     */
    @Test
    public void birdCameraSettingsAreWrittenToTheCameraAndReadBack() throws Exception {
        Device bird = camera.addDevice(BIRD, "pw");
        bird.status[5] |= 0x15;   // cloud, vibrate alarm, alarm tone language
        bird.status[6] |= 0x40;   // motion schedule
        bird.status[7] |= 0x0a;   // PIR interval, white light
        EventSettingActivity settings = birdSettings();
        for (int row : new int[] {R.id.ll_vibrate_alarm, R.id.ll_tone_settings, R.id.ll_video_upload_to_cloud, R.id.ll_white_light_plan, R.id.ll_pir_gap}) {
            assertTrue(settings.findViewById(row).isShown());
        }
        // no face detection (byte 5, bit 5); the LED colour is never shown, the move sensitivity not beside a white light
        for (int row : new int[] {R.id.ll_face_detection, R.id.ll_led_color, R.id.ll_move_senser}) {
            assertFalse(settings.findViewById(row).isShown());
        }
        choose(settings, R.id.ll_vibrate_alarm, R.id.tv_vibrate_alarm, R.id.child_btn1, context.getString(R.string.btn_open));
        choose(settings, R.id.ll_tone_settings, R.id.tv_tone_settings, R.id.child_btn2, "English");
        choose(settings, R.id.ll_video_upload_to_cloud, R.id.tv_upload_cloud_status, R.id.child_btn1, context.getString(R.string.btn_open));
        settings.findViewById(R.id.ll_device_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.child_btn1).performClick();
        assertEquals(context.getString(R.string.hint_enter_device_name), ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.edit_devicename)).setText("Garden");
        settings.findViewById(R.id.child_btn1).performClick();
        waitFor(() -> "Garden".contentEquals(((TextView) settings.findViewById(R.id.tv_device_name)).getText()));
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        HttpDeviceResponse list = (HttpDeviceResponse) call(RequestMaker.getInstance().getDeviceList(context,
                prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getAccessToken(), "en"));
        assertEquals("Garden", list.deviceBeans.stream().filter(b -> BIRD.equals(b.getDevice_id())).findFirst().get().getDevice_name());
        // 2 and 5 on the wheels: 125 s, as the camera gives it back
        TextView gap = settings.findViewById(R.id.tv_pir_gap);
        settings.findViewById(R.id.ll_pir_gap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(settings.findViewById(R.id.pir_drop_down1), "2" + context.getString(R.string.sniff_time_hour)));
        assertTrue(tap(settings.findViewById(R.id.pir_drop_down2), "5" + context.getString(R.string.sniff_time_min)));
        settings.findViewById(R.id.child_btn1).performClick();
        String shown = "2" + context.getString(R.string.device_event_white) + "5" + context.getString(R.string.device_time_second);
        waitFor(() -> shown.contentEquals(gap.getText()));
        settings.findViewById(R.id.ll_white_light_plan).performClick();
        WhiteLedPlanActivity plans = open(WhiteLedPlanActivity.class, started(WhiteLedPlanActivity.class));
        waitFor(() -> plans.findViewById(R.id.btn_toggle).isShown());
        plans.findViewById(R.id.btn_toggle).performClick();
        waitFor(() -> plans.findViewById(R.id.tv_add_plan).isShown());
        plans.findViewById(R.id.tv_add_plan).performClick();
        Intent add = started(WhiteLedPlanAddActivity.class);
        WhiteLedPlanAddActivity adding = open(WhiteLedPlanAddActivity.class, add);
        ((TimePicker) adding.findViewById(R.id.tp_time_picker)).setHour(7);
        adding.findViewById(R.id.btn_save_plan).performClick();
        shadowOf(plans).receiveResult(add, Activity.RESULT_OK, shadowOf(adding).getResultIntent());
        waitFor(() -> MyWhiteLight.Instant().getPlan().count == 1
                && ((RecyclerView) plans.findViewById(R.id.rv_plan_list)).getAdapter().getItemCount() == 1);
        settings.findViewById(R.id.ll_motion_schedule).performClick();
        TextView time = settings.findViewById(R.id.tv_schedule_time1);
        waitFor(() -> "00:00-00:00".contentEquals(time.getText()));
        settings.findViewById(R.id.rl_schedule1).performClick();
        pickTime(settings, R.id.item_motion_schedule_end, 18, 30);
        pickTime(settings, R.id.item_motion_schedule_start, 8, 15);
        settings.findViewById(R.id.item_motion_schedule_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View week = settings.getFragmentManager().findFragmentByTag("week").getView();
        for (int day : new int[] {R.string.monday, R.string.sunday}) {   // ticked under the labels that the dialog shows
            ArrayList<View> label = new ArrayList<>();
            week.findViewsWithText(label, context.getString(day), View.FIND_VIEWS_WITH_TEXT);
            label.get(0).performClick();
        }
        week.findViewById(R.id.yes).performClick();
        TextView days = settings.findViewById(R.id.tv_schedule_days1);
        String mondaySunday = context.getString(R.string.monday) + " " + context.getString(R.string.sunday);
        assertEquals("08:15-18:30", time.getText().toString());
        assertEquals(mondaySunday, days.getText().toString().trim());
        settings.findViewById(R.id.tv_schedule_confirm).performClick();
        ActivityController<? extends Activity> first = opened.stream().filter(screen -> screen.get() == settings).findFirst().get();
        opened.remove(first);
        first.pause().stop().destroy();   // the schedules that the app holds go with the screen
        EventSettingActivity again = open(EventSettingActivity.class, settings.getIntent());
        waitFor(() -> again.findViewById(R.id.ll_motion_schedule).isShown());
        again.findViewById(R.id.ll_motion_schedule).performClick();
        waitFor(() -> "08:15-18:30".contentEquals(((TextView) again.findViewById(R.id.tv_schedule_time1)).getText()));
        assertEquals(mondaySunday, ((TextView) again.findViewById(R.id.tv_schedule_days1)).getText().toString().trim());
    }

    /** Taps a time of the schedule dialog and sets it on the picker that opens. */
    private static void pickTime(EventSettingActivity settings, int row, int hour, int minute) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and opens the older settings screen from the bird camera's settings entry on the home list. */
    private EventSettingActivity birdSettings() throws Exception {
        MainActivity main = logIn();
        call(RequestMaker.getInstance().getAddSingleDevice(context, "try_add_device", "phone", BIRD, "Bird", "pw", "5",
                SharedPrefHelper.getInstance(context).getUserId(), "secret1"));
        EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        // a bird camera waits to be woken: its play screen (BirdPlayActivity) starts it so
        waitFor(() -> CameraManager.getInstance().getCamera(BIRD) != null);
        CameraManager.getInstance().startCameraAsync(BIRD, "5");
        waitFor(() -> CameraManager.getInstance().getCamera(BIRD).isLoggedIn());
        EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = tapRow(main, "Bird", R.id.tv_live, EventSettingActivity.class)) != null);
        return open(EventSettingActivity.class, next[0]);
    }

    /** Waits for a settings row's value, taps a button of the row's page and waits for the value that the camera gives back. */
    private static void choose(EventSettingActivity settings, int row, int value, int button, String chosen) throws Exception {
        TextView text = settings.findViewById(value);
        String obtaining = settings.getString(R.string.obtain);
        waitFor(() -> text.length() > 0 && !obtaining.contentEquals(text.getText()));
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the page shows before a finger reaches its button
        settings.findViewById(button).performClick();
        waitFor(() -> chosen.contentEquals(text.getText()));
    }

    /**
     * J20: with the phone on Wi-Fi, the Wi-Fi row opens the Wi-Fi page, which lists the networks that
     * the phone sees; a network picked there with a password of 8 characters or more goes to the
     * camera, and the row shows it as the camera gives it back.
     */
    @Test
    public void wifiPageSendsAPickedNetworkToTheCamera() throws Exception {
        camera.addDevice(BIRD, "pw");   // no function bit hides the Wi-Fi row
        EventSettingActivity settings = birdSettings();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        List<ScanResult> networks = new ArrayList<>();
        for (String ssid : new String[] {"Home", "Garden"}) {
            ScanResult network = new ScanResult();
            network.SSID = ssid;
            networks.add(network);
        }
        shadowOf(context.getSystemService(WifiManager.class)).setScanResults(networks);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        settings.findViewById(R.id.ll_wifi_setting).performClick();
        waitFor(() -> settings.findViewById(R.id.list) != null && settings.findViewById(R.id.list).isShown()
                && findText(settings.findViewById(R.id.list), "Home") && findText(settings.findViewById(R.id.list), "Garden"));
        ListView list = settings.findViewById(R.id.list);
        list.performItemClick(null, 1, 1);   // Garden
        EditText password = settings.findViewById(R.id.content_name);
        assertTrue(password.isShown() && !list.isShown());
        password.setText("short");
        settings.findViewById(R.id.connect_wifi).performClick();
        assertEquals(context.getString(R.string.wifi_psw_biger_8), ShadowToast.getTextOfLatestToast());
        password.setText("password1");
        settings.findViewById(R.id.connect_wifi).performClick();
        TextView network = settings.findViewById(R.id.tv_device_wifi);
        waitFor(() -> "Garden".contentEquals(network.getText()));
    }

    /** A call of the web page's script through the page's bridge, as window.WebViewJavascriptBridge makes it. */
    private static void callPage(WebCloudActivity page, String name, String data, String callback) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.jj_web)).getJavascriptInterface("AndroidJsBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, name, data, callback);
    }

    private static boolean findText(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text, as a finger on it would. */
    private static boolean tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    /** The home list's row that shows the text, or null. */
    private static View rowOf(MainActivity main, String text, int id) {
        View row = find(main.getWindow().getDecorView(), text);
        RecyclerView list = main.findViewById(R.id.refreshRecyclerView);
        if (row == null && list != null) {
            list.scrollBy(0, list.getHeight() / 2); // a row below the screen: scroll to it, as a finger would
        }
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps a view of the named camera's row (a tap within 1.4 s of the last counts for none) and gives the screen that it started, or null. */
    private Intent tapRow(MainActivity main, String name, int id, Class<?> screen) {
        View row = rowOf(main, name, id);
        if (row != null) {
            row.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started(screen);
    }

    /** The next activity that the app started, skipping others, or null. */
    private Intent started(Class<?> activity) {
        for (Intent next; (next = shadowOf((Application) context).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The next page or file that the app opened (ACTION_VIEW), skipping other screens, or null. */
    private Intent startedView() {
        for (Intent next; (next = shadowOf((Application) context).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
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

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
