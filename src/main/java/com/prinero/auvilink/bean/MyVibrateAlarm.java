/*
 * Keeps one shared vibration value and reserve string in the static instance from Instant().
 * setResult writes the pair under the instance lock, and getResult copies it into a fresh
 * VibrateAlarm, so callers never hold the stored object.
 */
package com.prinero.auvilink.bean;

public class MyVibrateAlarm {
	public static MyVibrateAlarm myVibrateAlarm = new MyVibrateAlarm();

	public static MyVibrateAlarm Instant() {
		return myVibrateAlarm;
	}

	private VibrateAlarm mVibrateAlarm;

	public MyVibrateAlarm() {
		this.mVibrateAlarm = new VibrateAlarm();
	}

	// 请求：
	public VibrateAlarm getResult() {
		VibrateAlarm iResult = new VibrateAlarm();
		synchronized (this) {
			iResult.vibration = this.mVibrateAlarm.vibration;
			iResult.reserve = this.mVibrateAlarm.reserve;
		}
		return iResult;

	}

	// 响应
	public void setResult(int vibration,String reserve) {
		synchronized (this) {
			this.mVibrateAlarm.vibration = vibration;
			this.mVibrateAlarm.reserve = reserve;

		}
	}

	public class VibrateAlarm {
		public int vibration;
		public String reserve;

		public VibrateAlarm() {
			// -1 is what getResult reports before any setResult call.
			this.vibration = -1;
		}
	}

}
