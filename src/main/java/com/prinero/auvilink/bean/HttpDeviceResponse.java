/*
 * Carries HttpDeviceBean records in a BaseResponse; the list starts as an empty ArrayList.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class HttpDeviceResponse extends BaseResponse {
	public List<HttpDeviceBean> deviceBeans = new ArrayList<>();
}
