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
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.UserLoginActivity;
import com.prinero.auvilink.mynetwork.RequestMaker;
import java.io.IOException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.talvelix.pushv3.bean.PushShareReq;
import net.talvelix.pushv3.http.PushHttpClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * J24: the push connection that the main screen opens to the server replacement; an alarm becomes
 * a notification that opens the events tab at the camera, another account's share a notice and a
 * notification, a login of the same account elsewhere the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushJobsTest {
    /**
     * Static so that one server serves every test in the class; it is set before any test runs and
     * stopped after all have run.
     */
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
        // Runs after each test, so that SignedIn's state does not carry into the next one.
        SignedIn.reset();
    }

    @Test
    public void anAlarmAndAShareBecomeNotificationsALoginElsewhereTheLoginScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String userId = SignedIn.logIn(server);
        MainActivity main = SignedIn.main();
        // The event raised next reaches the app only over its push connection, so the test first
        // waits until the server reports this user online.
        SignedIn.waitFor(() -> server.online(userId));
        server.raiseEvent(SignedIn.DEVICE, 3, null, null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications arrive asynchronously; waiting for the first one keeps index 0 below
        // pointing at the alarm's notification.
        SignedIn.waitFor(() -> shadowOf(notifications).size() > 0);
        // The notification's PendingIntent is unwrapped through the shadows to the Intent it would
        // start.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(EventListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SignedIn.DEVICE, open.getStringExtra("deviceId"));
        // Starting EventListActivity with that Intent and idling lets it act on the MainActivity
        // opened earlier, whose pager must end on page 1.
        Robolectric.buildActivity(EventListActivity.class, open).setup();
        SignedIn.idle();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp2_devices)).getCurrentItem());

        // Another account's phone shares its camera with this account and tells its push server, as
        // its share screen does (this app's request layers carry this account's session).
        String lender = "lender@example.org";
        // The lender account is created as its app would create it: a code request, then
        // registration with the code the server recorded for that address.
        post("/ipc/send_email", "user_name", lender, "task_type", 1);
        post("/ipc/register_user", "user_name", lender, "user_pass", "secret", "user_type", "email",
                "veri_code", server.verificationCode(lender));
        JSONObject other = post("/ipc", "action", "login", "user_name", lender, "user_pass", "secret", "user_type", "email");
        // The id and token identify the lender in every later request and in its push client.
        String otherId = other.getString("user_id");
        String token = other.getString("user_token");
        post("/ipc", "action", "add_device", "user_id", otherId, "user_token", token, "device_id", "LEND0003000C",
                "device_name", "Porch", "device_type", "0");
        // The share answer supplies the push server address that the lender's push client must
        // use.
        String pushIp = post("/ipc", "action", "share_device", "user_id", otherId, "user_token", token, "device_id",
                "LEND0003000C", "shared_user_name", SignedIn.USER, "shared_user_type", "email").getString("pushserver_ip");
        PushHttpClient otherPush = new PushHttpClient(pushIp, otherId, token, 0, "", "en", 1L);
        // Cleared so that the toast check below sees only toasts shown after the share.
        ShadowToast.reset();
        // runBlocking waits until the suspending shareDevice call finishes; done is the
        // continuation it resumes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> otherPush.shareDevice(
                new PushShareReq(userId, pushIp, "LEND0003000C", "0", "Porch"), done));
        // Index 1 is the share's notification only because the alarm's notification was posted
        // first.
        SignedIn.waitFor(() -> shadowOf(notifications).size() > 1);
        Intent shared = shadowOf(shadowOf(notifications).getAllNotifications().get(1).contentIntent).getSavedIntent();
        assertEquals("LEND0003000C", shared.getStringExtra("deviceId"));
        assertEquals(101, shared.getIntExtra("msgType", 0));
        SignedIn.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.get_share)));

        // The same account logs in elsewhere: the push server ends this session.
        SignedIn.call(RequestMaker.getInstance().getLogin(app, "phone", SignedIn.USER, "secret", "email"));
        // filterEquals compares action, data, type, component and categories but not extras, so
        // any extras on the started login screen do not matter.
        SignedIn.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && new Intent(app, UserLoginActivity.class).filterEquals(next);
        });
    }

    /** One request of another phone's app to the server replacement (plain JSON, as its Retrofit calls send). */
    private static JSONObject post(String path, Object... fields) throws IOException {
        JSONObject body = new JSONObject();
        // Arguments come in name and value pairs, so an odd count throws on the last name, and a
        // name that is not a String fails the cast.
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(body.toJSONString(), MediaType.get("application/json"))).build();
        // try-with-resources closes the response after the body is read. Only the data member is
        // returned, which is null if the answer has none.
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            return JSONObject.parseObject(answer.body().string()).getJSONObject("data");
        }
    }
}
