/*
 * Lists three connection modes and exposes them through Kotlin's EnumEntries for Kotlin-style
 * iteration.
 */
package com.prinero.auvilink.network;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectType {
    NORMAL,
    PUNCH,
    RELAY;

    private static final EnumEntries<ConnectType> entries = EnumEntriesKt.enumEntries(ConnectType.values());

    public static EnumEntries<ConnectType> getEntries() {
        return entries;
    }
}
