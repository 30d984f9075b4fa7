/*
 * Holds one captured file's path, its device id and its type, on top of EntityBase.
 */
package com.prinero.auvilink.bean;

/**
 * ScreenCaptureBean:抓拍Bean
 */

public class ScreenCaptureBean extends EntityBase {
	public static final int FILE_TYPE_MP4 = 0;

	public static final int FILE_TYPE_JPG = 1;

	/**
	 * Takes FILE_TYPE_MP4 or FILE_TYPE_JPG; as an int it starts at 0, so a new bean reads as
	 * FILE_TYPE_MP4 until setFileType is called.
	 */
	private int fileType;
	private String imgPath;
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public int getFileType() {
		return fileType;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
