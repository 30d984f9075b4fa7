/*
 * Holds the latest sensitivity and reserve, stored here as ints, in one shared instance from
 * Instant(). setResult writes both under the instance's lock, and getResult copies them under the
 * same lock into a new BodySensityResult2.
 */
package com.prinero.auvilink.bean;

public class MyMoveInfo2
{

    BodySensityResult2 mBodySensityResult2 = new BodySensityResult2();

    public static MyMoveInfo2 myRecodeMode = new MyMoveInfo2();

    public static MyMoveInfo2 Instant()
    {
        return myRecodeMode;
    }

    public BodySensityResult2 getResult()
    {
        BodySensityResult2 info = new BodySensityResult2();
        synchronized (MyMoveInfo2.this)
        {
            info.sensitivity = mBodySensityResult2.sensitivity;
            info.reserve = mBodySensityResult2.reserve;
        }
        return info;
    }

    public void setResult(int sensitivity, int reserve)
    {
        synchronized (this)
        {
            mBodySensityResult2.sensitivity = sensitivity;
            mBodySensityResult2.reserve = reserve;
        }
    }

    public class BodySensityResult2
    {
        /**
         * Both values read -1 until setResult runs.
         */
        public int sensitivity   = -1;
        public int reserve = -1;
    }
}
