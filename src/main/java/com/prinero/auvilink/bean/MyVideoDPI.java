/*
 * Keeps one shared resolution string and frame rate in the static instance from Instant().
 * setResult stores the pair under the instance lock, and getResult returns a copy taken under that
 * lock in a new VideoDPIResult.
 */
package com.prinero.auvilink.bean;

public class MyVideoDPI {
	public static MyVideoDPI myVideoDPI = new MyVideoDPI();

	public static MyVideoDPI Instant() {
		return myVideoDPI;
	}

	VideoDPIResult mVideoDPI;

	public MyVideoDPI() {
		this.mVideoDPI = new VideoDPIResult();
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
	public void setResult(String resolution, short frameRate) {
		synchronized (this) {
			this.mVideoDPI.resolution = resolution;
			this.mVideoDPI.frameRate = frameRate;
		}
	}

	/**
	 * With no constructor, a copy read before any setResult has a null resolution and a frameRate
	 * of 0.
	 */
	public class VideoDPIResult {
		public String resolution;
		public short frameRate;

		@Override
		public String toString() {
			return "VideoDPIResult{" +
					"resolution='" + resolution + '\'' +
					", frameRate=" + frameRate +
					'}';
		}
	}

}
