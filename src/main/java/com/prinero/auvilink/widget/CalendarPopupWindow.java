/*
 * Shows a month calendar in a popup that dims the activity and returns the chosen date through
 * DateSelectionListener. Months are held as "year-month-1" keys in dateKeys, starting with the
 * current month and the one before it; the RecyclerView pages through them, and reaching the last
 * key appends the month before it and asks ScrollListener to load data for that month.
 * appendResult and setResults pass marked dates to the adapter and swap the loading view and date
 * picker for the list. Day taps and picker changes update selectedYear, selectedMonth and
 * selectedDay, which the Done button reports. The context must be an Activity, since showing and
 * dismissing cast it to change the window alpha.
 */
package com.prinero.auvilink.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.prinero.auvilink.R;
import com.prinero.auvilink.network.DateMarkManager;
import com.prinero.auvilink.view.MyLinearLayoutManager;
import com.prinero.auvilink.widget.calendar.CalendarView;

import app.adapter.CalendarAdapter;
import dateutil.WeekdayNames;
import app.calendar.entity.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, CalendarView.OnCalendarItemClickListener {

    RecyclerView recyclerView;
    TextView monthLabel;
    /**
     * Month keys as strings such as "yyyy-3-1": the month is not zero-padded and the day is always
     * 1. Index 0 is the current month and each later index is one month earlier.
     */
    private List dateKeys = new ArrayList();
    /**
     * Marks gathered by appendResult or replaced by setResults, handed to the adapter.
     */
    private List dateItems = new ArrayList();
    private CalendarAdapter adapter;
    private final Context context;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * The month here runs from 1 to 12, unlike Calendar and DatePicker, which count from 0.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Position of the month page on screen, moved by the arrows and by snapping.
     */
    private int currentIndex = 0;
    /**
     * Adapter position of the last tapped day; -1 until a day is tapped or showAtDate finds its
     * month.
     */
    private int selectedIndex = -1;
    private LinearLayout listLayout;
    /**
     * Shown while an older month loads; appendResult and setResults hide it.
     */
    private RelativeLayout loadingLayout;
    private ScrollListener scrollListener;
    private MyLinearLayoutManager layoutManager;
    private boolean showHeader;
    private DateSelectionListener selectionListener;
    private boolean showFooter;
    private DatePicker npCalendar;

    public interface ScrollListener {
        void onScroll(int year, int month, int day);
    }

    public interface DateSelectionListener {
        void onDateSelected(int year, int month, int day);

        void onClosed();
    }

    public CalendarPopupWindow(Context context) {
        this(context, false);
    }

    public CalendarPopupWindow(Context context, boolean showHeader) {
        this(context, showHeader, false);
    }

    public CalendarPopupWindow(Context context, boolean showHeader, boolean showFooter) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        this.context = context;

        Calendar cal = Calendar.getInstance();
        selectedYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        selectedMonth = cal.get(Calendar.MONTH) + 1;
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);

        // initLayout builds the first month keys from selectedYear and selectedMonth, so they are
        // set before it runs.
        initLayout(context);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setOnDismissListener(this);
    }

    /**
     * The alpha applies to the whole activity window: 0.3 dims it behind the popup and 1 restores
     * it.
     */
    private void setWindowAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    // 添加所选月份的上一个月
    private void addPreviousMonth() {
        // January wraps to December of the year before, so month 1 of year Y gives the key
        // (Y-1)-12-1.
        int year = selectedYear;
        int month = selectedMonth - 1;
        if (month < 1) {
            year--;
            month = 12;
        }
        addMonthKey(year, month);
    }

    /**
     * Parses a "year/month/day" string and returns "yyyy/MM", so "yyyy/3/15" becomes "yyyy/03". If
     * parsing fails, the input comes back unchanged.
     */
    private String formatMonth(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        return sdf2.format(date);
    }

    private void bindActions(View contentView) {
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View btnDone = contentView.findViewById(R.id.btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first leaves the selection fields as they are, since onDismiss only
                // restores the alpha and calls onClosed.
                dismiss();
                if (selectionListener != null) {
                    selectionListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    private void setupCalendar(View contentView) {
        recyclerView = contentView.findViewById(R.id.list_days);
        // initDates must run before the adapter receives dateKeys below, so the list starts with
        // two months.
        setupWeekLabels(contentView);
        initDates();
        monthLabel = contentView.findViewById(R.id.tv_year_month);
        monthLabel.setText(formatMonth(selectedYear + "/" + selectedMonth + "/1"));
        layoutManager = new MyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);
        // Each fling or drag settles on one month page, and the index found is passed to showIndex
        // so the label and prev arrow follow the swipe. The index can be RecyclerView.NO_POSITION
        // (-1), for which showIndex skips the label update.
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int index = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                showIndex(index);
                return index;
            }
        }.attachToRecyclerView(recyclerView);

        adapter = new CalendarAdapter(context);
        adapter.setShowMarks(showHeader);
        adapter.setShowDefaultMarks(showFooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnCalendarItemClick(this);
        adapter.setMonths(dateKeys);
        // With the two starting keys present, the list first jumps to the last one, the previous
        // month; showAtLocation later moves it back to index 0.
        if (dateKeys.size() > 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(dateKeys.size() - 1, 0);
        }

        // initLayout looks up these buttons before calling this method, and that order must be
        // kept.
        nextButton.setOnClickListener((v) -> showNext(v));
        prevButton.setOnClickListener((v) -> showPrevious(v));
    }

    private void setupWeekLabels(View contentView) {
        TextView monLabel = (TextView) contentView.findViewById(R.id.day1);
        TextView tueLabel = (TextView) contentView.findViewById(R.id.day2);
        TextView wed1Label = (TextView) contentView.findViewById(R.id.day3);
        TextView thuLabel = (TextView) contentView.findViewById(R.id.day4);
        TextView friLabel = (TextView) contentView.findViewById(R.id.day5);
        TextView satLabel = (TextView) contentView.findViewById(R.id.day6);
        TextView sunLabel = (TextView) contentView.findViewById(R.id.day7);
        monLabel.setText(WeekdayNames.monday());
        tueLabel.setText(WeekdayNames.tuesday());
        wed1Label.setText(WeekdayNames.wednesday());
        thuLabel.setText(WeekdayNames.thursday());
        friLabel.setText(WeekdayNames.friday());
        satLabel.setText(WeekdayNames.saturday());
        sunLabel.setText(WeekdayNames.sunday());
    }

    /**
     * DatePicker counts months from 0, so the 1-based selectedMonth is lowered by one for the
     * picker and raised by one in the change callback. The constructor sets selectedYear
     * beforehand, so today's date is read here only if it is still 0.
     */
    private void setupDatePicker(DatePicker npCal) {
        Calendar cal = Calendar.getInstance();
        if (selectedYear != 0) {
            cal.set(selectedYear, selectedMonth - 1, selectedDay);
        } else {
            selectedYear = cal.get(Calendar.YEAR);
            selectedMonth = cal.get(Calendar.MONTH);
            selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        npCal.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedYear = year;
                selectedMonth = monthOfYear + 1;
                selectedDay = dayOfMonth;
            }
        });
    }

    /**
     * Adds the current month first and the previous one second, giving indices 0 and 1.
     */
    private void initDates() {
        addMonthKey(selectedYear, selectedMonth);
        addPreviousMonth();
    }

    private void initLayout(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(2131558906, null);
        nextButton = (ImageView) contentView.findViewById(R.id.next_button);
        prevButton = (ImageView) contentView.findViewById(R.id.prev_button);
        npCalendar = contentView.findViewById(R.id.picker);
        listLayout = contentView.findViewById(R.id.list_layout);
        loadingLayout = contentView.findViewById(R.id.calendarLoading);
        // setupCalendar needs nextButton and prevButton, so they are found first; setupDatePicker
        // runs last and starts from the selection set in the constructor.
        setupCalendar(contentView);
        bindActions(contentView);
        setupDatePicker(npCalendar);

        this.setContentView(contentView);
        //获得窗体管理对象
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            //从窗体对象中获得默认显示器对象
            Display display = windowManager.getDefaultDisplay();

            //从默认显示器对象中获得显示参数
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            // In landscape the pixel height is used in place of the width.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                screenWidth = displayMetrics.heightPixels;
            }

            // Multiplying before dividing keeps the integer result exact; 1080 px gives 1080 * 9 /
            // 10 = 972.
            this.setWidth(screenWidth * 9 / 10);  //设置窗体的宽为屏幕的9/10
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗体的高
        }

    }

    /**
     * A higher index is an earlier month, since keys are appended going back in time. Calling both
     * scrollToIndex and showIndex updates the label and arrow without waiting for a snap.
     */
    private void showNext(View v) {
        int index = currentIndex + 1;
        scrollToIndex(index);
        showIndex(index);
    }

    private void showPrevious(View v) {
        int index = currentIndex - 1;
        scrollToIndex(index);
        showIndex(index);
    }

    /**
     * Landing on the last key calls loadMoreMonths, so an older page is added beyond the visible
     * one. The prev arrow is hidden at index 0, the newest month.
     */
    private void showIndex(int index) {
        currentIndex = index;

        if (index == dateKeys.size() - 1) {
            loadMoreMonths();
        }

        prevButton.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);

        if (index >= 0) {
            String date = (String) dateKeys.get(index);
            date = date.replace("-", "/");
            String monthText = formatMonth(date);
            monthLabel.setText(monthText);
        }
    }

    /**
     * Jumps without animation so the page starts at offset 0; the label is also set here, so it is
     * right even when showIndex is not called after.
     */
    private void scrollToIndex(int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(index, 0);

        if (index >= 0) {
            String date = (String) dateKeys.get(index);
            date = date.replace("-", "/");
            String monthText = formatMonth(date);
            monthLabel.setText(monthText);
        }
    }

    /**
     * Reads year and month from the last key, so "yyyy-1-1" gives month 1; ScrollListener gets
     * that month with day 1, then the month before it, (year-1)-12-1, is appended. The loading
     * view stays visible until appendResult or setResults hides it.
     */
    private void loadMoreMonths() {
        loadingLayout.setVisibility(View.VISIBLE);
        String[] dateArray = ((String) dateKeys.get(dateKeys.size() - 1)).split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        if (scrollListener != null) {
            scrollListener.onScroll(year, month, 1);
        }

        String key = "";
        if (month == 1) {
            key = (year - 1) + "-" + 12 + "-" + 1;
        } else {
            key = (year) + "-" + (month - 1) + "-" + 1;
        }
        // The check keeps keys unique if a snap lands on the last index again before the list
        // grows.
        if (!dateKeys.contains(key)) {
            dateKeys.add(key);
        }
        adapter.setMonths(dateKeys);
    }

    /**
     * New marks are added to those already collected, so months loaded earlier keep their marks.
     */
    public void appendResult(DateMarkManager.MarkResult result) {
        listLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        npCalendar.setVisibility(View.GONE);

        dateItems.addAll(result.marks);
        adapter.setMarkedDates(dateItems);
    }

    /**
     * Replaces every collected mark with the given list.
     */
    public void setResults(List results) {
        listLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        npCalendar.setVisibility(View.GONE);

        dateItems.clear();
        dateItems.addAll(results);
        adapter.setMarkedDates(results);
    }

    public void setSelectionListener(DateSelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Shows the popup first, which moves to index 0, then searches for the given month's key. The
     * month must be 1-based, because it is matched in the unpadded "year-month-1" form. If no key
     * matches, the popup stays on index 0 and the selection is left unchanged.
     */
    public void showAtDate(int year, int month, int day, View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        for (int index = 0; index < dateKeys.size(); index += 1) {
            String key = (String) dateKeys.get(index);
            if (key.equals(year + "-" + month + "-" + 1)) { //key中的日是1，所以要设置为1
                scrollToIndex(index);
                showIndex(index);
                adapter.selectDate(year, month, day);
                selectedIndex = index;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                break;
            }
        }
    }

    @Override
    public void onDateClick(View view, int adapterPosition, CalendarDate date) {
        // Redraws the day selected before so its highlight can clear; tapping the same position
        // again skips this.
        if (selectedIndex >= 0 && selectedIndex != adapterPosition) {
            adapter.refreshItem(selectedIndex);
        }

        selectedIndex = adapterPosition;
        selectedYear = date.year;
        selectedMonth = date.month;
        selectedDay = date.day;

        // The label is formatted to year and month only, so the day passed in is dropped from the
        // text.
        monthLabel.setText(formatMonth(selectedYear + "/" + selectedMonth + "/" + selectedDay));
    }

    /**
     * Keys are compared as strings, so the same month is never added twice.
     */
    public void addMonthKey(int year, int month) {
        String key = year + "-" + month + "-" + 1;
        if (!dateKeys.contains(key)) {
            dateKeys.add(key);
        }
    }

    /**
     * Like addMonthKey, this only adds the month's key when absent and changes nothing else.
     */
    public void scrollToMonth(int year, int month) {
        String key = year + "-" + month + "-" + 1;
        if (!dateKeys.contains(key)) {
            dateKeys.add(key);
        }
    }

    @Override
    public void onDismiss() {
        // Requires an Activity context; restores the full opacity that showAtLocation lowered.
        setWindowAlpha(1f, (Activity) context);
        if (selectionListener != null) {
            selectionListener.onClosed();
        }
    }

    public void setOnCalenderScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.3f, (Activity) context);
        // Redraws the item at selectedIndex, which is still -1 if no day has been chosen.
        adapter.refreshItem(selectedIndex);
        // With more than one month loaded, every show starts on index 0, the first key added.
        if (dateKeys.size() > 1) {
            scrollToIndex(0);
            showIndex(0);
        }
    }
}
