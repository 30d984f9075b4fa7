/*
 * Callback that receives one untyped result object.
 */
package com.prinero.auvilink.mirelia.common;

public interface ResultCallback {
    void onResult(Object result);
}
