/*
 * Holds a device SIM data-plan record with card identifiers, usage counters, plan flags and a list
 * of Future plans, and reduces it through transCombo4g to a Combo4g holding a free flag and a
 * remaining-day count. transCombo4g reads only freeCombo, auto_buy, future, testCombo and
 * validDate, checking them in a fixed order so that the first matching rule decides validDay.
 * toString prints every field and expands the future list element by element, or writes null when
 * the list is absent.
 */
package com.prinero.auvilink.bean;

import android.text.TextUtils;

import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;

import java.util.Arrays;
import java.util.List;

public class Http4gInfoBean extends EntityBase {
	private static final String TAG = "Http4gInfoBean";

	private String accessNumber;
	private String cancel;
	private String cardStatus;
	private long carrier;
	private String comboName;
	private String effectDate;
	/**
	 * transCombo4g reads this only as a flag: exactly 1 makes the plan free, and any other value,
	 * 0 included, does not.
	 */
	private int freeCombo;
	/**
	 * May be null; transCombo4g and toString both test for null first, and a non-empty list gives
	 * 30 days unless auto_buy is set.
	 */
	private List<Future> future;
	private String iccid;
	private String imei;
	private String locked;
	private long surplus;
	/**
	 * Exactly 1 yields validDay -1 in transCombo4g, but only when auto_buy is false and future is
	 * null or empty.
	 */
	private int testCombo;
	private long total;
	private long used;
	/**
	 * Parsed by DateUtils.parseDateTimeMillis in transCombo4g; null or empty gives validDay -1.
	 */
	private String validDate;
	private boolean auto_buy;
	/**
	 * Starts at 0 and changes only through setIccid_match.
	 */
	private int iccid_match = 0;


	public String getAccessNumber() {
		return accessNumber;
	}

	public String getCancel() {
		return cancel;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public long getCarrier() {
		return carrier;
	}

	public String getComboName() {
		return comboName;
	}

	public String getEffectDate() {
		return effectDate;
	}

	public int getFreeCombo() {
		return freeCombo;
	}

	public List<Future> getFuture() {
		return future;
	}

	public String getIccid() {
		return iccid;
	}

	public int getIccid_match() {
		return iccid_match;
	}

	public String getImei() {
		return imei;
	}

	public String getLocked() {
		return locked;
	}

	public long getSurplus() {
		return surplus;
	}

	public int getTestCombo() {
		return testCombo;
	}

	public long getTotal() {
		return total;
	}

	public long getUsed() {
		return used;
	}

	public String getValidDate() {
		return validDate;
	}

	public boolean isAuto_buy() {
		return auto_buy;
	}

	public void setAccessNumber(String accessNumber) {
		this.accessNumber = accessNumber;
	}

	public void setAuto_buy(boolean auto_buy) {
		this.auto_buy = auto_buy;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setCarrier(long carrier) {
		this.carrier = carrier;
	}

	public void setComboName(String comboName) {
		this.comboName = comboName;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public void setFreeCombo(int freeCombo) {
		this.freeCombo = freeCombo;
	}

	public void setFuture(List<Future> future) {
		this.future = future;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setIccid_match(int iccid_match) {
		this.iccid_match = iccid_match;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public void setSurplus(long surplus) {
		this.surplus = surplus;
	}

	public void setTestCombo(int testCombo) {
		this.testCombo = testCombo;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setUsed(long used) {
		this.used = used;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	@Override
	public String toString() {
		return "Http4gInfoBean{" +
				"accessNumber='" + accessNumber + '\'' +
				", cancel='" + cancel + '\'' +
				", cardStatus='" + cardStatus + '\'' +
				", carrier=" + carrier +
				", comboName='" + comboName + '\'' +
				", effectDate='" + effectDate + '\'' +
				", future=" + (future == null ? "null" : Arrays.toString(future.toArray())) +
				", iccid='" + iccid + '\'' +
				", imei='" + imei + '\'' +
				", locked='" + locked + '\'' +
				", surplus=" + surplus +
				", testCombo=" + testCombo +
				", freeCombo=" + freeCombo +
				", total=" + total +
				", used=" + used +
				", validDate='" + validDate + '\'' +
				", iccid_match=" + iccid_match +
				", auto_buy=" + auto_buy +
				'}';
	}

	/**
	 * Builds a new Combo4g on every call. validDay comes from the first rule that matches:
	 * auto_buy gives Integer.MAX_VALUE, a non-empty future gives 30, testCombo 1 gives -1, an
	 * empty validDate gives -1, and anything else falls through to the day count.
	 */
	public Combo4g transCombo4g() {
		Combo4g combo4g = new Combo4g();
		combo4g.setFree(getFreeCombo() == 1);

		if (isAuto_buy()) {
			combo4g.setValidDay(Integer.MAX_VALUE);
		} else if (future != null && !future.isEmpty()) {
			combo4g.setValidDay(30);
		} else if (getTestCombo() == 1) {
			combo4g.setValidDay(-1);
		} else {
			String vDate = getValidDate();
			if (TextUtils.isEmpty(vDate)) {
				combo4g.setValidDay(-1);
			} else {
				// Remaining whole days until the valid date, counting the current day
				long validMillis = DateUtils.parseDateTimeMillis(vDate);
				// Integer division truncates toward zero: 50 hours ahead gives 2, plus 1 is 3; 12
				// hours past gives 0, plus 1 is 1; 36 hours past gives -1, plus 1 is 0.
				long day = (validMillis - System.currentTimeMillis()) / 1000 / 60 / 60 / 24;
				combo4g.setValidDay((int) day + 1);
			}
		}
		LogHelper.logDebug(TAG, "transCombo4g: " + combo4g);
		return combo4g;
	}

	/**
	 * One plan entry in the future list; getTotal widens the int total to long.
	 */
	public static class Future {
		private String comboName;
		private int total;

		public String getComboName() {
			return comboName;
		}

		public long getTotal() {
			return total;
		}

		public void setComboName(String comboName) {
			this.comboName = comboName;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		@Override
		public String toString() {
			return "Future{" +
					"comboName='" + comboName + '\'' +
					", total=" + total +
					'}';
		}
	}


	/**
	 * Result of transCombo4g: validDay is Integer.MAX_VALUE, 30, -1, or a computed count that can
	 * be zero or negative once the date has passed.
	 */
	public static class Combo4g {
		private boolean isFree;
		private int validDay;

		public int getValidDay() {
			return validDay;
		}

		public boolean isFree() {
			return isFree;
		}

		public void setFree(boolean free) {
			isFree = free;
		}

		public void setValidDay(int validDay) {
			this.validDay = validDay;
		}

		@Override
		public String toString() {
			return "Combo4g{" +
					"isTest=" + isFree +
					", validDay=" + validDay +
					'}';
		}
	}
}
