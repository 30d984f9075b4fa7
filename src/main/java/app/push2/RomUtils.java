/*
 * Guesses the device's push service from build identifiers and caches the answer in a static field
 * that setPushRom can override. It also reports whether Play services are usable and whether the
 * caller runs in the app's main process. getPushRom never yields Google, which only setPushRom can
 * set.
 */
package app.push2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.prinero.util.LogHelper;

import honor.HonorRomChecker;

import java.util.List;

public abstract class RomUtils {

    /**
     * Once non-null, getPushRom returns it without reading Build again; setPushRom(null) forces
     * detection on the next call.
     */
    private static PushRom currentRom;

    public static PushRom getPushRom(Context context) {

        if (currentRom != null) {
            return currentRom;
        }

        // Matching is by substring in branch order, first match wins. Example: manufacturer
        // "HUAWEI" and brand "HONOR" give "huaweihonor…", which hits "huawei" and yields EMUI
        // before the honor check.
        String romInfo = (Build.MANUFACTURER + Build.BRAND + Build.PRODUCT).toLowerCase();

        if (TextUtils.isEmpty(romInfo)) {
            LogHelper.logInfo("itl-PushUtil", "获取到厂商信息: NULL");
            currentRom = PushRom.NULL;
        } else {

            if (romInfo.contains("xiaomi") || romInfo.contains("redmi")) {
                currentRom = PushRom.MIUI;
            }
            else if (romInfo.contains("huawei")) {
                currentRom = PushRom.EMUI;
            } else if (romInfo.contains("honor")) {
                // A honor brand maps to HONOR only when HonorRomChecker accepts the device, and
                // otherwise to EMUI.
                currentRom = HonorRomChecker.INSTANCE.isHonorRom(context) ? PushRom.HONOR : PushRom.EMUI;
            } else if (romInfo.contains("oppo") || romInfo.contains("realme") || romInfo.contains("oneplus")) {
                currentRom = PushRom.ColorOS;
            } else if (romInfo.contains("vivo") || romInfo.contains("iqoo")) {
                currentRom = PushRom.OriginOS;
            } else {
                currentRom = PushRom.NULL;
            }
        }

        LogHelper.logInfo("itl-PushUtil", "获取到厂商信息 romInfo: " + romInfo + ", pushROM:" + currentRom);
        return currentRom;
    }

    public static boolean isGoogleServiceAvailable(Context context) {
        // 0 is the Play services success code.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static void setPushRom(PushRom pushRom) {
        LogHelper.logDebug("itl-PushUtil", "setPushROM: " + pushRom);
        currentRom = pushRom;
    }

    /**
     * The main process is the entry whose pid matches this process and whose name equals the
     * package name; false is returned when no ActivityManager is available or no entry matches.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        if (am != null) {
            processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
