/*
 * Extends BaseResponse with a device type, a P2P server ip and int port, and preset_pass, each set
 * and read through plain accessors.
 */
package com.prinero.auvilink.bean;

public class P2PIpResponse extends BaseResponse {
    private String deviceType;
    private String p2pserver_ip;
    private int p2pserver_port;
    /**
     * Unlike P2PIpBean, this reply has no device id field and adds only preset_pass beside the
     * server address.
     */
    private String preset_pass;

    public String getDeviceType() {
        return deviceType;
    }

    public String getP2pserver_ip() {
        return p2pserver_ip;
    }

    public int getP2pserver_port() {
        return p2pserver_port;
    }

    public String getPreset_pass() {
        return preset_pass;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setP2pserver_ip(String p2pserver_ip) {
        this.p2pserver_ip = p2pserver_ip;
    }

    public void setP2pserver_port(int p2pserver_port) {
        this.p2pserver_port = p2pserver_port;
    }

    public void setPreset_pass(String preset_pass) {
        this.preset_pass = preset_pass;
    }
}
