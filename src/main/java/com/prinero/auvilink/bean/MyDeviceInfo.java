/*
 * Singleton holding the latest six device-info strings: type, firmware, manufacturer, total space,
 * free space and battery, all null until set. setResult replaces all six under the instance lock,
 * and getResult copies them into a new DeviceResult under the same lock. Callers therefore get a
 * consistent snapshot that later updates leave untouched.
 */
package com.prinero.auvilink.bean;

public class MyDeviceInfo {
    public static MyDeviceInfo Instant() {
        return mDeviceList;
    }

    public class DeviceResult {
        /**
         * Space and battery are kept as text here; MyDeviceInfo2 holds the same values as ints.
         */
        public String deviceType, firmVersion, manuFacture, totalSpace, freeSpace, battery;
    }

    public static MyDeviceInfo mDeviceList = new MyDeviceInfo();
    DeviceResult mDeviceResult = new DeviceResult();

    public DeviceResult getResult() {
        DeviceResult result = new DeviceResult();
        synchronized (this) {
            result.deviceType = mDeviceResult.deviceType;
            result.firmVersion = mDeviceResult.firmVersion;
            result.manuFacture = mDeviceResult.manuFacture;
            result.totalSpace =mDeviceResult.totalSpace;
            result.freeSpace = mDeviceResult.freeSpace;
            result.battery = mDeviceResult.battery;
        }
        return result;

    }

    public void setResult(String deviceType, String firmVersion, String manuFacture, String totalSpace, String freeSpace, String battery) {
        synchronized (this) {
            mDeviceResult.deviceType = deviceType;
            mDeviceResult.firmVersion = firmVersion;
            mDeviceResult.manuFacture = manuFacture;
            mDeviceResult.totalSpace = totalSpace;
            mDeviceResult.freeSpace = freeSpace;
            mDeviceResult.battery = battery;
        }
    }
}
