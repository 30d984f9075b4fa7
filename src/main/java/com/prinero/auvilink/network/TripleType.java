package com.prinero.auvilink.network;

public enum TripleType {
    TRIPLE_FAKE,
    TRIPLE_REAL;

    private static final tk.a_2 entries = tk.b_2.a(values());

    public static tk.a_2 getEntries() {
        return entries;
    }
}
