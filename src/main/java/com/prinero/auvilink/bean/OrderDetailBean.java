/*
 * Holds one order's details, such as creation time, device id, order id, price, status, type and
 * currency. The getters and setters do no checks.
 */
package com.prinero.auvilink.bean;

public class OrderDetailBean {

	private String create_time;
	/**
	 * currency, detail, name and video_mode are public as well as having accessors, so they can
	 * also be read and changed directly.
	 */
	public int currency;
	public String detail;
	private String device_id;
	public String name;
	private String order_id;
	/**
	 * Price is a float, so a value such as 9.99 is stored as the nearest float rather than
	 * exactly.
	 */
	private float price;
	private int status;

	private int type;
	public String video_mode;

	public String getCreate_time() {
		return create_time;
	}

	public int getCurrency() {
		return currency;
	}

	public String getDetail() {
		return detail;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getName() {
		return name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public float getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getVideo_mode() {
		return video_mode;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideo_mode(String video_mode) {
		this.video_mode = video_mode;
	}

	@Override
	public String toString() {
		return "OrderDetailBean{" +
				"create_time='" + create_time + '\'' +
				", device_id='" + device_id + '\'' +
				", type=" + type +
				", price=" + price +
				", order_id='" + order_id + '\'' +
				", name='" + name + '\'' +
				", detail='" + detail + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
