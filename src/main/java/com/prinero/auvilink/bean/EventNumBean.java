/*
 * Pairs a device ID with its event count; the count defaults to 0 and is stored without any range
 * check.
 */
package com.prinero.auvilink.bean;

public class EventNumBean extends EntityBase{

    private String deviceId;  //设备id
    private int eventNum;     //事件数量

    public String getDeviceId() {
        return deviceId;
    }
    public int getEventNum() {
        return eventNum;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }
}
