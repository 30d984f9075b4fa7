/*
 * Keeps one shared resolution and frame rate, both shorts, in the static instance from Instant().
 * setResult writes them under the instance lock, getResult returns a copy taken under that lock,
 * and clear resets both to -1.
 */
package com.prinero.auvilink.bean;

public class MyVideoDPI2 {
	public static MyVideoDPI2 myVideoDPI = new MyVideoDPI2();

	public static MyVideoDPI2 Instant() {
		return myVideoDPI;
	}

	VideoDPIResult mVideoDPI;

	public MyVideoDPI2() {
		this.mVideoDPI = new VideoDPIResult();
	}

	/**
	 * Puts back the same -1 pair that the VideoDPIResult constructor starts with.
	 */
	public void clear(){
		setResult((short)-1,(short)-1);
	}

	// 请求：
	public VideoDPIResult getResult() {
		VideoDPIResult iResult = new VideoDPIResult();
		synchronized (this) {
			iResult.resolution = this.mVideoDPI.resolution;
			iResult.frameRate = this.mVideoDPI.frameRate;
		}
		return iResult;
	}

	// 响应
	public void setResult(short resolution, short frameRate) {
		synchronized (this) {
			this.mVideoDPI.resolution = resolution;
			this.mVideoDPI.frameRate = frameRate;
		}
	}

	public class VideoDPIResult {
		public short resolution;
		public short frameRate;

		public VideoDPIResult() {
			this.resolution = -1;
			this.frameRate = -1;
		}
	}

}
