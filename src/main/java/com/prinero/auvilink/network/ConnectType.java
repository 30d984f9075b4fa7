package com.prinero.auvilink.network;

import enumsupport.EntryList;
import enumsupport.EntryLists;

/**
 * Connection modes. The entry list is built once from values().
 */
public enum ConnectType {
    NORMAL,
    PUNCH,
    RELAY;

    private static final EntryList entries = EntryLists.of(ConnectType.values());

    public static EntryList getEntries() {
        return entries;
    }
}
