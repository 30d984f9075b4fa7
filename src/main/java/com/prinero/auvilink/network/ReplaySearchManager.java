/*
 * Keeps the playback record search results of one selected day and turns them into colored time
 * spans for a TimeRulerBar. setDate fixes the day and its static start and end bounds.
 * setSearchResult or updateSearchResult then clip incoming records to that day, add them to
 * result.records, cache a copy under a year-month-day key and rebuild result.drawSegments. The
 * ruler reads drawSegments through the SegmentSource getters, while getSearchResult and selectDay
 * work from the per-day cache. Writers lock on the instance, and setDate must run before results
 * arrive, because clipping and segment trimming read the date fields it sets.
 */
package com.prinero.auvilink.network;

import android.content.Context;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.LogHelper;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ReplaySearchManager implements TimeRulerBar.SegmentSource {
    /**
     * Epoch-millisecond bounds of the selected day, written only by setDate and read by
     * addSegment; because they are static, every instance shares them.
     */
    private static long dayEndMillis;
    private static long dayStartMillis;
    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static ReplaySearchManager instance = new ReplaySearchManager();
    /**
     * The Calendar last passed to setDate; selectDay hands it back to setDate, which mutates it.
     */
    private Calendar calendar;
    private int day;
    private int month;
    /**
     * Live state: the selected day's records and drawSegments, plus the per-day cache.
     */
    SearchResult result = new SearchResult();
    private int year;

    public enum RecordType {
        ALL,
        ALARM,
        AOV
    }

    /**
     * resultsByKey maps a dateKey string to a list of RecordItem. records and drawSegments hold
     * the selected day's items and the TimeSegment list built from them.
     */
    public static class SearchResult {
        public String deviceId = null;
        public List records = new ArrayList();
        public List drawSegments = new ArrayList();
        public Map resultsByKey = new HashMap();
    }

    /**
     * One colored span on the ruler, in epoch milliseconds.
     */
    public static class TimeSegment {
        public int color;
        public long endMillis;
        public long startMillis;
    }

    /**
     * segmentFlags holds one flag per intervalSeconds slice of the record, as filled by
     * parseDynamicBits. The default empty array makes buildDrawSegments draw the whole record in
     * one base color.
     */
    public static class RecordItem {
        public int channel;
        public TimePoint end;
        public long endMillis;
        public boolean[] segmentFlags;
        public int[] hours;
        public int intervalSeconds;
        public boolean selected;
        public TimePoint start;
        public long startMillis;
        public RecordType type;

        public RecordItem() {
            this.intervalSeconds = 15;
            this.segmentFlags = new boolean[0];
        }
    }

    /**
     * Broken-down time with month counted from 1. secondOfDay counts seconds since midnight, so
     * 01:02:03 gives 3600 + 120 + 3 = 3723; timeMillis is the same instant in the device's default
     * time zone.
     */
    public static class TimePoint {
        public int day;
        public int hour;
        public int millis;
        public int minute;
        public int month;
        public int second;
        public int secondOfDay;
        public long timeMillis;
        public int year;

        /**
         * Expects at least seven values, in the order year, month, day, hour, minute, second,
         * millisecond.
         */
        TimePoint(int[] time) {
            this.year = time[0];
            this.month = time[1];
            this.day = time[2];
            this.hour = time[3];
            this.minute = time[4];
            this.second = time[5];
            this.millis = time[6];
            this.secondOfDay = (this.hour * 3600) + (this.minute * 60) + this.second;
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.year, this.month - 1, this.day, this.hour, this.minute, this.second);
            this.timeMillis = calendar.getTimeInMillis();
        }

        /**
         * Recomputes secondOfDay and timeMillis the same way the constructor does; clipRecordToDay
         * uses it to move a bound in place.
         */
        public void set(int year, int month, int day, int hour, int minute, int second, int millis) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.millis = millis;
            this.secondOfDay = (this.hour * 3600) + (this.minute * 60) + this.second;
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.year, this.month - 1, this.day, this.hour, this.minute, this.second);
            this.timeMillis = calendar.getTimeInMillis();
        }

        /**
         * setSearchResult compares record bounds through these strings, so two TimePoints with
         * equal fields count as the same bound.
         */
        @Override
        public String toString() {
            return this.year + ":" + this.month + ":" + this.day + " " + this.hour + ":" + this.minute + ":" + this.second + ":" + this.millis;
        }
    }

    public static ReplaySearchManager getInstance() {
        return instance;
    }

    /**
     * Trims a segment to the selected day, then appends it or merges it into the last entry. A
     * segment crossing the day start has its start moved. Failing that, one crossing the day end
     * has its end moved. Any other segment reaching outside the day is dropped, and one spanning
     * the whole day only loses its early part. If the previous entry has the same color and ends
     * where the new one starts, that entry is extended instead: 0–15000 and 15000–30000 of one
     * color become 0–30000.
     */
    private static void addSegment(List segmentList, TimeSegment newSegment) {
        if (newSegment.startMillis < dayStartMillis && newSegment.endMillis > dayStartMillis) {
            newSegment.startMillis = dayStartMillis;
        } else if (newSegment.startMillis < dayEndMillis && newSegment.endMillis > dayEndMillis) {
            newSegment.endMillis = dayEndMillis;
        } else if (newSegment.startMillis < dayStartMillis || newSegment.endMillis > dayEndMillis) {
            return;
        }
        if (segmentList.size() > 0) {
            TimeSegment lastSegment = (TimeSegment) segmentList.get(segmentList.size() - 1);
            if (lastSegment.color == newSegment.color && lastSegment.endMillis == newSegment.startMillis) {
                lastSegment.endMillis = newSegment.endMillis;
                return;
            }
        }
        segmentList.add(newSegment);
    }

    /**
     * Clips each record to the given day, changing it in place. It then drops those
     * clipRecordToDay rejects and keeps only those whose clipped start falls on that day.
     */
    private List filterRecords(RecordItem[] records, int year, int month, int day) {
        return (List) Arrays.stream(records).map(record -> adjustRecord(year, month, day, record)).filter(Objects::nonNull).filter(record -> matchesDay(year, month, day, record)).collect(Collectors.toList());
    }

    /**
     * Shallow copy: the cache and the live list are separate lists that share the same RecordItem
     * objects.
     */
    private List copyList(List source) {
        return new ArrayList(source);
    }

    /**
     * Fields are not zero-padded, so month 3 and day 5 end in "-3-5". The same form keys
     * resultsByKey, selectDay's lookup and formatDate's input.
     */
    private String dateKey() {
        return this.year + "-" + this.month + "-" + this.day;
    }

    /**
     * Only the start point is compared, so a record counts for the day it begins on.
     */
    private boolean matchesDate(RecordItem record, int year, int month, int day) {
        return record.start.year == year && record.start.month == month && record.start.day == day;
    }

    /**
     * Turns a hex string into one flag per interval of the record. The flag count is the record
     * length divided by intervalSeconds, rounded up: 50 seconds at 15 gives 3 full slices plus a
     * remainder of 5, so 4 flags taken from bits 0 to 3. ALARM records keep their flags untouched,
     * and an unparsable string is logged while the flags stay as they were.
     */
    public static void parseDynamicBits(String bits, RecordItem record) {
        if (record.type == RecordType.ALARM) {
            return;
        }
        try {
            long bitValue = Long.parseLong(bits, 16);
            long totalSeconds = (record.endMillis - record.startMillis) / 1000;
            // An intervalSeconds of zero throws ArithmeticException here, which the catch below
            // logs.
            int segmentCount = (int) (totalSeconds / ((long) record.intervalSeconds));
            // The limit is checked before the rounding up, so 100 full slices plus a remainder
            // still pass and yield 101 flags.
            if (segmentCount > 100) {
                LogHelper.logError("FileList", "dynamic format error, fileItem begin: " + record.start + " end: " + record.end);
                return;
            }
            if (totalSeconds % ((long) record.intervalSeconds) > 0) {
                segmentCount++;
            }
            record.segmentFlags = toBitArray(bitValue, segmentCount);
        } catch (Exception error) {
            LogHelper.logError("FileList", "dynamic format error:" + bits);
        }
    }

    /**
     * Converts records to TimeSegments through addSegment, so every piece is trimmed to the
     * selected day and adjacent pieces of one color merge. ALL and AOV records differ only in
     * their base color. An ALARM record becomes a single span in the color used for flagged
     * intervals.
     */
    private static List buildDrawSegments(List records) {
        ArrayList segments = new ArrayList();
        for (RecordItem record : (List<RecordItem>) records) {
            int baseColor;
            switch (record.type) {
                case ALL:
                case AOV:
                    baseColor = -5317;
                    if (record.type == RecordType.ALL) {
                        baseColor = 1684455167;
                    }
                    if (record.segmentFlags.length <= 0) {
                        TimeSegment segment = new TimeSegment();
                        segment.startMillis = record.startMillis;
                        segment.endMillis = record.endMillis;
                        segment.color = baseColor;
                        addSegment(segments, segment);
                        break;
                    }
                    // one segment per interval; flagged intervals are drawn red
                    long segmentStart = record.startMillis;
                    for (int i = 0; i < record.segmentFlags.length; i++) {
                        TimeSegment structure = new TimeSegment();
                        structure.startMillis = segmentStart;
                        segmentStart += ((long) record.intervalSeconds) * 1000;
                        // The last slice ends at endMillis rather than one interval later, so a
                        // partial slice is shorter. For example, start 0, a 15-second interval,
                        // end 40000 and 3 flags give 0–15000, 15000–30000 and 30000–40000.
                        if (i == record.segmentFlags.length - 1) {
                            structure.endMillis = record.endMillis;
                        } else {
                            structure.endMillis = segmentStart;
                        }
                        if (record.segmentFlags[i]) {
                            structure.color = -65536;
                        } else {
                            structure.color = baseColor;
                        }
                        addSegment(segments, structure);
                    }
                    break;
                case ALARM:
                    TimeSegment segment = new TimeSegment();
                    segment.startMillis = record.startMillis;
                    segment.endMillis = record.endMillis;
                    segment.color = -65536;
                    addSegment(segments, segment);
                    break;
                default:
                    break;
            }
        }
        return segments;
    }

    /**
     * Wrappers with a fixed parameter order for the lambdas in filterRecords; clipping here
     * changes the record in place.
     */
    private RecordItem adjustRecord(int year, int month, int day, RecordItem record) {
        return clipRecordToDay(record, year, month, day);
    }

    private boolean matchesDay(int year, int month, int day, RecordItem record) {
        return matchesDate(record, year, month, day);
    }

    /**
     * Bit i, counting from the least significant, becomes entry i: 0x5 with count 3 gives true,
     * false, true.
     */
    private static boolean[] toBitArray(long bits, int count) {
        boolean[] bitArray = new boolean[count];
        for (int i = 0; i < count; i++) {
            bitArray[i] = ((bits >> i) & 1) == 1;
        }
        return bitArray;
    }

    /**
     * These getters read the current drawSegments for the ruler. The start and end getters return
     * -1 for an index out of range, while getSegmentColor lets IndexOutOfBoundsException through.
     */
    @Override
    public int getSegmentCount() {
        return this.result.drawSegments.size();
    }

    @Override
    public long getSegmentStart(int index) {
        try {
            return ((TimeSegment) this.result.drawSegments.get(index)).startMillis;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public long getSegmentEnd(int index) {
        try {
            return ((TimeSegment) this.result.drawSegments.get(index)).endMillis;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public int getSegmentColor(int index) {
        return ((TimeSegment) this.result.drawSegments.get(index)).color;
    }

    /**
     * Rebuilds the live state from the cache for the current date. On a hit, the cached list is
     * copied and installed as result.records with fresh drawSegments, and the returned object
     * shares that same list. On a miss, the live state is left alone and the returned records list
     * is empty. deviceId is copied either way.
     */
    public SearchResult getSearchResult() {
        SearchResult searchResult = new SearchResult();
        synchronized (this) {
            searchResult.deviceId = this.result.deviceId;
            String key = dateKey();
            List records = (List) this.result.resultsByKey.get(key);
            if (records != null) {
                records = copyList(records);
                this.result.records = records;
                this.result.drawSegments = buildDrawSegments(records);
                searchResult.records = records;
            }
            LogHelper.logInfo("FileList", "GetSearchResult " + key + ", Size:" + searchResult.records.size() + ", drawInfo:" + this.result.drawSegments.size());
        }
        return searchResult;
    }

    /**
     * Merges one page of records into the selected day and returns 0. A page or total below 1
     * marks a new query and clears the live list first. Each incoming record is clipped in place,
     * and a clipped record is added only if no existing record, re-clipped, has the same start and
     * end strings. The cache then gets a copy, and drawSegments is rebuilt.
     */
    public int setSearchResult(String deviceId, short page, short total, RecordItem[] records) {
        synchronized (this) {
            this.result.deviceId = deviceId;
            if (page < 1 || total < 1) {
                this.result.records.clear();
            }
            // With no records, the live list itself rather than a copy is cached for the day, and
            // drawSegments is not rebuilt.
            if (records == null) {
                this.result.resultsByKey.put(dateKey(), this.result.records);
                return 0;
            }
            for (RecordItem nextItem : records) {
                RecordItem clippedItem = clipRecordToDay(nextItem, this.year, this.month, this.day);
                if (clippedItem != null) {
                    Iterator iterator = this.result.records.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            this.result.records.add(clippedItem);
                            break;
                        }
                        // An item whose start and end already share a day number comes back
                        // unchanged from this call.
                        RecordItem existingItem = clipRecordToDay((RecordItem) iterator.next(), this.year, this.month, this.day);
                        if (existingItem != null) {
                            String existingStart = existingItem.start.toString();
                            if (clippedItem.start.toString().equals(existingStart)) {
                                String existingEnd = existingItem.end.toString();
                                if (clippedItem.end.toString().equals(existingEnd)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            String key = dateKey();
            this.result.resultsByKey.put(key, copyList(this.result.records));
            this.result.drawSegments = buildDrawSegments(this.result.records);
            LogHelper.logInfo("FileList", "SetSearchResult " + key + ", Size:" + this.result.records.size() + ", drawInfo:" + this.result.drawSegments.size());
            return 0;
        }
    }

    /**
     * Like setSearchResult, but it first runs filterRecords and appends without the duplicate
     * check. If nothing survives clipping and filtering, nothing changes, not even the clearing
     * for a first page. Otherwise the list is updated, cached and redrawn, and a getreplay success
     * event carrying deviceId is posted on the default EventBus.
     */
    public void updateSearchResult(String deviceId, short page, short total, RecordItem[] records) {
        synchronized (this) {
            List filteredRecords = filterRecords(records, this.year, this.month, this.day);
            if (!filteredRecords.isEmpty()) {
                this.result.deviceId = deviceId;
                if (page < 1 || total < 1) {
                    this.result.records.clear();
                }
                this.result.records.addAll(filteredRecords);
                String key = dateKey();
                this.result.resultsByKey.put(key, copyList(this.result.records));
                this.result.drawSegments = buildDrawSegments(this.result.records);
                LogHelper.logInfo("FileList", "SetSearchResult " + key + ", Size:" + this.result.records.size() + ", drawInfo:" + this.result.drawSegments.size());
                TestEvent mEvent = new TestEvent("com.auvilink.getreplay.success");
                mEvent.strArg = deviceId;
                EventBus.getDefault().post(mEvent);
            } else {
                LogHelper.logWarn("FileList", "SetSearchResultUserData: 跳过了一个异常的数据集合");
            }
        }
    }

    /**
     * Empties the results and the cache; the selected date and the static day bounds are kept.
     */
    public void clearSearchResult() {
        synchronized (this) {
            this.result.deviceId = "";
            this.result.resultsByKey.clear();
            this.result.records.clear();
            this.result.drawSegments.clear();
        }
    }

    /**
     * Reformats the current dateKey as zero-padded yyyy/MM/dd in the default locale;
     * SimpleDateFormat accepts the unpadded fields when parsing. If parsing fails, the key is
     * returned unchanged.
     */
    public String formatDate(Context context) {
        String dateString = dateKey();
        String normalizedDate = dateString;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", AppConst.getInstance().getResources().getConfiguration().locale).parse(dateString);
            if (date != null) {
                normalizedDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
            }
        } catch (ParseException parseError) {
            parseError.printStackTrace();
        }
        return normalizedDate;
    }

    /**
     * Computes the selected day's local bounds from the date fields, 00:00:00.000 to 23:59:59.999.
     * The numbers are Calendar field constants: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY,
     * 12 MINUTE, 13 SECOND, 14 MILLISECOND.
     */
    public long[] getDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, this.year);
        calendar.set(2, this.month - 1);
        calendar.set(5, this.day);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long startMillis = calendar.getTimeInMillis();
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        calendar.set(14, 999);
        return new long[]{startMillis, calendar.getTimeInMillis()};
    }

    /**
     * Switches to a day only if the cache holds a non-empty list for it. It then reuses the stored
     * Calendar and posts the same success event as updateSearchResult; otherwise it returns false
     * and leaves the date unchanged. The live records are not swapped here; getSearchResult does
     * that from the cache.
     */
    public boolean selectDay(int year, int month, int day) {
        synchronized (this) {
            List records = (List) this.result.resultsByKey.get(year + "-" + month + "-" + day);
            if (records == null || records.isEmpty()) {
                return false;
            }
            setDate(year, month, day, this.calendar);
            TestEvent mEvent = new TestEvent("com.auvilink.getreplay.success");
            mEvent.strArg = this.result.deviceId;
            EventBus.getDefault().post(mEvent);
            return true;
        }
    }

    /**
     * Fits a record that crosses days into the selected day by moving its TimePoints in place.
     * startMillis and endMillis are not touched, so drawing relies on addSegment's own trimming.
     * Records whose start and end share a day number come back as they are. Dates are packed as
     * year*10000 + month*100 + day, which orders them like the calendar because month and day stay
     * below 100.
     */
    public RecordItem clipRecordToDay(RecordItem record, int year, int month, int day) {
        if (record.start.day == record.end.day) {
            return record;
        }
        StringBuffer dateText = new StringBuffer();
        dateText.append("处理前 ").append(record.start.year).append('-').append(record.start.month).append('-').append(record.start.day).append(' ').append(record.start.hour).append(':').append(record.start.minute).append(':').append(record.start.second).append(" --- ").append(record.end.year).append('-').append(record.end.month).append('-').append(record.end.day).append(' ').append(record.end.hour).append(':').append(record.end.minute).append(':').append(record.end.second).append("\tmDay:").append(day);
        LogHelper.logInfo("FileList", dateText.toString());
        // The end lies after midnight. A start on an earlier day moves to 00:00:00 of the selected
        // day; otherwise an end on a later day moves to 23:59:59.999 of it; otherwise the result
        // is null.
        if (record.end.hour >= 1 || record.end.minute >= 1 || record.end.second >= 1) {
            int startDate = (record.start.year * 10000) + (record.start.month * 100) + record.start.day;
            int endDate = (record.end.year * 10000) + (record.end.month * 100) + record.end.day;
            int selectedDate = (year * 10000) + (month * 100) + day;
            if (startDate < selectedDate) {
                record.start.set(year, month, day, 0, 0, 0, 0);
                StringBuffer clippedDateText = new StringBuffer();
                clippedDateText.append("itl-处理后\t").append(record.start.year).append('-').append(record.start.month).append('-').append(record.start.day).append(' ').append(record.start.hour).append(':').append(record.start.minute).append(':').append(record.start.second).append(" --- ").append(record.end.year).append('-').append(record.end.month).append('-').append(record.end.day).append(' ').append(record.end.hour).append(':').append(record.end.minute).append(':').append(record.end.second);
                LogHelper.logInfo("FileList", clippedDateText.toString());
                return record;
            } else if (endDate > selectedDate) {
                record.end.set(year, month, day, 23, 59, 59, 999);
                StringBuffer clippedDateText2 = new StringBuffer();
                clippedDateText2.append("itl-处理后\t").append(record.start.year).append('-').append(record.start.month).append('-').append(record.start.day).append(' ').append(record.start.hour).append(':').append(record.start.minute).append(':').append(record.start.second).append(" --- ").append(record.end.year).append('-').append(record.end.month).append('-').append(record.end.day).append(' ').append(record.end.hour).append(':').append(record.end.minute).append(':').append(record.end.second);
                LogHelper.logInfo("FileList", clippedDateText2.toString());
                return record;
            } else {
                return null;
            }
        } else {
            // the record ends exactly at midnight
            int endDateNext = (record.end.year * 10000) + (record.end.month * 100) + record.end.day;
            int selectedDateNext = (year * 10000) + (month * 100) + day;
            // Take a start at 22:00 of day 4 and an end at 00:00:00 of day 5. Selecting day 4
            // moves the end to 23:59:59.999 of day 4, while selecting day 5 returns null, since
            // none of the record lies in day 5.
            if (endDateNext <= selectedDateNext) {
                return null;
            }
            record.end.set(year, month, day, 23, 59, 59, 999);
            StringBuffer clippedDateText3 = new StringBuffer();
            clippedDateText3.append("itl-处理后\t").append(record.start.year).append('-').append(record.start.month).append('-').append(record.start.day).append(' ').append(record.start.hour).append(':').append(record.start.minute).append(':').append(record.start.second).append(" --- ").append(record.end.year).append('-').append(record.end.month).append('-').append(record.end.day).append(' ').append(record.end.hour).append(':').append(record.end.minute).append(':').append(record.end.second);
            LogHelper.logInfo("FileList", clippedDateText3.toString());
            return record;
        }
    }

    /**
     * Stores the date and the caller's Calendar. It then uses that Calendar to compute the static
     * day bounds as 00:00:00 and 23:59:59 of the day in the Calendar's zone; month is 1-based and
     * is lowered by one for Calendar.
     */
    public void setDate(int year, int month, int day, Calendar calendarValue) {
        synchronized (this) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.calendar = calendarValue;
            this.calendar.set(year, month - 1, day, 0, 0, 0);
            dayStartMillis = this.calendar.getTimeInMillis();
            this.calendar.set(year, month - 1, day, 23, 59, 59);
            dayEndMillis = this.calendar.getTimeInMillis();
            LogHelper.logDebug("FileList", "设置FileList时间是: " + year + "-" + month + "-" + day + ", " + dayStartMillis + "-" + dayEndMillis);
        }
    }
}
