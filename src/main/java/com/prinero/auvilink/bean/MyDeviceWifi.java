/*
 * Keeps the last reported SSID in one shared instance from Instant(). setResult and getResult use
 * the same lock, and getResult hands back a new object holding that string.
 */
package com.prinero.auvilink.bean;

public class MyDeviceWifi
{

    DeviceWifiResult mBodySensityResult = new DeviceWifiResult();

    public static MyDeviceWifi myRecodeMode = new MyDeviceWifi();

    public static MyDeviceWifi Instant()
    {
        return myRecodeMode;
    }

    public DeviceWifiResult getResult()
    {
        DeviceWifiResult info = new DeviceWifiResult();
        synchronized (MyDeviceWifi.this)
        {
            info.sSID = mBodySensityResult.sSID;
        }
        return info;
    }

    public void setResult(String sSID)
    {
        synchronized (this)
        {
            mBodySensityResult.sSID = sSID;
        }
    }

    public class DeviceWifiResult
    {
        /**
         * Before any setResult, getResult returns an empty string here rather than null.
         */
        public String sSID = "";
    }
}
