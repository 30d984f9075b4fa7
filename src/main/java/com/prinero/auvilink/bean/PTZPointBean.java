/*
 * Describes one saved PTZ point of a device. Its row id and device id are mapped to database
 * columns by ColumnInfo. It also holds x, y and z coordinates, a title, an image url, a checked
 * flag and a view mode. The getters and setters do no checking.
 */
package com.prinero.auvilink.bean;

import db.annotation.ColumnInfo;

public class PTZPointBean {
	/**
	 * viewMode takes VIEW_MODE_ADD or VIEW_MODE_POINT; because an int field starts at 0, a new
	 * bean is in VIEW_MODE_ADD until setViewMode is called.
	 */
	public static final int VIEW_MODE_ADD = 0;
	public static final int VIEW_MODE_POINT = 1;
	/**
	 * Only id and deviceId carry ColumnInfo; the other fields have no column annotation.
	 */
	@ColumnInfo(column = "id")
	private int id;
	@ColumnInfo(column = "device_id")
	private String deviceId;
	public int pointX;
	public int pointY;
	public int pointZ;
	public String pointTitle;
	public String pointImgUrl;
	public boolean isChecked;
	public int viewMode;

	public String getDeviceId() {
		return deviceId;
	}

	public int getId() {
		return id;
	}

	public String getPointImgUrl() {
		return pointImgUrl;
	}

	public String getPointTitle() {
		return pointTitle;
	}

	public int getPointX() {
		return pointX;
	}

	public int getPointY() {
		return pointY;
	}

	public int getPointZ() {
		return pointZ;
	}


	public boolean isChecked() {
		return isChecked;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPointImgUrl(String pointImgUrl) {
		this.pointImgUrl = pointImgUrl;
	}

	public void setPointTitle(String pointTitle) {
		this.pointTitle = pointTitle;
	}

	public void setPointX(int pointX) {
		this.pointX = pointX;
	}

	public void setPointY(int pointY) {
		this.pointY = pointY;
	}

	public void setPointZ(int pointZ) {
		this.pointZ = pointZ;
	}

	public PTZPointBean() {

	}

	@Override
	public String toString() {
		// pointZ is left out of this text.
		return "PTZPointBean{" +
				"id=" + id +
				", deviceId='" + deviceId + '\'' +
				", pointX=" + pointX +
				", pointY=" + pointY +
				", pointTitle='" + pointTitle + '\'' +
				", pointImgUrl='" + pointImgUrl + '\'' +
				", isChecked=" + isChecked +
				", viewMode=" + viewMode +
				'}';
	}

}
