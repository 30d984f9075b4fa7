/*
 * Sets up the phone's vendor push channel, keeps its token uploaded and forwards device unbind
 * requests. init must run before bindDevice: it caches the user id, push IP, login data and
 * language index from preferences, picks the push rom and registers a token listener. Google
 * builds use the Google channel unless the detected rom is PushRom.EMUI, and other builds use the
 * detected rom as is. Each new token is saved, mapped to a romType code and sent to the server,
 * while bindDevice sends an unbind packet through PushClient2 to the device's own push server.
 */
package app.push3;

import android.content.Context;

import app.push2.PushManager;
import app.push2.PushRom;
import app.push2.RomUtils;

import net.RomHelper;

import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.util.Locale;

import net.talvelix.pushv3.http.PushHttpManager;
import net.talvelix.pushv3.webs.CompletionCallback;

/**
 * 推送(Push) 的封装类
 */

public final class PushRegistrar {
    /**
     * Fields are filled by init. Until it runs, bindDevice sends a null userId and language 0.
     */
    private SharedPrefHelper prefs;
    private String userId;
    private String pushIp;
    private long loginTime;
    private Locale locale;
    private int languageIndex;
    boolean chinese;

    private String deviceToken;
    /**
     * Stays -1 until the first token arrives, then holds 0 to 5 in the order of the switch cases
     * in init.
     */
    private int romType = -1;


    /**
     * Google builds force the Google channel unless the detected rom is EMUI.
     */
    public void register() {
        final PushRom detectedRom = RomUtils.getPushRom(AppConst.getInstance());
        if (BuildFlavor.isGoogleFlavor() && detectedRom != PushRom.EMUI) {
            //发行版本为Google时，使用Google推送通道
            RomUtils.setPushRom(PushRom.Google);
        }
    }

    public void init() {
        prefs = SharedPrefHelper.getInstance(AppConst.getInstance());
        userId = prefs.getUserId();
        pushIp = prefs.getPushIp();
        loginTime = prefs.getLoginTime();
        final String area = prefs.getLoginArea();
        chinese = area.equals("中国");
        final PushRom pushRom = RomUtils.getPushRom(AppConst.getInstance());

        Context ctx = AppConst.getInstance().getApplicationContext();
        locale = ctx.getResources().getConfiguration().locale;
        languageIndex = AppConst.getInstance().getLanguageIndex();
        // Holds the token saved by the listener below on an earlier run, handed to initPush.
        String oldToken = prefs.getThirdPartyToken();

        if (!BuildFlavor.isGoogleFlavor()) {
            //非 google 的版本
            PushManager.getInstance().initPush(ctx, pushRom, oldToken);
        } else {
            //google 类型的包, 只有当rom是EMUI时，才初始化华为Rom的推送通道，否则初始化google通道
            if (pushRom == PushRom.EMUI) {
                PushManager.getInstance().initPush(ctx, PushRom.EMUI, oldToken);
            } else {
                PushManager.getInstance().initPush(ctx, PushRom.Google, oldToken);
            }
        }

        // The token is stored before upload, so the next init call passes it in as oldToken.
        PushManager.getInstance().setTokenListener((rom, token) -> {
            LogHelper.logInfo("itl-push-base", "Activity收到了新的rom: " + rom);
            LogHelper.logInfo("itl-push-base", "Activity收到了新的Token: " + token);
            deviceToken = token;
            prefs.setThirdPartyToken(deviceToken);
            // A rom without a case leaves romType at its previous value, which is -1 before any
            // token.
            switch (rom) {
                case EMUI:
                    this.romType = 0;
                    break;
                case MIUI:
                    this.romType = 1;
                    break;
                case Google:
                    this.romType = 2;
                    break;
                case ColorOS:
                    this.romType = 3;
                    break;
                case OriginOS:
                    this.romType = 4;
                    break;
                case HONOR:
                    this.romType = 5;
                    break;
            }

            //更新device配置的token
            int romType = RomHelper.INSTANCE.getRomType(ctx);
            PushHttpManager.INSTANCE.updateMfrToken(romType, deviceToken, new CompletionCallback() {
                @Override
                public void onComplete(int success, int total) {
                    // Only logs the counts; no result is kept or retried.
                    LogHelper.logInfo("push3","更新Token成功: " + success + "\t总数: " + total);
                }
            });
        });
    }

    public void bindDevice(HttpDeviceBean device) {
        // A null device is ignored and no thread is started.
        if (device == null) {
            return;
        }
        // Sends the userId and languageIndex cached by init; an empty server IP on the device
        // makes connect2 fall back to the stored push IP.
        PushClient2.sendUnbind(device.getPushserver_ip(), device.getDevice_id(), userId, languageIndex);
    }
}
