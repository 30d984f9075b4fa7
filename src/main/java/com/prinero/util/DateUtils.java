/*
 * Static helpers that parse and format yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings and compute day
 * boundaries in epoch milliseconds. Each call builds its own SimpleDateFormat, and every pattern
 * without an explicit zone uses the device default time zone. Parse failures are printed and
 * returned as null, 0 or -1, depending on the method, rather than thrown.
 */
package com.prinero.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {

    // 将日期字符串 向后 偏移任意值
    // 日期格式为: yyyy-MM-dd HH:mm:ss, 毫秒
    // 偏移值类型为: int
    public static String shiftDateString(String oldDateString, int offset) {
        String newDateString = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date oldDate = dateFormat.parse(oldDateString);
            if (oldDate == null) return null;
            // The offset is in milliseconds and the result is reformatted without milliseconds, so
            // an offset of 1500 applied to a time ending in :10 gives one ending in :11; a failed
            // parse returns null.
            long newTime = oldDate.getTime() + offset;
            newDateString = dateFormat.format(newTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;
    }

    // 将UTC时间字符串转换为 “本地时间” 毫秒数
    // 日期格式为: yyyy-MM-dd HH:mm:ss, UTC
    public static long parseUtcToLocalMillis(String utcTimeString) {
        // Parses the text as UTC, formats that instant as a wall-clock string in the default zone,
        // then parses it back in the default zone; input that does not parse returns -1.
        SimpleDateFormat sdf_utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf_utc.parse(utcTimeString);
            SimpleDateFormat sdf_local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf_local.setTimeZone(TimeZone.getDefault());
            String localTimeString = sdf_local.format(date);
            date = sdf_local.parse(localTimeString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    // 解析日期字符串到毫秒数
    // 日期格式为:  yyyy-MM-dd
    public static long parseDateMillis(String dateString) {
        // No locale is given, so the default locale applies; the result is local midnight of that
        // day, and 0 doubles as the failure value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 解析日期字符串到毫秒数
    // 日期格式为:  yyyy-MM-dd HH:mm:ss
    public static long parseDateTimeMillis(String dateString) {
        // Null or empty input returns 0 before any parsing.
        if (TextUtils.isEmpty(dateString)) return 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 将年月日 转换为 yyyy-MM-dd 日期字符串
    public static String formatDate(int year, int month, int day) {
        String _month = String.valueOf(month);
        String _day = String.valueOf(day);
        // Only one leading zero is added, so month 3 and day 7 become 03 and 07; the month is used
        // as given, not shifted from a zero-based value.
        if(month < 10) _month = "0" + _month;
        if(day < 10) _day = "0" + _day;
        return year + "-" + _month + "-" + _day;
    }

    public static String[] dayRangeWithPadding(String day, int timeZoneOffset,  // yyyy-MM-dd
                                               int startPadding, int endPadding /* 毫秒数 */) {
        // Builds on dayRangeMillis, then widens the range: startPadding in milliseconds is
        // subtracted from the start and endPadding added to the end, and both are formatted in the
        // default zone. With offset 0 and a startPadding of 60000, the start reads 23:59:00 of the
        // previous day.
        long[] dayRange = dayRangeMillis(day, timeZoneOffset);
        if (dayRange == null || dayRange.length != 2) return null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String startTime = sdf.format(dayRange[0] - startPadding);
            String endTime = sdf.format(dayRange[1] + endPadding);
            return new String[]{startTime, endTime};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long todayStartMillis() {
        // Moves the current time in the default zone back to 00:00:00.000 of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 根据日期和时区 给出一天的起始（yyyy-MM-dd HH:mm:ss 格式）
    public static String[] dayRangeStrings(String day, int timeZoneOffset) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Both ends are parsed in the default zone and then moved back by timeZoneOffset
            // milliseconds, so an offset of 28800000 turns 00:00:00 into 16:00:00 of the previous
            // day and 23:59:59 into 15:59:59; a malformed day returns null.
            long start_time_millis = sdf.parse(day + " 00:00:00").getTime();
            long end_time_millis = sdf.parse(day + " 23:59:59").getTime();
            return new String[]{
                    sdf.format(start_time_millis - timeZoneOffset),
                    sdf.format(end_time_millis - timeZoneOffset)
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 根据日期和时区 给出一天的起始（毫秒数）
    public static long[] dayRangeMillis(String dateString, int timeZoneOffset) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Gives the same bounds as dayRangeStrings but as millisecond values, with the end at
            // 23:59:59.000; a day that does not parse returns null.
            long start_time_millis = sdf.parse(dateString  + " 00:00:00").getTime();
            long end_time_millis = sdf.parse(dateString  + " 23:59:59").getTime();
            return new long[]{
                    start_time_millis - timeZoneOffset,
                    end_time_millis - timeZoneOffset
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 系统经常使用的时间显示格式: yyyy-MM-dd
    public static String formatDateLocal(long timeMillis) {
        // Locale.getDefault() lets the device language shape the digits, while the Us variants pin
        // Locale.US; all four formatters use the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()).format(new Date(timeMillis));
    }
    public static String formatDateUs(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd",
                Locale.US).format(new Date(timeMillis));
    }

    // 系统经常使用的时间显示格式: yyyy-MM-dd HH:mm:ss
    public static String formatDateTimeLocal(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date(timeMillis));
    }
    public static String formatDateTimeUs(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US).format(new Date(timeMillis));
    }

    // 格式化年月: yyyy-MM
    public static String formatYearMonth(long timeMillis){
        return new SimpleDateFormat("yyyy-MM",
                Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Milliseconds follow a colon here, as in 10:15:30:045.
     */
    public static String formatDateTimeMillis(long timeMillis){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
                Locale.getDefault()).format(new Date(timeMillis));
    }

}
