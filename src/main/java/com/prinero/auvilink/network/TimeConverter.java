/*
 * Converts between epoch milliseconds and the two-int high/low time form handled by p2ptransdk's
 * Time2HL and HL2Time. Encoding reads calendar fields in UTC and passes 0 milliseconds, so
 * sub-second precision is dropped. Decoding rebuilds the instant from the seven returned fields,
 * either in UTC or in the device's default zone.
 */
package com.prinero.auvilink.network;

import java.util.Calendar;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

public abstract class TimeConverter {
    /**
     * The zone is switched to UTC after the instant is set, so the fields read below are the UTC
     * ones; month is raised to count from 1.
     */
    public static int[] toHLTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        int[] hlTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, hlTime);
        return hlTime;
    }

    /**
     * Interprets the decoded fields in the device's default zone, whereas both encoders write UTC
     * fields.
     */
    public static long hlToMillis(int high, int low) {
        return hlToMillisWithZone(high, low, false);
    }

    /**
     * HL2Time fills seven values: year, month counted from 1, day, hour, minute, second,
     * millisecond. The millisecond is set separately because the six-argument set does not touch
     * it.
     */
    public static long hlToMillisWithZone(int high, int low, boolean useUTC) {
        int[] timeComponents = new int[7];
        p2ptransdk.HL2Time(high, low, timeComponents);
        int year = timeComponents[0];
        int month = timeComponents[1];
        int day = timeComponents[2];
        int hour = timeComponents[3];
        int minute = timeComponents[4];
        int second = timeComponents[5];
        int millisecond = timeComponents[6];
        Calendar calendar;

        if (useUTC) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        } else {
            calendar = Calendar.getInstance();
        }

        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    /**
     * Same output as toHLTime, but the Calendar is created in UTC before the instant is set.
     */
    public static int[] toHLTimeUtc(long timeMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        int[] hlTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, hlTime);
        return hlTime;
    }
}
