package app.calendar;

import app.calendar.entity.CalendarDate;
import app.calendar.entity.CalendarMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CalendarMonthFactory {

    private CalendarMonthFactory() {
    }

    /** The month's weeks from Monday; month is 1-based. */
    public static CalendarMonth create(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // Calendar counts Sunday as 1; Monday-first weeks put Monday at column 0.
        int blanks = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        List<CalendarDate> cells = new ArrayList<>();
        for (int i = 0; i < blanks; i++) cells.add(null);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) cells.add(new CalendarDate(year, month, d));
        return new CalendarMonth(year, month, cells);
    }
}
