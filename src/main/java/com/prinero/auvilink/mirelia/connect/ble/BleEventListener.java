/*
 * Receives Bluetooth LE events as raw byte payloads, integer code and status pairs, and pairs of
 * boolean flags.
 */
package com.prinero.auvilink.mirelia.connect.ble;

public interface BleEventListener {


    void onData(byte[] data);

    void onStatus(int code, int status);

    void onFlags(boolean first, boolean second);
}
