/*
 * Response wrapping a LoginBean that the constructor creates, so loginBean starts non-null.
 */
package com.prinero.auvilink.bean;

public class LoginResponse extends BaseResponse {
    public LoginBean loginBean;


    public LoginResponse(){
        loginBean=new LoginBean();

    }
}
