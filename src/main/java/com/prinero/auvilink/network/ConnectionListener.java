/*
 * Callback told whether the connection is online and whether it runs in P2P mode.
 */
package com.prinero.auvilink.network;

public interface ConnectionListener {
    void onConnectionChanged(boolean online, boolean p2pMode);
}
