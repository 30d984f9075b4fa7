package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import p2ptran.sdk.p2ptransdk;

/**
 * Stand-in for the app's servers (the maker's account and device API, the device event host, the
 * cloud storage host, the push server v3, the legacy UDP push, the help pages and the log upload),
 * listening on 127.0.0.1 only, with its state in memory. Every address it hands out is its own:
 *
 * - the API, event and cloud storage hosts: http://127.0.0.1:PORT (the app's mirelia.server.url);
 * - the push server: "127.0.0.1:PORT/push". The app builds http://{push}/ipc/... for events,
 *   http://{push}:25565/app/v1/ for the push API and ws://{push}:25566/long/v1/open for its
 *   WebSocket, so all three reach this one port, under /push, /push:25565 and /push:25566;
 * - the P2P server of every device: the camera stand-in (setting mirelia.camera.address).
 *
 * Bodies of the app's legacy client come encoded with p2ptransdk.Encrypt and are answered the same
 * way; plain JSON requests (the Retrofit clients) get plain JSON in the envelope
 * {errcode, errinfo, data}.
 */
public final class StandInServer {

    private static final String HOST = "127.0.0.1";

    private final Api api = new Api(this);
    private final Http http;
    private final Push push;
    private final Map<String, String[]> consoleLogins = new HashMap<>(); // session -> {user named, user confirmed}
    private final String cameraHost;
    private final int cameraPort;

    private StandInServer(int port, int udpPort, String cameraAddress) throws IOException {
        int colon = cameraAddress.lastIndexOf(':');
        cameraHost = cameraAddress.substring(0, colon);
        cameraPort = Integer.parseInt(cameraAddress.substring(colon + 1));
        http = new Http(HOST, port, this::handle);
        push = new Push(this, udpPort);
    }

    /**
     * Starts a server; port 0 takes a free port, and the UDP push takes 9966 when free.
     * cameraAddress is "host:port" of the camera stand-in's P2P server.
     */
    public static StandInServer start(int port, String cameraAddress) throws IOException {
        return new StandInServer(port, 9966, cameraAddress);
    }

    /** Starts a server on a free port and points the app at it (system property mirelia.server.url). */
    public static StandInServer startForApp(String cameraAddress) throws IOException {
        StandInServer server = start(0, cameraAddress);
        System.setProperty("mirelia.server.url", server.url());
        return server;
    }

    public void stop() throws IOException {
        http.close();
        push.close();
    }

    /** The base URL that the app's mirelia.server.url takes. */
    public String url() {
        return "http://" + HOST + ":" + port();
    }

    int port() {
        return http.port();
    }

    int udpPort() {
        return push.udpPort();
    }

    String pushHost() {
        return HOST + ":" + port() + "/push";
    }

    String storageHost() {
        return HOST + ":" + port();
    }

    String helpUrl() {
        return url() + "/mirelia/help/index.html#/";
    }

    String fileUrl(String id) {
        return url() + "/files/" + id;
    }

    String cameraHost() {
        return cameraHost;
    }

    int cameraPort() {
        return cameraPort;
    }

    Api api() {
        return api;
    }

    Push push() {
        return push;
    }

    // ---- calls for tests and runs (also served as /standin/... with query parameters) ----

    /** The last verification code sent to an account name (email or phone), or null. */
    public String verificationCode(String userName) {
        synchronized (api) {
            return api.codes.get(userName);
        }
    }

    /** A device reports that Wi-Fi pairing with this check code put it on line. */
    public void pairDevice(String checkCode, String deviceId, String deviceType, String password) {
        synchronized (api) {
            Api.Device d = api.devices.computeIfAbsent(deviceId, k -> new Api.Device());
            d.id = deviceId;
            d.type = deviceType;
            d.pass = password;
            api.pairings.put(checkCode, new String[]{deviceId, deviceType, password});
        }
    }

    /** A device raises an event (alarm type, 1 doorbell, 13 video call ...); returns its message id. */
    public String raiseEvent(String deviceId, int type, byte[] jpeg, byte[] clip) {
        return raiseEvent(deviceId, type, jpeg, clip, System.currentTimeMillis());
    }

