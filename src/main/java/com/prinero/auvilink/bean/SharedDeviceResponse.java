/*
 * Adds a public list of SharedDevice entries that starts empty rather than null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class SharedDeviceResponse extends BaseResponse{
    public List<SharedDevice> sharedDevices = new ArrayList<>();
}
