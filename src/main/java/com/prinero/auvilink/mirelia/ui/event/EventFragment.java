/*
 * Shows a device's events from its push server a page at a time, filtered by device, event type
 * and date. The user can view an event's cover, play its cloud video, and save or share the
 * picture or video. Device data comes from MainActivity's config object and from bus actions, and
 * refresh and load-more also go back through the bus to requestEventList. Downloads run on threads
 * or the m3u8 downloader and report through EventHandler on the main looper, sharing fields such
 * as fileName, localFilePath, fileUri, playUrl and the progress counters. onAttach, onCreateView
 * and onViewCreated must run before onResume reloads the selection.
 */
package com.prinero.auvilink.mirelia.ui.event;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.activity.BirdPlayActivity;
import com.prinero.auvilink.activity.ImagePagerActivity;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.EventScreenResponse;
import com.prinero.auvilink.bean.HttpEventListBean;
import com.prinero.auvilink.bean.HttpEventListResponse;
import com.prinero.auvilink.bean.MyBodySenseAll;
import com.prinero.auvilink.bean.MyCloudSwitchAll;
import com.prinero.auvilink.bean.MyMoveInfoAll;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.DeviceEventInfo;
import com.prinero.auvilink.mirelia.bean.EventTypeBean;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ;
import com.prinero.auvilink.mirelia.databinding.EventFragmentBinding;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.player.JJPlayer;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.DeviceConnection;
import com.prinero.auvilink.network.DeviceManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.utils.M3u8Download;
import com.prinero.auvilink.widget.CalendarPopup;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeMenu;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeMenuBridge;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeMenuItem;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtils;

import g7.ChoiceDialog;
import g7.ConfirmDialog;
import g7.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import n5.DownloadProgressDialog;

import org.greenrobot.eventbus.ThreadMode;

import p5.AppConfig2;

import p6.CloudVideoSaver;
import p6.MediaStoreLoader;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import p7.Analytics;

import s6.ByteUtils;
import s6.ToastUtil;

import t0.ObjectKey;

import w9.EventBus;
import w9.EventBusHelper;
import w9.Subscribe;

import z5.GlideDeviceKey;

/**
 * Implements OnClickListener for the filter, refresh, buy, download, share, fullscreen and
 * more-videos buttons, and PermissionCallbacks for the EasyPermissions storage flow.
 */
