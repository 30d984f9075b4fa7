/*
 * Process-wide holder of the latest sensitivity and reserve strings, both null until the first
 * setResult. setResult writes both under the instance lock, and getResult copies both into a new
 * object under the same lock. A reader therefore never sees one field updated without the other,
 * and later writes leave a returned copy unchanged.
 */
package com.prinero.auvilink.bean;

public class MyBodySensity {
    public static MyBodySensity Instant() {

        return myRecodeMode;
    }

    public class BodySensityResult {
        public     String sensitivity,reserve;
    }
    public static MyBodySensity myRecodeMode = new MyBodySensity();
    BodySensityResult mBodySensityResult = new BodySensityResult();

    public BodySensityResult getResult() {
        BodySensityResult liveResult = new BodySensityResult();
        synchronized (this) {
            liveResult.sensitivity = mBodySensityResult.sensitivity;
            liveResult.reserve = mBodySensityResult.reserve;
            return liveResult;
        }
    }

    public void setResult(String sensitivity, String reserve) {
        synchronized (this) {
            mBodySensityResult.sensitivity = sensitivity;
            mBodySensityResult.reserve = reserve;
        }
    }

}
