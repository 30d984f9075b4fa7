/*
 * Response holding a list of channel names that starts empty rather than null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class ChannelNameListResponse extends BaseResponse {
    public List<ChannelName> channelNames = new ArrayList<>();
}
