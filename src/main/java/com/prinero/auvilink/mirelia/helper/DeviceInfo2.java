/*
 * Singleton whose getDeviceName joins the Build brand and model with an underscore; for example,
 * brand B and model M give "B_M".
 */
package com.prinero.auvilink.mirelia.helper;

import android.os.Build;

public final class DeviceInfo2 {


    public static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    private DeviceInfo2() {
    }

    public final String getDeviceName() {
        return Build.BRAND + "_" + Build.MODEL;
    }

}
