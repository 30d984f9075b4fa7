/*
 * Adds a public SharedDevice that starts as a blank instance rather than null.
 */
package com.prinero.auvilink.bean;

public class SharedUnShareResponse extends BaseResponse{
    public SharedDevice sharedDevice = new SharedDevice();
}
