/*
 * Callback for a connection state change, given the old state, the new state and a time.
 */
package com.prinero.auvilink.network;

public interface StateListener {
    void onStateChanged(ConnectType oldState, ConnectType newState, long time);
}
