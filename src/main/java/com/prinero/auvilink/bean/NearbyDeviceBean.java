/*
 * Plain holder for a nearby device's IP address and UID, both strings, with no validation in its
 * setters.
 */
package com.prinero.auvilink.bean;

public class NearbyDeviceBean {
	private String deviceIp;
	private String deviceUid;

	public String getDeviceIp() {
		return deviceIp;
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}
}
