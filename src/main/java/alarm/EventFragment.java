/*
 * Shows the alarm events of one camera at a time, filtered by device, event type and date, and
 * plays or saves each event's media. Device selection in selectDevice or initSelectorData sets the
 * shared request state (selectedDevice, selectedDeviceId, pushUrl, cloudHost, screeningUrl).
 * refreshEventList and loadScreeningConditions then fetch pages and filter options over
 * HttpRequestAsyncTask, and appendEventList merges the pages into eventItems. Clicking an event
 * either shows a snapshot through Glide or asks the cloud host for a play URL and starts JjPlayer.
 * Downloads and image saves run off the main thread and report back through integer messages to
 * EventHandler on the main looper. EventBus events from the host activity trigger device reloads,
 * paging, badge updates and the recording-move follow-up.
 */
package alarm;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.EventTabBinding;

import app.common.CodecUtil;
import app.common.ToastUtil;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;
import app.dialog.MediaChoiceDialog;

import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import pub.devrel.easypermissions.EasyPermissions;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;

import dialog.DownloadProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarView;
import com.prinero.auvilink.R;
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
import com.prinero.auvilink.mirelia.bean.DeviceEventInfo;
import com.prinero.auvilink.mirelia.bean.EventTypeBean;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.auvilink.mirelia.helper.ffmpeg.FfmpegHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.player.JjPlayer;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.utils.M3u8Download;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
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

import app.state2.SessionState;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Callers that change the device, type or date reset pageIndex to 1 and clear eventItems before
 * calling refreshEventList, because the response handler only appends.
 */
