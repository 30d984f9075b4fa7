/*
 * Shared holder for a time-zone pair, the integer nGMTDiff and the string szTimeZoneString, which
 * read 0 and null until setResult runs. Both are written and copied together under the instance
 * lock, so getResult returns a consistent pair in a fresh object.
 */
package com.prinero.auvilink.bean;

public class MyTimeZone {

    public static MyTimeZone mTimeZone = new MyTimeZone();

    public static MyTimeZone Instant() {
        return mTimeZone;
    }

    public class TimeZoneResult {
        public int nGMTDiff;
        public String szTimeZoneString;
    }

    TimeZoneResult mTimeZoneResult = new TimeZoneResult();

    public TimeZoneResult getResult() {
        TimeZoneResult strResult = new TimeZoneResult();
        synchronized (this) {
            strResult.nGMTDiff = mTimeZoneResult.nGMTDiff;
            strResult.szTimeZoneString = mTimeZoneResult.szTimeZoneString;
        }
        return strResult;
    }

    public void setResult(int nGMTDiff, String szTimeZoneString) {
        synchronized (this) {
            mTimeZoneResult.nGMTDiff = nGMTDiff;
            mTimeZoneResult.szTimeZoneString = szTimeZoneString;
        }
    }

}
