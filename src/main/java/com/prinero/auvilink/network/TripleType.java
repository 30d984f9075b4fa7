/*
 * Two-valued enum, TRIPLE_FAKE and TRIPLE_REAL, whose constants are also exposed as a Kotlin
 * EnumEntries list.
 */
package com.prinero.auvilink.network;

public enum TripleType {
    TRIPLE_FAKE,
    TRIPLE_REAL;

    private static final kotlin.enums.EnumEntries<TripleType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TripleType> getEntries() {
        return entries;
    }
}
