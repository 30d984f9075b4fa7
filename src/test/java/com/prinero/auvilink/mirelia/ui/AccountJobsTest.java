package com.prinero.auvilink.mirelia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.AgreementActivity;
import com.prinero.auvilink.activity.ModifyPasswordActivity;
import com.prinero.auvilink.activity.ModifyUserInfoActivity;
import com.prinero.auvilink.activity.RecoverPasswordActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.ui.account.cancel.CancelAccountActivity;
import com.prinero.customviews.dialog.CenterAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mirelia.ui.add.AddScanActivity;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import androidx.recyclerview.widget.RecyclerView;
import com.prinero.auvilink.activity.RegisterEmailActivity;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * Account jobs against the server replacement: register by email with the code the server hands
 * out (J4), then log in with account and password, and the errors for an empty field and a wrong
 * password (J2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    private static final String EMAIL = "owner@example.com";
    private static final String PASSWORD = "camera2024";
    private static StandInServer server;

    /** Before the application starts, so that it reads the server's address. */
    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.startForApp("127.0.0.1:32100");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** The request layer outlives an earlier test's app: point it at this test's server. */
    @Before
    public void pointAtTheServer() {
        RequestMaker.getInstance().setAreaUrl(ApplicationProvider.getApplicationContext());
    }

    /** The prefs helper outlives the test's application: the next app starts without consent. */
    @After
    public void withdrawConsent() {
        SharedPrefHelper.getInstance(ApplicationProvider.getApplicationContext()).setAcceptUse(0);
    }

    @Test
    public void registerByEmailThenLogIn() {
        register(EMAIL);
        Activity login = loginScreen();
        type(login, R.id.et_login_account, "");
        clickLogin(login);
        assertEquals(login.getString(R.string.warn_empty_username), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_account, EMAIL);
        type(login, R.id.et_login_password, "wrong-password1");
        clickLogin(login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .getNextStartedActivity() == null);

        type(login, R.id.et_login_password, PASSWORD);
        clickLogin(login);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** J2: an email that begins with "jj", as user ids do, logs in as an email. */
    @Test
    public void logInWithAnEmailThatBeginsWithJj() {
        register("jjones@example.com");
        Activity login = loginScreen();
        type(login, R.id.et_login_account, "jjones@example.com");
        type(login, R.id.et_login_password, PASSWORD);
        clickLogin(login);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** J5: "forgot password" on the login screen, the emailed code, a new password, then a login with it. */
    @Test
    public void recoverPasswordByEmail() {
        String email = "forgetful@example.com";
        register(email);
        Activity login = loginScreen();
        login.findViewById(R.id.forgetPassword).performClick();
        Intent recoverIntent = nextScreen();
        assertEquals(RecoverPasswordActivity.class.getName(), recoverIntent.getComponent().getClassName());
        Activity recover = Robolectric.buildActivity(RecoverPasswordActivity.class, recoverIntent).setup().get();
        type(recover, R.id.ed_user_account, email);
        recover.findViewById(R.id.btn_get_verification_code).performClick();
        waitFor(() -> server.verificationCode(email) != null);
        type(recover, R.id.ed_verification_code, server.verificationCode(email));
        type(recover, R.id.ed_new_password, "renewed2025");
        type(recover, R.id.ed_check_password, "renewed2025");
        recover.findViewById(R.id.btn_confirm).performClick();
        waitFor(recover::isFinishing);

        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_password, "renewed2025");
        clickLogin(login);
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** J6: the Mine tab's account card opens the account screen; change the password there. */
    @Test
    public void changePasswordFromAccountScreen() {
        register("mover@example.com");
        Activity account = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        TextView name = account.findViewById(R.id.tv_account_name);
        waitFor(() -> "mover@example.com".equals(name.getText().toString())); // the account that logged in
        account.findViewById(R.id.rl_modify_user_pwd).performClick();
        Intent modifyIntent = nextScreen();
        assertEquals(ModifyPasswordActivity.class.getName(), modifyIntent.getComponent().getClassName());
        Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, modifyIntent).setup().get();
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_set_user_password, "changed2026");
        type(modify, R.id.et_set_user_password_again, "changed2026");
        ShadowToast.reset();
        modify.findViewById(R.id.tv_modify_password_save).performClick();
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.sark_modify_success), ShadowToast.getTextOfLatestToast());
    }

    /** J6: the confirm field edited while the change is on its way: the phone keeps the password that was sent. */
    @Test
    public void changedPasswordIsKeptAsSentWhenTheFieldChangesMeanwhile() {
        register("editor@example.com");
        Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_set_user_password, "changed2026");
        type(modify, R.id.et_set_user_password_again, "changed2026");
        modify.findViewById(R.id.tv_modify_password_save).performClick();
        type(modify, R.id.et_set_user_password_again, "changed2027");
        waitFor(modify::isFinishing);
        assertEquals("changed2026", SharedPrefHelper.getInstance(modify).getPassword());
    }

    /** J6: Mine, the account card, delete the account with the emailed code: the server forgets it, the login screen shows. */
    @Test
    public void deleteTheAccountFromTheMinePage() throws Exception {
        String email = "leaver@example.com";
        register(email);
        Activity login = loginScreen();
        AppConst.getInstance().initSdks(); // as the consent dialog does
        type(login, R.id.et_login_account, email);
        type(login, R.id.et_login_password, PASSWORD);
        clickLogin(login);
        Activity main = Robolectric.buildActivity(MainActivity.class, nextScreen()).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        waitFor(() -> main.findViewById(R.id.top_label) != null);
        main.findViewById(R.id.top_label).performClick();
        Activity account = Robolectric.buildActivity(ModifyUserInfoActivity.class, nextScreen()).setup().get();
        TextView name = account.findViewById(R.id.tv_account_name);
        waitFor(() -> email.equals(name.getText().toString()));
        account.findViewById(R.id.ll_account_cancel_step1).performClick();
        Intent cancelIntent = nextScreen();
        assertEquals(CancelAccountActivity.class.getName(), cancelIntent.getComponent().getClassName());
        AppCompatActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class, cancelIntent).setup().get();
        cancel.findViewById(R.id.value_text_1).performClick(); // delete the account
        cancel.findViewById(R.id.value_text_3).performClick(); // send the code
        waitFor(() -> server.verificationCode(email) != null);
        type(cancel, R.id.input, server.verificationCode(email));
        cancel.findViewById(R.id.value_text_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Method confirm = CenterAlertDialog.class.getDeclaredMethod("invokeConfirm");
        confirm.setAccessible(true);
        confirm.invoke(cancel.getSupportFragmentManager().findFragmentByTag("alertDialog"));
        Intent loginIntent = nextScreen();
        assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        Activity again = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
        type(again, R.id.et_login_account, email);
        type(again, R.id.et_login_password, PASSWORD);
        clickLogin(again);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity());
    }

    /** J21: a camera's share button opens the share screen; two friends are listed there, and a row's delete unshares one. */
    @Test
    public void shareACameraWithTwoAccountsAndUnshareOne() {
        register("friend@example.com");
        register("jjcousin@example.com");
        register("sharer@example.com");
        Context context = ApplicationProvider.getApplicationContext();
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        Object[] added = new Object[1];
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.setOnCompleteListener((result, error) -> added[0] = result != null ? result : error);
        task.execute(RequestMaker.getInstance().getAddSingleDevice(context, "try_add_device", "phone", "SHAR0001000B",
                "Garden", "pw", "0", prefs.getUserId(), PASSWORD));
        waitFor(() -> added[0] != null);
        // the extras of the home list's share button (MainJobsTest.cameraRowOpensLiveViewAndSettings)
        Intent intent = new Intent(context, ShareActivity.class).putExtra("deviceUid", "SHAR0001000B")
                .putExtra("deviceName", "Garden").putExtra("deviceType", "0").putExtra("pushIp", "");
        Activity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        RecyclerView shared = share.findViewById(R.id.recyclerView);
        String[] friends = {"friend@example.com", "jjcousin@example.com"};
        for (int i = 0; i < friends.length; i++) {
            type(share, R.id.editText, friends[i]);
            type(share, R.id.editText_2, "Neighbour");
            clickAfterDebounce(share, R.id.button_2);
            int rows = i + 1;
            waitFor(() -> shared.getChildCount() == rows); // rows laid out on the screen
        }
        shared.getChildAt(0).findViewById(R.id.imageView).performClick(); // the first row's delete
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shared.getChildCount() == 1);
        // the server's list, as the screen opened again shows it
        RecyclerView again = Robolectric.buildActivity(ShareActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> again.getChildCount() == 1);
        assertEquals("jjcousin@example.com", ((TextView) again.getChildAt(0).findViewById(R.id.statusText)).getText().toString());
    }

    /** J3: neither WeChat nor QQ is on this phone: each button says so, and the login screen stays. */
    @Test
    public void weChatAndQqLetNobodyIn() {
        Activity login = loginScreen();
        clickAfterDebounce(login, R.id.wechat);
        assertEquals(login.getString(R.string.toast_none_wechat), ShadowToast.getTextOfLatestToast());
        clickAfterDebounce(login, R.id.qq);
        assertEquals(login.getString(R.string.toast_none_qq), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** J2: the SDK information page that the consent dialog links to closes by its title bar's back. */
    @Test
    public void agreementPageClosesByItsBack() {
        Activity page = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("IS_OTHER_SDK", true)).setup().get();
        page.findViewById(R.id.ib_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** J7: the add-device scanner reads the push console's login code (from a picked picture) and confirms the login. */
    @Test
    public void confirmAConsoleLoginByScanningItsCode() throws Exception {
        register("console@example.com", "camera+2024"); // a query carries its "+" only encoded
        Context context = ApplicationProvider.getApplicationContext();
        // zxing's reader misses about one code in a hundred: the console shows another, as a user would ask for
        String code;
        BitMatrix matrix;
        do {
            code = server.pushManagerLoginCode();
            matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        } while (!readable(matrix));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = new File(context.getCacheDir(), "console.png");
        ImageIO.write(image, "png", picture);
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions("android.permission.CAMERA");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the scanner's beep
        Activity scanner = Robolectric.buildActivity(AddScanActivity.class).setup().get();
        scanner.findViewById(R.id.statusText2).performClick(); // the photo album
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent confirmIntent = nextScreen();
        assertEquals(PushMLoginActivity.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(PushMLoginActivity.class, confirmIntent).setup().get();
        View button = confirm.findViewById(R.id.m_login);
        waitFor(() -> button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        String userId = SharedPrefHelper.getInstance(context).getUserId();
        String shown = code;
        waitFor(() -> userId.equals(server.pushManagerUser(shown)));
    }

    private static boolean readable(BitMatrix matrix) {
        byte[] pixels = new byte[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (matrix.get(i % 300, i / 300) ? 0 : 255);
        }
        try {
            new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(pixels, 300, 300, 0, 0, 300, 300, false))));
            return true;
        } catch (ReaderException e) {
            return false;
        }
    }

    /** J4 as the register screen does it: the server's emailed code, password twice, agreement; then the home screen. */
    private static void register(String email) {
        register(email, PASSWORD);
    }

    private static void register(String email, String password) {
        // a device has an Android id; the ad and analytics start reads it after a login
        Settings.Secure.putString(ApplicationProvider.<Context>getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c0d5e6b7a81");
        Activity register = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        type(register, R.id.et_email, email);
        register.findViewById(R.id.iv_get_code).performClick();
        waitFor(() -> server.verificationCode(email) != null);
        type(register, R.id.et_verify_code, server.verificationCode(email));
        type(register, R.id.et_password, password);
        type(register, R.id.et_confirm, password);
        ((CheckBox) register.findViewById(R.id.cb_check)).setChecked(true);
        register.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The login screen as a user who accepted the privacy terms sees it. */
    private static Activity loginScreen() {
        SharedPrefHelper.getInstance(ApplicationProvider.getApplicationContext()).setAcceptUse(1);
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.remember_check)).setChecked(true);
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void clickLogin(Activity login) {
        clickAfterDebounce(login, R.id.buttonLogin);
    }

    private static void clickAfterDebounce(Activity login, int button) {
        ShadowToast.reset();
        // the login screen ignores a second click within a second of the clock
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        login.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .getNextStartedActivity()) != null && next[0].getComponent() != null); // not a system chooser
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(condition);
    }
}
