/*
 * Holds the latest lock battery, voltage and firmware details in one shared instance from
 * instance(). setLockInformation keeps the object it is given, and getLockInformation copies its
 * four fields into a new LockInformation. Both run under the instance's lock.
 */
package com.prinero.auvilink.bean;

public class MyLockInformation
{
    private LockInformation mLockInformation = new LockInformation();
    private static MyLockInformation mMyLockInformation = new MyLockInformation();

    public static MyLockInformation instance()
    {
        return mMyLockInformation;
    }

    public LockInformation getLockInformation()
    {
        synchronized (this)
        {
            // After setLockInformation(null), the getter returns null instead of a copy.
            if (mLockInformation != null)
            {
                LockInformation res = new LockInformation();
                res.batteryValue = mLockInformation.batteryValue;
                res.highVoltage = mLockInformation.highVoltage;
                res.lowVoltage = mLockInformation.lowVoltage;
                res.firmVersion = mLockInformation.firmVersion;
                return res;
            } else
                return null;
        }
    }

    public void setLockInformation(LockInformation info)
    {
        synchronized (this)
        {
            // The caller's object itself is stored, not a copy, so later changes the caller makes
            // to it show up in later reads.
            mLockInformation = info;
        }
    }

    public static class LockInformation
    {
        public int    batteryValue;//电池电压
        public int    highVoltage;//高压
        public int    lowVoltage;//低压
        public String firmVersion;//设备固件版本

    }
}
