/*
 * Entity read after a device is bound. It holds the device push host and port, the back-end push
 * host and port, the stream port, an error code with its message, and a user ID. Ports are ints
 * and hosts are strings, so an unset port reads as 0 and an unset host as null.
 */
package com.prinero.auvilink.bean;

/**
 * 设备绑定成功后返回的消息包封装实体类
 */
public class AddDeviceBean extends EntityBase {
    private int device_push_port;      // 设备推送端口
    private String device_pushserver_ip; // 设备推送IP/域名
    /**
     * errcode, errinfo and user_id share names with BaseResponse fields, but this class doesn't
     * extend it, so they are separate values.
     */
    private int errcode;               // 错误码
    private String errinfo;            // 错误信息
    private int push_port;             // 推流端口
    private String pushserver_ip;      // 后台推流IP/域名
    private int service_port;          // 音视频流端口
    private String user_id;

    public int getDevice_push_port() {
        return device_push_port;
    }

    public String getDevice_pushserver_ip() {
        return device_pushserver_ip;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    public int getPush_port() {
        return push_port;
    }

    public String getPushserver_ip() {
        return pushserver_ip;
    }

    public int getService_port() {
        return service_port;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDevice_push_port(int device_push_port) {
        this.device_push_port = device_push_port;
    }

    public void setDevice_pushserver_ip(String device_pushserver_ip) {
        this.device_pushserver_ip = device_pushserver_ip;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrinfo(String errinfo) {
        this.errinfo = errinfo;
    }

    public void setPush_port(int push_port) {
        this.push_port = push_port;
    }

    public void setPushserver_ip(String pushserver_ip) {
        this.pushserver_ip = pushserver_ip;
    }

    public void setService_port(int service_port) {
        this.service_port = service_port;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
