/*
 * Singleton holding the latest LED color string, null until setResult. Both methods lock the
 * instance, and getResult returns a new object holding the same string.
 */
package com.prinero.auvilink.bean;

public class MyDeviceLedColor {
    public static MyDeviceLedColor Instant() {

        return myLedColor;
    }

    public class DeviceLedResult {
        public     String color;
    }
    public static MyDeviceLedColor myLedColor = new MyDeviceLedColor();
    /**
     * This DeviceLedResult is the single instance that both methods read and write under the lock.
     */
    DeviceLedResult mBodySensityResult = new DeviceLedResult();

    public DeviceLedResult getResult() {
        DeviceLedResult liveResult = new DeviceLedResult();
        synchronized (this) {
            liveResult.color = mBodySensityResult.color;
            return liveResult;
        }
    }

    public void setResult(String color) {
        synchronized (this) {
            mBodySensityResult.color = color;
        }
    }
}
