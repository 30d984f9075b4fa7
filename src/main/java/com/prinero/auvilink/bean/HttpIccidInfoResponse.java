/*
 * Wraps one HttpIccidInfoBean in a BaseResponse; the field is null until assigned.
 */
package com.prinero.auvilink.bean;

public class HttpIccidInfoResponse extends BaseResponse {
	public HttpIccidInfoBean httpIccidInfoBean;
}
