/*
 * Tests that drive a local server through the same wire formats the app's clients use, and check
 * the fields the app reads from each answer. Most calls go through post, which builds a JSON form
 * with app_id, encrypts it with p2ptransdk into a zero-terminated buffer, posts it, then decrypts
 * and parses the reply. authed puts the session's user_id and user_token in front of the fields,
 * and account chains send_email, register and login, taking the verification code from the server.
 * Push tests attach the push library's WebSocket listeners, collect their callbacks into blocking
 * queues and poll those with timeouts. Each test starts its own server in start and stops it in
 * stop.
 */
package standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import net.talvelix.pushv3.bean.LongMsg;
import net.talvelix.pushv3.bean.PushShareReq;
import net.talvelix.pushv3.http.PushHttpManager;
import net.talvelix.pushv3.webs.LongMsgListener;
import net.talvelix.pushv3.webs.PushWebSocketListener;
import p2ptran.sdk.p2ptransdk;

/**
 * The jobs of the app's servers, through the wire format of the app's own clients: the legacy
 * client's encoded form posts (mynetwork/HttpRequestAsyncTask), the Retrofit envelope, the push
 * API and WebSocket through the app's own push client (net.talvelix.pushv3). The app's RequestMaker
 * and parsers are not in the build yet; the fields checked are those their parsers read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerJobsTest {

    /**
     * The device id used for every device call, passed as it stands.
     */
    private static final String DEVICE = "ABCD000000001234";
    /**
     * One client is shared by send and get.
     */
    private final OkHttpClient http = new OkHttpClient();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // The second argument is the p2p address that login later reports as p2pserver_ip and
        // p2pserver_port.
        server = StandInServer.start(0, "127.0.0.1:32100");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void registerLogInAndTheErrorsOfSessions() throws Exception {
        // task_type 1 is sent before registering, and 3 before a password reset or account
        // deletion; an errcode of 0 means success.
        assertEquals(0, post("/ipc/send_email", "user_name", "ann@example.org", "task_type", 1).getIntValue("errcode"));
        assertEquals(Api.WRONG_CODE, register("ann@example.org", "wrong").getIntValue("errcode"));
        // verificationCode reads the code the server issued for this address, so no mail is
        // involved.
        JSONObject registered = register("ann@example.org", server.verificationCode("ann@example.org"));
        assertEquals(0, registered.getIntValue("errcode"));
        // Once the address is registered, asking for a registration code gives ACCOUNT_EXISTS.
        assertEquals(Api.ACCOUNT_EXISTS,
                post("/ipc/send_email", "user_name", "ann@example.org", "task_type", 1).getIntValue("errcode"));

        assertEquals(Api.UNKNOWN_ACCOUNT, login("bob@example.org", "secret").getIntValue("errcode"));
        assertEquals(Api.WRONG_PASSWORD, login("ann@example.org", "guess").getIntValue("errcode"));
        JSONObject first = login("ann@example.org", "secret");
        assertEquals(registered.getString("user_id"), first.getString("user_id"));
        assertEquals("127.0.0.1", first.getString("p2pserver_ip"));
        assertEquals(32100, first.getIntValue("p2pserver_port"));
        // The push host in the login answer is the server's own push host.
        assertEquals(server.pushHost(), first.getString("pushserver_ip"));

        JSONObject second = login("ann@example.org", "secret");
        // The second login replaces the session, so the first token now gets LOGGED_IN_ELSEWHERE
        // while the second one works.
        assertEquals(Api.LOGGED_IN_ELSEWHERE, authed(first, "/ipc/user/info").getIntValue("errcode"));
        assertEquals("ann@example.org", authed(second, "/ipc/user/info").getString("email"));

        post("/ipc/send_email", "user_name", "ann@example.org", "task_type", 3);
        // The code is read after the task_type 3 request, and the new password takes effect at the
        // next login.
        post("/ipc/recover_user_pass", "user_name", "ann@example.org", "user_pass", "newer",
                "veri_code", server.verificationCode("ann@example.org"));
        JSONObject third = login("ann@example.org", "newer");
        assertEquals(0, third.getIntValue("errcode"));

        post("/ipc/send_email", "user_name", "ann@example.org", "task_type", 3);
        // Deleting the account ends the session, so the same token then gets SESSION_ENDED and
        // login reports an unknown account.
        authed(third, "/user/delete", "veri_code", server.verificationCode("ann@example.org"));
        assertEquals(Api.SESSION_ENDED, authed(third, "/ipc", "action", "device_list").getIntValue("errcode"));
        assertEquals(Api.UNKNOWN_ACCOUNT, login("ann@example.org", "newer").getIntValue("errcode"));
    }

    @Test
    public void deviceListEventListAndCloudRecordsOfAPaidPlan() throws Exception {
        JSONObject owner = account("owner@example.org");
        JSONObject friend = account("friend@example.org");
        authed(owner, "/ipc", "action", "try_add_device", "device_id", DEVICE, "device_name", "Door",
                "device_pass", "p1", "device_type", "7");
        // The share carries ref_name, so the friend sees the device as "Porch", marked shared,
        // with the owner's email in shared_by.
        authed(owner, "/ipc", "action", "share_device", "device_id", DEVICE,
                "shared_user_name", "friend@example.org", "shared_user_type", "email", "ref_name", "Porch");
        JSONObject shared = authed(friend, "/ipc", "action", "device_list").getJSONArray("device_list").getJSONObject(0);
        assertEquals("Porch", shared.getString("device_name"));
        assertTrue(shared.getBoolean("share"));
        assertEquals("owner@example.org", shared.getString("shared_by"));
        JSONObject mine = authed(owner, "/ipc", "action", "device_list").getJSONArray("device_list").getJSONObject(0);
        // store_status is 0 until a plan is paid for.
        assertEquals(0, mine.getIntValue("store_status"));

        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2};
        // raiseEvent takes the device, the event type, an image and a clip; event type 3 has an
        // image and no clip, so with_video is 0.
        server.raiseEvent(DEVICE, 3, jpeg, null);
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        // The event list is served from the push address in the device entry. post keeps full URLs
        // as they are and only prefixes paths with server.url().
        String events = "http://" + mine.getString("pushserver_ip") + "/ipc/event_list";
        // Today's UTC date with timezone 0 finds the event just raised, while a date in 2000
        // returns an empty list.
        JSONObject event = authed(friend, events, "device_id", DEVICE, "pageNo", 1, "pageSize", 15,
                "date", today, "timezone", 0).getJSONArray("event_list").getJSONObject(0);
        assertEquals(3, event.getIntValue("event_type"));
        assertEquals(0, event.getIntValue("with_video"));
        // Downloading file_path1 gives back exactly the image bytes that were raised.
        assertArrayEquals(jpeg, get(event.getString("file_path1")));
        assertEquals(0, authed(owner, events, "device_id", DEVICE, "date", "2000-01-01", "timezone", 0)
                .getJSONArray("event_list").size());

        String order = authed(owner, "/ipc/order/submit", "product_id", 1, "device_id", DEVICE).getString("order_id");
        authed(owner, "/ipc/order/pay", "order_id", order, "way", 1);
        // Paying alone leaves the order's status at 0; only markOrderPaid turns store_status to 1.
        assertEquals(0, authed(owner, "/ipc/order/list", "pageNo", 1).getJSONArray("order_list").getJSONObject(0).getIntValue("status"));
        server.markOrderPaid(order);
        mine = authed(owner, "/ipc", "action", "device_list").getJSONArray("device_list").getJSONObject(0);
        assertEquals(1, mine.getIntValue("store_status"));

        byte[] clip = {0, 0, 0, 0x18, 'f', 't', 'y', 'p'};
        server.raiseEvent(DEVICE, 4, null, clip);
        // Cloud storage calls go to the device entry's storage_ip.
        String storage = "http://" + mine.getString("storage_ip");
        assertEquals(today, authed(owner, storage + "/cloud/storage/calendar", "device_id", DEVICE, "timezone", 0)
                .getJSONArray("list").getString(0));
        // The Retrofit client (CloudVideoView) sends plain JSON and reads the envelope's data.
        JSONObject query = new JSONObject();
        // putAll copies user_id, user_token and the other login fields into the query, and the
        // start and end times span the whole day.
        query.putAll(owner);
        query.put("device_id", DEVICE);
        query.put("startTime", today + " 00:00:00");
        query.put("endTime", today + " 23:59:59");
        // send posts this JSON text without encrypting it, and the reply is a plain envelope whose
        // data holds file_list.
        JSONObject envelope = JSONObject.parseObject(new String(send(storage + "/cloud/storage/query",
                query.toJSONString()), StandardCharsets.UTF_8));
        JSONObject file = envelope.getJSONObject("data").getJSONArray("file_list").getJSONObject(0);
        assertEquals(4, file.getIntValue("event_type"));
        assertArrayEquals(clip, get(file.getString("path")));
        // Play looks the clip up by its create_time and returns the same path as playurl; the
        // friend can do this because the device is shared.
        JSONObject play = authed(friend, storage + "/cloud/storage/play", "device_id", DEVICE,
                "server_time", file.getString("create_time"));
        assertEquals(file.getString("path"), play.getString("playurl"));
    }

    @Test
    public void pushSocketGetsDeviceEventsSharesAndTheOtherLogin() throws Exception {
        JSONObject owner = account("owner@example.org");
        JSONObject friend = account("friend@example.org");
        authed(owner, "/ipc", "action", "try_add_device", "device_id", DEVICE, "device_name", "Door", "device_type", "7");
        String pushIp = owner.getString("pushserver_ip");
        BlockingQueue<String> ownerMessages = new LinkedBlockingQueue<>();
        // The owner connects through the push manager singleton. The timestamp from login is
        // multiplied by 1000 here, as in open.
        PushHttpManager.INSTANCE.init(owner.getString("user_id"), owner.getString("user_token"), 1, "", "en",
                owner.getLongValue("timestamp") * 1000, pushIp, collect(ownerMessages));
        BlockingQueue<String> friendMessages = open(friend, friend.getString("user_token"));
        // Waiting until the owner is online keeps the event from being raised before the owner's
        // socket is registered.
        waitOnline(owner.getString("user_id"));

        server.raiseEvent(DEVICE, 1, null, null);
        assertEquals("event " + DEVICE + " 1", ownerMessages.poll(5, TimeUnit.SECONDS));

        // The share goes through the push HTTP API, and the friend's socket receives it with push
        // type 101.
        PushHttpManager.INSTANCE.shareDevice(pushIp, new PushShareReq(friend.getString("user_id"), pushIp, DEVICE, "7", "Door"));
        assertEquals("share " + DEVICE + " 101", friendMessages.poll(5, TimeUnit.SECONDS));

        // A new login of the owner pushes "other login" to the open socket, and a socket opened
        // afterwards with the old token gets the same message.
        login("owner@example.org", "secret");
        assertEquals("other login", ownerMessages.poll(5, TimeUnit.SECONDS));
        BlockingQueue<String> stale = open(owner, owner.getString("user_token"));
        assertEquals("other login", stale.poll(5, TimeUnit.SECONDS));
    }

    // ---- the app's wire format ----

    private JSONObject account(String email) throws Exception {
        // Returns the login answer, which the tests then use as the session for authed.
        post("/ipc/send_email", "user_name", email, "task_type", 1);
        register(email, server.verificationCode(email));
        return login(email, "secret");
    }

    private JSONObject register(String email, String code) throws Exception {
        return post("/ipc/register_user", "user_name", email, "user_pass", "secret", "user_type", "email", "veri_code", code);
    }

    private JSONObject login(String email, String password) throws Exception {
        return post("/ipc", "action", "login", "user_name", email, "user_pass", password, "user_type", "email");
    }

    private JSONObject authed(JSONObject session, String path, Object... fields) throws Exception {
        // Four extra slots hold user_id and user_token with their values in front; for example,
        // the fields ("action", "device_list") become 6 entries.
        Object[] all = new Object[fields.length + 4];
        all[0] = "user_id";
        all[1] = session.getString("user_id");
        all[2] = "user_token";
        all[3] = session.getString("user_token");
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post(path, all);
    }

    /** As HttpRequestAsyncTask: Encrypt into a 10 KB buffer, post, Decrypt the answer. */
    private JSONObject post(String path, Object... fields) throws Exception {
        JSONObject body = new JSONObject();
        body.put("app_id", "app");
        // Fields alternate name then value, and each name is cast to String.
        for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
        // 10 * 1024 = 10,240 bytes. Encrypt fills the buffer, and zeroTerminated keeps only the
        // bytes before the first zero.
        byte[] buffer = new byte[10 * 1024];
        p2ptransdk.Encrypt(body.toString(), buffer);
        String answer = new String(send(path.startsWith("http") ? path : server.url() + path, zeroTerminated(buffer)),
                StandardCharsets.UTF_8);
        // The decode buffer is the answer's length, but at least 20 bytes; the parsed text ends at
        // the first zero byte.
        byte[] decoded = new byte[Math.max(20, answer.length())];
        p2ptransdk.Decrypt(answer, decoded);
        return JSONObject.parseObject(zeroTerminated(decoded));
    }

    private byte[] send(String url, String body) throws Exception {
        // Every post, encrypted or plain JSON, is sent with the form-encoded content type.
        try (Response response = http.newCall(new Request.Builder().url(url).post(RequestBody.create(body,
                MediaType.get("application/x-www-form-urlencoded;charset=utf-8"))).build()).execute()) {
            return response.body().bytes();
        }
    }

    private byte[] get(String url) throws Exception {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private static String zeroTerminated(byte[] bytes) {
        int end = 0;
        while (bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }


    /** The app's own WebSocket client of the push server, handing on what it makes of each message. */
    private BlockingQueue<String> open(JSONObject session, String token) {
        // Creating the listener is all this method does to connect; its callbacks reach the
        // returned queue through collect.
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        new PushWebSocketListener(session.getString("pushserver_ip"), session.getString("user_id"), token,
                session.getLongValue("timestamp") * 1000, collect(messages));
        return messages;
    }

    private static LongMsgListener collect(BlockingQueue<String> messages) {
        // Each callback becomes a short string, such as "event <device> <type>", in a blocking
        // queue the test can poll with a timeout.
        return new LongMsgListener() {
            @Override
            public void onEventMsg(String pushIp, LongMsg msg) {
                messages.add("event " + msg.getNotify().getDeviceId() + " " + msg.getNotify().getPush().getType());
            }

            @Override
            public void onShareMsg(String pushIp, LongMsg msg) {
                messages.add("share " + msg.getNotify().getDeviceId() + " " + msg.getNotify().getPush().getType());
            }

            @Override
            public void onOtherLoginMsg(String pushIp, int code, String msg) {
                messages.add("other login");
            }
        };
    }

    private void waitOnline(String userId) throws InterruptedException {
        // Checks up to 50 times, 100 ms apart, so it gives up after about 5 seconds and then
        // asserts.
        for (int i = 0; i < 50 && !server.online(userId); i++) {
            Thread.sleep(100);
        }
        assertTrue(server.online(userId));
    }
}
