/*
 * Keeps one shared status int in the static instance from Instance(). setResult logs the new value
 * under the tag itl-d and then stores it, and getResult returns it in a fresh IndicatorResult.
 */
package com.prinero.auvilink.bean;

import com.prinero.util.LogHelper;

public class MyVoiceLightAlarm {
	private static MyVoiceLightAlarm mIndicatorInfo = new MyVoiceLightAlarm();

	public static MyVoiceLightAlarm Instance() {
		return mIndicatorInfo;
	}

	private IndicatorResult mIndicatorResult;

	public MyVoiceLightAlarm() {
		this.mIndicatorResult = new IndicatorResult();
	}

	// 请求：
	public IndicatorResult getResult() {
		IndicatorResult iResult = new IndicatorResult();
		iResult.status = this.mIndicatorResult.status;
		return iResult;

	}

	// 响应
	public void setResult(int status) {
		LogHelper.logInfo("itl-d", "设置给MyVoiceLightAlarm值为：" + status);
		this.mIndicatorResult.status = status;
	}

	public class IndicatorResult {
		public int status;

		public IndicatorResult() {
			// getResult returns -1 until setResult runs.
			this.status = -1;
		}
	}

}
