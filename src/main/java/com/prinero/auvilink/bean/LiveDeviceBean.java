/*
 * Holds a live-view device entry with its id, password, P2P server address and port, status, title
 * and type string.
 */
package com.prinero.auvilink.bean;

public class LiveDeviceBean extends EntityBase {

	private String deviceType;
	private String device_id;
	private String device_pass;
	private String p2pserver_ip;
	private int p2pserver_port;
	private int status;
	private String title;

	public String getDeviceType() {
		return deviceType;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_pass() {
		return device_pass;
	}

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public int getP2pserver_port() {
		return p2pserver_port;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the type string exactly as given; unlike HttpDeviceBean.setDeviceType, it does not
	 * split off a dotted hex suffix, so "A.1f" is kept whole.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_pass(String device_pass) {
		this.device_pass = device_pass;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	public void setP2pserver_port(int p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
