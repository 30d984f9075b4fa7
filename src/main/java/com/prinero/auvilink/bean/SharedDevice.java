/*
 * Holds one shared device's push server address and ports, its service port, a reference name and
 * the user's id and name, each behind plain getters and setters with no checks. The push port
 * appears as an int (push_port) and as a string (pushserver_port), and nothing keeps the two in
 * step.
 */
package com.prinero.auvilink.bean;

public class SharedDevice extends EntityBase{
    private int  push_port;
    private String  pushserver_ip;
    private String pushserver_port;
    private String ref_name;
    private int  service_port;
    private String user_id;
    private String user_name;

    public int getPush_port() {
        return push_port;
    }

    public String getPushserver_ip() {
        return pushserver_ip;
    }

    public String getPushserver_port() {
        return pushserver_port;
    }

    public String getRef_name() {
        return ref_name;
    }

    public int getService_port() {
        return service_port;
    }

    public String getUser_id() {
        return user_id;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setPush_port(int push_port) {
        this.push_port = push_port;
    }

    public void setPushserver_ip(String pushserver_ip) {
        this.pushserver_ip = pushserver_ip;
    }

    public void setPushserver_port(String pushserver_port) {
        this.pushserver_port = pushserver_port;
    }

    public void setRef_name(String ref_name) {
        this.ref_name = ref_name;
    }

    public void setService_port(int service_port) {
        this.service_port = service_port;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
