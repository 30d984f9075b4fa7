/* Stand-in for the BeiZi (AdScope) ad SDK, which no registry serves: it loads no ad. */
package com.beizi.fusion;

public final class BeiZis {
    private BeiZis() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
