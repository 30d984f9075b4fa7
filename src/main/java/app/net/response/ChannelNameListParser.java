/*
 * Parses a channel-list reply into a ChannelNameListResponse. After the shared error fields are
 * filled, it adds one ChannelName per element of channel_list.
 */
package app.net.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.ChannelName;
import com.prinero.auvilink.bean.ChannelNameListResponse;

public class ChannelNameListParser extends BaseResponseParser {

    @Override
    public ChannelNameListResponse parse(Context context, String data) {
        ChannelNameListResponse channelNameResponse = new ChannelNameListResponse();
        JSONObject jsonObject = JSON.parseObject(data);

        fillBaseFields(jsonObject, channelNameResponse, context);
        // If channel_list is missing, getJSONArray returns null and size() throws, which lands in
        // the catch and leaves the list empty. An element that fails midway stops the loop but
        // keeps the entries already added.
        try {
            JSONArray channelNames = jsonObject.getJSONArray("channel_list");
            for (int i = 0; i < channelNames.size(); i++) {
                ChannelName device = new ChannelName();
                JSONObject json = channelNames.getJSONObject(i);
                device.setChannel_name(json.getString("channel_name"));
                device.setChannel_id(json.getString("channel_id"));
                channelNameResponse.channelNames.add(device);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return channelNameResponse;
    }

}
