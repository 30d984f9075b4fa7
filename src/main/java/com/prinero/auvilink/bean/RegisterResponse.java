/*
 * Reply carrying a RegisterBean, made in the constructor so the field starts non-null.
 */
package com.prinero.auvilink.bean;

public class RegisterResponse extends BaseResponse {
	public RegisterBean registerBean;

	public RegisterResponse() {
		registerBean = new RegisterBean();
	}

}
