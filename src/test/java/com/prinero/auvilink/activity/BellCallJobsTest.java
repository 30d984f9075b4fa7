package com.prinero.auvilink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.SignedIn;
import android.app.Activity;
import app.codec.LoginSessionHelper;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * J14: a ring of the doorbell opens the call screen (a second ring meanwhile is only a toast);
 * answer goes to live view, reject ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BellCallJobsTest {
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
    public void aRingOpensTheCallScreenAnswerGoesToLiveViewRejectEndsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String userId = SignedIn.logIn(server);
        SignedIn.main();
        // Waits until the server sees the user online so that the raised event can reach the app.
        SignedIn.waitFor(() -> server.online(userId));
        // Empties the queue so that only activities started by the ring are examined.
        shadowOf(app).clearNextStartedActivities();
        server.raiseEvent(SignedIn.DEVICE, 1, null, null);
        Intent[] ring = new Intent[1];
        // The array lets the lambda keep the intent it found. Each retry takes the next started
        // intent and discards any that is not BellCallActivity.
        SignedIn.waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null
                && ring[0].getComponent() != null && ring[0].getComponent().getClassName().equals(BellCallActivity.class.getName()));

        Activity call = Robolectric.buildActivity(BellCallActivity.class, ring[0]).setup().get();
        // A second ring while the call screen is up is only a toast.
        ShadowToast.reset();
        server.raiseEvent(SignedIn.DEVICE, 1, null, null);
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Drains every intent started since the second ring. None of them may be another call
        // screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(BellCallActivity.class.getName(), next.getComponent().getClassName());
        }
        call.findViewById(R.id.ibtnOk).performClick();
        // Answering starts IPCameraActivity at once, without idling, for the same device.
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(IPCameraActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(SignedIn.DEVICE, live.getStringExtra("deviceId"));

        // A new call screen from the same ring intent checks that reject closes it.
        call = Robolectric.buildActivity(BellCallActivity.class, ring[0]).setup().get();
        call.findViewById(R.id.ibtnCancel).performClick();
        assertTrue(call.isFinishing());
    }

    /** Three bird visits dismissed: the fourth goes straight to the bird's live view, without ringing. */
    @Test
    public void aBirdVisitAfterThreeDismissedOnesGoesStraightToTheBird() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SignedIn.logIn(server);
        Intent visit = new Intent().putExtra("deviceId", SignedIn.DEVICE).putExtra("deviceType", "5")
                .putExtra("msgType", 11).putExtra("appPush", true);
        // The same visit intent is used three times, each dismissed with the cancel button.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(BellCallActivity.class, visit).setup().get().findViewById(R.id.ibtnCancel).performClick();
        }
        shadowOf(app).clearNextStartedActivities();
        Activity call = Robolectric.buildActivity(BellCallActivity.class, visit).setup().get();
        // The fourth screen finishes during setup and starts BirdPlayActivity instead.
        assertTrue(call.isFinishing());
        assertEquals(BirdPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A video call's screen turned with the phone: the system makes it again, with its call fragment. */
    @Test
    public void aVideoCallScreenComesBackAfterARotation() throws Exception {
        SignedIn.logIn(server);
        Intent videoCall = new Intent().putExtra("deviceId", SignedIn.DEVICE).putExtra("msgType", 13).putExtra("appPush", true);
        ActivityController<BellCallActivity> call = Robolectric.buildActivity(BellCallActivity.class, videoCall).setup();
        // recreate destroys and rebuilds the activity as a configuration change does. If it is not
        // finishing, it came back without closing itself.
        call.recreate();
        assertFalse(call.get().isFinishing());
    }

    /** A ring after the session ended: the call screen closes at once. */
    @Test
    public void aRingAfterTheSessionEndedClosesTheCallScreen() {
        // No login happens in this test, and the stored session is cleared before the screen is
        // built, so it closes during setup.
        LoginSessionHelper.clearSession(ApplicationProvider.getApplicationContext());
        Intent ring = new Intent().putExtra("deviceId", SignedIn.DEVICE).putExtra("msgType", 1).putExtra("appPush", true);
        Activity call = Robolectric.buildActivity(BellCallActivity.class, ring).setup().get();
        assertTrue(call.isFinishing());
    }
}
