/*
 * Represents one list row in one of four view modes; the mode is fixed per instance because
 * viewMode is final and is set by whichever constructor runs.
 */
package com.prinero.auvilink.bean;

import java.util.List;

public class HttpBirdNewBean extends EntityBase {
	public static int VIEW_MODE_HEAD = 0;
	public static int VIEW_MODE_PHOTO = 1;
	public static int VIEW_MODE_KEY = 2;
	public static int VIEW_MODE_VALUE = 3;
	private final int viewMode;
	private String itemKey;
	private String itemValue;
	private List<String> imgList;

	public HttpBirdNewBean(List<String> imgList) {
		this.imgList = imgList;
		this.viewMode = VIEW_MODE_PHOTO;
	}

	/**
	 * Only an isKey equal to VIEW_MODE_KEY stores the text as itemKey; any other number, such as 0
	 * or 3, stores it as itemValue with VIEW_MODE_VALUE.
	 */
	public HttpBirdNewBean(String itemKey, int isKey) {
		if (isKey == VIEW_MODE_KEY) {
			this.itemKey = itemKey;
			this.viewMode = VIEW_MODE_KEY;
		} else {
			this.itemValue = itemKey;
			this.viewMode = VIEW_MODE_VALUE;
		}
	}

	/**
	 * Sets both key and value and uses VIEW_MODE_HEAD.
	 */
	public HttpBirdNewBean(String itemKey, String itemValue) {
		this.itemKey = itemKey;
		this.itemValue = itemValue;
		this.viewMode = VIEW_MODE_HEAD;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public String getItemKey() {
		return itemKey;
	}

	public String getItemValue() {
		return itemValue;
	}

	public int getViewMode() {
		return viewMode;
	}
}
