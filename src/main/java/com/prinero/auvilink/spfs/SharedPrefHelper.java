/*
 * Stores the app's settings and account data as typed keys in one private preferences file,
 * APPLICATION_SP, behind a lazily created singleton built from the application context. Each value
 * has a getter with a fixed default and a setter. Account, user name, password, bound e-mail and
 * bound phone go through CodecUtil.encrypt on every write and are decrypted on read only while
 * isEncrypted is true. The many later methods are second names that delegate to a base accessor,
 * so every name for one value reads and writes the same key. Setters use commit, a synchronous
 * write, or apply, a background write; in-process reads see the new value either way.
 */
package com.prinero.auvilink.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.CodecUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinero.auvilink.bean.PhoneInfoBean;
import com.prinero.util.LogHelper;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class SharedPrefHelper {
    /**
     * Static and assigned by the constructor, which getInstance runs once, so every method reads
     * the same file.
     */
    private static SharedPreferences preferences;
    private static SharedPrefHelper instance;
    private SharedPrefHelper(Context context){
        preferences = context.getSharedPreferences("APPLICATION_SP", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked: the unlocked null test skips the lock after the first call, and the second
     * test inside the lock stops two racing first calls from both constructing. Only the
     * application context is kept, not the caller's context.
     */
    public static SharedPrefHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getPassword(){
        String password = preferences.getString("password", "");
        // Reads decrypt only while the flag is set, but setPassword always encrypts. The flag must
        // therefore be true for a stored value to come back as written; the empty default also
        // goes through decrypt when the flag is on.
        if(isEncrypted()) {
            password = CodecUtil.decrypt(password);
        }
        return password;
    }

    public void setPassword(String password){
        // Encrypts whatever isEncrypted says.
        String encrypt = CodecUtil.encrypt(password);
        preferences.edit().putString("password", encrypt).commit();
    }

    public String getUsetAccount(){
        // Same read path as getPassword, under key usetAccount.
        String account = preferences.getString("usetAccount", "");
        if(isEncrypted()) {
            account = CodecUtil.decrypt(account);
        }
        return account;
    }

    public void setUsetAccount(String account){
        String encrypt = CodecUtil.encrypt(account);
        preferences.edit().putString("usetAccount", encrypt).commit();
    }

    public String getUserName(){
        String username = preferences.getString("userName", "");
        if(isEncrypted()) {
            username = CodecUtil.decrypt(username);
        }
        return username;
    }

    public void setUserName(String username){
        String encrypt = CodecUtil.encrypt(username);
        preferences.edit().putString("userName", encrypt).commit();
    }

    public void setUserId(String s){
        // Stored as plain text, unlike the account and password.
        preferences.edit().putString("userId", s).commit();
    }

    public String getUserId(){
        return preferences.getString("userId", "");
    }

    public void setAcceptUse(int i){
        // 0 until set; getAuthorizeState reads the same key.
        preferences.edit().putInt("ACCEPT_USE", i).commit();
    }

    public int getAcceptUse(){
        return preferences.getInt("ACCEPT_USE", 0);
    }

    public void setPushIps(Set set){
        // The set is stored as given. getPushIps returns the stored instance, which Android's
        // contract says callers must not modify.
        preferences.edit().putStringSet("pushIps", set).commit();
    }

    public Set getPushIps(){
        // An absent key yields a new empty HashSet.
        return preferences.getStringSet("pushIps", new HashSet());
    }

    public void setNowServiceId(int i){
        // Written with apply, so the disk write happens in the background while later reads in
        // this process see the value at once.
        preferences.edit().putInt("NowServiceId", i).apply();
    }

    public int getNowServiceId(){
        return preferences.getInt("NowServiceId", 0);
    }

    public void setIsRemember(boolean b){
        preferences.edit().putBoolean("isRemember", b).commit();
    }
    public boolean isRemember(){
        return preferences.getBoolean("isRemember", false);
    }

    public void setDisplayMode(int i){
        preferences.edit().putInt("displayMode", i).commit();
    }

    public int getDisplayMode(){
        // An unset display mode reads as 2.
        return preferences.getInt("displayMode", 2);
    }

    public void setAecMode(int i){
        preferences.edit().putInt("aecMode", i).apply();
    }

    public int getAecMode(){
        // -1 marks an AEC mode that was never set.
        return preferences.getInt("aecMode", -1);
    }

    public void setDisplayPlayMode(int i){
        preferences.edit().putInt("DIS_pLAY_MODE", i).commit();
    }

    public int getDisplayPlayMode(){
        return preferences.getInt("DIS_pLAY_MODE", 2);
    }

    public long getPopupTimestamp(){
        // Defaults to 1, not 0; clearCloudStatus removes this key so reads fall back to 1.
        return preferences.getLong("popupTimestamp", 1);
    }

    public void setPopupTimestamp(long timestamp){
        preferences.edit().putLong("popupTimestamp", timestamp).apply();
    }

    public void setNetWorkErrorNum(int num){
        preferences.edit().putInt("NetWorkErrorNum", num).apply();
    }

    public int getNetWorkErrorNum(){
        return preferences.getInt("NetWorkErrorNum", 0);
    }

    public void setNetWorkErrorTime(long time){
        preferences.edit().putLong("NetWorkErrorTime", time).apply();
    }

    public long getNetWorkErrorTime(){
        return preferences.getLong("NetWorkErrorTime", 0);
    }

    public void setLoginToken(String s){
        // Plain text, empty by default; most token aliases below read or write this key.
        preferences.edit().putString("loginToken", s).commit();
    }

    public String getLoginToken(){
        return preferences.getString("loginToken", "");
    }

    public void setLoginTime(long i){
        preferences.edit().putLong("LoginTime", i).apply();
    }

    public long getLoginTime(){
        // 0 means never stored. The first read then saves and returns the current time, so a first
        // call at time 1000 stores 1000, and later calls return 1000 until setLoginTime changes
        // it.
        long l = preferences.getLong("LoginTime", 0);
        if (l == 0){
            long currentTimeMillis = System.currentTimeMillis();
            preferences.edit().putLong("LoginTime", currentTimeMillis).apply();
            return currentTimeMillis;
        }
        return l;
    }

    public void setLoginType(int i){
        preferences.edit().putInt("login_type", i).commit();
    }

    public int getLoginType(){
        return preferences.getInt("login_type", 0);
    }

    public void setOpenId(String s){
        preferences.edit().putString("openId", s).commit();
    }

    public String getType2(){
        // Reads the key type that setType writes.
        return preferences.getString("type", "");
    }

    public void setType(String s){
        preferences.edit().putString("type", s).commit();

    }

    public void setIsRefresh(boolean b){
        preferences.edit().putBoolean("isRefresh", b).commit();
    }

    public void setLogin(boolean b){
        // Also written by setLoggedIn, setLoginState and setAutoLogin.
        preferences.edit().putBoolean("isLogin", b).commit();
    }

    public boolean isLogin(){
        return  preferences.getBoolean("isLogin", false);
    }

    public boolean isFirstInstall(){
        // Defaults to true while the key first_install is absent.
        return  preferences.getBoolean("first_install", true);
    }

    public boolean setEncrypted(boolean b){
        // Returns commit's result, true once the write has reached storage.
        return  preferences.edit().putBoolean("isEncrypted", b).commit();
    }

    public boolean isEncrypted(){
        // Governs only decryption on read; writes encrypt regardless of this flag.
        return  preferences.getBoolean("isEncrypted", false);
    }

    public void setUserAreaCode(int i){
        preferences.edit().putInt("user_area_code", i).apply();
    }

    public int getUserAreaCode(){
        // -1 when no area code has been stored.
        return preferences.getInt("user_area_code", -1);
    }

    public void setRequestCamera(boolean b){
        preferences.edit().putBoolean("RequestCamera", b).apply();
    }

    public boolean isRequestCamera(){
        return preferences.getBoolean("RequestCamera", false);
    }

    public void setRequestRecord(boolean b){
        preferences.edit().putBoolean("RequestRecord", b).apply();
    }

    public boolean isRequestRecord(){
        return preferences.getBoolean("RequestRecord", false);
    }

    public void setRequestLocation(boolean b){
        preferences.edit().putBoolean("RequestLocation", b).apply();
    }

    public boolean isRequestLocation(){
        return preferences.getBoolean("RequestLocation", false);
    }

    public void setRequestNotify(boolean b){
        preferences.edit().putBoolean("RequestNotify", b).apply();
    }

    public boolean isRequestNotify(){
        return preferences.getBoolean("RequestNotify", false);
    }

    public void setRequestBle(boolean b){
        preferences.edit().putBoolean("RequestBle", b).apply();
    }

    public boolean isRequestBle(){
        return preferences.getBoolean("RequestBle", false);
    }

    public void setRequestAlbum(boolean b){
        preferences.edit().putBoolean("RequestAlbum", b).apply();
    }

    public boolean isRequestAlbum(){
        return preferences.getBoolean("RequestAlbum", false);
    }

    public void setPhoneInfoBean(PhoneInfoBean bean){
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        // Serialised to JSON with Gson; a null bean is stored as the JSON text null.
        preferences.edit().putString("savePhoneInfoBean", json).commit();
    }

    public PhoneInfoBean getPhoneInfoBean(){
        Gson gson = new Gson();
        // null when nothing was saved; Gson returns null for null input, so the method then
        // returns null.
        String json = preferences.getString("savePhoneInfoBean", null);
        Type type = new TypeToken<PhoneInfoBean>(){}.getType();
        PhoneInfoBean bean = gson.fromJson(json, type);
        return bean;
    }

    public void setNat1(String i){
        preferences.edit().putString("nat1", i).commit();
    }

    public String getNat1(){
        // Unset NAT values read as the address 0.0.0.0.
        return preferences.getString("nat1", "0.0.0.0");
    }

    public void setNat2(String i){
        preferences.edit().putString("nat2", i).commit();
    }

    public String getNat2(){
        return preferences.getString("nat2", "0.0.0.0");
    }

    public void setOtherLoginType(int i){
        preferences.edit().putInt("OTHER_LOGIN_TYPE", i).commit();
    }

    public int getOtherLoginType(){
        return preferences.getInt("OTHER_LOGIN_TYPE", 0);
    }

    public void setOtherLoginTypeNick(String s){
        preferences.edit().putString("OTHER_LOGIN_TYPE_NICK", s).commit();
    }

    public String getOtherLoginTypeNick(){
        // The nickname defaults to unknown.
        return preferences.getString("OTHER_LOGIN_TYPE_NICK", "unknown");
    }

    public void setOtherLoginTypeImg(String s){
        preferences.edit().putString("OTHER_LOGIN_TYPE_IMG", s).commit();
    }

    public String getOtherLoginTypeImg(){
        return preferences.getString("OTHER_LOGIN_TYPE_IMG", "");
    }

    public void setBooleanForKey(String key, boolean b){
        // The key comes from the caller and shares one namespace with the fixed keys of this
        // class.
        preferences.edit().putBoolean(key, b).commit();
    }

    public boolean isBooleanForKey(String key){
        return preferences.getBoolean(key, false);
    }

    public void setUserRegTime(String s){
        preferences.edit().putString("userRegTime", s).commit();
    }

    public void setJjId(String s){
        preferences.edit().putString("JJId", s).commit();
    }

    public String getJjId(){
        return preferences.getString("JJId", "");
    }

    public void setWifiPwd(String s){
        preferences.edit().putString("wifi_pwd", s).apply();
    }

    public String getWifiPwd(){
        return preferences.getString("wifi_pwd", "");
    }

    public void setPushDeviceId(String s){
        preferences.edit().putString("pushDeviceId", s).commit();
    }

    public String getPushDeviceId(){
        return preferences.getString("pushDeviceId", "");
    }

    public void setPushIp(String s){
        preferences.edit().putString("pushIp", s).commit();
    }

    public String getPushIp(){
        return preferences.getString("pushIp", "");
    }

    public void setPushPort(int i){
        preferences.edit().putInt("pushPort", i).commit();
    }

    public int getPushPort(){
        // Port 0 when unset.
        return preferences.getInt("pushPort", 0);
    }

    public void setLocalTester(boolean b){
        preferences.edit().putBoolean("localTester", b).apply();
    }

    public boolean isLocalTester(){
        return preferences.getBoolean("localTester", false);
    }

    public void setOnceLogin(boolean b){
        preferences.edit().putBoolean("onceLogin", b).commit();
    }

    public boolean isOnceLogin(){
        // isUseApplication reads this same key.
        return preferences.getBoolean("onceLogin", false);
    }

    public void setNowCameras(String s){
        preferences.edit().putString("nowCameras", s).commit();
    }
    public String getNowCameras(){
        return preferences.getString("nowCameras", "");
    }

    public void setBirdNeglect(int i){
        preferences.edit().putInt("BIRD_NEGLECT", i).commit();
    }

    public int getBirdNeglect(){
        return preferences.getInt("BIRD_NEGLECT", 0);
    }

    public void setApkDownloadSize(int i){
        // Written by the download service once the content length is reported.
        preferences.edit().putInt("APK_DOWNLOAD_SIZE", i).commit();
    }

    public void setThirdPartyToken(String s){
        preferences.edit().putString("ThirdPartyToken", s).commit();
    }

    public String getThirdPartyToken(){
        return preferences.getString("ThirdPartyToken", "");
    }

    public String getSaveApkVerCode(){
        // Stored as a string, "0" when no version is saved; setServerVersion writes this key.
        return preferences.getString("saveApkVerCode", "0");
    }

    public void setReviewMode(boolean b){
        preferences.edit().putBoolean("ReviewMode", b).apply();
    }

    public boolean isReviewMode(){
        return preferences.getBoolean("ReviewMode", false);
    }

    public boolean isMediaCoder(){
        // Defaults to true, so hard decoding stays on until it is turned off.
        return preferences.getBoolean("isMediaCoder", true);
    }

    public void setMediaCoder(boolean b){
        preferences.edit().putBoolean("isMediaCoder", b).commit();
    }

    public int getMediaCodecSleepTime(){
        // Defaults to 1; getPlayDelay reads the same key.
        return preferences.getInt("mediaCodecSleepTime", 1);
    }

    public void setMediaCodecSleepTime(int i){
        preferences.edit().putInt("mediaCodecSleepTime", i).commit();
    }

    public void setCruising(boolean b){
        preferences.edit().putBoolean("isCruising", b).commit();
    }

    public boolean isCruising(){
        return preferences.getBoolean("isCruising", false);
    }

    public void setNewbieWifiDialog(boolean b){
        preferences.edit().putBoolean("NEWBIE_WIFI_DIALOG", b).commit();
    }

    public boolean isNewbieWifiDialog(){
        return preferences.getBoolean("NEWBIE_WIFI_DIALOG", false);
    }

    public void setNewbieAddGuide(int i){
        // Default 0; getGuideState and setGuideState use the same key.
        preferences.edit().putInt("NEWBIE_ADD_GUIDE", i).commit();
    }

    public int getNewbieAddGuide(){
        return preferences.getInt("NEWBIE_ADD_GUIDE", 0);
    }

    public void setCelluarPrompt(boolean b){
        preferences.edit().putBoolean("CelluarPrompt", b).commit();
    }

    public boolean isCelluarPrompt(){
        return preferences.getBoolean("CelluarPrompt", false);
    }

    public void setDeviceType(String s){
        preferences.edit().putString("deviceType", s).commit();
    }

    public String getDeviceType(){
        return preferences.getString("deviceType", "");
    }

    public String getLoginArea() {
        return preferences.getString("loginArea", "中国");
    }

    public void setLoginArea(String s){
        preferences.edit().putString("loginArea", s).commit();
    }

    public String getBindEmail(){
        String email = preferences.getString("bind_email", "");
        if(isEncrypted()) {
            email = CodecUtil.decrypt(email);
        }
        return email;
    }

    public void setBindEmail(String bind_email){
        String encrypt = CodecUtil.encrypt(bind_email);
        // Encrypted like the password but written with apply.
        preferences.edit().putString("bind_email", encrypt).apply();
    }

    public String getBindPhone(){
        String phone = preferences.getString("bind_phone", "");
        if(isEncrypted()) {
            phone = CodecUtil.decrypt(phone);
        }
        return phone;
    }

    public void setBindPhone(String bind_phone){
        String encrypt = CodecUtil.encrypt(bind_phone);
        preferences.edit().putString("bind_phone", encrypt).apply();
    }

    public void setNetEnv(int i){
        preferences.edit().putInt("netEnv", i).apply();
    }

    public int getNetEnv(){
        // The environment defaults to 1.
        return preferences.getInt("netEnv", 1);
    }

    public void setLocalDeveloper(boolean b) {
        preferences.edit().putBoolean("localDeveloper", b).apply();
    }

    public boolean isLocalDeveloper() {
        return preferences.getBoolean("localDeveloper", false);
    }

    // 广告ab测试掺杂
    public void setAdAbTest(boolean b){
        preferences.edit().putBoolean("key_ad_ab_test", b).apply();
    }
    public boolean isAdAbTest(){
        return preferences.getBoolean("key_ad_ab_test", false);
    }

    // app配置更新时间
    public void setAppConfigTime(long i){
        preferences.edit().putLong("key_app_config_time", i).apply();
    }

    public long getAppConfigTime(){
        return preferences.getLong("key_app_config_time", 0);
    }

    // 广告级别
    public void setAppConfigAdLevel(int i){
        preferences.edit().putInt("key_app_config_ad_level", i).apply();
    }

    // Why ads are off, from the app config's ad level: 1 turned off by the user, 2 with a cloud
    // plan, 3 as a VIP, 4 in a trial; 0 shows ads.
    public boolean isAdRemoved() {
        return preferences.getInt("key_app_config_ad_level", 0) == 1;
    }

    public boolean isCloudAdFree() {
        return preferences.getInt("key_app_config_ad_level", 0) == 2;
    }

    public boolean isVipAdFree() {
        return preferences.getInt("key_app_config_ad_level", 0) == 3;
    }

    public boolean isTrialAdFree() {
        return preferences.getInt("key_app_config_ad_level", 0) == 4;
    }

    // 是否展示广告
    public void setShowAd(boolean b) {
        preferences.edit().putBoolean("key_show_ad", b).apply();
    }

    public boolean isShowAd() {
        return preferences.getBoolean("key_show_ad", false);
    }

    // 广告渠道
    public void setAdChannel(String s){
        preferences.edit().putString("key_ad_channel", s).apply();
    }

    // 开屏广告开关
    public void setAdSplashOpen(boolean b){
        preferences.edit().putBoolean("key_ad_splash_open", b).apply();
    }

    public boolean isAdSplashOpen(){
        return preferences.getBoolean("key_ad_splash_open", false);
    }

    // 横幅广告开关
    public void setAdBannerOpen(boolean b){
        preferences.edit().putBoolean("key_ad_banner_open", b).apply();
    }

    public boolean isAdBannerOpen(){
        // The only ad switch in this class that defaults to true.
        return preferences.getBoolean("key_ad_banner_open", true);
    }

    // 插屏广告开关
    public void setAdInterstitiaOpen(boolean b){
        preferences.edit().putBoolean("key_ad_interstitia_open", b).apply();
    }

    public boolean isAdInterstitiaOpen(){
        return preferences.getBoolean("key_ad_interstitia_open", false);
    }

    // 上次广告的时间戳
    public long getLastAdTimestamp(){
        return preferences.getLong("key_last_ad_timestamp", 1);
    }

    // 广告类型
    public int getAdTypeLast(){
        return preferences.getInt("key_ad_type_last", 1);
    }

    // 广告时间戳
    public void setAdTimestamp(long i){
        preferences.edit().putLong("adTimestamp", i).apply();
    }

    public long getAdTimestamp(){
        return preferences.getLong("adTimestamp", 0);
    }

    //顶部广告时间戳
    public void setAdTopTimestamp(long i){
        preferences.edit().putLong("adTopTimestamp", i).apply();
    }

    public long getAdTopTimestamp(){
        return preferences.getLong("adTopTimestamp", 0);
    }

    //开屏广告间隔时间，默认为1800
    public void setSplashAdInterval(int i){
        preferences.edit().putInt("splashAdInterval", i).apply();
    }

    public int getSplashAdInterval(){
        return preferences.getInt("splashAdInterval", 1800);
    }

    //关闭广告
    public void closeAd(){
        // Four separate apply writes. key_show_ad and the ad level are left alone, so isShowAd and
        // the level checks keep their values.
        LogHelper.logDebug("SharedPrefHelper", "closeAd");
        setAdSplashOpen(false);
        setAdBannerOpen(false);
        setAdInterstitiaOpen(false);
        setAdAbTest(false);
    }

    public void setDeviceUuid(String s){
        preferences.edit().putString("DeviceUuid", s).apply();
    }

    public String getDeviceUuid(){
        return preferences.getString("DeviceUuid", "");
    }

    public void setDistrict(String s){
        preferences.edit().putString("district", s).apply();
    }

    public String getDistrict(){
        return preferences.getString("district", "");
    }

    public void setP2pIp(String s){
        preferences.edit().putString("p2pIp", s).commit();
    }

    public String getP2pIp(){
        return preferences.getString("p2pIp", "");
    }

    public void setShowNoiseHint(boolean b) {
        preferences.edit().putBoolean("showNoiseHint", b).apply();
    }

    public boolean isShowNoiseHint() {
        return preferences.getBoolean("showNoiseHint", false);
    }

    // The accessors below are the names that callers use for the values above; each reads and
    // writes the key that the rest of the code uses for the same value.

    public String getAccessToken() {
        return getLoginToken();
    }

    public String getToken() {
        return getLoginToken();
    }

    public void setToken(String s) {
        // Every token setter here writes loginToken, so the last one called decides what all the
        // token getters return.
        setLoginToken(s);
    }

    public String getUserToken() {
        return getLoginToken();
    }

    public void setSessionToken(String s) {
        setLoginToken(s);
    }

    public void setSessionKey(String s) {
        setLoginToken(s);
    }

    public void setAccessKey(String s) {
        setLoginToken(s);
    }

    /** Sent as the user token of the device list request. */
    public String getAppType() {
        return getLoginToken();
    }

    /** Sent as the user token of the device list request. */
    public String getDeviceListParam() {
        return getLoginToken();
    }

    /** Sent as the user token of the device list request. */
    public String getServerIp() {
        return getLoginToken();
    }

    /** Sent as the user password of the device list request. */
    public String getSessionId() {
        return getPassword();
    }

    public void setSessionId(String s) {
        // setSessionId and setUserPassword both encrypt through setPassword, so every
        // password-style getter returns the same value.
        setPassword(s);
    }

    public String getUserPass() {
        return getPassword();
    }

    public String getUserPassword() {
        return getPassword();
    }

    public void setUserPassword(String s) {
        setPassword(s);
    }

    /** Sent as the user password of the device password request. */
    public String getAccountId() {
        return getPassword();
    }

    public String getAccount() {
        // getAccount, getUid and getFamilyId all read the plain userId.
        return getUserId();
    }

    public String getUid() {
        return getUserId();
    }

    /** The user id, also written into the Wi-Fi settings sent to a camera. */
    public String getFamilyId() {
        return getUserId();
    }

    public String getLoginAccount() {
        return getUsetAccount();
    }

    public void setLoginAccount(String s) {
        setUsetAccount(s);
    }

    public String getLoginName() {
        return getUsetAccount();
    }

    /** The terminal type that requests carry. */
    public String getAccountType() {
        // Each terminal-type getter reads the key type that setType writes.
        return getType2();
    }

    /** The terminal type that the device list request carries. */
    public String getUserAddress() {
        return getType2();
    }

    /** The terminal type that the device list request carries. */
    public String getLanguage() {
        return getType2();
    }

    /** The terminal type that the add-device request carries. */
    public String getVendorId() {
        return getType2();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLoggedIn(boolean b) {
        setLogin(b);
    }

    public void setLoginState(int i) {
        // Any non-zero state counts as logged in: 2 stores true and 0 stores false.
        setLogin(i != 0);
    }

    public void setAutoLogin(boolean b) {
        // Writes isLogin too, so auto-login and logged-in state cannot differ.
        setLogin(b);
    }

    /** The login screen is needed: no user is logged in. */
    public boolean isLoginRequired() {
        return !isLogin();
    }

    /** A login is stored and still valid: logged in, with a user id and a token. */
    public boolean hasLoginInfo() {
        // Short-circuits, so neither string is read when isLogin is false. An empty user id or
        // token, which are the defaults, makes the result false.
        return isLogin() && !getUserId().isEmpty() && !getLoginToken().isEmpty();
    }

    /** The user has accepted the usage terms (0 until then). */
    public int getAuthorizeState() {
        return getAcceptUse();
    }

    /** The user has logged in on this phone before (set at each login). */
    public boolean isUseApplication() {
        return isOnceLogin();
    }

    /** The region picked for the account server, e.g. "CN"; empty until one is picked. */
    public String getServerAreaCode() {
        // Empty until setDistrict stores a region; getCountryCode, getDistrictId and districtCode
        // read the same key.
        return getDistrict();
    }

    public String getCountryCode() {
        return getDistrict();
    }

    public int getArea() {
        // All three area names return -1 when no area code is stored.
        return getUserAreaCode();
    }

    public int getAreaCode() {
        return getUserAreaCode();
    }

    public int getRegionId() {
        return getUserAreaCode();
    }

    public String getEmail() {
        return getBindEmail();
    }

    public void setEmail(String s) {
        setBindEmail(s);
    }

    public String getPhone() {
        return getBindPhone();
    }

    public String getPhoneNo() {
        return getBindPhone();
    }

    public void setPhoneNo(String s) {
        setBindPhone(s);
    }

    /** The phone bound to the account, or else its e-mail; empty when neither is. */
    public String getBoundAccount() {
        String phone = getBindPhone();
        // Phone set gives the phone. Phone empty gives the e-mail, which is itself empty when no
        // e-mail is bound either.
        return phone.isEmpty() ? getBindEmail() : phone;
    }

    /** How many of phone and e-mail are bound to the account. */
    public int getBoundCount() {
        // Each non-empty value counts one: a phone with no e-mail gives 1, and both bound give 2.
        return (getBindPhone().isEmpty() ? 0 : 1) + (getBindEmail().isEmpty() ? 0 : 1);
    }

    public void setRegTime(String s) {
        setUserRegTime(s);
    }

    /** How the account logs in, as the server reports it. */
    public int getLoginWay() {
        // Its own key login_way, default 0, separate from login_type.
        return preferences.getInt("login_way", 0);
    }

    public void setLoginWay(int i) {
        preferences.edit().putInt("login_way", i).apply();
    }

    /** The third-party avatar, Base64. */
    public String getAvatarUrl() {
        // Both avatar getters read OTHER_LOGIN_TYPE_IMG, empty by default.
        return getOtherLoginTypeImg();
    }

    public String getAvatarBase64() {
        return getOtherLoginTypeImg();
    }

    public String getNickname() {
        return getOtherLoginTypeNick();
    }

    public int getProfileState() {
        // Reads OTHER_LOGIN_TYPE, default 0.
        return getOtherLoginType();
    }

    public String getPushToken() {
        return getThirdPartyToken();
    }

    public String getDefaultPushServer() {
        // Reads the single pushIp address, not the pushIps set.
        return getPushIp();
    }

    public void savePushServers(Set set) {
        setPushIps(set);
    }

    /** The P2P server of the account, "host-port". */
    public String getP2pAddress() {
        return getP2pIp();
    }

    public String getP2pServer() {
        return getP2pIp();
    }

    public String getP2pServerAddress() {
        return getP2pIp();
    }

    public String getProbeHost() {
        return getNat1();
    }

    public String getProbePort() {
        return getNat2();
    }

    /** 0 while the main server is in use, 1 on the backup. */
    public int getServerIndex() {
        return getNowServiceId();
    }

    public void setServerIndex(int i) {
        // Index and mode share NowServiceId, so setServerMode also changes getServerIndex.
        setNowServiceId(i);
    }

    public int getServerMode() {
        return getNowServiceId();
    }

    public void setServerMode(int i) {
        setNowServiceId(i);
    }

    /** When the backup server was switched to. */
    public long getBackupServerTime() {
        // Backup time and switch time share NetWorkErrorTime, which is 0 when unset.
        return getNetWorkErrorTime();
    }

    public void setBackupServerTime(long time) {
        setNetWorkErrorTime(time);
    }

    public long getServerSwitchTime() {
        return getNetWorkErrorTime();
    }

    public void setServerSwitchTime(long time) {
        setNetWorkErrorTime(time);
    }

    /** The count of failed requests. */
    public void setHttpConnectCount(int num) {
        // Same key as setNetWorkErrorNum.
        setNetWorkErrorNum(num);
    }

    public void setRefresh(boolean b) {
        setIsRefresh(b);
    }

    public String getApkVersionCode() {
        return getSaveApkVerCode();
    }

    public void setServerVersion(String s) {
        // Writes saveApkVerCode with apply; getApkVersionCode returns it afterwards, and "0"
        // before any write.
        preferences.edit().putString("saveApkVerCode", s).apply();
    }

    public long getPopupShowTime() {
        return getPopupTimestamp();
    }

    public void setPopupShowTime(long time) {
        // The popup show time is popupTimestamp, so clearCloudStatus also resets it to 1.
        setPopupTimestamp(time);
    }

    public long getHeaderAdTime() {
        // Header maps to adTopTimestamp and footer to adTimestamp; both default to 0.
        return getAdTopTimestamp();
    }

    public void setHeaderAdTime(long time) {
        setAdTopTimestamp(time);
    }

    public long getFooterAdTime() {
        return getAdTimestamp();
    }

    public void setFooterAdTime(long time) {
        setAdTimestamp(time);
    }

    public boolean isBannerAdEnabled() {
        return isAdBannerOpen();
    }

    public boolean isReviewAccount() {
        return isReviewMode();
    }

    public boolean isHardDecode() {
        return isMediaCoder();
    }

    public void setHardDecode(boolean b) {
        setMediaCoder(b);
    }

    public int getPlayDelay() {
        return getMediaCodecSleepTime();
    }

    public void setPlayDelay(int i) {
        setMediaCodecSleepTime(i);
    }

    public int getGuideState() {
        return getNewbieAddGuide();
    }

    public void setGuideState(int i) {
        setNewbieAddGuide(i);
    }

    public boolean isSoundMuted() {
        // Its own key, default false.
        return preferences.getBoolean("soundMuted", false);
    }

    public void setSoundMuted(boolean b) {
        preferences.edit().putBoolean("soundMuted", b).apply();
    }

    public int getBirdIgnoreCount() {
        return getBirdNeglect();
    }

    public void setBirdIgnoreCount(int i) {
        setBirdNeglect(i);
    }

    /** The cached Wi-Fi name and password of the pairing screen, JSON. */
    public String getWifiCache() {
        // Stored in wifi_pwd as given, without CodecUtil.
        return getWifiPwd();
    }

    public void setWifiCache(String s) {
        setWifiPwd(s);
    }

    public boolean hasShownPerDesc() {
        return isNewbieWifiDialog();
    }

    public void setShownPerDesc(boolean b) {
        setNewbieWifiDialog(b);
    }

    public boolean isNotifyPerDesShown() {
        // Shares RequestNotify with setRequestNotify.
        return isRequestNotify();
    }

    public void setNotifyPerDesShown(boolean b) {
        setRequestNotify(b);
    }

    public boolean isAlbumPermissionRequested() {
        return isRequestAlbum();
    }

    public void setAlbumPermissionRequested(boolean b) {
        setRequestAlbum(b);
    }

    /** The "don't remind me" choice of the mobile data prompt. */
    public boolean isMobileRemindDisabled() {
        // This pair and the two pairs below all share the CelluarPrompt key, so setting any one
        // changes what all six methods see.
        return isCelluarPrompt();
    }

    public void setMobileRemindDisabled(boolean b) {
        setCelluarPrompt(b);
    }

    public boolean isNetworkHintIgnored() {
        return isCelluarPrompt();
    }

    public void setNetworkHintIgnored(boolean b) {
        setCelluarPrompt(b);
    }

    public boolean isNoNetworkRemind() {
        return isCelluarPrompt();
    }

    public void setNoNetworkRemind(boolean b) {
        setCelluarPrompt(b);
    }

    /** The phone's time zone has been sent to this device. */
    public boolean isTimeZoneUploaded(String deviceId) {
        // The device id is itself the key, so the per-device methods here share one boolean per
        // id: setDeviceFlag(id, true) makes isTimeZoneSynced(id) true. Ids never written read
        // false.
        return isBooleanForKey(deviceId);
    }

    public void setTimeZoneUploaded(String deviceId, boolean b) {
        setBooleanForKey(deviceId, b);
    }

    public boolean isTimeZoneSynced(String deviceId) {
        return isBooleanForKey(deviceId);
    }

    public void setTimeZoneSynced(String deviceId, boolean b) {
        setBooleanForKey(deviceId, b);
    }

    public void setDeviceState(String deviceId, boolean b) {
        setBooleanForKey(deviceId, b);
    }

    public void setDeviceFlag(String deviceId, boolean b) {
        setBooleanForKey(deviceId, b);
    }

    public void setAddDeviceType(String s) {
        // Writes deviceType, which getDeviceType reads back.
        setDeviceType(s);
    }

    public void setAddDeviceMode(String s) {
        preferences.edit().putString("addDeviceMode", s).apply();
    }

    public String getBindInfo() {
        return getNowCameras();
    }

    public void setHasDevices(boolean b) {
        preferences.edit().putBoolean("hasDevices", b).apply();
    }

    /** Forgets when the cloud storage popup last showed, so the next state shows again. */
    public void clearCloudStatus() {
        // Once the key is removed, getPopupTimestamp and getPopupShowTime return 1 again.
        preferences.edit().remove("popupTimestamp").apply();
    }

    public String getMigrateTarget() {
        // Empty when unset.
        return preferences.getString("migrateTarget", "");
    }

    public int getRecordMode() {
        // Its own key recordMode, default 0.
        return preferences.getInt("recordMode", 0);
    }

    public void setRecordMode(int i) {
        preferences.edit().putInt("recordMode", i).apply();
    }

    public String getDistrictId() {
        return getDistrict();
    }

    public String districtCode() {
        return getDistrict();
    }

    public String getUserAccount() {
        // Second name for the encrypted usetAccount value.
        return getUsetAccount();
    }

    public void setUserAccount(String s) {
        setUsetAccount(s);
    }

    public String getOtherUserInfoImg() {
        // Reads the third-party avatar key, as getAvatarUrl does.
        return getOtherLoginTypeImg();
    }

    public String getOtherUserName() {
        return getOtherLoginTypeNick();
    }
}
