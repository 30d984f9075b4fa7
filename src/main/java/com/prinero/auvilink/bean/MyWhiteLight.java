/*
 * Keeps shared white-light state in the static instance from Instant(), split into three groups
 * that are written and read separately. The groups are enable with intensity range and intensity,
 * a sensity value, and a plan with a count and a list of WhiteLedPlanBean. Each setter writes its
 * group under the instance lock. Each getter copies only that group into a new WhiteLightResult
 * and leaves the other fields at their defaults.
 */
package com.prinero.auvilink.bean;

import java.util.List;

public class MyWhiteLight {

	private static MyWhiteLight myWhiteLight = new MyWhiteLight();

	public static MyWhiteLight Instant() {
		return myWhiteLight;
	}

	WhiteLightResult WhiteLightResult;

	public MyWhiteLight() {
		this.WhiteLightResult = new WhiteLightResult();

	}

	// 请求：
	public WhiteLightResult getResult() {
		WhiteLightResult iResult = new WhiteLightResult();
		synchronized (this) {
			iResult.enable = this.WhiteLightResult.enable;
			iResult.intensityRange = this.WhiteLightResult.intensityRange;
			iResult.intensity = this.WhiteLightResult.intensity;

		}
		return iResult;

	}

	// 响应
	public void setResult(int enable, int intensityRange, int intensity) {
		synchronized (this) {
			this.WhiteLightResult.enable = enable;
			this.WhiteLightResult.intensityRange = intensityRange;
			this.WhiteLightResult.intensity = intensity;
		}
	}

	public void setSensity(int sensity){
		synchronized (this){
			this.WhiteLightResult.sensity = sensity;
		}
	}

	public WhiteLightResult getSensity(){
		// Only sensity is copied, so enable, intensity and the plan fields of this result stay at
		// -1, count stays at 0 and planBeans stays null.
		WhiteLightResult iResult = new WhiteLightResult();
		synchronized (this){
			iResult.sensity = this.WhiteLightResult.sensity;
		}
		return iResult;
	}

	public void setPlan(int plan, int count, List<WhiteLedPlanBean> whiteLedPlanBeans) {
		synchronized (this){
			this.WhiteLightResult.plan = plan;
			this.WhiteLightResult.count = count;
			this.WhiteLightResult.planBeans = whiteLedPlanBeans;
		}
	}

	public WhiteLightResult getPlan() {
		WhiteLightResult iResult = new WhiteLightResult();
		synchronized (this) {
			iResult.plan = this.WhiteLightResult.plan;
			iResult.count = this.WhiteLightResult.count;
			// The list reference itself is handed out, so a caller that changes the list also
			// changes the stored plan.
			iResult.planBeans = this.WhiteLightResult.planBeans;
		}
		return iResult;
	}

	public class WhiteLightResult {
		public int enable;
		public int intensityRange;
		public int intensity;
		public int plan;
		public int sensity;

		public List<WhiteLedPlanBean> planBeans;

		public int count;

		public WhiteLightResult() {
			this.enable = -1;
			this.intensityRange = -1;
			this.intensity = -1;
			this.plan = -1;
			this.sensity = -1;
		}
	}


}