    /** As raiseEvent, at the given time (milliseconds since the epoch) rather than now. */
    public String raiseEvent(String deviceId, int type, byte[] jpeg, byte[] clip, long time) {
        Api.Device d;
        Api.Event e;
        synchronized (api) {
            d = api.devices.get(deviceId);
            if (d == null || d.ownerId == null) throw new IllegalArgumentException("no owned device " + deviceId);
            e = api.addEvent(d, type, time, jpeg, clip);
        }
        push.event(d, e);
        return e.msgId;
    }

    /** A device uploads a recording to cloud storage; kept while the device has a plan. */
    public void uploadRecording(String deviceId, long start, long end, byte[] clip) {
        synchronized (api) {
            Api.Device d = api.devices.get(deviceId);
            Api.Plan plan = d == null ? null : api.activePlan(d, start);
            if (plan == null) throw new IllegalArgumentException("no cloud plan for " + deviceId);
            api.addRecord(d, 0, start, end, clip, plan);
        }
    }

    /** Marks an order paid (only a test's or run's own call does); the device gets its plan. */
    public void markOrderPaid(String orderId) {
        synchronized (api) {
            Api.Order o = api.orders.get(orderId);
            if (o == null || o.status == 1) throw new IllegalArgumentException("no unpaid order " + orderId);
            o.status = 1;
            api.addPlan(api.devices.get(o.deviceId), Api.product(o.productId), Math.max(1, o.way));
        }
    }

    /** Publishes a newer app build: check_update names its version and notes, and its APK is served. */
    public void publishRelease(String version, String notes, byte[] apk) {
        synchronized (api) {
            api.release = new String[]{version, notes, api.addFile("application/vnd.android.package-archive", apk)};
        }
    }

    /** A device's 4G SIM card and its data plan. */
    public void addSimCard(String deviceId, String iccid, String imei, long totalMb, long usedMb) {
        synchronized (api) {
            Api.Device d = api.devices.computeIfAbsent(deviceId, k -> new Api.Device());
            d.id = deviceId;
            d.iccid = iccid;
            d.imei = imei;
            d.simTotalMb = totalMb;
            d.simUsedMb = usedMb;
        }
    }

    /**
     * The push console's login QR: opens a console session and returns the text its QR shows,
     * "push-manager-login URL". The app confirms it with the account's user id, then its password.
     */
    public String pushManagerLoginCode() {
        String id = Long.toHexString(System.nanoTime());
        synchronized (api) {
            consoleLogins.put(id, new String[2]);
        }
        return "push-manager-login " + url() + "/push-manager/login/" + id;
    }

    /** The user id a console session was confirmed for, or null while it is not. */
    public String pushManagerUser(String code) {
        String id = code.substring(code.lastIndexOf('/') + 1);
        synchronized (api) {
            String[] login = consoleLogins.get(id);
            return login == null ? null : login[1];
        }
    }

    /** A console session's two steps: ?user_id= names the account, ?password= confirms it. */
    private Http.Response consoleLogin(String id, Map<String, String> query) {
        int code = 404;
        synchronized (api) {
            String[] login = consoleLogins.get(id);
            Api.Account a = login == null ? null : api.accounts.get(query.containsKey("user_id") ? query.get("user_id") : login[0]);
            if (a != null && query.containsKey("user_id")) {
                login[0] = a.id;
                code = 200;
            } else if (a != null && a.password.equals(query.get("password"))) {
                login[1] = a.id;
                code = 200;
            } else if (a != null) {
                code = 401;
            }
        }
        return Http.Response.text(200, "application/json", "{\"code\":" + code + "}");
    }

    /** True while a WebSocket of this user is open. */
    public boolean online(String userId) {
        return push.onlineUsers().contains(userId);
    }

    // ---- requests ----

    private Http.Response handle(Http.Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/push:25566/")) {
            return Http.WebSocket.isUpgrade(request) ? push.openSocket(request)
                    : Http.Response.text(400, "text/plain", "websocket only");
        }
        if (path.startsWith("/push:25565/app/v1/")) return push.handleApi(request, path.substring(19));
        if (path.startsWith("/push/")) path = path.substring(5);
        if (path.startsWith("/files/")) {
            Api.File file;
            synchronized (api) {
                file = api.files.get(path.substring(7));
            }
            return file == null ? Http.Response.text(404, "text/plain", "no such file")
                    : new Http.Response(200, file.type(), file.bytes());
        }
        if (path.startsWith("/mirelia/help/")) return helpPage();
        if (path.equals("/logan-web/logan/upload.json")) {
            System.out.println("[standin.server] log upload " + request.header("fileDate") + ": " + request.body.length + " bytes");
            return Http.Response.text(200, "application/json", "{\"code\":200,\"msg\":\"ok\"}");
        }
        if (path.startsWith("/standin/")) return control(path.substring(9), request.query);
        if (path.startsWith("/push-manager/login/")) return consoleLogin(path.substring(20), request.query);
        if (path.equals("/ipc/upload/presetpoint")) return presetPicture(request);

