/*
 * Runs RequestMaker's requests through HttpRequestAsyncTask against a StandInServer started once
 * for the class. The tests cover registering and logging in, a wrong password, a session ended by
 * a second login, and a listener attached after the answer arrived. Most requests go through send,
 * which sets the listener before execute and then idles the main looper for about 2 seconds.
 * Before each test, setAreaUrl points the shared RequestMaker at this server. One test subscribes
 * this instance to the default EventBus to catch the TestEvent the request layer posts.
 */
package com.prinero.auvilink.mynetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The legacy request layer (RequestMaker, HttpRequestAsyncTask and the parsers) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RequestMakerTest {

    private static StandInServer server;
    private final Application app = ApplicationProvider.getApplicationContext();
    private final RequestMaker requests = RequestMaker.getInstance();
    private final List<TestEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startTheServer() throws Exception {
        // The address given here is the one later checked as the login's P2P server ip and port.
        server = StandInServer.startForApp("127.0.0.1:32100");
    }

    @AfterClass
    public static void stopTheServer() throws Exception {
        server.stop();
    }

    /** The request layer outlives an earlier test's app: point it at this test's server. */
    @Before
    public void pointAtTheServer() {
        RequestMaker.getInstance().setAreaUrl(ApplicationProvider.getApplicationContext());
    }

    /**
     * Receives events only while registered, which is only around the getUserInfo call.
     */
    @Subscribe
    public void onEvent(TestEvent event) {
        events.add(event);
    }

    @Test
    public void registerAndLogInGiveTheServersSession() throws Exception {
        // The register call reads its code back with server.verificationCode, so the code has to
        // be requested first.
        assertEquals(0, ((BaseResponse) send(requests.getEmailVerificationCode(app, "ann@example.org", 1))).errcode);
        assertEquals(0, ((BaseResponse) send(requests.getRegisterV2(app, "ann@example.org", "secret", "email",
                server.verificationCode("ann@example.org")))).errcode);

        LoginResponse login = (LoginResponse) send(requests.getLogin(app, "phone", "ann@example.org", "secret", "email"));
        assertEquals(0, login.errcode);
        assertFalse(login.loginBean.getUser_token().isEmpty());
        // The login carries the P2P server that startTheServer was given.
        assertEquals("127.0.0.1", login.loginBean.getP2pserver_ip());
        assertEquals(32100, login.loginBean.getP2pserver_port());

        // A wrong password gives error 110, with the text of the app's errorinfo_110 string.
        LoginResponse wrong = (LoginResponse) send(requests.getLogin(app, "phone", "ann@example.org", "guess", "email"));
        assertEquals(110, wrong.errcode);
        assertEquals(app.getString(R.string.errorinfo_110), wrong.errinfo);
    }

    @Test
    public void aLoginElsewhereEndsTheSessionWithTheKickToLogin() throws Exception {
        send(requests.getEmailVerificationCode(app, "bob@example.org", 1));
        send(requests.getRegisterV2(app, "bob@example.org", "secret", "email", server.verificationCode("bob@example.org")));
        LoginResponse first = (LoginResponse) send(requests.getLogin(app, "phone", "bob@example.org", "secret", "email"));
        // A second login for the same account, after which the first session is no longer the
        // current one.
        send(requests.getLogin(app, "phone", "bob@example.org", "secret", "email"));

        // The first login's token is stored as the current one, so the next request uses the
        // session that the second login replaced.
        SharedPrefHelper.getInstance(app).setLoginToken(first.loginBean.getUser_token());
        EventBus.getDefault().register(this);
        try {
            // No parsed answer reaches the listener, so send returns null; the layer posts a
            // TestEvent instead.
            assertNull(send(requests.getUserInfo(app, first.loginBean.getUser_id(), "secret")));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(events.isEmpty());
        assertEquals("com.auvilink.another.login", events.get(0).get_string());
    }

    /** Callers set the listener just after execute: an answer that came back before that still reaches it. */
    @Test
    public void aListenerSetAfterTheAnswerArrivedIsStillCalled() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(app);
        // Drains the main looper first, so isIdle below changes only when the task's answer is
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        task.execute(requests.getEmailVerificationCode(app, "cy@example.org", 1));
        // Waits up to 100 × 50 ms, that is 5 s. The looper is not idled here, so the answer is
        // still queued when the listener is set.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50); // until the answer is handed to the main thread
        }
        task.setOnCompleteListener((result, json) -> answer.set(result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((BaseResponse) answer.get()).errcode);
    }

    /** Sends a request and gives the parsed answer; null when the listener was never called. */
    private Object send(MyRequest request) throws Exception {
        // Listener first, then execute, so a quick answer cannot arrive before the listener is
        // set.
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(app);
        task.setOnCompleteListener((result, json) -> answer.set(result));
        task.execute(request);
        // Polls 40 times at 50 ms, about 2 s, idling the main looper each time so the result is
        // delivered. A request that never gets an answer gives null here instead of failing.
        for (int i = 0; i < 40 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
