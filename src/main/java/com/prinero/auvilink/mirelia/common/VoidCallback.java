/*
 * Callback with no arguments, signalling that an event happened.
 */
package com.prinero.auvilink.mirelia.common;

public interface VoidCallback {
    void call();
}
