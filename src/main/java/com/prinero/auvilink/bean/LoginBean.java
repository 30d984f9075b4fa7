/*
 * Login session record holding account identity, token and password, plus the address and port of
 * a P2P service and a push service, two NAT strings, a debug int, and bound-status, nickname and
 * avatar fields. Each field has a plain getter and setter except loginTime, whose setter scales
 * its argument by 1000. Int fields stay 0 and strings stay null until set.
 */
package com.prinero.auvilink.bean;

public class LoginBean extends EntityBase {
    /**
     * Several string fields share one declaration; user_pass holds the password exactly as passed
     * in, and nothing in this class transforms it.
     */
    private String openid, user_id, user_name, user_token, user_pass,area;
    private int debug, p2pserver_port,push_port;
    /**
     * Stored already multiplied by 1000: setLoginTime(1500) makes getLoginTime() return 1500000.
     */
    private long loginTime;
    private String p2pserver_ip,pushserver_ip;
    private String nat1, nat2;


    public long getLoginTime() {
        return loginTime;
    }


    public String getP2pserver_ip() {
        return p2pserver_ip;
    }



    private boolean already_bound;
    private String nickname, headimgurl;


    public String getArea() {
        return area;
    }

    public int getDebug() {
        return debug;
    }

    public String getHeadimgurl() {
        return this.headimgurl;
    }

    public String getNat1() {
        return nat1;
    }

    public String getNat2() {
        return nat2;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public int getP2pserver_port() {
        return p2pserver_port;
    }

    public int getPush_port() {
        return push_port;
    }

    public String getPushserver_ip() {
        return pushserver_ip;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pass() {
        return user_pass;
    }

    public String getUser_token() {
        return user_token;
    }


    public boolean isAlready_bound() {
        return already_bound;
    }

    public void setAlready_bound(boolean already_bound) {
        this.already_bound = already_bound;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    /**
     * Takes seconds and stores milliseconds, so passing getLoginTime() back in multiplies by 1000
     * a second time. Inputs above Long.MAX_VALUE / 1000 overflow.
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime * 1000;
    }

    public void setNat1(String nat1) {
        this.nat1 = nat1;
    }

    public void setNat2(String nat2) {
        this.nat2 = nat2;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setP2pserver_ip(String p2pserver_ip) {
        this.p2pserver_ip = p2pserver_ip;
    }

    public void setP2pserver_port(int p2pserver_port) {
        this.p2pserver_port = p2pserver_port;
    }

    public void setPush_port(int push_port) {
        this.push_port = push_port;
    }

    public void setPushserver_ip(String pushserver_ip) {
        this.pushserver_ip = pushserver_ip;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

}
