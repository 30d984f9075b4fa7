package app.calendar;

import android.view.View;
import android.view.ViewGroup;

import app.calendar.entity.CalendarDate;

/** Makes the view of one day of a CalendarView, reusing convertView when it is not null. */
public interface DayRenderer {
    View getView(View convertView, ViewGroup parent, CalendarDate date);
}
