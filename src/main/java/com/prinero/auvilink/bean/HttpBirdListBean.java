/*
 * Holds one bird list entry with an int bird_id, a confidence value kept as text, an image string
 * and three further text fields, all reached through plain accessors.
 */
package com.prinero.auvilink.bean;

public class HttpBirdListBean extends EntityBase {
	private int bird_id;
	private String cn;
	/**
	 * Stored as a String, so any numeric comparison needs parsing by the caller.
	 */
	private String confidence;
	private String en;
	private String img;
	private String sn;

	public int getBird_id() {
		return bird_id;
	}

	public String getCn() {
		return cn;
	}

	public String getConfidence() {
		return confidence;
	}

	public String getEn() {
		return en;
	}

	public String getImg() {
		return img;
	}

	public String getSn() {
		return sn;
	}

	public void setBird_id(int bird_id) {
		this.bird_id = bird_id;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setConfidence(String confidence) {
		this.confidence = confidence;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
