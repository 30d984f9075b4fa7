package app.codec;

import android.content.Context;

import com.prinero.auvilink.bean.LoginBean;
import com.prinero.auvilink.spfs.SharedPrefHelper;

/**
 * Stores the session of a successful login (user, token, login type, push and P2P servers) in the
 * preferences that the start screen and the requests read, and clears it at logout.
 */
public final class LoginSessionHelper {
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WECHAT = 2;

    private LoginSessionHelper() {
    }

    /** A login with account and password (login type 0). */
    public static void savePasswordLogin(Context context, String districtCode, LoginBean bean,
                                         String account, String password, boolean remember) {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        saveSession(prefs, districtCode, bean, 0, remember);
        prefs.setUsetAccount(account);
        prefs.setUserName(account);
        prefs.setPassword(password);
    }

    /** A QQ or WeChat login, bound to an account. */
    public static void saveThirdLogin(Context context, String districtCode, LoginBean bean,
                                      int loginType, boolean remember) {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        saveSession(prefs, districtCode, bean, loginType, remember);
        prefs.setOpenId(bean.getOpenid());
        prefs.setOtherLoginType(loginType);
        if (bean.getUser_name() != null) {
            prefs.setUsetAccount(bean.getUser_name());
            prefs.setUserName(bean.getUser_name());
        }
        if (bean.getUser_pass() != null) {
            prefs.setPassword(bean.getUser_pass());
        }
    }

    private static void saveSession(SharedPrefHelper prefs, String districtCode, LoginBean bean,
                                    int loginType, boolean remember) {
        // The account, password and e-mail setters store their values encrypted.
        prefs.setEncrypted(true);
        prefs.setDistrict(districtCode);
        prefs.setIsRemember(remember);
        prefs.setUserId(bean.getUser_id());
        prefs.setLoginToken(bean.getUser_token());
        prefs.setLoginType(loginType);
        prefs.setLoginTime(bean.getLoginTime());
        prefs.setPushIp(bean.getPushserver_ip());
        prefs.setPushPort(bean.getPush_port());
        prefs.setP2pIp(bean.getP2pserver_ip() + "-" + bean.getP2pserver_port());
        prefs.setNat1(bean.getNat1());
        prefs.setNat2(bean.getNat2());
        prefs.setLogin(true);
        prefs.setOnceLogin(true);
    }

    /** Logout: the token and the logged-in flag go; user id and account stay for the next login. */
    public static void clearSession(Context context) {
        SharedPrefHelper prefs = SharedPrefHelper.getInstance(context);
        prefs.setLogin(false);
        prefs.setLoginToken("");
    }

    /** The login right after registering, with account and password. */
    public static void saveLogin(Context context, String districtCode, LoginBean bean,
                                 String account, String password, boolean remember) {
        savePasswordLogin(context, districtCode, bean, account, password, remember);
    }
}
