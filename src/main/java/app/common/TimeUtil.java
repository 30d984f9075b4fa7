package app.common;

import com.prinero.util.DateUtils;

import java.util.Locale;

/**
 * Time texts: a UTC offset as "GMT+08:00", and a server time (UTC, yyyy-MM-dd HH:mm:ss) shown in
 * the phone's zone.
 */
public class TimeUtil {

    /** Minutes east of UTC, e.g. 480 gives "GMT+08:00" and -210 gives "GMT-03:30". */
    public static String formatOffset(long utcOffsetMinutes) {
        long minutes = Math.abs(utcOffsetMinutes);
        return String.format(Locale.US, "GMT%s%02d:%02d", utcOffsetMinutes < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /** A server time in UTC, shown in the phone's zone; a text that does not parse comes back as it is. */
    public static String formatWithLocalOffset(String utcTime) {
        long millis = DateUtils.parseUtcToLocalMillis(utcTime);
        return millis == -1 ? utcTime : DateUtils.formatDateTimeLocal(millis);
    }
}
