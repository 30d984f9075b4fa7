/*
 * Static helpers that open and close device video sessions and drive recorded playback through the
 * shared CameraManager and ReplaySearchManager singletons. The prepare and stop methods start or
 * stop live views per device, or per slot 0 to 3 taken from an Integer-keyed map of device ids.
 * Search and date-mark requests are packed into a PacketWriter as 24 id bytes plus begin and end
 * times from p2ptransdk.Time2HL, then sent as control data. The time-matching methods read the
 * records in ReplaySearchManager's search result to move a chosen time onto a recorded segment.
 * Playback start resends its time command every 1.5 s until the returned Disposable is disposed.
 */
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
    /**
     * Starts the live view on the given channel, then sets audio parameters for that same channel;
     * a null id does nothing.
     */
    public static void prepareLiveChannel(String deviceId, int channel, FrameSink callback) {
        if (deviceId != null) {
            LogHelper.logInfo("itl-n", "startPrepaterOneLive：" + channel);
            CameraManager.getInstance().startLive(deviceId, channel, 0, 0, callback);
            CameraManager.getInstance().setAudioParamsAsync(deviceId, channel, 0);
        }
    }

    /**
     * 准备四个画面的回访
     */
    public static void prepareAllChannels(String deviceId, FrameSink callback) {
        // deviceId is not checked for null here. The slot number is both the channel and the last
        // startLive argument.
        for (int slot = 0; slot < 4; slot++) {
            CameraManager.getInstance().startLive(deviceId, slot, 0, slot, callback);
        }
    }

    /**
     * Only channel 0 of the device is stopped.
     */
    public static void stopPlayback(String deviceId) {
        if (deviceId != null) {
            CameraManager.getInstance().stopLive(deviceId, 0, 0);
        }
    }

    /**
     * 关闭会话
     */
    public static void closeSession(String deviceId) {
        if (deviceId != null) {
            CameraManager.getInstance().pauseCameraAsync(deviceId);
        }
    }

    /**
     * Keys are Integer slots 0 to 3, and other keys are ignored. Each present slot's id is stopped
     * on channel 0, unlike stopOthers, which uses the slot number as the channel. A value that is
     * not a String throws ClassCastException at the cast.
     */
    public static void stopAllFromMap(HashMap map) {
        if (map != null) {
            for (int i = 0; i < 4; i++) {
                if (map.containsKey(i)) {
                    CameraManager.getInstance().stopLive((String) map.get(i), 0, 0);
                }
            }
        }
    }

    /**
     * Makes the same stopLive call as stopPlayback.
     */
    public static void stopPlaying(String deviceId) {
        if (deviceId != null) {
            CameraManager.getInstance().stopLive(deviceId, 0, 0);
        }
    }

    /**
     * Stops every mapped slot except selectedSlot, each on the channel equal to its slot number,
     * the same pairing prepareOthersFromMap uses to start them.
     */
    public static void stopOthers(int selectedSlot, HashMap map) {
        if (map != null) {
            for (int slot = 0; slot < 4; slot++) {
                if (map.containsKey(slot) && slot != selectedSlot) {
                    CameraManager.getInstance().stopLive((String) map.get(slot), slot, 0);
                }
            }
        }
    }

    /**
     * 停止除指定设备以外仍在播放的设备
     */
    public static void stopOtherPlayingDevices(String deviceId) {
        // A null id stops nothing, and the device with this id is left running even if it is
        // playing.
        if (deviceId != null) {
            for (CameraDevice camera : (Collection<CameraDevice>) CameraManager.getInstance().cameras.values()) {
                // Devices other than deviceId that are still playing get both their live view and
                // their stream stopped.
                if (!deviceId.equals(camera.getCameraId()) && camera.liveStarted) {
                    LogHelper.logInfo("itl-sp", "检测到" + camera.getCameraId() + "还在播放 停止他");
                    CameraManager.getInstance().stopLive(camera.getCameraId(), 0, 0);
                    CameraManager.getInstance().stopPlayback(camera.getCameraId(), 0, 0);
                }
            }
        }
    }

    /**
     * Calls stopPlayback only, not stopLive, on channel 0.
     */
    public static void stopStream(String deviceId) {
        if (deviceId != null) {
            CameraManager.getInstance().stopPlayback(deviceId, 0, 0);
        }
    }

    /**
     * The channel is passed through as given, with no range check.
     */
    public static void stopChannel(String deviceId, int channel) {
        if (deviceId != null) {
            CameraManager.getInstance().stopLive(deviceId, channel, 0);
        }
    }

    /**
     * 停止某个设备的会话
     */
    public static void stopAllChannels(String deviceId) {
        // There is no null check, and channels 0 to 3 are all stopped whether or not they were
        // started.
        for (int channel = 0; channel < 4; channel++) {
            CameraManager.getInstance().stopLive(deviceId, channel, 0);
        }
    }

    /**
     * Package-private entry that goes straight to sendSearchCommand.
     */
    static void searchReplay(String deviceId, int year, int month, int day) {
        sendSearchCommand(deviceId, year, month, day);
    }

    /**
     * Turns millis into year, 1-based month, day, hour, minute and second in the default time
     * zone, then snaps the time onto the held records. Calendar months start at 0, hence the +1.
     * Example with records 08:00–09:00 and 10:00–11:00: 09:30 returns the second record's start
     * fields, 07:00 returns the first record's start, and 08:30 returns its own fields.
     */
    public static int[] timestampToFields(long millis) {
        int[] fields = new int[6];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        fields[0] = calendar.get(Calendar.YEAR);
        fields[1] = calendar.get(Calendar.MONTH) + 1;
        fields[2] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[3] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[4] = calendar.get(Calendar.MINUTE);
        fields[5] = calendar.get(Calendar.SECOND);
        // Snapping needs the search records; with none, the plain calendar fields are returned.
        List searchResult = ReplaySearchManager.getInstance().getSearchResult().records;
        if (!searchResult.isEmpty()) {
            ReplaySearchManager.RecordItem first = (ReplaySearchManager.RecordItem) searchResult.get(0);
            // A time before the first record snaps forward to that record's start.
            if (millis < first.startMillis) {
                int[] snapped = new int[6];
                ReplaySearchManager.TimePoint firstStart = first.start;
                snapped[0] = firstStart.year;
                snapped[1] = firstStart.month;
                snapped[2] = firstStart.day;
                snapped[3] = firstStart.hour;
                snapped[4] = firstStart.minute;
                snapped[5] = firstStart.second;
                return snapped;
            }
            ReplaySearchManager.RecordItem last = (ReplaySearchManager.RecordItem) searchResult.get(searchResult.size() - 1);
            // A time after the last record snaps back to that record's end.
            if (millis > last.endMillis) {
                int[] snapped = new int[6];
                ReplaySearchManager.TimePoint lastEnd = last.end;
                snapped[0] = lastEnd.year;
                snapped[1] = lastEnd.month;
                snapped[2] = lastEnd.day;
                snapped[3] = lastEnd.hour;
                snapped[4] = lastEnd.minute;
                snapped[5] = lastEnd.second;
                return snapped;
            }
            if (searchResult.size() > 1) {
                // A time strictly between two neighbours in list order snaps forward to the later
                // record's start. A time inside a record, or equal to a boundary, falls through
                // and keeps its own fields.
                for (int i = 1; i < searchResult.size(); i++) {
                    ReplaySearchManager.RecordItem previous = (ReplaySearchManager.RecordItem) searchResult.get(i - 1);
                    ReplaySearchManager.RecordItem next = (ReplaySearchManager.RecordItem) searchResult.get(i);
                    if (millis > previous.endMillis && millis < next.startMillis) {
                        int[] snapped = new int[6];
                        ReplaySearchManager.TimePoint nextStart = next.start;
                        snapped[0] = nextStart.year;
                        snapped[1] = nextStart.month;
                        snapped[2] = nextStart.day;
                        snapped[3] = nextStart.hour;
                        snapped[4] = nextStart.minute;
                        snapped[5] = nextStart.second;
                        return snapped;
                    }
                }
            }
        }
        return fields;
    }

    /**
     * 匹配当天的视频时间段
     */
    public static String[] matchDaySlot(int year, int month, int day, String hour, String minute, String second) {
        // Moves a time that falls in a gap between the given day's segments forward to the next
        // segment's start. Segments come from clipSegments, so reading them also edits the shared
        // records in place.
        int windowStart;
        int windowEnd;
        Integer hourValue = Integer.valueOf(hour);
        Integer minuteValue = Integer.valueOf(minute);
        Integer secondValue = Integer.valueOf(second);
        // The strings become seconds of the day; Integer.valueOf throws NumberFormatException on
        // non-numeric text. For example, "09", "30", "00" gives 34200.
        int target = (hourValue.intValue() * 3600) + (minuteValue.intValue() * 60) + secondValue.intValue();
        List clipSegments = clipSegments(ReplaySearchManager.getInstance().getSearchResult().records, year, month, day);
        for (int index = 0; index < clipSegments.size(); index++) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) clipSegments.get(index);
            ReplaySearchManager.TimePoint start = recordItem.start;
            ReplaySearchManager.TimePoint end = recordItem.end;
            // Each segment's window starts at the previous segment's end, or at 0 for the first
            // segment, so the gap before every segment is covered.
            if (index == 0) {
                windowStart = 0;
            } else {
                ReplaySearchManager.TimePoint previousEnd = ((ReplaySearchManager.RecordItem) clipSegments.get(index - 1)).end;
                windowStart = (previousEnd.minute * 60) + (previousEnd.hour * 3600) + previousEnd.second;
            }
            // An end hour of 0 with a non-zero start hour is read as running to midnight, so the
            // window ends at 86399 (23:59:59).
            if (end.hour == 0 && start.hour != 0) {
                windowEnd = 86399;
            } else {
                windowEnd = end.secondOfDay;
            }
            int segmentStart = start.secondOfDay;
            // Only a target in the gap before this segment's start matches. Example: with segments
            // 08:00:00–09:00:00 and 10:00:00–11:00:00, target 34200 at index 1 has windowStart
            // 32400 and segmentStart 36000, so it matches and snaps to 36002, which is returned as
            // "10", "0", "2".
            if (target < windowEnd && target < segmentStart && target >= windowStart) {
                // The new time is two seconds past the segment's start, capped at 86399; the
                // strings come back without zero padding.
                int snap = Math.min(start.hour * 3600 + start.minute * 60 + start.second + 2, 86399);
                hour = String.valueOf(snap / 3600);
                minute = String.valueOf(snap / 60 % 60);
                second = String.valueOf(snap % 60);
                break;
            }
        }
        // An unmatched target, including one that lies inside a segment, returns the input strings
        // unchanged.
        return new String[]{hour, minute, second};
    }

    /**
     * 对用户填入的时间进行匹配处理
     */
    public static String[] matchTimeSlot(String hour, String minute, String second) {
        int windowStart;
        int windowEnd;
        Integer hourValue = Integer.valueOf(hour);
        Integer minuteValue = Integer.valueOf(minute);
        Integer secondValue = Integer.valueOf(second);
        int target = (hourValue.intValue() * 3600) + (minuteValue.intValue() * 60) + secondValue.intValue();
        List records = ReplaySearchManager.getInstance().getSearchResult().records;
        for (int index = 0; index < records.size(); index++) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) records.get(index);
            ReplaySearchManager.TimePoint start = recordItem.start;
            ReplaySearchManager.TimePoint end = recordItem.end;
            if (index == 0) {
                windowStart = 0;
            } else {
                ReplaySearchManager.TimePoint previousEnd = ((ReplaySearchManager.RecordItem) records.get(index - 1)).end;
                windowStart = (previousEnd.minute * 60) + (previousEnd.hour * 3600) + previousEnd.second;
            }
            if (end.hour == 0 && start.hour != 0) {
                windowEnd = 86399;
            } else {
                windowEnd = end.secondOfDay;
            }
            int segmentStart = start.secondOfDay;
            if (target < windowEnd && target < segmentStart && target >= windowStart) {
                int snap = Math.min(segmentStart + 2, 86399);
                hour = String.valueOf(snap / 3600);
                minute = String.valueOf(snap / 60 % 60);
                second = String.valueOf(snap % 60);
                break;
            }
        }
        return new String[]{hour, minute, second};
    }

    /**
     * Returns the hours array of the first record, in list order, whose start and end times of day
     * enclose secondOfDay inclusively. Dates are ignored, so 36000 (10:00:00) matches a
     * 09:00:00–11:00:00 record on any day. Seconds are rebuilt from the fields here, not read from
     * secondOfDay.
     */
    private static int[] findDaySlotRange(int secondOfDay) {
        int startSecond;
        int endSecond;
        ReplaySearchManager.SearchResult searchResult = ReplaySearchManager.getInstance().getSearchResult();
        if (searchResult.records.size() > 0) {
            for (int index = 0; index < searchResult.records.size(); index++) {
                ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) searchResult.records.get(index);
                ReplaySearchManager.TimePoint start = recordItem.start;
                startSecond = (start.hour * 3600) + (start.minute * 60) + start.second;
                ReplaySearchManager.TimePoint end = recordItem.end;
                endSecond = (end.hour * 3600) + (end.minute * 60) + end.second;
                if (secondOfDay >= startSecond && secondOfDay <= endSecond) {
                    return recordItem.hours;
                }
            }
        }
        // With no match or no records, four zeros are returned.
        return new int[4];
    }

    /**
     * Asks the device for its viewer count (request 2405); the answer reaches the play screens as
     * their live number.
     */
    public static void queryOnlineNums(String deviceId) {
        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
        if (camera != null) {
            camera.sendSetCmd(2405, 100, camera.geneReqData(), 4);
        }
    }

    /**
     * There is no null check; the id goes straight to closeCamera.
     */
    public static void releaseSession(String deviceId) {
        CameraManager.getInstance().closeCamera(deviceId);
    }

    public static Disposable startReplay(String deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Uses local time and a speed of -1.
        return startTimedReplay(deviceId, false, -1, year, month, day, hour, minute, second);
    }

    /**
     * 开始远程回放
     *
     * @param useUtc    是否使用utc时间
     * @param deviceId   设备id
     */
    public static Disposable startTimedReplay(String deviceId, boolean useUtc, int speed, int year, int month, int day, int hour, int minute, int second) {
        // secondOfDay comes from the local fields in both branches and only selects the record
        // hours; the time actually sent travels in stmp.
        int secondOfDay = hour * 3600 + minute * 60 + second;
        int[] stmp = new int[2];
        // The UTC branch replaces stmp with the helper's array, while Time2HL fills the existing
        // two-slot array in place.
        if (useUtc) {
            stmp = UtcTimeHelper.localToUtcHl(year, month, day, hour, minute, second);
        } else {
            //把时间换成16进制
            p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, stmp);
        }
        LogHelper.logInfo("VideoPlayUtils", "发送回放指令 useUtc：" + useUtc + ", speed:" + speed + " " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        // stmp[1] goes in as timeHigh and stmp[0] as timeLow. The command keeps repeating until
        // the caller disposes the returned Disposable, so callers must keep it to stop the
        // resends.
        return sendPeriodically(deviceId, findDaySlotRange(secondOfDay), stmp[1], stmp[0], speed);
    }

    /**
     * 对视频片段处理 按照日期划分
     */
    public static List clipSegments(List recordItems, int year, int month, int day) {
        // Clips records to the given date and edits their start and end objects in place, so the
        // shared search result changes too. Records whose start and end share a day-of-month
        // number are kept untouched, whatever their month. Dates compare by the key year*10000 +
        // month*100 + day.
        ArrayList clipped = new ArrayList();
        // Each record is handled on its own; a record may land in the result once, or be dropped.
        Iterator it = recordItems.iterator();
        while (it.hasNext()) {
            ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) it.next();
            if (recordItem.start.day == recordItem.end.day) {
                clipped.add(recordItem);
            } else {
                LogHelper.logInfo("itl-处理前\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                // An end of exactly 00:00:00 marks the day boundary. Such a record is kept only if
                // that end falls after the given date, and then its end is clamped to 23:59:59 of
                // that date while its start is left alone. Otherwise it is dropped.
                if (recordItem.end.hour < 1 && recordItem.end.minute < 1 && recordItem.end.second < 1) {
                    if ((recordItem.end.year * 10000) + (recordItem.end.month * 100) + recordItem.end.day > (year * 10000) + (month * 100) + day) {
                        recordItem.end.year = year;
                        recordItem.end.month = month;
                        recordItem.end.day = day;
                        recordItem.end.hour = 23;
                        recordItem.end.minute = 59;
                        recordItem.end.second = 59;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        clipped.add(recordItem);
                    }
                } else {
                    // A start on an earlier date moves to 00:00:00 of the given date. The key
                    // handles year rollover: Y*10000+1231 is less than (Y+1)*10000+101.
                    if ((recordItem.start.year * 10000) + (recordItem.start.month * 100) + recordItem.start.day < (year * 10000) + (month * 100) + day) {
                        recordItem.start.year = year;
                        recordItem.start.month = month;
                        recordItem.start.day = day;
                        recordItem.start.hour = 0;
                        recordItem.start.minute = 0;
                        recordItem.start.second = 0;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        clipped.add(recordItem);
                    }
                    // An end on a later date is clamped to 23:59:59 of the given date. The
                    // contains check stops a record that got both clamps from being added twice. A
                    // record whose days differ but that needs neither clamp is dropped.
                    if ((recordItem.end.year * 10000) + (recordItem.end.month * 100) + recordItem.end.day > (year * 10000) + (month * 100) + day) {
                        recordItem.end.year = year;
                        recordItem.end.month = month;
                        recordItem.end.day = day;
                        recordItem.end.hour = 23;
                        recordItem.end.minute = 59;
                        recordItem.end.second = 59;
                        LogHelper.logInfo("itl-处理后\t", recordItem.start.year + "-" + recordItem.start.month + "-" + recordItem.start.day + " " + recordItem.start.hour + ":" + recordItem.start.minute + ":" + recordItem.start.second + " --- " + recordItem.end.year + "-" + recordItem.end.month + "-" + recordItem.end.day + " " + recordItem.end.hour + ":" + recordItem.end.minute + ":" + recordItem.end.second);
                        if (!clipped.contains(recordItem)) {
                            clipped.add(recordItem);
                        }
                    }
                }
            }
        }
        return clipped;
    }

    public static Observable repeatSearch(int count, String deviceId, int year, int month, int day, VoidCallback completionCallback) {
        // Emits count ticks numbered 0 to count-1, the first at once and then every 3 s on the
        // main thread, so the check below always passes. With count of 0 it completes at once with no
        // search. Nothing runs until the caller subscribes.
        return Observable.intervalRange(0L, (long) count, 0L, 3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void onTick(Long tick) {
                        if (tick < ((long) count)) {
                            searchReplay(deviceId, year, month, day);
                        }
                    }

                    @Override
                    public void accept(Object value) {
                        onTick((Long) value);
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

    /**
     * Follows the same schedule as repeatSearch, but asks the CameraDevice directly for its replay
     * files. A tick for a camera that is not found is skipped and still counts. A negative count
     * makes intervalRange throw IllegalArgumentException.
     */
    public static Observable repeatSeek(int count, String deviceId, int year, int month, int day, VoidCallback completionCallback) {
        return Observable.intervalRange(0, (long) count, 0L, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void onTick(Long tick) {
                        if (tick < ((long) count)) {
                            CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
                            if (camera != null) {
                                camera.requestReplayFiles(year, month, day);
                            }
                        }
                    }

                    @Override
                    public void accept(Object value) {
                        onTick((Long) value);
                    }
                }).doOnComplete(new Action() {
                    // Runs once on the main thread after the last tick.
                    @Override
                    public void run() {
                        if (completionCallback != null) {
                            completionCallback.call();
                        }
                    }
                });
    }

    private static Disposable sendPeriodically(String deviceId, int[] recordHours, int timeHigh, int timeLow, int speed) {
        // The first send goes out at once, then one every 1500 ms on the main thread, with no end
        // of its own. Every tick resends the same arguments, so the time sent never advances.
        return Observable.interval(0L, 1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> CameraManager.getInstance().sendPlaybackTimeAsync(deviceId, recordHours, timeHigh, timeLow, speed))
                .subscribe();
    }

    private static void sendSearchCommand(String deviceId, int year, int month, int day) {
        // The log line is written even when the id turns out to be empty.
        LogHelper.logInfo("itloser.info-ruler", "发送命令开始搜索回播文件：" + year + "-" + month + "-" + day);
        byte[] idBytes = new byte[24];
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        // Each char is narrowed to its low byte, and a shorter id leaves the rest of the 24-byte
        // field at 0.
        for (int index = 0; index < deviceId.length(); index++) {
            idBytes[index] = (byte) deviceId.charAt(index);
        }
        int[] timeBegin = new int[2];
        //转化为16进制时间
        p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, timeBegin);
        int[] timeEnd = new int[2];
        p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, timeEnd);
        PacketWriter commandBuilder = new PacketWriter(100);
        commandBuilder.writeBytes(idBytes);
        // Payload: the id bytes, an int 0, then begin and end with index 1 written before index 0,
        // the same pairing startTimedReplay uses when it passes stmp[1] as timeHigh.
        commandBuilder.writeInt(0);
        commandBuilder.writeInt(timeBegin[1]);
        commandBuilder.writeInt(timeBegin[0]);
        commandBuilder.writeInt(timeEnd[1]);
        commandBuilder.writeInt(timeEnd[0]);
        LogHelper.logInfo("VKHistory", "sendSearch--> timeBegin " + timeBegin[0] + ":" + timeBegin[1] + "timeEnd:" + timeEnd[0] + ":" + timeEnd[1]);
        // Request 2002 is sent with the writer's buffer and its position.
        CameraManager.getInstance().sendControlData(deviceId, 2002, 100, commandBuilder.data, commandBuilder.position);
    }

    public static void requestDateMarks(String deviceId, int year, int month, int day) {
        sendSearchDateMarks(deviceId, year, month, day, false);
    }

    public static void sendSearchDateMarks(String deviceId, int year, int month, int day, boolean useUtc) {
        // TextUtils.isEmpty is true for null as well as "", so neither sends anything nor clears
        // the marks.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The stored date marks are cleared before the request is built, so the manager starts
        // empty for this query.
        DateMarkManager.getInstance().clear();
        byte[] idBytes = new byte[24];
        for (int index = 0; index < deviceId.length(); index++) {
            idBytes[index] = (byte) deviceId.charAt(index);
        }
        int[] timeBegin = new int[2];
        int[] timeEnd = new int[2];
        // useUtc selects a UTC day range. Otherwise the local day from 00:00:00.000 to 23:59:59.999
        // is used.
        if (useUtc) {
            // The helper's rows 0 and 1 are taken as the begin and end pairs.
            int[][] utcDayRange = UtcTimeHelper.getUtcDayRange(year, month, day);
            timeBegin = utcDayRange[0];
            timeEnd = utcDayRange[1];
        } else {
            p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, timeBegin);
            p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, timeEnd);
        }
        LogHelper.logDebug("VideoPlayUtils", "sendSearchTFDateMarks useUtc:" + useUtc + " begin: " + Arrays.toString(timeBegin) + " end:" + Arrays.toString(timeEnd));
        PacketWriter commandBuilder = new PacketWriter(100);
        commandBuilder.writeBytes(idBytes);
        commandBuilder.writeInt(0);
        commandBuilder.writeInt(timeBegin[1]);
        commandBuilder.writeInt(timeBegin[0]);
        commandBuilder.writeInt(timeEnd[1]);
        commandBuilder.writeInt(timeEnd[0]);
        // Same payload layout as sendSearchCommand, sent as request 2116.
        CameraManager.getInstance().sendControlData(deviceId, 2116, 100, commandBuilder.data, commandBuilder.position);
    }

    public static void setDeviceListener(String deviceId, TimeTracker tracker) {
        if (deviceId != null) {
            CameraManager.getInstance().setChannelCallbackAsync(deviceId, tracker);
        }
    }

    /**
     * 设置播放速度
     */
    public static void setReplaySpeed(String deviceId, int speed) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        PacketWriter commandBuilder = new PacketWriter(100);
        // Only the low 8 bits of speed are sent.
        commandBuilder.writeByte((byte) speed);
        commandBuilder.writeString("", 3);
        LogHelper.logInfo("VideoPlayUtils", "setReplaySpeed：" + speed);
        CameraManager.getInstance().sendControlData(deviceId, 2377, 100, commandBuilder.data, commandBuilder.position);
    }

    /**
     * Starts channel 0 with bitRate as the last startLive argument, then sets audio for channel 0;
     * a null id does nothing.
     */
    public static void prepareReplay(String deviceId, int bitRate, FrameSink callback) {
        if (deviceId != null) {
            CameraManager.getInstance().startLive(deviceId, 0, 0, bitRate, callback);
            CameraManager.getInstance().setAudioParamsAsync(deviceId, 0, 0);
        }
    }

    /**
     * Same as prepareReplay, but through startLiveWithCallback, which also receives action.
     */
    public static void prepareReplayWithListener(String deviceId, int bitRate, FrameSink callback, VoidCallback action) {
        if (deviceId != null) {
            CameraManager.getInstance().startLiveWithCallback(deviceId, 0, 0, bitRate, callback, action);
            CameraManager.getInstance().setAudioParamsAsync(deviceId, 0, 0);
        }
    }

    /**
     * Uses a bitRate of 0.
     */
    public static void prepareReplayDefault(String deviceId, FrameSink callback) {
        prepareReplay(deviceId, 0, callback);
    }

    /**
     * Uses a bitRate of 0.
     */
    public static void prepareReplayWithListenerDefault(String deviceId, FrameSink frameSink, VoidCallback action) {
        prepareReplayWithListener(deviceId, 0, frameSink, action);
    }

    /**
     * 准备每一个画面的回放
     */
    public static void prepareAllFromMap(HashMap arrayMap, FrameSink callback) {
        // Every present slot starts on channel 0 with the slot number as the last argument,
        // mirroring stopAllFromMap, which stops channel 0.
        if (arrayMap != null) {
            for (int slot = 0; slot < 4; slot++) {
                if (arrayMap.containsKey(slot)) {
                    CameraManager.getInstance().startLive((String) arrayMap.get(slot), 0, 0, slot, callback);
                }
            }
        }
    }

    /**
     * 准备每一个画面的直播
     */
    public static void prepareReplayOnly(String deviceId, int bitRate, FrameSink callback) {
        // Same start as prepareReplay, without the audio setup.
        if (deviceId != null) {
            CameraManager.getInstance().startLive(deviceId, 0, 0, bitRate, callback);
        }
    }

    /**
     * 准备其他画面的回放
     */
    public static void prepareOthersFromMap(int selectedSlot, HashMap arrayMap, FrameSink callback) {
        // Skips selectedSlot; each other present slot starts on channel equal to its slot, with
        // the slot number also as the last argument.
        if (arrayMap != null) {
            for (int slot = 0; slot < 4; slot++) {
                if (arrayMap.containsKey(slot) && slot != selectedSlot) {
                    CameraManager.getInstance().startLive((String) arrayMap.get(slot), slot, 0, slot, callback);
                }
            }
        }
    }

    /**
     * 为这个设备准备专属会话
     */
    public static void prepareReplayExclusive(String deviceId, FrameSink callback) {
        // Calls startPlayback rather than startLive, on channel 0 with zeros for the other
        // numbers.
        if (deviceId != null) {
            CameraManager.getInstance().startPlayback(deviceId, 0, 0, 0, callback);
        }
    }
}
