/*
 * Singleton that starts one vendor push service, keeps the token that service reports and hands
 * that token to a listener. initPush stores the context, rom and pushKey and starts the service
 * matching the rom. It then launches a thread that waits 5 s and calls registerPush, which probes
 * services in a fixed order unless a token exists, probing already ran, or a pushKey was given.
 * Tokens enter through setNewToken, which records the issuing rom and notifies the listener, and
 * setTokenListener replays a stored token. applyPendingRom and unregister switch services back
 * off; both do nothing until initPush has stored a context.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.prinero.util.LogHelper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import huawei.HuaweiPushHelper;
import oppo.OppoPushCallback;
import vivo.VivoPushHelper;

public final class PushManager {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static final PushManager INSTANCE = new PushManager();

    /**
     * Notified on every setNewToken and, through setTokenListener, given any token already held.
     */
    private TokenListener tokenListener;
    /**
     * Service the current token belongs to: set by initPush, overwritten by setNewToken, read by
     * unregister and removeToken.
     */
    private PushRom rom;
    /**
     * A non-empty value makes registerPush return without probing.
     */
    private String token;

    /**
     * A non-empty value also makes registerPush return, so passing a key disables fallback probing
     * entirely.
     */
    private String pushKey;
    private Context context;
    /**
     * Set only once registerPush gets past its guards; until then applyPendingRom just records its
     * argument.
     */
    private boolean initialized = false;

    /**
     * Last value given to applyPendingRom, applied again at the end of initPush.
     */
    private PushRom pendingRom;


    private PushManager() {

    }

    public static PushManager getInstance() {
        return INSTANCE;
    }



    /**
     * Runs on the thread started by initPush, so fallback probing waits 5000 ms for a token to
     * arrive first; an interrupt is printed and registerPush still runs.
     */
    private void delayedInit() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "初始化已过5秒 尝试 匹配遍历初始化");
        registerPush();
    }

    public static final String PUSH_MANAGER_NAME = "itl-push-manager";


    /**
     * Only EMUI and Google have an effect, turning off that service's auto-init; the value is
     * stored before the guard so initPush can apply it later.
     */
    public void applyPendingRom(PushRom newRom) {
        pendingRom = newRom;
        if (context == null || !initialized) {
            return;
        }
        switch (newRom) {
            case NULL:
                break;
            case MIUI:
                break;
            case EMUI:
                if (HmsMessaging.getInstance(context).isAutoInitEnabled()) {
                    LogHelper.logInfo(PUSH_MANAGER_NAME, "禁用华为 自动初始化");
                    HmsMessaging.getInstance(context).setAutoInitEnabled(false);
                }
                break;
            case HONOR:
                break;
            case ColorOS:
                break;
            case OriginOS:
                break;
            case Google:
                if (FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                    LogHelper.logInfo(PUSH_MANAGER_NAME, "禁用Google 自动初始化");
                    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                }
                break;
        }
    }


    /**
     * Example: with rom NULL, initPush calls this at once and sets initialized; 5 s later the
     * delayed call hits the first guard, logs and returns.
     */
    public void registerPush() {

        if (!TextUtils.isEmpty(token) || initialized) {
            LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "[已经获取到token] 或者 [已经遍历过推送服务 当前系统无可用推送] 请勿重复遍历");
            return;
        }

        if (!TextUtils.isEmpty(pushKey)) {

            return;
        }

        // Set before probing, so a call that finds no service still counts as done and later calls
        // stop at the first guard.
        initialized = true;

        String oppoAppKey = "YOUR_OPPO_APP_KEY";
        String oppoAppSecret = "YOUR_OPPO_APP_SECRET";

        String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
        String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";


        // The first supported service wins; when none of the first three is supported, both HMS
        // auto-init and, in the main process only, MiPush are started.
        if (HeytapPushManager.isSupportPush(context)) {
            LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "OPPO推送 可用");
            HeytapPushManager.init(context, false);
            HeytapPushManager.register(context, oppoAppKey, oppoAppSecret, new OppoPushCallback());
        } else if (PushClient.getInstance(context).isSupport()) {
            try {
                LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "VIVO推送 可用");
                PushClient.getInstance(context).initialize();
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
        } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "google服务 可用");
            if (!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            }
        } else {

            if (!HmsMessaging.getInstance(context).isAutoInitEnabled()) {
                LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "华为服务未自启动 开启自启动");
                HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            }

            if (RomUtils.isMainProcess(context)) {
                LogHelper.logInfo(PushManager.PUSH_MANAGER_NAME, "启动小米推送 小米推送真TM牛 其他厂商也能用(但是 不是系统级的 应用没后台就GG了)");
                MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
            }
        }


    }

    /**
     * pushRom must be non-null, because a switch on a null enum throws NullPointerException; the
     * MIUI and EMUI branches start their service without a support check.
     */
    public void initPush(Context context, PushRom pushRom, String pushKey) {

        this.context = context;

        this.rom = pushRom;
        this.pushKey = pushKey;

        LogHelper.logInfo(PUSH_MANAGER_NAME, "第三方推送 初始化 传入的ROM是" + rom);


        String oppoAppKey = "YOUR_OPPO_APP_KEY";
        String oppoAppSecret = "YOUR_OPPO_APP_SECRET";

        String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
        String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";

        switch (rom) {


            case NULL:
                registerPush();
                break;
            case MIUI:
                if (RomUtils.isMainProcess(context)) {
                    MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
                }
                break;
            case EMUI:
                if (!HmsMessaging.getInstance(context).isAutoInitEnabled()) {
                    LogHelper.logInfo(PUSH_MANAGER_NAME, "华为服务未自启动 开启自启动");
                    HmsMessaging.getInstance(context).setAutoInitEnabled(true);
                }
                break;
            case HONOR:
                if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                    HonorPushClient.getInstance().init(context, true);
                }
                break;
            case ColorOS:
                if (HeytapPushManager.isSupportPush(context)) {
                    HeytapPushManager.init(context, false);
                    HeytapPushManager.register(context, oppoAppKey, oppoAppSecret, new OppoPushCallback());
                }
                break;
            case OriginOS:
                if (PushClient.getInstance(context).isSupport()) {
                    VivoPushHelper.initialize(context);
                    VivoPushHelper.register(context);
                }
                break;
            case Google:
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {

                    if (!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                    }

                    subscribeGoogleToken();

                }
                break;
        }

        // A new delay thread starts on every call, including when pushKey is set, in which case
        // its registerPush returns early.
        new Thread(this::delayedInit).start();

        // Applies a rom given before initialization; if the NULL case already ran registerPush,
        // initialized is true and the call takes effect now.
        if (pendingRom != null) {
            applyPendingRom(pendingRom);
        }
    }

    /**
     * Tears down whichever service rom names, which setNewToken may have changed since initPush.
     * HONOR and NULL do nothing, and the token field is left as it is.
     */
    public void unregister() {

        if (context == null || rom == null) {
            return;
        }

        switch (rom) {

            case NULL:
                break;
            case MIUI:
                MiPushClient.unregisterPush(context);
                break;
            case EMUI:
                HuaweiPushHelper.unregister(context);
                if (HmsMessaging.getInstance(context).isAutoInitEnabled()) {
                    LogHelper.logInfo(PUSH_MANAGER_NAME, "禁用华为 自动初始化");
                    HmsMessaging.getInstance(context).setAutoInitEnabled(false);
                }
                break;
            case HONOR:
                break;
            case ColorOS:
                HeytapPushManager.unRegister();
                break;
            case OriginOS:
                VivoPushHelper.unregister(context);
                break;
            case Google:
                FirebaseMessaging.getInstance().deleteToken();
                if (FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                    LogHelper.logInfo(PUSH_MANAGER_NAME, "禁用Google 自动初始化");
                    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                }
                break;
        }
    }

    /**
     * Asynchronous: a failed task is dropped without logging, and a success goes through the
     * singleton's setNewToken tagged as Google.
     */
    private void subscribeGoogleToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new token
                        String token = task.getResult();

                        LogHelper.logDebug(PUSH_MANAGER_NAME, " getGoogleToken onComplete: " + token);

                        PushManager.getInstance().setNewToken(PushRom.Google,token);
                    }
                });
    }

    /**
     * Overwrites rom with the issuing service, so later unregister and removeToken act on it;
     * newToken is passed on without a null or empty check.
     */
    public void setNewToken(PushRom pushRom, String newToken) {
        this.rom = pushRom;
        this.token = newToken;


        LogHelper.logDebug(PUSH_MANAGER_NAME, "setNewToken: " + pushRom + "," + newToken + "," + tokenListener);

        if (tokenListener != null) {
            tokenListener.onTokenChanged(rom, token);
        }
    }

    /**
     * Drops the token when pushRom issued it, as after that service reported a token error.
     */
    public void removeToken(PushRom pushRom) {
        // Compared by identity with the current rom, which stays unchanged; once the token is
        // cleared, setTokenListener has nothing to replay.
        if (rom == pushRom) {
            token = null;
        }
    }

    /**
     * Replays a stored token at once, so a listener attached after the token arrived still
     * receives it; passing null detaches the listener.
     */
    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;

        if (this.tokenListener != null && this.rom != PushRom.NULL && !TextUtils.isEmpty(this.token)) {
            this.tokenListener.onTokenChanged(this.rom, this.token);
        }

    }

}
