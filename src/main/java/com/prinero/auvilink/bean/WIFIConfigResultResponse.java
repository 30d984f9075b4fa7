/*
 * Adds a public WIFIConfigBean that starts as a blank instance rather than null.
 */
package com.prinero.auvilink.bean;

public class WIFIConfigResultResponse extends BaseResponse{
    public WIFIConfigBean configBean = new WIFIConfigBean();
}
