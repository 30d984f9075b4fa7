/*
 * Converts between local wall-clock times and the hi/lo integer pairs that p2ptransdk uses for UTC
 * times. Local fields are placed into a default-zone Calendar, the instant is read back through a
 * UTC Calendar, and those UTC fields go to Time2HL. The reverse path runs through HL2Time, a UTC
 * Calendar and then a default-zone Calendar. Every result depends on the device's default time
 * zone at the moment of the call. No state is kept, and each do/while(false) block runs its body
 * exactly once.
 */
package com.prinero.auvilink.mirelia.helper;

import android.util.Log;

import com.prinero.util.LogHelper;

import java.util.Calendar;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

public abstract class UtcTimeHelper {

    /**
     * p2p使用的是世界协调时间
     * 该函数用于把传进来的本地时间日期，转换成UTC时间日期
     * @param year 本地年
     * @param month 本地月
     * @param day 本地日
     * @return 由2个数组组成，即{{hi_start_time, lo_start_time}, {hi_end_time, lo_end_time}}
     */
    public static int[][] getUtcDayRange(int year, int month, int day) {
        int[][] results = new int[2][]; // results[0] 存放开始时间的hi, lo, results[1] 存放结束时间的hi, lo
        results[0] = new int[2];
        results[1] = new int[2];
        int hl[];
        String TAG = "UtcTimeHelper";

        do {
            Calendar localCalendar = Calendar.getInstance();

            // 获取本地时间日期，然后获取UTC时间日期，然后把这段时间(startTime, endTime)转换成hi和lo重复放进results中
            localCalendar.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so the one-based month argument is reduced by one:
            // month 1 becomes JANUARY, which is 0.
            localCalendar.set(Calendar.MONTH, month-1);
            localCalendar.set(Calendar.DAY_OF_MONTH, day);
            localCalendar.set(Calendar.HOUR_OF_DAY, 0);
            localCalendar.set(Calendar.MINUTE, 0);
            localCalendar.set(Calendar.SECOND, 0);

            // Reading the same instant through a UTC Calendar yields the UTC fields; in a UTC+8
            // zone, local midnight becomes 16:00 on the previous UTC day.
            Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utcCalendar.setTimeInMillis(localCalendar.getTimeInMillis());
            int p2pUtcYear = utcCalendar.get(Calendar.YEAR);
            int p2pUtcMonth = utcCalendar.get(Calendar.MONTH) + 1;
            int p2pUtcDay = utcCalendar.get(Calendar.DAY_OF_MONTH);
            int p2pUtcHour = utcCalendar.get(Calendar.HOUR_OF_DAY);
            int p2pUtcMinute = utcCalendar.get(Calendar.MINUTE);
            int p2pUtcSecond = utcCalendar.get(Calendar.SECOND);

            Log.d(TAG, "getP2PUtcTimeDay start : "+p2pUtcYear+"-"+p2pUtcMonth+"-"+p2pUtcDay+" "+p2pUtcHour+":"+p2pUtcMinute+":"+p2pUtcSecond);
            hl = results[0];
            // hl is results[0] itself, so Time2HL writes the start pair straight into the result;
            // the millisecond argument is 0.
            p2ptransdk.Time2HL(p2pUtcYear, p2pUtcMonth, p2pUtcDay, p2pUtcHour, p2pUtcMinute, p2pUtcSecond, 0, hl);

            // 传进来的时间是本地的时间，所以把它加一天就等于下一天的本地时间
            localCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // Adding a calendar day, rather than 24 hours of milliseconds, keeps the end at the
            // next local midnight even on a daylight-saving day that lasts 23 or 25 hours.
            long next = localCalendar.getTimeInMillis();
            utcCalendar.setTimeInMillis(next);
            p2pUtcYear = utcCalendar.get(Calendar.YEAR);
            p2pUtcMonth = utcCalendar.get(Calendar.MONTH) + 1;
            p2pUtcDay = utcCalendar.get(Calendar.DAY_OF_MONTH);
            p2pUtcHour = utcCalendar.get(Calendar.HOUR_OF_DAY);
            p2pUtcMinute = utcCalendar.get(Calendar.MINUTE);
            p2pUtcSecond = utcCalendar.get(Calendar.SECOND);

            Log.d(TAG, "getP2PUtcTimeDay end : "+p2pUtcYear+"-"+p2pUtcMonth+"-"+p2pUtcDay+" "+p2pUtcHour+":"+p2pUtcMinute+":"+p2pUtcSecond);
            // The end pair is the instant of the next local midnight, one local day after the
            // start pair.
            hl = results[1];
            p2ptransdk.Time2HL(p2pUtcYear, p2pUtcMonth, p2pUtcDay, p2pUtcHour, p2pUtcMinute, p2pUtcSecond, 0, hl);
        } while (false);

        return results;
    }

