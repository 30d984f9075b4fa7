/*
 * Detects a Xiaomi device by comparing Build.MANUFACTURER with "Xiaomi", ignoring case; isMiui
 * relies only on that check, not on the installed ROM.
 */
package com.prinero.util;

import android.os.Build;

import kotlin.text.StringsKt;

public final class RomChecker {

    public static final RomChecker INSTANCE = new RomChecker();

    private RomChecker() {
    }

    public final boolean isMiui() {
        return isXiaomiManufacturer();
    }

    public final boolean isXiaomiManufacturer() {
        return StringsKt.equals(Build.MANUFACTURER, "Xiaomi", true);
    }
}
