/*
 * Runs the cloud-playback panel: it loads the dates that have recordings, lists and plays one
 * day's clips, keeps two time rulers in step with playback, and downloads, deletes or copies
 * clips. A load starts in requestCloudCalendar. calendarListener marks the days and calls
 * restoreCloudDate, then requestCloudVideoList, whose reply is converted off the main thread into
 * the shared CloudFileList cache and copied into cloudVideoList by updateCloudList. Playback goes
 * through seekToTime and startCloudPlayback, and a one-second timer moves the cursors. Fields such
 * as cloudDate, selectedDate, needSeek, seekOffset and dataStatus carry state between these steps.
 */
package app.cloud;

import org.greenrobot.eventbus.EventBus;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.CalendarPanelBinding;

import app.common.ToastUtil;

import com.haibin.calendarview.CalendarView;
import com.mirelia.model.cloud.CloudVideoBean;
import com.mirelia.model.cloud.CloudVideoListBean;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.CloudVideoCalendarResponse;
import com.prinero.auvilink.bean.CloudVideoFileBean;
import com.prinero.auvilink.bean.QueryCloudVideoFileResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegHelper;
import com.prinero.auvilink.mirelia.http.RetrofitManager;
import com.prinero.auvilink.mirelia.http.request.CloudVideoListListRequest;
import com.prinero.auvilink.mirelia.ui.calendar.CloudDateView;
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity;
import com.prinero.auvilink.mirelia.ui.play.PlayMode;
import com.prinero.auvilink.mirelia.ui.player.JjPlayer;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CloudFileList;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.utils.M3u8Download;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.prinero.customviews.timeruler.BaseScaleBar;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.dialog.BaseDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialog.DownloadProgressDialog;

import app.ui.adapter.SharedDeviceAdapter;

import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

/**
 * 云回放视图管理类 负责管理设备的云存储回放功能，包括视频列表显示、日历选择、播放控制、下载管理等功能
 * 支持传统和新式存储方式的云视频文件管理
 */
public class CloudVideoView {

    // 播放器
    VideoPlayer videoPlayer;

    // 当前选中的日期信息
    private int year; // 年份
    /**
     * One-based month (1 to 12), unlike the zero-based MONTH field of java.util.Calendar;
     * dayTimeRange subtracts one when it converts.
     */
    private int selectedMonth; // 选中的月份
    private int selectedDay; // 选中的日期
    /**
     * Set once in initViews and never refreshed afterwards, so day ranges, clip conversion and the
     * calendar request all use the offset that held at construction.
     */
    private int timeZoneOffset; // UTC 时区偏移（毫秒）
    /**
     * When true, the next updateCloudList call hands the date to the activity and starts playback,
     * at startTime if one is set or else at the first clip, and then clears the flag.
     */
    private boolean needSeek; // 是否需要寻找

    // 日历相关控件
    private TextView dateText;

    private TimeRulerBar cloudRuler; // 云回放时间刻度尺
    /**
     * Both rulers get the same day range and colour scale in updateCloudList and the same cursor
     * in updateCloudProgress; only their touch handling differs.
     */
    private TimeRulerBar fullRuler; // 全屏时间刻度尺
    private TextView dateLabel;

    // 设备信息相关
    private String accountId;

    // 播放和下载状态
    private Uri playUri = null; // 播放URI
    /**
     * Row of the clip being played; -1 means none. deleteCloudFile2 shifts it down when an earlier
     * row is removed.
     */
    private int currentIndex = -1; // 当前选中的项目索引
    /**
     * Set by seekToTime and read by startCloudPlayback when the clip is opened. It is reset to 0
     * in onPrepare and when a row is tapped, so an offset is not applied again to a later open.
     */
    private int seekOffset; // 播放时的跳转偏移量（毫秒）

    // Activity和配置
    private final IPCameraActivity activity;
    /**
     * Supplies the user id and password sent with the calendar, day-list and delete requests.
     */
    private SharedPrefHelper prefs;
    private CalendarPanelBinding host;

    // 缓存数据
    private final List<String> calendarDates = new ArrayList<>(); // 有云回放的日期列表
    /**
     * This list instance is handed to SharedDeviceAdapter in initViews, so it is changed in place
     * and followed by adapter notifications; assigning a new list would detach it from the
     * adapter. It holds CloudFileList.CloudFileInfo items, cast on every read.
     */
    private List cloudVideoList; // 云视频文件列表

    // 对话框
    BaseDialog confirmDialog;

    // 下载相关
    private DownloadProgressDialog progressDialog;
    /**
     * Holds only the most recent download; cancelDownload stops this one.
     */
    private M3u8Download downloader;
    /**
     * Last values reported by the downloader. The progress callbacks post to the dialog only when
     * a value differs from these.
     */
    private int downloadProgress;
    private int downloadMax;

    // UI组件
    private ImageView fullscreenIcon;
    private ImageView calendarToggle;

    /**
     * Popup date picker whose selection reloads through requestCloudVideoList, while the in-panel
     * calendarView reloads through requestDayVideos.
     */
    private CalendarPopupWindow calendarPopup;

    private LinearLayout calendarLayout;
    private LinearLayout emptyLayout; // 空数据布局
    private LinearLayout errorLayout; // 错误布局
    private LinearLayout pendingLayout;
    private LinearLayout cloudOpenLayout; // 云开通布局
    private LinearLayout upgradeLayout; // 升级布局
    private LinearLayout loadingLayout; // 加载布局
    private TextView calendarButton; // 日历按钮
    private TextView timeText; // 时间文本
    private TextView monthText;

    // 播放进度相关
    private Disposable progressDisposable;
    /**
     * Absolute time of the playing frame, refreshed each second from the clip's startTime plus the
     * player position. 0 means no cloud position yet, and updateCloudList then leaves the cursor
     * where it is.
     */
    private long cloudPlayTime = 0; // 云回放播放时间戳
    /**
     * Also used: 0 shows the cloud service prompt when cloudStatus is 1 and the empty layout
     * otherwise, and -1 shows the empty layout. Any negative value makes showCalendarPopup refuse
     * to open.
     */
    private int dataStatus = -2; // 数据状态：-3 出错，-2 加载中，1 有数据

    // 删除操作相关
    private int pendingDeleteIndex; // 待删除的项目索引（用于对话框确认）

    // 选中日历
    private CalendarView calendarView;
    /**
     * Days with recordings, rebuilt on each successful calendar reply and scanned by isMarkedDay
     * to decide which days can be picked.
     */
    private final List<com.haibin.calendarview.Calendar> markedDays = new ArrayList<>();

    /**
     * Starts at 1, is reset to 1 when a calendar day is picked, and is incremented for each
     * non-empty page in onCloudFileResponse.
     */
    private int pageIndex = 1;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    // 文件列表请求监听器
    private final HttpRequestAsyncTask.OnCompleteListener<QueryCloudVideoFileResponse> fileListListener = (response, s) -> onCloudFileResponse(response, s);

