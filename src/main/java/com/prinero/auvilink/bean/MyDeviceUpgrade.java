/*
 * Keeps the latest upgrade decision and whether a reply has arrived, in one shared instance from
 * Instant(). setResult writes both ints under the instance's lock, and getResult copies them under
 * that lock into a new DeviceUpgradeResult. Callers get a matching pair they can read later
 * without locking.
 */
package com.prinero.auvilink.bean;

public class MyDeviceUpgrade
{
    /**
     * These are the 0 and 1 that isHaveResult holds, as its field comment describes.
     */
    public static int NONE_RESULT = 0, HAS_RESULT = 1;

    private static MyDeviceUpgrade sMyDeviceUpgrade = new MyDeviceUpgrade();

    /**
     * Both ints start at 0, so before any setResult the answer reads as no upgrade and no result
     * received.
     */
    private DeviceUpgradeResult mDeviceUpgradeResult = new DeviceUpgradeResult();

    public static MyDeviceUpgrade Instant()
    {
        return sMyDeviceUpgrade;
    }

    public DeviceUpgradeResult getResult()
    {
        DeviceUpgradeResult info = new DeviceUpgradeResult();
        synchronized (MyDeviceUpgrade.this)
        {
            info.upgradeFlag = mDeviceUpgradeResult.upgradeFlag;
            info.isHaveResult = mDeviceUpgradeResult.isHaveResult;
        }
        return info;
    }

    public void setResult(int upgradeFlag, int isHaveResult)
    {
        synchronized (this)
        {
            mDeviceUpgradeResult.upgradeFlag = upgradeFlag;
            mDeviceUpgradeResult.isHaveResult = isHaveResult;
        }
    }

    public class DeviceUpgradeResult
    {
        public int upgradeFlag;            // 0为不升级，1为升级
        public int isHaveResult;        // 0为没有收到结果，1为收到结果
    }
}