    /**
     * 本地时间转为ipc的utc时间
     * @return 由2个整数值组成的数组，即{hi, lo}
     */
    public static int[] localToUtcHl(int year, int month, int day, int hour, int minute, int second) {
        String TAG = "UtcTimeHelper";
        int hl[] = new int[2];
        do {
            Calendar localCalendar = Calendar.getInstance();
            // local to utc
            localCalendar.set(Calendar.YEAR, year);
            localCalendar.set(Calendar.MONTH, month - 1);
            localCalendar.set(Calendar.DAY_OF_MONTH, day);
            localCalendar.set(Calendar.HOUR_OF_DAY, hour);
            localCalendar.set(Calendar.MINUTE, minute);
            localCalendar.set(Calendar.SECOND, second);

            Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Converts one local instant; in a UTC-5 zone, local 20:00:00 yields 01:00:00 UTC on
            // the next day before it is packed into hl.
            utcCalendar.setTimeInMillis(localCalendar.getTimeInMillis());
            int p2pUtcYear = utcCalendar.get(Calendar.YEAR);
            int p2pUtcMonth = utcCalendar.get(Calendar.MONTH) + 1;
            int p2pUtcDay = utcCalendar.get(Calendar.DAY_OF_MONTH);
            int p2pUtcHour = utcCalendar.get(Calendar.HOUR_OF_DAY);
            int p2pUtcMinute = utcCalendar.get(Calendar.MINUTE);
            int p2pUtcSecond = utcCalendar.get(Calendar.SECOND);

            LogHelper.logDebug(TAG, "local2utcHL local: "+year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second);
            LogHelper.logDebug(TAG, "local2utcHL   utc: "+p2pUtcYear+"-"+p2pUtcMonth+"-"+p2pUtcDay+" "+p2pUtcHour+":"+p2pUtcMinute+":"+p2pUtcSecond);

            // The millisecond argument is 0 here too, so only whole seconds reach the hi/lo pair.
            p2ptransdk.Time2HL(p2pUtcYear, p2pUtcMonth, p2pUtcDay, p2pUtcHour, p2pUtcMinute, p2pUtcSecond, 0, hl);
        } while (false);

        return hl;
    }

    /**
     * 把给定的时间戳转换成分段的时间，Calendar的月份从0开始，这里已加1
     * @param timeInMillis 时间戳（毫秒）
     * @return 返回数组：{年，月，日，时，分，秒，millsec}
     */
    public static int[] toDateFields(long timeInMillis) {
        int[] fields = new int[7];
        // Uses the default time zone, so the fields are the local wall-clock values of the
        // timestamp.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        fields[0] = calendar.get(Calendar.YEAR);
        fields[1] = calendar.get(Calendar.MONTH) + 1;
        fields[2] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[3] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[4] = calendar.get(Calendar.MINUTE);
        fields[5] = calendar.get(Calendar.SECOND);
        fields[6] = calendar.get(Calendar.MILLISECOND);
        return fields;
    }

    /**
     * 把hi，lo转成各个字段的值，ipc内部存储的是utc时间，所以这里还要把它转为本地时间
     * @return 返回数组：{年，月，日，时，分，秒，millsec}
     */
    public static int[] hlToLocalFields(int hi, int lo) {
        int[] fields = new int[7];
        // The seven slots are read below as UTC year, one-based month, day, hour, minute, second
        // and millisecond.
        p2ptransdk.HL2Time(hi, lo, fields);

        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.set(Calendar.YEAR, fields[0]);
        // Turns the one-based month back into Calendar's zero-based month.
        utcCalendar.set(Calendar.MONTH, fields[1] - 1);
        utcCalendar.set(Calendar.DAY_OF_MONTH, fields[2]);
        utcCalendar.set(Calendar.HOUR_OF_DAY, fields[3]);
        utcCalendar.set(Calendar.MINUTE, fields[4]);
        utcCalendar.set(Calendar.SECOND, fields[5]);
        utcCalendar.set(Calendar.MILLISECOND, fields[6]);

        int[] localFields = new int[7];
        Calendar localCal=Calendar.getInstance();
        // Re-reading the UTC instant through a default-zone Calendar shifts it to local time;
        // 23:30 UTC becomes 07:30 the next day in a UTC+8 zone.
        localCal.setTimeInMillis(utcCalendar.getTimeInMillis());
        localFields[0] = localCal.get(Calendar.YEAR);
        localFields[1] = localCal.get(Calendar.MONTH) + 1;
        localFields[2] = localCal.get(Calendar.DAY_OF_MONTH);
        localFields[3] = localCal.get(Calendar.HOUR_OF_DAY);
        localFields[4] = localCal.get(Calendar.MINUTE);
        localFields[5] = localCal.get(Calendar.SECOND);
        localFields[6] = localCal.get(Calendar.MILLISECOND);
        return localFields;
    }

    /**
     * 把utc的hi，lo转为本地时间的hi，lo
     * @return 由2个整数值组成的数组，即{hi, lo}
     */
    public static int[] hlToLocalHl(int hi, int lo) {
        // Unlike the other conversions, this one passes the local millisecond on to Time2HL
        // instead of 0.
        int[] localFields = UtcTimeHelper.hlToLocalFields(hi, lo);
        int[] localHl = new int[2];
        p2ptransdk.Time2HL(localFields[0],
                localFields[1],
                localFields[2],
                localFields[3],
                localFields[4],
                localFields[5],
                localFields[6], localHl);
        return localHl;
    }
}