    // 云日历监听器
    private final HttpRequestAsyncTask.OnCompleteListener calendarListener = new HttpRequestAsyncTask.OnCompleteListener() {
        // The listener is raw, so the reply is cast to CloudVideoCalendarResponse; a reply of any
        // other type throws ClassCastException here.
        @Override
        public void onComplete(Object response, String s_empty) {
            handleCalendarResponse((CloudVideoCalendarResponse) response, s_empty);
        }

        // A null reply or a non-zero errcode sets status -3, the error layout. On success the date
        // list is replaced. A non-empty list marks the calendar and continues to restoreCloudDate;
        // an empty one shows the empty layout or the service prompt and clears the marks.
        private void handleCalendarResponse(CloudVideoCalendarResponse response, String errorMsg) {
            LogHelper.logInfo("CloudView", "CloudVideoCalendarResponse: " + response + "\t" + errorMsg);

            if (response == null) {
                setDataStatus(-3);
                updateStateLayout();
                return;
            }

            if (response.errcode == 0) {
                // 处理成功响应
                calendarDates.clear();
                // Dates keep the server's order: the first and last entries are read below as the
                // range ends, and playNextDay steps to the entry after the current one.
                calendarDates.addAll(response.dataBean);

                if (calendarDates.size() > 0) {
                    // 解析当前选中日期
                    String[] dateParts = selectedDate.split("-");
                    if (dateParts.length == 3) {
                        // These locals shadow the year field, so the view's selected date is not
                        // changed here.
                        int year = Integer.parseInt(dateParts[0]);
                        int month = Integer.parseInt(dateParts[1]);
                        int day = Integer.parseInt(dateParts[2]);

                        calendarPopup.addMonthKey(year, month);
                        dateLabel.setText(formatDisplayDate(year, month, day));
                        calendarView.scrollToCalendar(year, month, day);
                    }
                    // 设置日历标记
                    calendarPopup.setResults(calendarDates);

                    // 初始化日历日期范围
                    if (calendarDates != null && calendarDates.size() > 0) {
                        markedDays.clear();
                        // Both ends must parse to more than 1000 ms before any day is marked.
                        // Otherwise markedDays stays empty while calendarView keeps whatever
                        // scheme it had.
                        long cTime = DateUtils.parseDateMillis(calendarDates.get(0));
                        long lTime = DateUtils.parseDateMillis(calendarDates.get(calendarDates.size() - 1));

                        LogHelper.logInfo("CloudView", "日历时间范围：" + calendarDates.get(0) + " - " + calendarDates.get(calendarDates.size() - 1));
                        LogHelper.logInfo("CloudView", "日历时间戳：" + cTime + " - " + lTime);
                        if (cTime > 1000 && lTime > 1000) {
                            // 收集所有标记日期
                            Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
                            for (String dateString : calendarDates) {
                                String[] parts = dateString.split("-");
                                if (parts.length == 3) {
                                    int year = Integer.parseInt(parts[0]);
                                    int month = Integer.parseInt(parts[1]);
                                    int day = Integer.parseInt(parts[2]);

                                    // Entries with a year of 2021 or earlier, or a zero month or
                                    // day, are left out, so isMarkedDay rejects them and they can
                                    // never be picked.
                                    if (year > 2021 && month > 0 && day > 0) {
                                        com.haibin.calendarview.Calendar calendarDay = createCalendarDay(year, month, day);
                                        markedDays.add(calendarDay);
                                        // Keyed by the day's toString, so a repeated date string
                                        // overwrites its mark instead of adding a second one;
                                        // markedDays still receives the repeat.
                                        schemeMap.put(calendarDay.toString(), calendarDay);

                                        // 计算该日期的时间范围
                                        dayTimeRange(year, month, day);
                                    }
                                }
                            }
                            // 一次性设置所有标记日期
                            calendarView.setSchemeDate(schemeMap);
                        }

                        // After every non-empty reply both cursors jump to now; restoreCloudDate
                        // and updateCloudList may move them to a clip later.
                        cloudRuler.setCursorValue(System.currentTimeMillis());
                        fullRuler.setCursorValue(System.currentTimeMillis());
                    }

                    recyclerView.loadMoreFinishMand();
                    // Continues the load chain: it picks the date of startTime if that date is
                    // listed, then requests the list for cloudDate.
                    restoreCloudDate();
                } else {
                    // 空数据
                    if (activity.getDeviceInfo().cloudStatus == 1) {
                        setDataStatus(0);
                    } else {
                        setDataStatus(-1);
                    }
                    updateStateLayout();

                    // 空数据也要设置日历
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    int month = now.get(Calendar.MONTH) + 1;
                    calendarPopup.addMonthKey(year, month);
                    calendarPopup.setResults(calendarDates);
                    calendarView.clearSchemeDate();
                }
            } else {
                setDataStatus(-3);
                updateStateLayout();
            }
        }
    };

    /**
     * CloudVideoView构造函数
     *
     * @param context 应用上下文
     */
    public CloudVideoView(String accountId, IPCameraActivity context, CalendarPanelBinding all_bindings, SharedPrefHelper prefs, long stime,
                          TextView date1, TextView date, ImageView fullscreen, VideoPlayer videoPlayer) {
        // stime becomes startTime, the moment to seek to once that day's list arrives; 0 means no
        // seek. initViews runs last and looks up its views through the activity, so the activity's
        // layout must already be set.
        this.accountId = accountId;
        this.activity = context;
        this.host = all_bindings;
        this.startTime = stime;
        this.prefs = prefs;
        this.dateText = date1;
        this.dateLabel = date;
        this.fullscreenIcon = fullscreen;
        this.videoPlayer = videoPlayer;
        initViews();
    }

