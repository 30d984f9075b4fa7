package com.prinero.auvilink.mirelia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * J24: the push connection that the main screen opens to the server replacement; an alarm becomes
 * a notification that opens the events tab at the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushJobsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp("127.0.0.1:32100");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void reset() {
        SignedIn.reset();
    }

    @Test
    public void anAlarmBecomesANotificationThatOpensTheEventsTab() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String userId = SignedIn.logIn(server);
        MainActivity main = SignedIn.main();
        SignedIn.waitFor(() -> server.online(userId));
        server.raiseEvent(SignedIn.DEVICE, 3, null, null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        SignedIn.waitFor(() -> shadowOf(notifications).size() > 0);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(EventListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SignedIn.DEVICE, open.getStringExtra("deviceId"));
        Robolectric.buildActivity(EventListActivity.class, open).setup();
        SignedIn.idle();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp2_devices)).getCurrentItem());
    }
}
