/*
 * Reply carrying a PushServiceBean, created empty in the constructor so the field starts non-null.
 */
package com.prinero.auvilink.bean;

public class PushServiceResponse extends BaseResponse {
	public PushServiceBean pushServiceBean;

	public PushServiceResponse() {
		pushServiceBean = new PushServiceBean();
	}
}
