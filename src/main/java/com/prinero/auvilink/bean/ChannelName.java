/*
 * Carries a channel's id and name as two strings with plain accessors, serializable through
 * EntityBase.
 */
package com.prinero.auvilink.bean;

public class ChannelName extends EntityBase {
    private String channel_id;
    private String channel_name;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

}
