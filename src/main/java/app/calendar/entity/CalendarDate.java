package app.calendar.entity;

/** A day of a calendar month; state is 1 when the day has something to show (records). */
public class CalendarDate {
    public final int year;
    /** 1-based. */
    public final int month;
    public final int day;
    public int state;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
