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

/**
 * Each item is one month, given as a "year-month" string. DayRendererImpl draws the days and looks
 * each one up in markedDates.
 */
public class CalendarAdapter extends RecyclerView.Adapter {
    private OnCalendarItemClickListener dayClickListener;
    private List markedDates = new ArrayList();
    private List months = new ArrayList();
    private Context context;
    private int selectedDay = -1;
    private int selectedPosition = -1;
    private int selectedYear;
    private int selectedMonth;
    private boolean showMarks = false;
    private boolean showDefaultMarks = false;

    private class DayViewHolder {
        TextView dayText;
        View markView;

        private DayViewHolder() {
        }
    }

    private class DayRendererImpl implements DayRenderer {
        private DayRendererImpl() {
        }

        @Override
        public View getView(View view, ViewGroup viewGroup, CalendarDate calendarDate) {
            DayViewHolder dayViewHolder;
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
            // Builds the key as year-MM-dd with zero-padded month and day, so month 3 and day 5
            // become "03" and "05". markedDates entries must use exactly this form.
            StringBuilder sb = new StringBuilder();
            sb.append(calendarDate.year);
            sb.append("-");
            sb.append(formatTwoDigits(calendarDate.month));
            sb.append("-");
            sb.append(formatTwoDigits(calendarDate.day));
            String sb2 = sb.toString();
            // A marked day gets state 1 and shows its mark view only while showMarks is set. An
            // unmarked day gets state 1 only when showDefaultMarks is on.
            if (markedDates.contains(sb2)) {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100948));
                if (showMarks) {
                    dayViewHolder.markView.setVisibility(View.VISIBLE);
                }
                calendarDate.state = 1;
            } else {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100949));
                dayViewHolder.markView.setVisibility(View.INVISIBLE);
                calendarDate.state = showDefaultMarks ? 1 : 0;
            }
            // Runs after the marked and unmarked colors, so today's color always wins.
            if (isToday(calendarDate.year, calendarDate.month, calendarDate.day)) {
                dayViewHolder.dayText.setTextColor(context.getColorStateList(2131100950));
            }
            dayViewHolder.dayText.setBackground(DrawableLoader.getDrawable(context, 2131231174));
            dayViewHolder.dayText.setText(String.valueOf(calendarDate.day));
            return view;
        }
    }

    public CalendarAdapter(Context context2) {
        this.context = context2;
    }

    /**
     * Pads single digits: 7 gives "07", while 12 stays "12".
     */
    private String formatTwoDigits(int i) {
        return (i < 10 ? "0" : "") + i;
    }

    /**
     * Calendar field 2 (MONTH) is zero-based, hence the +1, so i2 is a 1-based month. Fields 1 and
     * 5 are YEAR and DAY_OF_MONTH.
     */
    private boolean isToday(int i, int i2, int i3) {
        Calendar instance = Calendar.getInstance();
        return i == instance.get(1) && i2 == instance.get(2) + 1 && i3 == instance.get(5);
    }

    /**
     * Splits on "-" and parses part i. For "1999-7", part 0 is 1999 and part 1 is 7. A non-numeric
     * part throws NumberFormatException.
     */
    private int parseDatePart(String str, int i) {
        return Integer.parseInt(str.split("-")[i]);
    }

    @Override
    public int getItemCount() {
        List list = this.months;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Negative positions are ignored.
     */
    public void refreshItem(int i) {
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    public void setShowDefaultMarks(boolean z) {
        this.showDefaultMarks = z;
    }

    /**
     * Binds one month. Only the last month passes true to setMonth. A pending selection from
     * selectDate is applied once and then reset to -1, so later binds do not reapply it. After any
     * selection, months bound without one clear theirs.
     */
    public void bindMonth(MonthViewHolder monthViewHolder, int i) {
        String str = (String) this.months.get(i);
        monthViewHolder.calendarView.setAdapter(new DayRendererImpl());
        CalendarMonth month = CalendarMonthFactory.create(parseDatePart(str, 0), parseDatePart(str, 1));
        monthViewHolder.calendarView.setMonth(month, i == this.months.size() - 1);
        monthViewHolder.calendarView.setParentPosition(i);
        if (this.selectedYear > 0 && i == this.selectedPosition) {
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
    public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MonthViewHolder(LayoutInflater.from(this.context).inflate(2131558915, viewGroup, false));
    }

    public void setMarkedDates(List list) {
        this.markedDates = list;
        notifyDataSetChanged();
    }

    public void setMonths(List list) {
        this.months = list;
        notifyDataSetChanged();
    }

    /**
     * Walks months from the end and matches by parsed year and month, so month 1 does not match
     * months 10 to 12. Every match is refreshed, but the lowest matching index is the one stored.
     */
    public void selectDate(int i, int i2, int i3) {
        for (int size = this.months.size() - 1; size >= 0; size--) {
            String str = (String) this.months.get(size);
            if (parseDatePart(str, 0) == i && parseDatePart(str, 1) == i2) {
                LogHelper.logDebug("TFCardCalendarAdapter", "setSelected: " + size + "\t" + i + "," + i2 + "," + i3);
                this.selectedPosition = size;
                this.selectedYear = i;
                this.selectedMonth = i2;
                this.selectedDay = i3;
                notifyItemChanged(size);
            }
        }
    }

    public void setShowMarks(boolean z) {
        this.showMarks = z;
    }

    public void setOnCalendarItemClick(OnCalendarItemClickListener onCalendarItemClickListener) {
        this.dayClickListener = onCalendarItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindMonth((MonthViewHolder) viewHolder, i);
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        CalendarView calendarView;

        MonthViewHolder(View view) {
            super(view);
            this.calendarView = view.findViewById(R.id.month);
        }
    }
}
