/*
 * Callback that takes a single untyped value.
 */
package com.prinero.auvilink.mirelia.common;

public interface ValueCallback2 {


    void call(Object value);
}
