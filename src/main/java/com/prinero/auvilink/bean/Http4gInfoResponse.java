/*
 * Wraps one Http4gInfoBean in a BaseResponse; the field stays null until assigned.
 */
package com.prinero.auvilink.bean;

public class Http4gInfoResponse extends BaseResponse {
	public Http4gInfoBean http4gInfoBean;
}