public class EventFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Message codes handled by EventHandler; 270 to 272 stay clear of the handler's own download
     * codes 259 to 269, so both sets share one switch.
     */
    private static final int TO_DOWNLOAD = 270;
    private static final int SHOW_DOWNLOAD_DIALOG = 271;
    private static final int TO_FULL_SCREEN = 272;
    /**
     * Passed to the adapters' setSelectedPosition to mean that no row is highlighted.
     */
    private static final int NO_SELECTED = -1;


    /**
     * Rows backing eventAdapter: server events plus, when showGuide is set, locally created guide
     * rows with view type 1. Indices here match adapter positions, so every removal must notify
     * the adapter with the same index.
     */
    private final List<HttpEventListBean> eventList = new ArrayList<>();

    private DataStatusViewModel statusViewModel;
    private EventFragmentBinding binding;
    /**
     * Set by the share button; each completion path that sees it clears it and calls shareFile
     * instead of showing a save toast.
     */
    private boolean pendingShare;

    /**
     * Rows of the event-type selector; after a screening response, index 0 is the all-types row
     * with type 0.
     */
    private final List<EventTypeBean> typeList = new ArrayList<>();

    private EventInfoAdapter eventAdapter;
    private BadgeDrawable badgeDrawable;

    private DeviceSelectorAdapter deviceAdapter;
    private EventTypeSelectorAdapter typeAdapter;

    /**
     * Main-looper handler for download progress and results. It is null after onDestroy, which is
     * why background threads post through sendHandlerMessage.
     */
    private EventHandler handler;
    private Context context;

    /**
     * Set when the cover of a type 11 event is tapped, so the finished image save opens
     * ImagePagerActivity instead of showing a toast.
     */
    private boolean pendingOpenImage;

    private LoadingDialog progressDialog;
    private ConfirmDialog confirmDialog;
    private DownloadProgressDialog downloadProgressDialog;

    private LoadingDialog downloadDialog;


    private CalendarPopup calendarPopup;
    private static final String TAG = "EventFragment";

    //当前选中的设备列表位置
    private int selectedDeviceIndex = 0;
    /**
     * Time in milliseconds parsed from the tapped event's real_time. It names downloaded files and
     * is the fallback playback start, and downloads return early while it is below 1.
     */
    private long eventTimestamp;

    /**
     * Cover URL of the last event whose cover was loaded; the image save path uses it when playUrl
     * is empty.
     */
    private String fileUrl;
    /**
     * Name of the last saved file. shareFile picks the video or image MIME type from its .mp4
     * suffix, and the legacy branch of deleteIncompleteDownload builds its path from it.
     */
    private String fileName;

    /**
     * Path of the last saved file, used for sharing under legacy storage and for opening the
     * picture in ImagePagerActivity.
     */
    private String localFilePath;
    private SharedPrefHelper prefHelper;

    //当前选中的事件类型
    private int selectedEventType = 0;

    /**
     * Date filter sent with list requests; an empty string means no date filter. It is reset to
     * today whenever the device selection is rebuilt.
     */
    private String selectedDate = "";
    private String todayDate = "";
    private AppConfig2 deviceData;
    private String pushUrl = "";
    /**
     * Screening endpoint built from the same push IP; requestPlayUrl also returns early while it
     * is empty.
     */
    private String screeningUrl = "";

    /**
     * The same list object as deviceData.deviceList, assigned in onAttach; the device selector
     * adapter wraps it as well.
     */
    private List<DeviceEventInfo> devices;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    private DeviceEventInfo selectedDevice;

    /**
     * Open filter panel: -1 none, 0 devices, 1 event types, 2 calendar. A value of 10 plus a
     * position means the current panel is sliding out and that position opens when the animation
     * ends.
     */
    private int openedFilterIndex = -1;


    /**
     * Row of the last swipe-menu click; requestDeleteEvent and onDeleteResult both index eventList
     * with it.
     */
    private int swipePosition = -1;
    private SwipeMenuBridge swipeMenuBridge = null;


    /**
     * Dates that have events, as returned by the screening request, passed to the calendar popup
     * as marked days.
     */
    private final List<String> dateList = new ArrayList<>();

    /**
     * Date picked in a calendar. onEventListResult compares it with earliestCalendar to choose the
     * empty-list state.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Day that the calendar range and default date are based on. checkDate replaces it when the
     * month changes, and onScreeningResult does so when the server reports a later day.
     */
    Calendar todayCalendar = Calendar.getInstance();
    /**
     * Scratch value holding today minus the device's storeDays, rebuilt on each empty first page.
     */
    Calendar earliestCalendar = Calendar.getInstance();
    /**
     * Set when the device list must be read again. Whichever of initDeviceSelector and onResume
     * runs while the fragment is resumed consumes it.
     */
    boolean needReload = true;


    /**
     * Width:height string for the player's dimension constraint, e.g. 16:9. It is updated from the
     * video size and reapplied when leaving fullscreen.
     */
    private String mediaRatio = "16:9";

    private JJPlayer player = null;
    /**
     * True while the player view holds an extra child for a dual-lens player, so the next
     * recreation removes the child at childCount - 2 before building a new player.
     */
    private boolean playerOverlayAdded = false;
    /**
     * Posted with a 400 ms delay when inline video starts. prepareEventCover removes it, so a
     * pending hide cannot blank a cover loaded in the meantime.
     */
    private final Runnable hideCoverTask = () -> hideCoverImage();


    private final EventInfoAdapter.OnItemClickListener itemClickListener =
            position -> onEventItemClick(position);

    /**
     * Whether an idle list may switch the refreshing flag on. It is cleared for ten seconds after
     * the cloud window is closed.
     */
    private boolean refreshAllowed = false;
    /**
     * Whether a guide row is inserted into each fetched page; it always moves together with
     * refreshAllowed in updateRefreshState.
     */
    private boolean showGuide = false;

    private ConstraintSet constraintSet;
    /**
     * Constraint handle on frameOne, the player container; every ratio and weight change goes
     * through it.
     */
    private ConstraintProperties playerConstraints;


    /**
     * Delivered on the main thread, so views may be touched directly. It handles device login, a
     * finished cloud video move, list paging requests and device list updates, and ignores unknown
     * actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        String action = event.get_string();
        switch (action) {
            case "com.auvilink.camera.login.success": {
                String deviceId = event.get_bundle().getString("deviceId");
                // Only a login by the device currently shown can change the cloud state shown
                // here.
                if (selectedDevice != null && Objects.equals(selectedDevice.deviceId, deviceId)) {
                    LogHelper.d(TAG, "收到了设备在线的通知：" + deviceId);
                    refreshCloudState(selectedDevice);
                }
                break;
            }
            case "com.auvilink.recording.cloud.move.success": {
                DownloadProgressDialog dialog = downloadProgressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The event may carry the saved video's content URI; keeping it lets shareFile
                // send that URI under scoped storage.
                String fileUri = event.get_bundle().getString("VIDEO_URI");
                if (!TextUtils.isEmpty(fileUri)) {
                    this.fileUri = Uri.parse(fileUri);
                }
                if (pendingShare) {
                    pendingShare = false;
                    shareFile();
                } else {
                    ToastUtil.show(context, getString(R.string.save_video_success));
                }
                break;
            }
            // Pull-to-refresh and load-more post this action instead of calling requestEventList
            // directly.
            case "event.fragment.nextDeviceEvent":
                requestEventList();
                break;
            case "main.activity.getDeviceEvent": {
                // An unchanged key means the list is the same, but a pending targetDeviceId still
                // forces a reload so that device becomes selected.
                if (deviceData.listKey.equals(lastDeviceListKey)) {
                    LogHelper.d(TAG, "事件页 收到 DeviceEventInfoList 首页数据未变化 不处理");
                    if (!TextUtils.isEmpty(deviceData.targetDeviceId)) {
                        LogHelper.d(TAG, "凡是 事件页进入 的 重新获取设备信息");
                        needReload = true;
                        // When the fragment is not resumed, needReload stays true and onResume
                        // performs the reload.
                        if (isResumed()) {
                            initDeviceSelector();
                        }
                    }
                } else {
                    LogHelper.d(TAG, "事件页 收到 DeviceEventInfoList : " + Thread.currentThread().getId() + "\t共有: " + devices.size() + "条DeviceEventInfo");

                    // Remembering the key keeps the same list from being reloaded twice.
                    lastDeviceListKey = deviceData.listKey;
                    needReload = true;
                    if (isResumed()) {
                        initDeviceSelector();
                    }
                }
                break;
            }
        }
    }

    /**
     * Key of the device list last loaded; onResume posts a device list request while it differs
     * from deviceData.listKey.
     */
    private String lastDeviceListKey = " ";

    /**
     * Runs on a background thread, so all view work is posted to views. It refreshes the badge and
     * the selector row of the device whose event total changed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(TestEvent event) {
        event.get_bundle();
        String action = event.get_string();
        switch (action) {
            case "event.fragment.event.total.update": {
                String deviceId = event.strArg;
                binding.textThree.post(() -> updateBadgeVisibility());
                // Linear search by device id: the first match is redrawn and the loop stops there.
                for (int i = 0; i < devices.size(); i++) {
                    if (deviceId.equals(((DeviceEventInfo) devices.get(i)).deviceId)) {
                        int index = i;
                        binding.recyclerOne.post(() -> notifyDeviceItemChanged(index));
                        break;
                    }
                }
                break;
            }
        }
    }


    /**
     * Reloads at most once per needReload. It clears the flag, rebuilds the selection, then hides
     * the cover, the end view textSix, the player, imageTwo and imageThree.
     */
    private void initDeviceSelector() {
        if (needReload) {
            needReload = false;
            refreshDeviceSelection();
            binding.imageFour.setVisibility(View.GONE);
            binding.imageFour.setImageResource(R.color.black);
            binding.textSix.setVisibility(View.GONE);
            hideAndStopPlayer();
            binding.imageTwo.setVisibility(View.GONE);
            binding.imageThree.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether cloud prompts may show. The result is false when cloud is hidden in this
     * build, the device is null, or it lacks cloud function. Otherwise it is true only when
     * cloudStatus is not 1, the device is not shared, and bit 0 of byte 5 of the connected
     * device's function table is 1. A device with no connection or no table gives false.
     */
    private void refreshCloudState(DeviceEventInfo selectedDevice) {
        if (BuildFlavor.isCloudHidden() || selectedDevice == null || !DeviceTypeHelper.hasCloudFunction(selectedDevice.deviceFunction)) {
            updateRefreshState(false);
            return;
        }
        DeviceConnection connection = DeviceManager.getInstance().getDevice(selectedDevice.deviceId);
        boolean hasFreeCloud = false;
        if (connection != null) {
            byte[] functions = connection.getFunctions();
            // toBits splits one byte into bits, and index 0 of byte 5 is checked, so the table
            // must hold at least six bytes.
            if (functions != null && ByteUtils.toBits(functions[5])[0] == 1) {
                hasFreeCloud = true;
            }
        }
        boolean available = selectedDevice.cloudStatus != 1 &&
                !selectedDevice.isShare &&
                hasFreeCloud;
        updateRefreshState(available);
    }

    /**
     * refreshAllowed and showGuide always take the same value as the view model's refreshing flag.
     */
    private void updateRefreshState(boolean refreshEnabled) {
        refreshAllowed = refreshEnabled;
        showGuide = refreshEnabled;
        statusViewModel.setRefreshing(refreshEnabled);
    }

    /**
     * Builds a fresh popup on each call, dismissing the old one first so it does not stay on
     * screen; checkDate calls this again when the month changes.
     */
    private void initCalendarPopup() {
        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }
        calendarPopup = new CalendarPopup(context, true, true);
        calendarPopup.setOnDateSelectListener(new CalendarPopup.CalendarListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Popup months are 1-based while java.util.Calendar months are 0-based, so March
                // arrives as 3 and is stored as 2.
                selectedCalendar.set(year, month - 1, day);
                String date = DateUtils.formatDate(selectedCalendar.getTime().getTime());
                selectedDate = date;
                // Drops the first five characters; for a year-first date such as 2024-03-07 the
                // label becomes 03-07.
                binding.textTwo.setText(date.substring(5));
                // A new date restarts paging and clears the highlighted row before the request.
                pageIndex = 1;
                eventList.clear();
                eventAdapter.setSelectedPosition(NO_SELECTED);
                // Zero-pads the month: year 2024 with month 3 gives 2024-03, and month 11 gives
                // 2024-11.
                String y = String.valueOf(year) + (month > 9 ? ("-" + month) : ("-0" + month));
                binding.textOne.setText(y);
                requestEventList();
            }

            @Override
            public void onClose() {

            }
        });
        // Month scrolling only re-marks the days that have events; see onCalendarMonthScroll.
        calendarPopup.setOnCalenderScrollListener((year, month, day) -> onCalendarMonthScroll(year, month, day));
    }


    private void updateBadgeVisibility() {
        // The badge depends on the shared config's eventCount, not on any single device.
        badgeDrawable.setVisible(deviceData.eventCount > 0);
    }
    private void attachBadge() {
        // Called from a global layout listener that can fire after the view is destroyed; the null
        // check covers that case.
        if (binding != null) {
            BadgeUtils.attachBadgeDrawable(badgeDrawable, binding.textThree);
        }
    }

    private void notifyDeviceItemChanged(int index) {
        deviceAdapter.notifyItemChanged(index);
    }

    /**
     * Same clearing steps as initDeviceSelector, except that textSix is left as it is.
     */
    private void resetPlayerViews() {
        binding.imageFour.setVisibility(View.GONE);
        binding.imageFour.setImageResource(R.color.black);
        hideAndStopPlayer();
        binding.imageTwo.setVisibility(View.GONE);
        binding.imageThree.setVisibility(View.GONE);
    }


    //==============================================================
    //日历设置
    //==============================================================

    private void onCalendarMonthScroll(int year, int month, int day) {
        // Year, month and day are ignored; the full marked list is sent again on every scroll.
        calendarPopup.setMarkedDates(dateList);
    }

    /**
     * Next page to request, 1-based. appendEventList advances it after each non-empty page, and
     * every filter change resets it to 1.
     */
    private int pageIndex = 1;


    //==============================================================
    //事件列表
    //==============================================================
    private void requestEventList() {
        // Requests one page of 15 events for the selected device, and onEventListResult receives
        // the answer. With no device id, no push URL or no devices, only the refresh spinner is
        // stopped.
        LogHelper.d(TAG, "获取：" + deviceId + "的推送数据 IP: " + pushUrl);
        if (TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(pushUrl)
                || devices.size() == 0) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        RequestMaker requestMaker = RequestMaker.getInstance();
        // An empty date and event type 0 become null, so the server gets no filter for them. The
        // raw time-zone offset is in milliseconds, e.g. 28800000 for UTC+8.
        task.execute(requestMaker.getEventList(context,
                pushUrl, "event_list",
                prefHelper.getAccount(),
                prefHelper.getUserId(),
                prefHelper.getToken(),
                deviceId, pageIndex, 15,
                selectedDate.isEmpty() ? null : selectedDate,
                selectedEventType == 0 ? null : selectedEventType,
                TimeZone.getDefault().getRawOffset()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<HttpEventListResponse>) (response, s) -> onEventListResult(response, s));
    }

    /**
     * Id of the selected device. An empty value means no device, and list, screening and play URL
     * requests all return early on it.
     */
    private String deviceId = "";

    /**
     * Handles one page. An empty first page picks a no-data or error state from the date and cloud
     * conditions and clears old rows, and an empty later page ends loading. A null response or
     * list shows a toast and a load-more error footer.
     */
    private void onEventListResult(HttpEventListResponse response, String s) {
        // The response can arrive after the view has been destroyed.
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);

        if (response != null && response.eventListBeans != null) {
            if (response.eventListBeans.isEmpty()) {
                if (pageIndex == 1) {
                    // earliestCalendar becomes today minus storeDays; e.g. 10 March with storeDays
                    // 7 gives 3 March.
                    int days = devices.get(selectedDeviceIndex).storeDays;
                    earliestCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH),
                            todayCalendar.get(Calendar.DAY_OF_MONTH));
                    earliestCalendar.add(Calendar.DAY_OF_MONTH, -days);
                    // A date inside the retention window simply had no events. An older date shows
                    // a state chosen by cloud status, sharing and device function.
                    if (selectedCalendar.after(earliestCalendar)) {
                        statusViewModel.showNoneData(selectedDevice.deviceType);
                    } else {
                        if (devices.get(selectedDeviceIndex).cloudStatus == 1) {
                            statusViewModel.applyErrorState(-4);
                        } else {
                            if (devices.get(selectedDeviceIndex).isShare) {
                                statusViewModel.applyErrorState(-4);
                            } else {
                                DeviceConnection connection =
                                        DeviceManager.getInstance().getDevice(devices.get(selectedDeviceIndex).deviceId);
                                if (connection != null) {
                                    if (DeviceTypeHelper.hasCloudFunction(connection.getDeviceFunction())) {
                                        // Returns before the list is cleared and before
                                        // loadMoreFinish, so rows already shown stay in this case.
                                        statusViewModel.applyErrorState(-3);
                                        return;
                                    } else {
                                        statusViewModel.applyErrorState(-4);
                                    }
                                } else {
                                    statusViewModel.applyErrorState(-4);
                                }
                            }
                        }
                    }
                    // Clears rows from an earlier request once the first page comes back empty.
                    if (eventList.size() > 0) {
                        int removedCount = eventList.size();
                        eventList.clear();
                        eventAdapter.notifyItemRangeRemoved(0, removedCount);
                    }
                } else {
                    // An empty later page sets state 1, the same state a successful append sets.
                    statusViewModel.applyErrorState(1);
                }
                binding.swipeRecyclerView.loadMoreFinish(true, false);
            } else {
                appendEventList(response.eventListBeans);
            }
        } else {
            // Only the first page switches to the error state; on later pages the rows already
            // shown stay.
            if (pageIndex == 1) {
                statusViewModel.applyErrorState(-2);
            }
            if (response == null) {
                ToastUtil.show(context, getString(R.string.
                        get_eventInfo_exception));
            } else {
                ToastUtil.show(context, response.errinfo);
            }
            if (eventList.size() > 0) {
                eventAdapter.notifyItemRangeChanged(0, eventList.size());
            }
            binding.swipeRecyclerView.loadMoreFinish(true, false);
            binding.swipeRecyclerView.loadMoreError(-1,
                    "网络异常 点击重新加载");
        }
    }

    /**
     * Appends one page. pageIndex is advanced first, so a value of 2 means the first page just
     * arrived; the selected device's unread count is then cleared and the clear is announced on
     * the bus.
     */
    private void appendEventList(List<HttpEventListBean> moreEvents) {
        pageIndex++;
        if (pageIndex == 2) {
            binding.refreshLayout.setRefreshing(false);
            if (devices.get(selectedDeviceIndex).eventNum > 0) {
                devices.get(selectedDeviceIndex).eventNum = 0;
                EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", deviceId, 0));
            }
        }

        // The guide row is added before merging, so it counts toward the batch size used below.
        moreEvents = insertGuideItem(moreEvents);

        if (eventList.isEmpty()) {
            eventList.addAll(moreEvents);
        } else {
            // Drops an incoming row whose create_time matches one of the last N rows held, N being
            // the batch size; e.g. with 15 rows held and 15 arriving, indices 14 down to 0 are
            // checked for the first one.
            for (int i = 0; i < moreEvents.size(); i++) {
                HttpEventListBean httpEventListBean = moreEvents.get(i);
                boolean exist = false;
                for (int i1 = eventList.size() - 1; i1 >= eventList.size() - moreEvents.size() && i1 >= 0; i1--) {
                    if (Objects.equals(eventList.get(i1).getCreate_time(), httpEventListBean.getCreate_time())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    eventList.add(httpEventListBean);
                }
            }
        }


        // The whole range is rebound, which covers both appended and existing rows.
        eventAdapter.notifyItemRangeChanged(0, eventList.size());

        statusViewModel.applyErrorState(1);

        // Reports more data when the batch, guide row included, holds at least 15 items.
        binding.swipeRecyclerView
                .loadMoreFinish(false, moreEvents.size() >= 15);
    }


    /**
     * Inserts one guide row at a random index from 1 to max(n - 1, 1), so it never comes first.
     * E.g. n = 15 gives nextInt(14) + 1, an index from 1 to 14, and n = 1 gives index 1, after the
     * only item. The list comes back unchanged when it is empty or showGuide is off.
     */
    private List insertGuideItem(List<HttpEventListBean> moreEvents) {
        if (moreEvents.isEmpty()) {
            return moreEvents;
        }
        if (!showGuide) {
            return moreEvents;
        }
        int size = moreEvents.size() - 1;
        size = Math.max(size, 1);
        Random random = new Random();
        int index = random.nextInt(size);
        index += 1;
        HttpEventListBean guide = new HttpEventListBean();
        guide.setViewType(1);
        LogHelper.d(TAG, "insertGuide: " + index);
        // Inserts into the caller's list, so the response's list is modified in place.
        moreEvents.add(index, guide);
        return moreEvents;
    }

    /**
     * Leaving fullscreen restores the saved video ratio, shows the list and filter areas, rotates
     * to portrait, restores the system bars and hides layoutFour. imageTwo and imageThree stay
     * visible while a cover shows.
     */
    private void exitFullscreen() {
        // 横屏切竖屏，取消全屏状态
        updatePlayerLayout(selectedDevice, false);
        binding.eventActionBar.barLayout.setVisibility(View.VISIBLE);

        binding.refreshLayout.setVisibility(View.VISIBLE);
        binding.layoutFive.setVisibility(View.VISIBLE);
        binding.layoutTwo.setVisibility(View.VISIBLE);
        // With no cover visible, the two buttons stay only while a video is playing.
        if (binding.imageFour.getVisibility() != View.VISIBLE) {
            if (player != null && player.isPlaying()) {
                binding.imageTwo.setVisibility(View.VISIBLE);
                binding.imageThree.setVisibility(View.VISIBLE);
            } else {
                binding.imageTwo.setVisibility(View.GONE);
                binding.imageThree.setVisibility(View.GONE);
            }
        } else {
            binding.imageTwo.setVisibility(View.VISIBLE);
            binding.imageThree.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowUtils.showSystemBars(getActivity().getWindow());
            WindowUtils.setFullScreen(getActivity().getWindow(), false);
            binding.navigationBar.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new TestEvent("main.activity.bottom.nav.view.hide"));
        //全屏变量切换
        fullScreen = false;
        binding.layoutFour.setVisibility(View.GONE);
    }

    /**
     * Entering fullscreen drops the ratio constraint so the player fills the height and hides the
     * list and filters. It rotates to landscape only from portrait, and shows the navigation bar
     * spacer when the device has one.
     */
    private void enterFullscreen() {

        updatePlayerLayout(selectedDevice, true);
        binding.eventActionBar.barLayout.setVisibility(View.GONE);
        binding.refreshLayout.setVisibility(View.GONE);
        binding.layoutFive.setVisibility(View.GONE);
        binding.layoutTwo.setVisibility(View.GONE);


        binding.imageTwo.setVisibility(View.VISIBLE);
        binding.imageThree.setVisibility(View.VISIBLE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getActivity() != null) {
            if (WindowUtils.hasNavigationBar(getActivity())) {
                binding.navigationBar.setVisibility(View.VISIBLE);
            }
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        EventBus.getDefault().post(new TestEvent("main.activity.bottom.nav.view.show"));
        //全屏变量切换
        fullScreen = true;
        binding.layoutFour.setVisibility(View.VISIBLE);
    }


    //==============================================================
    //事件筛选弹窗
    //==============================================================
    private void requestScreeningCondition() {
        // Fetches the event types and the dates that have events for the selected device; the
        // result fills the type selector and the calendar marks.
        if (TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(screeningUrl)) {
            return;
        }
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        RequestMaker requestMaker = RequestMaker.getInstance();
        task.execute(requestMaker.getEventConditionalScreening(
                screeningUrl, context,
                deviceId, prefHelper.getUserId(),
                prefHelper.getToken(),
                TimeZone.getDefault().getRawOffset()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<EventScreenResponse>) (response, s) -> onScreeningResult(response, s));
    }

    /**
     * Ignored after the view is destroyed or for a null response. Otherwise it rebuilds the type
     * list with the all-types row selected. When dates are present, it marks each valid date and
     * may widen the calendar range.
     */
    private void onScreeningResult(EventScreenResponse response, String s) {
        if (binding == null) {
            return;
        }
        if (response != null) {
            typeList.clear();
            // Row with event type 0, which requestEventList turns into no type filter.
            typeList.add(new EventTypeBean(0, true));
            typeAdapter.setSelectedPosition(0);
            if (response.typeList != null && response.typeList.size() > 0) {
                for (Integer integer : response.typeList) {
                    typeList.add(new EventTypeBean(integer, false));
                }
                typeAdapter.notifyItemRangeChanged(0, typeList.size());
            }
            //服务器有数据，APP清理一下日历列表
            binding.calendarView.clearSchemeDate();
            // Marks are cleared even when the response has no dates, so marks from another device
            // disappear.
            dateList.clear();
            calendarPopup.setMarkedDates(dateList);

            if (response.dateList != null && response.dateList.size() > 0) {
                //解析一下时间范围
                long startTimeStamp = DateUtils.parseDate(response.dateList.get(0));
                long lastTimeStamp = DateUtils.parseDate(
                        response.dateList.get(response.dateList.size() - 1));

                DateUtils.parseDate(selectedDate);
                LogHelper.d(TAG, "日历时间范围：" + response.dateList.get(0) + " - "
                        + response.dateList.get(response.dateList.size() - 1));
                LogHelper.d(TAG, "日历时间戳：" + startTimeStamp + " - " + lastTimeStamp);

                if (startTimeStamp > 1000 && lastTimeStamp > 1000) {
                    Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                    int lastNewDateYear = 0, lastNewDateMonth = 0, lastNewDateDay = 0;
                    // Each entry must split into three numeric parts, since a non-number part
                    // throws NumberFormatException here. Years up to 2021 and months or days of
                    // zero or less are skipped.
                    for (String respDate : response.dateList) {
                        String[] split1 = respDate.split("-");
                        if (split1.length != 3) {
                            continue;
                        }
                        int year = Integer.parseInt(split1[0]);
                        int month = Integer.parseInt(split1[1]);
                        int day = Integer.parseInt(split1[2]);
                        if (year <= 2021 || month <= 0 || day <= 0) {
                            continue;
                        }

                        // Tracks the latest valid date by comparing year, then month, then day.
                        if (year > lastNewDateYear ||
                                (year == lastNewDateYear && month > lastNewDateMonth) ||
                                (year == lastNewDateYear && month == lastNewDateMonth && day > lastNewDateDay)) {
                            lastNewDateYear = year;
                            lastNewDateMonth = month;
                            lastNewDateDay = day;
                        }

                        // Keyed by the library calendar's toString, so duplicate dates collapse
                        // into one entry.
                        com.haibin.calendarview.Calendar calendar = createCalendarDay(year, month, day);
                        map.put(calendar.toString(), calendar);
                    }
                    // When the server reports a day after todayCalendar, today is refreshed and
                    // the range is widened from 1 June 2022 to that day; months here are 1-based.
                    if (hasNewDay(lastNewDateYear, lastNewDateMonth, lastNewDateDay, todayCalendar)) {
                        todayCalendar =
                                Calendar.getInstance();
                        binding.calendarView.setRange(2022, 6, 1,
                                lastNewDateYear, lastNewDateMonth, lastNewDateDay);
                        binding.calendarView.q();
                    }


                    binding.calendarView.setSchemeDate(map);
                    dateList.clear();
                    // The raw strings, including entries skipped above, are what the popup marks.
                    dateList.addAll(response.dateList);

                    calendarPopup.setMarkedDates(dateList);

                    // The popup scrolls to the month of the last listed date. The day is parsed
                    // too, so a non-number there throws, but only year and month are passed.
                    String[] split1 = dateList.get(dateList.size() - 1).split("-");
                    if (split1.length != 3) {
                        return;
                    }
                    int d_year = Integer.parseInt(split1[0]);
                    int d_month = Integer.parseInt(split1[1]);
                    Integer.parseInt(split1[2]);
                    calendarPopup.scrollToMonth(d_year, d_month);
                }
            }
        }
    }

    /**
     * True when the given 1-based date is later than todayCalendar's date. E.g. with today
     * 2024-03-10, a last date of 2024-03-11 gives true and 2024-02-28 gives false.
     */
    private boolean hasNewDay(int lastNewDateYear, int lastNewDateMonth, int lastNewDateDay, Calendar todayCalendar) {
        int yearAfterSync = todayCalendar.get(Calendar.YEAR);
        int monthAfterSync = todayCalendar.get(Calendar.MONTH) + 1;
        int dayAfterSync = todayCalendar.get(Calendar.DAY_OF_MONTH);
        LogHelper.d(TAG, "hasNewDay: " + yearAfterSync + "," + monthAfterSync + "," + dayAfterSync + "\t" + lastNewDateYear + "," + lastNewDateMonth + "," + lastNewDateDay);
        boolean hasNewDay = (lastNewDateYear > yearAfterSync)
                || (lastNewDateYear == yearAfterSync && lastNewDateMonth > monthAfterSync)
                || (lastNewDateYear == yearAfterSync && lastNewDateMonth == monthAfterSync && lastNewDateDay > dayAfterSync);
        return hasNewDay;
    }

    /**
     * Builds a day for the calendar library's scheme map; month is 1-based, as parsed from the
     * server string.
     */
    private com.haibin.calendarview.Calendar createCalendarDay(int year, int month, int day) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("");
        return calendar;
    }
    //============================================================================
    //事件删除
    //============================================================================

    /**
     * 请求删除item
     */
    private void requestDeleteEvent() {
        // The dialog is built once and reused. The row at swipePosition is deleted on the server
        // by its create_time, and onDeleteResult removes it locally only when errcode is 0.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
            progressDialog.message = getString(R.string.deletion_in_progress);
            progressDialog.cancelable = true;
        }
        progressDialog.show();
        // This method is called only from the confirm dialog's confirm button, so that dialog is
        // closed here.
        confirmDialog.dismiss();
        HttpEventListBean HttpEventListBean = eventList.get(swipePosition);
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        RequestMaker requestMaker = RequestMaker.getInstance();
        task.execute(requestMaker.deleteEvent(context,
                pushUrl, prefHelper.getUserId(), prefHelper.getToken(),
                deviceId, HttpEventListBean.getCreate_time(),
                TimeZone.getDefault().getRawOffset()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, s) -> onDeleteResult(response, s));
    }

    /**
     * All three outcomes dismiss the progress dialog, and only errcode 0 changes the list.
     */
    private void onDeleteResult(BaseResponse response, String s) {
        if (response != null) {
            if (response.errcode == 0) {
                eventList.remove(swipePosition);
                eventAdapter.notifyItemRemoved(swipePosition);
                eventAdapter.setSelectedPosition(NO_SELECTED);
                ToastUtil.show(context, getResources().getString(R.string.delete_success));
                progressDialog.dismiss();

            } else {
                ToastUtil.show(context, response.errinfo);
                progressDialog.dismiss();
            }
        } else {
            ToastUtil.show(context, getResources().getString(R.string.get_eventInfo_exception));
            progressDialog.dismiss();
        }
    }

    /**
     * Event last tapped; onCoverClick checks its type.
     */
    private HttpEventListBean selectedEvent;

    /**
     * Handles a row tap. For normal rows it shows a choice dialog, a cover or a cloud video, and a
     * guide row opens the cloud page. Non-playable normal rows hide all media, and the row is
     * highlighted whenever the list is not empty.
     */
    private void onEventItemClick(int position) {
        if (eventList.isEmpty()) {
            return;
        }
        HttpEventListBean event = eventList.get(position);
        selectedEvent = event;
        eventTimestamp = DateUtils.parseRealTime(event.getReal_time());
        // cloudDeviceId fixes the device for later downloads even if the selection changes
        // afterwards.
        cloudDeviceId = deviceId;
        if (event.getViewType() == 0) {
            if (isPlayableEvent(event)) {
                // Type 11 on a device that supports bird playback asks whether to view the
                // recording or only download.
                if (event.getEvent_type() == 11 && DeviceTypeHelper.supportsBirdPlayback(selectedDevice.deviceType)) {
                    ChoiceDialog dialog =
                            new ChoiceDialog(requireContext());
                    dialog.setItems(getString(R.string.look_record),
                            getString(R.string.only_download));
                    dialog.setOnItemSelectListener(selectEvent -> onEventActionSelected(event, selectEvent));
                    dialog.show();
                } else {
                    // with_video 0 shows the cover only, and 1 requests the play URL with a
                    // fallback to the cover on failure. Any other value shows the cover now and
                    // requests the URL with no fallback.
                    switch (event.getWith_video()) {
                        case 0:
                            prepareEventCover(event);
                            break;
                        case 1:
                            requestPlayUrl(position, event);
                            break;
                        default: {
                            prepareEventCover(event);
                            requestPlayUrl(position, null);
                            break;
                        }
                    }
                }
            } else {
                hideAndStopPlayer();
                binding.imageFour.setVisibility(View.GONE);
                binding.imageTwo.setVisibility(View.GONE);
                binding.imageThree.setVisibility(View.GONE);
            }
        } else {
            //打开云服务页面
            openCloudWeb();
        }
        binding.textSix.setVisibility(View.GONE);


        eventAdapter.setSelectedPosition(position);
    }

    /**
     * Needs a connected device with a function table, else shows a toast. Then it asks the host
     * over the bus to open the cloud page, passing -8 through unchanged.
     */
    private void openCloudWeb() {
        DeviceConnection connection =
                DeviceManager.getInstance().getDevice(deviceId);
        if (connection == null) {
            ToastUtil.show(context, getString(R.string.radar_connect_fail_tips));
            return;
        }
        byte[] functions = connection.getFunctions();
        if (functions == null) {
            ToastUtil.show(context, getString(R.string.function_list_error));
            return;
        }

        EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", deviceId, -8));

    }

    /**
     * Choice 0 opens BirdPlayActivity at the event's real_time. Any other choice only loads the
     * cover, which sets fileUrl for a later image save.
     */
    private void onEventActionSelected(HttpEventListBean event, int which) {
        if (which == 0) {
            if (selectedDevice != null) {
                String real_time = event.getReal_time();
                Intent intent =
                        new Intent(requireContext(), BirdPlayActivity.class);
                intent.putExtra("deviceId", selectedDevice.deviceId);
                intent.putExtra("history_action", 1);
                intent.putExtra("strTime", real_time);
                startActivity(intent);
            }
        } else {
            if (!TextUtils.isEmpty(event.getFile_path1())) {
                loadEventCover(event);

            }
        }
    }


    /**
     * Stops any video and cancels a pending cover hide before loading, so an earlier hideCoverTask
     * cannot hide the new cover.
     */
    private void prepareEventCover(HttpEventListBean event) {
        if (!TextUtils.isEmpty(event.getFile_path1())) {
            hideAndStopPlayer();
            binding.imageFour.removeCallbacks(hideCoverTask);
            loadEventCover(event);
        }
    }

    /**
     * Shows the cover and clears playUrl, so showDownloadDialog later takes the image path with
     * fileUrl. The Glide signature is the URL without its query string, so URLs that differ only
     * in the query share one cache entry.
     */
    private void loadEventCover(HttpEventListBean event) {
        resetMediaRatio();
        cloudDeviceId = deviceId;
        fileUrl = event.getFile_path1();

        playUrl = null;
        String[] split = event.getFile_path1().split("\\?");
        // Guards against an empty array, which split returns when the URL holds only question
        // marks.
        if (split.length > 0) {
            binding.imageFour.setVisibility(View.VISIBLE);
            binding.imageTwo.setVisibility(View.VISIBLE);
            binding.imageThree.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(event.getFile_path1())
                    .signature(new ObjectKey(split[0]))
                    .transform(new GlideDeviceKey(event.getPic_part(), selectedDevice.deviceType))
                    .into(binding.imageFour);

        }
    }

    /**
     * Types 1, 3, 4, 6, 10 and 11 have media to show; other types only highlight the row.
     */
    private boolean isPlayableEvent(HttpEventListBean event) {
        int eventType = event.getEvent_type();
        return eventType == 1 || eventType == 3 || eventType == 4 || eventType == 6 || eventType == 10 || eventType == 11;
    }

    /**
     * Goes back to 16:9 before a cover is shown, so the ratio of an earlier video does not stretch
     * it.
     */
    private void resetMediaRatio() {
        mediaRatio = "16:9";
        playerConstraints.verticalWeight(0).dimensionRatio(mediaRatio).apply();
    }


    /**
     * Rebuilds the selection from the shared device list. An empty list clears every filter, URL,
     * adapter and media view and shows state -1. Otherwise it selects targetDeviceId if present,
     * else index 0, resets type and date to today, and requests events and screening data. Both
     * paths end by resetting the player views and layout.
     */
    private void refreshDeviceSelection() {
        if (devices.isEmpty()) {
            statusViewModel.applyErrorState(-1);
            badgeDrawable.setVisible(false);
            binding.layoutOne.setVisibility(View.GONE);
            refreshAllowed = false;
            showGuide = false;
            statusViewModel.setRefreshing(false);
            //置空所有的 选中状态
            pageIndex = 1;
            deviceId = "";
            selectedDeviceIndex = 0;
            selectedEventType = 0;
            selectedDate = "";
            pushUrl = "";
            screeningUrl = "";
            openedFilterIndex = -1;
            // Clears the shared list as well; it is already empty in this branch.
            devices.clear();

            deviceAdapter.setSelectedPosition(NO_SELECTED);
            binding.textThree.setText(R.string.no_device);
            selectedDevice = null;
            selectedEvent = null;
            binding.textThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_spinner_device_off, 0
                    , R.drawable.btn_spinner_default_holo_light, 0);

            typeList.clear();
            typeAdapter.setSelectedPosition(NO_SELECTED);
            binding.textFour.setText(EventTypeSelectorAdapter.labelResIds[0]);
            binding.calendarView.clearSchemeDate();
            dateList.clear();
            calendarPopup.setMarkedDates(dateList);
            eventList.clear();
            eventAdapter.setSelectedPosition(NO_SELECTED);
            binding.imageFour.setVisibility(View.GONE);
            binding.imageFour.setImageResource(R.color.black);
            hideAndStopPlayer();
            binding.imageTwo.setVisibility(View.GONE);
            binding.imageThree.setVisibility(View.GONE);
        } else {
            // 根据CameraListFragment点击的摄像头 选择eventFragment里面默认的摄像头位置
            selectedDeviceIndex = 0;
            // targetDeviceId is used once: it is cleared after the search even when nothing
            // matched, which leaves index 0.
            if (!TextUtils.isEmpty(deviceData.targetDeviceId)) {
                for (int i = 0; i < devices.size(); i++) {
                    if (((DeviceEventInfo) devices.get(i)).deviceId.equals(deviceData.targetDeviceId)) {
                        selectedDeviceIndex = i;
                        break;
                    }
                }
                deviceData.targetDeviceId = "";
            }

            LogHelper.d(TAG, "EventFragment 收到设备下标是: " + selectedDeviceIndex);
            selectedDevice = devices.get(selectedDeviceIndex);
            eventAdapter.setSearchKeyword(selectedDevice.deviceType);
            binding.textThree.setText(devices.get(selectedDeviceIndex).deviceName);
            int resId = R.drawable.icon_spinner_device_off;
            // No icon when cloud is hidden for a cloud-capable device, the on icon when
            // cloudStatus is 1, else the off icon.
            if (BuildFlavor.isCloudHidden() && DeviceTypeHelper.hasCloudFunction(selectedDevice.deviceFunction)) {
                resId = 0;
            } else if (devices.get(selectedDeviceIndex).cloudStatus == 1) {
                resId = R.drawable.icon_spinner_device_on;
            }
            binding.textThree.setCompoundDrawablesWithIntrinsicBounds(resId,
                    0, R.drawable.btn_spinner_default_holo_light, 0);
            // The unread count is zeroed locally and the clear is announced, so other listeners
            // can update their totals.
            if (devices.get(selectedDeviceIndex).eventNum > 0) {
                devices.get(selectedDeviceIndex).eventNum = 0;
                EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", devices.get(selectedDeviceIndex).deviceId, 0));
            }

            deviceAdapter.setSelectedPosition(NO_SELECTED);
            deviceAdapter.setSelectedPosition(selectedDeviceIndex);
            pageIndex = 1;
            selectedEventType = 0;
            selectedDate = todayDate;
            eventList.clear();
            eventAdapter.setSelectedPosition(NO_SELECTED);

            binding.textOne.setText(DateUtils.formatYearMonth(todayCalendar.getTime().getTime()));
            // selectedDate is todayDate here, so substring(5) needs todayDate, set in
            // onViewCreated, to hold at least five characters.
            binding.textTwo.setText(selectedDate.substring(5));

            // Cloud state is computed before deviceId and pushUrl change; it uses only the device
            // passed in.
            refreshCloudState(devices.get(selectedDeviceIndex));
            deviceId = devices.get(selectedDeviceIndex).deviceId;
            pushUrl = "http://" + devices.get(selectedDeviceIndex).devicePushIp + "/ipc";
            // The list request goes out before the screening request, and the two responses are
            // handled independently.
            requestEventList();
            typeAdapter.setSelectedPosition(NO_SELECTED);
            screeningUrl = "http://" + devices.get(selectedDeviceIndex).devicePushIp + "/event/screening/condition";
            requestScreeningCondition();
        }
        resetPlayerViews();
        updatePlayerLayout(selectedDevice, fullScreen);
    }

    /**
     * Does nothing when no device is selected. Fullscreen gives the container weight 1 and no
     * ratio; otherwise the stored mediaRatio is applied.
     */
    private void updatePlayerLayout(DeviceEventInfo devices, boolean isFullScreen) {
        if (devices == null) {
            return;
        }

        if (isFullScreen) {
            playerConstraints.verticalWeight(1).dimensionRatio("").apply();
        } else {
            changeMediaSize(mediaRatio);
        }
    }

    /**
     * Device id captured when an event is tapped; download paths, MediaStore queries and the saver
     * use it.
     */
    private String cloudDeviceId;
    /**
     * URL of the video being shown, or null when only a cover is loaded; showDownloadDialog uses
     * it to choose the video path over the image path.
     */
    private String playUrl;

    /**
     * True while the player fills the screen; onStart, onPause, onResume and the video size
     * listener branch on it.
     */
    private boolean fullScreen;


    /**
     * Clears playUrl, then asks the server for the video URL of the row at position by its
     * create_time. It returns without a request when create_time, deviceId or screeningUrl is
     * empty. event is passed on so the result handler can fall back to its cover.
     */
    private void requestPlayUrl(int position, HttpEventListBean event) {
        playUrl = null;
        String create_time = eventList.get(position).getCreate_time();
        if (TextUtils.isEmpty(create_time)) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (TextUtils.isEmpty(screeningUrl)) {
            return;
        }
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        RequestMaker requestMaker = RequestMaker.getInstance();
        task.execute(requestMaker.getCloudVideoPlayUrl(context, create_time, deviceId,
                prefHelper.getUserId(), prefHelper.getToken()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, s) -> onPlayUrlResult(event, response, s));
    }

    /**
     * On success, playurl and create_time are read from the raw JSON body s, and create_time
     * overrides the start time taken from the tapped row. On failure the cover is shown only when
     * an event was passed.
     */
    private void onPlayUrlResult(HttpEventListBean event, BaseResponse response, String s) {
        if (response != null && response.errcode == 0) {

            com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(s);
            playUrl = object.getString("playurl");
            String timeString = object.getString("create_time");
            long startTimestamp = eventTimestamp;
            if (!TextUtils.isEmpty(timeString)) {
                startTimestamp = DateUtils.parseDateTime(timeString);
            }
            LogHelper.d(TAG, "获取到播放连接：" + playUrl + ",startTimestamp:"
                    + startTimestamp);
            playEventVideo(playUrl, selectedDevice.deviceType, selectedDevice.deviceId, startTimestamp);
        } else if (event != null) {
            prepareEventCover(event);
        }
    }

    /**
     * Device types that use the external player open JJPlayerActivity with the URL and start time.
     * Others play inline, reusing the JJPlayer unless it is missing or needRecreate reports that
     * this type needs a new one.
     */
    private void playEventVideo(String playUrl, String deviceType, String deviceId, long timestamp) {
        if (DeviceTypeHelper.useExternalPlayer(deviceType)) {
            Intent intent =
                    new Intent(getActivity(), JJPlayerActivity.class);
            intent.putExtra("FileUri", playUrl);
            intent.putExtra("timestamp", timestamp);

            intent.putExtra("deviceType", deviceType);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("isInternet", true);
            startActivity(intent);
        } else {
            if (binding.imageFour.getVisibility() == View.VISIBLE) {
                // The cover is hidden 400 ms later rather than at once; prepareEventCover cancels
                // this if another cover loads first.
                binding.imageFour.postDelayed(hideCoverTask, 400);
            }

            Uri fileUri = Uri.parse(playUrl);
            // The label is the event timestamp with .mp4, not the name a download will use.
            binding.fileNameText.setText(eventTimestamp + ".mp4");
            binding.playerView.setVisibility(View.VISIBLE);
            // The listener is added only to a new player, so listeners do not pile up across
            // plays.
            if (player == null || player.needRecreate(deviceType)) {
                if (playerOverlayAdded) {
                    playerOverlayAdded = false;
                    // Removes the extra child left by the previous dual-lens player; the index
                    // assumes it sits second from the end.
                    binding.playerView.removeViewAt(binding.playerView.getChildCount() - 2);
                }

                // Records that this player is dual-lens, so the next recreation removes its extra
                // child.
                if (DeviceTypeHelper.isDualLens(deviceType)) {
                    playerOverlayAdded = true;
                }

                player =
                        new JJPlayer(deviceType, binding.playerView,
                                JJPlayer.PlayerTypeResolver.createRenderer(deviceType, binding.playerView, true));
                player.prepare();
                player.addListener(new Player.Listener() {
                    @Override
                    public void onVideoSizeChanged(VideoSize videoSize) {
                        Player.Listener.super.onVideoSizeChanged(videoSize);
                        Log.d(TAG, "onVideoSizeChanged: " + videoSize.width + "x" + videoSize.height);
                        // A width of zero or less means no frame size yet, and nothing changes.
                        if (videoSize.width <= 0) {
                            return;
                        }
                        int h = videoSize.height;
                        // Dual-lens frames are shown at double height, so 1920x1080 gives the
                        // ratio 1920:2160.
                        if (DeviceTypeHelper.isDualLens(deviceType)) {
                            h = h * 2;
                        }
                        // In fullscreen the ratio is only stored, and exitFullscreen applies it
                        // through updatePlayerLayout.
                        if (fullScreen) {
                            mediaRatio = videoSize.width + ":" + h;
                        } else {
                            applyMediaSize(videoSize.width, h);
                        }
                    }

                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        Player.Listener.super.onPlaybackStateChanged(playbackState);
                        Log.d(TAG, "onPositionDiscontinuity onPlaybackStateChanged: " + playbackState);
                        if (playbackState == Player.STATE_ENDED) {
                            binding.textSix.setVisibility(View.VISIBLE);
                        } else if (playbackState == Player.STATE_READY) {
                            // A READY state within 50 ms of the end is treated like the ended
                            // state and shows textSix.
                            if (player != null && (player.getDuration() - player.getCurrentPosition() < 50)) {
                                binding.textSix.setVisibility(View.VISIBLE);
                            } else {
                                binding.textSix.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            player.play(fileUri, timestamp, 0L);
            binding.imageTwo.setVisibility(View.VISIBLE);
            binding.imageThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both ratio setters store the string before applying it, so later layout changes reuse it;
     * vertical weight 0 undoes the fullscreen weight.
     */
    private void changeMediaSize(String ratio) {
        LogHelper.d(TAG, "changeMediaSize s: " + ratio);
        mediaRatio = ratio;
        playerConstraints.verticalWeight(0).dimensionRatio(mediaRatio).apply();
    }

    private void applyMediaSize(int width, int height) {
        LogHelper.d(TAG, "changeMediaSize: " + width + "x" + height);
        mediaRatio = width + ":" + height;
        playerConstraints.verticalWeight(0).dimensionRatio(mediaRatio).apply();
    }

    private static void onPlayerButtonClick(View v) {


    }

    /**
     * App-specific path of the scoped-storage video download; SAVE_LOCAL_VIDEO_FINISH hands it to
     * CloudVideoSaver.
     */
    private String localVideoPath;

    /**
     * The reported flag is ignored; the handler toggles according to the fragment's own fullScreen
     * field.
     */
    private void onFullscreenChanged(boolean isFullscreen) {
        LogHelper.d(TAG, "playerView isFullScreen" + isFullscreen);
        Message message = Message.obtain();
        message.what = TO_FULL_SCREEN;
        handler.sendMessage(message);
    }

    /**
     * Outside fullscreen the controller's visibility affects nothing else. In fullscreen,
     * layoutFour, both buttons and the system bars follow it.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (!fullScreen) {
            return;
        }
        binding.layoutFour.setVisibility(visibility);
        binding.imageThree.setVisibility(visibility);
        binding.imageTwo.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (getActivity() != null) {
                WindowUtils.showSystemBars(getActivity().getWindow());
            }
        } else {
            if (getActivity() != null) {
                WindowUtils.hideSystemBars(getActivity().getWindow());
            }
        }
    }


    /**
     * Sets today as both default and reference date, wires listeners, and builds the constraint
     * handle and popup. It runs after onCreateView, so binding and handler already exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String todayFulDate = DateUtils.formatDate(todayCalendar.getTime().getTime());
        if (!TextUtils.isEmpty(todayFulDate)) {
            selectedDate = todayFulDate;
            todayDate = todayFulDate;
            binding.textTwo.setText(todayFulDate.substring(5));
        }

        initViews();

        binding.playerView.findViewById(R.id.video_player_thumbnail_view).setOnClickListener(EventFragment::onPlayerButtonClick);
        binding.playerView.setFullscreenButtonClickListener(this::onFullscreenChanged);
        binding.playerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) visibility -> onControllerVisibilityChanged(visibility));
        binding.imageFour.setOnClickListener(this::onCoverClick);
        binding.textSix.setOnClickListener(this);

        // playerConstraints must exist before refreshDeviceSelection or any cover load, which call
        // resetMediaRatio or updatePlayerLayout.
        constraintSet = new ConstraintSet();
        constraintSet.clone(binding.root);
        playerConstraints = new ConstraintProperties(binding.frameOne);
        // The popup must exist before refreshDeviceSelection, which sets its marked dates.
        initCalendarPopup();

    }

    /**
     * Only type 11 covers open the image, and the download goes through the permission request
     * first.
     */
    private void onCoverClick(View view) {
        if (selectedDevice != null && selectedEvent != null && selectedEvent.getEvent_type() == 11) {
            pendingOpenImage = true;
            requestDownloadDialog();
        }
    }

    /**
     * Content URI of the last saved file under scoped storage; shareFile sends it.
     */
    private Uri fileUri;


    /**
     * Legacy storage path; the permission result reaches downloadCloudVideo as a Boolean.
     */
    private void requestDownloadPermission() {
        PermissionHelper.requestStorage(requireActivity(),
                this::downloadCloudVideo);
    }

    /**
     * Scoped-storage video save. If DCIM/MireLia/<cloudDeviceId>/ already holds
     * <deviceType>-<timestamp>.mp4, its URI is kept and DOWNLOAD_FINISH_VIDEO ends the flow.
     * Otherwise the m3u8 stream goes to the app's VideoRecord/<cloudDeviceId>/<timestamp>.mp4, and
     * result 0 hands it to CloudVideoSaver under the gallery name.
     */
    private void downloadVideoToLocal() {
        if (eventTimestamp < 1) {
            return;
        }
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE
        };
        String selection =
                MediaStore.Video.Media.RELATIVE_PATH + " = 'DCIM/MireLia/" + cloudDeviceId + "/' AND "
                        + MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        fileName = selectedDevice.deviceType + "-"
                + eventTimestamp + ".mp4";
        String[] selectionArgs = {fileName};

        Cursor cursor = context.getContentResolver().query(
                collection, projection, selection, selectionArgs,
                MediaStore.Video.Media.DISPLAY_NAME);

        boolean exist = cursor.getCount() > 0;
        if (exist) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                fileUri = ContentUris.withAppendedId(collection, id);
                LogHelper.d(TAG, "分区存储 文件是否 已存在" + fileUri);
            }
            // Queued on the main looper that is running this method, so it is handled only after
            // this method returns.
            handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_VIDEO);
        }
        // 关闭游标
        cursor.close();
        if (exist) {
            return;
        }
        LogHelper.d(TAG, "云存储 本地没有 开始下载");
        File dir = context.getExternalFilesDir("VideoRecord");
        String sd_dir_bird = Objects.requireNonNull(dir).getAbsolutePath() + "/";
        File bird = new File(sd_dir_bird);
        if (!bird.exists()) {
            LogHelper.d(TAG, sd_dir_bird + "路径不存在");
            if (bird.mkdirs()) {
                LogHelper.d(TAG, sd_dir_bird + "路径创建成功");
            }
        }
        // Per-device subfolder, e.g. .../VideoRecord/<cloudDeviceId>/.
        sd_dir_bird += cloudDeviceId + "/";
        bird = new File(sd_dir_bird);
        if (!bird.exists()) {
            LogHelper.d(TAG, sd_dir_bird + "路径不存在");
            if (bird.mkdirs()) {
                LogHelper.d(TAG, sd_dir_bird + "路径创建成功");
            }
        }

        localVideoPath = sd_dir_bird + eventTimestamp + ".mp4";

        LogHelper.d(TAG, "输入：" + playUrl);
        LogHelper.d(TAG, "输出：" + localVideoPath);

        // Passes the device type's decode mode from JJPlayer to the downloader.
        boolean isSoftDecode = selectedDevice != null &&
                JJPlayer.PlayerTypeResolver.getDecodeType(selectedDevice.deviceType) == JJPlayer.DecodeType.SOFT;

        m3u8Downloader = new M3u8Download(playUrl,
                localVideoPath, isSoftDecode, new M3u8Download.OnResult() {
            @Override
            public void progress(int current, int total) {
                LogHelper.d(TAG, "当前进度：" + current + "/" + total);
                // The downloader's progress calls send a message only when a value changes.
                if (downloadTotal != total) {
                    downloadTotal = total;
                    handler.sendEmptyMessage(EventHandler.SET_PROGRESS_TOTAL);
                }
                if (downloadCurrent != current) {
                    downloadCurrent = current;
                    handler.sendEmptyMessage(EventHandler.SET_PROGRESS_CURRENT);
                }
            }

            @Override
            public void result(int code) {
                // Result 0 goes to SAVE_LOCAL_VIDEO_FINISH, 1 to the stop message, 99 to the delay
                // message and anything else to the fail message; the last three delete the partial
                // file.
                switch (code) {
                    case 0: {
                        handler.sendEmptyMessage(EventHandler.SAVE_LOCAL_VIDEO_FINISH);
                        break;
                    }
                    case 1: {
                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_STOP);
                        break;
                    }
                    case 99: {
                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_DELAY);
                        break;
                    }
                    default: {
                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_FAIL);
                        break;
                    }
                }
            }
        });
        m3u8Downloader.start();

        // Counters start at zero for this download, and the progress callback compares new values
        // against them.
        downloadCurrent = 0;
        downloadTotal = 0;
    }

    private M3u8Download m3u8Downloader;
    /**
     * Legacy-storage video save, called with the storage permission result; it does nothing on
     * denial. The target is <external
     * storage>/MireLia/cloud/<cloudDeviceId>/<deviceType>-<timestamp>.mp4. An existing file ends
     * the flow at once; otherwise the m3u8 download reports success as DOWNLOAD_FINISH_SAVED.
     */
    private void downloadCloudVideo(Boolean success) {
        if (success) {
            //sd/MireLia/cloud/...
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/";
            String dirPath = sdcardPath + cloudDeviceId + "/";
            File sd_dir_bird = new File(dirPath);
            if (!sd_dir_bird.exists()) {
                sd_dir_bird.mkdirs();
            }

            // The folder is created even when this timestamp check then returns.
            if (eventTimestamp < 1) {
                return;
            }


            fileName = selectedDevice.deviceType + "-"
                    + eventTimestamp + ".mp4";

            localFilePath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + cloudDeviceId + "/" + fileName;
            LogHelper.d(TAG, "输入：" + playUrl);
            LogHelper.d(TAG, "输出：" + localFilePath);
            File file = new File(localFilePath);
            if (file.exists()) {
                handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_VIDEO);
            } else {
                boolean isSoftDecode = selectedDevice != null &&
                        JJPlayer.PlayerTypeResolver.getDecodeType(selectedDevice.deviceType) == JJPlayer.DecodeType.SOFT;

                m3u8Downloader = new M3u8Download(playUrl, localFilePath, isSoftDecode,
                        new M3u8Download.OnResult() {
                            @Override
                            public void progress(int current, int total) {
                                LogHelper.d(TAG, "当前进度：" + current + "/" + total);
                                if (downloadTotal != total) {
                                    downloadTotal = total;
                                    handler.sendEmptyMessage(EventHandler.SET_PROGRESS_TOTAL);
                                }
                                if (downloadCurrent != current) {
                                    downloadCurrent = current;
                                    handler.sendEmptyMessage(EventHandler.SET_PROGRESS_CURRENT);
                                }
                            }

                            @Override
                            public void result(int code) {
                                switch (code) {
                                    case 0: {
                                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_SAVED);
                                        break;
                                    }
                                    case 1: {
                                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_STOP);
                                        break;
                                    }
                                    case 99: {
                                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_DELAY);
                                        break;
                                    }
                                    default: {
                                        handler.sendEmptyMessage(EventHandler.DOWNLOAD_FINISH_FAIL);
                                        break;
                                    }
                                }
                            }
                        });
                m3u8Downloader.start();
                downloadCurrent = 0;
                downloadTotal = 0;
            }
        }
    }

    /**
     * Tapping the cloud window is logged, then follows the same path as a guide row.
     */
    private void onBuyCloudClick(View view) {
        LogHelper.d(TAG, "点击了立即开通");
        Analytics.INSTANCE.logEvent("page_cloud_buy");
        openCloudWeb();
    }

    /**
     * Close button of the cloud window: cloud prompts are hidden for ten seconds, then
     * resumeRefreshState recomputes them from the device.
     */
    private void delayResumeRefresh(View v) {
        statusViewModel.setRefreshing(false);
        refreshAllowed = false;
        Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    resumeRefreshState();
                }).subscribe();
    }

    /**
     * refreshAllowed is set true, but refreshCloudState then overwrites it with the device's
     * actual availability.
     */
    private void resumeRefreshState() {
        refreshAllowed = true;
        refreshCloudState(selectedDevice);
    }

    /**
     * The share and download buttons and the type 11 cover all pass this permission request before
     * showDownloadDialog.
     */
    private void requestDownloadDialog() {
        PermissionHelper.requestStorage(requireActivity(),
                this::showDownloadDialog);
    }

    /**
     * Asks the host to show a settings alert for the selected device when a detection or cloud
     * recording switch is off. It skips shared devices, a missing device or connection, a missing
     * function table, and a connection that is not logged in. Results arrive asynchronously, and
     * each handler checks again that the fragment is resumed and the device is still selected.
     */
    private void checkShowAlert() {
        DeviceEventInfo selected = selectedDevice;
        if (selected == null) {
            return;
        }
        String devId = selected.deviceId;
        String devName = selected.deviceName;
        String devType = selected.deviceType;
        boolean hasClound = selected.cloudStatus == 1;

        DeviceConnection connection = DeviceManager.getInstance().getDevice(devId);

        LogHelper.d(TAG, "checkShowAlert: " + devId);
        if (selectedDevice.isShare) {
            return;
        }
        if (connection == null) {
            return;
        }
        if (connection.getFunctions() == null) {
            return;
        }
        if (!connection.isLoggedIn()) {
            return;
        }
        LogHelper.d(TAG, "checkShowAlert functions: ");

        byte[] functions = connection.getFunctions();
        // Bit 1 of byte 9 selects this branch. Alarm and cloud switch results come back
        // independently, and the two AtomicIntegers, -1 until known, let whichever result arrives
        // second decide on the combined alert.
        if (ByteUtils.toBits(functions[9])[1] == 1) {
            AtomicInteger isCloudChange = new AtomicInteger(-1);
            AtomicInteger isAlertOpen = new AtomicInteger(-1);

            connection.intelliAlarm.getData(a -> {
                handleIntelliAlarm(isAlertOpen, devId, devName, hasClound, isCloudChange, 5, a);
            });

            if (hasClound) {
                MyCloudSwitchAll.Instant().getResult(devId, a -> handleCloudSwitchStatus(isCloudChange, isAlertOpen, devId, devName, 5, a));
            }
        } else {
            // Otherwise bit 6 of byte 0 selects motion settings, else bit 5 selects body sense
            // with alert type 3. With cloud, the cloud switch result uses that type.
            int alertType = 2;
            if (ByteUtils.toBits(functions[0])[6] == 1) {
                MyMoveInfoAll.Instant().getResult(devId, a -> handleMoveResult(devId, devName, hasClound, a));
            } else if (ByteUtils.toBits(functions[0])[5] == 1) {
                // body sense
                MyBodySenseAll.Instant().getResult(devId, a -> handleBodySenseResult(devId, devType, devName, hasClound, a));
                alertType = 3;
            }
            if (hasClound) {
                // Copied to an effectively final local so the lambda can capture it.
                int cloudAlertType = alertType;
                MyCloudSwitchAll.Instant().getResult(devId, a -> handleCloudSwitchEvent(devId, devName, cloudAlertType, a));
            }
        }
    }

    //====================云存储的警报数据==========================================================

    private void handleCloudSwitchStatus(AtomicInteger isCloudChange, AtomicInteger isAlertOpen,
                                         String devId, String devName, int alertType,

                                         MyCloudSwitchAll.CloudSwitchAResult a) {
        // The status is stored before the check, so a later alarm result can see it. The alert
        // shows only when the alarm is on (1) and the status is 0.
        isCloudChange.set(a.status);
        if (isAlertOpen.get() == 1) {
            if (a.status == 0) {
                if (isResumed()) {
                    if (devId.equals(selectedDevice.deviceId)) {
                        showDeviceAlert(devId, devName, 1, alertType, true);
                    }
                }
            }
        }
    }

    /**
     * An alarm that is off (0) shows alert type 5 at once. An alarm that is on shows the cloud
     * alert only if the cloud status already arrived as 0; otherwise handleCloudSwitchStatus shows
     * it on arrival.
     */
    private void handleIntelliAlarm(AtomicInteger isAlertOpen,
                                    String devId, String devName, boolean hasClound,
                                    AtomicInteger isCloudChange, int alertType, IntelliAlarmJ.IntelliAlarmData data) {
        isAlertOpen.set(data.enable);

        if (data.enable == 0) {
            if (isResumed()) {
                if (devId.equals(selectedDevice.deviceId)) {
                    showDeviceAlert(devId, devName, 5, 5, hasClound);
                }
            }
        } else {
            if (isResumed() && devId.equals(selectedDevice.deviceId)) {
                if (isCloudChange.get() == 0) {
                    showDeviceAlert(devId, devName, 1, alertType,true);
                }
            }
        }

    }

    /**
     * Cloud switch status 0 shows alert type 1 with the detection type passed in.
     */
    private void handleCloudSwitchEvent(String devId, String devName, int alertType, MyCloudSwitchAll.CloudSwitchAResult a) {
        if (a.status == 0) {
            if (isResumed()) {
                if (devId.equals(selectedDevice.deviceId)) {
                    showDeviceAlert(devId, devName, 1, alertType, true);
                }
            }
        }
    }

    /**
     * Sensitivity 0 shows alert type 2.
     */
    private void handleMoveResult(String devId, String devName, boolean hasClound, MyMoveInfoAll.MoveInfoAResult a) {
        if (a.sensitivity == 0) {
            if (isResumed()) {
                if (devId.equals(selectedDevice.deviceId)) {
                    showDeviceAlert(devId, devName, 2, 2, hasClound);
                }
            }
        }
    }

    private void handleBodySenseResult(String devId, String devType, String devName, boolean hasClound, MyBodySenseAll.BodySenseAResult a) {
        if (a.sensitivity == 0) {
            if (isResumed()) {
                if (devId.equals(selectedDevice.deviceId)) {
                    // PIR sensor types use alert type 4, others type 3.
                    int alertType = DeviceTypeHelper.isPirSensor(devType) ? 4 : 3;
                    showDeviceAlert(devId, devName, alertType, alertType, hasClound);
                }
            }
        }
    }

    /**
     * Casts the host to MainActivity; requireActivity throws if the fragment is detached when a
     * callback arrives.
     */
    private synchronized void showDeviceAlert(String devId, String devName, int alertType, int alertFunction, boolean hasClound) {
        ((MainActivity) requireActivity()).showDeviceAlert(devId, devName, alertType, alertFunction, hasClound);
    }



    //============展示下载窗口
    private int downloadTotal = 0;
    /**
     * Last progress values from the downloader; EventHandler copies them into the progress dialog.
     */
    private int downloadCurrent = 0;

    /**
     * Called with the storage permission result. With a play URL it opens the progress dialog and
     * starts the video path 500 ms later. With only a cover URL it shows a loading dialog and
     * saves the image 500 ms later. A denial or no URL does nothing.
     */
    private void showDownloadDialog(Boolean isOpenVlc) {
        if (isOpenVlc) {
            if (!TextUtils.isEmpty(playUrl)) {
                if (downloadProgressDialog == null) {
                    downloadProgressDialog = new DownloadProgressDialog(context);
                    // The stop button asks the running downloader to stop, and its result code
                    // then drives the stop message.
                    downloadProgressDialog.setOnStopListener(() -> stopDownload());
                }
                downloadProgressDialog.show();
                handler.sendEmptyMessageDelayed(SHOW_DOWNLOAD_DIALOG, 500);
            } else if (!TextUtils.isEmpty(fileUrl)) {
                if (downloadDialog == null) {
                    downloadDialog = new LoadingDialog(context);
                    downloadDialog.message = getString(R.string.loading);
                    downloadDialog.cancelable = true;
                }
                downloadDialog.show();
                handler.sendEmptyMessageDelayed(TO_DOWNLOAD, 500);
            }
        }
    }

    /**
     * With no downloader yet there is nothing to stop.
     */
    private void stopDownload() {
        if (m3u8Downloader == null) {
            return;
        }
        m3u8Downloader.stop();
    }


    /**
     * Stops the player but keeps it for the next event; it is released in onDestroy.
     */
    private void hideAndStopPlayer() {
        Log.d(TAG, "hideAndStopPlayer: ");
        binding.playerView.setVisibility(View.GONE);

        if (player != null) {
            player.stop();
        }
    }

    private void hideCoverImage() {
        binding.imageFour.setVisibility(View.GONE);
        binding.imageFour.setImageResource(R.color.black);
    }


    /**
     * Takes the host's config before any view exists; devices then refers to the same list that
     * the config holds.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        deviceData = ((MainActivity) requireActivity()).getAppConfig();
        devices = deviceData.deviceList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate: ");
        // Registers a fragment result listener under the key EVENT with a null callback.
        getParentFragmentManager().setFragmentResultListener(EVENT, this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is set here, so it is null until the view is created. Bus registration here is
        // undone in onDestroy, not in onDestroyView.
        context = getContext();

        binding = EventFragmentBinding.inflate(inflater, container, false);
        statusViewModel = new ViewModelProvider(this).get(DataStatusViewModel.class);
        binding.dataStatus.setViewModel(statusViewModel);
        binding.cloudWindow.setViewModel(statusViewModel);
        binding.setLifecycleOwner(this);
        EventBus.getDefault().register(this);

        handler = new EventHandler(Looper.getMainLooper());

        prefHelper = SharedPrefHelper.getInstance(context);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Closes any filter panel. Outside fullscreen the video pauses; in fullscreen it keeps
        // playing.
        super.onPause();
        toggleFilterPanel(-1);
        if (!fullScreen) {
            if (player != null && Boolean.TRUE.equals(player.isPlaying())) {
                player.pause();
            }
        }
    }

    /**
     * Opens, closes or switches the slide-down panel layoutSix: positions 0 and 1 show the device
     * or type list, and 2 also shows the calendar popup. Tapping the open panel closes it. Tapping
     * another sets openedFilterIndex to 10 + position and slides out, and the slide-out listener
     * calls this again with that value. E.g. with devices open (0), tapping types gives 11, and
     * after the animation 11 becomes 1 and the type list opens.
     */
    private void toggleFilterPanel(int position) {
        //大于9表示关闭当前面板后要打开的位置
        if (position > 9) {
            openedFilterIndex = -1;
            position -= 10;
        }
        if (position == -1) {
            openedFilterIndex = -1;
            binding.layoutSix.setVisibility(View.GONE);
        } else if (openedFilterIndex == -1) {
            binding.recyclerOne.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            binding.recyclerTwo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            if (position == 2) {
                // The popup needs a visible fragment; returning here leaves the panel state as it
                // was.
                if (!isVisible()) {
                    return;
                }
                if (!TextUtils.isEmpty(selectedDate)) {
                    // selectedDate must split into three numeric parts, year, month and day, for
                    // showAtDate.
                    String[] s = selectedDate.split("-");
                    calendarPopup.showAtDate(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]), binding.getRoot(), Gravity.CENTER, 0, 0);
                } else {
                    calendarPopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
                }
            }
            openedFilterIndex = position;
            binding.layoutSix.setVisibility(View.VISIBLE);
            binding.layoutSix.startAnimation(slideInAnimation);
        } else if (openedFilterIndex == position) {
            openedFilterIndex = -1;
            // Slides out only while the panel shows; the animation listener then hides it.
            if (binding.layoutSix.getVisibility() != View.GONE) {
                binding.layoutSix.startAnimation(slideOutAnimation);
            }
        } else {
            openedFilterIndex = 10 + position;
            binding.layoutSix.startAnimation(slideOutAnimation);
        }
    }


    /**
     * Wires every click target, the badge, both selector adapters, the calendar, the paged event
     * list with swipe delete, the slide animations and pull-to-refresh. eventAdapter is created
     * further down, so the null check below matters only when the fragment's view is created
     * again.
     */
    private void initViews() {
        binding.textThree.setOnClickListener(this);
        binding.textFour.setOnClickListener(this);
        binding.textTwo.setOnClickListener(this);
        binding.textFive.setOnClickListener(this);
        binding.imageOne.setOnClickListener(this);
        binding.dataStatus.btnRefresh.setOnClickListener(this);
        binding.dataStatus.btnBuy.setOnClickListener(this);
        binding.dataStatus.btnBuyNow.setOnClickListener(this);
        binding.cloudWindow.getRoot().setOnClickListener(view -> onBuyCloudClick(view));
        binding.cloudWindow.btnClose.setOnClickListener(view -> delayResumeRefresh(view));
        binding.imageTwo.setOnClickListener(this);
        binding.imageThree.setOnClickListener(this);
        badgeDrawable = BadgeDrawable.create(context);
        badgeDrawable.setBackgroundColor(-1498042);
        badgeDrawable.setMaxCharacterCount(3);
        badgeDrawable.setVerticalOffset(3);
        badgeDrawable.setVisible(deviceData.eventCount > 0);
        // Attached on every global layout pass; attachBadge skips when binding is null.
        binding.textThree.getViewTreeObserver().addOnGlobalLayoutListener(() -> attachBadge());

        deviceAdapter = new DeviceSelectorAdapter(devices);
        if (!devices.isEmpty()) {
            selectedDevice = devices.get(0);
            if (eventAdapter != null) {
                eventAdapter.setSearchKeyword(selectedDevice.deviceType);
            }
        }
        binding.recyclerOne.setAdapter(deviceAdapter);
        binding.recyclerOne.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter.setOnItemClickListener(position -> onDeviceSelected(position));

        typeAdapter = new EventTypeSelectorAdapter(typeList);
        binding.recyclerTwo.setAdapter(typeAdapter);
        binding.recyclerTwo.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter.setOnItemClickListener(position -> onEventTypeSelected(position));

        // The selectable range runs from 1 June 2022 to today; the month argument is 1-based,
        // hence the + 1.
        binding.calendarView.setRange(2022, 6, 1, todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH) + 1, todayCalendar.get(Calendar.DAY_OF_MONTH));
        binding.calendarView.m();
        binding.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Library months are 1-based, while java.util.Calendar wants them 0-based.
                selectedCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                String date = DateUtils.formatDate(selectedCalendar.getTime().getTime());
                selectedDate = date;
                binding.textTwo.setText(date.substring(5));
                pageIndex = 1;
                eventList.clear();
                eventAdapter.setSelectedPosition(NO_SELECTED);
                requestEventList();
                // Passing 2 while the calendar panel is open closes it through the same-position
                // branch.
                toggleFilterPanel(2);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        binding.calendarView.setOnMonthChangeListener((year, month) -> onMonthChanged(year, month));

        binding.swipeRecyclerView.setItemAnimator(null);
        eventAdapter = new EventInfoAdapter(eventList);
        eventAdapter.setOnItemClickListener(itemClickListener);
        binding.swipeRecyclerView.useDefaultLoadMore(true);
        binding.swipeRecyclerView.setAutoLoadMore(true);
        // Load-more goes over the bus to requestEventList, which uses the current pageIndex.
        binding.swipeRecyclerView.setLoadMoreListener(() -> loadMoreEvents());
        binding.swipeRecyclerView.setSwipeMenuCreator((swipeMenu, rightMenu, position) -> createSwipeMenu(swipeMenu, rightMenu, position));
        binding.swipeRecyclerView.setOnItemMenuClickListener((swipeMenuBridge, position) -> onSwipeMenuItemClick(swipeMenuBridge, position));
        binding.swipeRecyclerView.setAdapter(eventAdapter);
        binding.swipeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.swipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While cloud prompts are allowed, the refreshing flag is on only while the list
                // is idle.
                if (refreshAllowed) {
                    statusViewModel.setRefreshing(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });

        slideInAnimation =
                AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
        slideOutAnimation =
                AnimationUtils.loadAnimation(context, R.anim.slide_out_up);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the panel after it slides out, then opens any panel that was waiting.
                if (binding.layoutSix.getVisibility() != View.GONE) {
                    binding.layoutSix.setVisibility(View.GONE);
                }
                // 关闭后打开等待切换的面板
                if (openedFilterIndex > 9) {
                    toggleFilterPanel(openedFilterIndex);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.refreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh restarts at page 1 and reloads over the bus.
        binding.refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            eventList.clear();
            eventAdapter.setSelectedPosition(NO_SELECTED);
            EventBus.getDefault().post(new TestEvent("event.fragment.nextDeviceEvent"));
        });

        binding.linearLayoutTrans.setOnTouchListener((view, motionEvent) -> onTouchPlayer(view, motionEvent));
    }

    /**
     * Consumes every touch on the transparent overlay; a press closes an open filter panel.
     */
    private boolean onTouchPlayer(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //当前打开了筛选面板
            if (openedFilterIndex > -1) {
                toggleFilterPanel(openedFilterIndex);
            }
        }
        return true;
    }

    /**
     * Static because it touches no fragment state; requestEventList runs when the bus delivers the
     * action.
     */
    private static void loadMoreEvents() {
        LogHelper.d(TAG, "事件列表加载更多");
        EventBus.getDefault().post(new TestEvent("event.fragment.nextDeviceEvent"));
    }

    /**
     * Same zero padding as the popup label: 2024 with month 7 gives 2024-07.
     */
    private void onMonthChanged(int year, int month) {
        String y = String.valueOf(year) + (month > 9 ? ("-" + month) : ("-0" + month));
        binding.textOne.setText(y);
    }


    /**
     * Fragment result key registered in onCreate.
     */
    private static final String EVENT = "EVENT";

    /**
     * Asks the host over the bus to open playback for the selected device index at the tapped
     * event's time, then leaves fullscreen.
     */
    private void goToMoreVideos() {
        int index = selectedDeviceIndex;
        long startTime = eventTimestamp;
        LogHelper.d(TAG, "moreVideo position: " + index + ", time:" + startTime);
        TestEvent event = new TestEvent("event.activity.go.play");

        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putLong("cloudTime", startTime);
        event.bundle = bundle;
        EventBus.getDefault().post(event);
        if (fullScreen) {
            exitFullscreen();
        }
    }

    /**
     * A device tapped in the selector becomes the target of every request. List, media and filters
     * are cleared, events and screening data are requested, the device panel is toggled and
     * settings alerts are checked.
     */
    private void onDeviceSelected(int position) {
        DeviceEventInfo device = devices.get(position);
        selectedDevice = device;
        eventAdapter.setSearchKeyword(selectedDevice.deviceType);
        // Layout is updated before the other fields change; it needs only a non-null device.
        updatePlayerLayout(selectedDevice, fullScreen);
        refreshCloudState(device);
        deviceId = device.deviceId;
        selectedDeviceIndex = position;
        pushUrl = "http://" + device.devicePushIp + "/ipc";

        binding.textThree.setText(device.deviceName);
        int resId = R.drawable.icon_spinner_device_off;
        if (BuildFlavor.isCloudHidden() && DeviceTypeHelper.hasCloudFunction(device.deviceFunction)) {
            resId = 0;
        } else if (device.cloudStatus == 1) {
            resId = R.drawable.icon_spinner_device_on;
        }
        binding.textThree.setCompoundDrawablesWithIntrinsicBounds(resId,
                0, R.drawable.btn_spinner_default_holo_light, 0);
        deviceAdapter.setSelectedPosition(position);

        pageIndex = 1;
        selectedEventType = 0;
        eventList.clear();
        eventAdapter.setSelectedPosition(NO_SELECTED);
        binding.imageFour.setVisibility(View.GONE);
        binding.imageFour.setImageResource(R.color.black);
        binding.textSix.setVisibility(View.GONE);
        hideAndStopPlayer();
        binding.imageTwo.setVisibility(View.GONE);
        binding.imageThree.setVisibility(View.GONE);
        requestEventList();

        typeList.clear();
        typeAdapter.setSelectedPosition(NO_SELECTED);
        binding.calendarView.clearSchemeDate();
        dateList.clear();

        calendarPopup.setMarkedDates(dateList);
        // selectedEventType was just reset to 0, so the all-types label is shown.
        binding.textFour.setText(EventTypeSelectorAdapter.labelResIds[selectedEventType]);
        screeningUrl = "http://" + device.devicePushIp + "/event/screening/condition";
        requestScreeningCondition();
        binding.swipeRecyclerView.loadMoreFinishMand();
        // Unlike refreshDeviceSelection, eventNum is not zeroed here; only the clear action is
        // posted.
        if (device.eventNum > 0) {
            EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", device.deviceId, 0));
        }

        // With the device panel open, its index 0 matches and this call closes it.
        toggleFilterPanel(DEVICE_FILTER);
        checkShowAlert();

    }

    /**
     * A tap beyond the list still toggles the panel. The event type value indexes labelResIds, so
     * it must fall within that array.
     */
    private void onEventTypeSelected(int position) {
        if (position < typeList.size()) {
            EventTypeBean eventTypeBean = typeList.get(position);
            selectedEventType = eventTypeBean.eventType;
            binding.textFour.setText(EventTypeSelectorAdapter.labelResIds[selectedEventType]);
            typeAdapter.setSelectedPosition(position);

            pageIndex = 1;
            eventList.clear();
            eventAdapter.setSelectedPosition(NO_SELECTED);
            requestEventList();
        }
        toggleFilterPanel(TYPE_FILTER);
    }


    /**
     * Filter panel positions; the calendar uses 2 directly.
     */
    private static final int DEVICE_FILTER = 0;
    private static final int TYPE_FILTER = 1;


    /**
     * Every row, guide rows included, gets the same single delete item on the right.
     */
    private void createSwipeMenu(SwipeMenu swipeMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                .setBackground(R.color.delete_red)
                .setText(R.string.delete)
                .setTextSize(11)
                .setTextColor(Color.WHITE)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.delete_eventInfo_width))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧尾部。
    }

    /**
     * Guide rows exist only locally, so deleting one just removes it and closes the menu. Real
     * rows need confirmation and a server call.
     */
    private void onSwipeMenuItemClick(SwipeMenuBridge swipeMenuBridge, int position) {
        swipePosition = position;
        this.swipeMenuBridge = swipeMenuBridge;

        // 删除按钮
        if (eventList.get(swipePosition).getViewType() == 1) {
            //删除引导项
            eventList.remove(swipePosition);
            eventAdapter.notifyItemRemoved(swipePosition);
            eventAdapter.setSelectedPosition(NO_SELECTED);
            this.swipeMenuBridge.closeMenu();
            return;
        }
        showDeleteConfirmDialog();

    }


    /**
     * Needs a swipe position and a menu bridge. The dialog is built once, and its listener reads
     * the fields at click time, so later swipes use the current position.
     */
    private void showDeleteConfirmDialog() {
        if (swipePosition < 0) {
            return;
        }
        if (swipeMenuBridge == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.title = getString(R.string.delete_prompt);
            confirmDialog.confirmText = getString(R.string.continue_delete);
            confirmDialog.cancelText = getString(R.string.cancel_delete);
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    requestDeleteEvent();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                    swipeMenuBridge.closeMenu();
                }
            });
        }

        confirmDialog.show();

    }




    @Override
    public void onDestroy() {
        // Bus registration and the handler last until the fragment itself ends, and the player is
        // released here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler = null;

        // 释放播放器资源
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {

        // Before super.onResume, it either hides media and the badge when there are no devices or
        // recomputes cloud state. It then requests the device list if the key changed and reloads
        // the selection if flagged. After super.onResume it keeps the fullscreen layout, checks
        // alerts and checks whether the month changed.
        LogHelper.d(TAG, "EventFragment 回到栈顶");
        if (devices.isEmpty()) {
            binding.imageFour.setVisibility(View.GONE);
            binding.imageFour.setImageResource(R.color.black);
            hideAndStopPlayer();
            binding.imageTwo.setVisibility(View.GONE);
            binding.imageThree.setVisibility(View.GONE);
            // No devices means no unread events.
            deviceData.eventCount = 0;
            binding.textThree.post(() -> hideBadge());
            binding.swipeRecyclerView.loadMoreFinishMand();
        } else {
            refreshCloudState(selectedDevice);
        }


        if (!lastDeviceListKey.equals(deviceData.listKey)) {
            EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
        }

        // A reload here covers list updates that arrived while the fragment was not resumed.
        if (needReload) {
            LogHelper.d(TAG, "onResume 事件页 收到 initSelectorData");
            needReload = false;
            refreshDeviceSelection();
        }

        super.onResume();
        if (fullScreen) {
            binding.layoutFour.setVisibility(View.VISIBLE);
            binding.imageFour.setVisibility(View.GONE);
        }
        checkShowAlert();

        checkDate();

    }

    private void hideBadge() {
        badgeDrawable.setVisible(false);
    }

    /**
     * Compares only the year and month of now with todayCalendar, so a new day in the same month
     * rebuilds nothing. E.g. todayCalendar in 2024-03 and now in 2024-04 rebuilds the popup and
     * reloads the selection.
     */
    private void checkDate() {
        Calendar instance = Calendar.getInstance();
        int yearAfterSync = instance.get(Calendar.YEAR);
        int monthAfterSync = instance.get(Calendar.MONTH) + 1;

        int yearBeforeSync = todayCalendar.get(Calendar.YEAR);
        int monthBeforeSync = todayCalendar.get(Calendar.MONTH) + 1;
        LogHelper.d(TAG, "checkDate : " + yearAfterSync + "-" + monthAfterSync + "==" + yearBeforeSync + "-" + monthBeforeSync);
        boolean hasCalendarChange = yearBeforeSync != yearAfterSync || monthBeforeSync != monthAfterSync;

        if (hasCalendarChange) {
            LogHelper.d(TAG, "checkDate calendar need update");
            //初始化日历选择器
            todayCalendar = instance;
            initCalendarPopup();
            refreshDeviceSelection();
        }
    }


    @Override
    public void onStart() {
        // Returning to the fragment always leaves fullscreen.
        super.onStart();
        if (fullScreen) {
            exitFullscreen();
        }
    }

    @Override
    public void onStop() {
        // Stopping hides the video, textSix and both buttons; the player is stopped, not released.
        super.onStop();
        LogHelper.d(TAG, "onStop: " + fullScreen);

        hideAndStopPlayer();
        binding.textSix.setVisibility(View.GONE);
        binding.imageTwo.setVisibility(View.GONE);
        binding.imageThree.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Pending handler messages are dropped together with the view, while the handler itself
        // stays until onDestroy.
        super.onDestroyView();
        binding = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.d(TAG, "onSaveInstanceState: " + outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogHelper.d(TAG, "onViewStateRestored: " + savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Clicks within one second of the last accepted click are ignored. The first check lets a
        // click through if the clock has moved backwards.
        long timeMillis = System.currentTimeMillis();
        if (timeMillis > lastClickTime && timeMillis - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = timeMillis;
        int id = v.getId();
        LogHelper.d(TAG, "点击了View " + id);
        if (id == R.id.iv_bottomBar_home) {
            EventBus.getDefault().post(new TestEvent("main.activity.eventGoHomeFragment"));
        } else if (id == R.id.btn_refresh) {
            requestEventList();
        } else if (id == R.id.iv_camera) {
            toggleFilterPanel(DEVICE_FILTER);
        } else if (id == R.id.iv_event) {
            toggleFilterPanel(TYPE_FILTER);
        } else if (id == R.id.iv_date) {
            toggleFilterPanel(2);
        } else if (id == R.id.btn_buy_now || id == R.id.btn_buy) {
            // The buy buttons open the cloud page only when bit 0 of byte 5 of the function table
            // is set; otherwise they show a toast.
            LogHelper.d(TAG, "点击了立即开通");
            Analytics.INSTANCE.logEvent("page_cloud_buy");
            DeviceConnection connection = DeviceManager.getInstance().getDevice(deviceId);
            if (connection == null) {
                ToastUtil.show(context, getString(R.string.radar_connect_fail_tips));
                return;
            }
            byte[] functions = connection.getFunctions();
            if (functions == null) {
                ToastUtil.show(context, getString(R.string.function_list_error));
                return;
            }
            if (ByteUtils.toBits(functions[5])[0] == 1) {
                EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", deviceId, -8));
            } else {
                ToastUtil.show(context, getString(R.string.not_support_cloud));
            }
        } else if (id == R.id.download1) {
            // Share and download differ only in pendingShare, which is read when the save
            // completes.
            pendingShare = true;
            requestDownloadDialog();
        } else if (id == R.id.download) {
            pendingShare = false;
            requestDownloadDialog();
        } else if (id == R.id.imageView_full_screen) {
            exitFullscreen();
        } else if (id == R.id.open_video) {
            goToMoreVideos();
        }

    }

    /**
     * Time of the last accepted click, used by the one-second guard.
     */
    private long lastClickTime = 0;

    /**
     * Inner handler on the main looper that turns progress, save results and fullscreen toggles
     * into UI changes using the fragment's fields. Codes 259 to 269 come from background threads
     * and downloader callbacks, and 270 to 272 from the fragment itself.
     */
    class EventHandler extends Handler {
        /**
         * Values 259 to 261 are repeated as outer constants for the image threads, which send them
         * through sendHandlerMessage.
         */
        static final int DOWNLOAD_FINISH_SUCCESS = 259;
        static final int DOWNLOAD_FINISH_VIDEO = 269;
        static final int DOWNLOAD_FINISH_IMG = 260;
        static final int DOWNLOAD_FINISH_ERROR = 261;
        private static final int SET_PROGRESS_TOTAL = 262;
        private static final int SET_PROGRESS_CURRENT = 263;
        private static final int DOWNLOAD_FINISH_SAVED = 264;
        private static final int DOWNLOAD_FINISH_STOP = 265;
        private static final int DOWNLOAD_FINISH_DELAY = 266;
        private static final int DOWNLOAD_FINISH_FAIL = 267;
        private static final int SAVE_LOCAL_VIDEO_FINISH = 268;

        public EventHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Progress values come from fields that the downloader callback wrote before
                // sending the message.
                case SET_PROGRESS_TOTAL: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.setMax(downloadTotal);
                    }
                    break;
                }
                case SET_PROGRESS_CURRENT: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.setProgress(downloadCurrent);
                    }
                    break;
                }
                // Image written: open it, share it, or show its path in a toast.
                case DOWNLOAD_FINISH_SUCCESS: {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (pendingShare) {
                        pendingShare = false;
                        shareFile();
                    } else if (pendingOpenImage) {
                        pendingOpenImage = false;
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", new String[]{localFilePath});
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_net", false);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(context,
                                getResources().getString(R.string.
                                        save_pic_suceess) + localFilePath);
                    }
                    break;
                }
                // The video path depends on the storage mode: legacy storage asks for permission
                // first, and scoped storage checks MediaStore.
                case SHOW_DOWNLOAD_DIALOG: {
                    if (MediaStoreLoader.useLegacyStorage()) {
                        // 申请存储权限
                        requestDownloadPermission();
                    } else {
                        //本地是否有
                        downloadVideoToLocal();
                    }
                    break;
                }
                case TO_DOWNLOAD: {
                    saveImage();
                    break;
                }
                case DOWNLOAD_FINISH_ERROR: {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    ToastUtil.show(context,
                            "" + getResources().getString(R.string.
                                    fail_save_pic_tips));
                    break;
                }
                // The image already existed; same branches as success, with a different toast.
                case DOWNLOAD_FINISH_IMG: {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (pendingShare) {
                        pendingShare = false;
                        shareFile();
                    } else if (pendingOpenImage) {
                        pendingOpenImage = false;
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", new String[]{localFilePath});
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_net", false);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(context, getString(R.string.save_success));
                    }
                    break;
                }
                // Legacy-storage video finished.
                case DOWNLOAD_FINISH_SAVED: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    if (pendingShare) {
                        pendingShare = false;
                        shareFile();
                    } else {
                        ToastUtil.show(context, getString(R.string.save_video_success));
                    }
                    break;
                }
                // Stop, timeout and failure all delete the partial file.
                case DOWNLOAD_FINISH_STOP: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    ToastUtil.show(context, getString(R.string.save_cancel));
                    deleteIncompleteDownload();
                    break;
                }
                case DOWNLOAD_FINISH_DELAY: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    ToastUtil.show(context, getString(R.string.save_timeout));
                    deleteIncompleteDownload();
                    break;
                }
                case DOWNLOAD_FINISH_FAIL: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    ToastUtil.show(context, getString(R.string.save_fail));
                    deleteIncompleteDownload();
                    break;
                }
                // The video was already saved.
                case DOWNLOAD_FINISH_VIDEO: {
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                    }
                    if (pendingShare) {
                        pendingShare = false;
                        shareFile();
                    } else {
                        ToastUtil.show(context, getString(R.string.save_success));
                    }
                    break;
                }
                // Hands the finished app-private file to CloudVideoSaver with its gallery name.
                // The progress dialog is not dismissed here; the cloud move success action in
                // onEventMainThread dismisses it.
                case SAVE_LOCAL_VIDEO_FINISH: {
                    CloudVideoSaver.getInstance()
                            .save(cloudDeviceId, localVideoPath, fileName);
                    break;
                }
                // Toggles by the current state; arg1 is only logged.
                case TO_FULL_SCREEN: {
                    LogHelper.d(TAG, "Handler 收到 点击了全屏" + msg.arg1);
                    if (fullScreen) {
                        exitFullscreen();
                    } else {
                        enterFullscreen();

                    }
                    break;
                }

            }

        }
    }


    /**
     * Removes a partial video after stop, timeout or failure, and returns early without a file
     * name. Legacy storage deletes <external>/MireLia/cloud/<cloudDeviceId>/<fileName>. Scoped
     * storage deletes <app VideoRecord>/<cloudDeviceId>/<timestamp>.mp4, matching the download
     * target.
     */
    private void deleteIncompleteDownload() {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (MediaStoreLoader.useLegacyStorage()) {
            String localPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/";
            String deletePath = localPath + cloudDeviceId + "/" + fileName;
            LogHelper.d(TAG, "下载一半的文件" + deletePath);
            File f = new File(deletePath);
            if (f.exists()) {
                LogHelper.d(TAG, "下载一半的文件存在");
                boolean delete = f.delete();
                if (delete) {
                    LogHelper.d(TAG, "下载一半的文件已删除");
                }
            }
        } else {
            File dir = context.getExternalFilesDir("VideoRecord");
            String sd_dir_bird = (Objects.requireNonNull(dir)).getAbsolutePath() + "/";
            String deletePath = sd_dir_bird + cloudDeviceId + "/" + eventTimestamp + ".mp4";
            LogHelper.d(TAG, "下载一半的文件" + deletePath);
            File f = new File(deletePath);
            if (f.exists()) {
                LogHelper.d(TAG, "下载一半的文件存在");
                boolean delete = f.delete();
                if (delete) {
                    LogHelper.d(TAG, "下载一半的文件已删除");
                }
            }
        }

    }


    //==============================================================
    //事件图片下载
    //==============================================================
    private static final int DOWNLOAD_FINISH_SUCCESS = 259;
    /**
     * Same values as EventHandler's constants, so messages from the image threads reach its cases.
     */
    private static final int DOWNLOAD_FINISH_IMG = 260;
    private static final int DOWNLOAD_FINISH_ERROR = 261;

    /**
     * Runs the image save on a new thread, as a plain file under legacy storage and through
     * MediaStore otherwise; results come back through sendHandlerMessage.
     */
    public void saveImage() {
        if (MediaStoreLoader.useLegacyStorage()) {
            new Thread(this::downloadImage).start();
        } else {
            new Thread(this::saveImageToGallery).start();
        }
    }

    /**
     * 下载图片到 MireLia 目录
     */
    private void downloadImage() {
        // Legacy image save to <external>/MireLia/<cloudDeviceId>-<timestamp>.jpg. An existing
        // file sends DOWNLOAD_FINISH_IMG. Otherwise the URL is fetched, decoded and written as
        // JPEG at quality 100. createdFile holds a file created but not yet written, so the
        // finally block deletes it on failure, and it is cleared once writing succeeds.
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        Bitmap bmp = null;
        File createdFile = null;
        try {
            fileName = cloudDeviceId + "-" + eventTimestamp +
                    ".jpg";

            LogHelper.d(TAG, "请求网络位置：" + fileUrl);
            String localPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/";
            File sd_dir_bird = new File(localPath);
            if (!sd_dir_bird.exists()) {
                boolean mkdirs = sd_dir_bird.mkdirs();
                if (!mkdirs) {
                    LogHelper.d(TAG, "创建JJhome文件夹失败");
                    return;
                }
            }
            localPath += fileName;
            localFilePath = localPath;
            File file = new File(localPath);
            if (!file.exists()) {
                //创建文件
                LogHelper.d(TAG, "创建图片文件");
                if (file.createNewFile()) {
                    createdFile = file;
                    LogHelper.d(TAG, "请求网络位置：" + fileUrl);
                    LogHelper.d(TAG, "保存本地位置：" + localPath);

                    URL URL = new URL(fileUrl);
                    conn = (HttpURLConnection) URL.openConnection();
                    // Five-second connect timeout.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        bmp = BitmapFactory.decodeStream(is);
                        fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//将图片压缩到流中
                        fos.flush();
                        fos.close();
                        LogHelper.d(TAG, "写入完毕");
                        createdFile = null;
                        sendHandlerMessage(DOWNLOAD_FINISH_SUCCESS);
                        if (!"/MireLia/LastBmp/".equals(fileName)) {

                            // Registers the file with the media scanner so it shows up in
                            // galleries.
                            MediaScannerConnection.scanFile(AppConst.getInstance()
                                    .getApplicationContext(), new String[]{localPath}, new String[]{"image/jpeg"}, null);
                        }
                    } else {
                        sendHandlerMessage(DOWNLOAD_FINISH_ERROR);
                    }
                } else {
                    LogHelper.d(TAG, "创建图片文件失败");
                }
            } else {
                LogHelper.d(TAG, "文件已存在");
                sendHandlerMessage(DOWNLOAD_FINISH_IMG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendHandlerMessage(DOWNLOAD_FINISH_ERROR);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (bmp != null) {
                    bmp.recycle();
                }
                if (createdFile != null) {
                    createdFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogHelper.d(TAG, "资源释放完毕");
        }
    }

    /**
     * Scoped-storage image save into DCIM/MireLia/ with the same name scheme. An existing entry
     * keeps its URI and sends DOWNLOAD_FINISH_IMG. Otherwise the image is fetched, inserted as a
     * new MediaStore row and written as JPEG at quality 100, and both fileUri and a display path
     * are recorded.
     */
    private void saveImageToGallery() {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        Bitmap bitmap = null;
        try {
            fileName = cloudDeviceId + "-" + eventTimestamp +
                    "" + ".jpg";

            LogHelper.d(TAG, "请求网络位置：" + fileUrl);

            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE
            };
            String selection =
                    MediaStore.Images.Media.RELATIVE_PATH + " = 'DCIM/MireLia/' " + "AND " + MediaStore.Images.Media.DISPLAY_NAME + " = ?";
            String[] selectionArgs =
                    {fileName};
            Cursor cursor =
                    context.getContentResolver().query(collection, projection, selection, selectionArgs, MediaStore.Images.Media.DISPLAY_NAME);
            boolean exist = cursor.getCount() > 0;
            if (exist) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    fileUri = ContentUris.withAppendedId(collection, id);
                    LogHelper.d(TAG, "分区存储 文件是否 已存在" + fileUri);
                }
                sendHandlerMessage(DOWNLOAD_FINISH_IMG);
            }
            // 关闭游标
            cursor.close();

            if (exist) {
                return;
            }
            URL URL = new URL(fileUrl);
            conn = (HttpURLConnection) URL.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                LogHelper.d(TAG, "网络请求成功");
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/MireLia/");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.DESCRIPTION, "文件描述：这是一张图片");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                ContentResolver contentResolver =
                        context.getContentResolver();
                // insert creates the row, and openOutputStream writes the bytes into it.
                Uri uri = contentResolver.insert(collection, values);
                os = contentResolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                fileUri = uri;
                // A path in the public DCIM folder for the image viewer and toasts; sharing uses
                // fileUri instead.
                String permanentPath =
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                                Environment.DIRECTORY_DCIM + "/MireLia/";
                localFilePath = permanentPath + fileName;
                sendHandlerMessage(DOWNLOAD_FINISH_SUCCESS);
            } else {
                sendHandlerMessage(DOWNLOAD_FINISH_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendHandlerMessage(DOWNLOAD_FINISH_ERROR);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background threads can finish after onDestroy has nulled the handler, and then the result is
     * dropped.
     */
    private void sendHandlerMessage(int type) {
        if (handler != null) {
            handler.sendEmptyMessage(type);
        }
    }


    /**
     * 分享图片和视频
     */
    public void shareFile() {
        // Shares the last saved file. Legacy storage turns localFilePath into a FileProvider URI
        // under this app's authority, and scoped storage uses the stored fileUri. The MIME type is
        // video or image by fileName's .mp4 suffix, and read and write grants go with the URI.
        LogHelper.d(TAG, "要分享的文件URL：" + localFilePath);
        boolean isVideo = fileName.endsWith(".mp4");
        Uri uri;
        if (MediaStoreLoader.useLegacyStorage()) {
            File file = new File(localFilePath);

            //将本地路径转换为外部存储路径
            uri = FileProvider.getUriForFile(context, "com.prinero.auvilink.mirelia.fileProvider", file);
        } else {
            uri = fileUri;
        }
        LogHelper.d(TAG, "转换后的Uri：" + uri);

        //创建分享的Intent
        Intent intent = new Intent();
        //设置分享的动作
        intent.setAction(Intent.ACTION_SEND);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //设置分享内容的类型
        intent.setType(isVideo ? "video/*" : "image/*");
        //添加读取Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //设置分享对话框标题
        startActivity(Intent.createChooser(intent, getString(R.string.share_file)));
    }

    @Override
    public void onPermissionsGranted(int requestCode,
                                     @NonNull List<String> perms) {
        // Restarts the download flow after a grant; requestDownloadDialog then reaches
        // showDownloadDialog.
        requestDownloadDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.storage_permission_tips))
                    .setTitle(getString(R.string.setting))
                    .build()
                    .show();
        }
    }

    /**
     * These static accessors let DownloadResultListener, a static nested class, reach private
     * fragment state.
     */
    private static EventHandler getHandler(EventFragment fragment) {
        return fragment.handler;
    }

    private static String getCloudDeviceId(EventFragment fragment) {
        return fragment.cloudDeviceId;
    }

    private static int getDownloadTotal(EventFragment fragment) {
        return fragment.downloadTotal;
    }

    private static void setDownloadTotal(EventFragment fragment, int total) {
        fragment.downloadTotal = total;
    }

    private static int getDownloadCurrent(EventFragment fragment) {
        return fragment.downloadCurrent;
    }

    private static void setDownloadCurrent(EventFragment fragment, int current) {
        fragment.downloadCurrent = current;
    }

    private static void triggerDeleteIncompleteDownload(EventFragment fragment) {
        fragment.deleteIncompleteDownload();
    }

    /**
     * Turns download results and progress into handler message codes on the owning fragment.
     */
    static class DownloadResultListener implements M3u8Download.OnResult {
        /**
         * Fragment whose handler and counters this listener updates.
         */
        final EventFragment fragment;

        DownloadResultListener(EventFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void result(int result) {
            // 0 notifies the UI and posts a bus event carrying the device id. 1 only notifies. 99 and
            // every other code also remove the incomplete download.
            if (result == 0) {
                // 264, 265, 266 and 267 equal EventHandler's saved, stop, delay and fail codes.
                EventFragment.getHandler(fragment).sendEmptyMessage(264);
                TestEvent event = new TestEvent("com.auvilink.cloud.video.download.success");
                Bundle bundle = new Bundle();
                bundle.putString("DEVICE_ID", EventFragment.getCloudDeviceId(fragment));
                event.set_bundle(bundle);
                // Posted on EventBusHelper's default bus, not on EventBus.getDefault().
                EventBusHelper.getDefault().post(event);
            } else if (result == 1) {
                EventFragment.getHandler(fragment).sendEmptyMessage(265);
            } else if (result == 99) {
                EventFragment.getHandler(fragment).sendEmptyMessage(266);
                EventFragment.triggerDeleteIncompleteDownload(fragment);
            } else {
                EventFragment.getHandler(fragment).sendEmptyMessage(267);
                EventFragment.triggerDeleteIncompleteDownload(fragment);
            }
        }

        @Override
        public void progress(int current, int total) {
            LogHelper.debug("EventFragment", "当前进度：" + current + "/" + total);
            // A message is sent only when total or current actually changes, so repeated identical
            // progress calls produce no UI work.
            if (EventFragment.getDownloadTotal(fragment) != total) {
                EventFragment.setDownloadTotal(fragment, total);
                // 262 and 263 are EventHandler's total and current progress codes.
                EventFragment.getHandler(fragment).sendEmptyMessage(262);
            }
            if (EventFragment.getDownloadCurrent(fragment) != current) {
                EventFragment.setDownloadCurrent(fragment, current);
                EventFragment.getHandler(fragment).sendEmptyMessage(263);
            }
        }
    }
}
