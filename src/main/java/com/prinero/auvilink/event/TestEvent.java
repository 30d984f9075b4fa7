/*
 * Carries an event name with optional string, int and Bundle payloads; constructors set only the
 * name, strArg and intArg, the bundle goes through set_bundle, and intArg2 and strArg2 are
 * assigned directly.
 */
package com.prinero.auvilink.event;

import android.os.Bundle;

public final class TestEvent {
    public String event;
    public String strArg;
    public int    intArg;

    public Bundle bundle;

    public int    intArg2;

    public String strArg2;

    public Bundle get_bundle() {
        return this.bundle;
    }

    /**
     * Returns the event name, not strArg.
     */
    public String get_string() {
        return this.event;
    }

    public TestEvent(String event) {
        this.event = event;
    }

    public TestEvent(String event, String strArg, int intArg) {
        this.event = event;
        this.strArg = strArg;
        this.intArg = intArg;
    }

    public void set_bundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
