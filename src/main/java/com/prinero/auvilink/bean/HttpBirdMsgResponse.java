/*
 * Carries one HttpBirdMsgBean in a BaseResponse, created up front so the field starts non-null.
 */
package com.prinero.auvilink.bean;

public class HttpBirdMsgResponse extends BaseResponse {
	public HttpBirdMsgBean httpBirdMsgBean = new HttpBirdMsgBean();
}
