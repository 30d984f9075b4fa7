/*
 * Reads this app's own PackageInfo and derives version facts from it. Every public lookup uses the
 * Context's package name, and a failed lookup is printed and turned into a neutral value instead
 * of being thrown. Test versus release is decided by the letters in versionName, and isDebugBuild
 * and a flavor check can override that.
 */
package com.prinero.auvilink.mirelia.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class PackageVersionUtils {
    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Returns 0 when the package lookup fails, so callers cannot tell that case from a real
     * version code of 0.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = PackageVersionUtils.getPackageInfo(context);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = PackageVersionUtils.getPackageInfo(context);
            String versionName = packageInfo.versionName;
            // Uses the same letter rule as hasTestVersionName: a name such as 1.2.0t gets the test
            // label, while 1.2.0 gets the release label.
            String ver = versionName.contains("t") || versionName.contains("g") ?"测试版" : "正式版";
            return "VersionInfo {"
                    + "versionName:" + versionName
                    + ",versionCode:" + packageInfo.versionCode
                    + ", 版本：" + ver
                    + "}";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string, not null, signals that the lookup failed.
            return "";
        }
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * @return true means it's an official release.
     */
    public static boolean isOfficialVersion(Context context) {
        // isDebugBuild returns false here, so the result reduces to the negation of
        // hasTestVersionName.
        if (isDebugBuild()) return false;
        return !hasTestVersionName(context);
    }

    /**
     * @return true means it's a test version or debug build.
     */
    public static boolean isTestVersion(Context context) {
        if (isDebugBuild()) {
            return true;
        }
        // This flavor counts as not a test even when its version name carries a test letter.
        if (BuildFlavor.isMinimal4GFlavor()) {
            return false;
        }
        return hasTestVersionName(context);
    }

    // A version name containing "t" or "g" marks a test build.
    private static boolean hasTestVersionName(Context context) {
        try {
            PackageInfo packageInfo = PackageVersionUtils.getPackageInfo(context);
            return packageInfo.versionName.contains("t") || packageInfo.versionName.contains("g");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
