/*
 * Adds a public SubmitProductOrderBean that starts as a blank instance rather than null.
 */
package com.prinero.auvilink.bean;

public class SubmitProductOrderResponse extends  BaseResponse{

    public SubmitProductOrderBean mOrderBean = new SubmitProductOrderBean();

}
