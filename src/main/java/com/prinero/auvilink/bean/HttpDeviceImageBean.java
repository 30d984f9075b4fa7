package com.prinero.auvilink.bean;

/**
 * The last picture saved of a device: the file it was written to and when (milliseconds since the
 * epoch, as text). The renderers keep one row a device in the "lastimg" database.
 */
public class HttpDeviceImageBean extends EntityBase {
    private String deviceId;
    private String imageUrl;
    private String saveTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }
}
