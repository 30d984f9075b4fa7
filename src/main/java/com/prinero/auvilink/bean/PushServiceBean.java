/*
 * Holds the push server ip with its push port and service port, all three as strings, on top of
 * what EntityBase provides.
 */
package com.prinero.auvilink.bean;

public class PushServiceBean extends EntityBase{

	private String push_port;
	private String pushserver_ip;
	private String service_port;

	public String getPush_port() {
		return push_port;
	}

	public String getPushserver_ip() {
		return pushserver_ip;
	}

	public String getService_port() {
		return service_port;
	}

	public void setPush_port(String push_port) {
		this.push_port = push_port;
	}

	public void setPushserver_ip(String pushserver_ip) {
		this.pushserver_ip = pushserver_ip;
	}

	public void setService_port(String service_port) {
		this.service_port = service_port;
	}
}
