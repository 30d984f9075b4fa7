/*
 * Describes one purchasable cloud storage plan: name, detail text, product ID, storage days, valid
 * months, float price and currency code, plus a checkState flag that marks whether the plan is
 * selected. The product ID accessors are named getProductId and setProductId, while the field
 * itself is product_id.
 */
package com.prinero.auvilink.bean;

public class CloudStorageProductBean extends EntityBase {

	private String name;        //产品名称
	private String detail;      //产品内容
	private int product_id;     //产品编号
	private int save_day;       //储存天数
	private int valid_month;    //有效月数
	/**
	 * Stored as a float, so a price such as 9.99 is held approximately, and toString prints that
	 * float form.
	 */
	private float price;        //产品价格
	private boolean checkState; // false 未选中，true选中
	private int currency;       //币种
	public int getCurrency() {
		return currency;
	}
	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public String getDetail() {
		return detail;
	}
	public String getName() {
		return name;
	}
	public float getPrice() {
		return price;
	}
	public int getProductId() {
		return product_id;
	}
	public int getSave_day() {
		return save_day;
	}
	public int getValid_month() {
		return valid_month;
	}
	public boolean isCheckState() {
		return checkState;
	}
	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setProductId(int product_id) {
		this.product_id = product_id;
	}
	public void setSave_day(int save_day) {
		this.save_day = save_day;
	}
	public void setValid_month(int valid_month) {
		this.valid_month = valid_month;
	}
	
	@Override
	public String toString() {
		return "CloudStorageProductBean{" +
				"name='" + name + '\'' +
				", detail='" + detail + '\'' +
				", product_id=" + product_id +
				", save_day=" + save_day +
				", valid_month=" + valid_month +
				", price=" + price +
				", checkState=" + checkState +
				", currency=" + currency +
				'}';
	}
}
