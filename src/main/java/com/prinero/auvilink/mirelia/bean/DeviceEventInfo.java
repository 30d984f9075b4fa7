/*
 * Mutable holder of a device's identity, type, cloud and event counts, and its share and selection
 * flags, filled field by field.
 */
package com.prinero.auvilink.mirelia.bean;

public class DeviceEventInfo {
    public String deviceName;
    public String deviceId;
    public String deviceType;
    public int deviceFunction;
    public int storeDays;
    public int cloudStatus;
    public int eventNum;
    public boolean isShare;
    public boolean isChecked;
    public String cloudHost;
    public String devicePushIp;

}
