/*
 * Keeps one shared set of marked days as formatted strings, plus the date key they belong to.
 * updateDateMarks turns the start and end hour values into a local year and month. It then adds a
 * formatted entry for each day whose byte is 1. getResult hands out the key together with the same
 * marks list, not a copy.
 */
package com.prinero.auvilink.network;

import android.text.TextUtils;

import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

//视频打点，可做日期标记用的
public class DateMarkManager {
    private static final DateMarkManager INSTANCE = new DateMarkManager();

    private MarkResult result = new MarkResult();

    private DateMarkManager() {
    }

    public static DateMarkManager getInstance() {
        return INSTANCE;
    }


    public synchronized void clear() {
        result.dateKey = "";
        result.marks.clear();
    }
    public MarkResult getResult() {
        MarkResult mark = new MarkResult();
        synchronized (this) {
            mark.dateKey = result.dateKey;
            mark.marks = result.marks;
        }
        return mark;
    }

    public void updateDateMarks(String sDate, byte[] arr, int startHour, int endHour, boolean useUtc) {
        synchronized (this) {
            //清除原有的记号
            if (TextUtils.isEmpty(sDate)) {
                result.marks.clear();
            }
            LogHelper.logDebug("FileDateMarks", "setSearchResult " + sDate + " useUtc: " + useUtc + " " + Arrays.toString(arr));
            // Either conversion fills the array, and nd[0] and nd[1] are then read as year and
            // month.
            int[] nd = new int[7];
            if (useUtc) {
                //将hl转化为本地时间位
                nd = UtcTimeHelper.hlToLocalFields(startHour, endHour);
            } else {
                //将hl转化为本地时间位
                p2ptransdk.HL2Time(startHour, endHour, nd);
            }
            int sYear = nd[0];
            int sMonth = nd[1];
            //循环，有就标记，没有就不管
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == 1) { // if marked
                    //日期格式字符串资源
                    this.result.marks.add(String.format(AppConst.getInstance().getString(2131952760), sYear, sMonth, i + 1));
                }
            }
            result.dateKey = sDate;
        }
    }

    public class MarkResult {
        public String dateKey;
        public List<String> marks = new ArrayList<>();
    }
}
