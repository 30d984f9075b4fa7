/*
 * Response carrying one eagerly created AccountInfoBean beside the base status fields.
 */
package com.prinero.auvilink.bean;

public class AccountInfoResponse extends BaseResponse {
    public AccountInfoBean accountInfoBean = new AccountInfoBean();
}