        String body = new String(request.body, StandardCharsets.UTF_8).trim();
        boolean plain = body.startsWith("{");
        JSONObject q = body.isEmpty() ? new JSONObject()
                : JSONObject.parseObject(plain ? body : decode(body));
        JSONObject answer = api.answer(path, q);
        if (!plain) return Http.Response.text(200, "text/plain", encode(answer.toJSONString()));
        JSONObject envelope = new JSONObject(true);
        envelope.put("errcode", answer.get("errcode"));
        envelope.put("errinfo", answer.get("errinfo"));
        if (answer.getIntValue("errcode") == Api.OK) envelope.put("data", answer);
        return Http.Response.text(200, "application/json", envelope.toJSONString());
    }

    /**
     * A preset's picture, a multipart form (user_id, user_token, device_id, file): kept as a file of
     * the device's; the plain JSON answer gives its path, which the camera keeps with the preset.
     */
    private Http.Response presetPicture(Http.Request request) {
        String type = request.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        JSONObject form = new JSONObject();
        for (String part : new String(request.body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int name = part.indexOf("name=\""), head = part.indexOf("\r\n\r\n");
            if (name < 0 || head < 0 || !part.endsWith("\r\n")) continue;
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
        }
        JSONObject answer;
        synchronized (api) {
            try {
                api.visible(api.session(form), form.getString("device_id"));
                answer = Api.ok();
                answer.put("path", api.addFile("image/jpeg", form.getString("file").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Api.Failure f) {
                answer = Api.error(f.code);
            }
        }
        return Http.Response.text(200, "application/json", answer.toJSONString());
    }

    /** The calls above over HTTP, for a run in another process: /standin/NAME?param=value... */
    private Http.Response control(String name, Map<String, String> p) {
        String result = "ok";
        try {
            switch (name) {
                case "code":
                    result = String.valueOf(verificationCode(p.get("user")));
                    break;
                case "pair":
                    pairDevice(p.get("check_code"), p.get("device"), p.getOrDefault("type", ""), p.getOrDefault("pass", ""));
                    break;
                case "event":
                    result = raiseEvent(p.get("device"), Integer.parseInt(p.getOrDefault("type", "3")), null, null);
                    break;
                case "paid":
                    markOrderPaid(p.get("order"));
                    break;
                case "console":
                    result = pushManagerLoginCode();
                    break;
                case "sim":
                    addSimCard(p.get("device"), p.get("iccid"), p.getOrDefault("imei", ""),
                            Long.parseLong(p.getOrDefault("total_mb", "1024")), Long.parseLong(p.getOrDefault("used_mb", "0")));
                    break;
                default:
                    return Http.Response.text(404, "text/plain", "no such call");
            }
        } catch (RuntimeException e) {
            return Http.Response.text(400, "text/plain", String.valueOf(e.getMessage()));
        }
        return Http.Response.text(200, "text/plain", result);
    }

    /** The help pages: one page whose route (after #/) the app names; it lists the cloud plans. */
    private Http.Response helpPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Help</title></head>"
                + "<body><h1 id=\"page\">Help</h1><ul>");
        for (Api.Product p : Api.PRODUCTS) {
            html.append("<li>").append(p.name()).append(": ").append(p.detail()).append(", ").append(p.price()).append("</li>");
        }
        html.append("</ul><script>document.getElementById('page').textContent=decodeURIComponent("
                + "location.hash.replace(/^#\\//,'').split('?')[0]||'Help');</script></body></html>");
        return Http.Response.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** The app's own encoding of bodies (p2ptransdk.Encrypt), read back up to its terminating zero. */
    static String encode(String plain) {
        byte[] out = new byte[plain.getBytes(StandardCharsets.UTF_8).length * 4 / 3 + 8];
        p2ptransdk.Encrypt(plain, out);
        return terminated(out);
    }

    static String decode(String cipher) {
        byte[] out = new byte[cipher.length() + 1];
        p2ptransdk.Decrypt(cipher, out);
        return terminated(out);
    }

    private static String terminated(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
