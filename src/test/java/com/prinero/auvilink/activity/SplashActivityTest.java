/*
 * Checks which screen SplashActivity opens, depending on the login fields stored through
 * SharedPrefHelper. Each test writes the fields it needs. nextScreen then builds a new splash and
 * advances the looper for up to 3 s, returning the class of the first activity it starts. The last
 * test instead checks the case where the splash is not the task root.
 */
package com.prinero.auvilink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.UserLoginActivity;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Where the start screen sends the user (routeByLoginState). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPrefHelper prefs = SharedPrefHelper.getInstance(app);

    @Test
    public void aFirstTimeUserGoesToTheLoginScreen() throws Exception {
        // Relies on nothing being stored, which sends the user to login.
        assertEquals(UserLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void aStoredLoginWithItsServerRegionGoesToTheMainScreen() throws Exception {
        prefs.setAcceptUse(44);
        // A stored login of type 0 without a district still goes to the login screen.
        storeLogin(0);
        // without the server region the login screen comes first
        assertEquals(UserLoginActivity.class.getName(), nextScreen());

        prefs.setDistrict("US");
        // Adding only the district makes the same stored login reach the main screen.
        assertEquals(MainActivity.class.getName(), nextScreen());
        // a QQ or WeChat login the same
        prefs.setLoginType(1);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void anEndedLoginGoesBackToTheLoginScreen() throws Exception {
        prefs.setAcceptUse(44);
        prefs.setDistrict("US");
        storeLogin(0);
        // Every other field stays stored, so the login flag alone sends the user back to login.
        prefs.setLogin(false);
        assertEquals(UserLoginActivity.class.getName(), nextScreen());
    }

    /** The launcher icon tapped while the app's task holds other screens: the extra start screen only closes. */
    @Test
    public void aLauncherStartOverRunningScreensOpensNothing() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Set before setup so the splash already sees a non-root task when it is created.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        // The same 3 s window that nextScreen allows for a screen to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Nothing is started at all, and the splash finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    private void storeLogin(int loginType) {
        prefs.setUserId("10000001");
        prefs.setLoginToken("token");
        prefs.setLoginType(loginType);
        prefs.setLogin(true);
        prefs.setOnceLogin(true);
    }

    /** Starts the launcher screen and gives the screen that it opens within 3 s. */
    private String nextScreen() throws Exception {
        // A new splash per call, so each call within one test sees the prefs as they are at that
        // moment.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Thirty rounds of 100 ms make up the 3 s window. The sleep gives any background work real
        // time as well.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The call removes the intent from the queue, so each nextScreen call consumes the
            // screen it reports.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(100);
        }
        // null means nothing was started within the window, and the caller's assertEquals then
        // fails.
        return null;
    }
}
