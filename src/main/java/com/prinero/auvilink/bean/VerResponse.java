/*
 * Adds a public VersionBean that starts as a blank instance rather than null.
 */
package com.prinero.auvilink.bean;

public class VerResponse extends BaseResponse{
    public VersionBean versionBean = new VersionBean();
}
