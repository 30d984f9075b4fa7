package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in for the app's servers: the state (accounts, devices, events, cloud records,
 * orders, files) kept in memory, and the answer to each request that the app sends to the account
 * and device API, the device event host and the cloud storage host. Answers are flat JSON objects
 * with "errcode" and "errinfo" beside the fields that the app's parsers read.
 */
final class Api {

    // The error codes that the app's BaseResponseParser maps to its own messages.
    static final int OK = 0;
    static final int BAD_REQUEST = 10;
    static final int UNKNOWN_ACCOUNT = 102;
    static final int SESSION_ENDED = 106;
    static final int WRONG_PASSWORD = 110;
    static final int ACCOUNT_EXISTS = 120;
    static final int WRONG_CODE = 130;
    static final int NO_DEVICE = 150;
    static final int NO_ORDER = 160;
    static final int ALREADY_RECEIVED = 170;
    static final int NO_SIM = 180;
    static final int NOT_PAIRED = 190;
    static final int LOGGED_IN_ELSEWHERE = 1100;

    private static final Map<Integer, String> MESSAGES = Map.ofEntries(
            Map.entry(OK, "ok"), Map.entry(BAD_REQUEST, "bad request"),
            Map.entry(UNKNOWN_ACCOUNT, "no such account"), Map.entry(SESSION_ENDED, "session ended"),
            Map.entry(WRONG_PASSWORD, "wrong password"), Map.entry(ACCOUNT_EXISTS, "account exists"),
            Map.entry(WRONG_CODE, "wrong verification code"), Map.entry(NO_DEVICE, "no such device"),
            Map.entry(NO_ORDER, "no such order"), Map.entry(ALREADY_RECEIVED, "already received"),
            Map.entry(NO_SIM, "no SIM card"), Map.entry(NOT_PAIRED, "device not paired yet"),
            Map.entry(LOGGED_IN_ELSEWHERE, "logged in elsewhere"));

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super(MESSAGES.get(code), null, false, false);
            this.code = code;
        }
    }

    static final class Account {
        String id;
        String email;
        String phone;
        String password;
        String token;
        final List<String> oldTokens = new ArrayList<>();
        long loginTime;
        String regTime;
        int loginWay;
        String openId;
        boolean adsOpen = true;
        String phoneInfo;

        String name() {
            return email != null ? email : phone != null ? phone : "jj" + id;
        }
    }

    static final class Device {
        String id;
        String name;
        String pass = "";
        String type = "";
        String ownerId;
        final Map<String, String> shares = new LinkedHashMap<>(); // user id -> name given by the owner
        final List<Event> events = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final List<Plan> plans = new ArrayList<>();
        final Map<String, String> channels = new LinkedHashMap<>();
        final Map<Integer, String> callButtons = new LinkedHashMap<>();
        String timezone = "";
        boolean freeReceived;
        String iccid;
        String imei;
        long simTotalMb;
        long simUsedMb;
    }

    static final class Event {
        String msgId;
        long time;
        int type;
        String image = "";
        int withVideo;
    }

    static final class Record {
        long start;
        long end;
        int type;
        String file;
        long expire;
    }

    static final class Plan {
        String product;
        String detail;
        String videoMode;
        int modeId;
        int saveDay;
        long begin;
        long end;
        int payWay;
        boolean renew;
    }

    static final class Order {
        String id;
        String userId;
        String deviceId;
        int productId;
        long created;
        int status; // 0 unpaid, 1 paid
        int way;
    }

    /** A product of the cloud storage catalogue. */
    record Product(int id, String name, String detail, float price, int saveDay, int validDays,
                   String videoMode, int modeId) {
    }

    static final List<Product> PRODUCTS = List.of(
            new Product(1, "Event recording", "7-day event video history", 2.99f, 7, 30, "event", 1),
            new Product(2, "Continuous recording", "30-day full-time video history", 9.99f, 30, 30, "allday", 2));
    static final Product FREE_TRIAL = new Product(0, "Free trial", "3-day event video history", 0f, 3, 7, "event", 1);

    /** The newest app build that check_update names: version, release notes, APK file id; null before one is published. */
    String[] release;

    record File(String type, byte[] bytes) {
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(); // account name -> last verification code
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, File> files = new HashMap<>();
    final Map<String, String[]> pairings = new HashMap<>(); // check code -> device id, type, password
    private final StandInServer server;
    private final Random random = new Random();
    private int nextId = 10000001;

    Api(StandInServer server) {
        this.server = server;
    }

    static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("errcode", OK);
        answer.put("errinfo", MESSAGES.get(OK));
        return answer;
    }

    static JSONObject error(int code) {
        JSONObject answer = new JSONObject(true);
        answer.put("errcode", code);
        answer.put("errinfo", MESSAGES.get(code));
        return answer;
    }

    synchronized JSONObject answer(String path, JSONObject q) {
        try {
            return route(path, q);
        } catch (Failure f) {
            return error(f.code);
        }
    }

    private JSONObject route(String path, JSONObject q) {
        switch (path) {
            case "/ipc":
                return action(q.getString("action"), q);
            case "/ipc/send_sms":
            case "/ipc/send_email":
                return sendCode(q);
            case "/ipc/register_user":
                return register(q);
            case "/ipc/recover_user_pass":
                return recover(q);
            case "/ipc/user/binding":
                return bind(q);
            case "/user/delete":
                return deleteAccount(q);
            case "/ipc/user/info":
                return userInfo(session(q));
            case "/ipc/user/bindInfo":
                return bindInfo(q);
            case "/ipc/send/check": {
                JSONObject answer = ok();
                answer.put("need_captcha", 0);
                return answer;
            }
            case "/ipc/wx/login":
            case "/ipc/qq/login":
                return thirdLogin(path.contains("wx") ? 2 : 1, q.getString(path.contains("wx") ? "code" : "access_token"));
            case "/ipc/user/union":
                return union(q);
            case "/ipc/submit/phone/info": {
                Account a = session(q);
                a.phoneInfo = q.getString("phone_brand") + " " + q.getString("phone_model") + " " + q.getString("phone_version");
                return loginAnswer(a, false);
            }
            case "/ipc/ad/switch":
                session(q).adsOpen = !"close".equals(q.getString("method"));
                return ok();
            case "/ipc/app/config":
                return appConfig(session(q));
            case "/ipc/user/active":
            case "/ipc/p2p/statistic":
                return ok();
            case "/ipc/p2pserver_info":
            case "/ipc/device/pass/preset":
                return deviceAddress(q);
            case "/ipc/device_check_get":
                return pairing(q, false);
            case "/ipc/device/wifi/result":
                return pairing(q, true);
            case "/ipc/channel/list":
                return channels(session(q), q);
            case "/ipc/channel/modify": {
                Device d = owned(session(q), q.getString("device_id"));
                d.channels.put(q.getString("channel_id"), q.getString("channel_name"));
                return ok();
            }
            case "/ipc/banner/list": {
                session(q);
                JSONObject answer = ok();
                answer.put("list", new JSONArray());
                return answer;
            }
            case "/ipc/4g":
                return sim(q);
            case "/ipc/device/transfer":
                return transfer(session(q), q);
            case "/ipc/device/timezone":
                return timezone(session(q), q);
            case "/ipc/device/call/list":
                return callSets(visible(session(q), q.getString("device_id")));
            case "/ipc/device/call/set": {
                Device d = owned(session(q), q.getString("device_id"));
                callSets(d);
                d.callButtons.put(q.getIntValue("btn_num"), q.getString("set_user_id"));
                return ok();
            }
            case "/ipc/popup/info":
                return popup(session(q), q);
            case "/ipc/product/list":
                return products(q);
            case "/ipc/order/submit":
                return submitOrder(session(q), q);
            case "/ipc/order/list":
                return orderList(session(q), q);
            case "/ipc/order/delete": {
                Order o = order(session(q), q.getString("order_id"));
                orders.remove(o.id);
                return ok();
            }
            case "/ipc/order/pay":
                return pay(session(q), q);
            case "/paypal/payment/create": {
                Order o = order(session(q), q.getString("order_id"));
                JSONObject answer = ok();
                answer.put("approval_url", server.url() + "/mirelia/help/index.html#/pay?order_id=" + o.id);
                return answer;
            }
            case "/ipc/order/renewal/cancel": {
                Device d = owned(session(q), q.getString("device_id"));
                d.plans.forEach(p -> p.renew = false);
                return ok();
            }
            case "/ipc/cloud/device/list":
                return cloudDevices(session(q));
            case "/ipc/cloud/receive":
                return receiveCloud(session(q), q);
            case "/ipc/cloud/plan":
                return planList(visible(session(q), q.getString("device_id")));
            case "/ipc/device/record/mode":
                return recordModes(visible(session(q), q.getString("device_id")));
            case "/ipc/event_list":
                return eventList(visible(session(q), q.getString("device_id")), q);
            case "/event/screening/condition":
                return eventConditions(visible(session(q), q.getString("device_id")), q.getIntValue("timezone"));
            case "/ipc/event_delete": {
                Device d = visible(session(q), q.getString("device_id"));
                String time = q.getString("device_times");
                d.events.removeIf(e -> time == null || TIME.format(Instant.ofEpochMilli(e.time)).equals(time));
                return ok();
            }
            case "/ipc/event/query":
                return eventDetail(visible(session(q), q.getString("device_id")), q.getString("msg_id"));
            case "/cloud/storage/calendar":
                return cloudCalendar(visible(session(q), q.getString("device_id")), q.getIntValue("timezone"));
            case "/cloud/storage/query":
                return cloudQuery(visible(session(q), q.getString("device_id")), q);
            case "/cloud/storage/play":
                return cloudPlay(visible(session(q), q.getString("device_id")), q.getString("server_time"));
            case "/ipc/get/presetpoint": {
                // The pictures of the device's presets that the app lacks, by the paths that their upload gave.
                visible(session(q), q.getString("device_id"));
                JSONArray urls = new JSONArray();
                for (Object file : q.getJSONArray("paths")) {
                    if (files.containsKey(String.valueOf(file))) urls.add(Map.of("url", server.fileUrl(String.valueOf(file)), "path", file));
                }
                JSONObject answer = ok();
                answer.put("urls", urls);
                return answer;
            }
            case "/cloud/storage/delete": {
                Device d = visible(session(q), q.getString("device_id"));
                long time = parseTime(q.getString("create_time"));
                d.records.removeIf(r -> r.start == time);
                return ok();
            }
            default:
                throw new Failure(BAD_REQUEST);
        }
    }

    private JSONObject action(String action, JSONObject q) {
        if (action == null) throw new Failure(BAD_REQUEST);
        switch (action) {
            case "login": {
                Account a = byName(q.getString("user_name"), q.getString("user_type"));
                if (a == null) throw new Failure(UNKNOWN_ACCOUNT);
                if (!a.password.equals(q.getString("user_pass"))) throw new Failure(WRONG_PASSWORD);
                a.loginWay = 0;
                return loginAnswer(a, true);
            }
            case "pushserver_info": {
                session(q);
                JSONObject answer = ok();
                answer.put("pushserver_ip", server.pushHost());
                answer.put("push_port", String.valueOf(server.udpPort()));
                answer.put("service_port", String.valueOf(server.port()));
                return answer;
            }
            case "rewrite_user_info": {
                Account a = session(q);
                if (!a.password.equals(q.getString("user_pass"))) throw new Failure(WRONG_PASSWORD);
                a.password = q.getString("new_pass");
                return ok();
            }
            case "device_list":
                return deviceList(session(q));
            case "try_add_device":
            case "add_device":
                return addDevice(session(q), q);
            case "rewrite_device_info": {
                Device d = owned(session(q), q.getString("device_id"));
                if (q.containsKey("device_name")) d.name = q.getString("device_name");
                if (q.containsKey("device_pass")) d.pass = q.getString("device_pass");
                return ok();
            }
            case "delete_device": {
                Device d = owned(session(q), q.getString("device_id"));
                d.ownerId = null;
                d.shares.clear();
                return ok();
            }
            case "share_device":
                return share(session(q), q);
            case "shared_device_list":
                return sharedList(session(q), q);
            case "check_update": {
                JSONObject answer = ok();
                if (release != null) {
                    answer.put("ver", release[0]);
                    answer.put("message", release[1]);
                    answer.put("url", server.fileUrl(release[2]));
                }
                return answer;
            }
            case "unshare_device": {
                Device d = owned(session(q), q.getString("device_id"));
                d.shares.remove(q.getString("shared_user_id"));
                return pushAddress(accounts.get(q.getString("shared_user_id")));
            }
            case "delete_shared_device": {
                Account a = session(q);
                Device d = visible(a, q.getString("device_id"));
                if (a.id.equals(d.ownerId)) d.shares.clear();
                else d.shares.remove(a.id);
                return pushAddress(accounts.get(d.ownerId));
            }
            default:
                throw new Failure(BAD_REQUEST);
        }
    }

    // ---- accounts ----

    /** The account whose current token the request carries; an earlier token means another login. */
    Account session(JSONObject q) {
        String token = q.getString("user_token");
        Account a = accounts.get(q.getString("user_id"));
        if (a == null && token != null) {
            a = accounts.values().stream().filter(x -> token.equals(x.token) || x.oldTokens.contains(token))
                    .findFirst().orElse(null);
        }
        if (a == null || token == null) throw new Failure(SESSION_ENDED);
        if (token.equals(a.token)) return a;
        throw new Failure(a.oldTokens.contains(token) ? LOGGED_IN_ELSEWHERE : SESSION_ENDED);
    }

    Account byName(String name, String type) {
        if (name == null) return null;
        for (Account a : accounts.values()) {
            if ("user_id".equals(type) ? name.equals("jj" + a.id) || name.equals(a.id)
                    : name.equals(a.email) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject sendCode(JSONObject q) {
        String name = q.getString("user_name");
        if (name == null || name.isEmpty()) throw new Failure(BAD_REQUEST);
        boolean exists = byName(name, null) != null;
        int task = q.getIntValue("task_type");
        if (task == 1 && exists) throw new Failure(ACCOUNT_EXISTS);
        if (task == 3 && !exists && byName(name, "user_id") == null) throw new Failure(UNKNOWN_ACCOUNT);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(name, code);
        System.out.println("[standin.server] verification code for " + name + ": " + code);
        return ok();
    }

    private void checkCode(String name, String code) {
        if (code == null || !code.equals(codes.get(name))) throw new Failure(WRONG_CODE);
        codes.remove(name);
    }

    private JSONObject register(JSONObject q) {
        String name = q.getString("user_name");
        String type = q.getString("user_type");
        if (byName(name, type) != null) throw new Failure(ACCOUNT_EXISTS);
        checkCode(name, q.getString("veri_code"));
        Account a = newAccount(q.getString("user_pass"));
        if ("email".equals(type)) a.email = name;
        else a.phone = name;
        JSONObject answer = ok();
        answer.put("user_id", a.id);
        return answer;
    }

    private Account newAccount(String password) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.password = password == null ? "" : password;
        a.regTime = TIME.format(Instant.now());
        accounts.put(a.id, a);
        return a;
    }

    private JSONObject recover(JSONObject q) {
        String name = q.getString("user_name");
        Account a = byName(name, null);
        if (a == null) a = byName(name, "user_id");
        if (a == null) throw new Failure(UNKNOWN_ACCOUNT);
        checkCode(name, q.getString("veri_code"));
        a.password = q.getString("user_pass");
        JSONObject answer = ok();
        answer.put("user_id", a.id);
        return answer;
    }

    private JSONObject bind(JSONObject q) {
        Account a = session(q);
        String name = q.getString("binding_user_name");
        Account other = byName(name, null);
        if (other != null && other != a) throw new Failure(ACCOUNT_EXISTS);
        checkCode(name, q.getString("veri_code"));
        if ("email".equals(q.getString("binding_user_type"))) a.email = name;
        else a.phone = name;
        String pass = q.getString("binding_user_pass");
        if (pass != null && !pass.isEmpty()) a.password = pass;
        return ok();
    }

    private JSONObject deleteAccount(JSONObject q) {
        Account a = session(q);
        String code = q.getString("veri_code");
        checkCode(code != null && code.equals(codes.get(a.email)) ? a.email : a.phone, code);
        accounts.remove(a.id);
        for (Device d : devices.values()) {
            d.shares.remove(a.id);
            if (a.id.equals(d.ownerId)) {
                d.ownerId = null;
                d.shares.clear();
            }
        }
        server.push().endSessions(a.id, null);
        return ok();
    }

    private JSONObject loginAnswer(Account a, boolean newSession) {
        if (newSession) {
            if (a.token != null) {
                a.oldTokens.add(a.token);
                server.push().endSessions(a.id, a.token);
            }
            a.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
            a.loginTime = System.currentTimeMillis() / 1000;
        }
        JSONObject answer = ok();
        answer.put("user_id", a.id);
        answer.put("user_token", a.token);
        answer.put("user_name", a.name());
        answer.put("user_pass", a.password);
        answer.put("p2pserver_ip", server.cameraHost());
        answer.put("p2pserver_port", server.cameraPort());
        answer.put("pushserver_ip", server.pushHost());
        answer.put("push_port", server.udpPort());
        answer.put("area", "");
        answer.put("debug", 0);
        answer.put("openid", a.openId);
        answer.put("already_bound", a.email != null || a.phone != null ? 1 : 0);
        answer.put("timestamp", a.loginTime);
        return answer;
    }

    /** Sign-in through WeChat or QQ (stand-in): the code or token names the third-party account. */
    private JSONObject thirdLogin(int way, String openId) {
        if (openId == null || openId.isEmpty()) throw new Failure(BAD_REQUEST);
        Account a = accounts.values().stream().filter(x -> openId.equals(x.openId)).findFirst().orElse(null);
        if (a == null) {
            a = newAccount(Long.toHexString(random.nextLong()));
            a.openId = openId;
        }
        a.loginWay = way;
        return loginAnswer(a, true);
    }

    private JSONObject union(JSONObject q) {
        Account third = session(q);
        Account a = byName(q.getString("union_user_name"), q.getString("union_user_type"));
        if (a == null) throw new Failure(UNKNOWN_ACCOUNT);
        if (!a.password.equals(q.getString("union_user_pass"))) throw new Failure(WRONG_PASSWORD);
        a.openId = third.openId;
        a.loginWay = third.loginWay;
        accounts.remove(third.id);
        return loginAnswer(a, true);
    }

    private JSONObject userInfo(Account a) {
        JSONObject answer = ok();
        answer.put("login_way", a.loginWay);
        answer.put("phone_no", a.phone == null ? "" : a.phone);
        answer.put("email", a.email == null ? "" : a.email);
        answer.put("user_pass", a.password);
        answer.put("id", "jj" + a.id);
        answer.put("reg_time", a.regTime);
        return answer;
    }

    private JSONObject bindInfo(JSONObject q) {
        String name = q.getString("user_name");
        Account a = byName(name, "user_id");
        if (a == null) a = byName(name, null);
        if (a == null) throw new Failure(UNKNOWN_ACCOUNT);
        JSONObject answer = ok();
        answer.put("email", a.email == null ? "" : a.email);
        answer.put("phone_no", a.phone == null ? "" : a.phone);
        return answer;
    }

    private JSONObject appConfig(Account a) {
        int open = a.adsOpen ? 1 : 0;
        JSONObject ad = new JSONObject(true);
        ad.put("interval", 1800);
        ad.put("level", a.adsOpen ? 0 : 1);
        ad.put("open_screen", open);
        ad.put("open_banner", open);
        ad.put("open_insert", open);
        JSONObject mall = new JSONObject();
        mall.put("addr", server.helpUrl() + "cloud-service");
        JSONObject answer = ok();
        answer.put("ad", ad);
        answer.put("mall", mall);
        answer.put("expiration", System.currentTimeMillis() / 1000 + 1800);
        return answer;
    }

    // ---- devices ----

    private Device device(String id) {
        Device d = devices.get(id);
        if (d == null) throw new Failure(NO_DEVICE);
        return d;
    }

    Device owned(Account a, String id) {
        Device d = device(id);
        if (!a.id.equals(d.ownerId)) throw new Failure(NO_DEVICE);
        return d;
    }

    Device visible(Account a, String id) {
        Device d = device(id);
        if (!a.id.equals(d.ownerId) && !d.shares.containsKey(a.id)) throw new Failure(NO_DEVICE);
        return d;
    }

    /** The users who get a device's messages: its owner and those it is shared with. */
    List<String> audience(Device d) {
        List<String> users = new ArrayList<>(d.shares.keySet());
        if (d.ownerId != null) users.add(0, d.ownerId);
        return users;
    }

    private JSONObject deviceList(Account a) {
        JSONArray list = new JSONArray();
        for (Device d : devices.values()) {
            boolean own = a.id.equals(d.ownerId);
            if (!own && !d.shares.containsKey(a.id)) continue;
            JSONObject item = new JSONObject(true);
            item.put("device_id", d.id);
            item.put("device_name", own ? d.name : d.shares.get(a.id));
            item.put("device_pass", d.pass);
            item.put("type", d.type);
            item.put("share", !own);
            if (!own) item.put("shared_by", accounts.get(d.ownerId).name());
            item.put("p2pserver_ip", server.cameraHost());
            item.put("p2pserver_port", server.cameraPort());
            item.put("pushserver_ip", server.pushHost());
            item.put("service_port", server.port());
            item.put("push_port", server.udpPort());
            Plan plan = activePlan(d, System.currentTimeMillis());
            item.put("store_status", plan == null ? 0 : 1);
            item.put("store_tips", plan == null ? "" : plan.product);
            item.put("store_days", plan == null ? 0 : plan.saveDay);
            item.put("iccid_match", d.iccid == null ? 0 : 1);
            item.put("timezone_name", d.timezone);
            item.put("storage_ip", server.storageHost());
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("device_list", list);
        return answer;
    }

    private JSONObject addDevice(Account a, JSONObject q) {
        String id = q.getString("device_id");
        if (id == null || id.isEmpty()) throw new Failure(BAD_REQUEST);
        Device d = devices.computeIfAbsent(id, x -> new Device());
        d.id = id;
        String before = d.ownerId;
        d.ownerId = a.id;
        d.shares.remove(a.id);
        if (before != null && !before.equals(a.id)) d.shares.clear();
        if (q.getString("device_name") != null) d.name = q.getString("device_name");
        if (d.name == null) d.name = id;
        if (q.getString("device_pass") != null) d.pass = q.getString("device_pass");
        if (q.getString("device_type") != null) d.type = q.getString("device_type");
        JSONObject answer = ok();
        if (before != null && !before.equals(a.id)) answer.put("errinfo", "bound by another account before");
        answer.put("user_id", before == null ? a.id : before);
        answer.put("pushserver_ip", server.pushHost());
        answer.put("push_port", server.udpPort());
        answer.put("device_pushserver_ip", server.pushHost());
        return answer;
    }

    /** What the server knows of a device before it is added: its P2P server and preset password. */
    private JSONObject deviceAddress(JSONObject q) {
        session(q);
        Device d = devices.get(q.getString("device_id"));
        JSONObject answer = ok();
        answer.put("p2pserver_ip", server.cameraHost());
        answer.put("p2pserver_port", server.cameraPort());
        answer.put("device_type", d == null ? "" : d.type);
        answer.put("preset_pass", d == null ? "" : d.pass);
        return answer;
    }

    /**
     * The device that Wi-Fi pairing with a check code put on line. Until one has, the older query
     * answers without a device (its client asks again) and the newer one answers NOT_PAIRED.
     */
    private JSONObject pairing(JSONObject q, boolean notPairedIsError) {
        session(q);
        String[] paired = pairings.get(q.getString("check_code"));
        if (paired == null && !notPairedIsError) return ok();
        if (paired == null) throw new Failure(NOT_PAIRED);
        JSONObject answer = ok();
        answer.put("device_id", paired[0]);
        answer.put("device_type", paired[1]);
        answer.put("device_pass", StandInServer.encode(paired[2]));
        return answer;
    }

    private JSONObject channels(Account a, JSONObject q) {
        JSONArray list = new JSONArray();
        visible(a, q.getString("device_id")).channels.forEach((id, name) -> {
            JSONObject item = new JSONObject();
            item.put("channel_id", id);
            item.put("channel_name", name);
            list.add(item);
        });
        JSONObject answer = ok();
        answer.put("channel_list", list);
        return answer;
    }

    private JSONObject pushAddress(Account a) {
        JSONObject answer = ok();
        if (a != null) answer.put("user_id", a.id);
        answer.put("pushserver_ip", server.pushHost());
        answer.put("push_port", server.udpPort());
        answer.put("service_port", server.port());
        answer.put("pushserver_port", String.valueOf(server.port()));
        return answer;
    }

    private JSONObject share(Account a, JSONObject q) {
        Device d = owned(a, q.getString("device_id"));
        Account to = byName(q.getString("shared_user_name"), q.getString("shared_user_type"));
        if (to == null) throw new Failure(UNKNOWN_ACCOUNT);
        if (to == a) throw new Failure(BAD_REQUEST);
        String refName = q.getString("ref_name");
        d.shares.put(to.id, refName == null ? d.name : refName);
        JSONObject answer = pushAddress(to);
        answer.put("ref_name", d.shares.get(to.id));
        return answer;
    }

    private JSONObject sharedList(Account a, JSONObject q) {
        Device d = owned(a, q.getString("device_id"));
        JSONArray list = new JSONArray();
        d.shares.forEach((userId, refName) -> {
            Account user = accounts.get(userId);
            JSONObject item = new JSONObject(true);
            item.put("user_id", userId);
            item.put("user_name", user == null ? "" : user.name());
            item.put("ref_name", refName);
            item.put("service_port", server.port());
            item.put("push_port", server.udpPort());
            item.put("pushserver_ip", server.pushHost());
            list.add(item);
        });
        JSONObject answer = ok();
        answer.put("shared_device_list", list);
        return answer;
    }

    private JSONObject transfer(Account a, JSONObject q) {
        Device d = owned(a, q.getString("transfer_device"));
        Account to = byName(q.getString("transfer_to_user"), q.getString("transfer_to_user_type"));
        if (to == null) throw new Failure(UNKNOWN_ACCOUNT);
        JSONArray shared = new JSONArray();
        for (String userId : d.shares.keySet()) shared.add(userAddress(userId));
        d.shares.clear();
        d.ownerId = to.id;
        JSONObject answer = ok();
        answer.put("to_user_info", userAddress(to.id));
        answer.put("shared_user_list", shared);
        return answer;
    }

    private JSONObject userAddress(String userId) {
        JSONObject user = new JSONObject(true);
        user.put("user_id", userId);
        user.put("push_ip", server.pushHost());
        user.put("push_port", server.udpPort());
        return user;
    }

    private JSONObject timezone(Account a, JSONObject q) {
        Device d = owned(a, q.getString("device_id"));
        d.timezone = q.getString("timezone_name");
        ZoneId zone;
        try {
            zone = ZoneId.of(d.timezone);
        } catch (RuntimeException e) {
            zone = ZoneOffset.ofTotalSeconds(q.getIntValue("timezone_min") * 60);
        }
        // The daylight saving period of this year, if the zone has one.
        Instant yearStart = LocalDateTime.now().withDayOfYear(1).toInstant(ZoneOffset.UTC);
        ZoneOffsetTransition start = zone.getRules().nextTransition(yearStart);
        ZoneOffsetTransition end = start == null ? null : zone.getRules().nextTransition(start.getInstant());
        JSONObject answer = ok();
        answer.put("start_time", start == null ? "" : TIME.format(start.getInstant()));
        answer.put("start_offset", start == null ? 0 : start.getOffsetAfter().getTotalSeconds() / 60);
        answer.put("end_time", end == null ? "" : TIME.format(end.getInstant()));
        answer.put("end_offset", end == null ? 0 : end.getOffsetAfter().getTotalSeconds() / 60);
        return answer;
    }

    private JSONObject callSets(Device d) {
        Account owner = accounts.get(d.ownerId);
        for (int button = 1; button <= 2; button++) d.callButtons.putIfAbsent(button, owner.id);
        JSONArray list = new JSONArray();
        d.callButtons.forEach((button, user) -> {
            Account u = accounts.get(user);
            if (u == null) u = byName(user, null);
            JSONObject item = new JSONObject(true);
            item.put("btn_num", button);
            item.put("user_name", user);
            item.put("nick_name", u == null ? user : d.shares.getOrDefault(u.id, u.name()));
            list.add(item);
        });
        JSONObject answer = ok();
        answer.put("list", list);
        return answer;
    }

    private JSONObject sim(JSONObject q) {
        session(q);
        String iccid = q.getString("iccid");
        Device d = iccid == null ? device(q.getString("device_id"))
                : devices.values().stream().filter(x -> iccid.equals(x.iccid)).findFirst().orElse(null);
        if (d == null || d.iccid == null) throw new Failure(NO_SIM);
        JSONObject values = new JSONObject(true);
        values.put("iccid", d.iccid);
        values.put("imei", d.imei);
        JSONObject answer = ok();
        answer.put("values", values);
        long left = Math.max(0, d.simTotalMb - d.simUsedMb);
        String method = q.getString("method");
        if ("rechargeTip".equals(method)) {
            answer.put("tip", left * 10 < d.simTotalMb ? left + " MB of data left" : "");
            answer.put("url", server.helpUrl() + "ic-manage?device_id=" + d.id);
        } else if ("smsUseInfo".equals(method)) {
            values.put("accessNumber", d.iccid);
            values.put("cardStatus", left > 0 ? "active" : "stopped");
            values.put("cancel", "正常"); // the account state that adding a 4G camera asks for: a card held here is not closed
            values.put("comboName", d.simTotalMb + " MB");
            values.put("total", d.simTotalMb);
            values.put("used", d.simUsedMb);
            values.put("surplus", left);
            values.put("future", new JSONArray());
            answer.put("iccid_match", 1);
            answer.put("auto_buy", 0);
        }
        return answer;
    }

    // ---- cloud storage plans and orders ----

    Plan activePlan(Device d, long at) {
        return d.plans.stream().filter(p -> p.begin <= at && at < p.end).findFirst().orElse(null);
    }

    void addPlan(Device d, Product product, int payWay) {
        long begin = Math.max(System.currentTimeMillis(), d.plans.stream().mapToLong(p -> p.end).max().orElse(0));
        Plan plan = new Plan();
        plan.product = product.name();
        plan.detail = product.detail();
        plan.videoMode = product.videoMode();
        plan.modeId = product.modeId();
        plan.saveDay = product.saveDay();
        plan.begin = begin;
        plan.end = begin + product.validDays() * DAY_MS;
        plan.payWay = payWay;
        plan.renew = payWay != 0;
        d.plans.add(plan);
    }

    private JSONObject products(JSONObject q) {
        JSONArray list = new JSONArray();
        for (Product p : PRODUCTS) {
            JSONObject item = new JSONObject(true);
            item.put("product_id", p.id());
            item.put("name", p.name());
            item.put("detail", p.detail());
            item.put("price", p.price());
            item.put("save_day", p.saveDay());
            item.put("valid_month", p.validDays() / 30);
            item.put("currency", q.getIntValue("currency"));
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("product_list", list);
        return answer;
    }

    private JSONObject submitOrder(Account a, JSONObject q) {
        Device d = visible(a, q.getString("device_id"));
        int productId = q.getIntValue("product_id");
        if (PRODUCTS.stream().noneMatch(p -> p.id() == productId)) throw new Failure(BAD_REQUEST);
        Order o = new Order();
        o.id = "O" + (nextId++);
        o.userId = a.id;
        o.deviceId = d.id;
        o.productId = productId;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
        JSONObject answer = ok();
        answer.put("order_id", o.id);
        return answer;
    }

    private Order order(Account a, String id) {
        Order o = orders.get(id);
        if (o == null || !o.userId.equals(a.id)) throw new Failure(NO_ORDER);
        return o;
    }

    private JSONObject orderList(Account a, JSONObject q) {
        String only = q.getString("order_id");
        int page = Math.max(1, q.getIntValue("pageNo"));
        JSONArray list = new JSONArray();
        orders.values().stream().filter(o -> o.userId.equals(a.id) && (only == null || only.equals(o.id)))
                .sorted((x, y) -> Long.compare(y.created, x.created)).skip((page - 1) * 10L).limit(10)
                .forEach(o -> {
                    Product p = product(o.productId);
                    JSONObject item = new JSONObject(true);
                    item.put("order_id", o.id);
                    item.put("create_time", TIME.format(Instant.ofEpochMilli(o.created)));
                    item.put("device_id", o.deviceId);
                    item.put("name", p.name());
                    item.put("detail", p.detail());
                    item.put("video_mode", p.videoMode());
                    item.put("price", p.price());
                    item.put("status", o.status);
                    item.put("currency", 2);
                    item.put("type", 1);
                    list.add(item);
                });
        JSONObject answer = ok();
        answer.put("order_list", list);
        return answer;
    }

    static Product product(int id) {
        return PRODUCTS.stream().filter(p -> p.id() == id).findFirst().orElse(FREE_TRIAL);
    }

    /** Starts a payment: the order stays unpaid; only a test's or run's own call marks it paid. */
    private JSONObject pay(Account a, JSONObject q) {
        Order o = order(a, q.getString("order_id"));
        o.way = q.getIntValue("way");
        long now = System.currentTimeMillis() / 1000;
        JSONObject payback = new JSONObject(true);
        payback.put("appid", "standin");
        payback.put("package", "Sign=WXPay");
        payback.put("noncestr", Long.toHexString(random.nextLong()));
        payback.put("partnerid", "standin");
        payback.put("prepayid", o.id);
        payback.put("sign", Integer.toHexString((o.id + now).hashCode()));
        payback.put("timestamp", String.valueOf(now));
        JSONObject answer = ok();
        answer.put("payback", payback);
        answer.put("payUrlParam", "order_id=" + o.id + "&way=" + o.way);
        return answer;
    }

    private JSONObject cloudDevices(Account a) {
        JSONArray list = new JSONArray();
        for (Device d : devices.values()) {
            if (!a.id.equals(d.ownerId)) continue;
            JSONArray open = new JSONArray();
            for (Plan p : d.plans) {
                JSONObject item = new JSONObject(true);
                item.put("begin_time", TIME.format(Instant.ofEpochMilli(p.begin)));
                item.put("end_time", TIME.format(Instant.ofEpochMilli(p.end)));
                item.put("save_day", p.saveDay);
                item.put("video_mode", p.videoMode);
                item.put("product_name", p.product);
                item.put("product_detail", p.detail);
                open.add(item);
            }
            JSONObject item = new JSONObject(true);
            item.put("device_id", d.id);
            item.put("device_name", d.name);
            item.put("open_list", open);
            Plan renewing = d.plans.stream().filter(p -> p.payWay != 0).reduce((x, y) -> y).orElse(null);
            if (renewing != null) {
                JSONObject cycle = new JSONObject();
                cycle.put("pay_way", renewing.payWay);
                cycle.put("status", renewing.renew ? 1 : 0);
                item.put("cycle_pay", cycle);
            }
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("device_list", list);
        return answer;
    }

    private JSONObject receiveCloud(Account a, JSONObject q) {
        Device d = owned(a, q.getString("device_id"));
        if (d.freeReceived) throw new Failure(ALREADY_RECEIVED);
        d.freeReceived = true;
        addPlan(d, FREE_TRIAL, 0);
        return planList(d);
    }

    private JSONObject planList(Device d) {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (Plan p : d.plans) {
            if (p.end <= now) continue;
            JSONObject item = new JSONObject(true);
            item.put("video_mode", p.videoMode);
            item.put("start_time", TIME.format(Instant.ofEpochMilli(p.begin)));
            item.put("end_time", TIME.format(Instant.ofEpochMilli(p.end)));
            item.put("valid_day", (int) ((p.end - p.begin) / DAY_MS));
            item.put("remain_day", (int) ((p.end - now + DAY_MS - 1) / DAY_MS));
            item.put("product_name", p.product);
            item.put("product_detail", p.detail);
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("list", list);
        return answer;
    }

    private JSONObject recordModes(Device d) {
        JSONArray list = new JSONArray();
        Plan p = activePlan(d, System.currentTimeMillis());
        if (p != null) {
            JSONObject item = new JSONObject(true);
            item.put("display_name", p.product);
            item.put("video_mode_id", p.modeId);
            item.put("video_mode_name", p.videoMode);
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("list", list);
        return answer;
    }

    private JSONObject popup(Account a, JSONObject q) {
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        JSONArray asked = q.getJSONArray("device_list");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            Device d = devices.get(asked.getJSONObject(i).getString("device_id"));
            if (d == null || !a.id.equals(d.ownerId) || asked.getJSONObject(i).getIntValue("can_cloud") == 0) continue;
            Plan plan = activePlan(d, now);
            Plan last = d.plans.stream().reduce((x, y) -> y).orElse(null);
            int remain = plan == null ? 0 : (int) ((plan.end - now) / DAY_MS);
            // Devices whose plan ends within a week or has ended.
            if (last == null || (plan != null && remain > 7)) continue;
            JSONObject item = new JSONObject(true);
            item.put("device_id", d.id);
            item.put("title", d.name);
            item.put("content", plan == null ? "Cloud storage has expired" : "Cloud storage ends in " + remain + " days");
            item.put("current_status", plan == null ? 3 : 2);
            item.put("current_combo", last.product);
            item.put("open_combo", last.product);
            item.put("remain_days", remain);
            items.add(item);
        }
        JSONObject answer = ok();
        answer.put("type", "open_storage");
        answer.put("popup", items.isEmpty() ? 0 : 1);
        answer.put("if_popup", items.isEmpty() ? 0 : 1);
        answer.put("popup_list", items);
        return answer;
    }

    // ---- events and cloud records ----

    static long parseTime(String time) {
        try {
            return LocalDateTime.parse(time, TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            throw new Failure(BAD_REQUEST);
        }
    }

    private static String localDay(long time, int timezoneHours) {
        return DAY.format(Instant.ofEpochMilli(time).atOffset(ZoneOffset.ofHours(timezoneHours)));
    }

    private JSONObject eventList(Device d, JSONObject q) {
        int tz = q.getIntValue("timezone");
        String day = q.getString("date");
        Integer type = q.getInteger("type");
        String pushTime = q.getString("push_time");
        int size = q.containsKey("pageSize") ? q.getIntValue("pageSize") : 15;
        int page = Math.max(1, q.getIntValue("pageNo"));
        JSONArray list = new JSONArray();
        d.events.stream().sorted((x, y) -> Long.compare(y.time, x.time))
                .filter(e -> day == null || day.equals(localDay(e.time, tz)))
                .filter(e -> type == null || type == e.type)
                .filter(e -> pushTime == null || pushTime.equals(TIME.format(Instant.ofEpochMilli(e.time))))
                .skip((long) (page - 1) * size).limit(size)
                .forEach(e -> list.add(eventJson(d, e)));
        JSONObject answer = ok();
        answer.put("event_list", list);
        return answer;
    }

    private static JSONObject eventJson(Device d, Event e) {
        JSONObject item = new JSONObject(true);
        item.put("create_time", TIME.format(Instant.ofEpochMilli(e.time)));
        item.put("event_type", e.type);
        item.put("file_path1", e.image);
        item.put("file_path2", "");
        item.put("recordmode", e.withVideo);
        item.put("event_parameter", "");
        item.put("bird_identify_id", "");
        item.put("with_video", e.withVideo);
        item.put("pic_part", 0);
        return item;
    }

    private JSONObject eventConditions(Device d, int tz) {
        TreeSet<String> days = new TreeSet<>();
        TreeSet<Integer> types = new TreeSet<>();
        for (Event e : d.events) {
            days.add(localDay(e.time, tz));
            types.add(e.type);
        }
        JSONObject answer = ok();
        answer.put("date_list", new JSONArray(new ArrayList<>(days)));
        answer.put("type_list", new JSONArray(new ArrayList<>(types)));
        return answer;
    }

    private JSONObject eventDetail(Device d, String msgId) {
        Event e = d.events.stream().filter(x -> x.msgId.equals(msgId)).findFirst().orElse(null);
        JSONObject values = new JSONObject(true);
        values.put("hit", e == null ? 0 : 1);
        values.put("msg_id", msgId);
        values.put("device_id", d.id);
        values.put("create_time", e == null ? "" : TIME.format(Instant.ofEpochMilli(e.time)));
        values.put("event_type", e == null ? 0 : e.type);
        values.put("event_parameter", "");
        values.put("img_url", e == null ? "" : e.image);
        values.put("img_size", e == null || e.image.isEmpty() ? 0 : files.get(e.image.substring(e.image.lastIndexOf('/') + 1)).bytes().length);
        values.put("pic_part", 0);
        values.put("record_mode", e == null ? 0 : e.withVideo);
        values.put("with_video", e == null ? 0 : e.withVideo);
        JSONObject answer = ok();
        answer.put("values", values);
        return answer;
    }

    private List<Record> records(Device d) {
        long now = System.currentTimeMillis();
        d.records.removeIf(r -> r.expire <= now);
        return d.records;
    }

    private JSONObject cloudCalendar(Device d, int tz) {
        TreeSet<String> days = new TreeSet<>();
        for (Record r : records(d)) days.add(localDay(r.start, tz));
        JSONObject answer = ok();
        answer.put("list", new JSONArray(new ArrayList<>(days)));
        return answer;
    }

    private JSONObject cloudQuery(Device d, JSONObject q) {
        long from = parseTime(q.getString("startTime"));
        long to = parseTime(q.getString("endTime"));
        JSONArray list = new JSONArray();
        for (Record r : records(d)) {
            if (r.end < from || r.start > to) continue;
            JSONObject item = new JSONObject(true);
            item.put("create_time", TIME.format(Instant.ofEpochMilli(r.start)));
            item.put("end_time", TIME.format(Instant.ofEpochMilli(r.end)));
            item.put("expire_time", TIME.format(Instant.ofEpochMilli(r.expire)));
            item.put("event_type", r.type);
            item.put("dynamic", r.type == 0 ? "0" : "1");
            item.put("path", server.fileUrl(r.file));
            item.put("bucket", d.id);
            item.put("endPoint", server.storageHost());
            list.add(item);
        }
        JSONObject answer = ok();
        answer.put("file_list", list);
        return answer;
    }

    private JSONObject cloudPlay(Device d, String time) {
        long at = parseTime(time);
        Record r = records(d).stream().filter(x -> x.start <= at && at <= x.end).findFirst().orElse(null);
        if (r == null) throw new Failure(NO_DEVICE);
        JSONObject answer = ok();
        answer.put("playurl", server.fileUrl(r.file));
        answer.put("create_time", TIME.format(Instant.ofEpochMilli(r.start)));
        return answer;
    }

    String addFile(String type, byte[] bytes) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + (type.contains("jpeg") ? ".jpg" : ".mp4");
        files.put(id, new File(type, bytes));
        return id;
    }

    /** An event of a device: kept in its list, and with a cloud plan its clip is kept as a record. */
    Event addEvent(Device d, int type, long time, byte[] jpeg, byte[] clip) {
        Event e = new Event();
        e.msgId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        e.time = time - time % 1000; // the app sees times to the second
        e.type = type;
        if (jpeg != null) e.image = server.fileUrl(addFile("image/jpeg", jpeg));
        Plan plan = activePlan(d, time);
        if (plan != null) {
            e.withVideo = 1;
            addRecord(d, type, e.time, e.time + 10_000, clip == null ? new byte[0] : clip, plan);
        }
        d.events.add(e);
        return e;
    }

    void addRecord(Device d, int type, long start, long end, byte[] clip, Plan plan) {
        Record r = new Record();
        r.start = start - start % 1000; // the app sees, and deletes by, times to the second
        r.end = end;
        r.type = type;
        r.file = addFile("video/mp4", clip);
        r.expire = start + plan.saveDay * DAY_MS;
        d.records.add(r);
    }
}
