/*
 * Holds cloud recording search results for one selected day and turns them into colored timeline
 * segments for a TimeRulerBar. setDate fixes the day and the static millisecond window
 * [searchStart, searchEnd] that fromBean, buildDrawSegments and the range checks clip against, so
 * it must run before any of them. fromBean turns each server bean into a CloudFileInfo and decodes
 * its per-slice mask. setSearchResult stores a list, rebuilds the draw segments and caches the
 * list by day key, and getSearchResult restores the cached list for the current day. The
 * SegmentProvider getters then read the current draw segments by index.
 */
package com.prinero.auvilink.network;

import android.text.TextUtils;

import app.gallery.MediaStoreHelper;
import com.mirelia.model.cloud.CloudVideoBean;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CloudFileList implements TimeRulerBar.SegmentProvider
{
    //带动态分段信息的录像
    private static final int RECORD_CLOUD_ALL_NORMAL = 1;
    //无动态分段信息的录像
    private static final int RECORD_CLOUD_BACK_NORMAL = 16;

    Calendar calendar;
    int year, month, day;
    /**
     * Static, so every instance and the static helpers share one window; both ends are inclusive
     * day bounds set by setDate.
     */
    private static long searchStart, searchEnd;
    public static CloudFileList instance = new CloudFileList();
    /**
     * Current result plus a per-day cache; getSearchResult, setSearchResult and hasSearchResult
     * lock on this object while touching it.
     */
    SearchState searchState = new SearchState();

    public static CloudFileList getInstance()
    {
        return instance;
    }

    public static class SearchState
    {
        public String dateKey = null;
        public List<CloudFileInfo> fileList = new ArrayList<>();
        public List<DrawSegment> drawSegments = new ArrayList<>();
        public Map<String, List<CloudFileInfo>> filesByDate = new HashMap<>(); //按日期缓存的搜索结果
    }

    public static class DrawSegment
    {
        public long startTime;
        public long endTime;
        public int color;
    }

    /**
     * Clips a segment to the search day and appends it, or extends the last segment when both
     * share a color and the new one starts exactly where the last ends. A segment crossing
     * searchStart has its start clipped, one crossing searchEnd has its end clipped, and one that
     * otherwise starts before or ends after the day is dropped. Example: last red [0, 10000] plus
     * new red [10000, 20000] becomes one red [0, 20000].
     */
    private static void mergeSegment(List<DrawSegment> segments, DrawSegment docSegment)
    {
        if (docSegment.startTime < searchStart && docSegment.endTime > searchStart)
        {
            docSegment.startTime = searchStart;
        }
        else if (docSegment.startTime < searchEnd && docSegment.endTime > searchEnd)
        {
            docSegment.endTime = searchEnd;
        }
        else if (docSegment.startTime < searchStart || docSegment.endTime > searchEnd)
        {
            return;
        }
        // Only the last segment is checked, so segments must arrive in time order for neighbours
        // to join.
        if (segments.size() > 0)
        {
            DrawSegment last = segments.get(segments.size() - 1);
            if (last.color == docSegment.color && last.endTime == docSegment.startTime)
            {
                last.endTime = docSegment.endTime;
                return;
            }
        }
        segments.add(docSegment);
    }

    /**
     * One cloud recording in the list; times are milliseconds after the caller's hour shift.
     */
    public static class CloudFileInfo
    {
        //启动时间戳
        public long startTime;
        //起始时间文本
        public String startTimeText;
        //偏移量
        public int startOffset = 0;
        //终止时间戳
        public long endTime;
        //终止时间文本
        public String endTimeText;
        //云文件路径
        public String path;
        //录制类型
        public int recordType;
        //创建时间
        public String createTime;
        /**
         * Set by fromBean from a media store lookup of a name built from the unclipped start time.
         */
        public boolean existsLocally;
        /**
         * Slice length in seconds for segmentFlags; replaced by the interval from the dynamic
         * string once that string splits into three parts.
         */
        public int segmentSeconds = 10;
        /**
         * One flag per slice, true where the mask bit is set; stays empty without usable dynamic
         * data, and buildDrawSegments then draws the record as one segment.
         */
        public boolean[] segmentFlags = new boolean[0];
        public boolean selected; // 是否被选中
    }
    /**
     * Builds a new list holding the same CloudFileInfo objects and clears selected on each as it
     * goes; the objects are shared, so the cleared flag shows through every list holding them.
     */
    private List<CloudFileInfo> copyAndReset(List<CloudFileInfo> fileList)
    {
        return fileList.stream().peek(item -> item.selected = false).collect(Collectors.toList());
    }

    /**
     * Restores the cached list for the day set by setDate, makes it the current list and rebuilds
     * the draw segments from it. The returned state shares that list and carries the current
     * dateKey, and its drawSegments stay empty. When nothing is cached, the current state is left
     * as is and an empty list is returned.
     */
    public SearchState getSearchResult()
    {
        SearchState state = new SearchState();
        synchronized (this)
        {
            state.dateKey = searchState.dateKey;
            // The key comes from setDate's year, month and day, not from searchState.dateKey.
            String date = dateKey();
            List<CloudFileInfo> list = searchState.filesByDate.get(date);
            if (list != null)
            {
                List<CloudFileInfo> copied = copyAndReset(list);
                //当前结果
                searchState.fileList = copied;
                //重画结果
                searchState.drawSegments = buildDrawSegments(copied);
                //返回结果
                state.fileList = copied;
            }
            LogHelper.logInfo("FileCloudList", "GetSearchResult " + date
                    + ", Size:" + state.fileList.size() + ", drawInfo:" + searchState.drawSegments.size());
        }
        return state;
    }

    /**
     * Replaces the current list with files, rebuilds the draw segments and caches a fresh list of
     * the same objects under the key from setDate. A null list changes nothing; the result is
     * always 0.
     */
    public int setSearchResult(String date, List<CloudFileInfo> files)
    {
        synchronized (this)
        {
            if (files != null)
            {
                searchState.fileList.clear();
                searchState.fileList.addAll(files);
                searchState.drawSegments = buildDrawSegments(files);
                String dateKey = dateKey();
                searchState.filesByDate.put(dateKey, copyAndReset(searchState.fileList)); //按日期缓存
                LogHelper.logInfo("FileCloudList", "SetSearchResult " + dateKey
                        + ", Size:" + searchState.fileList.size() + ", drawInfo:" + searchState.drawSegments.size());
            }
        }
        return 0;
    }

    /**
     * Empties the current list, the segments and every cached day, and blanks the date key.
     */
    public void clearSearchResult()
    {
        searchState.dateKey = "";
        searchState.filesByDate.clear();
        searchState.fileList.clear();
        searchState.drawSegments.clear();
    }

    /**
     * date must match the dateKey format, with month and day zero-padded, to hit the cache; a
     * cached empty list counts as no result.
     */
    public boolean hasSearchResult(String date)
    {
        synchronized (this)
        {
            List<CloudFileInfo> list = searchState.filesByDate.get(date);
            return list != null && !list.isEmpty();
        }
    }

    /**
     * Month and day are padded to two digits, so month 3 and day 5 give "03" and "05" after the
     * year.
     */
    private String dateKey() //获取日期数据
    {
        return year + "-"
                + (month < 10 ? "0" + month : month) + "-"
                + (day < 10 ? "0" + day : day);
    }

    /**
     * m is 1-based and Calendar months are 0-based, hence m - 1. The passed Calendar is left at
     * 23:59:59 of the day and kept in calendar.
     */
    public void setDate(int y, int m, int d, Calendar cl)
    {
        year = y;
        month = m;
        day = d;
        calendar = cl;

        cl.set(y, m - 1, d, 0, 0, 0);
        // searchStart is 00:00:00 and searchEnd is 23:59:59 of the same day, in the Calendar's
        // time zone.
        searchStart = cl.getTimeInMillis();
        cl.set(y, m - 1, d, 23, 59, 59);
        searchEnd = cl.getTimeInMillis();

        LogHelper.logDebug("FileCloudList", "\u8bbe\u7f6eFileList\u65f6\u95f4\u662f: " + y + "-" + m + "-" + d + ", " + searchStart + "-" + searchEnd);
    }

    /**
     * Bit i, counting from the lowest, becomes flags[i]; mask 0x5 with length 3 gives true, false,
     * true.
     */
    private static boolean[] parseBitmask(int mask, int length) //读取比特掩码
    {
        boolean[] flags = new boolean[length];
        for (int i = 0; i < length; i++)
        {
            flags[i] = ((mask >> i) & 1) == 1;
        }
        return flags;
    }

    /**
     * Only runs for records that carry dynamic data. The string must split into exactly three
     * dot-separated parts whose numbers all parse, or the record keeps its defaults; the hex mask
     * is read as a long and cut to its low 32 bits.
     */
    private static void parseDynamic(CloudVideoBean cloudInfo, CloudFileInfo outInfo)
    {
        if (outInfo.recordType != RECORD_CLOUD_ALL_NORMAL)
        {
            return;
        }
        String dynamicStr = cloudInfo.getDynamic();
        // 格式: 版本.段间隔秒数.段标记(十六进制)
        String[] splitNum = dynamicStr.split("\\.");
        if (splitNum.length != 3)
        {
            LogHelper.logError("FileCloudList", "dynamic length error:" + cloudInfo.getDynamic());
            return;
        }
        try
        {
            //读取结果
            int version = Integer.parseInt(splitNum[0]);
            int interval = Integer.parseInt(splitNum[1]);
            int mask = (int) Long.parseLong(splitNum[2], 16);

            // This is set before the division, so an interval of 0 leaves segmentSeconds at 0
            // while the division below throws and segmentFlags stays empty.
            outInfo.segmentSeconds = interval; // 每个段的间隔时间
            //计算需要拆分出多少个小云内容
            int segmentCount = (int) (((outInfo.endTime - outInfo.startTime) / 1000) / interval + 1);
            outInfo.segmentFlags = parseBitmask(mask, segmentCount);
        }
        catch (Exception e)
        {
            LogHelper.logError("FileCloudList", "dynamic format error:" + cloudInfo.getDynamic());
        }
    }

    /**
     * Turns each file into timeline segments and passes them through mergeSegment in list order.
     * Dynamic records with flags become segmentSeconds slices from startTime, the last one ending
     * at endTime, red when flagged and translucent blue otherwise. Dynamic records without flags
     * become one blue segment, and records without dynamic data become one red segment. Example:
     * start 0, 10 s slices, flags true, true, false and end 25000 give red [0, 20000] and blue
     * [20000, 25000].
     */
    private static List<DrawSegment> buildDrawSegments(List<CloudFileInfo> files) //建立绘制片段
    {
        List<DrawSegment> segments = new ArrayList<>();
        for (CloudFileInfo file : files)
        {
            if (file.recordType == RECORD_CLOUD_ALL_NORMAL)
            {
                if (file.segmentFlags.length > 0)
                {
                    long startTime = file.startTime;
                    for (int i = 0; i < file.segmentFlags.length; i++)
                    {
                        DrawSegment docSegment = new DrawSegment();
                        docSegment.startTime = startTime;
                        // The running start moves on before the end is set, so it already holds
                        // the next slice's start.
                        startTime += (long) file.segmentSeconds * 1000;
                        if (i == file.segmentFlags.length - 1)
                        {
                            docSegment.endTime = file.endTime;
                        }
                        else
                        {
                            docSegment.endTime = startTime;
                        }
                        if (file.segmentFlags[i])
                        {
                            docSegment.color = 0xFFFF0000;//时间线，红色端
                        }
                        else
                        {
                            docSegment.color = 0x6466BEFF;//时间线，半透明蓝色端
                        }
                        //合并相邻片段
                        mergeSegment(segments, docSegment);
                    }
                }
                else
                {
                    DrawSegment docSegment = new DrawSegment();
                    docSegment.startTime = file.startTime;
                    docSegment.endTime = file.endTime;
                    docSegment.color = 0x6466BEFF;//时间线，半透明蓝色端
                    mergeSegment(segments, docSegment);
                }
            }
            else
            {
                DrawSegment docSegment = new DrawSegment();
                docSegment.startTime = file.startTime;
                docSegment.endTime = file.endTime;
                docSegment.color = 0xFFFF0000; //时间线，红色端
                mergeSegment(segments, docSegment);
            }
        }
        return segments;
    }

    /**
     * Looks up a saved copy named rs-time.mp4 under id through MediaStoreHelper.
     */
    private static boolean checkLocalFile(long time, String id, String rs)
    {
        return MediaStoreHelper.isCloudFileExists(AppConst.getInstance(), id, rs + "-" + time + ".mp4");
    }

    /**
     * True when either end lies inside the inclusive day window; a file that starts before and
     * ends after the day has neither end inside and returns false.
     */
    private static boolean overlapsSearchRange(long startTime, long endTime)
    {
        return (startTime >= searchStart && startTime <= searchEnd)
                || (endTime >= searchStart && endTime <= searchEnd);
    }

    public static boolean isInSearchRange(CloudFileInfo file)
    {
        return overlapsSearchRange(file.startTime, file.endTime);
    }

    /**
     * Converts a server bean into a CloudFileInfo for the day set by setDate. Both timestamps are
     * shifted by hoursAdd before parsing, and a missing end time is taken as start plus 10
     * seconds.
     */
    public static CloudFileInfo fromBean(CloudVideoBean srcInfo, String id, String rs, int hoursAdd)
    {

        CloudFileInfo result = new CloudFileInfo();

        result.createTime = srcInfo.getCreate_time();
        result.path = srcInfo.getPath();
        // An empty dynamic string marks a record without per-slice data.
        result.recordType = TextUtils.isEmpty(srcInfo.getDynamic()) ? RECORD_CLOUD_BACK_NORMAL : RECORD_CLOUD_ALL_NORMAL;

        result.startTimeText = DateUtils.shiftDateString(srcInfo.getCreate_time(), hoursAdd);
        result.startTime = DateUtils.parseDateTimeMillis(result.startTimeText);
        if (TextUtils.isEmpty(srcInfo.getEnd_time())) { //end_time 为空时按10秒处理
            result.endTimeText = "";
            result.endTime = result.startTime + 10 * 1000;
        }
        else
        { //不为空时调整时间戳
            result.endTimeText = DateUtils.shiftDateString(srcInfo.getEnd_time(), hoursAdd);
            result.endTime = DateUtils.parseDateTimeMillis(result.endTimeText);
        }

        // Only the text is clipped: startTime keeps the real start, and startOffset holds how far
        // into the file the day begins, so a file starting 5000 ms before searchStart gets offset
        // 5000.
        if (result.startTime < searchStart && result.endTime > searchStart) //修正startDate
        {
            result.startTimeText = DateUtils.formatDateTimeLocal(searchStart);
            result.startOffset = (int) (searchStart - result.startTime);
        }
        else if (result.startTime < searchEnd && result.endTime > searchEnd)
        {
            result.endTimeText = DateUtils.formatDateTimeLocal(searchEnd);
        }

        //是否已保存到本地
        result.existsLocally = checkLocalFile(result.startTime, id, rs);
        // Runs last because the slice count depends on the final startTime and endTime.
        parseDynamic(srcInfo, result);
        return result;
    }

    //基础的绘制部分
    @Override
    public int getSegmentCount() { return searchState.drawSegments.size(); }

    /**
     * These getters read the current draw segments without locking; i must be below
     * getSegmentCount().
     */
    @Override
    public long getSegmentStart(int i) { return searchState.drawSegments.get(i).startTime; }

    @Override
    public long getSegmentEnd(int i) { return searchState.drawSegments.get(i).endTime; }


    @Override
    public int getSegmentColor(int i) {
        return searchState.drawSegments.get(i).color;
    }
}
