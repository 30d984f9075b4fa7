/*
 * Alarm event record for one device: device ID, trigger time, title, content and picture URL, plus
 * a recmode string, all held as text with getters, setters and a debug string.
 */
package com.prinero.auvilink.bean;

public class EventBean extends EntityBase {
    private String deviceId;         // 设备id 设备id
    /**
     * Kept as text and never parsed in this class, so no date format is checked when it is set.
     */
    private String eventTime;        // 触发时间 报警触发时间
    private String eventTittle;      // 事件标题
    private String eventContent;     // 事件内容
    private String eventPicUrl;      // 报警图片路径 报警图片地址
    /**
     * No set of allowed values is fixed here; it is stored and printed exactly as given.
     */
    private String recmode;
    
    public String getDeviceId() {
        return deviceId;
    }
    public String getEventContent() {
        return eventContent;
    }
    public String getEventPicUrl() {
        return eventPicUrl;
    }
    public String getEventTime() {
        return eventTime;
    }
    public String getEventTittle() {
        return eventTittle;
    }
    
    public String getRecmode() {
		return recmode;
	}
	public void setRecmode(String recmode) {
		this.recmode = recmode;
	}
	public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }
    public void setEventPicUrl(String eventPicUrl) {
        this.eventPicUrl = eventPicUrl;
    }
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
    public void setEventTittle(String eventTittle) {
        this.eventTittle = eventTittle;
    }
    @Override
    public String toString() {
        return "EventBean{" +
                "deviceId='" + deviceId + '\'' +
                ", eventTime='" + eventTime + '\'' +
                ", eventTittle='" + eventTittle + '\'' +
                ", eventContent='" + eventContent + '\'' +
                ", eventPicUrl='" + eventPicUrl + '\'' +
                ", recmode='" + recmode + '\'' +
                '}';
    }
}
