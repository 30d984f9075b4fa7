/*
 * Response carrying one eagerly created AddDeviceBean beside the base status fields.
 */
package com.prinero.auvilink.bean;

public class AddDeviceResponse extends BaseResponse {
    public AddDeviceBean addDeviceBean = new AddDeviceBean();
}
