/*
 * Holds one device record: connection endpoints and ports, sharing, storage and status values, and
 * a type string that setDeviceType may split into a base type and a hex function bit set.
 * setDeviceType is the only method that sets deviceFunction and enableDeviceFunction together;
 * setDeviceFunction on its own leaves the enable flag as it was. toString prints each stored field
 * except enableDeviceFunction.
 */
package com.prinero.auvilink.bean;

import com.prinero.util.LogHelper;

public class HttpDeviceBean extends EntityBase {

	private static final String TAG = "HttpDeviceBean";

	private String device_pass;
	private int p2pserver_port;
	private String p2pserver_ip;
	private String device_name;
	private String device_id;
	/**
	 * Boxed Boolean that starts at false; setShare(null) makes getShare return null, and unboxing
	 * that value would throw.
	 */
	private Boolean share = false;
	private String shared_by;
	private String deviceType;
	private int deviceFunction;
	/**
	 * Becomes true only when setDeviceType parses a non-zero flag value or when
	 * setEnableDeviceFunction is called directly.
	 */
	private boolean enableDeviceFunction = false;
	private String pushserver_ip;
	private int service_port;
	private int push_port;
	private int status;
	private String user_id;
	private int store_status;
	private String store_tips;
	private int store_days;
	private int iccid_match;
	/**
	 * timezone_name and storage_ip start as empty strings, not null, until set.
	 */
	private String timezone_name = "";
	private String storage_ip = "";


	public int getDeviceFunction() {
		return deviceFunction;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_name() {
		return this.device_name;
	}

	public String getDevice_pass() {
		return this.device_pass;
	}

	public int getIccid_match() {
		return iccid_match;
	}

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public int getP2pserver_port() {
		return p2pserver_port;
	}

	public int getPush_port() {
		return push_port;
	}

	public String getPushserver_ip() {
		return pushserver_ip;
	}

	public int getService_port() {
		return service_port;
	}

	public Boolean getShare() {
		return share;
	}

	public String getShared_by() {
		return this.shared_by;
	}

	public int getStatus() {
		return this.status;
	}

	public String getStorage_ip() {
		return storage_ip;
	}

	public int getStore_days() {
		return store_days;
	}

	public int getStore_status() {
		return store_status;
	}

	public String getStore_tips() {
		return store_tips;
	}

	public String getTimezone_name() {
		return timezone_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isEnableDeviceFunction() {
		return enableDeviceFunction;
	}

	public void setDeviceFunction(int deviceFunction) {
		this.deviceFunction = deviceFunction;
	}

	/**
	 * deviceType must not be null, because contains runs before the try block and a
	 * NullPointerException there is not caught. Examples: "A" is stored as is; "A.1f" stores "A"
	 * with function 31 and the flag on; "A.0" stores "A" with function 0 and the flag off.
	 */
	public void setDeviceType(String deviceType) {
		// Either a plain type, or "type.functionFlags" with the flags in hex
		if (!deviceType.contains(".")) {
			this.deviceType = deviceType;
			return;
		}

		// split drops trailing empty parts, so "A." yields one element and ss[1] throws into the
		// catch. With "A.1.2" only "1" is read and "2" is ignored, and ".5" gives an empty type
		// with function 5.
		String[] ss = deviceType.split("\\.");
		try {
			// Hex above 7fffffff parses to a negative int; "80000000" gives Integer.MIN_VALUE, and
			// any non-zero value still enables the flags.
			int f = Integer.parseUnsignedInt(ss[1], 16);
			this.deviceType = ss[0];
			// The debug log below reads this.deviceFunction, so this assignment must come before
			// it.
			setDeviceFunction(f);
			setEnableDeviceFunction(f != 0);
			LogHelper.logDebug(TAG, "parse DeviceType: " + this.deviceType + ",deviceFunction:" + this.deviceFunction + "  " + deviceType);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.logError(TAG, "device type pares error:" + deviceType);
			// On any failure the type becomes "0", the function 0 and enableDeviceFunction false.
			this.deviceType = "0";
			setDeviceFunction(0);
			setEnableDeviceFunction(false);
		}

	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDevice_pass(String device_pass) {
		this.device_pass = device_pass;
	}

	public void setEnableDeviceFunction(boolean enableDeviceFunction) {
		this.enableDeviceFunction = enableDeviceFunction;
	}

	public void setIccid_match(int iccid_match) {
		this.iccid_match = iccid_match;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	public void setP2pserver_port(int p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}

	public void setPush_port(int push_port) {
		this.push_port = push_port;
	}

	public void setPushserver_ip(String pushserver_ip) {
		this.pushserver_ip = pushserver_ip;
	}

	public void setService_port(int service_port) {
		this.service_port = service_port;
	}

	public void setShare(Boolean share) {
		this.share = share;
	}

	public void setShared_by(String shared_by) {
		this.shared_by = shared_by;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStorage_ip(String storage_ip) {
		this.storage_ip = storage_ip;
	}

	public void setStore_days(int store_days) {
		this.store_days = store_days;
	}

	public void setStore_status(int store_status) {
		this.store_status = store_status;
	}

	public void setStore_tips(String store_tips) {
		this.store_tips = store_tips;
	}

	public void setTimezone_name(String timezone_name) {
		this.timezone_name = timezone_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "HttpDeviceBean{" +
				"device_pass='" + device_pass + '\'' +
				", p2pserver_port=" + p2pserver_port +
				", p2pserver_ip='" + p2pserver_ip + '\'' +
				", device_name='" + device_name + '\'' +
				", device_id='" + device_id + '\'' +
				", share=" + share +
				", shared_by='" + shared_by + '\'' +
				", deviceType='" + deviceType + '\'' +
				", deviceFunction=" + deviceFunction +
				", pushserver_ip='" + pushserver_ip + '\'' +
				", service_port=" + service_port +
				", push_port=" + push_port +
				", status=" + status +
				", user_id='" + user_id + '\'' +
				", store_status=" + store_status +
				", store_tips='" + store_tips + '\'' +
				", store_days=" + store_days +
				", iccid_match=" + iccid_match +
				", timezone_name=" + timezone_name +
				", storage_ip=" + storage_ip +
				'}';
	}
}
