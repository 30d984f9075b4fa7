/*
 * Returns the default locale's short weekday names from DateFormatSymbols, one getter per day,
 * each passing its Calendar day constant to one shared lookup.
 */
package dateutil;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** The short names of the days of the week in the device's language. */
public final class WeekdayNames {

    private WeekdayNames() {
    }

    private static String name(int day) {
        // The array is indexed by Calendar day numbers, SUNDAY 1 to SATURDAY 7. Each call reads
        // the current default locale again.
        return DateFormatSymbols.getInstance().getShortWeekdays()[day];
    }

    public static String monday() { return name(Calendar.MONDAY); }

    public static String tuesday() { return name(Calendar.TUESDAY); }

    public static String wednesday() { return name(Calendar.WEDNESDAY); }

    public static String thursday() { return name(Calendar.THURSDAY); }

    public static String friday() { return name(Calendar.FRIDAY); }

    public static String saturday() { return name(Calendar.SATURDAY); }

    public static String sunday() { return name(Calendar.SUNDAY); }
}