public class EventFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Today's date in DateUtils.formatDateUs form, set in onViewCreated and checkDateChanged;
     * initSelectorData copies it into dateFilter, so a fresh selection always starts on today.
     */
    private String todayDate = "";
    private EventTabBinding binding; // 布局绑定
    private EventViewModel viewModel;
    private SessionState deviceStore;
    /**
     * The same list object as deviceStore.entries (assigned in onAttach), so clearing it in
     * resetViewModelForEmptyDevices also empties the store's list.
     */
    private List deviceList;
    /**
     * Compared with deviceStore.tag to tell whether the device list changed since it was last
     * applied; it starts as a single space so that the first tag normally differs.
     */
    private String lastDeviceListKey = " ";
    private SharedPrefHelper prefs;
    private Context context;
    private BadgeDrawable badge;
    /**
     * Wall-clock time of the last click onClick accepted; clicks within one second of it are
     * dropped.
     */
    private long lastClickTime = 0; //记录上一次点击的时间
    private final List eventItems = new ArrayList<>(); // 事件列表的数据
    private final List typeItems = new ArrayList<>(); // 事件类型的数据
    private EventAdapter eventAdapter; // 设备事件的适配器
    private TypeAdapter typeAdapter; // 事件类型适配器
    /**
     * One-based page number for the next request. appendEventList increments it after every
     * non-empty page, so a value of 2 right after that increment means the first page has just
     * arrived.
     */
    private int pageIndex = 1; // 事件列表的分页
    private String selectedDeviceId = "";
    private int selectedDeviceIndex = 0;
    /**
     * Zero means no type filter, and refreshEventList then sends null instead of the number.
     */
    private int eventTypeFilter = 0; // 事件列表的过滤
    /**
     * Date filter as year-month-day, split on "-" by setMenuPanel; empty means no date filter and
     * refreshEventList sends null.
     */
    private String dateFilter = "";
    private String pushUrl = "";
    private String screeningUrl = "";
    private String cloudHost = "";
    /**
     * Panel state for setMenuPanel: -1 closed, 0 to 2 the open panel, and position + 10 while a
     * hide animation runs before another panel opens.
     */
    private int menuState = -1;
    private BaseDialog deleteDialog; // 删除对话框
    /**
     * swipeIndex and swipeBridge come from the last swipe-menu click and are read later by the
     * delete dialog, deleteEvent2 and onDeleteResponse, so they must stay set until the delete
     * finishes.
     */
    private int swipeIndex = -1;
    private SwipeMenuBridge swipeBridge = null;
    private LoadingDialog loadingDialog;
    private final List dateList = new ArrayList<>();
    /**
     * selectedCalendar holds the date the user filtered on, currentCalendar is "today" as of the
     * last checkDateChanged, and storeCalendar is scratch space for the retention cutoff in
     * onEventListResponse.
     */
    Calendar selectedCalendar = Calendar.getInstance();// 日历时间设置为当前时间
    Calendar currentCalendar = Calendar.getInstance();//日历时间
    Calendar storeCalendar = Calendar.getInstance(); //日历时间
    private CalendarPopupWindow calendarPopup;
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * Starts true so the first onResume runs initSelectorData; EventBus device-list updates set it
     * again, and it is cleared once the reload has run.
     */
    boolean needsRefresh = true;
    /**
     * Width:height string given to ConstraintProperties.dimensionRatio; it is updated while in
     * full screen too, so leaving full screen can reapply the latest video size.
     */
    private String aspectRatio = "16:9";
    /**
     * Created on the main looper in onCreateView and set to null in onDestroy; background code
     * posts through sendHandlerMessage, which checks for null.
     */
    private EventHandler handler;
    private DeviceEventInfo selectedDevice;
    private HttpEventListBean selectedEvent; // 选择的事件
    /**
     * Marks that the current player was built for a device type matching isModelTwentySix; when
     * the player is rebuilt, the child at index getChildCount() - 2 of playerView is removed.
     */
    private boolean overlayAdded = false;
    /**
     * Held in a field so that the same instance passed to postDelayed in playCloudVideo can be
     * cancelled by removeCallbacks in loadEventPreviewIfAvailable.
     */
    private final Runnable hideImageRunnable = this::hideImage;
    private final EventListAdapter.ItemClickListener itemClickListener = this::onEventItemClick;
    private LoadingDialog downloadDialog;
    /**
     * Event time in milliseconds parsed from real_time; used as the seek reference, the player tip
     * text and the base of downloaded file names.
     */
    private long eventTimestamp;
    /**
     * Content Uri of the saved image or video on scoped storage; shareMedia sends it instead of a
     * FileProvider Uri when storage is not legacy.
     */
    private Uri mediaUri;
    /**
     * Absolute path of the saved file, used for legacy sharing and as the single image passed to
     * ImagePagerActivity.
     */
    private String localFilePath;
    /**
     * Folder name for downloads, always the selected device id at the time of the click or
     * preview.
     */
    private String deviceDir;
    /**
     * Set by onPreviewClick, read and cleared by the handler once the image is saved, which then
     * opens the image viewer instead of showing a toast.
     */
    private boolean viewImageOnDownload;
    /**
     * Set by the share button and cleared by whichever completion path first sees it, which then
     * calls shareMedia instead of showing a toast.
     */
    private boolean shareOnDownload;
    private String fileName;
    private String playUrl;
    private String fileUrl;
    private M3u8Download m3u8Downloader;
    private String downloadPath;
    private DownloadProgressDialog progressDialog;
    private JjPlayer videoPlayer = null;

    /**
     * 云存储状态
     */
    private boolean cloudCheckPending = false;
    /**
     * When true, appendEventList inserts one local guide row (view type 1) into each incoming
     * page.
     */
    private boolean showGuideItem = false;

    /**
     * True while the player is in the landscape full-screen layout built by exitFullScreen;
     * exitFullScreen2 restores the normal layout and clears it.
     */
    private boolean fullScreen;
    private ConstraintSet constraintSet;
    /**
     * Wraps frameHeader; every aspect-ratio change goes through it, so it must exist
     * (onViewCreated) before any preview or playback.
     */
    private ConstraintProperties aspectConstraints;
    private EventListAdapter eventListAdapter;

    /**
     * Loads the screening conditions.
     */
    private void loadScreeningConditions() {
        // Both the device id and the screening URL must be set, which happens only after a device
        // has been selected.
        if (TextUtils.isEmpty(selectedDeviceId) || TextUtils.isEmpty(screeningUrl)) {
            return;
        }

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        // The timezone offset passed is the current local offset in milliseconds, daylight saving
        // included; the result arrives in onScreenResponse.
        task.execute(RequestMaker.getInstance().getEventConditionalScreening(screeningUrl, context, selectedDeviceId, prefs.getUserId(), prefs.getPassword(), TimeZone.getDefault().getOffset(System.currentTimeMillis())));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<EventScreenResponse>) this::onScreenResponse);
    }

    /**
     * Refreshes the event list.
     */
    private void refreshEventList() {
        // Requests page pageIndex with 15 events per page; the date and type filters are sent as
        // null when unset, and the response goes to onEventListResponse.
        LogHelper.logDebug("EventFragment", "获取：" + selectedDeviceId + "的推送数据 IP: " + pushUrl);
        // With no device, no push URL or an empty device list there is nothing to ask for, so only
        // the pull-to-refresh spinner is stopped.
        if (TextUtils.isEmpty(selectedDeviceId) || TextUtils.isEmpty(pushUrl) || deviceList.size() == 0) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().getEventList(context, pushUrl, "event_list", prefs.getUserName(), prefs.getUserId(), prefs.getPassword(), selectedDeviceId, pageIndex, 15, dateFilter.isEmpty() ? null : dateFilter, eventTypeFilter != 0 ? Integer.valueOf(eventTypeFilter) : null, TimeZone.getDefault().getOffset(System.currentTimeMillis())), false);
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<HttpEventListResponse>) this::onEventListResponse);
    }

    private void notifyDeviceChanged(int index) {
        eventAdapter.notifyItemChanged(index);
    }

    /**
     * Hides the badge.
     */
    private void hideBadge() {
        badge.setVisible(false);
    }

    /**
     * Every row, whatever its view type, gets exactly one delete item on the right, filling the
     * row height.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackground(2131101007).setText(2131952390).setTextSize(11).setTextColor(Color.WHITE).setWidth(getResources().getDimensionPixelSize(2131165634)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        rightMenu.addMenuItem(deleteItem);
    }

    /**
     * Guide rows (view type 1) exist only in the local list, so they are removed at once without a
     * server call; real events go through the confirmation dialog and deleteEvent2.
     */
    private void onDeleteMenuClick(SwipeMenuBridge bridge, int position) {
        swipeIndex = position;
        swipeBridge = bridge;

        if (((HttpEventListBean) eventItems.get(position)).getViewType() == 1) {
            eventItems.remove(swipeIndex);
            eventListAdapter.notifyItemRemoved(swipeIndex);
            // Clearing the selection avoids a highlighted index that now points at a different row
            // after the shift.
            eventListAdapter.setSelected(-1);
            swipeBridge.closeMenu();
            return;
        }

        showDeleteDialog();
    }

    /**
     * A tap on the footer while a panel is open calls setMenuPanel with the same position, which
     * takes the hide branch. Returning true consumes every touch on this view, not only
     * ACTION_DOWN.
     */
    private boolean onTouchMenu(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (menuState > -1) {
                setMenuPanel(menuState);
            }
        }
        return true;
    }

    /**
     * Updates the badge count.
     */
    private void updateBadgeCount() {
        // deviceStore.count holds the unread total; a count of zero or less hides the badge.
        badge.setVisible(deviceStore.count > 0);
    }

    /**
     * Updates the badge.
     */
    private void updateBadge() {
        // Runs on every global layout of weekText, so the badge is re-attached after each layout
        // pass; the null check covers callbacks after onDestroyView.
        if (binding != null) {
            BadgeUtils.attachBadgeDrawable(badge, binding.weekText);
        }
    }

    /**
     * Sets up the date picker.
     */
    private void setupDatePicker() {
        // Any earlier popup is dismissed before a new one replaces it, so only one calendar popup
        // is ever attached; checkDateChanged relies on this to rebuild it with a new today.
        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }
        calendarPopup = new CalendarPopupWindow(context, true, true);
        calendarPopup.setSelectionListener(new CalendarPopupWindow.DateSelectionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The popup reports a one-based month and Calendar.set expects a zero-based one:
                // year 2024, month 3, day 5 becomes set(2024, 2, 5).
                selectedCalendar.set(year, month - 1, day);
                dateFilter = DateUtils.formatDateUs(selectedCalendar.getTime().getTime());
                // substring(5) drops the first five characters, the four-digit year and its dash,
                // so the label shows month and day only.
                binding.dateText.setText(dateFilter.substring(5));
                pageIndex = 1;
                eventItems.clear();
                eventListAdapter.setSelected(-1);
                // The month is zero-padded by hand: month 3 gives "2024-03", month 11 gives
                // "2024-11".
                String label = year + (month > 9 ? "-" : "-0") + month;
                binding.titleText.setText(label);
                refreshEventList();
            }

            @Override
            public void onClosed() {
            }
        });

        calendarPopup.setOnCalenderScrollListener(this::onCalendarScroll);
    }

    /**
     * Ignores the scrolled-to date and pushes the whole dateList again so the marked days stay
     * visible on the new month.
     */
    private void onCalendarScroll(int year, int month, int day) {
        calendarPopup.setResults(dateList);
    }

    /**
     * Shows the delete dialog.
     */
    private void showDeleteDialog() {
        // Without a remembered swipe target there is no row to delete, so the dialog is not shown.
        if (swipeIndex < 0 || swipeBridge == null) {
            return;
        }

        // The dialog is built once and reused; its cancel callback reads the swipeBridge field
        // when clicked, so it always closes the menu of the latest swipe.
        if (deleteDialog == null) {
            deleteDialog = new BaseDialog(context);
            deleteDialog.title = getString(2131952317);
            deleteDialog.confirmText = getString(2131953854);
            deleteDialog.cancelText = getString(2131953850);
            deleteDialog.setListener(new BaseDialog.BaseListener() {
                @Override
                public void onConfirm() {
                    deleteEvent2();
                }

                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                    swipeBridge.closeMenu();
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * Runs on the main looper and turns the integer codes sent by the image save threads, the
     * video downloaders and the delayed starts in showDownloadProgress into UI steps. Most cases
     * end with return; 262 and 263 break to the default end.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Code 259: the image was downloaded and saved now. Sharing wins over viewing, and
                // only when neither was requested does the toast show the saved path.
                case 259:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (shareOnDownload) {
                        shareOnDownload = false;
                        shareMedia();
                        return;
                    }
                    if (viewImageOnDownload) {
                        viewImageOnDownload = false;
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", new String[]{localFilePath});
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_net", false);
                        startActivity(intent);
                        return;
                    }
                    ToastUtil.showShort(context, getResources().getString(2131952580) + localFilePath);
                    return;
                // Code 260: the image already existed, so the same share or view choice is made,
                // but the toast has no path.
                case 260:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (shareOnDownload) {
                        shareOnDownload = false;
                        shareMedia();
                        return;
                    }
                    if (viewImageOnDownload) {
                        viewImageOnDownload = false;
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", new String[]{localFilePath});
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_net", false);
                        startActivity(intent);
                        return;
                    }
                    ToastUtil.showShort(context, getString(2131952324));
                    return;
                // Code 261: the image save failed, whether from a non-200 reply or an exception in
                // the save thread.
                case 261:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    ToastUtil.showShort(context, "" + getResources().getString(2131952579));
                    return;
                // Codes 262 and 263 read totalProgress and currentProgress, which the download
                // callbacks write before sending the message.
                case 262:
                    if (progressDialog != null) {
                        progressDialog.setMax(totalProgress);
                    }
                    break;
                case 263:
                    if (progressDialog != null) {
                        progressDialog.setProgress(currentProgress);
                    }
                    break;
                // Code 264: the legacy-storage video download finished in place, so it can be
                // shared or announced straight away.
                case 264:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (shareOnDownload) {
                        shareOnDownload = false;
                        shareMedia();
                        return;
                    }
                    ToastUtil.showShort(context, getString(2131952321));
                    return;
                // Codes 265, 266 and 267 are the download failure results 1, 99 and any other
                // value; each removes the partial file through deleteHalfDownloaded.
                case 265:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showShort(context, getString(2131952319));
                    deleteHalfDownloaded();
                    return;
                case 266:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showShort(context, getString(2131952316));
                    deleteHalfDownloaded();
                    return;
                case 267:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showShort(context, getString(2131952320));
                    deleteHalfDownloaded();
                    return;
                // Code 268: the scoped-storage download has finished in the app's own folder and
                // is handed to RecordingMover. The progress dialog stays open; the recording-move
                // success case in onEventMainThread dismisses it and shares or toasts.
                case 268:
                    RecordingMover.getInstance().moveCloudVideo(deviceDir, downloadPath, fileName);
                    return;
                // Code 269: the video was already on disk or in MediaStore, so no download ran.
                case 269:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (shareOnDownload) {
                        shareOnDownload = false;
                        shareMedia();
                        return;
                    }
                    ToastUtil.showShort(context, getString(2131952324));
                    return;
                // Code 270 is sent 500 ms after the image loading dialog appears and starts the
                // image save.
                case 270:
                    saveImageAsync();
                    return;
                // Code 271 is sent 500 ms after the progress dialog appears. Legacy storage asks
                // for media permission again and then writes under external storage; scoped
                // storage goes through downloadCloudFile.
                case 271:
                    if (MediaStoreHelper.isLegacyStorage()) {
                        requestDownloadPermission();
                        return;
                    }
                    downloadCloudFile();
                    return;
                // Code 272 comes from the player's full-screen button: in full screen it restores
                // the normal layout, otherwise exitFullScreen switches into full screen.
                case 272:
                    LogHelper.logDebug("EventFragment", "Handler 收到 点击了全屏" + message.arg1);
                    if (fullScreen) {
                        exitFullScreen2();
                        return;
                    }
                    exitFullScreen();
                    return;
                default:
                    break;
            }
        }
    }

    private Boolean isSupportedEvent(HttpEventListBean bean) {
        return AlarmType.Companion.hasMedia(bean.getEvent_type());
    }

    /**
     * playUrl is cleared first, so if no play URL arrives, showDownloadProgress falls back to
     * saving the snapshot at fileUrl. Passing a null bean means a failed lookup shows no fallback
     * preview.
     */
    private void requestPlayUrl(int index, HttpEventListBean bean) {
        playUrl = null;
        HttpEventListBean modelList = (HttpEventListBean) eventItems.get(index);
        String eventTime = modelList.getCreate_time();
        // The guard checks screeningUrl while the request itself goes to cloudHost; both are set
        // by the same device selection.
        if (TextUtils.isEmpty(eventTime) || TextUtils.isEmpty(selectedDeviceId) || TextUtils.isEmpty(screeningUrl)) {
            return;
        }

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().getCloudVideoPlayUrl(context, cloudHost, eventTime, selectedDeviceId, prefs.getUserId(), prefs.getPassword()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, message) -> onPlayUrlResponse(bean, response, message));
    }

    /**
     * On errcode 0 the raw JSON text is parsed for the play URL and the clip bounds; on any other
     * result, including a null response, the snapshot is shown instead when a bean was given.
     */
    private void onPlayUrlResponse(HttpEventListBean bean, BaseResponse response, String message) {
        if (response != null && response.errcode == 0) {
            JSONObject object = JSON.parseObject(message);
            playUrl = object.getString("playurl");
            String createTime = object.getString("create_time");
            String endTime = object.getString("end_time");
            // Without a create_time the clip is assumed to start at the event, so playback starts
            // at offset 0 with the event time as reference.
            long startTimestamp = eventTimestamp;
            long seekTime = 0L;
            if (!TextUtils.isEmpty(createTime)) {
                startTimestamp = DateUtils.parseDateTimeMillis(createTime);
                long endTimestamp = DateUtils.parseDateTimeMillis(endTime);
                // 事件时间落在视频片段内时从事件处开始播放
                if (eventTimestamp > startTimestamp && eventTimestamp < endTimestamp) {
                    // Example: clip 10:00:00 to 10:01:00 and event at 10:00:20 give a seek of
                    // 20,000 ms; an event outside the clip keeps the seek at 0.
                    seekTime = eventTimestamp - startTimestamp;
                }
            }
            LogHelper.logDebug("EventFragment", "获取到播放连接：" + playUrl + ", startTimestamp:" + startTimestamp + ", seekTime:" + seekTime);
            playCloudVideo(playUrl, selectedDevice.deviceType, selectedDevice.deviceId, startTimestamp, seekTime);
            return;
        }
        if (bean != null) {
            loadEventPreviewIfAvailable(bean);
        }
    }

    /**
     * Choice 0 opens device-side history playback at the event's real time; any other choice shows
     * the snapshot, but only when the event has a first file path.
     */
    private void onPlaybackChoice(HttpEventListBean bean, int choice) {
        if (choice == 0) {
            if (selectedDevice != null) {
                String eventTime = bean.getReal_time();
                Intent intent = new Intent(requireContext(), BirdPlayActivity.class);
                intent.putExtra("deviceId", selectedDevice.deviceId);
                intent.putExtra("history_action", 1);
                intent.putExtra("strTime", eventTime);
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(bean.getFile_path1())) {
            loadEventPreview(bean);
        }
    }

    /**
     * Records the clicked event, its timestamp and the download folder first, because the preview,
     * playback and save paths all read these fields.
     */
    private void onEventItemClick(int position) {
        if (eventItems.isEmpty()) {
            return;
        }

        final HttpEventListBean bean = (HttpEventListBean) eventItems.get(position);
        selectedEvent = bean;
        eventTimestamp = DateUtils.parseDateTimeMillis(bean.getReal_time());
        deviceDir = selectedDeviceId;

        // View type 0 is a real event; any other view type is the inserted guide row, which opens
        // the cloud purchase page.
        if (bean.getViewType() == 0) {
            if (isSupportedEvent(bean)) {
                // Event type 11 on devices for which DeviceTypes.isBirdModel holds offers a choice
                // between device history playback and the snapshot.
                if (bean.getEvent_type() == 11 && DeviceTypes.isBirdModel(selectedDevice.deviceType)) {
                    MediaChoiceDialog mediaDialog = new MediaChoiceDialog(requireContext());
                    mediaDialog.setLabels(getString(2131954268), getString(2131954267));
                    mediaDialog.setListener(choice -> onPlaybackChoice(bean, choice));
                    mediaDialog.show();
                } else {
                    // with_video 0 shows only the snapshot and 1 only the cloud clip; any other
                    // value shows the snapshot at once and also requests the clip, with no second
                    // fallback if that fails.
                    int hasVideo = bean.getWith_video();
                    switch (hasVideo) {
                        case 0:
                            loadEventPreviewIfAvailable(bean);
                            break;
                        case 1:
                            requestPlayUrl(position, bean);
                            break;
                        default:
                            loadEventPreviewIfAvailable(bean);
                            requestPlayUrl(position, null);
                            break;
                    }
                }
            } else {
                // Events AlarmType has no media for clear the player and preview area.
                hideAndStopPlayer();
                binding.iconExtra.setVisibility(View.GONE);
                binding.iconCenter.setVisibility(View.GONE);
                binding.iconRight.setVisibility(View.GONE);
            }
        } else {
            openCloudWeb();
        }
        binding.summaryText.setVisibility(View.GONE);

        eventListAdapter.setSelected(position);
    }

    /**
     * The quality button gets an empty listener, so clicks on it do nothing here.
     */
    private void setupPlayerListeners() {
        binding.playerView.findViewById(R.id.btnQuality).setOnClickListener(view -> {
        });
        binding.playerView.setFullscreenButtonClickListener(this::onFullscreenChanged);
        binding.playerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) this::onControllerVisibilityChanged);
    }

    /**
     * Called by the calendar view when its month changes; the month is one-based and zero-padded
     * as in the popup listener.
     */
    private void updateDateLabel(int year, int month) {
        String label = year + (month > 9 ? "-" : "-0") + month;

        binding.titleText.setText(label);
    }

    /**
     * An index past the end of typeItems changes no filter and only toggles panel 1.
     */
    private void selectEventType(int index) {
        if (index >= typeItems.size()) {
            setMenuPanel(1);
            return;
        }

        EventTypeBean item = (EventTypeBean) typeItems.get(index);
        final int eventType = item.eventType;
        // Choosing a type restarts paging from page 1 with the new filter; the date filter is
        // kept.
        eventTypeFilter = eventType;
        binding.hintText.setText(AlarmType.Companion.getTypeName(context, eventType));
        typeAdapter.setSelected(index);
        pageIndex = 1;
        eventItems.clear();
        eventListAdapter.setSelected(-1);
        refreshEventList();
        // Panel 1 is normally the one open here, so this toggles it closed.
        setMenuPanel(1);
    }

    /**
     * Switching device resets the type filter, the list, the preview, the player and the filter
     * options, but keeps the current date filter.
     */
    private void selectDevice(int index) {
        DeviceEventInfo item = (DeviceEventInfo) deviceList.get(index);
        selectedDevice = item;
        eventListAdapter.setDeviceType(item.deviceType);
        applyFullScreenRatio(item, fullScreen);
        refreshCloudStatus(item);

        selectedDeviceId = item.deviceId;
        selectedDeviceIndex = index;
        pushUrl = "http://" + item.devicePushIp + "/ipc";
        cloudHost = item.cloudHost;
        binding.weekText.setText(item.deviceName);

        int cloudIcon = 0;
        // The cloud icon is left out (resource 0 means no drawable) only for the minimal 4G flavor
        // when DeviceTypes.isFlag0Clear holds for the device's function value.
        if (!BuildFlavor.isMinimal4GFlavor() || !DeviceTypes.isFlag0Clear(item.deviceFunction)) {
            cloudIcon = item.cloudStatus == 1 ? 2131231767 : 2131231766;
        }
        binding.weekText.setCompoundDrawablesWithIntrinsicBounds(cloudIcon, 0, 2131231758, 0);
        eventAdapter.setSelected(index);

        pageIndex = 1;
        eventTypeFilter = 0;

        eventItems.clear();
        eventListAdapter.setSelected(-1);
        binding.iconExtra.setVisibility(View.GONE);
        binding.iconExtra.setImageResource(2131099734);
        binding.summaryText.setVisibility(View.GONE);
        hideAndStopPlayer();
        binding.iconCenter.setVisibility(View.GONE);
        binding.iconRight.setVisibility(View.GONE);
        refreshEventList();
        // The type list and marked calendar days belong to the old device and are cleared until
        // onScreenResponse refills them for the new one.
        typeItems.clear();
        typeAdapter.setSelected(-1);
        binding.calendarView.clearSchemeDate();
        dateList.clear();
        calendarPopup.setResults(dateList);

        binding.hintText.setText(AlarmType.Companion.getTypeName(context, eventTypeFilter));
        screeningUrl = "http://" + item.devicePushIp + "/event/screening/condition";

        loadScreeningConditions();

        // Called on the swipe list before the new page arrives.
        binding.swipeList.loadMoreFinishMand();
        // A device with unread events tells listeners over EventBus to clear its count.
        if (item.eventNum > 0) {
            EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", item.deviceId, 0));
        }
        // Panel 0 is normally the one open here, so this toggles it closed.
        setMenuPanel(0);

        checkShowAlert();
    }

    /**
     * Reads the camera's function bytes to decide which alarm setting to check, then asks for it
     * and for the cloud switch asynchronously. Shared and offline or unknown cameras get no alert.
     * Each callback shows the dialog only if the fragment is resumed and the same device is still
     * selected.
     */
    private void checkShowAlert() {
        if (selectedDevice == null) {
            return;
        }

        final String deviceId = selectedDevice.deviceId;
        final String deviceName = selectedDevice.deviceName;
        String deviceType = selectedDevice.deviceType;
        boolean hasCloud = selectedDevice.cloudStatus == 1;

        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
        LogHelper.logDebug("EventFragment", "checkShowAlert: " + deviceId);
        if (selectedDevice.isShare || camera == null || camera.getFunctions() == null || !camera.isLoggedIn()) {
            return;
        }
        LogHelper.logDebug("EventFragment", "checkShowAlert functions: ");

        byte[] functions = camera.getFunctions();

        // If element 1 of CodecUtil.toBits(functions[9]) is 1, both the intelligent-alarm data and
        // the cloud switch are fetched. Two AtomicIntegers start at -1 ("not arrived") so
        // whichever answer comes second can see the first.
        if (CodecUtil.toBits(functions[9])[1] == 1) { // 智能警戒
            AtomicInteger eventTypeRef = new AtomicInteger(-1);
            AtomicInteger pushEnabledRef = new AtomicInteger(-1);
            camera.intelliAlarmCtl.getData(data -> onIntelliAlarmData(pushEnabledRef, deviceId, deviceName, hasCloud, eventTypeRef, 5, (IntelliAlarmJ.IntelliAlarmData) data));
            if (hasCloud) {
                MyCloudSwitchAll.Instant().getResult(deviceId, result -> onCloudSwitchStatus(eventTypeRef, pushEnabledRef, deviceId, deviceName, 5, (MyCloudSwitchAll.CloudSwitchAResult) result));
            }
        } else {
            // The level passed to the cloud alert defaults to 2 and becomes 3 only when the
            // body-sense path is taken; with neither function bit set only the cloud switch is
            // checked, with level 2.
            int alarmMask = 2; // 默认移动
            if (CodecUtil.toBits(functions[0])[6] == 1) {
                MyMoveInfoAll.Instant().getResult(deviceId, result -> onMoveAlert(deviceId, deviceName, hasCloud, (MyMoveInfoAll.MoveInfoAResult) result));
            } else if (CodecUtil.toBits(functions[0])[5] == 1) {
                alarmMask = 3; //体感
                MyBodySenseAll.Instant().getResult(deviceId, result -> onBodySenseAlert(deviceId, deviceType, deviceName, hasCloud, (MyBodySenseAll.BodySenseAResult) result));
            }

            if (hasCloud) {
                final int mask = alarmMask;
                MyCloudSwitchAll.Instant().getResult(deviceId, result -> onCloudSwitchAlert(deviceId, deviceName, mask, (MyCloudSwitchAll.CloudSwitchAResult) result));
            }
        }
    }

    /**
     * enable 0 shows the alert with type and level 5. Otherwise the cloud-switch alert fires only
     * if the cloud status already arrived as 0; without cloud, eventTypeRef stays -1 and that
     * branch never fires.
     */
    private void onIntelliAlarmData(AtomicInteger pushEnabledRef, String deviceId, String deviceName, boolean hasCloud, AtomicInteger eventTypeRef, int typeLabel, IntelliAlarmJ.IntelliAlarmData data) {
        pushEnabledRef.set(data.enable);
        if (data.enable == 0) {
            if (isResumed() && deviceId.equals(selectedDevice.deviceId)) {
                showDeviceAlert(deviceId, deviceName, 5, 5, hasCloud);
            }
        } else if (isResumed() && deviceId.equals(selectedDevice.deviceId) && eventTypeRef.get() == 0) {
            showDeviceAlert(deviceId, deviceName, 1, typeLabel, true);
        }
    }

    /**
     * Only a sensitivity of exactly 0 raises the motion alert, with type and level 2.
     */
    private void onMoveAlert(String deviceId, String deviceName, boolean hasCloud, MyMoveInfoAll.MoveInfoAResult result) {
        if (result.sensitivity == 0 && isResumed() && deviceId.equals(selectedDevice.deviceId)) {
            showDeviceAlert(deviceId, deviceName, 2, 2, hasCloud);
        }
    }

    /**
     * Devices for which DeviceTypes.isModelFive holds use type 4, all others 3, for both the type
     * and the level.
     */
    private void onBodySenseAlert(String deviceId, String deviceType, String deviceName, boolean hasCloud, MyBodySenseAll.BodySenseAResult result) {
        if (result.sensitivity == 0 && isResumed() && deviceId.equals(selectedDevice.deviceId)) {
            int type = DeviceTypes.isModelFive(deviceType) ? 4 : 3;
            showDeviceAlert(deviceId, deviceName, type, type, hasCloud);
        }
    }

    /**
     * A cloud status of 0 on the motion or body-sense path raises the type 1 alert with the level
     * chosen in checkSowAlert's else branch.
     */
    private void onCloudSwitchAlert(String deviceId, String deviceName, int typeLabel, MyCloudSwitchAll.CloudSwitchAResult result) {
        if (result.status == 0 && isResumed() && deviceId.equals(selectedDevice.deviceId)) {
            showDeviceAlert(deviceId, deviceName, 1, typeLabel, true);
        }
    }

    /**
     * The intelligent-alarm counterpart of onIntelliAlarmData: it records the cloud status, then
     * alerts only if push data already arrived with enable 1, so the alert fires whichever
     * callback comes last.
     */
    private void onCloudSwitchStatus(AtomicInteger eventTypeRef, AtomicInteger pushEnabledRef, String deviceId, String deviceName, int typeLabel, MyCloudSwitchAll.CloudSwitchAResult result) {
        eventTypeRef.set(result.status);
        if (pushEnabledRef.get() == 1 && result.status == 0 && isResumed() && deviceId.equals(selectedDevice.deviceId)) {
            showDeviceAlert(deviceId, deviceName, 1, typeLabel, true);
        }
    }

    /**
     * Requires the host to be MainActivity, which owns the dialog.
     */
    private synchronized void showDeviceAlert(String deviceId, String deviceName, int type, int level, boolean hasCloud) {
        ((MainActivity) requireActivity()).showAlertOptionsDialog(deviceId, deviceName, type, level, hasCloud);
    }

    /**
     * Only in full screen do the overlay row, the two icons and the system bars follow the player
     * controller's visibility; the binding check covers callbacks after the view is destroyed.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (!fullScreen) {
            return;
        }

        if (binding == null) {
            return;
        }

        binding.rowFourth.setVisibility(visibility);
        binding.iconRight.setVisibility(visibility);
        binding.iconCenter.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (getActivity() != null) {
                WindowUtil.showSystemUI(getActivity().getWindow());
            }
        } else if (getActivity() != null) {
            WindowUtil.hideSystemUI(getActivity().getWindow());
        }
    }

    /**
     * The purchase page is only opened for a camera the manager knows and whose function bytes
     * have loaded; the event carries the device id and the value -8.
     */
    private void openCloudWeb() {
        CameraDevice camera = CameraManager.getInstance().getCamera(selectedDeviceId);
        if (camera == null) {
            ToastUtil.showShort(context, getString(2131951616));
            return;
        }

        if (camera.getFunctions() == null) {
            ToastUtil.showShort(context, getString(2131952447));
            return;
        }
        EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", selectedDeviceId, -8));
    }

    /**
     * Resets the header to 16:9 and records fileUrl while clearing playUrl, so a later download or
     * share saves this image rather than a video.
     */
    private void loadEventPreview(HttpEventListBean bean) {
        resetAspectRatio();
        deviceDir = selectedDeviceId;
        fileUrl = bean.getFile_path1();
        playUrl = null;

        // The Glide cache key is the URL without its query, so two URLs that differ only in the
        // query hit the same cached image.
        String[] item = bean.getFile_path1().split("\\?");
        if (item.length > 0) {
            binding.iconExtra.setVisibility(View.VISIBLE);
            binding.iconCenter.setVisibility(View.VISIBLE);
            binding.iconRight.setVisibility(View.VISIBLE);
            // HalfCropTransform gets the event's pic_part value and the device type.
            Glide.with(context).load(bean.getFile_path1()).signature(new ObjectKey(item[0])).transform(new HalfCropTransform(bean.getPic_part(), selectedDevice.deviceType)).into(binding.iconExtra);
        }
    }

    /**
     * The new full-screen flag is ignored; message 272 makes the handler decide from the
     * fragment's own fullScreen field.
     */
    private void onFullscreenChanged(boolean isFullscreen) {
        LogHelper.logDebug("EventFragment", "playerView isFullScreen" + isFullscreen);
        Message m = Message.obtain();
        m.what = 272;
        handler.sendMessage(m);
    }

    private void resetAspectRatio() {
        aspectRatio = "16:9";
        aspectConstraints.verticalWeight(0.0F).dimensionRatio(aspectRatio).apply();
    }

    /**
     * Example: a 1920x1080 video gives the ratio "1920:1080"; the vertical weight of 0 lets the
     * ratio set the header height.
     */
    private void changeMediaSize(int videoWidth, int videoHeight) {
        LogHelper.logDebug("EventFragment", "changeMediaSize: " + videoWidth + "x" + videoHeight);
        aspectRatio = videoWidth + ":" + videoHeight;
        aspectConstraints.verticalWeight(0.0F).dimensionRatio(aspectRatio).apply();
    }

    private void changeMediaRatio(String ratio) {
        LogHelper.logDebug("EventFragment", "changeMediaSize s: " + ratio);
        aspectRatio = ratio;
        aspectConstraints.verticalWeight(0.0F).dimensionRatio(aspectRatio).apply();
    }

    /**
     * Full screen clears the ratio and gives the header a vertical weight of 1 so it fills the
     * space; otherwise the stored aspectRatio is applied again. A null device changes nothing.
     */
    private void applyFullScreenRatio(DeviceEventInfo eventInfo, boolean fullscreen) {
        if (eventInfo == null) {
            return;
        }

        if (fullscreen) {
            aspectConstraints.verticalWeight(1.0F).dimensionRatio("").apply();
        } else {
            changeMediaRatio(aspectRatio);
        }
    }

    /**
     * A small state machine. From closed, position 0 opens the list panel with the show animation.
     * Calling 0 again hides it. Calling 1 while 0 is open stores 11 and hides; the hide
     * animation's end then calls setMenuPanel(11), which subtracts 10, finds the state -1 and
     * opens panel 1. Position -1 closes at once without animation.
     */
    private void setMenuPanel(int position) {
        if (position > 9) {
            menuState = -1;
            position -= 10;
        }

        if (position == -1) {
            menuState = -1;
            binding.rowSixth.setVisibility(View.GONE);
            return;
        }

        if (menuState == -1) {
            binding.recyclerList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            binding.recyclerGrid.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

            if (position == 2) {
                // Showing the calendar popup needs a visible fragment; here the method returns
                // before the panel state changes.
                if (!isVisible()) {
                    return;
                }

                // The popup opens on the filtered date when one is set, else on its default.
                if (!TextUtils.isEmpty(dateFilter)) {
                    String[] time = dateFilter.split("-");
                    int year = Integer.parseInt(time[0]);
                    int month = Integer.parseInt(time[1]);
                    int day = Integer.parseInt(time[2]);
                    calendarPopup.showAtDate(year, month, day, binding.getRoot(), Gravity.CENTER, 0, 0);
                } else {
                    calendarPopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
                }
            }
            menuState = position;
            binding.rowSixth.setVisibility(View.VISIBLE);
            binding.rowSixth.startAnimation(showAnimation);
            return;
        }

        // Another panel was requested: the hide animation runs first and position + 10 records
        // which panel to open when it ends.
        if (menuState != position) {
            menuState = position + 10;
            binding.rowSixth.startAnimation(hideAnimation);
        } else {
            menuState = -1;
            // Pressing the open panel again closes it; the animation runs only if the row is still
            // shown.
            if (binding.rowSixth.getVisibility() != View.GONE) {
                binding.rowSixth.startAnimation(hideAnimation);
            }
        }
    }

    private void onBuyCloudClick(final View view) {
        LogHelper.logDebug("EventFragment", "点击了立即开通");
        Analytics.INSTANCE.logEvent("page_cloud_buy");
        openCloudWeb();
    }

    /**
     * Starts the cloud check timer.
     */
    private void startCloudTimer(View view) {
        viewModel.showCloudGuide(false);
        cloudCheckPending = false;
        Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            resumeCloudCheck();
        }).subscribe();
    }

    private void resumeCloudCheck() {
        cloudCheckPending = true;
        refreshCloudStatus(selectedDevice);
    }

    /**
     * The guide appears only outside the minimal 4G flavor, for devices whose function value
     * passes DeviceTypes.isFlag0Clear, whose cloud status is not 1 and whose camera has bit 0 of
     * function byte 5 set; otherwise it is turned off.
     */
    private void refreshCloudStatus(DeviceEventInfo eventInfo) {
        if (BuildFlavor.isMinimal4GFlavor() || eventInfo == null || !DeviceTypes.isFlag0Clear(eventInfo.deviceFunction)) {
            setCloudState(false);
            return;
        }

        CameraDevice camera = CameraManager.getInstance().getCamera(eventInfo.deviceId);
        boolean isLoggedIn = false;
        if (camera != null) {
            byte[] functions = camera.getFunctions();
            if (functions != null) {
                isLoggedIn = CodecUtil.toBits(functions[5])[0] == 1;
            }
        }

        setCloudState(eventInfo.cloudStatus != 1 && isLoggedIn);
    }

    /**
     * Keeps the scroll-time flag, the guide-row flag and the view model in step, so the guide
     * shows, hides on scroll and gets its list row together.
     */
    private void setCloudState(boolean showGuide) {
        cloudCheckPending = showGuide;
        showGuideItem = showGuide;
        viewModel.showCloudGuide(showGuide);
    }

    /**
     * Merges one page into eventItems. When the list is not empty, each new event is compared by
     * create_time only against the last events.size() existing rows. Example: 30 rows and a page
     * of 15 compare indexes 29 down to 15.
     */
    private void appendEventList(List events) {
        pageIndex++;

        // pageIndex reaches 2 only after the first page, so the spinner and the device's unread
        // count are cleared only then.
        if (pageIndex == 2) {
            binding.refreshLayout.setRefreshing(false);
            if (((DeviceEventInfo) deviceList.get(selectedDeviceIndex)).eventNum > 0) {
                ((DeviceEventInfo) deviceList.get(selectedDeviceIndex)).eventNum = 0;
                EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", selectedDeviceId, 0));
            }
        }

        // The guide row goes in before the duplicate check, so it counts toward events.size().
        events = insertGuideItem(events);

        if (eventItems.isEmpty()) {
            eventItems.addAll(events);
        } else {
            for (int i = 0; i < events.size(); i++) {
                HttpEventListBean newEvent = (HttpEventListBean) events.get(i);
                boolean contains = false;
                for (int j = eventItems.size() - 1; j >= eventItems.size() - events.size() && j >= 0; j--) {
                    HttpEventListBean existingEvent = (HttpEventListBean) eventItems.get(j);
                    if (Objects.equals(existingEvent.getCreate_time(), newEvent.getCreate_time())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    eventItems.add(newEvent);
                }
            }
        }
        // Notifies a change over the whole list instead of an insert.
        eventListAdapter.notifyItemRangeChanged(0, eventItems.size());


        viewModel.showState(1);

        // A page of at least 15 items tells the list that more may follow and keeps load-more
        // enabled.
        binding.swipeList.loadMoreFinish(false, events.size() >= 15);
    }

    /**
     * Inserts one guide row at a random index from 1 to max(size - 1, 1), never at the top.
     * Example: 15 events give nextInt(14) + 1, an index from 1 to 14; a single event gives index
     * 1, after it. The passed list is changed in place.
     */
    private List insertGuideItem(List events) {
        if (events.isEmpty() || !showGuideItem) {
            return events;
        }

        int cloudListSize = events.size();
        Random random = new Random();
        int insertedPosition = random.nextInt(Math.max(cloudListSize - 1, 1)) + 1;

        HttpEventListBean bean = new HttpEventListBean();
        bean.setViewType(1);
        LogHelper.logDebug("EventFragment", "insertGuide: " + insertedPosition);

        events.add(insertedPosition, bean);
        return events;
    }

    /**
     * Clears the snapshot view after playback has taken over.
     */
    private void hideImage() {
        binding.iconExtra.setVisibility(View.GONE);
        binding.iconExtra.setImageResource(2131099734);
    }

    /**
     * Cancels a pending hideImage from an earlier playback, so the new preview is not hidden 400
     * ms later.
     */
    private void loadEventPreviewIfAvailable(HttpEventListBean bean) {
        if (!TextUtils.isEmpty(bean.getFile_path1())) {
            hideAndStopPlayer();
            binding.iconExtra.removeCallbacks(hideImageRunnable);
            loadEventPreview(bean);
        }
    }

    /**
     * Devices for which DeviceTypes.isTripleLens holds open a separate player activity with the
     * URL, the timestamps and the device details. Other devices play in the embedded view, which
     * parses the playUrl field rather than the fileUri argument.
     */
    private void playCloudVideo(String fileUri, String deviceType, String deviceId, long timestamp, long seekTime) {

        if (DeviceTypes.isTripleLens(deviceType)) {
            Intent intent = new Intent(getActivity(), JJPlayerActivity.class);
            intent.putExtra("FileUri", fileUri);
            intent.putExtra("timestamp", timestamp);
            intent.putExtra("seekTime", seekTime);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("isInternet", true);
            startActivity(intent);
            return;
        }

        // The snapshot stays on screen for 400 ms so the player can start behind it.
        if (binding.iconExtra.getVisibility() == View.VISIBLE) {
            binding.iconExtra.postDelayed(hideImageRunnable, 400);
        }

        Uri uri = Uri.parse(playUrl);
        binding.tipText.setText(eventTimestamp + ".mp4");
        binding.playerView.setVisibility(View.VISIBLE);

        // The player is reused across events unless none exists yet or needsNewRenderer reports
        // that this device type needs a different one; the old player is released before the new
        // one is created.
        if (videoPlayer == null || videoPlayer.needsNewRenderer(deviceType)) {
            if (overlayAdded) {
                overlayAdded = false;
                binding.playerView.removeViewAt(binding.playerView.getChildCount() - 2);
            }

            if (DeviceTypes.isModelTwentySix(deviceType)) {
                overlayAdded = true;
            }
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            JjPlayer.RendererFactory ff = JjPlayer.RendererFactory;
            videoPlayer = new JjPlayer(deviceType, binding.playerView, ff.isSdkUpTo30(), ff.createRenderersFactory(deviceType, ff.isSdkUpTo30(), binding.playerView, true));
            videoPlayer.initPlayer();

            videoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);
                    Log.d("EventFragment", "onPositionDiscontinuity onPlaybackStateChanged: " + state);
                    // State 4 is the media3 ended state and 3 the ready state; the summary shows
                    // when playback ended or when a ready player has less than 50 ms left.
                    if (state == 4) {
                        binding.summaryText.setVisibility(View.VISIBLE);
                    } else if (state == 3) {
                        if (videoPlayer != null && videoPlayer.getDuration() - videoPlayer.getCurrentPosition() < 50) {
                            binding.summaryText.setVisibility(View.VISIBLE);
                        } else {
                            binding.summaryText.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize size) {
                    Player.Listener.super.onVideoSizeChanged(size);
                    Log.d("EventFragment", "onVideoSizeChanged: " + size.width + "x" + size.height);
                    // A reported width of 0 or less carries no size and is ignored.
                    if (size.width <= 0) {
                        return;
                    }

                    int videoHeight = size.height;
                    // For devices for which DeviceTypes.isModelTwentySix holds, the height is
                    // doubled: a 1920x540 frame gives the ratio "1920:1080". In full screen the
                    // ratio is only stored and applied later by exitFullScreen2.
                    if (DeviceTypes.isModelTwentySix(deviceType)) {
                        videoHeight *= 2;
                    }
                    if (fullScreen) {
                        aspectRatio = size.width + ":" + videoHeight;
                    } else {
                        changeMediaSize(size.width, videoHeight);
                    }
                }
            });
        }
        videoPlayer.startPlay(uri, timestamp, seekTime);

        binding.iconCenter.setVisibility(View.VISIBLE);
        binding.iconRight.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name this enters full screen: it stretches the header, hides the toolbar, list
     * and filter rows, turns to landscape when in portrait, and sets fullScreen.
     */
    private void exitFullScreen() {
        applyFullScreenRatio(selectedDevice, true);
        binding.sectionLayout.toolbar.setVisibility(View.GONE);
        binding.refreshLayout.setVisibility(View.GONE);
        binding.rowFifth.setVisibility(View.GONE);
        binding.rowSecond.setVisibility(View.GONE);
        binding.iconCenter.setVisibility(View.VISIBLE);
        binding.iconRight.setVisibility(View.VISIBLE);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null) {
                if (WindowUtil.hasNavigationBar(getActivity())) {
                    binding.navigationBar.setVisibility(View.VISIBLE);
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        EventBus.getDefault().post(new TestEvent("main.activity.bottom.nav.view.show"));
        fullScreen = true;
        binding.rowFourth.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves full screen: the normal ratio, toolbar and list come back, the activity goes to
     * portrait with system bars shown, and the bottom navigation is restored over EventBus.
     */
    private void exitFullScreen2() {
        applyFullScreenRatio(selectedDevice, false);
        binding.sectionLayout.toolbar.setVisibility(View.VISIBLE);
        binding.refreshLayout.setVisibility(View.VISIBLE);
        binding.rowFifth.setVisibility(View.VISIBLE);
        binding.rowSecond.setVisibility(View.VISIBLE);

        // With no snapshot on screen the play and share icons stay only while the player is
        // playing.
        if (binding.iconExtra.getVisibility() != View.VISIBLE) {
            if (videoPlayer == null || !videoPlayer.getIsPlaying()) {
                binding.iconCenter.setVisibility(View.GONE);
                binding.iconRight.setVisibility(View.GONE);
            } else {
                binding.iconCenter.setVisibility(View.VISIBLE);
                binding.iconRight.setVisibility(View.VISIBLE);
            }
        } else {
            binding.iconCenter.setVisibility(View.VISIBLE);
            binding.iconRight.setVisibility(View.VISIBLE);
        }

        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowUtil.showSystemUI(getActivity().getWindow());
            WindowUtil.setFullScreen(getActivity().getWindow(), false);
            binding.navigationBar.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new TestEvent("main.activity.bottom.nav.view.hide"));
        fullScreen = false;
        binding.rowFourth.setVisibility(View.GONE);
    }

    /**
     * Only event type 11 saves and then opens its picture when tapped; the flag makes the handler
     * open ImagePagerActivity after the save.
     */
    private void onPreviewClick(View view) {
        if (selectedDevice != null && selectedEvent != null && selectedEvent.getEvent_type() == 11) {
            viewImageOnDownload = true;
            requestStoragePermissionForShare();
        }
    }

    /**
     * Rebuilds the type filter list with "all" (type 0) first followed by the types AlarmType
     * accepts as filters, then marks every valid returned date on both calendars. A null response
     * or a destroyed view leaves everything unchanged.
     */
    private void onScreenResponse(EventScreenResponse response, String responseText) {
        if (binding == null || response == null) {
            return;
        }

        typeItems.clear();
        typeItems.add(new EventTypeBean(0, true));
        typeAdapter.setSelected(0);

        if (response.typeList != null && response.typeList.size() > 0) {
            for (Integer type : response.typeList) {
                if (AlarmType.Companion.isFilterType(type)) {
                    typeItems.add(new EventTypeBean(type.intValue(), false));
                }
            }
            typeAdapter.notifyItemRangeChanged(0, typeItems.size());
        }

        binding.calendarView.clearSchemeDate();
        dateList.clear();
        calendarPopup.setResults(dateList);
        if (response.dateList != null && response.dateList.size() > 0) {
            long startStamp = DateUtils.parseDateMillis(response.dateList.get(0));
            long endStamp = DateUtils.parseDateMillis(response.dateList.get(response.dateList.size() - 1));
            DateUtils.parseDateMillis(dateFilter);
            LogHelper.logDebug("EventFragment", "日历时间范围：" + response.dateList.get(0) + " - " + response.dateList.get(response.dateList.size() - 1));
            LogHelper.logDebug("EventFragment", "日历时间戳：" + startStamp + " - " + endStamp);

            // Values above 1000 show that both the first and the last date parsed into real times;
            // otherwise no days are marked.
            if (startStamp > 1000 && endStamp > 1000) {
                int latestYear = 0;
                int latestMonth = 0;
                int latestDay = 0;
                com.haibin.calendarview.Calendar calendarDay;
                Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();

                for (String dateStr : response.dateList) {
                    String[] dates = dateStr.split("-");
                    if (dates.length != 3) {
                        continue;
                    }
                    final int year = Integer.parseInt(dates[0]);
                    final int month = Integer.parseInt(dates[1]);
                    final int day = Integer.parseInt(dates[2]);
                    // Entries not in three parts, years up to 2021 and non-positive months or days
                    // are skipped, so they neither get marked nor count as the latest day.
                    if (year <= 2021 || month <= 0 || day <= 0) {
                        continue;
                    }


                    // Tracks the latest date by comparing year, then month, then day, since the
                    // list need not be sorted.
                    if ((year > latestYear) || (year == latestYear && month > latestMonth) || (year == latestYear && month == latestMonth && day > latestDay)) {
                        latestYear = year;
                        latestMonth = month;
                        latestDay = day;
                    }

                    calendarDay = createCalendarDay(year, month, day);
                    String key = calendarDay.toString();
                    schemeMap.put(key, calendarDay);
                }

                // 最近的一天超过了当前日期
                if (hasNewerDay(latestYear, latestMonth, latestDay, currentCalendar)) {
                    currentCalendar = Calendar.getInstance();
                    // Extends the selectable range from 2022-06-01 up to the latest day that has
                    // events, when that day is later than the stored today.
                    binding.calendarView.setRange(2022, 6, 1, latestYear, latestMonth, latestDay);
                    binding.calendarView.updateCurrentDate();
                }
                // 添加到日历控件中
                binding.calendarView.setSchemeDate(schemeMap);

                // 添加到弹窗日历控件中
                dateList.clear();
                dateList.addAll(response.dateList);
                calendarPopup.setResults(dateList);
                // The popup scrolls to the month of the last raw entry, not necessarily the latest
                // valid date found above.
                String lastDate = (String) dateList.get(dateList.size() - 1);
                String[] dates = lastDate.split("-");
                if (dates.length == 3) {
                    int year = Integer.parseInt(dates[0]);
                    int month = Integer.parseInt(dates[1]);
                    Integer.parseInt(dates[2]);
                    calendarPopup.scrollToMonth(year, month);
                }
            }
        }
    }

    /**
     * Compares year, month and day in order. Calendar.MONTH is zero-based, hence the + 1. Example:
     * calendar 2024-03-05 and input 2024-03-06 give true; input 2024-02-28 gives false.
     */
    private boolean hasNewerDay(final int year, final int month, final int day, Calendar calendar) {
        int hasYear = calendar.get(Calendar.YEAR);
        int hasMonth = calendar.get(Calendar.MONTH) + 1;
        int hasDay = calendar.get(Calendar.DATE);
        LogHelper.logDebug("EventFragment", "hasNewDay: " + hasYear + "," + hasMonth + "," + hasDay + "\t" + year + "," + month + "," + day);

        return year > hasYear || (year == hasYear && month > hasMonth) || (year == hasYear && month == hasMonth && day > hasDay);
    }

    /**
     * Marks a day with an empty scheme; its toString value is the key the calendar view's scheme
     * map uses.
     */
    private com.haibin.calendarview.Calendar createCalendarDay(int year, int month, int day) {
        com.haibin.calendarview.Calendar date = new com.haibin.calendarview.Calendar();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        date.setScheme("");
        return date;
    }

    /**
     * Three outcomes. An empty first page picks a state based on retention. An empty later page
     * ends load-more while the list stays. A failed or null response shows an error state on page
     * 1, a toast, an emptied list and a load-more error.
     */
    private void onEventListResponse(HttpEventListResponse response, String responseText) {
        if (binding == null) {
            return;
        }

        binding.refreshLayout.setRefreshing(false);
        if (response != null && response.eventListBeans != null) {
            List<HttpEventListBean> events = response.eventListBeans;
            if (events.isEmpty()) {
                if (pageIndex == 1) {
                    DeviceEventInfo device = (DeviceEventInfo) deviceList.get(selectedDeviceIndex);
                    int storeDays = ((DeviceEventInfo) deviceList.get(selectedDeviceIndex)).storeDays; // 存储天数

                    // The cutoff is today minus the device's storage days, with the time of day
                    // left as it was. Example: today 2024-03-10 and 7 days give 2024-03-03; a
                    // filter date of 2024-03-01 is not after that and falls to the cloud branches.
                    storeCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                            currentCalendar.get(Calendar.DAY_OF_MONTH));
                    storeCalendar.add(Calendar.DATE, -storeDays);

                    if (selectedCalendar.after(storeCalendar)) {
                        viewModel.showNoEvents(selectedDevice.deviceType);
                    } else {
                        // An active cloud plan shows state -3 with true; a camera whose session id
                        // passes DeviceTypes.isFlag0Clear shows -3 with false and returns at once,
                        // skipping the list clearing and load-more end; anything else shows -4.
                        if (((DeviceEventInfo) deviceList.get(selectedDeviceIndex)).cloudStatus == 1) {
                            viewModel.showCloudState(-3, true);
                        } else {
                            CameraDevice camera = CameraManager.getInstance()
                                    .getCamera(((DeviceEventInfo) deviceList.get(selectedDeviceIndex)).deviceId);
                            if (camera != null && DeviceTypes.isFlag0Clear(camera.getSessionId())) {
                                viewModel.showCloudState(-3, false);
                                return;
                            } else {
                                viewModel.showState(-4);
                            }
                        }
                    }

                    if (eventItems.size() > 0) {
                        int removedCount = eventItems.size();
                        eventItems.clear();
                        eventListAdapter.notifyItemRangeRemoved(0, removedCount);
                    }
                } else {
                    viewModel.showState(1);
                }
                binding.swipeList.loadMoreFinish(true, false);
            } else {
                appendEventList(events);
            }
        } else {
            if (pageIndex == 1) {
                viewModel.showState(-2);
            }
            if (response == null) {
                ToastUtil.showShort(context, getString(2131953135));
            } else {
                ToastUtil.showShort(context, response.errinfo);
            }
            if (eventItems.size() > 0) {
                int removedCount = eventItems.size();
                eventItems.clear();
                eventListAdapter.notifyItemRangeRemoved(0, removedCount);
            }
            binding.swipeList.loadMoreFinish(true, false);
            binding.swipeList.loadMoreError(-1, "网络异常 点击重新加载");
        }
    }

    /**
     * Legacy-storage video download, run only after media permission was granted. The file is
     * named device type, dash, event timestamp, ".mp4", in a per-device folder under external
     * storage; an existing file skips the download with code 269.
     */
    private void startCloudDownload(Boolean resultB) {
        if (resultB) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + deviceDir + "/";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // A timestamp below 1 means no event time was parsed, so nothing is downloaded.
            if (eventTimestamp >= 1) {
                fileName = selectedDevice.deviceType + "-" + eventTimestamp + ".mp4";
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/";
                localFilePath = path + deviceDir + "/" + fileName;
                LogHelper.logDebug("EventFragment", "输入：" + playUrl);
                LogHelper.logDebug("EventFragment", "输出：" + localFilePath);

                File file = new File(localFilePath);
                if (file.exists()) {
                    handler.sendEmptyMessage(269);
                    return;
                }

                // The downloader's flag is true only when the device's renderer type is SOFT and
                // FfmpegHelper reports that a hardware codec can be used.
                boolean isSoftDecode = selectedDevice != null
                        && JjPlayer.RendererFactory.getRendererType(selectedDevice.deviceType) == JjPlayer.RendererType.SOFT
                        && FfmpegHelper.INSTANCE.canUseHardwareCodec();
                // The weak-reference callback maps result 0 to 264, 1 to 265, 99 to 266 and
                // anything else to 267.
                m3u8Downloader = new M3u8Download(playUrl, localFilePath, isSoftDecode, new DownloadCallback(this));
                m3u8Downloader.start();
                currentProgress = 0;
                totalProgress = 0;
            }
        }
    }

    /**
     * Scoped-storage video download. MediaStore is first asked for a video with the same name in
     * the device's DCIM subfolder; if found, its Uri is kept for sharing and no download runs.
     * Otherwise the stream is saved under the app's own VideoRecord folder and copied over later
     * through code 268.
     */
    private void downloadCloudFile() {
        if (eventTimestamp < 1) {
            return;
        }

        boolean doesFileExist = false;
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        String selection = MediaStore.Images.Media.RELATIVE_PATH + " = ? AND " + MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        fileName = selectedDevice.deviceType + "-" + eventTimestamp + ".mp4";
        String[] selectionArgs = new String[]{"DCIM/MireLia/" + deviceDir + "/", fileName};
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME;
        Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);

        if (cursor.getCount() > 0) {
            doesFileExist = true;
        }

        if (doesFileExist) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                mediaUri = ContentUris.withAppendedId(collection, id);
                LogHelper.logDebug("EventFragment", "分区存储 文件是否 已存在" + mediaUri);
            }

            handler.sendEmptyMessage(269);
        }
        cursor.close();

        if (!doesFileExist) {
            LogHelper.logDebug("EventFragment", "云存储 本地没有 开始下载");
            File downloadVideoDir = context.getExternalFilesDir("VideoRecord");
            Objects.requireNonNull(downloadVideoDir);
            String path = downloadVideoDir.getAbsolutePath() + "/";
            File file = new File(path);
            if (!file.exists()) {
                LogHelper.logDebug("EventFragment", path + "路径不存在");
                boolean ret = file.mkdirs();
                if (ret) {
                    LogHelper.logDebug("EventFragment", path + "路径创建成功");
                }
            }

            String path2 = path + deviceDir + "/";
            File file2 = new File(path2);
            if (!file2.exists()) {
                LogHelper.logDebug("EventFragment", path + "路径不存在");
                if (file2.mkdirs()) {
                    LogHelper.logDebug("EventFragment", path + "路径创建成功");
                }
            }

            // Here the file is named by timestamp only; deleteHalfDownloaded uses the same name to
            // remove a partial file.
            downloadPath = path2 + eventTimestamp + ".mp4";
            LogHelper.logDebug("EventFragment", "输入：" + playUrl);
            LogHelper.logDebug("EventFragment", "输出：" + downloadPath);
            boolean isSoftDecode = selectedDevice != null
                    && JjPlayer.RendererFactory.getRendererType(selectedDevice.deviceType) == JjPlayer.RendererType.SOFT
                    && FfmpegHelper.INSTANCE.canUseHardwareCodec();

            m3u8Downloader = new M3u8Download(playUrl, downloadPath, isSoftDecode, new M3u8Download.OnResult() {
                @Override
                public void progress(int cur, int total) {
                    LogHelper.logDebug("EventFragment", "当前进度：" + cur + "/" + total);
                    if (totalProgress != total) {
                        totalProgress = total;
                        sendHandlerMessage(262);
                    }

                    if (currentProgress != cur) {
                        currentProgress = cur;
                        sendHandlerMessage(263);
                    }
                }

                @Override
                public void result(int result) {
                    // Result 0 means the download finished and starts the copy step; 1, 99 and
                    // other values map to the three failure codes the handler shows.
                    switch (result) {
                        case 0:
                            sendHandlerMessage(268); //下载完成 开始拷贝
                            break;
                        case 1:
                            sendHandlerMessage(265);
                            break;
                        case 99:
                            sendHandlerMessage(266);
                            break;
                        default:
                            sendHandlerMessage(267);
                            break;
                    }
                }
            });
            m3u8Downloader.start();
            currentProgress = 0;
            totalProgress = 0;
        }
    }

    /**
     * Written by the downloader callbacks and read by the handler for codes 262 and 263; a message
     * is sent only when a value actually changes.
     */
    private int currentProgress = 0;
    private int totalProgress = 0;
    /**
     * Holds the fragment weakly so a running download does not keep a destroyed fragment alive;
     * callbacks that arrive after it was collected are dropped.
     */
    private static class DownloadCallback implements M3u8Download.OnResult {
        private final WeakReference<EventFragment> ref;
        private DownloadCallback(EventFragment frag) {
            ref = new WeakReference<>(frag);
        }
        @Override
        public void progress(int cur, int total) {
            EventFragment frag = ref.get();
            if (frag == null) {
                return;
            }
            LogHelper.logDebug("EventFragment", "当前进度：" + cur + "/" + total);
            if (frag.totalProgress != total) {
                frag.totalProgress = total;
                frag.sendHandlerMessage(262);
            }

            if (frag.currentProgress != cur) {
                frag.currentProgress = cur;
                frag.sendHandlerMessage(263);
            }
        }

        @Override
        public void result(int result) {
            EventFragment frag = ref.get();
            if (frag == null) {
                return;
            }

            switch (result) {
                case 0:
                    frag.sendHandlerMessage(264); //下载完成
                    break;
                case 1:
                    frag.sendHandlerMessage(265);
                    break;
                case 99:
                    frag.sendHandlerMessage(266);
                    break;
                default:
                    frag.sendHandlerMessage(267);
                    break;
            }
        }
    }

    /**
     * Used only on legacy storage, from code 271; the callback receives whether media permission
     * was granted.
     */
    private void requestDownloadPermission() {
        PermissionHelper.requestMediaPermission(requireActivity(), granted -> startCloudDownload((Boolean) granted));
    }

    /**
     * Common entry for download, share and picture viewing; the actual work starts in
     * showDownloadProgress once permission is granted.
     */
    private void requestStoragePermissionForShare() {
        PermissionHelper.requestMediaPermission(requireActivity(), granted -> showDownloadProgress((Boolean) granted));
    }

    /**
     * A non-empty playUrl means the current event is a video, which gets a stoppable progress
     * dialog and code 271; otherwise a snapshot URL gets a loading dialog and code 270. Both
     * messages are delayed 500 ms, and a denied permission does nothing.
     */
    private void showDownloadProgress(Boolean granted) {
        if (granted) {
            if (!TextUtils.isEmpty(playUrl)) {
                if (progressDialog == null) {
                    progressDialog = new DownloadProgressDialog(context);
                    progressDialog.setOnStopListener(this::stopDownload);
                }
                progressDialog.show();
                handler.sendEmptyMessageDelayed(271, 500L);
                return;
            }
            if (!TextUtils.isEmpty(fileUrl)) {
                if (downloadDialog == null) {
                    downloadDialog = new LoadingDialog(context);
                    downloadDialog.message = getString(2131952798);
                    downloadDialog.dimBackground = true;
                }
                downloadDialog.show();
                handler.sendEmptyMessageDelayed(270, 500L);
            }
        }
    }

    /**
     * Does nothing before the first download has been created; otherwise asks the current
     * downloader to stop.
     */
    private void stopDownload() {
        if (m3u8Downloader == null) {
            return;
        }
        m3u8Downloader.stop();
    }

    /**
     * These setters are the LiveData targets registered in observeViewModel; each maps a view
     * model value onto one control-panel or header view.
     */
    private void setTitleText(String title) {
        binding.controlPanel.panelTitle.setText(title);
    }

    private void setHintVisible(Boolean visible) {
        binding.controlPanel.subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setStatusVisible(Boolean visible) {
        binding.controlPanel.statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefreshVisible(Boolean visible) {
        binding.controlPanel.refreshButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setDownloadVisible(Boolean visible) {
        binding.controlPanel.downloadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setShareVisible(Boolean visible) {
        binding.controlPanel.shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setGuideVisible(Boolean visible) {
        binding.headerLayout.guideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSecondaryVisible(Boolean visible) {
        binding.controlPanel.secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLocalSwitchVisible(Boolean visible) {
        binding.controlPanel.localSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSubtitle(String text) {
        binding.controlPanel.subtitleText.setText(text);
    }

    private void setStatusText(String text) {
        binding.controlPanel.statusText.setText(text);
    }

    private void setHelpText(String text) {
        binding.controlPanel.helpText.setText(text);
    }

    /**
     * Puts the page into its no-device state: clears every filter, URL and selection, empties the
     * shared device list, the event list and the calendar marks, and stops playback.
     */
    private void resetViewModelForEmptyDevices() {
        viewModel.showState(-1);
        badge.setVisible(false);
        binding.eventPanel.setVisibility(View.GONE);
        cloudCheckPending = false;
        showGuideItem = false;
        viewModel.showCloudGuide(false);
        pageIndex = 1;
        selectedDeviceId = "";
        selectedDeviceIndex = 0;
        eventTypeFilter = 0;
        dateFilter = "";
        pushUrl = "";
        cloudHost = "";
        screeningUrl = "";
        menuState = -1;
        deviceList.clear();
        eventAdapter.setSelected(-1);
        binding.weekText.setText(2131954163);
        selectedDevice = null;
        selectedEvent = null;
        binding.weekText.setCompoundDrawablesWithIntrinsicBounds(2131231766, 0, 2131231758, 0);
        typeItems.clear();
        typeAdapter.setSelected(-1);
        binding.hintText.setText(AlarmType.Companion.getTypeName(context, eventTypeFilter));
        binding.calendarView.clearSchemeDate();
        dateList.clear();
        calendarPopup.setResults(dateList);
        eventItems.clear();
        eventListAdapter.setSelected(-1);
        binding.iconExtra.setVisibility(View.GONE);
        binding.iconExtra.setImageResource(2131099734);
        hideAndStopPlayer();
        binding.iconCenter.setVisibility(View.GONE);
        binding.iconRight.setVisibility(View.GONE);
    }

    /**
     * Chooses the device whose id equals deviceStore.label, a one-time request that is cleared
     * once used, and otherwise index 0. Unlike selectDevice it resets the date filter to today.
     * With an empty device list it resets everything instead.
     */
    private void initSelectorData() {
        if (deviceList.isEmpty()) {
            resetViewModelForEmptyDevices();
        } else {
            int selectedIndex = 0;
            if (!TextUtils.isEmpty(deviceStore.label)) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (((DeviceEventInfo) deviceList.get(i)).deviceId.equals(deviceStore.label)) {
                        selectedIndex = i;
                        break;
                    }
                }
                deviceStore.label = "";
            }
            LogHelper.logDebug("EventFragment", "EventFragment 收到设备下标是: " + selectedIndex);

            DeviceEventInfo item = (DeviceEventInfo) deviceList.get(selectedIndex);
            selectedDevice = item;
            eventListAdapter.setDeviceType(item.deviceType);
            binding.weekText.setText(((DeviceEventInfo) deviceList.get(selectedIndex)).deviceName);
            int cloudIcon = 0;
            if (!BuildFlavor.isMinimal4GFlavor() || !DeviceTypes.isFlag0Clear(selectedDevice.deviceFunction)) {
                cloudIcon = ((DeviceEventInfo) deviceList.get(selectedIndex)).cloudStatus == 1 ? 2131231767 : 2131231766;
            }
            binding.weekText.setCompoundDrawablesWithIntrinsicBounds(cloudIcon, 0, 2131231758, 0);
            if (((DeviceEventInfo) deviceList.get(selectedIndex)).eventNum > 0) {
                ((DeviceEventInfo) deviceList.get(selectedIndex)).eventNum = 0;
                EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", ((DeviceEventInfo) deviceList.get(selectedIndex)).deviceId, 0));
            }
            // Clearing the selection before setting it forces the adapter to redraw even when the
            // index is unchanged.
            eventAdapter.setSelected(-1);
            eventAdapter.setSelected(selectedIndex);
            pageIndex = 1;
            eventTypeFilter = 0;
            dateFilter = todayDate;
            eventItems.clear();
            eventListAdapter.setSelected(-1);
            binding.titleText.setText(DateUtils.formatYearMonth(currentCalendar.getTime().getTime()));
            binding.dateText.setText(dateFilter.substring(5));

            refreshCloudStatus((DeviceEventInfo) deviceList.get(selectedIndex));
            selectedDeviceId = ((DeviceEventInfo) deviceList.get(selectedIndex)).deviceId;
            selectedDeviceIndex = selectedIndex;
            pushUrl = "http://" + ((DeviceEventInfo) deviceList.get(selectedIndex)).devicePushIp + "/ipc";
            cloudHost = ((DeviceEventInfo) deviceList.get(selectedIndex)).cloudHost;

            refreshEventList();
            typeAdapter.setSelected(-1);
            screeningUrl = "http://" + ((DeviceEventInfo) deviceList.get(selectedIndex)).devicePushIp + "/event/screening/condition";
            loadScreeningConditions();
        }
        // Both branches end with the player area cleared and the header ratio reapplied for the
        // selected device, if any.
        setHiddenRowState();
        applyFullScreenRatio(selectedDevice, fullScreen);
    }

    private void setHiddenRowState() {
        binding.iconExtra.setVisibility(View.GONE);
        binding.iconExtra.setImageResource(2131099734);
        hideAndStopPlayer();
        binding.iconCenter.setVisibility(View.GONE);
        binding.iconRight.setVisibility(View.GONE);
    }

    /**
     * Deletes the partial file of a failed video download. Legacy storage uses the fileName path
     * under external storage; scoped storage uses the timestamp-named file under the app's
     * VideoRecord folder. Nothing happens when fileName was never set.
     */
    private void deleteHalfDownloaded() { //删除下载一半的
        String filePath;
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        if (MediaStoreHelper.isLegacyStorage()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/";
            filePath = path + deviceDir + "/" + fileName;
            LogHelper.logDebug("EventFragment", "下载一半的文件" + filePath);
            File file = new File(filePath);
            if (file.exists()) {
                LogHelper.logDebug("EventFragment", "下载一半的文件存在");
                boolean ret = file.delete();
                if (ret) {
                    LogHelper.logDebug("EventFragment", "下载一半的文件已删除");
                }
            }
        } else {
            File videoRecordDir = context.getExternalFilesDir("VideoRecord");
            Objects.requireNonNull(videoRecordDir);
            String path = videoRecordDir.getAbsolutePath() + "/";
            filePath = path + deviceDir + "/" + eventTimestamp + ".mp4";
            LogHelper.logDebug("EventFragment", "下载一半的文件" + filePath);

            File file = new File(filePath);
            if (file.exists()) {
                LogHelper.logDebug("EventFragment", "下载一半的文件存在");
                boolean ret = file.delete();
                if (ret) {
                    LogHelper.logDebug("EventFragment", "下载一半的文件已删除");
                }
            }
        }
    }

    /**
     * The loading dialog is built once. The event is deleted on the server by its create_time, and
     * the row at swipeIndex is removed only when the server answers errcode 0.
     */
    private void deleteEvent2() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.message = getString(2131952399);
            loadingDialog.dimBackground = true;
        }
        loadingDialog.show();
        deleteDialog.dismiss();

        HttpEventListBean bean = (HttpEventListBean) eventItems.get(swipeIndex);
        String deviceId = selectedDeviceId;
        String userId = prefs.getUserId();
        String password = prefs.getPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().deleteEvent(context, pushUrl, userId, password, deviceId, bean.getCreate_time(), TimeZone.getDefault().getOffset(System.currentTimeMillis())));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, message) -> onDeleteResponse(response, message));
    }

    /**
     * Each branch dismisses the loading dialog; a null response shows the network error string and
     * a non-zero errcode shows the server's errinfo.
     */
    private void onDeleteResponse(BaseResponse response, String message) {
        if (response == null) {
            ToastUtil.showShort(context, getResources().getString(2131953135));
            loadingDialog.dismiss();
        } else if (response.errcode == 0) {
            eventItems.remove(swipeIndex);
            eventListAdapter.notifyItemRemoved(swipeIndex);
            eventListAdapter.setSelected(-1);
            ToastUtil.showShort(context, getResources().getString(2131952395));
            loadingDialog.dismiss();
        } else {
            ToastUtil.showShort(context, response.errinfo);
            loadingDialog.dismiss();
        }
    }

    /**
     * Stops without releasing, so the same player can be reused for the next event; release
     * happens in playCloudVideo or onDestroy.
     */
    private void hideAndStopPlayer() {
        Log.d("EventFragment", "hideAndStopPlayer: ");
        binding.playerView.setVisibility(View.GONE);
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    /**
     * Runs on a worker thread for legacy storage. The file name is the device folder, dash, event
     * timestamp, ".jpg". An existing file is reported as 260 without any download. Otherwise an
     * empty file is created, filled from an HTTP GET with a 5 s connect timeout, and reported as
     * 259, or deleted and reported as 261 on a non-200 reply.
     */
    private void saveImageToStorage() {
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            fileName = deviceDir + "-" + eventTimestamp + ".jpg";
            LogHelper.logDebug("EventFragment", "请求网络位置：" + fileUrl);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/";

            File externalDir = new File(path);
            if (!externalDir.exists()) {
                boolean ret = externalDir.mkdirs();
                if (!ret) {
                    LogHelper.logDebug("EventFragment", "创建JJhome文件夹失败");
                    return;
                }
            }

            localFilePath = path + fileName;
            File file = new File(localFilePath);
            if (!file.exists()) {
                LogHelper.logDebug("EventFragment", "创建图片文件");
                boolean ret = file.createNewFile();
                if (!ret) {
                    LogHelper.logDebug("EventFragment", "创建图片文件失败");
                    return;
                }
                LogHelper.logDebug("EventFragment", "请求网络位置：" + fileUrl);
                LogHelper.logDebug("EventFragment", "保存本地位置：" + localFilePath);
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    fos = new FileOutputStream(file);
                    // The image is decoded and written again as JPEG at quality 100 rather than
                    // copied byte for byte.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    LogHelper.logDebug("EventFragment", "写入完毕");
                    sendHandlerMessage(259);

                    if (!"/MireLia/LastBmp/".equals(fileName)) {
                        MediaScannerConnection.scanFile(AppConst.getInstance().getApplicationContext(), new String[]{localFilePath}, new String[]{"image/jpeg"}, null);
                    }
                } else {
                    file.delete();
                    sendHandlerMessage(261);
                }
            } else {
                LogHelper.logDebug("EventFragment", "文件已存在");
                sendHandlerMessage(260);
            }
        } catch (Exception e) {
            // Any exception, including a failed decode, ends as code 261.
            e.printStackTrace();
            sendHandlerMessage(261);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogHelper.logDebug("EventFragment", "资源释放完毕");
        }
    }

    /**
     * Runs on a worker thread for scoped storage. MediaStore is queried for the same display name
     * in DCIM's subfolder; a match stores its Uri and reports 260. Otherwise a new MediaStore
     * entry is inserted and written from the HTTP response.
     */
    private void saveImageToMediaStore() {
        OutputStream fos = null;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            fileName = deviceDir + "-" + eventTimestamp + ".jpg";
            LogHelper.logDebug("EventFragment", "请求网络位置：" + fileUrl);

            // 分区存储
            boolean doesFileExist = false;
            ContentValues values;
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();

            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + " = 'DCIM/MireLia/' AND " + MediaStore.Images.Media.DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{fileName};
            String sortOrder = MediaStore.Images.Media.DISPLAY_NAME;
            Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);
            if (cursor.getCount() > 0) {
                doesFileExist = true;
            }

            if (doesFileExist) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    mediaUri = ContentUris.withAppendedId(collection, id);
                    LogHelper.logDebug("EventFragment", "分区存储 文件是否 已存在" + mediaUri);
                }
                sendHandlerMessage(260);
            }
            cursor.close();

            if (!doesFileExist) {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                if (connection.getResponseCode() == 200) {
                    LogHelper.logDebug("EventFragment", "网络请求成功");
                    is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    values = new ContentValues();
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/MireLia/"); // 文件夹路径，这里是图片
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.DESCRIPTION, "文件描述：这是一张图片");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                    Uri imageUri = resolver.insert(collection, values);
                    fos = resolver.openOutputStream(imageUri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    mediaUri = imageUri;
                    // localFilePath is set to the matching DCIM path so the image viewer opened by
                    // code 259 can find the file.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/MireLia/";
                    localFilePath = path + fileName;
                    sendHandlerMessage(259);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendHandlerMessage(261);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is copied into a local first, so onDestroy setting it to null between the check
     * and the send cannot cause a null dereference on a worker thread.
     */
    private void sendHandlerMessage(int what) {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    /**
     * On a new calendar day it updates currentCalendar and todayDate, rebuilds the date popup and
     * reinitializes the selection, then returns true so onResume does not run initSelectorData a
     * second time.
     */
    private boolean checkDateChanged() {
        Calendar calendar = Calendar.getInstance();//日历时间
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);

        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int currentDay = currentCalendar.get(Calendar.DATE);
        LogHelper.logDebug("EventFragment", "checkDate : " + year + "-" + month + "-" + date + "==" + currentYear + "-" + currentMonth + "-" + currentDay);
        if (currentYear != year || currentMonth != month || currentDay != date) {
            LogHelper.logDebug("EventFragment", "checkDate calendar need update");
            currentCalendar = calendar;
            todayDate = DateUtils.formatDateUs(Calendar.getInstance().getTime().getTime());
            setupDatePicker();
            initSelectorData();
            return true;
        }
        return false;
    }

    /**
     * The host must be MainActivity, whose device holder supplies both the shared device list and
     * the badge count.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        deviceStore = ((MainActivity) requireActivity()).getDeviceInfoHolder();
        deviceList = deviceStore.entries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logDebug("EventFragment", "onCreate: ");
        getParentFragmentManager().setFragmentResultListener("EVENT", this, null);
    }

    /**
     * Picks the save method by storage model and runs it on a new thread, since both do network
     * and file I/O.
     */
    public void saveImageAsync() {
        if (MediaStoreHelper.isLegacyStorage()) {
            new Thread(this::saveImageToStorage).start();
        } else {
            new Thread(this::saveImageToMediaStore).start();
        }
    }

    /**
     * The EventBus check is needed because the view can be rebuilt while the fragment stays
     * registered until onDestroy; the handler is recreated for each view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = getContext();
        binding = EventTabBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(EventViewModel.class);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new EventHandler(Looper.getMainLooper());
        prefs = SharedPrefHelper.getInstance(context);

        return binding.getRoot();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogHelper.logDebug("EventFragment", "onViewStateRestored: " + savedInstanceState);
    }

    /**
     * The date filter starts as today. The ConstraintProperties for frameHeader are built before
     * anything changes ratios, and the date popup is built here before onResume's initSelectorData
     * uses it.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String dateFilterValue = DateUtils.formatDateUs(currentCalendar.getTime().getTime());
        if (!TextUtils.isEmpty(dateFilterValue)) {
            dateFilter = dateFilterValue;
            todayDate = dateFilterValue;
            binding.dateText.setText(dateFilterValue.substring(5));
        }

        setupViews();
        binding.iconExtra.setOnClickListener(this::onPreviewClick);
        binding.summaryText.setOnClickListener(this);

        constraintSet = new ConstraintSet();
        constraintSet.clone(binding.contentLayout);
        aspectConstraints = new ConstraintProperties(binding.frameHeader);

        setupDatePicker();
        observeViewModel();
    }

    /**
     * Wires every click target and the three lists. eventListAdapter is created later in this
     * method, so the device-type call on it is skipped the first time and set again in
     * initSelectorData and selectDevice.
     */
    private void setupViews() {
        binding.weekText.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
        binding.dateText.setOnClickListener(this);
        binding.noteText.setOnClickListener(this);
        binding.iconLeft.setOnClickListener(this);
        binding.controlPanel.actionButton.setOnClickListener(this);
        binding.controlPanel.statusText.setOnClickListener(this);
        binding.controlPanel.closeButton.setOnClickListener(this);
        binding.controlPanel.downloadButton.setOnClickListener(this);
        binding.controlPanel.shareButton.setOnClickListener(this);
        binding.headerLayout.getRoot().setOnClickListener(this::onBuyCloudClick);
        binding.headerLayout.buyButton.setOnClickListener(this::startCloudTimer);
        binding.iconCenter.setOnClickListener(this);
        binding.iconRight.setOnClickListener(this);

        badge = BadgeDrawable.create(context);
        // Opaque ARGB red; counts longer than three characters are truncated by the badge.
        badge.setBackgroundColor(0xFFE92446);
        badge.setMaxCharacterCount(3);
        badge.setVerticalOffset(3);
        badge.setVisible(deviceStore.count > 0);
        binding.weekText.getViewTreeObserver().addOnGlobalLayoutListener(this::updateBadge);

        eventAdapter = new EventAdapter(deviceList);
        if (!deviceList.isEmpty()) {
            selectedDevice = (DeviceEventInfo) deviceList.get(0);
            if (eventListAdapter != null) {
                eventListAdapter.setDeviceType(selectedDevice.deviceType);
            }
        }
        binding.recyclerList.setAdapter(eventAdapter);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(context));
        eventAdapter.setOnItemClickListener(this::selectDevice);

        typeAdapter = new TypeAdapter(typeItems);
        binding.recyclerGrid.setAdapter(typeAdapter);
        binding.recyclerGrid.setLayoutManager(new LinearLayoutManager(context));
        typeAdapter.setOnItemClickListener(this::selectEventType);

        // The selectable range runs from 2022-06-01 to today; the calendar library takes one-based
        // months, hence the + 1.
        binding.calendarView.setRange(2022, 6, 1, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DATE));
        binding.calendarView.scrollToCurrent();
        binding.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Same one-based to zero-based month conversion as in the popup; the new date
                // restarts paging and then toggles panel 2.
                selectedCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                dateFilter = DateUtils.formatDateUs(selectedCalendar.getTime().getTime());
                binding.dateText.setText(dateFilter.substring(5));
                pageIndex = 1;
                eventItems.clear();
                eventListAdapter.setSelected(-1);
                refreshEventList();
                setMenuPanel(2);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });
        binding.calendarView.setOnMonthChangeListener(this::updateDateLabel);

        binding.swipeList.setItemAnimator(null); //去除item动画
        eventListAdapter = new EventListAdapter(eventItems);
        eventListAdapter.setItemClickListener(itemClickListener);

        binding.swipeList.useDefaultLoadMore(true);
        binding.swipeList.setAutoLoadMore(true);
        // Load-more and pull-to-refresh both post the next-page EventBus event, whose main-thread
        // handler calls refreshEventList with the current pageIndex.
        binding.swipeList.setLoadMoreListener(() -> {
            LogHelper.logDebug("EventFragment", "事件列表加载更多");
            EventBus.getDefault().post(new TestEvent("event.fragment.nextDeviceEvent"));
        });

        binding.swipeList.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType));
        binding.swipeList.setOnItemMenuClickListener((bridge, position) -> onDeleteMenuClick(bridge, position));
        binding.swipeList.setAdapter(eventListAdapter);
        binding.swipeList.setLayoutManager(new LinearLayoutManager(context));

        // While cloudCheckPending is true the guide hides during scrolling and returns once the
        // list is idle.
        binding.swipeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (cloudCheckPending) {
                    viewModel.showCloudGuide(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.cloud_guide_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.cloud_guide_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Hides the panel row, then completes a pending switch stored as position + 10 by
            // setMenuPanel.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (binding.rowSixth.getVisibility() != View.GONE) {
                    binding.rowSixth.setVisibility(View.GONE);
                }
                if (menuState > 9) {
                    setMenuPanel(menuState);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Refresh restarts paging from page 1 with the current filters.
        binding.refreshLayout.setColorSchemeResources(2131099905);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                eventItems.clear();
                eventListAdapter.setSelected(-1);
                EventBus.getDefault().post(new TestEvent("event.fragment.nextDeviceEvent"));
            }
        });

        binding.frameFooter.setOnTouchListener(this::onTouchMenu);

        setupPlayerListeners();
    }

    /**
     * Bound to the view lifecycle, so observers are removed when the view is destroyed and added
     * again with the next view.
     */
    private void observeViewModel() {
        viewModel.downloadVisible.observe(getViewLifecycleOwner(), this::setDownloadVisible);
        viewModel.shareVisible.observe(getViewLifecycleOwner(), this::setShareVisible);
        viewModel.subtitle.observe(getViewLifecycleOwner(), this::setSubtitle);
        viewModel.subtitleVisible.observe(getViewLifecycleOwner(), this::setHintVisible);
        viewModel.statusText.observe(getViewLifecycleOwner(), this::setStatusText);
        viewModel.statusVisible.observe(getViewLifecycleOwner(), this::setStatusVisible);
        viewModel.refreshVisible.observe(getViewLifecycleOwner(), this::setRefreshVisible);
        viewModel.helpText.observe(getViewLifecycleOwner(), this::setHelpText);
        viewModel.panelTitle.observe(getViewLifecycleOwner(), this::setTitleText);
        viewModel.localSwitchVisible.observe(getViewLifecycleOwner(), this::setLocalSwitchVisible);
        viewModel.secondaryVisible.observe(getViewLifecycleOwner(), this::setSecondaryVisible);
        viewModel.guideVisible.observe(getViewLifecycleOwner(), this::setGuideVisible);
    }

    /**
     * Coming back while still in full screen restores the normal portrait layout first.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (fullScreen) {
            exitFullScreen2();
        }
    }

    /**
     * Runs the reload at most once per needsRefresh set, and also clears the preview, summary and
     * player.
     */
    private void setPauseIfOnce() {
        if (needsRefresh) {
            needsRefresh = false;
            initSelectorData();
            binding.iconExtra.setVisibility(View.GONE);
            binding.iconExtra.setImageResource(2131099734);
            binding.summaryText.setVisibility(View.GONE);
            hideAndStopPlayer();
            binding.iconCenter.setVisibility(View.GONE);
            binding.iconRight.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: empty-device handling, then a device-event request when the store's tag
     * changed, then a date-change reinit, which also cancels any pending reload, then any pending
     * reload, and the alert check last.
     */
    @Override
    public void onResume() {
        LogHelper.logDebug("EventFragment", "EventFragment 回到栈顶");
        if (deviceList.isEmpty()) {
            binding.iconExtra.setVisibility(View.GONE);
            binding.iconExtra.setImageResource(2131099734);
            hideAndStopPlayer();
            binding.iconCenter.setVisibility(View.GONE);
            binding.iconRight.setVisibility(View.GONE);
            deviceStore.count = 0;
            this.binding.weekText.post(this::hideBadge);
            binding.swipeList.loadMoreFinishMand();
        } else {
            refreshCloudStatus(selectedDevice);
        }

        if (!lastDeviceListKey.equals(deviceStore.tag)) {
            EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
        }

        if (checkDateChanged()) {
            needsRefresh = false;
            LogHelper.logDebug("EventFragment", "onResume 事件页日期发生变化，直接更新");
        }

        if (needsRefresh) {
            LogHelper.logDebug("EventFragment", "onResume 事件页 收到 initSelectorData");
            needsRefresh = false;
            initSelectorData();
        }
        super.onResume();

        if (fullScreen) {
            binding.rowFourth.setVisibility(View.VISIBLE);
            binding.iconExtra.setVisibility(View.GONE);
        }

        checkShowAlert();
    }

    /**
     * Closes any open panel at once without animation. Playback pauses only outside full screen,
     * so rotating into landscape does not stop the video.
     */
    @Override
    public void onPause() {
        super.onPause();
        setMenuPanel(-1);

        if (!fullScreen) {
            if (videoPlayer != null && Boolean.TRUE.equals(videoPlayer.getIsPlaying())) {
                videoPlayer.pause();
            }
        }
    }

    /**
     * Playback is stopped and the play controls hidden each time the fragment leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogHelper.logDebug("EventFragment", "onStop: " + fullScreen);
        hideAndStopPlayer();
        binding.summaryText.setVisibility(View.GONE);
        binding.iconCenter.setVisibility(View.GONE);
        binding.iconRight.setVisibility(View.GONE);
    }

    /**
     * Nulling the binding makes later callbacks that check it return early; pending handler
     * messages are dropped so delayed codes such as 270 or 271 do not touch a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unregisters from EventBus, stops any download and drops the handler; the player is released
     * here, not in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopDownload();
        handler = null;
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.logDebug("EventFragment", "onSaveInstanceState: " + outState);
    }

    /**
     * Dropped clicks do not move lastClickTime: with a last handled click at 10,000 ms, a click at
     * 10,600 is ignored and one at 11,000 is handled. A clock that went backwards never blocks a
     * click.
     */
    @Override
    public void onClick(final View view) {
        // 一秒内的重复点击不处理
        long currentClickTime = java.lang.System.currentTimeMillis();
        if (currentClickTime > lastClickTime && currentClickTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentClickTime;

        final int id = view.getId();
        LogHelper.logDebug("EventFragment", "点击了View " + id);
        if (id == R.id.weekText) {
            EventBus.getDefault().post(new TestEvent("main.activity.eventGoHomeFragment"));
        } else if (id == R.id.noteText) {
            refreshEventList();
        } else if (id == R.id.hintText) {
            setMenuPanel(0);
        } else if (id == R.id.dateText) {
            setMenuPanel(1);
        } else if (id == R.id.titleText) {
            setMenuPanel(2);
        } else if (id == R.id.summaryText || id == R.id.actionButton) {
            LogHelper.logDebug("EventFragment", "点击了立即开通");
            Analytics.INSTANCE.logEvent("page_cloud_buy");
            CameraDevice camera = CameraManager.getInstance().getCamera(selectedDeviceId);
            if (camera == null) {
                ToastUtil.showShort(context, getString(2131951616));
                return;
            }

            byte[] bytes = camera.getFunctions();
            if (bytes == null) {
                ToastUtil.showShort(context, getString(2131952447));
                return;
            }
            // Bit 0 of function byte 5 is the same bit refreshCloudStatus checks before showing
            // the guide.
            if (CodecUtil.toBits(bytes[5])[0] == 1) {
                EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", selectedDeviceId, -8));
            } else {
                ToastUtil.showShort(context, getString(2131953222));
            }
        } else if (id == R.id.downloadButton) {
            shareOnDownload = false;
            requestStoragePermissionForShare();
        } else if (id == R.id.shareButton) {
            shareOnDownload = true;
            requestStoragePermissionForShare();
        } else if (id == R.id.shareButton2) {
            exitFullScreen2();
        } else if (id == R.id.statusText) {
            sendShareIntentPlaceholder();
        }
    }

    /**
     * Posts a play event that carries the selected device index and the event time in a Bundle,
     * then leaves full screen.
     */
    private void sendShareIntentPlaceholder() {
        LogHelper.logDebug("EventFragment", "moreVideo position: " + selectedDeviceIndex + ", time:" + eventTimestamp);
        TestEvent event = new TestEvent("event.activity.go.play");
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectedDeviceIndex);
        bundle.putLong("cloudTime", eventTimestamp);
        event.bundle = bundle;
        EventBus.getDefault().post(event);
        if (fullScreen) {
            exitFullScreen2();
        }
    }

    /**
     * The device-list event is applied at once when the fragment is resumed; otherwise
     * needsRefresh makes the next onResume apply it. With an unchanged tag only a pending device
     * request in deviceStore.label forces a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TestEvent event) {
        switch (event.get_string()) {
            case "main.activity.getDeviceEvent":
                if (this.deviceStore.tag.equals(this.lastDeviceListKey)) {
                    LogHelper.logDebug("EventFragment", "事件页 收到 DeviceEventInfoList 首页数据未变化 不处理");

                    if (!TextUtils.isEmpty(this.deviceStore.label)) {
                        LogHelper.logDebug("EventFragment", "凡是 事件页进入 的 重新获取设备信息");
                        this.needsRefresh = true;
                        if (this.isResumed()) {
                            setPauseIfOnce();
                        }
                    }
                    return;
                }
                LogHelper.logDebug("EventFragment", "事件页 收到 DeviceEventInfoList : " + Thread.currentThread().getId() + "\t共有: " + this.deviceList.size() + "条DeviceEventInfo");
                this.lastDeviceListKey = this.deviceStore.tag;
                this.needsRefresh = true;
                if (this.isResumed()) {
                    setPauseIfOnce();
                }
                break;
            // A login-success notice for the selected camera rechecks the cloud guide, since its
            // function bytes may only now be available.
            case "com.auvilink.camera.login.success":
                final Bundle bu = event.get_bundle();
                final String deviceId = bu.getString("deviceId");
                if (selectedDevice != null && Objects.equals(selectedDevice.deviceId, deviceId)) {
                    LogHelper.logDebug("EventFragment", "收到了设备在线的通知：" + deviceId);
                    refreshCloudStatus(selectedDevice);
                }
                break;
            case "event.fragment.nextDeviceEvent":
                refreshEventList();
                break;
            // Recording-move success: the copied video's Uri becomes the share target before the
            // share-or-toast choice.
            case "com.auvilink.recording.cloud.move.success":
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                final Bundle bundle = event.get_bundle();
                final String videoUri = bundle.getString("VIDEO_URI");
                if (!TextUtils.isEmpty(videoUri)) {
                    mediaUri = Uri.parse(videoUri);
                }
                if (shareOnDownload) {
                    shareOnDownload = false;
                    shareMedia();
                } else {
                    ToastUtil.showShort(context, getString(2131952321));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 此方法在子线程中被调用
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(final TestEvent event) {
        event.get_bundle();
        switch (event.get_string()) {
            case "event.fragment.event.total.update":
                final String id = event.strArg;
                new Handler(Looper.getMainLooper()).post(() -> onEventTotalUpdate(id));
                break;
        }
    }

    /**
     * Updates the badge and redraws only the first device row whose id matches; after
     * onDestroyView there is nothing to draw.
     */
    private void onEventTotalUpdate(String id) {
        if (binding == null) {
            return;
        }
        updateBadgeCount();
        for (int j = 0; j < deviceList.size(); j++) {
            if (id.equals(((DeviceEventInfo) deviceList.get(j)).deviceId)) {
                notifyDeviceChanged(j);
                break;
            }
        }
    }

    public DeviceEventInfo getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A granted permission restarts the download or share flow through the same entry point.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        requestStoragePermissionForShare();
    }

    /**
     * Only a permanent denial opens the app settings dialog; a plain denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setRationale(getString(2131954297)).setPositiveButton(getString(2131952212)).build().show();
        }
    }

    /**
     * Shares the last saved file. The MIME type follows fileName's extension, so fileName must
     * already be set. Legacy storage wraps localFilePath with the app's FileProvider; scoped
     * storage sends mediaUri, which must already point at the saved item.
     */
    public void shareMedia() {
        LogHelper.logDebug("EventFragment", "要分享的文件URL：" + localFilePath);
        Uri shareUri;
        boolean isVideo = fileName.endsWith(".mp4");

        if (MediaStoreHelper.isLegacyStorage()) {
            File file = new File(localFilePath);
            shareUri = FileProvider.getUriForFile(context, "com.prinero.auvilink.mirelia.fileProvider", file);
        } else {
            shareUri = mediaUri;
        }
        LogHelper.logDebug("EventFragment", "转换后的Uri：" + shareUri);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.setType(isVideo ? "video/*" : "image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(2131953892)));
    }

}
