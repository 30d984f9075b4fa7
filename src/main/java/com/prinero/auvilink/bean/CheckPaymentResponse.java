/*
 * Response that adds an int payment status to the base status fields.
 */
package com.prinero.auvilink.bean;

public class CheckPaymentResponse extends BaseResponse {
    // 支付状态
    public int status;
}
