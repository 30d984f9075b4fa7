/*
 * Keeps the latest pair of home-mode strings in one shared instance reached through Instant().
 * setResult stores both strings under the instance's lock, and getResult copies them under that
 * same lock into a new result object. A reader therefore always gets both fields from a single
 * write.
 */
package com.prinero.auvilink.bean;

public class MyDeviceLevelHomeMode
{

    /**
     * Both strings stay null until the first setResult call.
     */
    DeviceLevelHomeModeResult   levelHomeModeResult = new DeviceLevelHomeModeResult();

    static MyDeviceLevelHomeMode myDeviceLevelHomeMode = new MyDeviceLevelHomeMode();

    public static MyDeviceLevelHomeMode Instant()
    {
        return myDeviceLevelHomeMode;
    }

    public DeviceLevelHomeModeResult getResult()
    {
        DeviceLevelHomeModeResult info = new DeviceLevelHomeModeResult();
        synchronized (MyDeviceLevelHomeMode.this)
        {
            info.model = levelHomeModeResult.model;
            info.model2 = levelHomeModeResult.model2;
        }
        return info;
    }

    public void setResult(String model, String model2)
    {
        synchronized (this)
        {
            levelHomeModeResult.model = model;
            levelHomeModeResult.model2 = model2;
        }
    }

    public class DeviceLevelHomeModeResult
    {
        public String model;
        public String model2;
    }
}
