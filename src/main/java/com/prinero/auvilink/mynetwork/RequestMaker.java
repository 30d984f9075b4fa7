/*
 * Builds POST request descriptors for the app's account, device, event, 4G, cloud-storage and
 * order endpoints. Each one is returned as a MyRequest that bundles three things: a
 * ServerInterfaceDefinition holding the full URL and POST, a fastjson body serialised to a string,
 * and a parser instance chosen per endpoint. Most builders start from getDefaultJson, which seeds
 * the common fields, and then add or overwrite keys for their own call. URLs are taken from the
 * static AppConfig2.serverUrl when each request is built, so the switch methods or setAreaUrl must
 * run first for a new host to apply. Some builders take a base address from the caller instead. No
 * request is sent here; every method only assembles and returns a MyRequest.
 */
package com.prinero.auvilink.mynetwork;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.mirelia.helper.AliCaptchaBean;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils;
import com.prinero.auvilink.mirelia.helper.UuidHelper;
import com.prinero.auvilink.mirelia.http.RetrofitManager;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.util.List;

import app.config.AppConfig2;

import app.net.response.AccountInfoParser;
import app.net.response.AddDeviceParser;
import app.net.response.ChannelNameListParser;
import app.net.response.CloudOrderPayParser;
import app.net.response.CloudProductsParser;
import app.net.response.CloudUseConditionParser;
import app.net.response.CloudVideoCalendarParser;
import app.net.response.CommonParser;
import app.net.response.DeviceMigrateParser;
import app.net.response.EventScreenParser;
import app.net.response.Http4gInfoParser;
import app.net.response.HttpBannerParser;
import app.net.response.HttpBirdListParser;
import app.net.response.HttpDeviceParser;
import app.net.response.HttpEventListParser;
import app.net.response.HttpIccidInfoParser;
import app.net.response.LoginParser;
import app.net.response.NormalParser;
import app.net.response.OrderOpenParser;
import app.net.response.P2PIpParser;
import app.net.response.PayPalWebUrlParser;
import app.net.response.PushServiceParser;
import app.net.response.QueryCloudVideoFileParser;
import app.net.response.QueryOrderListParser;
import app.net.response.RegisterParser;
import app.net.response.SharedDeviceParser;
import app.net.response.SharedUnShareParser;
import app.net.response.SingleDeviceParser;
import app.net.response.SubmitOrderParser;
import app.net.response.VersionParser;
import app.net.response.WifiConfigResultParser;

public class RequestMaker {

    /**
     * Path suffix appended to serverUrl only by getVerification. The other builders that use the
     * shared server address use IPC or a literal path.
     */
    private static final String IOT = "/iot";
    /**
     * Path prefix for most endpoints. Action-style calls post to the bare prefix and name the
     * operation in an "action" body field. Path-style calls append a further segment such as
     * "/channel/list" and carry no action field.
     */
    private static final String IPC = "/ipc";

    /**
     * Shared instance created lazily by getInstance. It carries no per-request state apart from
     * the context field below.
     */
    private static RequestMaker requestMaker;
    /**
     * Overwritten with the application context each time the single-argument getDefaultJson runs.
     * Using getApplicationContext means the long-lived singleton keeps a reference to the
     * application rather than to whatever Activity a caller passed in.
     */
    private Context context;

