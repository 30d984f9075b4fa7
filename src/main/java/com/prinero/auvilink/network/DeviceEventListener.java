/*
 * Receives device events: incoming data with a PacketReader and its size, status updates, and open
 * and close notices.
 */
package com.prinero.auvilink.network;

public interface DeviceEventListener {
	public void onDeviceData(int arg0, int arg1, PacketReader reader, int size);

	public void onDeviceStatus(P2PLoginData data);

	public void onDeviceOpen(int arg0, int arg1);

	public void onDeviceClose(int arg0, int arg1);
}
