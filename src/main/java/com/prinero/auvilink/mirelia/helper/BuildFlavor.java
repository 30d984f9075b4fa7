/*
 * Reports the build flavor. getFlavor is fixed to "google", so isGoogleFlavor returns true and the
 * other two checks return false.
 */
package com.prinero.auvilink.mirelia.helper;

public abstract class BuildFlavor {

    public static boolean isGoogleFlavor() {
        return getFlavor().equals("google");
    }


    public static boolean isMinimal4GFlavor() {
        return getFlavor().equals("minimal4G");
    }


    public static boolean isVanillaFlavor() {
        return getFlavor().equals("vanilla");
    }

    public static String getFlavor() {
        return "google";
    }
}
