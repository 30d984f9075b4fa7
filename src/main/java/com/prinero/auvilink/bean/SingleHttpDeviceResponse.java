/*
 * Adds a public HttpDeviceBean that starts as a blank instance rather than null.
 */
package com.prinero.auvilink.bean;

public class SingleHttpDeviceResponse extends BaseResponse{
    public HttpDeviceBean deviceBean = new HttpDeviceBean();
}
