/*
 * Singleton holding device info with a device id and numeric space and battery values. Reads and
 * writes lock the instance, and getResult returns a copy. clear resets this holder to empty
 * strings and -1, and also resets MyDeviceInfo to six empty strings, so both holders are cleared
 * together.
 */
package com.prinero.auvilink.bean;

public class MyDeviceInfo2 {
    public static MyDeviceInfo2 Instant() {
        return mDeviceList;
    }

    public void clear()
    {
        // Goes through Instant(), so it resets the static singleton even when called on some other
        // instance.
        Instant().setResult("","","","",-1,-1,-1);
        MyDeviceInfo.Instant().setResult("","","","","","");
    }

    public class DeviceResult2 {
        /**
         * deviceId starts as an empty string while the other strings start null; after clear, all
         * of them are empty strings. -1 marks numbers not yet reported.
         */
        public String deviceId="",deviceType, firmVersion, manuFacture;
        public int totalSpace=-1, freeSpace=-1, battery=-1;
    }

    public static MyDeviceInfo2 mDeviceList = new MyDeviceInfo2();
    DeviceResult2 mDeviceResult2 = new DeviceResult2();

    public DeviceResult2 getResult() {
        DeviceResult2 result = new DeviceResult2();
        synchronized (this) {
            result.deviceId = mDeviceResult2.deviceId;
            result.deviceType = mDeviceResult2.deviceType;
            result.firmVersion = mDeviceResult2.firmVersion;
            result.manuFacture = mDeviceResult2.manuFacture;
            result.totalSpace = mDeviceResult2.totalSpace;
            result.freeSpace = mDeviceResult2.freeSpace;
            result.battery = mDeviceResult2.battery;
            return result;
        }
    }

    public void setResult(String deviceId, String deviceType,
                          String firmVersion, String manuFacture,
                          int totalSpace, int freeSpace, int battery) {
        synchronized (this) {
            mDeviceResult2.deviceId = deviceId;
            mDeviceResult2.deviceType = deviceType;
            mDeviceResult2.firmVersion = firmVersion;
            mDeviceResult2.manuFacture = manuFacture;
            mDeviceResult2.totalSpace = totalSpace;
            mDeviceResult2.freeSpace = freeSpace;
            mDeviceResult2.battery = battery;
        }
    }
}
