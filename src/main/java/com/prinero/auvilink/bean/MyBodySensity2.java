/*
 * Process-wide holder of the latest sensitivity and reserve ints, both -1 until the first
 * setResult. Writes and reads lock the instance, so the pair is always read together, and
 * getResult hands out a fresh copy that later updates do not touch.
 */
package com.prinero.auvilink.bean;

public class MyBodySensity2
{
    public static MyBodySensity2 Instant() {

        return myRecodeMode;
    }

    public class BodySensityResult2 {
        public int sensitivity = -1, reserve = -1;
    }
    public static MyBodySensity2 myRecodeMode = new MyBodySensity2();
    BodySensityResult2 mBodySensityResult2 = new BodySensityResult2();

    public BodySensityResult2 getResult() {
        BodySensityResult2 liveResult = new BodySensityResult2();
        synchronized (this) {
            liveResult.sensitivity = mBodySensityResult2.sensitivity;
            liveResult.reserve = mBodySensityResult2.reserve;
            return liveResult;
        }
    }

    public void setResult(int sensitivity, int reserve) {
        synchronized (this) {
            mBodySensityResult2.sensitivity = sensitivity;
            mBodySensityResult2.reserve = reserve;
        }
    }
}
