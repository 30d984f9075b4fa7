/*
 * Checks two parts of answer parsing. LoginParser puts the app's own string in place of the
 * server's error text for codes that have one, and fills loginBean when errcode is 0.
 * NormalParser.checkLoginState turns session-ending codes into a TestEvent posted on the default
 * EventBus. Before each test the class registers itself on that bus and collects every event into
 * a list, so each assertion can count what a single call posted.
 */
package app.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy client's answer parsing: error texts by code, and the session check that kicks to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<TestEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TestEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is process-wide, so without unregistering, old test instances would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void knownCodesGetTheAppsTextAndUnknownCodesKeepTheServers() {
        LoginResponse wrongPassword = new LoginParser().parse(context,
                "{\"errcode\":110,\"errinfo\":\"server text\"}");
        assertEquals(110, wrongPassword.errcode);
        assertEquals(context.getString(R.string.errorinfo_110), wrongPassword.errinfo);

        // Code 999 has no app string, so the server's text passes through unchanged.
        LoginResponse unknown = new LoginParser().parse(context, "{\"errcode\":999,\"errinfo\":\"server text\"}");
        assertEquals("server text", unknown.errinfo);

        LoginResponse ok = new LoginParser().parse(context,
                "{\"errcode\":0,\"user_id\":\"u1\",\"user_token\":\"t1\",\"p2pserver_ip\":\"127.0.0.1\","
                        + "\"p2pserver_port\":32100}");
        assertEquals("t1", ok.loginBean.getUser_token());
        assertEquals(32100, ok.loginBean.getP2pserver_port());
    }

    @Test
    public void anEndedSessionPostsTheKickToLoginAndStopsTheAnswer() {
        NormalParser parser = new NormalParser();
        // The list is cleared for each code, so the count of 1 belongs to that code alone. A false
        // return tells the caller to stop handling the answer.
        for (int code : new int[]{1100, 106, 104}) {
            events.clear();
            assertFalse(parser.checkLoginState(context, "{\"errcode\":" + code + "}"));
            assertEquals(1, events.size());
            assertEquals("com.auvilink.another.login", events.get(0).get_string());
        }
        // After the loop the list holds only the event for 104, the last code, so its errorInfo is
        // the app's text for 104.
        assertEquals(context.getString(R.string.errorinfo_104), events.get(0).get_bundle().getString("errorInfo"));

        events.clear();
        // Code 110 is an error that does not end the session, and an answer without errcode counts
        // as a live session. Both return true and post nothing.
        assertTrue(parser.checkLoginState(context, "{\"errcode\":110}"));
        assertTrue(parser.checkLoginState(context, "{\"user_id\":\"u1\"}"));
        assertTrue(events.isEmpty());
    }
}
