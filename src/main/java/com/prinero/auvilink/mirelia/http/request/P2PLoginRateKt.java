/*
 * Integer codes for a login type (punch, relay) and a network type (Wi-Fi, mobile); both sets
 * start at 1.
 */
package com.prinero.auvilink.mirelia.http.request;

public final class P2PLoginRateKt {

    public static final int LOGIN_TYPE_PUNCH = 1;
    public static final int LOGIN_TYPE_RELAY = 2;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;
}
