package app.calendar.entity;

import java.util.List;

/**
 * A month laid out in weeks from Monday: cells holds null for the days of the first week that
 * belong to the month before, then each day of the month.
 */
public class CalendarMonth {
    public final int year;
    /** 1-based. */
    public final int month;
    public final List<CalendarDate> cells;

    public CalendarMonth(int year, int month, List<CalendarDate> cells) {
        this.year = year;
        this.month = month;
        this.cells = cells;
    }
}
