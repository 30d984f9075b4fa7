/*
 * Holds one image buffer with its width, height, length and user id; unlike the other beans here,
 * it does not extend EntityBase.
 */
package com.prinero.auvilink.bean;

public class ImageDataBean {
	private byte[] data;
	private int nHeight;
	private int nLength;
	private int nUserID;
	private int nWidth;

	public byte[] getData() {
		return data;
	}

	public int getnHeight() {
		return nHeight;
	}

	public int getnLength() {
		return nLength;
	}

	public int getnUserID() {
		return nUserID;
	}

	public int getnWidth() {
		return nWidth;
	}

	/**
	 * Stores the caller's array reference, so later writes to it show here; nothing checks nLength
	 * against data.length.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public void setnHeight(int nHeight) {
		this.nHeight = nHeight;
	}

	public void setnLength(int nLength) {
		this.nLength = nLength;
	}

	public void setnUserID(int nUserID) {
		this.nUserID = nUserID;
	}

	public void setnWidth(int nWidth) {
		this.nWidth = nWidth;
	}
}
