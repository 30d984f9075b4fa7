/*
 * Row object that gives a channel of a device a custom name for one user. The id field is mapped
 * to the "id" column through the ColumnInfo annotation, and the four string fields carry no
 * annotation. Every field has a plain getter and setter, and toString prints all five for logging.
 */
package com.prinero.auvilink.bean;

import db.annotation.ColumnInfo;

public class LocalChannelName {
    @ColumnInfo(column = "id")
    private int id;

    private String channel_id;
    private String channel_name;
    private String device_id; //ID号
    private String user_id;

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Prints device_id before channel_name and channel_id, so the output order differs from
        // the field declaration order.
        return "LocalChannelName{" +
                "id=" + id +
                ", device_id='" + device_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
