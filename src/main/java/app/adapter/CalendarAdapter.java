/*
 * Shows a scrolling list of months, one CalendarView per row, and colours and marks each day cell
 * against a set of marked date strings. setMonths supplies "year-month" strings, and bindMonth
 * parses the two numeric parts of each to build the row's CalendarMonth. setMarkedDates supplies
 * zero-padded "yyyy-MM-dd" keys, which DayRendererImpl looks up for every cell. selectDate stores
 * a pending selection that the next bind of the matching row applies once and then resets. After
 * that, while selectedPosition stays set, each bind clears the row's selection. The two show flags
 * take effect only on the next render, because their setters notify nothing.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarMonthFactory;
import app.calendar.DayRenderer;
import app.calendar.entity.CalendarDate;
import app.calendar.entity.CalendarMonth;
import util.DensityUtil;
import app.res.DrawableLoader;

import com.prinero.auvilink.R;
import com.prinero.auvilink.widget.calendar.CalendarView;
import com.prinero.auvilink.widget.calendar.CalendarView.OnCalendarItemClickListener;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter {
    /**
     * Handed to each bound CalendarView in bindMonth; while it is null, bindMonth sets no
     * listener.
     */
    private OnCalendarItemClickListener dayClickListener;
    /**
     * Holds "yyyy-MM-dd" strings. getView matches them with contains, so a date stored without
     * zero padding never matches.
     */
    private List markedDates = new ArrayList();
    /**
     * Each entry is a "year-month" string such as "1999-7", and its list index is the row
     * position.
     */
    private List months = new ArrayList();
    private Context context;
    /**
     * The selected* fields hold the pending selection from selectDate, and -1 means none.
     * bindMonth applies it only while selectedYear is above 0, so the initial 0 also counts as
     * none.
     */
    private int selectedDay = -1;
    private int selectedPosition = -1;
    private int selectedYear;
    private int selectedMonth;
    /**
     * showMarks lets the mark view appear on marked dates; showDefaultMarks gives unmarked dates
     * state 1 as well.
     */
    private boolean showMarks = false;
    private boolean showDefaultMarks = false;

    private class DayViewHolder {
        TextView dayText;
        View markView;

        private DayViewHolder() {
        }
    }

    /**
     * Renders one day cell for a CalendarView, reusing a recycled cell's holder from its tag.
     */
    private class DayRendererImpl implements DayRenderer {
        private DayRendererImpl() {
        }

        @Override
        public View getView(View view, ViewGroup viewGroup, CalendarDate calendarDate) {
            DayViewHolder dayViewHolder;
            // A new cell is inflated and sized to 30 by 39 dp, converted to pixels by DensityUtil.
            // Its holder is stored as the tag, so later calls skip the view lookups.
            if (view == null) {
                dayViewHolder = new DayViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558865, viewGroup, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 30.0f), DensityUtil.dp2px(context, 39.0f)));
                dayViewHolder.dayText = view.findViewById(R.id.text);
                dayViewHolder.markView = view.findViewById(R.id.mark);
                view.setTag(dayViewHolder);
            } else {
                dayViewHolder = (DayViewHolder) view.getTag();
            }
            // Builds the lookup key with padding: month 3 and day 7 become "03" and "07". The key
            // must match the format used in markedDates.
            StringBuilder sb = new StringBuilder();
            sb.append(calendarDate.year);
            sb.append("-");
            sb.append(formatTwoDigits(calendarDate.month));
            sb.append("-");
            sb.append(formatTwoDigits(calendarDate.day));
            String dateKey = sb.toString();
            if (markedDates.contains(dateKey)) {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100948));
                if (showMarks) {
                    dayViewHolder.markView.setVisibility(View.VISIBLE);
                }
                // Marked dates always get state 1; unmarked ones get 1 only when showDefaultMarks
                // is on, otherwise 0.
                calendarDate.state = 1;
            } else {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100949));
                dayViewHolder.markView.setVisibility(View.INVISIBLE);
                calendarDate.state = showDefaultMarks ? 1 : 0;
            }
            // Today's colour is set after the marked or unmarked colour, so it wins for the
            // current date.
            if (isToday(calendarDate.year, calendarDate.month, calendarDate.day)) {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100950));
            }
            dayViewHolder.dayText.setBackground(DrawableLoader.getDrawable(context, 2131231174));
            dayViewHolder.dayText.setText(String.valueOf(calendarDate.day));
            return view;
        }
    }

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1, so month is 1-based.
     */
    private boolean isToday(int year, int month, int day) {
        Calendar instance = Calendar.getInstance();
        return year == instance.get(Calendar.YEAR) && month == instance.get(Calendar.MONTH) + 1 && day == instance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Splits on "-" and parses part index. For "1999-7", part 0 is 1999 and part 1 is 7. A
     * non-numeric part throws NumberFormatException.
     */
    private int parseDatePart(String yearMonth, int index) {
        return Integer.parseInt(yearMonth.split("-")[index]);
    }

    @Override
    public int getItemCount() {
        // Returns 0 if months is null, which setMonths(null) allows.
        List list = this.months;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void refreshItem(int position) {
        // Negative positions such as -1 are dropped rather than passed to notifyItemChanged.
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void setShowDefaultMarks(boolean show) {
        this.showDefaultMarks = show;
    }

    /**
     * Sets a new DayRendererImpl on every bind, then builds the month from the row's parsed year
     * and month. The second setMonth argument is true only for the last row.
     */
    public void bindMonth(MonthViewHolder monthViewHolder, int position) {
        String yearMonth = (String) this.months.get(position);
        monthViewHolder.calendarView.setAdapter(new DayRendererImpl());
        CalendarMonth month = CalendarMonthFactory.create(parseDatePart(yearMonth, 0), parseDatePart(yearMonth, 1));
        monthViewHolder.calendarView.setMonth(month, position == this.months.size() - 1);
        monthViewHolder.calendarView.setParentPosition(position);
        // The pending selection applies only to the row selectDate stored, and is then reset so it
        // applies once. selectedPosition itself is kept.
        if (this.selectedYear > 0 && position == this.selectedPosition) {
            LogHelper.logDebug("TFCardCalendarAdapter", "mCalendarView setSelected: " + this.selectedYear + "," + this.selectedMonth + "," + this.selectedDay);
            monthViewHolder.calendarView.setSelected(this.selectedYear, this.selectedMonth, this.selectedDay);
            this.selectedYear = -1;
            this.selectedMonth = -1;
            this.selectedDay = -1;
        } else if (this.selectedPosition >= 0) {
            monthViewHolder.calendarView.clearSelection();
        }
        if (this.dayClickListener != null) {
            monthViewHolder.calendarView.setOnItemClickListener(this.dayClickListener);
        }
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(this.context).inflate(2131558915, viewGroup, false));
    }

    /**
     * Keeps the given list reference rather than a copy, and rebinds every row so colours, marks
     * and states are recomputed.
     */
    public void setMarkedDates(List dates) {
        this.markedDates = dates;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows; any later selectDate searches this new list.
     */
    public void setMonths(List months) {
        this.months = months;
        notifyDataSetChanged();
    }

    /**
     * Walks months from the end and matches by parsed year and month, so month 1 does not match
     * months 10 to 12. Every match is refreshed, but the lowest matching index is the one stored.
     */
    public void selectDate(int year, int month, int day) {
        for (int position = this.months.size() - 1; position >= 0; position--) {
            String yearMonth = (String) this.months.get(position);
            if (parseDatePart(yearMonth, 0) == year && parseDatePart(yearMonth, 1) == month) {
                LogHelper.logDebug("TFCardCalendarAdapter", "setSelected: " + position + "\t" + year + "," + month + "," + day);
                this.selectedPosition = position;
                this.selectedYear = year;
                this.selectedMonth = month;
                this.selectedDay = day;
                notifyItemChanged(position);
            }
        }
    }

    public void setShowMarks(boolean show) {
        this.showMarks = show;
    }

    public void setOnCalendarItemClick(OnCalendarItemClickListener onCalendarItemClickListener) {
        this.dayClickListener = onCalendarItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindMonth((MonthViewHolder) viewHolder, position);
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        CalendarView calendarView;

        MonthViewHolder(View view) {
            super(view);
            this.calendarView = view.findViewById(R.id.month);
        }
    }
}
