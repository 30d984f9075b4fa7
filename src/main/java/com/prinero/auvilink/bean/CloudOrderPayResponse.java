/*
 * Response for a cloud order payment: an eagerly created PaybackBean plus a pay URL parameter
 * string.
 */
package com.prinero.auvilink.bean;

public class CloudOrderPayResponse extends BaseResponse {
    public PaybackBean payback = new PaybackBean();
    public String payUrlParam;
}
