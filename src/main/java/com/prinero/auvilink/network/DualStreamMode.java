/*
 * Names three dual-stream variants; the enum holds no data or behavior.
 */
package com.prinero.auvilink.network;

public enum DualStreamMode {
    DOUBLE,
    DOUBLE_FAKE,
    DOUBLE_FAKE_MINI
    ;
}
