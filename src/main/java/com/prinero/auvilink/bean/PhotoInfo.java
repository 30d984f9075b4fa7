/*
 * Serializable holder for one photo's path, time, name, uri string and section number, plus a
 * public isChecked flag with no accessor.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private String path;
	private String time;
	private String StrName;
	private String uriString;
	/**
	 * section is an int, so it reads 0 until setSection is called.
	 */
	private int section;
	/**
	 * Not transient, so the checked state is serialized along with the photo data.
	 */
	public boolean isChecked;

	public PhotoInfo() { // 这个构造函数别注释
	}

	public String getPath() {
		return path;
	}

	public int getSection() {
		return section;
	}

	public String getStrName() {
		return StrName;
	}

	public String getTime() {
		return time;
	}

	public String getUriString() {
		return uriString;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setStrName(String strName) {
		StrName = strName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}

}
