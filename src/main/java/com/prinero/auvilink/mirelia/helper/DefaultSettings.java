/*
 * Singleton GatedFlag subclass reached through INSTANCE; it overrides nothing and adds the
 * constant DEFAULT_SIZE of 8.
 */
package com.prinero.auvilink.mirelia.helper;

public final class DefaultSettings extends GatedFlag {


    public static final DefaultSettings INSTANCE = new DefaultSettings();

    private DefaultSettings() {
        super();
    }

    public static final int DEFAULT_SIZE = 8;
}
