/*
 * Holds a device's id and type together with the address of its P2P server, with the ip as a
 * string and the port as an int.
 */
package com.prinero.auvilink.bean;

public class P2PIpBean {

	private String deviceType;
	private String device_id;
	private String p2pserver_ip;
	/**
	 * An unset port reads as 0.
	 */
	private int p2pserver_port;

	public String getDeviceType() {
		return deviceType;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public int getP2pserver_port() {
		return p2pserver_port;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	public void setP2pserver_port(int p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}
}
