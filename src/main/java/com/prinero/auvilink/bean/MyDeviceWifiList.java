/*
 * Parses the list of access points that a device found from a PacketReader, and keeps it in one
 * shared instance from Instant(). The public setResult reads a count byte and then that many
 * fixed-size records. It builds WifiItem objects and swaps in the finished array under the
 * instance's lock. getResult reads the array under the same lock, and clearData resets it to
 * empty.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.network.PacketReader;
import com.prinero.util.LogHelper;

public class MyDeviceWifiList
{

    private static final String TAG = "MyDeviceWifiList";
    DeviceWifiResult mBodySensityResult = new DeviceWifiResult();

    public static MyDeviceWifiList myRecodeMode = new MyDeviceWifiList();

    public static MyDeviceWifiList Instant()
    {
        return myRecodeMode;
    }

    /**
     * Stores an empty array, so readers get length 0 rather than null.
     */
    public void clearData(){
        setResult(new WifiItem[0]);
    }

    public DeviceWifiResult getResult()
    {
        DeviceWifiResult info = new DeviceWifiResult();
        synchronized (MyDeviceWifiList.this)
        {
            // This is the stored array itself, not a copy. Each parse or clear puts in a new array
            // and leaves the old one untouched.
            info.WifiList = mBodySensityResult.WifiList;
        }
        return info;
    }

    public void setResult(PacketReader reader)
    {
        if (reader.data != null)
        {
            byte length;
            // The count is a signed byte, so a raw value above 127 reads as negative. A count of
            // zero or less logs and returns here, keeping the previous list.
            length = reader.readByte();
            if (length <= 0)
            {
                LogHelper.logInfo(TAG, "获取 设备搜索到的wifi列表 length： " + length);
                return;
            }
            WifiItem[] list = new WifiItem[length];
            for (int i = 0; i < length; i++)
            {
                // Each record is 67 bytes: a 64-byte name, then one byte each for frequency,
                // signal and encryption. A count of 3 therefore reads 201 bytes.
                String name = reader.readFixedString(64);
                int frequency = reader.readByte();
                int signal = reader.readByte();
                // Only a flag byte equal to 1 counts as encrypted; any other value, 0 or 2
                // included, gives false.
                boolean encrypt = reader.readByte() == ENCRYPT;
                // The signal is stored negated, so a raw byte of 60 becomes -60.
                list[i] = new WifiItem(name, frequency, -signal, encrypt);
                LogHelper.logInfo(TAG, "获取 设备搜索到的wifi列表" + i + "  " + name + "," + frequency + "," + signal + "," + encrypt);
            }
            setResult(list);
            LogHelper.logInfo(TAG, "获取 设备搜索到的wifi列表 length：" + length);
        }
        else
        {
            // With no data, the stored list stays as it was.
            LogHelper.logInfo(TAG, "获取 设备搜索到的wifi列表 response： null");
        }
    }

    private void setResult(WifiItem[] list)
    {
        synchronized (this)
        {
            mBodySensityResult.WifiList = list;
        }
    }

    private static final int ENCRYPT = 1;

    public static class WifiItem
    {
        public String  name;
        public int     frequency;    // 2.4G 5G
        public int     signal;       // 信号
        public boolean encrypt;

        WifiItem(String _name, int _frequency, int signal, boolean encrypt)
        {
            this.name = _name;
            this.frequency = _frequency;
            this.signal = signal;
            this.encrypt = encrypt;
        }
    }

    public class DeviceWifiResult
    {
        public WifiItem[] WifiList = new WifiItem[0];
    }

}
