/*
 * Enumerates six permission kinds, and getEntries returns one entries object built from values()
 * when the class loads.
 */
package com.prinero.auvilink.mirelia.ui.preferences;

import tk.EnumEntries;
import tk.EnumEntriesKt;

public enum PermissionType {
    LOCATION,
    BLUETOOTH,
    MIC,
    CAMERA,
    STORAGE,
    FLOAT_WINDOW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
