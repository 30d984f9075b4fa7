/*
 * Serializable holder of a user id plus a push server address and port, filled by the constructor
 * and changeable through setters.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class MigrateDevice implements Serializable {
    private String user_id, push_ip;
    private int push_port;

    public MigrateDevice(String user_id, String push_ip, int push_port) {
        this.user_id = user_id;
        this.push_ip = push_ip;
        this.push_port = push_port;
    }

    public String getPush_ip() {
        return push_ip;
    }

    public int getPush_port() {
        return push_port;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setPush_ip(String push_ip) {
        this.push_ip = push_ip;
    }

    public void setPush_port(int push_port) {
        this.push_port = push_port;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
