/*
 * Holds the latest sensitivity level and reserve string in one shared instance from Instant().
 * setResult writes both fields under the instance's lock, and getResult copies them under the same
 * lock into a fresh object, so the two fields always come from the same write.
 */
package com.prinero.auvilink.bean;

public class MyDeviceVoiceSense
{

    DeviceVoiceSenseResult mBodySensityResult = new DeviceVoiceSenseResult();

    public static MyDeviceVoiceSense myDeviceVoiceSense = new MyDeviceVoiceSense();

    public static MyDeviceVoiceSense Instant()
    {
        return myDeviceVoiceSense;
    }

    public DeviceVoiceSenseResult getResult()
    {
        DeviceVoiceSenseResult info = new DeviceVoiceSenseResult();
        synchronized (MyDeviceVoiceSense.this)
        {
            info.sensitivity = mBodySensityResult.sensitivity;
            info.reserve = mBodySensityResult.reserve;
        }
        return info;
    }

    public void setResult(int sensitivity, String reserve)
    {
        synchronized (this)
        {
            mBodySensityResult.sensitivity = sensitivity;
            mBodySensityResult.reserve = reserve;
        }
    }

    public class DeviceVoiceSenseResult
    {
        /**
         * Stays -1 until the first setResult call; reserve stays null until then.
         */
        public int sensitivity   = -1;
        public String reserve;
    }
}
