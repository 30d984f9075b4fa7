/*
 * Holds ver, url and message as text, plus floor_ver, which can be set but not read here; nothing
 * in this class compares versions.
 */
package com.prinero.auvilink.bean;

public class VersionBean extends EntityBase {
    private String ver;
    private String url;
    private String floor_ver;
    private String message;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFloor_ver(String floor_ver) {
        this.floor_ver = floor_ver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
