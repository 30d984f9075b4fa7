/*
 * Keeps the latest sensitivity and reserve strings in one shared instance from Instant().
 * setResult writes both under the instance's lock, and getResult copies them under that lock into
 * a new BodySensityResult, so the pair always comes from one write.
 */
package com.prinero.auvilink.bean;

public class MyMoveInfo
{

    BodySensityResult mBodySensityResult = new BodySensityResult();

    public static MyMoveInfo myRecodeMode = new MyMoveInfo();

    public static MyMoveInfo Instant()
    {
        return myRecodeMode;
    }

    public BodySensityResult getResult()
    {
        BodySensityResult info = new BodySensityResult();
        synchronized (MyMoveInfo.this)
        {
            info.sensitivity = mBodySensityResult.sensitivity;
            info.reserve = mBodySensityResult.reserve;
        }
        return info;
    }

    public void setResult(String sensitivity, String reserve)
    {
        synchronized (this)
        {
            mBodySensityResult.sensitivity = sensitivity;
            mBodySensityResult.reserve = reserve;
        }
    }

    public class BodySensityResult
    {
        /**
         * Both strings are null until the first setResult call.
         */
        public String sensitivity;
        public String reserve;
    }
}
