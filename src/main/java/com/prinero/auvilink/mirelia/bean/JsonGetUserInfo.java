/*
 * Holds a user's id, password, token, app id and platform, plus the fields of one chosen device:
 * its id, name, open flag and full-time flag. The constructor sets only the user and app fields.
 * The device fields are filled later, all together through setDeviceInfo or one at a time through
 * the setters. Until then the device strings are empty and both int flags are 0.
 */
package com.prinero.auvilink.mirelia.bean;

public class JsonGetUserInfo {

    public String user_id;
    public String user_pass;
    public String user_token;
    /**
     * Starts as an empty string rather than null, so an unset device still has a string value.
     */
    public String device_id = "";
    public String device_name = "";
    public String app_id;
    public String platform;

    public int is_open;
    /**
     * Has no getter or setter of its own; only setDeviceInfo changes it.
     */
    public int full_time;

    public JsonGetUserInfo(String user_id, String user_pass, String user_token, String app_id, String platform) {
        this.user_id = user_id;
        this.user_pass = user_pass;
        this.user_token = user_token;
        this.app_id = app_id;
        this.platform = platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getIs_open() {
        return is_open;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_pass() {
        return user_pass;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Sets all four device fields in one call, overwriting any earlier values.
     */
    public void setDeviceInfo(int isOpen, String deviceId, String deviceName, int fullTime) {
        is_open = isOpen;
        device_id = deviceId;
        device_name = deviceName;
        full_time = fullTime;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
