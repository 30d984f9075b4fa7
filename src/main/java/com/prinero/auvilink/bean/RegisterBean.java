/*
 * Holds a user id with the ip and port of a P2P server and of a push server, every value a string,
 * set and read through plain accessors on top of EntityBase.
 */
package com.prinero.auvilink.bean;

public class RegisterBean extends EntityBase{

	private String p2pserver_ip;
	/**
	 * The port is a string here, unlike the int port of P2PIpBean, so it has to be parsed before
	 * any numeric use.
	 */
	private String p2pserver_port;
	private String push_port;
	private String pushserver_ip;
	private String user_id;

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public String getP2pserver_port() {
		return p2pserver_port;
	}

	public String getPush_port() {
		return push_port;
	}

	public String getPushserver_ip() {
		return pushserver_ip;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	public void setP2pserver_port(String p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}

	public void setPush_port(String push_port) {
		this.push_port = push_port;
	}

	public void setPushserver_ip(String pushserver_ip) {
		this.pushserver_ip = pushserver_ip;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