    /**
     * 删除云存储文件（第二步） 在对话框确认后执行实际的删除操作
     */
    void deleteCloudFile2() {
        // Second step of a delete, run from DeleteConfirmListener after confirmation.
        // pendingDeleteIndex must already have been set by onCloudItemAction, and the clip's
        // createTime identifies the file on the server.
        CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(pendingDeleteIndex);

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(activity);
        MyRequest url = RequestMaker.getInstance().deleteCloudFile(activity, accountId, prefs.getUserId(), prefs.getPassword(),
                activity.getDeviceInfo().getStrUUID(), item.createTime);
        task.execute(url);

        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (r, s) -> {
            // A null reply shows the timeout toast and a non-zero errcode shows the server's
            // errinfo; only errcode 0 changes the list.
            if (r != null) {
                if (r.errcode == 0) {
                    // 删除成功
                    int delIdx = -1;
                    for (int i = 0; i < cloudVideoList.size(); i++) {
                        Log.d("CloudView", "for: " + ((CloudFileList.CloudFileInfo) cloudVideoList.get(i)).createTime);
                        if (((CloudFileList.CloudFileInfo) cloudVideoList.get(i)).createTime.equals(item.createTime)) {
                            Log.d("CloudView", "BaseResponse: " + i);
                            delIdx = i;
                        }
                    }

                    if (delIdx == -1) {
                        return;
                    }

                    // 从列表中移除
                    cloudVideoList.remove(delIdx);

                    // 如果是当前选中项，清除选中
                    if (delIdx == currentIndex) {
                        // Removing the playing row clears the highlight and sets the selection to
                        // none.
                        adapter.setSelectedPosition(-1);
                        currentIndex = -1;
                    } else {
                        // 只删除中间项，不刷新整个列表
                        adapter.notifyItemRemoved(delIdx);
                        // 由于列表改变，需要更新后续项目的位置
                        adapter.notifyItemRangeChanged(delIdx, cloudVideoList.size() - delIdx);
                        // Example: with index 5 playing, deleting index 2 moves the playing row to
                        // 4, so currentIndex and the highlight follow it. Deleting a later row
                        // leaves the index alone.
                        if (delIdx < currentIndex) {
                            currentIndex--;
                            adapter.setSelectedPosition(currentIndex);
                        }
                    }
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.toast_delete_success));
                } else {
                    Context context = activity.getApplicationContext();
                    ToastUtil.showShort(context, r.errinfo);
                }
            } else {
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.network_error_timeout));
            }
        });
    }


    // UI组件
    private SwipeRecyclerView recyclerView;
    private SharedDeviceAdapter adapter;

    /**
     * 选中云回放视频项
     *
     * @param eventIndex 事件索引
     */
    private void selectCloudItem(int eventIndex) {
        // Programmatic selection: fromListClick is false, so the list scrolls to the row when it
        // lies off screen.
        startCloudPlayback(eventIndex, false);
    }

    /**
     * 开始云回放播放
     *
     * @param eventIndex 事件索引
     */
    private void startCloudPlayback(int eventIndex, boolean fromListClick) {
        // Highlights the row, scrolls to it only for programmatic calls, then opens the clip's
        // path at seekOffset. Callers must pass an index inside cloudVideoList, because the row is
        // read below without a check.
        currentIndex = eventIndex;
        adapter.setSelectedPosition(currentIndex);

        if (!fromListClick) {
            // 判断当前选中的视图是否在可视区域内
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Rows between the first and last visible positions stay in place; only a row
                // outside that span triggers scrollToPosition.
                if (eventIndex < firstVisibleItem || eventIndex > lastVisibleItem) {
                    recyclerView.scrollToPosition(currentIndex);
                }
            }
        }

        CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(currentIndex);

        LogHelper.logInfo("CloudView", "startCloudVideo position: " + eventIndex + ", seekTime:" + seekOffset);
        playUri = Uri.parse(item.path);
        // The activity switches to cloud mode and the player is shown before the clip opens. The
        // old progress timer is disposed so it stops moving the cursors from the previous clip's
        // startTime, and onPrepare starts a new one.
        activity.switchToCloud();
        videoPlayer.setVisibility(View.VISIBLE);
        activity.disposeRequest(progressDisposable);
        videoPlayer.open(playUri, item.startTime, seekOffset);
        activity.onCloudPlayStarted();
    }

    /**
     * 检查权限并下载视频
     *
     * @param index 视频索引
     */
    private void checkAndDownload(final int index) {
        // The callback value is cast to Boolean and passed to onDownloadConfirmed, which does
        // nothing unless permission was granted.
        PermissionHelper.requestMediaPermission(activity, x -> onDownloadConfirmed(index, (Boolean) x));
    }

    // 根据播放时间查找对应的云存储列表索引
    private int findCloudListIndex(List cloudVideoList, long cloudTime) {
        // Scans clips in list order, which buildCloudFileList sorts by startTime. Returns the clip
        // that contains cloudTime (start inclusive, end exclusive) or, for a time in a gap, the
        // first clip starting after it; -1 means cloudTime is at or past every clip's end.
        // Example: clips 100–200 and 300–400 give 0 for 150, 1 for 250 and -1 for 400.
        for (int i = 0; i < cloudVideoList.size(); i++) {
            CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(i);
            if (item.startTime <= cloudTime && cloudTime < item.endTime) {
                LogHelper.logInfo("CloudView", "findCloudListIndex: " + i + "," + cloudTime);
                return i;
            } else if (cloudTime <= item.startTime) {
                LogHelper.logInfo("CloudView", "findCloudListIndex: " + i + "," + cloudTime);
                return i;
            }
        }
        LogHelper.logInfo("CloudView", "findCloudListIndex none " + cloudTime);
        return -1;
    }

    // 更新云存储列表
    private void updateCloudList() {
        // Copies the cached CloudFileList result into cloudVideoList in place, sets both rulers to
        // the selected day, places their cursors by play mode and, if needSeek is set, starts
        // playback. It reads year, selectedMonth and selectedDay, so these must match the date
        // whose result is cached.
        LogHelper.logInfo("CloudView", "updateCloudList: " + needSeek);
        List cloudFileList = CloudFileList.getInstance().getSearchResult().fileList;
        cloudVideoList.clear();
        adapter.setSelectedPosition(-1);

        cloudVideoList.addAll(cloudFileList);
        adapter.notifyItemRangeChanged(0, cloudVideoList.size());

        // 更新日历
        if (needSeek) {
            activity.setSelectedDate(year, selectedMonth, selectedDay);
        }

        // 设置刻度尺显示全天24小时
        long[] dayRange = dayTimeRange(year, selectedMonth, selectedDay);
        cloudRuler.setRange(dayRange[0], dayRange[1]);
        cloudRuler.setColorScale(CloudFileList.getInstance());

        fullRuler.setRange(dayRange[0], dayRange[1]);
        fullRuler.setColorScale(CloudFileList.getInstance());

        // 处理光标位置
        if (activity.getPlayMode() == PlayMode.LIVE || activity.getPlayMode() == PlayMode.HISTORY) {
            cloudRuler.setCursorValue(System.currentTimeMillis());
            fullRuler.setCursorValue(System.currentTimeMillis());
        } else if (activity.getPlayMode() == PlayMode.CLOUD) {
            if (cloudPlayTime > 0) {
                cloudRuler.setCursorValue(cloudPlayTime);
                fullRuler.setCursorValue(cloudPlayTime);
            }
        }

        // 如果需要寻找特定时间点
        if (needSeek) {
            // selectedDate catches up with cloudDate here, so picking this same date again in the
            // popup counts as no change.
            needSeek = false;
            selectedDate = cloudDate;

            // 将播放光标移动到对应时间点
            if (startTime > 0) {
                seekToTime(startTime);
                setStartTime(0);
            } else {
                // 没有开始时间时默认播放第一条
                int idx = 0;
                selectCloudItem(idx);
            }
        }
    }

    /**
     * Returns the date as yyyy/MM/dd in the default locale. SimpleDateFormat is lenient by
     * default, so unpadded input such as month 3 day 7 still parses and comes out as 03 and 07. If
     * parsing fails or yields null, the raw year-month-day string is returned.
     */
    private String formatDisplayDate(int year, int month, int day) {
        String cloudDate = year + "-" + month + "-" + day;
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd", AppConst.getInstance().getResources().getConfiguration().locale);
            Date date = sdfInput.parse(cloudDate);
            if (date != null) {
                SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                return displayFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cloudDate;
    }

    /**
     * Date being loaded or shown, as a dash-separated string and the key for
     * CloudFileList.hasSearchResult. The popup and calendar selections zero-pad month and day,
     * while initViews and updateDate do not.
     */
    private String cloudDate;
    /**
     * Date last made current. Comparing it with cloudDate decides whether a selection is new, and
     * playNextDay looks it up in calendarDates.
     */
    private String selectedDate;
    /**
     * Absolute time to seek to once the day's list loads; 0 means no seek.
     */
    private long startTime = 0;

    /**
     * Runs after each calendar reply. If startTime falls on a listed date, as rendered by
     * DateUtils.formatDateUs, that date becomes current and needSeek is set; otherwise startTime
     * is cleared. Either way the list for cloudDate is then requested.
     */
    private void restoreCloudDate() {
        // 恢复云存储日期
        if (startTime > 0) {
            String startDate = DateUtils.formatDateUs(startTime);
            LogHelper.logDebug("CloudView", "getCloudVideo cloudTime to date: " + startDate);

            // The match is exact string equality, so the calendar strings must use the same format
            // as formatDateUs for the seek to be kept.
            for (String date : calendarDates) {
                if (date.equals(startDate)) {
                    selectedDate = date;
                    break;
                }
            }
            // With no match selectedDate keeps its old value, still differs from startDate, and
            // the seek time is dropped.
            if (!startDate.equals(selectedDate)) {
                setStartTime(0);
            } else {
                String[] dateParts = selectedDate.split("-");
                if (dateParts.length == 3) {
                    int year = Integer.parseInt(dateParts[0]);
                    int month = Integer.parseInt(dateParts[1]);
                    int day = Integer.parseInt(dateParts[2]);
                    calendarPopup.addMonthKey(year, month);
                    dateLabel.setText(formatDisplayDate(year, month, day));
                    calendarView.scrollToCalendar(year, month, day);
                    cloudDate = selectedDate;
                    needSeek = true;
                    this.year = year;
                    selectedMonth = month;
                    selectedDay = day;
                    // Every path that changes the selected day also updates the shared
                    // CloudFileList date before the list is requested.
                    CloudFileList.getInstance().setDate(this.year, selectedMonth, selectedDay, Calendar.getInstance());
                }
            }
        }

        requestCloudVideoList();
    }

    // 请求云存储视频列表
    private void requestCloudVideoList() {
        // Served from the cache when CloudFileList already holds a result for cloudDate: status 1
        // is set and the list is rebuilt straight away with no network call.
        if (CloudFileList.getInstance().hasSearchResult(cloudDate)) {
            setDataStatus(1);
            activity.runOnUiThread(this::updateStateLayout);
            updateCloudList();
            return;
        }

        // Builds the query window for cloudDate from the UTC offset and the two padding arguments
        // shown. Any result other than a two-element array returns without a request and without
        // changing the status layout.
        String[] range = DateUtils.dayRangeWithPadding(cloudDate, timeZoneOffset, 600000, 0);
        if (range == null || range.length != 2) return;

        String tartTime = range[0];
        String endTime = range[1];
        LogHelper.logInfo("CloudView", "getCloudVideoList 获取云回放列表: " + tartTime + " - " + endTime);

        String url = UrlHelper.getCloudStorageQueryUrl(accountId);
        // Retrofit calls onResponse or onFailure later, and on Android it runs them on the main
        // thread, so the view calls inside need no posting.
        RetrofitManager.Companion.getApiService().getCloudVideoListJ(url, new CloudVideoListListRequest(activity.getDeviceInfo().getStrUUID(), tartTime, endTime)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A null body gives -3. Missing data or an empty file list gives status 0 and
                // clears the seek time. Any exception while reading the body gives -3. A non-empty
                // list is converted off the main thread by buildFileListAsync.
                if (response.body() == null) {
                    setDataStatus(-3);
                    updateStateLayout();
                    return;
                }
                try {
                    com.mirelia.model.BaseResponse body = (com.mirelia.model.BaseResponse) response.body();
                    CloudVideoListBean data = (CloudVideoListBean) body.data();
                    if (data != null && !data.getFile_list().isEmpty()) {
                        buildFileListAsync(data.getFile_list());
                    } else {
                        LogHelper.logError("CloudView", "getCloudVideoList onResponse: " + response.body());
                        setDataStatus(0);
                        setStartTime(0);
                        updateStateLayout();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    setDataStatus(-3);
                    updateStateLayout();
                    LogHelper.logError("CloudView", "getCloudVideoList onResponse: " + response.body());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                setDataStatus(-3);
                updateStateLayout();
                LogHelper.logError("CloudView", "getCloudVideoList onFailure: " + t);
            }
        });
        // When called on the main thread, this runs before either callback, so the loading layout
        // shows first and the reply then replaces it.
        setDataStatus(-2);
        updateStateLayout();
    }

    // 生成指定日期的全天时间范围（毫秒时间戳）
    private long[] dayTimeRange(int year, int month, int day) {
        // Starts from Calendar.getInstance(), so the day is in the default time zone; the
        // one-based month becomes Calendar's zero-based MONTH. Returns the first and last
        // millisecond of that day, e.g. month 3 day 7 gives 00:00:00.000 to 23:59:59.999 on the
        // 7th; on a daylight saving change the span is not exactly 24 hours.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long tartTime = cal.getTimeInMillis();

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        long endTime = cal.getTimeInMillis();

        return new long[]{tartTime, endTime};
    }

    /**
     * Builds a library calendar day with an empty scheme, used both as a mark and as the value in
     * setSchemeDate's map.
     */
    private com.haibin.calendarview.Calendar createCalendarDay(int year, int month, int day) {
        com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();
        calendarDay.setYear(year);
        calendarDay.setMonth(month);
        calendarDay.setDay(day);
        calendarDay.setScheme("");
        return calendarDay;
    }

    /**
     * Used by the in-panel calendar and by load-more; it goes through queryDayVideos and
     * fileListListener rather than the cached Retrofit path of requestCloudVideoList.
     */
    private void requestDayVideos() {
        queryDayVideos();
    }

    // 查询指定日期的云存储视频列表
    private void queryDayVideos() {
        // Query window for cloudDate under the current offset; a result that is not two strings
        // returns without a request.
        String[] dates = DateUtils.dayRangeStrings(cloudDate, timeZoneOffset);
        if (dates == null || dates.length != 2) return;

        String tartTime = dates[0];
        String endTime = dates[1];
        LogHelper.logInfo("CloudView", "获取云回放列表: " + tartTime + " - " + endTime);

        // 创建异步任务
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(activity);
        MyRequest url = RequestMaker.getInstance().queryOneDayVideo(activity, accountId, prefs.getUserId(), prefs.getPassword(),
                activity.getDeviceInfo().strUUID, tartTime, endTime);
        task.execute(url);
        task.setOnCompleteListener(fileListListener);
    }

    /**
     * Finds the clip for an absolute time and starts it at the matching offset; returns false and
     * plays nothing if the time is after every clip. Example: a clip starting at 1000000 and a
     * target of 1030000 give seekOffset 30000, while a target of 900000 in the gap before it gives
     * -100000, clamped to 0 so the clip starts at its beginning.
     */
    private boolean seekToTime(long startTime) {
        int index = findCloudListIndex(cloudVideoList, startTime);
        // 根据播放时间查找对应的云存储列表索引
        if (index >= 0) {
            seekOffset = (int) (startTime - ((CloudFileList.CloudFileInfo) cloudVideoList.get(index)).startTime);
            // 播放云存储视频
            seekOffset = seekOffset < 0 ? 0 : seekOffset;
            selectCloudItem(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan; a day whose compareTo with a marked day returns 0 counts as marked.
     */
    private boolean isMarkedDay(com.haibin.calendarview.Calendar calendarDay) {
        for (com.haibin.calendarview.Calendar markedDay : markedDays) {
            if (markedDay.compareTo(calendarDay) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // The offset now, daylight saving included, as the day ranges and the ruler use local time.
        timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());

        // The selected date starts as today, with month and day unpadded, and the shared
        // CloudFileList is set to it before any request.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        cloudDate = year + "-" + selectedMonth + "-" + selectedDay; // 初始选中日期
        selectedDate = cloudDate;
        CloudFileList.getInstance().setDate(year, selectedMonth, selectedDay, Calendar.getInstance());

        // 状态布局
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        errorLayout = activity.findViewById(R.id.errorLayout);
        // The refresh icon is stored in calendarToggle and wired to onRefreshClick.
        calendarToggle = activity.findViewById(R.id.ivRefresh);
        calendarToggle.setOnClickListener(view -> onRefreshClick(view));
        cloudOpenLayout = activity.findViewById(R.id.cloudNeedOpenLayout);
        emptyLayout = activity.findViewById(R.id.emptyDataLayout);

        calendarButton = activity.findViewById(R.id.btnChangeDate);
        calendarButton.setOnClickListener(view -> onBackClick(view));

        upgradeLayout = activity.findViewById(R.id.cloudNeedUpgradeLayout);

        cloudRuler = activity.findViewById(R.id.trb_cloud_base);
        cloudRuler.setCursorValue(System.currentTimeMillis());
        cloudRuler.setMode("unit 5 minute");

        fullRuler = activity.findViewById(R.id.trb_cloud_full);
        fullRuler.setCursorValue(System.currentTimeMillis());
        fullRuler.setMode("unit 30 minute");
        initRulerListeners();

        timeText = activity.findViewById(R.id.time_text);
        pendingLayout = activity.findViewById(R.id.cloudPendingLayout);

        recyclerView = activity.findViewById(R.id.rv_selectable_device_pick_list);

        // Player callbacks: onStart reports playback to the activity, onCompletion moves on to the
        // next clip or day, and onPrepare starts the progress timer, clears seekOffset and applies
        // the recording mute.
        videoPlayer.setListener(new PlayerListener() {
            @Override
            public void onStart() {
                activity.onCloudPlayStarted();
            }

            @Override
            public void onCompletion() {
                // A completion with no valid selection, for example after the playing row was
                // deleted, is ignored.
                if (currentIndex < 0 || currentIndex > cloudVideoList.size() - 1) {
                    return;
                }
                LogHelper.logInfo("CloudView", "video_cloud_play OnCompletion " + cloudPlayTime + "," + ((CloudFileList.CloudFileInfo) cloudVideoList.get(currentIndex)).endTime);
                // With cloudPlayTime at the clip's end, resumeOrPlayNextDay looks for the clip
                // that contains or follows that moment; because ends are exclusive in
                // findCloudListIndex, the same clip is not picked again.
                cloudPlayTime = ((CloudFileList.CloudFileInfo) cloudVideoList.get(currentIndex)).endTime;

                // 判断是否接着播放下一个视频还是播放第二天
                resumeOrPlayNextDay();
            }

            @Override
            public void onPrepare() {
                // 启动进度更新
                startProgressTimer();

                LogHelper.logInfo("CloudView", "video_cloud_play OnPrepared seek to " + seekOffset);
                seekOffset = 0;
                // 设置静音
                videoPlayer.setMuted(activity.isRecording());
                activity.enableControls();
            }
        });

        // 禁用条目动画
        recyclerView.setItemAnimator(null);

        // Created before the adapter and shared with it; the ruler and player callbacks registered
        // above also read this list once they fire.
        cloudVideoList = new ArrayList<CloudFileList.CloudFileInfo>();
        adapter = new SharedDeviceAdapter(cloudVideoList);
        adapter.setActionListener((position, selectedButton) -> onCloudItemAction(position, selectedButton));
        // Load-more runs automatically with the built-in footer off; reaching the end calls
        // onLoadMore, which queries the day again through requestDayVideos.
        recyclerView.useDefaultLoadMore(false);
        recyclerView.setAutoLoadMore(true);
        recyclerView.setLoadMoreListener(() -> onLoadMore());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DefaultItemDecoration(0xffdcdcdc, 0, 2));

        initCalendar();
    }

    // 初始化日历选择器
    private void initCalendar() {
        // Two pickers are set up: the popup, which loads through requestCloudVideoList, and the
        // in-panel calendarView, which loads through requestDayVideos and accepts only marked
        // days.
        calendarPopup = new CalendarPopupWindow(activity, true);
        calendarPopup.setSelectionListener(new CalendarPopupWindow.DateSelectionListener() {

            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month and day are zero-padded, so year Y, month 3, day 7 gives Y-03-07.
                cloudDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                LogHelper.logInfo("CloudView", "目前选中的日期是: " + selectedDate);
                LogHelper.logInfo("CloudView", "云回放选中了: " + cloudDate);

                // Status -1 stops here after cloudDate has already been overwritten; the date
                // fields and the list stay as they were.
                if (dataStatus == -1) {
                    return;
                }

                needSeek = true;
                CloudVideoView.this.year = year;
                selectedMonth = month;
                selectedDay = day;

                CloudFileList.getInstance().setDate(CloudVideoView.this.year, selectedMonth, selectedDay, Calendar.getInstance());

                // A new date reloads the list, and the same date reloads only if the list is
                // empty. needSeek is already set in both cases, so playback starts when
                // updateCloudList next runs.
                if (!cloudDate.equals(selectedDate)) {
                    dateLabel.setText(formatDisplayDate(year, month, day));
                    requestCloudVideoList();
                } else {
                    if (cloudVideoList.isEmpty()) {
                        requestCloudVideoList();
                    }
                }
            }

            @Override
            public void onClosed() {
            }
        });

        calendarPopup.setOnCalenderScrollListener(new CalendarPopupWindow.ScrollListener() {
            @Override
            public void onScroll(int year, int month, int day) {
                // Each month scroll sends the full date list to the popup again.
                calendarPopup.setResults(calendarDates);
            }
        });

        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
        // calendarLayout is set GONE only when the slide-out ends, so the animation plays on a
        // visible panel.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (calendarLayout.getVisibility() != View.GONE) {
                    calendarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });

        // 初始化自定义日历
        calendarLayout = activity.findViewById(R.id.calendarLayout);

        // 初始化自定义日历
        monthText = activity.findViewById(R.id.calendarMonth);
        calendarView = activity.findViewById(R.id.calendarView);

        // 获取当前日期
        Calendar currentCalendar = Calendar.getInstance();

        // 设置范围为 2022-06-01 到当前日期
        calendarView.setMonthView(CloudDateView.class);
        monthText.setText(DateUtils.formatYearMonth(currentCalendar.getTime().getTime()));
        // The upper bound is today's date at setup time and is not moved forward later.
        calendarView.setRange(2022, 6, 1, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DAY_OF_MONTH));
        calendarView.scrollToCurrent();
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                // Returning true for an unmarked day makes the library intercept it, so only days
                // with recordings can be picked.
                return !isMarkedDay(calendar);
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LogHelper.logInfo("CloudView", "onCalendarInterceptClick: ");
            }
        });

        // 设置日历选择监听器
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();

                // Same zero-padding as the popup path, e.g. month 3 day 7 gives 03 and 07.
                cloudDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                LogHelper.logInfo("CloudView", "目前选中的日期是: " + selectedDate);
                LogHelper.logInfo("CloudView", "云回放选中了: " + cloudDate);
                // 如果选择的日期与当前选中日期相同，则不做任何操作
                if (cloudDate.equals(selectedDate)) {
                    // 相同日期，直接关闭日历面板
                    calendarLayout.startAnimation(slideOutAnimation);
                    return;
                }

                // A new day updates the date fields but not selectedDate or the CloudFileList
                // date, clears the list and highlight, restarts paging at 1, and queries the day
                // through requestDayVideos.
                CloudVideoView.this.year = year;
                selectedMonth = month;
                selectedDay = day;
                recyclerView.loadMoreFinishMand();

                // 更新日期显示
                dateLabel.setText(formatDisplayDate(year, month, day));
                pageIndex = 1;
                cloudVideoList.clear();
                adapter.setSelectedPosition(-1);
                requestDayVideos();

                // 关闭日历面板
                calendarLayout.startAnimation(slideOutAnimation);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

        // 设置月份变化监听器
        calendarView.setOnMonthChangeListener((year, month) -> onMonthChanged(year, month));
    }

    /**
     * Converts one server bean with the device id, device type and timeZoneOffset; it runs on
     * worker threads from buildCloudFileList.
     */
    private CloudFileList.CloudFileInfo toCloudFile(CloudVideoBean bean) {
        return CloudFileList.fromBean(bean, activity.getDeviceInfo().getStrUUID(), activity.getDeviceInfo().getDeviceType(), timeZoneOffset);
    }

    /**
     * Runs on an RxJava io thread. Beans are converted in parallel, sorted by startTime and
     * filtered by CloudFileList.isInSearchRange; the result is cached in the singleton, emitted,
     * and status 1 is set. setDataStatus, and so statusListener, runs on this worker thread, while
     * the layout update is posted to the main thread.
     */
    private void buildCloudFileList(List list, ObservableEmitter emitter) {
        LogHelper.logInfo("CloudView", "buildCloudFileList 查询线程：" + Thread.currentThread().getId() + ", size:" + list.size());
        // Collecting after sorted keeps startTime order even though map runs in parallel;
        // findCloudListIndex relies on that order.
        List<CloudFileList.CloudFileInfo> cloudFileList = ((List<CloudVideoBean>) list).parallelStream().map(this::toCloudFile).sorted(Comparator.comparingLong(x -> x.startTime)).filter(CloudFileList::isInSearchRange)
                .collect(Collectors.toList());
        LogHelper.logInfo("CloudView", "buildCloudFileList 查询完成：" + Thread.currentThread().getId() + ", size:" + cloudFileList.size());
        // The cache must be written before onNext, because the observer calls updateCloudList,
        // which reads the cache rather than the emitted list.
        CloudFileList.getInstance().setSearchResult(activity.getDeviceInfo().getStrUUID(), cloudFileList);
        emitter.onNext(cloudFileList);
        setDataStatus(1);
        activity.runOnUiThread(this::updateStateLayout);
    }

    /**
     * Runs on an io thread over a copy of the list, but the copy holds the same bean objects, so
     * their fields change in place. Each bean keeps the server time in utc_time, has create_time
     * shifted by timeZoneOffset, and is flagged downloaded when a file named from getLong() plus
     * .mp4 exists.
     */
    private void fillDownloadStatus(List list, ObservableEmitter emitter) {
        LogHelper.logInfo("CloudView", "查询线程：" + Thread.currentThread().getId());
        List cloudVideoFiles = new ArrayList<>(list);
        // Legacy storage checks the device folder on external storage directly; otherwise
        // MediaStore videos are queried by display name, and a query with no match leaves the flag
        // as it was.
        if (MediaStoreHelper.isLegacyStorage()) {
            String cloudDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + activity.getDeviceInfo().getStrUUID() + "/";
            for (Object entry : cloudVideoFiles) {
                CloudVideoFileBean item = (CloudVideoFileBean) entry;
                item.setUtc_time(item.getCreate_time());
                item.setCreate_time(DateUtils.shiftDateString(item.getCreate_time(), timeZoneOffset));
                File file = new File(cloudDir + item.getLong() + ".mp4");
                item.setDownloaded(file.exists());
                LogHelper.logInfo("CloudView", "填充数据：" + item.getUtc_time() + "\t" + item.getCreate_time() + "\t" + item.isDownloaded());
            }
        } else {
            ContentResolver resolver = activity.getContentResolver();
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE};
            for (Object entry : cloudVideoFiles) {
                CloudVideoFileBean item = (CloudVideoFileBean) entry;

                item.setUtc_time(item.getCreate_time());
                item.setCreate_time(DateUtils.shiftDateString(item.getCreate_time(), timeZoneOffset));

                String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
                String[] selectionArgs = new String[]{item.getLong() + ".mp4"};
                Cursor cursor = resolver.query(collection, projection, selection, selectionArgs,
                        // Sort order.
                        MediaStore.Video.Media.DISPLAY_NAME);
                if (cursor.getCount() > 0) {
                    item.setDownloaded(true);
                }
                cursor.close();
                LogHelper.logInfo("CloudView", "Q填充数据：" + item.getUtc_time() + "\t" + item.getCreate_time() + "\t" + item.isDownloaded());
            }
        }
        emitter.onNext(cloudVideoFiles);
    }

    /**
     * 取消下载
     *
     * @param index 位置
     */
    private void cancelDownload(final int index) {
        // Called from the dialog's stop button. With no downloader it does nothing; otherwise it
        // stops the download and removes the partial file of that row.
        if (downloader == null) {
            return;
        }

        // 停止下载并删除文件
        downloader.stop();
        deleteDownloadedFile(index);
    }

    /**
     * 处理下载确认
     *
     * @param index     位置
     * @param isGranted 是否已授予权限
     */
    private void onDownloadConfirmed(final int index, final Boolean isGranted) {
        // Denied permission does nothing. The stop listener is replaced for each download, so
        // cancelling removes this row's file. Legacy storage downloads straight into the external
        // folder; otherwise the file goes to app storage and is moved afterwards.
        if (isGranted) {
            if (progressDialog == null) {
                // 初始化进度对话框
                progressDialog = new DownloadProgressDialog(activity);
                // The dialog is created on the first download only and reused after that. Its
                // stop listener is set for each download.
            }
            progressDialog.setOnStopListener(() -> cancelDownload(index));
            progressDialog.show();
            if (MediaStoreHelper.isLegacyStorage()) {
                downloadAndPlay(index);
            } else {
                downloadToLocal(index);
            }
        }
    }

    /**
     * Shows loading first. With no calendar dates the whole chain restarts from the calendar;
     * otherwise only the list is requested, and requestCloudVideoList returns cached data for
     * cloudDate if it holds any.
     */
    private void onRefreshClick(View v) {
        setDataStatus(-2);
        updateStateLayout();

        // 根据当前状态决定刷新什么
        if (calendarDates.isEmpty()) {
            // 刷新日历
            requestCloudCalendar();
        } else {
            requestCloudVideoList();
        }
    }

    /**
     * Opens the calendar popup anchored on the clicked view.
     */
    private void onBackClick(View v) {
        showCalendarPopup(v);
    }

    /**
     * Row button codes: 0 plays, 1 downloads after a permission check, 2 asks to delete, 3 copies
     * the clip URL. Out-of-range positions are ignored, and while the activity records every code
     * is refused with a toast, downloads and copies included.
     */
    private void onCloudItemAction(int position, int selectedButton) {
        LogHelper.logInfo("CloudView", "选中的 index 是: " + position);
        if (position < cloudVideoList.size()) {
            seekOffset = 0;
            if (activity.isRecording()) {
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.toast_cannot_play_while_recording));
                return;
            }
            if (selectedButton == 0) {
                startCloudPlayback(position, true);
            } else if (selectedButton == 1) {
                checkAndDownload(position);
            } else if (selectedButton == 2) {
                // Shared devices cannot delete clips; a toast is shown instead.
                if (activity.getDeviceInfo().isShare) {
                    ToastUtil.showShort(activity, activity.getString(R.string.share_permission_do_not_support));
                } else {
                    // pendingDeleteIndex is the only per-row input that the reused dialog's
                    // listener sees.
                    pendingDeleteIndex = position;
                    // 删除确认对话框只创建一次
                    if (confirmDialog == null) {
                        confirmDialog = new BaseDialog(activity);
                        confirmDialog.content = activity.getString(R.string.dialog_message_delete_cloud_video);
                        confirmDialog.confirmText = activity.getString(R.string.dialog_delete_video);
                        confirmDialog.cancelText = activity.getString(R.string.cancel);
                        confirmDialog.setListener(new DeleteConfirmListener(this));
                    }
                    confirmDialog.show();
                }
            } else if (selectedButton == 3) {
                copyVideoUrl(position);
            }
        }
    }

    private void onLoadMore() {
        // 加载更多数据
        LogHelper.logInfo("CloudView", "云回放加载更多");
        requestDayVideos();
    }

    /**
     * Writes year-month with a zero-padded month, e.g. Y and 3 give Y-03 and Y and 11 give Y-11.
     * The local monthText string shadows the field, hence the qualified access to the view.
     */
    private void onMonthChanged(int year, int month) {
        String monthText = year + (month > 9 ? "-" : "-0") + month;
        CloudVideoView.this.monthText.setText(monthText);
    }

    /**
     * Handles a page from queryDayVideos. A non-empty page increments pageIndex, goes to
     * buildDownloadStatusAsync, and reports more data only when it held 15 or more items; an empty
     * page ends loading; a null reply or a non-zero errcode shows the load-more error text.
     */
    private void onCloudFileResponse(QueryCloudVideoFileResponse response, String errorMsg) {
        if (response != null) {
            if (response.errcode == 0) {
                if (response.dataBean != null && response.dataBean.size() > 0) {
                    pageIndex++;

                    LogHelper.logInfo("CloudView", "本次共获取云回放列表数量: " + response.dataBean.size());
                    buildDownloadStatusAsync(response.dataBean);
                    recyclerView.loadMoreFinish(false, response.dataBean.size() >= 15);
                } else {
                    recyclerView.loadMoreFinish(false, false);
                }
            } else {
                recyclerView.loadMoreFinish(true, false);
                recyclerView.loadMoreError(-1, "网络异常 点击重新加载");
            }
        } else {
            recyclerView.loadMoreFinish(true, false);
            recyclerView.loadMoreError(-1, "网络异常 点击重新加载");
        }
    }

    /**
     * Moves only the base ruler's cursor to now. resetCursorToNowDelayed has the same body; the
     * delay comes from the postDelayed callers.
     */
    private void resetCursorToNow() {
        cloudRuler.setCursorValue(System.currentTimeMillis());
    }

    private void resetCursorToNowDelayed() {
        cloudRuler.setCursorValue(System.currentTimeMillis());
    }

    /**
     * Called each second by the progress timer on the main thread. A positive value from
     * getPlayState is added to the playing clip's startTime, e.g. start T and 45000 give T+45000,
     * and both cursors move there. Once that time reaches the base ruler's upper bound, the end of
     * the selected day, playback stops. Zero, negative values or an invalid currentIndex change
     * nothing.
     */
    private void updateCloudProgress(Long timestamp) {
        int cloud = videoPlayer.getPlayState();
        if (cloud > 0 && currentIndex >= 0 && currentIndex < cloudVideoList.size()) {
            // 计算当前视频播放的云存储时间
            cloudPlayTime = cloud + ((CloudFileList.CloudFileInfo) cloudVideoList.get(currentIndex)).startTime;
            LogHelper.logInfo("CloudView", "cloudProgress: " + cloudPlayTime);

            cloudRuler.setCursorValue(cloudPlayTime);
            fullRuler.setCursorValue(cloudPlayTime);

            // 播放到最后 停止播放
            if (cloudPlayTime >= cloudRuler.getRange()[1]) {
                stopCloudPlayback();
            }
        }
    }

    /**
     * Every status change goes through here so statusListener hears of it; the listener runs on
     * the caller's thread.
     */
    private void setDataStatus(int status) {
        dataStatus = status;
        // 通知数据加载状态变化
        if (statusListener != null) {
            statusListener.call(status);
        }
    }

    /**
     * The base ruler seeks through seekCloudTo, which handles recording and failure; the
     * full-screen ruler makes the same checks inline. Each shows its time label only while being
     * dragged.
     */
    private void initRulerListeners() {
        // 云回放刻度尺拖动监听器
        cloudRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onStopTrackingTouch(long value) {
                LogHelper.logInfo("CloudView", "trb_cloud_base onStopTrackingTouch: " + value);
                timeText.setVisibility(View.INVISIBLE);

                LogHelper.logInfo("CloudView", "云回放 滚动时间尺抬起");
                seekCloudTo(value);
            }

            @Override
            public void onStartTrackingTouch(long value) {
                LogHelper.logInfo("CloudView", "trb_cloud_base onStartTrackingTouch: " + value);

                timeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCursorMove(long value, boolean isStart) {
                if (isStart) {
                    timeText.setText(DateUtils.formatDateTimeLocal(value));
                }
            }
        });

        fullRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onStopTrackingTouch(long value) {
                LogHelper.logInfo("CloudView", "trbCloudFull onStopTrackingTouch: " + value);
                dateText.setVisibility(View.INVISIBLE);

                // While recording, no seek happens and the cursor goes back to now after 100 ms.
                if (activity.isRecording()) {
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.toast_cannot_play_while_recording));
                    // 不能播放时，光标跳回当前时间
                    fullRuler.postDelayed(() -> f(), 100);
                    return;
                }
                // 结束调整直接播放
                if (!seekToTime(value)) {
                    // A time after every clip also sends the cursor back to now, without a toast.
                    fullRuler.postDelayed(() -> g(), 100);
                }
            }

            // f and g both put the full ruler's cursor back at now.
            private void f() {
                fullRuler.setCursorValue(System.currentTimeMillis());
            }

            private void g() {
                fullRuler.setCursorValue(System.currentTimeMillis());
            }

            @Override
            public void onStartTrackingTouch(long value) {
                LogHelper.logInfo("CloudView", "trbCloudFull onStartTrackingTouch: " + value);
                dateText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCursorMove(long value, boolean isStart) {
                if (isStart) {
                    dateText.setText(DateUtils.formatDateTimeLocal(value));
                }
            }
        });
    }

    // 数据状态监听
    private NonNullValueCallback statusListener;

    /**
     * Runs buildCloudFileList on the io scheduler, delays the emission by 100 ms and delivers it
     * on the main thread, where updateCloudList reloads the list from the cache. Errors reaching
     * the observer are only logged.
     */
    private void buildFileListAsync(List list) {
        Observable.create(emitter -> buildCloudFileList(list, emitter)).subscribeOn(Schedulers.io())          // 工作线程
                .delay(100, TimeUnit.MILLISECONDS)                                                             // 延迟 100ms
                .observeOn(AndroidSchedulers.mainThread())                                                     // 回到主线程
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogHelper.logInfo("CloudView", "buildCloudFileList onSubscribe: ");
                    }

                    @Override
                    public void onNext(Object o) {
                        onFileList((List) o);
                    }

                    public void onFileList(List files) {
                        updateCloudList(); // 更新UI
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogHelper.logInfo("CloudView", "buildCloudFileList onError: " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogHelper.logInfo("CloudView", "buildCloudFileList onComplete: ");
                    }
                });
    }


    /**
     * Same scheduling as buildFileListAsync: fillDownloadStatus runs on the io scheduler and its
     * list reaches the main thread after 100 ms.
     */
    private void buildDownloadStatusAsync(List list) {
        Observable.create(emitter -> fillDownloadStatus(list, emitter)).subscribeOn(Schedulers.io())          // 工作线程
                .delay(100, TimeUnit.MILLISECONDS)                                                             // 延迟 100ms
                .observeOn(AndroidSchedulers.mainThread())                                                     // 回到主线程
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object files) {
                        onDownloadStatus((List) files);
                    }

                    public void onDownloadStatus(List files) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 复制云回放视频URL
     *
     * @param index 视频索引
     */
    private void copyVideoUrl(int index) {
        // Puts the clip's path on the clipboard as plain text labelled videoUrl; the index must be
        // valid, which onCloudItemAction checks first.
        String cloudUrl = ((CloudFileList.CloudFileInfo) cloudVideoList.get(index)).path;
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("videoUrl", cloudUrl);
        cmb.setPrimaryClip(clip);
    }

    /**
     * Looks for deviceType-utcTime.mp4, the name both download methods give their output: as a
     * file in the legacy folder, or as a MediaStore video with that display name. A null cursor
     * counts as not downloaded.
     */
    private boolean isCloudFileDownloaded(long utcTime) {
        if (MediaStoreHelper.isLegacyStorage()) {
            String cloudDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + activity.getDeviceInfo().getStrUUID() + "/";
            File file = new File(cloudDir + activity.getDeviceInfo().getDeviceType() + "-" + utcTime + ".mp4");
            return file.exists();
        } else {
            ContentResolver resolver = activity.getContentResolver();
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE};
            String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{activity.getDeviceInfo().getDeviceType() + "-" + utcTime + ".mp4"};
            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, MediaStore.Video.Media.DISPLAY_NAME);
            if (cursor != null) {
                boolean exists = cursor.getCount() > 0;
                cursor.close();
                return exists;
            }
            return false;
        }
    }

    /**
     * Called when a clip completes, with cloudPlayTime at that clip's end.
     */
    private void resumeOrPlayNextDay() {
        // 播完当前视频试图继续播下一个片段
        if (!seekToTime(cloudPlayTime)) { // 当天没有后续片段时试图播下一天
            playNextDay();
        }
    }

    /**
     * Finds selectedDate in calendarDates and loads the following entry with needSeek set, so
     * updateCloudList starts playback once its list arrives. On the last listed date, or when
     * selectedDate is not listed, playback ends.
     */
    private void playNextDay() {
        int scanIndex;
        for (scanIndex = 0; scanIndex < calendarDates.size(); scanIndex++) {
            String date = calendarDates.get(scanIndex);
            if (selectedDate.equals(date)) {
                if (scanIndex < calendarDates.size() - 1) {
                    cloudDate = calendarDates.get(scanIndex + 1);
                    LogHelper.logInfo("CloudView", "cloudPlayNextDay: " + cloudDate);
                    // 获取下一天的日期
                    String[] dateParts = cloudDate.split("-");
                    if (dateParts.length == 3) {
                        int year = Integer.parseInt(dateParts[0]);
                        int month = Integer.parseInt(dateParts[1]);
                        int day = Integer.parseInt(dateParts[2]);
                        needSeek = true;
                        this.year = year;
                        selectedMonth = month;
                        selectedDay = day;
                        CloudFileList.getInstance().setDate(this.year, selectedMonth, selectedDay, Calendar.getInstance());
                        dateLabel.setText(formatDisplayDate(year, month, day));
                        requestCloudVideoList();
                    }
                    break;
                } else {
                    LogHelper.logInfo("CloudView", "最后一天的云回放结束: ");
                }
            }
        }

    }

    /**
     * Replaces any running timer, then ticks at once and every 1000 ms on the main thread, calling
     * updateCloudProgress. An error ends the timer and is logged.
     */
    private void startProgressTimer() {
        activity.disposeRequest(progressDisposable);
        progressDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::updateCloudProgress).subscribe(time -> {
        }, error -> LogHelper.logError("CloudView", "get CloudProgress error: " + error));
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the progress timer and destroys the player; nothing in this class creates the
        // player again afterwards.
        activity.disposeRequest(progressDisposable);
        videoPlayer.destroy();
        cloudPlayTime = 0;
    }

    /**
     * Legacy storage path. The output goes to the device's folder on external storage as
     * deviceType-startTime.mp4. An existing file opens in LocalPlayActivity instead of
     * downloading, and a clip with startTime below 1 is skipped. Otherwise an M3u8Download writes
     * the clip's path into that file while the dialog shows progress.
     */
    public void downloadAndPlay(int index) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + activity.getDeviceInfo().getStrUUID() + "/";
    
        File folder = new File(dirPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(index);
        long start = item.startTime;
        if (start < 1) {
            return;
        }
        String input = item.path;
        String output = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + activity.getDeviceInfo().getStrUUID() + "/" + activity.getDeviceInfo().getDeviceType() + "-" + start + ".mp4";
        LogHelper.logInfo("CloudView", "输入：" + input);
        LogHelper.logInfo("CloudView", "输出：" + output);
    
        // 如果本地可以检查到，则直接播放
        File file = new File(output);
        if (file.exists()) {
            Intent intent = new Intent(activity, LocalPlayActivity.class);
            intent.putExtra("FileUri", file.getPath());
            activity.startActivity(intent);
        } else {
            // softCodec is true only when the device's renderer type is SOFT and FfmpegHelper
            // reports that hardware codec use is possible; the flag is passed to the downloader as
            // is.
            boolean softCodec = this.activity.getDeviceInfo() != null && JjPlayer.RendererFactory.getRendererType(this.activity.getDeviceInfo().deviceType) == JjPlayer.RendererType.SOFT && FfmpegHelper.INSTANCE.canUseHardwareCodec();
            downloader = new M3u8Download(input, output, softCodec, new M3u8Download.OnResult() {
                @Override
                public void progress(int cur, int max) {
                    LogHelper.logInfo("FF-LOG-J", "当前进度：" + cur + "/" + max);
                    // Dialog updates are posted to the main thread, and only when max or current
                    // has changed since the last call.
                    if (downloadMax != max) {
                        downloadMax = max;
                        activity.runOnUiThread(() -> g());
                    }
                    if (downloadProgress != cur) {
                        downloadProgress = cur;
                        activity.runOnUiThread(() -> h());
                    }
                }

                private void h() {
                    progressDialog.setProgress(downloadProgress);
                }

                private void g() {
                    progressDialog.setMax(downloadMax);
                }

                @Override
                public void result(int r) {
                    Log.d("CloudView", "result: " + r);
                    // Code 0 marks the row as local, refreshes it and posts a success event
                    // carrying the device id; 1, 99 and any other code delete the partial file and
                    // show the matching failure toast.
                    switch (r) {
                        case 0:
                            ((CloudFileList.CloudFileInfo) cloudVideoList.get(index)).existsLocally = true;
                            activity.runOnUiThread(() -> i(index));

                            break;
                        case 1:
                            deleteDownloadedFile(index);
                            activity.runOnUiThread(() -> j());

                            break;
                        case 99:
                            deleteDownloadedFile(index);
                            activity.runOnUiThread(() -> k());
                            break;
                        default:
                            deleteDownloadedFile(index);
                            activity.runOnUiThread(() -> l());
                            break;
                    }
                }

                private void i(int index) {
                    ToastUtil.showShort(activity, activity.getString(R.string.download_success));
                    progressDialog.dismiss();
                    adapter.notifyItemChanged(index);

                    // 发送事件通知
                    TestEvent event = new TestEvent("com.auvilink.cloud.video.download.success");
                    Bundle bundle = new Bundle();
                    bundle.putString("DEVICE_ID", activity.getDeviceInfo().getStrUUID());
                    event.set_bundle(bundle);
                    EventBus.getDefault().post(event);
                }

                private void j() {
                    progressDialog.dismiss();
                    ToastUtil.showShort(activity, activity.getString(R.string.download_failed_open_ffmpeg_status));
                }

                private void k() {
                    progressDialog.dismiss();
                    ToastUtil.showShort(activity, activity.getString(R.string.download_failed_check_network));
                }

                private void l() {
                    progressDialog.dismiss();
                    ToastUtil.showShort(activity, activity.getString(R.string.download_failed_system));
                }
            });
            downloader.start();
            downloadProgress = 0;
            downloadMax = 0;
        }
    }
    

    /**
     * 停止正在播放的云存储视频
     */
    public void stopCloudPlayback() {
        // Stops the player only in cloud mode and leaves it alone in other modes.
        if (activity.getPlayMode() == PlayMode.CLOUD) {
            videoPlayer.stop();
        }
    }

    // 重新下载云存储文件
    public void retryDownload() {
        // Works on the playing row: a file already downloaded gives a toast, otherwise the normal
        // permission and download path runs. With no selection (-1) it does nothing.
        LogHelper.logDebug("CloudView", "tryDownload idx: " + currentIndex);
        if (currentIndex >= 0) {
            CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(currentIndex);
            LogHelper.logDebug("CloudView", "tryDownload item: " + item);
            if (isCloudFileDownloaded(item.startTime)) {
                ToastUtil.showShortResource(activity, R.string.file_downloaded);
                return;
            }
            checkAndDownload(currentIndex);
        }
    }

    /**
     * Scoped storage path. The clip downloads into the app's external VideoRecord folder under the
     * device id, replacing any old file with the same name; on success RecordingMover takes the
     * file and emits the given event name. A startTime below 1 returns before the download starts.
     */
    public void downloadToLocal(int index) {
        CloudFileList.CloudFileInfo item = (CloudFileList.CloudFileInfo) cloudVideoList.get(index);

        long utcTime = item.startTime;
        if (utcTime < 1) {
            return;
        }
        LogHelper.logInfo("CloudView", "云存储 本地没有 开始下载");

        // requireNonNull throws when the external files directory is unavailable.
        String downloadPath = Objects.requireNonNull(activity.getExternalFilesDir("VideoRecord")).getAbsolutePath() + "/"; // 定义根目录

        File rootDirectory = new File(downloadPath);
        if (!rootDirectory.exists()) {
            LogHelper.logInfo("CloudView", downloadPath + "路径不存在");
            boolean isCreated = rootDirectory.mkdirs();
            if (isCreated) {
                LogHelper.logInfo("CloudView", downloadPath + "路径创建成功");
            }
        }

        String uuid = activity.getDeviceInfo().getStrUUID(); // 获取UUID
        String uuidPath = downloadPath + uuid + "/"; // 定义子目录
        File uuidDirectory = new File(uuidPath);
        if (!uuidDirectory.exists()) {
            LogHelper.logInfo("CloudView", downloadPath + "路径不存在");
            boolean isCreated = uuidDirectory.mkdirs();
            if (isCreated) {
                LogHelper.logInfo("CloudView", downloadPath + "路径创建成功");
            }
        }
        String input = item.path;
        String fileName = activity.getDeviceInfo().getDeviceType() + "-" + utcTime + ".mp4";
        String output = uuidPath + fileName;
        LogHelper.logInfo("CloudView", "输入：" + input);
        LogHelper.logInfo("CloudView", "输出：" + output);

        // 删除已有的输出文件
        File outputFile = new File(output);
        // Any earlier file with this name is deleted so the download starts from an empty output.
        if (outputFile.exists()) {
            LogHelper.logInfo("CloudView", "output文件存在");
            boolean isDeleted = outputFile.delete();
            if (isDeleted) {
                LogHelper.logInfo("CloudView", "output文件已删除");
            }
        }
        boolean softCodec = this.activity.getDeviceInfo() != null && JjPlayer.RendererFactory.getRendererType(this.activity.getDeviceInfo().deviceType) == JjPlayer.RendererType.SOFT && FfmpegHelper.INSTANCE.canUseHardwareCodec();
        downloader = new M3u8Download(input, output, softCodec, new M3u8Download.OnResult() {
            @Override
            public void progress(int cur, int max) {
                LogHelper.logInfo("FF-LOG-J", "当前进度：" + cur + "/" + max);
                if (downloadMax != max) {
                    downloadMax = max;
                    activity.runOnUiThread(() -> g());
                }
                if (downloadProgress != cur) {
                    downloadProgress = cur;
                    activity.runOnUiThread(() -> h());
                }
            }

            private void h() {
                progressDialog.setProgress(downloadProgress);
            }

            private void g() {
                progressDialog.setMax(downloadMax);
            }

            @Override
            public void result(int r) {
                // Code 0 moves the file; 99 also removes the partial file; 1 and any other code
                // only show the failure toast and leave the file in place.
                switch (r) {
                    case 0:
                        ((CloudFileList.CloudFileInfo) cloudVideoList.get(index)).existsLocally = true;
                        activity.runOnUiThread(() -> i(index, output, fileName));

                        break;
                    case 1:
                        activity.runOnUiThread(() -> j());

                        break;
                    case 99:
                        deleteDownloadedFile(index);
                        activity.runOnUiThread(() -> k());
                        break;
                    default:
                        activity.runOnUiThread(() -> l());
                        break;
                }
            }

            private void i(int index, String filePath, String fileName) {
                progressDialog.dismiss();

                adapter.notifyItemChanged(index);
                RecordingMover.getInstance().moveFileWithEvent(activity.getDeviceInfo().getStrUUID(), filePath, fileName, "com.auvilink.play.cloud.move.success");
            }

            private void j() {
                progressDialog.dismiss();
                ToastUtil.showShort(activity, activity.getString(R.string.download_failed_open_ffmpeg_status));
            }

            private void k() {
                progressDialog.dismiss();
                ToastUtil.showShort(activity, activity.getString(R.string.download_failed_check_network));
            }

            private void l() {
                progressDialog.dismiss();
                ToastUtil.showShort(activity, activity.getString(R.string.download_failed_system));
            }
        });
        downloader.start();
        downloadProgress = 0;
        downloadMax = 0;
    }

    /**
     * 云回放时间轴拖动寻找特定时间点
     *
     * @param time 要寻找的时间
     */
    public void seekCloudTo(long time) {
        // Used by the base ruler: seeks without a toast when no clip is found.
        seekAndPlay(time, false);
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    // 请求云回放日历
    public void requestCloudCalendar() {
        // 创建异步任务
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(activity);
        // Sends the UTC offset in whole hours by integer division: 28800000 ms gives 8, while
        // 19800000 ms gives 5 because the half hour is dropped. The reply goes to
        // calendarListener, which starts the rest of the load chain.
        MyRequest url = RequestMaker.getInstance().queryCloudVideoCalendar(activity, accountId, prefs.getUserId(), prefs.getPassword(), activity.getDeviceInfo().strUUID, timeZoneOffset / 3600000);

        task.execute(url);
        task.setOnCompleteListener(calendarListener);
    }

    public int getDataStatusValue() {
        return dataStatus;
    }

    public void hidePlayer() {
        // Hides the player and the row highlight but keeps currentIndex and the playback state.
        videoPlayer.setVisibility(View.GONE);
        adapter.setSelectedPosition(-1);
    }

    public void hideCalendar() {
        // Hides the panel at once, without the slide-out animation.
        if (calendarLayout.getVisibility() != View.GONE) {
            calendarLayout.setVisibility(View.GONE);
        }
    }

    public void pausePlayback() {
        // Both pause and resume act only in cloud mode.
        if (activity.getPlayMode() == PlayMode.CLOUD) {
            videoPlayer.pause();
        }
    }

    public void resumePlayback() {
        if (activity.getPlayMode() == PlayMode.CLOUD) {
            LogHelper.logInfo("CloudView", "playCloud: ");
            videoPlayer.play();
        }
    }

    /**
     * While recording, no seek happens: a toast shows and the base cursor goes back to now after
     * 100 ms. Otherwise seekToTime plays the matching clip; with no clip the optional toast shows
     * and the cursor returns to now. On success onCloudPlayStarted is called again after
     * startCloudPlayback has already called it.
     */
    public void seekAndPlay(long time, boolean showToast) {
        if (activity.isRecording()) {
            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.toast_cannot_play_while_recording));
            cloudRuler.postDelayed(() -> resetCursorToNow(), 100);
            LogHelper.logInfo("CloudView", "云回放 在录制 直接抛出");
            return;
        }
        if (!seekToTime(time)) {
            if (showToast) {
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.no_video_data));
            }
            cloudRuler.postDelayed(() -> resetCursorToNowDelayed(), 100);
            return;
        }

        activity.onCloudPlayStarted();
    }

    public void resetCloudPlayback() {
        // Returns to a no-playback state: no pending seek, no position or start time, no timer, a
        // hidden player and highlight, and a zero offset, and the player stops if in cloud mode.
        // currentIndex is not reset.
        needSeek = false;
        cloudPlayTime = 0;
        setStartTime(0);
        activity.disposeRequest(progressDisposable);
        videoPlayer.setVisibility(View.GONE);
        adapter.setSelectedPosition(-1);
        seekOffset = 0;
        stopCloudPlayback();
    }

    /**
     * Removes the output file of row index for the current storage mode, matching the
     * deviceType-startTime.mp4 name both download methods write. A startTime of 0 or less, or a
     * missing file, does nothing.
     */
    public void deleteDownloadedFile(int index) {
        long utcTime = ((CloudFileList.CloudFileInfo) cloudVideoList.get(index)).startTime;
        if (utcTime > 0) {
            if (MediaStoreHelper.isLegacyStorage()) {
                String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/"; // 定义根目录
                String uuid = activity.getDeviceInfo().getStrUUID(); // 获取UUID
                String filePath = downloadPath + uuid + "/" + activity.getDeviceInfo().getDeviceType() + "-" + utcTime + ".mp4";
                LogHelper.logInfo("CloudView", "下载一半的文件" + filePath);
                File downloadedFile = new File(filePath);
                if (downloadedFile.exists()) {
                    LogHelper.logInfo("CloudView", "下载一半的文件存在");
                    boolean isDeleted = downloadedFile.delete();
                    if (isDeleted) {
                        LogHelper.logInfo("CloudView", "下载一半的文件已删除");
                    }
                }
            } else {
                String downloadPath = Objects.requireNonNull(activity.getExternalFilesDir("VideoRecord")).getAbsolutePath() + "/"; // 定义根目录
                String uuid = activity.getDeviceInfo().getStrUUID(); // 获取UUID
                String filePath = downloadPath + uuid + "/" + activity.getDeviceInfo().getDeviceType() + "-" + utcTime + ".mp4";
                LogHelper.logInfo("CloudView", "下载一半的文件" + filePath);
                File downloadedFile = new File(filePath);
                if (downloadedFile.exists()) {
                    LogHelper.logInfo("CloudView", "下载一半的文件存在");
                    boolean isDeleted = downloadedFile.delete();
                    if (isDeleted) {
                        LogHelper.logInfo("CloudView", "下载一半的文件已删除");
                    }
                }
            }
        }
    }

    /**
     * Follows a date chosen elsewhere. Only a different day updates the label, puts the cursors at
     * recordTime, sets both date strings unpadded and the CloudFileList date, and reloads the
     * list. needSeek is false, so the list shows without playback starting.
     */
    public void updateDate(int year, int month, int day, long recordTime) {
        if (this.year != year || this.selectedMonth != month || selectedDay != day) {
            dateLabel.setText(formatDisplayDate(year, month, day));
            cloudRuler.setCursorValue(recordTime);
            fullRuler.setCursorValue(recordTime);
            selectedDate = year + "-" + month + "-" + day;
            cloudDate = selectedDate;
            needSeek = false;
            this.year = year;
            selectedMonth = month;
            selectedDay = day;
            CloudFileList.getInstance().setDate(this.year, selectedMonth, selectedDay, Calendar.getInstance());
            requestCloudVideoList();
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatusListener(NonNullValueCallback listener) {
        this.statusListener = listener;
    }

    /**
     * One layout per status: -3 error, -2 loading, -1 empty, 0 the cloud service prompt when
     * cloudStatus is 1 and empty otherwise, 1 the pending layout when activity.isCloudPending()
     * and the upgrade layout otherwise. Any other value changes nothing. It changes views, so it
     * must run on the main thread.
     */
    public void updateStateLayout() {
        if (dataStatus == -3) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            cloudOpenLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
        } else if (dataStatus == -2) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            cloudOpenLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
        } else if (dataStatus == -1) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            cloudOpenLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
        } else if (dataStatus == 0) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            if (activity.getDeviceInfo().cloudStatus == 1) {
                cloudOpenLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                cloudOpenLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }
        } else if (dataStatus == 1) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            cloudOpenLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            if (activity.isCloudPending()) {
                upgradeLayout.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.VISIBLE);
            } else {
                upgradeLayout.setVisibility(View.VISIBLE);
                pendingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置needSeek的值
     *
     * @param needSeek 是否需要寻找
     */
    public void setNeedSeek(boolean needSeek) {
        this.needSeek = needSeek;
    }

    public void setFullRulerVisibility(int view) {
        // The fullscreen icon follows the ruler's visibility only in cloud mode.
        fullRuler.setVisibility(view);
        if (activity.getPlayMode() == PlayMode.CLOUD) {
            fullscreenIcon.setVisibility(view);
        }
    }

    public void setPlayerMode(boolean isRecording) {
        videoPlayer.setMuted(isRecording);
    }

    public void showCalendarPopup(View dateText) {
        // Refused while the status is negative (error, loading or empty). In cloud mode the popup
        // opens at the selected date; otherwise it opens centred without a date.
        if (dataStatus < 0) {
            LogHelper.logInfo("CloudView", "cloudDataStatus error:" + dataStatus);
            return;
        }
        if (activity.getPlayMode() == PlayMode.CLOUD) {
            calendarPopup.showAtDate(year, selectedMonth, selectedDay, dateText, Gravity.CENTER, 0, 0);
        } else {
            calendarPopup.showAtLocation(dateText, Gravity.CENTER, 0, 0);
        }
    }
}