    /**
     * Base body used by most builders. The token is read from SharedPrefHelper on every call, so a
     * login that stores a new token affects only requests built afterwards. Callers override keys
     * with put, because the JSONObject is a map and a later put replaces an earlier value. For
     * example, getLogin replaces terminal_type "phone" with its own argument, and getBannerList
     * replaces lan with the area code.
     */
    private JSONObject getDefaultJson (Context context) {
        this.context = context.getApplicationContext();
        SharedPrefHelper sh = SharedPrefHelper.getInstance(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_token", sh.getLoginToken());
        jsonObject.put("app_id", AppConfig2.getApiKey());
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("lan", AppConst.getInstance().getCurrentLanguage());
        jsonObject.put("platform", "android");
        jsonObject.put("app_version", PackageVersionUtils.getVersionCode(context));
        return jsonObject;
    }

    /**
     * Minimal body holding only the caller's token and the API key. It does not read
     * SharedPrefHelper, so the token passed in is what gets sent even if it differs from the
     * stored one. No lan, platform, terminal_type or app_version key is present unless the caller
     * adds it.
     */
    private JSONObject getDefaultJson (Context context, String userToken) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_token", userToken);
        jsonObject.put("app_id", AppConfig2.getApiKey());
        return jsonObject;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RequestMaker getInstance() {
        if (requestMaker == null) {
            requestMaker = new RequestMaker();
        }
        return requestMaker;
    }

    /**
     * Stores the result of AppConfig2.pointAt in the static serverUrl, which every serverUrl-based
     * builder concatenates at build time. MyRequest objects built before the switch keep the URL
     * string they were given.
     */
    public static void setBaseUrl(String url) {
        AppConfig2.serverUrl = AppConfig2.pointAt(url);
    }

    /**
     * Chooses the host from the stored user area code. Code 1 selects the first host, and any
     * other value selects the second. Each branch logs which host was chosen under the "SwitchUrl"
     * tag.
     */
    public static void switchNormalUrl() {
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance(AppConst.getInstance());
        if (sharedPrefHelper.getUserAreaCode() == 1) {
            setBaseUrl("https://cn.server.example");
            LogHelper.logInfo("SwitchUrl", "目前是国内服务器");
        } else {
            setBaseUrl("https://ms.server.example");
            LogHelper.logInfo("SwitchUrl", "目前是美国服务器");
        }
    }

    /**
     * Fixed host that ignores the stored area code. setAreaUrl picks it when the new-test-domain
     * flag is set and the debug-domain flag is not.
     */
    public static void switchProdTestUrl() {
        LogHelper.logInfo("SwitchUrl", "目前是正式环境——测试host");
        setBaseUrl("https://cntest.server.example");
    }

    /**
     * Fixed host. setAreaUrl picks it only when neither earlier debug flag is set and
     * isOfficialEnv returns true.
     */
    public static void switchSGTestUrl() {
        LogHelper.logInfo("SwitchUrl", "目前是新加坡测试host");
        setBaseUrl("https://xjp.server.example");
    }

    /**
     * Fixed host. setAreaUrl checks this flag first, so it takes priority over every other debug
     * setting.
     */
    public static void switchTestUrl() {
        LogHelper.logInfo("SwitchUrl", "目前是测试服务器");
        setBaseUrl("http://test.server.example");
    }

    /**
     * Action-style login posted to the bare IPC path, with LoginParser reading the reply. The
     * default body still carries user_token, holding whatever SharedPrefHelper has stored at that
     * moment.
     */
    public MyRequest getLogin(Context context, String terminalType, String userName, String userPass, String userType) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "login");
        jsonObject.put("user_name", userName);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("user_type", userType);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new LoginParser());
    }

    /**
     * Uses the token-only base body. The result carries just user_token, app_id, terminal_type,
     * action, user_id and user_pass, with no language or version fields.
     */
    public MyRequest getDeviceList(Context context, String terminalType, String userId, String userPass, String userToken) {
        JSONObject jsonObject = getDefaultJson(context, userToken);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "device_list");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpDeviceParser());
    }

    /**
     * The URL is method + "/" + uri, so the caller supplies the base address and path and
     * serverUrl is not consulted; "a" and "b" give "a/b". timeOffset is in milliseconds and is cut
     * to whole hours by integer division: 28800000 gives 8, 19800000 gives 5 (the half hour is
     * dropped), and -18000000 gives -5. The parser receives the raw millisecond offset.
     */
    public MyRequest getEventList(Context context, String method, String uri, String terminalType, String userId, String userPass, String deviceId, int timeOffset) {
        SharedPrefHelper sh = SharedPrefHelper.getInstance(context);
        String url = method + "/" + uri;
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_token", sh.getLoginToken());
        jsonObject.put("timezone", timeOffset / 3600000);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpEventListParser(timeOffset));
    }

    /**
     * Paged form of the overload above. It uses the same URL scheme and hour conversion, adding
     * pageNo, pageSize, a date string and an Integer type.
     */
    public MyRequest getEventList(Context context, String method, String uri, String terminalType, String userId, String userPass, String deviceId, int pageNo, int pageSize, String date, Integer type, int timeOffset) {
        SharedPrefHelper sh = SharedPrefHelper.getInstance(context);
        String url = method + "/" + uri;
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_token", sh.getLoginToken());
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("date", date);
        jsonObject.put("type", type);
        jsonObject.put("timezone", timeOffset / 3600000);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpEventListParser(timeOffset));
    }


    /**
     * Paged form filtered by push_time rather than date and type. The URL is still built as
     * serverAddr + "/" + serverPath, and the offset goes both to the hour field and, unconverted,
     * to the parser.
     */
    public MyRequest getEventList(Context context,
                                  String serverAddr,
                                  String serverPath,
                                  String terminalType,
                                  String userId,
                                  String userPass,
                                  String deviceId,
                                  int pageNo,
                                  int pageSize,
                                  String pushTime,
                                  int timeOffset) {
        SharedPrefHelper sh = SharedPrefHelper.getInstance(context);
        String url = serverAddr + "/" + serverPath;
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_token", sh.getLoginToken());
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("push_time", pushTime);
        jsonObject.put("timezone", timeOffset / 3600000);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpEventListParser(timeOffset));
    }

    /**
     * url is used exactly as passed. The body carries the device and user credentials plus the
     * millisecond offset converted to whole hours, e.g. 3600000 becomes 1. The reply goes to
     * EventScreenParser.
     */
    public MyRequest getEventConditionalScreening(String url, Context context, String deviceId, String userId, String userPass, int timeOffset) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("timezone", timeOffset / 3600000);

        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new EventScreenParser());
    }

    /**
     * Path-style call under IPC; the device is identified by device_id with the user's
     * credentials, and ChannelNameListParser reads the reply.
     */
    public MyRequest getDeviceChannelNameList(Context context, String deviceId, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/channel/list", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new ChannelNameListParser());
    }

    /**
     * Same path family as the channel list, ending in "/modify", with channel_id picking the
     * channel and channel_name holding its new name.
     */
    public MyRequest modifyDeviceChannelName(Context context, String deviceId, String channelId, String channelName, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("channel_id", channelId);
        jsonObject.put("channel_name", channelName);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/channel/modify", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    /**
     * Action-style registration whose field set mirrors getLogin; only the action value and the
     * parser differ.
     */
    public MyRequest getRegister(Context context, String terminalType, String userName, String userPass, String userType) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "register_user");
        jsonObject.put("user_name", userName);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("user_type", userType);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new RegisterParser());
    }

    /**
     * Both the action and one key name come from the caller: the key named by message holds acc,
     * so message "phone" with acc "123" yields "phone":"123" beside veri_code. This is the only
     * builder posting to IOT. For a fastjson JSONObject, toJSONString and toString produce the
     * same text.
     */
    public MyRequest getVerification(Context context, String method, String terminalType, String message, String acc, String code) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", method);
        jsonObject.put(message, acc);
        jsonObject.put("veri_code", code);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IOT, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new NormalParser());
    }

    /**
     * user_pass carries oldPass and new_pass carries newPass. The action is rewrite_user_info, and
     * NormalParser reads the reply.
     */
    public MyRequest getRewritInfo(Context context, String terminalType, String userId, String oldPass, String newPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "rewrite_user_info");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", oldPass);
        jsonObject.put("new_pass", newPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    /**
     *
     * @param sysLang 当前显示语言
     */
    public MyRequest getBirdMsg(Context context, String url, int detail, String taskId, String sysLang) {
        // url is used as given rather than built from serverUrl. detail is sent as a number, and
        // language is a separate key from the default lan field.
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("task_id", taskId);
        jsonObject.put("detail", detail);
        jsonObject.put("language", sysLang);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpBirdListParser());
    }

    /**
     * Action-style update check. terminal_type is put again as "phone", the same value the default
     * body already holds, and language is sent alongside the default lan.
     */
    public MyRequest getVerision(Context context, String app_name, String app_ver, String language) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "check_update");
        jsonObject.put("app_name", app_name);
        jsonObject.put("app_ver", app_ver);
        jsonObject.put("language", language);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new VersionParser());
    }

    /**
     * Overwrites the default lan with areaCode, so this body carries the area code under lan
     * instead of the app language.
     */
    public MyRequest getBannerList(Context context, String terminalType, String userId, String pass, String areaCode){
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", pass);
        jsonObject.put("lan", areaCode);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/banner/list", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new HttpBannerParser());
    }

    /**
     * Appends "/event_delete" to the caller's base url. device_times carries the alarm time
     * string, and the millisecond timezone is cut to whole hours: 32400000 gives 9.
     */
    public MyRequest deleteEvent(Context context, String url, String userId, String password, String deviceId, String alarmtime, int timezone) {
        String requestUrl = url + "/event_delete";

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("device_times", alarmtime);
        jsonObject.put("timezone", (timezone / 3600000));

        return new MyRequest(new ServerInterfaceDefinition(requestUrl, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }


    public MyRequest deleteAllEvent(Context context, String url, String userId, String password, String deviceId) {
        String requestUrl = "https://" + url + "/ipc/event_delete";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);

        return new MyRequest(new ServerInterfaceDefinition(requestUrl, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }
    /**
     * Action-style pushserver_info request; PushServiceParser reads the reply.
     */
    public MyRequest getPushIp(Context context, String userId, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "pushserver_info");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new PushServiceParser());
    }

    /**
     * Credentials are read from SharedPrefHelper rather than taken as arguments, and version is
     * the string "1". queryDeviceP2PServer posts to the same path but sends version as an int and
     * parses with P2PIpParser instead of NormalParser.
     */
    public MyRequest getDeviceP2PFromServer(Context context, String deviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("version", "1");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", SharedPrefHelper.getInstance(context).getUserId());
        jsonObject.put("user_pass", SharedPrefHelper.getInstance(context).getPassword());
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/p2pserver_info", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new NormalParser());
    }

    /**
     * Action-style device_info request for one device, parsed by SingleDeviceParser.
     */
    public MyRequest getSingleDeviceInfo(Context context, String deviceId, String userid, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "device_info");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userid);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new SingleDeviceParser());
    }

    /**
     * Every 4G builder posts to serverUrl + "/ipc/4g" and names the operation in the "method"
     * field. This one and init4gTestDeviceId identify the card by device_id, while their siblings
     * use iccid.
     */
    public MyRequest get4gInfoDeviceId(Context context, String deviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("method", "smsUseInfo");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new Http4gInfoParser());
    }

    /**
     * Same smsUseInfo operation as get4gInfoDeviceId, but keyed by iccid; both share
     * Http4gInfoParser.
     */
    public MyRequest get4gInfo(Context context, String iccid) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("iccid", iccid);
        jsonObject.put("method", "smsUseInfo");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new Http4gInfoParser());
    }

    /**
     * findIccid operation keyed by device_id; its reply goes to HttpIccidInfoParser rather than
     * the 4G info parser.
     */
    public MyRequest get4gIccid(Context context, String deviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("method", "findIccid");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpIccidInfoParser());
    }

    /**
     * testMonth and testFlow are sent as given, with no range check. The iccid and device_id
     * variants differ only in which key identifies the card.
     */
    public MyRequest init4gTest(Context context, String iccid, int testMonth, int testFlow) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("iccid", iccid);
        jsonObject.put("method", "smsComboInitialize");
        jsonObject.put("testMonth", testMonth);
        jsonObject.put("testFlow", testFlow);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CommonParser());
    }

    public MyRequest init4gTestDeviceId(Context context, String deviceId, int testMonth, int testFlow) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("method", "smsComboInitialize");
        jsonObject.put("testMonth", testMonth);
        jsonObject.put("testFlow", testFlow);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CommonParser());
    }

    /**
     * The two debug logs bracket only the JSON and MyRequest construction, so their gap measures
     * build time, not any network time.
     */
    public MyRequest finish4gTest(Context context, String iccid) {
        LogHelper.logDebug("finish4gTest", "time1:" + System.currentTimeMillis());
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("iccid", iccid);
        jsonObject.put("method", "smsOverTest");
        MyRequest myRequest = new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/ipc/4g", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CommonParser());
        LogHelper.logDebug("finish4gTest", "time2:" + System.currentTimeMillis());
        return myRequest;
    }

    /**
     * The action value comes from the caller, so one builder serves whichever add-device action is
     * named. The device's name, password and type travel with the user's credentials, and
     * AddDeviceParser reads the reply.
     */
    public MyRequest getAddSingleDevice(Context context, String action, String terminalType, String deviceid, String deviceName, String devicePassword, String deviceType, String userid, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("action", action);
        jsonObject.put("device_id", deviceid);
        jsonObject.put("device_name", deviceName);
        jsonObject.put("device_pass", devicePassword);
        jsonObject.put("device_type", deviceType);
        jsonObject.put("user_id", userid);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new AddDeviceParser());
    }

    /**
     * Uses the same rewrite_device_info action as getRewriteDevicePsw. The two builders differ
     * only in sending device_name here and device_pass there.
     */
    public MyRequest getRewriteDevice(Context context, String terminalType, String deviceId, String deviceName, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "rewrite_device_info");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("device_name", deviceName);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    public MyRequest getRewriteDevicePsw(Context context, String terminalType, String deviceId, String devicePass, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "rewrite_device_info");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("device_pass", devicePass);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    /**
     * Path-style call to "/device/pass/preset" identifying the device by device_id along with the
     * user's credentials.
     */
    public MyRequest getDevicePwdFromServerFirst(Context context, String userId, String userPass, String deviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/device/pass/preset", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new NormalParser());
    }

    /**
     * fastjson serialises pathList as a JSON array under "paths", and version is the string "1".
     */
    public MyRequest getPTZPointImageFromServer(Context context, String userId, String userPass, String deviceId, List<String> pathList) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("paths", pathList);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("version", "1");
        jsonObject.put("device_id", deviceId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/get/presetpoint", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toJSONString(), new NormalParser());

    }

    /**
     * Sends check_code to "/device_check_get", and WifiConfigResultParser reads the reply.
     */
    public MyRequest getWIFIConfigResult(Context context, String userId, String check_code) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("user_id", userId);
        jsonObject.put("check_code", check_code);
        jsonObject.put("user_id", SharedPrefHelper.getInstance(context).getUserId());
        jsonObject.put("user_pass", SharedPrefHelper.getInstance(context).getPassword());
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/device_check_get", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new WifiConfigResultParser());
    }

    /**
     * Adds a uuid from UuidHelper and the caller's numeric task_type. The five captcha fields are
     * added only when captchaBean is non-null; with null, the request carries just the base
     * fields, user_name, task_type, lan and uuid.
     */
    public MyRequest getPhoneVerificationCode(Context context, String userId, int taskType, AliCaptchaBean captchaBean) {

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_name", userId);
        jsonObject.put("task_type", taskType);
        jsonObject.put("lan", AppConst.getInstance().getCurrentLanguage());
        jsonObject.put("uuid", UuidHelper.INSTANCE.getUuid());
        if (captchaBean != null) {
                jsonObject.put("captcha_id", captchaBean.getCaptcha_id());
                jsonObject.put("lot_number", captchaBean.getLot_number());
                jsonObject.put("pass_token", captchaBean.getPass_token());
                jsonObject.put("gen_time", captchaBean.getGen_time());
                jsonObject.put("captcha_output", captchaBean.getCaptcha_output());
            }
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/send_sms", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toJSONString(), new NormalParser());
    }

    /**
     * Email counterpart of the SMS code request. It sends no uuid and has no captcha branch.
     */
    public MyRequest getEmailVerificationCode(Context context, String userId, int taskType) {

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_name", userId);
        jsonObject.put("task_type", taskType);
        jsonObject.put("lan", AppConst.getInstance().getCurrentLanguage());
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/send_email", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toJSONString(), new NormalParser());
    }

    public MyRequest resetUserPassword(Context context, String userId, String code, String new_pass) {

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_name", userId);
        jsonObject.put("user_pass", code);
        jsonObject.put("veri_code", new_pass);

        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/recover_user_pass", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new RegisterParser());
    }


    /**
     * Path-style registration under "/register_user" carrying veri_code. Unlike getRegister, it
     * sends no action field.
     */
    public MyRequest getRegisterV2(Context context, String userId, String password, String user_type, String code) {

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_name", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("user_type", user_type);
        jsonObject.put("veri_code", code);

        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/register_user", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new RegisterParser());

    }

    /**
     * The caller's own credentials sit beside three binding_* fields that describe the account to
     * be bound, plus the verification code.
     */
    public MyRequest bindAccount(Context context, String code, String userId, String password, String bindingUserType, String bindingUserName, String bindingUserPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("veri_code", code);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("binding_user_type", bindingUserType);
        jsonObject.put("binding_user_name", bindingUserName);
        jsonObject.put("binding_user_pass", bindingUserPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/user/binding", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toJSONString(), new NormalParser());
    }

    public MyRequest cancelAccount(Context context, String code, String userId, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("veri_code", code);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/user/delete", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toJSONString(), new NormalParser());
    }


    /**
     * Token-only base body extended with lan and store_status. store_status is fixed at 1, and the
     * same HttpDeviceParser handles the reply as in the shorter overload.
     */
    public MyRequest getDeviceList(Context context, String terminalType, String userId, String userPass, String userToken, String lan) {
        JSONObject jsonObject = getDefaultJson(context, userToken);
        jsonObject.put("terminal_type", terminalType);
        jsonObject.put("action", "device_list");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("lan", lan);
        jsonObject.put("store_status", 1);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new HttpDeviceParser());
    }

    public MyRequest QueryOrderOpenList(Context context, String deviceid, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("lan", deviceid);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("terminal_type", "phone");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/cloud/device/list", ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new OrderOpenParser());
    }

    /**
     * httpMethod is the caller's base address, to which the calendar path is appended. Unlike the
     * event builders, timeZone is sent exactly as given with no hour conversion.
     */
    public MyRequest queryCloudVideoCalendar(Context context, String httpMethod, String userId, String userPass, String deviceUuid, int timeZone) {
        String url = httpMethod + "/cloud/storage/calendar";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceUuid);
        jsonObject.put("timezone", timeZone);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CloudVideoCalendarParser());
    }

    /**
     * Posts to the caller's base address plus "/cloud/storage/query". startTime and endTime are
     * sent as the caller formatted them.
     */
    public MyRequest queryOneDayVideo(Context context, String httpMethod, String userId, String userPass, String deviceUuid, String startTime, String endTime) {
        String url = httpMethod + "/cloud/storage/query";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("device_id", deviceUuid);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new QueryCloudVideoFileParser());
    }

    /**
     * sharedUserNo is sent as shared_user_name and deviceNickName as ref_name; the action value is
     * share_device.
     */
    public MyRequest shareDevice(Context context,
                                 String deviceId,
                                 String userId,
                                 String sharedUserNo,
                                 String userPass,
                                 String sharedUserType,
                                 String deviceNickName) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "share_device");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);

        jsonObject.put("shared_user_name", sharedUserNo);
        jsonObject.put("shared_user_type", sharedUserType);
        jsonObject.put("ref_name", deviceNickName);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new SharedUnShareParser());
    }

    public MyRequest getSharedDevices(Context context, String userId, String userPass, String shareDeviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "shared_device_list");
        jsonObject.put("device_id", userId);
        jsonObject.put("user_id", userPass);
        jsonObject.put("user_pass", shareDeviceId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new SharedDeviceParser());
    }


    /**
     * Action-style delete_shared_device request; its reply uses SharedUnShareParser, like the
     * share and unshare builders.
     */
    public MyRequest getDeleteShareDevice(Context context, String deviceId, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "delete_shared_device");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new SharedUnShareParser());
    }

    /**
     * Action-style delete_device request with a plain NormalParser reply.
     */
    public MyRequest getDeleteDevice(Context context, String deviceId, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "delete_device");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new NormalParser());
    }

    /**
     * Path-style "/user/info" request; AccountInfoParser reads the reply.
     */
    public MyRequest getUserInfo(Context context, String userId, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/user/info", ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new AccountInfoParser());
    }

    /**
     * Action-style cancel_live_broadcast request for one device.
     */
    public MyRequest getRemoveLive(Context context, String deviceId, String userId, String userPass) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "cancel_live_broadcast");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new NormalParser());
    }

    /**
     * shared_user_id names which share of the device to remove, alongside the owner's credentials.
     */
    public MyRequest getUnSharedDevices(Context context, String deviceId, String userId, String userPass, String shareUserId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("action", "unshare_device");
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("shared_user_id", shareUserId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC, ServerInterfaceDefinition.RequestMethod.POST),
                jsonObject.toString(), new SharedUnShareParser());
    }

    /**
     * Path-style "/cloud/device/query" for one device, parsed by CloudUseConditionParser.
     */
    public MyRequest queryCloudStorageUseCondition(Context context, String userId, String password, String deviceId) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("device_id", deviceId);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/cloud/device/query",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CloudUseConditionParser());
    }

    /**
     * The device id travels as transfer_device, and the recipient and their account type as
     * transfer_to_user and transfer_to_user_type.
     */
    public MyRequest migrateDevice(Context context,
                                   String deviceId,
                                   String userId,
                                   String password,
                                   String migrateTo,
                                   String migrateToType) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("transfer_device", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("transfer_to_user", migrateTo);
        jsonObject.put("transfer_to_user_type", migrateToType);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/device/transfer",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new DeviceMigrateParser());
    }

    public MyRequest requestCloudProducts(Context context, int orderType, int needCount, int area) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("type", orderType);
        jsonObject.put("pageNo", needCount);
        jsonObject.put("currency", area);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/product/list",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CloudProductsParser());
    }

    /**
     * The int pickId is sent as product_id together with the device and user credentials.
     */
    public MyRequest requestSubmitProductOrder(Context context, int pickId, String deviceId, String userId, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("product_id", pickId);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/order/submit",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new SubmitOrderParser());
    }

    /**
     * Overwrites the default lan with areaCode. It posts to the same "/order/list" path as
     * requestQueryOrderList but sends no order_id.
     */
    public MyRequest requestQueryAllOrderList(Context context, int page, String userId, String password, String areaCode) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("pageNo", page);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("lan", areaCode);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/order/list",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new QueryOrderListParser());
    }

    /**
     * @param thirdPartOrderId 订单号
     * @param page             查询页码
     * @param password         用户密码
     */
    public MyRequest requestQueryOrderList(Context context, String thirdPartOrderId, int page, String userId, String password, String areaCode) {
        // Same endpoint and parser as requestQueryAllOrderList, with order_id added. lan is again
        // replaced by the area code.
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("order_id", thirdPartOrderId);
        jsonObject.put("pageNo", page);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        jsonObject.put("lan", areaCode);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/order/list",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new QueryOrderListParser());
    }

    /**
     * Path-style "/order/delete" keyed by order_id, with a NormalParser reply.
     */
    public MyRequest deleteCloudOrder(Context context, String orderId, String userId, String password) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("terminal_type", "phone");
        jsonObject.put("order_id", orderId);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/order/delete",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    /**
     * The code string is sent under "code", and the reply goes to LoginParser, as with password
     * login.
     */
    public MyRequest loginByWeChat(Context context, String codeContent) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("code", codeContent);
        jsonObject.put("terminal_type", "phone");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/wx/login",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new LoginParser());
    }

    /**
     * @param thirdPartOrderId 订单ID
     * @param way              支付类型
     * @param userId           用户ID
     * @param password         用户密码
     */
    public MyRequest requestCloudOrderPay(Context context, String thirdPartOrderId, int way, String userId, String password) {
        // way is sent as an int under "way", and CloudOrderPayParser reads the reply.
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("order_id", thirdPartOrderId);
        jsonObject.put("way", way);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/order/pay",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new CloudOrderPayParser());
    }

    /**
     * @param thirdPartOrderId 订单号
     * @param way              系统环境
     * @param userId           用户ID
     * @param password         用户密码
     */
    public MyRequest requestCloudOrderPayPalUrl(Context context, String thirdPartOrderId, int way, String userId, String password) {
        // The way argument is sent under the "env" key. The path is appended directly to serverUrl
        // without the IPC prefix, and PayPalWebUrlParser reads the reply.
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("order_id", thirdPartOrderId);
        jsonObject.put("env", way);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", password);
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + "/paypal/payment/create",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new PayPalWebUrlParser());
    }

    /**
     * httpMethod is the caller's base address. The channel's id is sent as device_id and the play
     * time as server_time.
     */
    public MyRequest getCloudVideoPlayUrl(Context context, String httpMethod, String videoPlayTime, String channelUuid, String userId, String userPass) {
        String url = httpMethod + "/cloud/storage/play";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("server_time", videoPlayTime);
        jsonObject.put("device_id", channelUuid);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("terminal_type", "phone");
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new NormalParser());
    }

    /**
     * Posts to the caller's base plus "/cloud/storage/delete". chooseTime is sent as create_time
     * to select the file.
     */
    public MyRequest deleteCloudFile(Context context, String httpMethod, String userId, String pwd, String channelUuid, String chooseTime) {
        String url = httpMethod + "/cloud/storage/delete";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", pwd);
        jsonObject.put("device_id", channelUuid);
        jsonObject.put("create_time", chooseTime);
        jsonObject.put("terminal_type", "phone");
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new NormalParser());
    }

    /**
     * Builds "/ipc" + "/p2pserver_info" on serverUrl and reads credentials from SharedPrefHelper.
     * The caller's ver is sent as an int.
     */
    public MyRequest queryDeviceP2PServer(Context context, String deviceId, int ver) {
        String url = AppConfig2.serverUrl + "/ipc" + "/p2pserver_info";
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("device_id", deviceId);
        jsonObject.put("version", ver);
        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance(context);
        jsonObject.put("user_id", sharedPrefHelper.getUserId());
        jsonObject.put("user_pass", sharedPrefHelper.getPassword());
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new P2PIpParser());
    }

    /**
     * The access_token string is sent unchanged to "/qq/login", and the reply goes to LoginParser.
     */
    public MyRequest loginByMobileQQ(Context context, String access_token) {
        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("access_token", access_token);
        jsonObject.put("terminal_type", "phone");
        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl + IPC + "/qq/login",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new LoginParser());
    }

    /**
     * The userToken argument overwrites the stored token that getDefaultJson put under user_token.
     * The three union_* fields describe the account being linked.
     */
    public MyRequest thirdLoginBind(Context context, String userId, String userToken, String userType, String userName, String password) {

        JSONObject jsonObject = getDefaultJson(context);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_token", userToken);
        jsonObject.put("union_user_type", userType);
        jsonObject.put("union_user_name", userName);
        jsonObject.put("union_user_pass", password);

        return new MyRequest(new ServerInterfaceDefinition(AppConfig2.serverUrl +IPC + "/user/union",
                ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toJSONString(), new LoginParser());
    }

    /**
     * Starts from a fresh JSONObject rather than getDefaultJson, so app_id, terminal_type, lan and
     * platform are absent. app_version comes from the version argument rather than
     * PackageVersionUtils, and the token is still read from SharedPrefHelper.
     */
    public MyRequest updateUserPhoneManufactring(Context context,
                                                 String userId,
                                                 String userPass,
                                                 String phoneManufactory,
                                                 String phoneModel,
                                                 String systemVersion,
                                                 String version) {
        String url = AppConfig2.serverUrl + IPC + "/submit/phone/info";
        SharedPrefHelper sh = SharedPrefHelper.getInstance(context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", userId);
        jsonObject.put("user_pass", userPass);
        jsonObject.put("user_token", sh.getLoginToken());
        jsonObject.put("phone_brand", phoneManufactory);
        jsonObject.put("phone_model", phoneModel);

        jsonObject.put("phone_version", systemVersion);
        jsonObject.put("app_version", version);
        return new MyRequest(new ServerInterfaceDefinition(url, ServerInterfaceDefinition.RequestMethod.POST), jsonObject.toString(), new LoginParser());
    }

    /**
     * 根据调试设置切换服务器地址，并重新初始化 Retrofit
     */
    public void setAreaUrl(Context context) {

        // The first true flag wins, checked in order: debug domain, new test domain, official
        // environment. When none is set, the stored area code picks the host.
        if (DebugSettings.INSTANCE.isDebugDomainEnv()) {
            switchTestUrl();
        } else if (DebugSettings.INSTANCE.isNewTestDomain()) {
            switchProdTestUrl();
        } else if (DebugSettings.INSTANCE.isOfficialEnv()) {
            switchSGTestUrl();
        } else {
            switchNormalUrl();
        }
        // Runs after the branch, so reinitialisation happens only once the new server address has
        // been stored.
        RetrofitManager.Companion.initRetrofit();
    }

    /**
     * Uses the AppConst instance as the Context.
     */
    public void setAreaUrl() {
        setAreaUrl(AppConst.getInstance());
    }
}
