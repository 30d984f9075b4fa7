/*
 * Keeps one shared tone value and reserve string in the static instance returned by Instant().
 * setResult writes both under the instance lock, and getResult copies them into a new ToneSettings
 * under that same lock, so readers get a pair that was written together.
 */
package com.prinero.auvilink.bean;

public class MyToneSettings {
	public static MyToneSettings myToneSettings = new MyToneSettings();

	public static MyToneSettings Instant() {
		return myToneSettings;
	}

	private ToneSettings mToneSettings;

	public MyToneSettings() {
		this.mToneSettings = new ToneSettings();
	}

	// 请求：
	public ToneSettings getResult() {
		ToneSettings ret = new ToneSettings();
		synchronized (this) {
			ret.tone = this.mToneSettings.tone;
			ret.reserve = this.mToneSettings.reserve;
		}
		return ret;

	}

	// 响应
	public void setResult(int tone,String reserve) {
		synchronized (this) {
			this.mToneSettings.tone = tone;
			this.mToneSettings.reserve = reserve;
		}
	}

	public class ToneSettings {
		public int tone;
		public String reserve;

		public ToneSettings() {
			this.tone = -1;
		}
	}

}
