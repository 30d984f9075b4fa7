/*
 * Declares a callback that receives a P2PConnState each time an event is delivered.
 */
package com.prinero.auvilink.network;

public interface EventListener {
    void onEvent(P2PConnState state);
}
