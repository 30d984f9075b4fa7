/*
 * Describes one cloud video file: storage endpoint, bucket and path, UTC time, creation and expiry
 * times as strings, event type, a download flag, a public selection flag and a clip duration.
 * Apart from getLong, which turns create_time into epoch milliseconds, each method is a plain
 * getter, setter or debug string.
 */
package com.prinero.auvilink.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudVideoFileBean {
    public boolean isChecked;//是否选中

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUtc_time() {
        return utc_time;
    }

    public void setUtc_time(String utc_time) {
        this.utc_time = utc_time;
    }

    private String path;//数据路径
    private String utc_time;
    private String create_time;//创建时间
    private String expire_time;//过期时间

    private String endPoint;
    private String bucket;
    private int event_type; //事件类型
    private boolean isDownloaded;
    /**
     * Stays 10 unless setDuration is called; this class fixes no unit for it.
     */
    private int duration = 10;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int getDuration() {
        return duration;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Leaves out utc_time, duration, isChecked and isDownloaded.
     */
    @Override
    public String toString() {
        return "CloudVideoFileBean{" +
                "endPoint='" + endPoint + '\'' +
                ", bucket='" + bucket + '\'' +
                ", path='" + path + '\'' +
                ", event_type=" + event_type +
                ", create_time='" + create_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }

    /**
     * Parses create_time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone and returns
     * epoch milliseconds. Text that doesn't match prints a stack trace and returns -1, so -1 means
     * the time didn't parse. A new SimpleDateFormat is built on each call, so no formatter is
     * shared between calls.
     */
    public long getLong() {
        String time = create_time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long mills = 0;
        try {
            Date date = sdf.parse(time);
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }


        return mills;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
