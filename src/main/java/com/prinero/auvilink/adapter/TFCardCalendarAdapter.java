/*
 * Shows a scrollable list of calendar months, one CalendarView per RecyclerView item, and marks
 * the days named in a list of date strings. Each month entry is a string whose first two
 * "-"-separated parts are parsed as year and month. Every bind attaches a new DayViewAdapter,
 * which reads the shared selectedDates, markSelectedDays and markOtherDays fields to color each
 * day, show its dot and set its selectState. setSelectedDate records a pending day and notifies
 * the matching month, and the next bind of that position applies the selection and clears it. The
 * two mark setters do not notify, so they take effect only on later binds.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import com.prinero.auvilink.widget.calendar.CalendarView;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import a7.CalendarAdapter;
import a7.CalendarMonthFactory;
import b7.CalendarDay;
import b7.CalendarMonth;
import s6.DensityUtil;

public class TFCardCalendarAdapter extends RecyclerView.Adapter<TFCardCalendarAdapter.CalendarViewHolder> {


    private Context context;

    private CalendarView.OnCalendarItemClickListener onItemClickListener;
    /**
     * 日历月份数据的集合
     */
    private List months = new ArrayList<>();
    /**
     * 需要日历标记的日期的集合
     */
    private List selectedDates = new ArrayList<>();
    /**
     * Pending selection written by setSelectedDate; selectedYear > 0 is what tells
     * onBindViewHolder there is one to apply, and the bind resets all three to -1.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay = -1;
    /**
     * Stays -1 until setSelectedDate finds a match and is never reset afterwards, so once any
     * selection has been made, binds of other months call refreshSelection.
     */
    private int selectedPosition = -1;
    /**
     * When true, marked days also show their dot view; when false, only their text color changes.
     */
    private boolean markSelectedDays = false;
    /**
     * When true, days that are not in selectedDates still get selectState 1, the same as marked
     * days.
     */
    private boolean markOtherDays = false;

    public TFCardCalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the flag; already bound months keep their state until they are rebound.
     */
    public void setMarkOtherDays(boolean markOtherDays) {
        this.markOtherDays = markOtherDays;
    }

    /**
     * Two-digit zero padding so the built key matches "yyyy-MM-dd" strings: 7 gives "07", 12 stays
     * "12".
     */
    private String padNumber(int num) {
        return (num < 10) ? "0" + num : "" + num;
    }

    /**
     * Calendar.MONTH is zero-based, so one is added before comparing it with the 1-based month the
     * day cells use; the comparison is against the device's current date and default time zone.
     */
    private boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        return year == calendar.get(Calendar.YEAR) &&
                month == (calendar.get(Calendar.MONTH) + 1) &&
                day == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Negative positions, such as the -1 default, are ignored instead of being passed to
     * notifyItemChanged.
     */
    public void refreshItem(int position) {
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return months == null ? 0 : months.size();
    }


    @Override
    public void onBindViewHolder(CalendarViewHolder holder, final int position) {
        // A new day adapter per bind, so each month reads the adapter's current marking fields
        // rather than values captured when the view was created.
        holder.calendarView.setAdapter(new DayViewAdapter());
        // An entry of the form year-month gives year from part 0 and month from part 1; a
        // non-numeric part throws NumberFormatException, and an entry with no "-" throws
        // ArrayIndexOutOfBoundsException.
        CalendarMonth month = CalendarMonthFactory.create(parseDatePart((String) months.get(position), 0), parseDatePart((String) months.get(position), 1));
        // The second argument is true only for the last month in the list.
        holder.calendarView.bindMonth(month, position == months.size() - 1);
        holder.calendarView.setParentPosition(position);

        // A pending selection from setSelectedDate is applied once, by the bind of its month, then
        // cleared to -1 so later rebinds do not select it again.
        if (selectedYear > 0 && position == selectedPosition) {
            LogHelper.debug("TFCardCalendarAdapter", "mCalendarView setSelected: " + selectedYear + "," + selectedMonth + "," + selectedDay);
            holder.calendarView.selectDate(selectedYear, selectedMonth, selectedDay);
            selectedYear = -1;
            selectedMonth = -1;
            selectedDay = -1;
        } else if (selectedPosition >= 0) {
            // Other months still refresh, so the view can redraw its selection state after the
            // pending selection has been applied elsewhere.
            holder.calendarView.refreshSelection();
        }

        // With no listener set, a recycled view keeps whatever listener an earlier bind gave it.
        if (this.onItemClickListener != null) {
            holder.calendarView.setOnItemClickListener(this.onItemClickListener);
        }

    }

    /**
     * Splits on every "-", so any trailing day part in the entry is ignored when index is 0 or 1.
     */
    private int parseDatePart(String date, int index) {
        String[] parts = date.split("-");
        return Integer.parseInt(parts[index]);
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    /**
     * 指定需要被标记的日期
     */
    public void setSelectedDates(List dates) {
        // Days are matched with contains against a built "yyyy-MM-dd" string, so entries must be
        // Strings in exactly that zero-padded form; the list is kept by reference, and every month
        // is rebound.
        selectedDates = dates;
        notifyDataSetChanged();
    }


    /**
     * Each entry is cast to String and parsed at bind time; a null list makes getItemCount return
     * 0.
     */
    public void setMonths(List months) {
        this.months = months;
        notifyDataSetChanged();
    }

    public void setSelectedDate(int year, int month, int day) {
        // Matches on the parsed year and month parts of each entry. Every matching position
        // is notified. Because the loop runs downward, the lowest matching index ends up in
        // selectedPosition.
        for (int i = months.size() - 1; i >= 0; i--) {
            if (parseDatePart((String) months.get(i), 0) == year && parseDatePart((String) months.get(i), 1) == month) {
                LogHelper.debug("TFCardCalendarAdapter", "setSelected: " + i + "\t" + year + "," + month + "," + day);
                selectedPosition = i;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                notifyItemChanged(i);
            }
        }
    }


    /**
     * Like setMarkOtherDays, this does not notify; it affects only days drawn afterwards.
     */
    public void setMarkSelectedDays(boolean markSelectedDays) {
        this.markSelectedDays = markSelectedDays;
    }

    public void setOnCalendarItemClick(CalendarView.OnCalendarItemClickListener onItemClick) {
        this.onItemClickListener = onItemClick;
    }

    /**
     * 日历月份ViewHolder
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        CalendarView calendarView;

        CalendarViewHolder(View itemView) {
            super(itemView);
            // Each item layout must contain a CalendarView with id calendar_view.
            calendarView = itemView.findViewById(R.id.calendar_view);

        }
    }

    /**
     * 天数ViewHolder
     */
    private class DayViewHolder {
        /**
         * 标记选中日的背景
         */
        TextView dayText;
        /**
         * 标记有数据的日期
         */
        View dotView;
    }


    /**
     * 日历的每一月数据适配器
     */
    private class DayViewAdapter implements CalendarAdapter {


        @Override
        public View getView(View convertView, ViewGroup parent, CalendarDay calendarDay) {
            DayViewHolder holder;
            // Cells are reused: a new cell is inflated once and its holder stored as the view tag,
            // and a recycled cell gets its holder back from that tag.
            if (convertView == null) {
                holder = new DayViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.view_calendar_selection, parent, false);
                // Each day cell has a fixed size of 30 by 39 dp, converted to pixels for the given
                // context.
                int width = DensityUtil.dp2px(context, 30f);
                int height = DensityUtil.dp2px(context, 39f);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                holder.dayText = convertView.findViewById(R.id.text);
                holder.dotView = convertView.findViewById(R.id.dot);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }

            /**
             * 标记月份中有数据的日期
             */
            String dateStr = "" + calendarDay.year + "-" + padNumber(calendarDay.month) + "-" + padNumber(calendarDay.day);
            // For year Y, month 3 and day 5 the key is "Y-03-05", which must appear in
            // selectedDates exactly as written.
            if (selectedDates.contains(dateStr)) {
                holder.dayText.setTextColor(context.getColorStateList(R.color.Yellow1));
                if (markSelectedDays) {
                    holder.dotView.setVisibility(View.VISIBLE);
                }
                // The day's selectState is written here, and the CalendarView reads it; unmarked
                // days get 1 or 0 depending on markOtherDays.
                calendarDay.selectState = 1;

            } else {
                holder.dayText.setTextColor(context.getColorStateList(R.color.gray_99));
                holder.dotView.setVisibility(View.INVISIBLE);
                calendarDay.selectState = markOtherDays ? 1 : 0;
            }
            // The today color is applied after the marked or unmarked color, so it wins on both.
            if (isToday(calendarDay.year, calendarDay.month, calendarDay.day)) {
                holder.dayText.setTextColor(context.getColorStateList(R.color.Yellow));
            }
            holder.dayText.setBackground(AppCompatResources.getDrawable(context, R.drawable.selector_item_range_selector));

            holder.dayText.setText(String.valueOf(calendarDay.day));//设置的是日

            return convertView;
        }
    }


}
