/*
 * Response carrying the approval URL string for a PayPal web payment.
 */
package com.prinero.auvilink.bean;

public class CreatePayPalWebUrlResponse extends BaseResponse {
    public String approval_url;
}
