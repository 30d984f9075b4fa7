/*
 * Holds a device's id, type and password as strings for Wi-Fi configuration, with plain accessors
 * and a readable toString.
 */
package com.prinero.auvilink.bean;

public class WIFIConfigBean extends EntityBase {
    private String device_id;

    private String device_type;
    private String device_pass;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_pass() {
        return device_pass;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_pass(String device_pass) {
        this.device_pass = device_pass;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    @Override
    public String toString() {
        return "WIFIConfigBean{" +
                "device_id='" + device_id + '\'' +
                ", device_type=" + device_type +
                ", device_pass='" + device_pass + '\'' +
                '}';
    }
}
