/*
 * Parses human-detection settings from a PacketReader and keeps them in one shared instance from
 * Instant(). The public setResult reads three numbers and hands them to the private setter, which
 * stores them under the instance's lock. getResult copies them under the same lock into a new
 * object, and clearData puts back the -1 defaults.
 */
package com.prinero.auvilink.bean;

import com.prinero.auvilink.network.PacketReader;
import com.prinero.util.LogHelper;

public class MyHumanDetect
{

    private static final String TAG = "MyHumanDetect";
    HumanDetectResult humanDetectResult = new HumanDetectResult();

    private static MyHumanDetect myHumanDetect = new MyHumanDetect();

    public static MyHumanDetect Instant()
    {
        return myHumanDetect;
    }

    public void clearData(){
        // Writes the same -1 values that a new HumanDetectResult starts with.
        setResult(-1,-1, -1);
    }

    public HumanDetectResult getResult()
    {
        HumanDetectResult info = new HumanDetectResult();
        synchronized (MyHumanDetect.this)
        {
            info.channel = humanDetectResult.channel;
            info.sensitivity = humanDetectResult.sensitivity;
            info.reserve = humanDetectResult.reserve;
        }
        return info;
    }

    public void setResult(PacketReader reader)
    {
        if (reader.data!=null)
        {
            // The reply is read in this order: a 2-byte channel, then one byte each for
            // sensitivity and reserve, 4 bytes in all.
            int channel = reader.readShort();
            int sensitivity = reader.readByte();
            int reserve = reader.readByte();
            LogHelper.logInfo(TAG,"获取 新门铃人形侦测 Response："+channel+","+sensitivity+","+reserve);
            setResult(channel, sensitivity, reserve);
        } else
        {
            // With no data, the stored values stay as they were.
            LogHelper.logInfo(TAG,"获取 新门铃人形侦测 response： null");
        }
    }

    private void setResult(int channel, int sensitivity, int reserve)
    {
        synchronized (this)
        {
            humanDetectResult.channel = channel;
            humanDetectResult.sensitivity = sensitivity;
            humanDetectResult.reserve = reserve;
        }
    }

    public class HumanDetectResult
    {
        public int channel    = -1;
        public int sensitivity   = -1;
        public int reserve = -1;
    }
}
