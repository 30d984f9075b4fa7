package com.prinero.auvilink.network;

import android.text.TextUtils;

import app.common.StringUtil;

import com.prinero.auvilink.mirelia.common.VoidCallback;
import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import media.decode.TimeTracker;

import p2ptran.sdk.p2ptransdk;

public abstract class ReplayCommands {
    public static void prepareLiveChannel(String str, int i, FrameSink callback) {
        if (str != null) {
            LogHelper.logInfo("itl-n", "startPrepaterOneLive：" + i);
            // Live start is issued before the audio parameters for the same channel.
            CameraManager.getInstance().startLive(str, i, 0, 0, callback);
            CameraManager.getInstance().setAudioParamsAsync(str, i, 0);
        }
    }

    /**
     * 准备四个画面的回访
     */
    public static void prepareAllChannels(String str, FrameSink callback) {
        // str is not checked for null here. Slot i is both the channel and the last startLive
        // argument.
        for (int i = 0; i < 4; i++) {
            CameraManager.getInstance().startLive(str, i, 0, i, callback);
        }
    }

    public static void stopPlayback(String str) {
        if (str != null) {
            CameraManager.getInstance().stopLive(str, 0, 0);
        }
    }

    /**
     * 关闭会话
     */
    public static void closeSession(String str) {
        if (str != null) {
            CameraManager.getInstance().pauseCameraAsync(str);
        }
    }

    public static void stopAllFromMap(HashMap map) {
        if (map != null) {
            for (int i = 0; i < 4; i++) {
                // Map keys must be Integer 0 to 3. containsKey(i) boxes to Integer, so Long or
                // String keys never match.
                if (map.containsKey(i)) {
                    CameraManager.getInstance().stopLive((String) map.get(i), 0, 0);
                }
            }
        }
    }

    public static void stopPlaying(String str) {
        if (str != null) {
            CameraManager.getInstance().stopLive(str, 0, 0);
        }
    }

    public static void stopOthers(int i, HashMap map) {
        if (map != null) {
            for (int i2 = 0; i2 < 4; i2++) {
                // Stops each other mapped device on its own slot number as channel, unlike
                // stopAllFromMap, which always uses channel 0.
                if (map.containsKey(i2) && i2 != i) {
                    CameraManager.getInstance().stopLive((String) map.get(i2), i2, 0);
                }
            }
        }
    }

    /**
     * 停止除指定设备以外仍在播放的设备
     */
    public static void stopOtherPlayingDevices(String str) {
        if (str != null) {
            for (CameraDevice camera : (Collection<CameraDevice>) CameraManager.getInstance().cameras.values()) {
                // Devices other than str that are still playing get both their live view and their
                // stream stopped.
                if (!str.equals(camera.getCameraId()) && camera.liveStarted) {
                    LogHelper.logInfo("itl-sp", "检测到" + camera.getCameraId() + "还在播放 停止他");
                    CameraManager.getInstance().stopLive(camera.getCameraId(), 0, 0);
                    CameraManager.getInstance().stopPlayback(camera.getCameraId(), 0, 0);
                }
            }
        }
    }

    public static void stopStream(String str) {
        if (str != null) {
            CameraManager.getInstance().stopPlayback(str, 0, 0);
        }
    }

    public static void stopChannel(String str, int i) {
        if (str != null) {
            CameraManager.getInstance().stopLive(str, i, 0);
        }
    }

    /**
     * 停止某个设备的会话
     */
    public static void stopAllChannels(String str) {
        for (int i = 0; i < 4; i++) {
            CameraManager.getInstance().stopLive(str, i, 0);
        }
    }

    static void searchReplay(String str, int i, int i2, int i3) {
        sendSearchCommand(str, i, i2, i3);
    }

