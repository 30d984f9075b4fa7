/*
 * Holds an iccid and imei pair with plain accessors; toString quotes both and prints null for
 * unset ones.
 */
package com.prinero.auvilink.bean;

public class HttpIccidInfoBean extends EntityBase {
	private String iccid;
	private String imei;

	public String getIccid() {
		return iccid;
	}

	public String getImei() {
		return imei;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String toString() {
		return "HttpIccidInfoBean{" +
				"iccid='" + iccid + '\'' +
				", imei='" + imei + '\'' +
				'}';
	}
}
