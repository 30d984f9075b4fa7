/*
 * Holds a device's id and name with the path of its last image. All three are set only in the
 * constructor and have getters but no setters, so a changed value needs a new instance.
 */
package com.prinero.auvilink.bean;

public class RecylerMSBean extends EntityBase {
	private String lastImagePath;
	private String deviceName;
	private String deviceId;

	public RecylerMSBean(String lastImagePath, String deviceName, String deviceId) {
		this.lastImagePath = lastImagePath;
		this.deviceName = deviceName;
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getLastImagePath() {
		return lastImagePath;
	}
}