    /**
     * Converts millis to local calendar fields, then snaps them into the current search result,
     * read as sorted by time. A time before the first record gives that record's start. A time
     * after the last record gives its end. A time in a gap between two records gives the next
     * record's start. With no records, or a time inside a record, the raw fields come back.
     */
    public static int[] timestampToFields(long j) {
        int[] iArr = new int[6];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        iArr[0] = calendar.get(Calendar.YEAR);
        iArr[1] = calendar.get(Calendar.MONTH) + 1;
        iArr[2] = calendar.get(Calendar.DAY_OF_MONTH);
        iArr[3] = calendar.get(Calendar.HOUR_OF_DAY);
        iArr[4] = calendar.get(Calendar.MINUTE);
        iArr[5] = calendar.get(Calendar.SECOND);
        List searchResult = ReplaySearchManager.getInstance().getSearchResult().records;
        if (!searchResult.isEmpty()) {
            ReplaySearchManager.RecordItem start = (ReplaySearchManager.RecordItem) searchResult.get(0);
            if (j < start.startMillis) {
                int[] iArr2 = new int[6];
                ReplaySearchManager.TimePoint timePoint = start.start;
                iArr2[0] = timePoint.year;
                iArr2[1] = timePoint.month;
                iArr2[2] = timePoint.day;
                iArr2[3] = timePoint.hour;
                iArr2[4] = timePoint.minute;
                iArr2[5] = timePoint.second;
                return iArr2;
            }
            ReplaySearchManager.RecordItem start2 = (ReplaySearchManager.RecordItem) searchResult.get(searchResult.size() - 1);
            if (j > start2.endMillis) {
                int[] iArr3 = new int[6];
                ReplaySearchManager.TimePoint timePoint2 = start2.end;
                iArr3[0] = timePoint2.year;
                iArr3[1] = timePoint2.month;
                iArr3[2] = timePoint2.day;
                iArr3[3] = timePoint2.hour;
                iArr3[4] = timePoint2.minute;
                iArr3[5] = timePoint2.second;
                return iArr3;
            }
            if (searchResult.size() > 1) {
                for (int i = 1; i < searchResult.size(); i++) {
                    ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) searchResult.get(i - 1);
                    ReplaySearchManager.RecordItem recordItem2 = (ReplaySearchManager.RecordItem) searchResult.get(i);
                    // Both ends are strict, so a time equal to a record's end or start is not a
                    // gap and falls through to the raw fields.
                    if (j > recordItem.endMillis && j < recordItem2.startMillis) {
                        int[] iArr4 = new int[6];
                        ReplaySearchManager.TimePoint timePoint3 = recordItem2.start;
                        iArr4[0] = timePoint3.year;
                        iArr4[1] = timePoint3.month;
                        iArr4[2] = timePoint3.day;
                        iArr4[3] = timePoint3.hour;
                        iArr4[4] = timePoint3.minute;
                        iArr4[5] = timePoint3.second;
                        return iArr4;
                    }
                }
            }
        }
        return iArr;
    }

    /**
     * 匹配当天的视频时间段
     */
    public static String[] matchDaySlot(int i, int i2, int i3, String str, String str2, String str3) {
        int i4;
        int i5;
        // Integer.valueOf throws NumberFormatException on non-numeric text. Example: "01", "02",
        // "03" gives 3723 seconds.
        Integer valueOf = Integer.valueOf(str);
        Integer valueOf2 = Integer.valueOf(str2);
        Integer valueOf3 = Integer.valueOf(str3);
        int intValue = (valueOf.intValue() * 3600) + (valueOf2.intValue() * 60) + valueOf3.intValue();
        // clipSegments rewrites the shared records in place before the search runs.
        List clipSegments = clipSegments(ReplaySearchManager.getInstance().getSearchResult().records, i, i2, i3);
        for (int i6 = 0; i6 < clipSegments.size(); i6++) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) clipSegments.get(i6);
            ReplaySearchManager.TimePoint timePoint = recordItem.start;
            ReplaySearchManager.TimePoint timePoint2 = recordItem.end;
            // The window opens at the previous segment's end, or at 0 for the first segment.
            if (i6 == 0) {
                i4 = 0;
            } else {
                ReplaySearchManager.TimePoint timePoint3 = ((ReplaySearchManager.RecordItem) clipSegments.get(i6 - 1)).end;
                i4 = (timePoint3.minute * 60) + (timePoint3.hour * 3600) + timePoint3.second;
            }
            // An end at hour 0 after a non-zero start hour has run past midnight, so the bound
            // becomes 86399, which is 23:59:59.
            if (timePoint2.hour == 0 && timePoint.hour != 0) {
                i5 = 86399;
            } else {
                i5 = timePoint2.secondOfDay;
            }
            int i7 = timePoint.secondOfDay;
            // A time before this segment's start, but not before the previous segment's end, lies
            // in the gap. It snaps to this segment's start plus 2 seconds. With no match, the
            // inputs come back unchanged.
            if (intValue < i5 && intValue < i7 && intValue >= i4) {
                int snap = Math.min(timePoint.hour * 3600 + timePoint.minute * 60 + timePoint.second + 2, 86399);
                str = String.valueOf(snap / 3600);
                str2 = String.valueOf(snap / 60 % 60);
                str3 = String.valueOf(snap % 60);
                break;
            }
        }
        return new String[]{str, str2, str3};
    }

    /**
     * 对用户填入的时间进行匹配处理
     */
    public static String[] matchTimeSlot(String hour, String minute, String second) {
        int i;
        int i2;
        Integer valueOf = Integer.valueOf(hour);
        Integer valueOf2 = Integer.valueOf(minute);
        Integer valueOf3 = Integer.valueOf(second);
        // Same matching as matchDaySlot, but over the unclipped records, so cross-day records keep
        // their own dates.
        int intValue = (valueOf.intValue() * 3600) + (valueOf2.intValue() * 60) + valueOf3.intValue();
        List records = ReplaySearchManager.getInstance().getSearchResult().records;
        for (int i3 = 0; i3 < records.size(); i3++) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) records.get(i3);
            ReplaySearchManager.TimePoint timePoint = recordItem.start;
            ReplaySearchManager.TimePoint timePoint2 = recordItem.end;
            if (i3 == 0) {
                i = 0;
            } else {
                ReplaySearchManager.TimePoint timePoint3 = ((ReplaySearchManager.RecordItem) records.get(i3 - 1)).end;
                i = (timePoint3.minute * 60) + (timePoint3.hour * 3600) + timePoint3.second;
            }
            if (timePoint2.hour == 0 && timePoint.hour != 0) {
                i2 = 86399;
            } else {
                i2 = timePoint2.secondOfDay;
            }
            int i4 = timePoint.secondOfDay;
            if (intValue < i2 && intValue < i4 && intValue >= i) {
                int i5 = Math.min(i4 + 2, 86399);
                hour = String.valueOf(i5 / 3600);
                minute = String.valueOf(i5 / 60 % 60);
                second = String.valueOf(i5 % 60);
                break;
            }
        }
        return new String[]{hour, minute, second};
    }

    /**
     * Returns the hours array of the first record whose time of day holds the given second, with
     * both ends inclusive. The date is ignored. With no match, a zeroed int[4] comes back.
     */
    private static int[] findDaySlotRange(int i) {
        int i2;
        int i3;
        ReplaySearchManager.SearchResult searchResult = ReplaySearchManager.getInstance().getSearchResult();
        if (searchResult.records.size() > 0) {
            for (int i4 = 0; i4 < searchResult.records.size(); i4++) {
                ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) searchResult.records.get(i4);
                ReplaySearchManager.TimePoint timePoint = recordItem.start;
                i2 = (timePoint.hour * 3600) + (timePoint.minute * 60) + timePoint.second;
                ReplaySearchManager.TimePoint timePoint2 = recordItem.end;
                i3 = (timePoint2.hour * 3600) + (timePoint2.minute * 60) + timePoint2.second;
                if (i >= i2 && i <= i3) {
                    return recordItem.hours;
                }
            }
        }
        return new int[4];
    }

    /**
     * Asks the device for its viewer count (request 2405); the answer reaches the play screens as
     * their live number.
     */
    public static void queryOnlineNums(String str) {
        CameraDevice camera = CameraManager.getInstance().getCamera(str);
        if (camera != null) {
            camera.sendSetCmd(2405, 100, camera.geneReqData(), 4);
        }
    }

    public static void releaseSession(String str) {
        CameraManager.getInstance().closeCamera(str);
    }

    public static Disposable startReplay(String str, int i, int i2, int i3, int i4, int i5, int i6) {
        // Uses local time, and -1 as the value logged as speed.
        return startTimedReplay(str, false, -1, i, i2, i3, i4, i5, i6);
    }

    /**
     * 开始远程回放
     *
     * @param useUtc    是否使用utc时间
     * @param deviceId   设备id
     */
    public static Disposable startTimedReplay(String deviceId, boolean useUtc, int isPlaying, int year, int month, int day, int hour, int minute, int second) {
        // Seconds of day, e.g. 10:15:30 gives 36930.
        int secondOfDay = hour * 3600 + minute * 60 + second;
        int[] stmp = new int[2];
        // UTC mode converts through UtcTimeHelper. Otherwise Time2HL fills stmp from the local
        // fields with 0 ms.
        if (useUtc) {
            stmp = UtcTimeHelper.localToUtcHl(year, month, day, hour, minute, second);
        } else {
            //把时间换成16进制
            p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, stmp);
        }
        LogHelper.logInfo("VideoPlayUtils", "发送回放指令 useUtc：" + useUtc + ", speed:" + isPlaying + " " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        // stmp[1] is passed before stmp[0], the same order the search commands write their pairs.
        // The returned Disposable is the only way to stop the repeats.
        return sendPeriodically(deviceId, findDaySlotRange(secondOfDay), stmp[1], stmp[0], isPlaying);
    }

    /**
     * 对视频片段处理 按照日期划分
     */
    public static List clipSegments(List recordItems, int year, int month, int day) {
        // Clips records to the given date and edits their start and end objects in place, so the
        // shared search result changes too. Records whose start and end share a day-of-month
        // number are kept untouched, whatever their month. Dates compare by the key year*10000 +
        // month*100 + day.
        ArrayList arrayList = new ArrayList();
        Iterator it = recordItems.iterator();
        while (it.hasNext()) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) it.next();
            if (recordItem.start.day == recordItem.end.day) {
                arrayList.add(recordItem);
            } else {
                LogHelper.logInfo("itl-处理前\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                // An end of exactly 00:00:00 on a later date is pulled back to 23:59:59 of the
                // given date. Such a record whose end is not after the given date is dropped.
                if (recordItem.end.hour < 1 && recordItem.end.minute < 1 && recordItem.end.second < 1) {
                    if ((recordItem.end.year * 10000) + (recordItem.end.month * 100) + recordItem.end.day > (year * 10000) + (month * 100) + day) {
                        recordItem.end.year = year;
                        recordItem.end.month = month;
                        recordItem.end.day = day;
                        recordItem.end.hour = 23;
                        recordItem.end.minute = 59;
                        recordItem.end.second = 59;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        arrayList.add(recordItem);
                    }
                } else {
                    // A record that began on an earlier date is cut to start at 00:00:00 of the
                    // given date.
                    if ((recordItem.start.year * 10000) + (recordItem.start.month * 100) + recordItem.start.day < (year * 10000) + (month * 100) + day) {
                        recordItem.start.year = year;
                        recordItem.start.month = month;
                        recordItem.start.day = day;
                        recordItem.start.hour = 0;
                        recordItem.start.minute = 0;
                        recordItem.start.second = 0;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        arrayList.add(recordItem);
                    }
                    // A record that ends on a later date is cut to end at 23:59:59. A cross-day
                    // record matching neither check is dropped.
                    if ((recordItem.end.year * 10000) + (recordItem.end.month * 100) + recordItem.end.day > (year * 10000) + (month * 100) + day) {
                        recordItem.end.year = year;
                        recordItem.end.month = month;
                        recordItem.end.day = day;
                        recordItem.end.hour = 23;
                        recordItem.end.minute = 59;
                        recordItem.end.second = 59;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        if (!arrayList.contains(recordItem)) {
                            arrayList.add(recordItem);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public static Observable repeatSearch(int i, String str, int i2, int i3, int i4, VoidCallback completionCallback) {
        // Emits i ticks numbered 0 to i-1, the first at once and then every 3 s on the main
        // thread, so the check below always passes. With i of 0 it completes at once with no
        // search. Nothing runs until the caller subscribes.
        return Observable.intervalRange(0L, (long) i, 0L, 3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void onTick(Long l) {
                        if (l < ((long) i)) {
                            searchReplay(str, i2, i3, i4);
                        }
                    }

                    @Override
                    public void accept(Object obj) {
                        onTick((Long) obj);
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (completionCallback != null) {
                            completionCallback.call();
                        }
                    }
                });
    }

    public static Observable repeatSeek(int i, String str, int i2, int i3, int i4, VoidCallback completionCallback) {
        // Same timing as repeatSearch. A tick is skipped while the camera is not registered.
        return Observable.intervalRange(0, (long) i, 0L, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void onTick(Long l) {
                        if (l < ((long) i)) {
                            CameraDevice camera = CameraManager.getInstance().getCamera(str);
                            if (camera != null) {
                                camera.requestReplayFiles(i2, i3, i4);
                            }
                        }
                    }

                    @Override
                    public void accept(Object obj) {
                        onTick((Long) obj);
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (completionCallback != null) {
                            completionCallback.call();
                        }
                    }
                });
    }

    private static Disposable sendPeriodically(String str, int[] cloudHourSecFlag, int endTime, int startTime, int flag) {
        // Fires at once and then every 1.5 s with no end. It stops only when the returned
        // Disposable is disposed.
        return Observable.interval(0L, 1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> CameraManager.getInstance().setPtzPositionAsync(str, cloudHourSecFlag, endTime, startTime, flag))
                .subscribe();
    }

    private static void sendSearchCommand(String str, int i, int i2, int i3) {
        // Logged before the empty check, so an empty id still logs.
        LogHelper.logInfo("itloser.info-ruler", "发送命令开始搜索回播文件：" + i + "-" + i2 + "-" + i3);
        // The device id goes into a fixed 24-byte field, one byte per char, keeping only the low 8
        // bits. An id longer than 24 chars throws ArrayIndexOutOfBoundsException.
        byte[] bArr = new byte[24];
        if (StringUtil.isEmpty(str)) {
            return;
        }
        for (int i4 = 0; i4 < str.length(); i4++) {
            bArr[i4] = (byte) str.charAt(i4);
        }
        int[] iArr = new int[2];
        //转化为16进制时间
        p2ptransdk.Time2HL(i, i2, i3, 0, 0, 0, 0, iArr);
        // The range covers the whole day, from 00:00:00.000 to 23:59:59.999.
        int[] iArr2 = new int[2];
        p2ptransdk.Time2HL(i, i2, i3, 23, 59, 59, 999, iArr2);
        PacketWriter commandBuilder = new PacketWriter(100);
        commandBuilder.writeBytes(bArr);
        // Payload order is id, 0, begin [1], begin [0], end [1], end [0]. sendSearchDateMarks
        // writes the same layout under command 2116.
        commandBuilder.writeInt(0);
        commandBuilder.writeInt(iArr[1]);
        commandBuilder.writeInt(iArr[0]);
        commandBuilder.writeInt(iArr2[1]);
        commandBuilder.writeInt(iArr2[0]);
        LogHelper.logInfo("VKHistory", "sendSearch--> timeBegin " + iArr[0] + ":" + iArr[1] + "timeEnd:" + iArr2[0] + ":" + iArr2[1]);
        CameraManager.getInstance().sendControlData(str, 2002, 100, commandBuilder.data, commandBuilder.position);
    }

    public static void requestDateMarks(String str, int i, int i2, int i3) {
        sendSearchDateMarks(str, i, i2, i3, false);
    }

    public static void sendSearchDateMarks(String str, int i, int i2, int i3, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Stored marks are cleared only once the id is known to be non-empty. An empty id leaves
        // them as they are.
        DateMarkManager.getInstance().clear();
        byte[] bArr = new byte[24];
        for (int i4 = 0; i4 < str.length(); i4++) {
            bArr[i4] = (byte) str.charAt(i4);
        }
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        // z selects a UTC day range. Otherwise the local day from 00:00:00.000 to 23:59:59.999 is
        // used.
        if (z) {
            int[][] utcDayRange = UtcTimeHelper.getUtcDayRange(i, i2, i3);
            iArr = utcDayRange[0];
            iArr2 = utcDayRange[1];
        } else {
            p2ptransdk.Time2HL(i, i2, i3, 0, 0, 0, 0, iArr);
            p2ptransdk.Time2HL(i, i2, i3, 23, 59, 59, 999, iArr2);
        }
        LogHelper.logDebug("VideoPlayUtils", "sendSearchTFDateMarks useUtc:" + z + " begin: " + Arrays.toString(iArr) + " end:" + Arrays.toString(iArr2));
        PacketWriter commandBuilder = new PacketWriter(100);
        commandBuilder.writeBytes(bArr);
        commandBuilder.writeInt(0);
        commandBuilder.writeInt(iArr[1]);
        commandBuilder.writeInt(iArr[0]);
        commandBuilder.writeInt(iArr2[1]);
        commandBuilder.writeInt(iArr2[0]);
        CameraManager.getInstance().sendControlData(str, 2116, 100, commandBuilder.data, commandBuilder.position);
    }

    public static void setDeviceListener(String str, TimeTracker jj_callback) {
        if (str != null) {
            CameraManager.getInstance().setChannelCallbackAsync(str, jj_callback);
        }
    }

    /**
     * 设置播放速度
     */
    public static void setReplaySpeed(String str, int i) {
        if (StringUtil.isEmpty(str)) {
            return;
        }
        PacketWriter commandBuilder = new PacketWriter(100);
        // The speed is cast to one byte, so values outside -128 to 127 wrap.
        commandBuilder.writeByte((byte) i);
        commandBuilder.writeString("", 3);
        LogHelper.logInfo("VideoPlayUtils", "setReplaySpeed：" + i);
        CameraManager.getInstance().sendControlData(str, 2377, 100, commandBuilder.data, commandBuilder.position);
    }

    public static void prepareReplay(String str, int i, FrameSink callback) {
        if (str != null) {
            CameraManager.getInstance().startLive(str, 0, 0, i, callback);
            CameraManager.getInstance().setAudioParamsAsync(str, 0, 0);
        }
    }

    public static void prepareReplayWithListener(String str, int i, FrameSink callback, VoidCallback jj_callback) {
        if (str != null) {
            CameraManager.getInstance().startLiveWithCallback(str, 0, 0, i, callback, jj_callback);
            CameraManager.getInstance().setAudioParamsAsync(str, 0, 0);
        }
    }

    public static void prepareReplayDefault(String str, FrameSink callback) {
        prepareReplay(str, 0, callback);
    }

    public static void prepareReplayWithListenerDefault(String str, FrameSink frameSink, VoidCallback jj_callback) {
        prepareReplayWithListener(str, 0, frameSink, jj_callback);
    }

    /**
     * 准备每一个画面的回放
     */
    public static void prepareAllFromMap(HashMap arrayMap, FrameSink callback) {
        if (arrayMap != null) {
            for (int i = 0; i < 4; i++) {
                if (arrayMap.containsKey(i)) {
                    CameraManager.getInstance().startLive((String) arrayMap.get(i), 0, 0, i, callback);
                }
            }
        }
    }

    /**
     * 准备每一个画面的直播
     */
    public static void prepareReplayOnly(String str, int i, FrameSink callback) {
        if (str != null) {
            CameraManager.getInstance().startLive(str, 0, 0, i, callback);
        }
    }

    /**
     * 准备其他画面的回放
     */
    public static void prepareOthersFromMap(int i, HashMap arrayMap, FrameSink callback) {
        if (arrayMap != null) {
            for (int i2 = 0; i2 < 4; i2++) {
                if (arrayMap.containsKey(i2) && i2 != i) {
                    // Each other slot uses its number for both the channel and the last argument,
                    // unlike prepareAllFromMap, which opens channel 0.
                    CameraManager.getInstance().startLive((String) arrayMap.get(i2), i2, 0, i2, callback);
                }
            }
        }
    }

    /**
     * 为这个设备准备专属会话
     */
    public static void prepareReplayExclusive(String str, FrameSink callback) {
        if (str != null) {
            // Goes through startPlayback, not startLive like the other prepare helpers.
            CameraManager.getInstance().startPlayback(str, 0, 0, 0, callback);
        }
    }
}
