/*
 * Response holding a list of live devices, which starts empty rather than null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveDeviceResponse extends BaseResponse {
    public List<LiveDeviceBean> liveDeviceBeans = new ArrayList<>();
}
