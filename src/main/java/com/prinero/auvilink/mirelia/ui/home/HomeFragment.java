/*
 * Runs the home screen's device list. It fetches the account's devices over HTTP, or from a local
 * database cache when the request fails. Each record becomes a camera entry in CameraManager and a
 * DeviceInfo row in a RecyclerView that supports swipe-to-delete and drag-to-reorder. The lists
 * are the same collections that the hosting MainActivity holds in SessionState. Background
 * callbacks and EventBus events write DeviceInfo fields and then post message 254
 * (REFRESH_ITEM_DEVICE) to HomeHandler, which runs list reloads, row redraws and removals on the
 * main looper. After each rebuild the fragment restores the saved order, checks online and switch
 * states, fetches 4G texts and may show banners, ads or a popup.
 */
package com.prinero.auvilink.mirelia.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle4.components.support.RxFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.binding.RefreshListBinding;

import app.common.CodecUtil;
import app.common.StringUtil;
import app.common.ToastUtil;

import com.mirelia.model.BaseResponse;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.EventSettingActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpBannerBean;
import com.prinero.auvilink.bean.HttpBannerResponse;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.LocalDevicesSort;
import com.prinero.auvilink.bean.MyBodySenseAll;
import com.prinero.auvilink.bean.MyCloudSwitchAll;
import com.prinero.auvilink.bean.MyMoveInfoAll;
import com.prinero.auvilink.bean.MyNet4gInfo;
import com.prinero.auvilink.bean.MyNetAbilityInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.bean.DeviceEventInfo;
import com.prinero.auvilink.mirelia.common.FutureContinuation;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.auvilink.mirelia.helper.BuildFlavor;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.http.RetrofitManager;
import com.prinero.auvilink.mirelia.http.model.Flow4gTextBean;
import com.prinero.auvilink.mirelia.http.model.PopupBean;
import com.prinero.auvilink.mirelia.http.model.PopupBeanKt;
import com.prinero.auvilink.mirelia.http.request.DeviceRequestInfo;
import com.prinero.auvilink.mirelia.http.request.PopupRequest;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mirelia.ui.WebViewActivity;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.mirelia.ui.setting.SettingManager;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.NatProbeHelper;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.recyclerview.SpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.prinero.customviews.compose.NotificationBean;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.blelist.OptionsDialog;
import app.blelist.PerDescriptionDialog;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import net.talvelix.pushv3.bean.PushUnShareAllReq;
import net.talvelix.pushv3.http.PushHttpManager;

import db.DbManager;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;

import app.codec.PopupImageCacheKt;

import util.DensityUtil;

import org.greenrobot.eventbus.ThreadMode;

import db.QueryBuilder;
import db.WhereBuilder;

import db.DbException;

import app.config.TaskExecutor;

import dialog.DialogBuilder;

import analytics.Analytics;

import app.state2.SessionState;

public class HomeFragment extends RxFragment
        implements
        View.OnClickListener {

    private static final String                          TAG               = "HomeFragment";
    /**
     * Holds the start time of the last accepted pull-to-refresh. It starts at 0, so the first pull
     * always passes the REFRESH_INTERVAL check in onRefresh.
     */
    private              long                            lastRefreshTime   = 0;
    /**
     * This is the minimum gap between two pull-to-refresh reloads: 4 * 1000 + 400 = 4400 ms.
     */
    private final        long                            REFRESH_INTERVAL  = 4 * 1000 + 400;
    private              RefreshListBinding              binding;
    /**
     * The adapter is built on deviceInfos itself. Any change to that list has to be followed by a
     * matching notify call on this adapter, or the shown rows go out of step with the data.
     */
    private              DeviceInfoAdapter               deviceAdapter;
    /**
     * The three handles are opened in onViewCreated. lastImageCache holds the last snapshot per
     * device, deviceListDb is the offline copy of the server list, and devicesSortDb stores the
     * user's drag order.
     */
    private              DbManager                       lastImageCache;
    private              DbManager                       deviceListDb;
    private              DbManager                       devicesSortDb;
    /**
     * This is the same list object as sessionState.listeners, so MainActivity sees every change.
     * It is written from the main thread and from background threads. Being copy-on-write, loops
     * over it do not fail while it changes. Its indexes are the positions carried in arg1 of
     * message 254.
     */
    private              CopyOnWriteArrayList<DeviceInfo> deviceInfos;
    /**
     * Points at sessionState.items, the raw server records. rebuildCameraItems replaces its
     * contents; buildDeviceInfos and saveDeviceListToDb read it.
     */
    private              List<HttpDeviceBean>            deviceBeans;
    /**
     * Points at sessionState.keys. It holds battery-type devices queued for wake-up. Ids are added
     * while such a device is not online or is reconnecting, and removed when its switch reads off.
     */
    public               Set                             wakeUpDeviceIds;
    /**
     * This flag is true from requestDeviceList until the rebuilt list is shown or the request
     * fails. While it is set, item clicks and pull-to-refresh are ignored. It is volatile so a
     * write on one thread is seen by the others.
     */
    private volatile     boolean                         isBuildingDevices = false;
    /**
     * A reusable buffer. saveDeviceOrder and loadSortedDevices clear it before filling it.
     */
    private final        List<LocalDevicesSort>          sortList          = new ArrayList<>();
    /**
     * Output of compareDeviceLists. It holds the fetched records that have no match in the old
     * list.
     */
    private              List<HttpDeviceBean>            newDeviceBeans    = new ArrayList<>();
    /**
     * Output of compareDeviceLists. It holds the old records that have no match in the fetched
     * list.
     */
    private              List<HttpDeviceBean>            oldDeviceBeans    = new ArrayList<>();
    /**
     * The last popup response. Each REQUEST_DEVICE_LIST sets it to null, so checkPopupInfo asks
     * the server again after a reload.
     */
    private              PopupBean                       popupBean         = null;
    /**
     * The time the "normal" popup was last shown. It is loaded from and saved to prefs, so the
     * wait between popups carries over across restarts.
     */
    private              long                            lastPopupShowTime = 0;
    private              PerDescriptionDialog            popupDialog       = null;
    /**
     * Pending ad timers. Each is disposed before a new one is scheduled, so at most one timer of
     * each kind from loadHeaderAd and loadFooterAd is pending.
     */
    Disposable topAdDisposable;
    Disposable footerAdDisposable;
    /**
     * Created on first use and reused. showDeviceMenu replaces its listener each time so the
     * confirm action targets the current device.
     */
    private BaseDialog    deleteDialog;
    /**
     * Shown while a delete runs. It is dismissed by DELETE_SUCCESS or by any failure branch of the
     * delete flow.
     */
    private LoadingDialog waitDialog;
    private Context context;
    private SharedPrefHelper prefs;
    /**
     * Set in initHeaderFooter and passed to AdHelper as the width for both ad frames.
     */
    private int              bannerWidth;
    private HomeHandler              uiHandler;
    private OptionsDialog            flowDialog;
    /**
     * The bridge of the swipe menu that was tapped last, stored by onMenuClick. It is null until
     * the first tap; the delete flow closes its menu when done or cancelled.
     */
    private SwipeMenuBridge          menuBridge = null;
    // =========================== header =============================
    private FrameLayout headerFrame;
    // =========================== footer =============================
    private FrameLayout footerFrame;
    /**
     * The running download of a popup image. A new download disposes the old one, and onDestroy
     * disposes it too.
     */
    private        Disposable  imageDialogDisposable;
    private HomeBannerAdapter         bannerAdapter;
    private MyBannerViewPager<Object> bannerViewPager;
    private LoadingDialog             progressDialog;
    /**
     * Scroll state captured when a reload starts and applied after the rebuilt list is shown. -1
     * means nothing was captured yet. scrollOffset is the first child's top minus the list's top
     * padding.
     */
    private            int                   pendingScrollPos = -1;
    private            int                   scrollOffset     = 0;
    private SessionState sessionState;
    private HomeViewModel viewModel;
    /**
     * Updated from the stored bind info whenever a bind-info update event arrives.
     */
    private boolean hasLocalDevices = true;
    /**
     * Recomputed by updateCard4gFlag after each rebuild and each removal. It is true when at least
     * one device is a special model.
     */
    private boolean hasCard4gDevices = false;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be hosted by MainActivity; any other host makes this cast throw.
        MainActivity activity = (MainActivity) requireActivity();
        sessionState = activity.getDeviceInfoHolder();
        // Plain Java assignments: these fields share the holder's collections, so changes made
        // here and in MainActivity are seen by both.
        deviceBeans = sessionState.items;
        deviceInfos = sessionState.listeners;
        wakeUpDeviceIds = sessionState.keys;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        context = getContext();
        binding = RefreshListBinding.inflate(inflater, container, false);
        prefs = SharedPrefHelper.getInstance(context);
        // This registration is paired with the unregister in onDestroyView, so events stop once
        // the view is gone.
        EventBus.getDefault().register(this);
        // The handler is bound to the main looper, so every list change routed through it runs on
        // the UI thread.
        uiHandler = new HomeHandler(Looper.getMainLooper());

        // The order matters. initRecyclerView adds bannerViewPager, headerFrame and footerFrame as
        // header and footer views, so those must exist first. In the minimal flavor initBanner
        // returns early and none of them are added.
        initBanner();
        initHeaderFooter();
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastImageCache = DbManager.open(context, "lastimg");
        deviceListDb = DbManager.open(context, "DB_DEVICE_LIST_1");
        devicesSortDb = DbManager.open(context, "DB_DEVICES_SORT");
        // Starts a NAT probe against the host and port stored in prefs.
        NatProbeHelper.startNatProbe(prefs.getProbeHost(), prefs.getProbePort());
        // 备用服务器已使用超过1小时则切回主服务器
        if (prefs.getServerIndex() == 1 && (prefs.getBackupServerTime() + 60 * 60 * 1000L) < System.currentTimeMillis()) {
            LogHelper.i("itl-network", "距离上次备用服务器已过1小时，自动切换回主服务器。");
            // 60 * 60 * 1000L is 3,600,000 ms. Besides going back to index 0, the reset clears the
            // connect counter and the backup timestamp, so the next switch to the backup starts a
            // fresh hour.
            prefs.setServerIndex(0);
            prefs.setHttpConnectCount(0);
            prefs.setBackupServerTime(0L);
        }
        // The Boolean becomes the refresh flag. When the activity already holds records, as on a
        // recreated view, it is true and the reload compares old and new lists, keeping existing
        // cameras. On a first start it is false, which clears caches and rebuilds every camera.
        Message message = uiHandler.obtainMessage(HomeHandler.REQUEST_DEVICE_LIST, !sessionState.items.isEmpty());
        uiHandler.sendMessage(message);
        uiHandler.sendEmptyMessage(HomeHandler.LOAD_BANNER);
        // Loaded here so tryShowPopup measures the popup interval from the last time it was shown,
        // even in a previous run.
        lastPopupShowTime = prefs.getPopupShowTime();
        doNothing();

        // Child dialogs send their results under these keys. The notification result carries
        // "deviceId" and "status"; the image dialog result carries "deviceId" and "link".
        getChildFragmentManager().setFragmentResultListener("notification_click_result", this, (s, bundle) -> {
            onNotificationClick(s, bundle);
        });
        getChildFragmentManager().setFragmentResultListener("img_dialog_click_result", this, (s, bundle) -> {
            onImageDialogClick(s, bundle);
        });
    }

    private void onImageDialogClick(String key, Bundle result) {
        // Missing keys become empty strings and are passed on as they are.
        String deviceId = result.getString("deviceId", "");
        String link = result.getString("link", "");
        showNotificationImage(deviceId, link);
    }

    private void onNotificationClick(String key, Bundle result) {
        String deviceId = result.getString("deviceId", "");
        // A missing status gives -1, which matches no branch in onNotificationAction, so nothing
        // happens.
        int    state    = result.getInt("status", -1);
        onNotificationAction(deviceId, state);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A TextView only scrolls marquee text while selected, so the title is re-selected on each
        // resume.
        binding.topBar.titleText.setSelected(true);
        // bannerViewPager stays null in the minimal flavor, hence the check.
        if (bannerViewPager != null) {
            bannerViewPager.startLoop();
        }
    }

    private void initHeaderFooter() {
        int margin = DensityUtil.dpToPx(context, 7.0F);
        int margin02 = DensityUtil.dpToPx(context, 8.0F);
        // The banner and ads take the screen width minus twice the 7 dp margin and one 8 dp
        // margin. For example, with a 1080 px screen and margins of 21 px and 24 px: 1080 - 42 -
        // 24 = 1014 px.
        bannerWidth = getResources().getDisplayMetrics().widthPixels - margin * 2 - margin02;
        // headerFrame and footerFrame are created again for each new view.
        footerFrame = new FrameLayout(context);
        footerFrame.setBackgroundResource(2131232376);
        int margin2 = DensityUtil.dpToPx(context, 5.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Both frames get the same 5 dp margin on every side and wrap their content, so they take
        // no space until an ad view is added.
        layoutParams.setMargins(margin2, margin2, margin2, margin2);
        footerFrame.setLayoutParams(layoutParams);
        headerFrame = new FrameLayout(context);
        headerFrame.setBackgroundResource(2131232376);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        headerParams.setMargins(margin2, margin2, margin2, margin2);
        headerFrame.setLayoutParams(headerParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the help page in WebViewActivity. The query carries the language ("en" unless the
        // app language is "zh"), the user id, the phone brand and model, the SDK level and a fixed
        // app version number.
        if (id == R.id.banner_des) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("WEB_URL",
                    new StringBuilder().append("https://help.example/help/index.html#/article?id=40&language=")
                    .append(!AppConst.getInstance().getLanguage().equals("zh") ? "en" : "zh").append("&user_id=").append(prefs.getUserId())
                    .append("&phone_brand=").append(Build.BRAND).append("&phone_model=").append(Build.MODEL)
                    .append("&phone_version=").append(Build.VERSION.SDK_INT).append("&app_version=").append(26031100)
                    .toString());
            startActivity(intent);
        } else if (id == R.id.img_add || id == R.id.tv_add) {
            // The add-device action is only posted on EventBus as a TestEvent; this fragment opens
            // no dialog itself.
            EventBus.getDefault().post(new TestEvent("main.activity.showAddDeviceDialog"));
            Analytics.INSTANCE.onPageEvent("page_add_camera");
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // All three views share this fragment's onClick, which dispatches on the view id.
        binding.emptyLayout.addButton.setOnClickListener(this);
        binding.topBar.helpText.setOnClickListener(this);
        binding.emptyLayout.addIcon.setOnClickListener(this);
        binding.refreshLayout.setColorSchemeResources(2131099905, 2131099906, 2131099907, 2131099908);
        // A pull goes through onRefresh, which applies the building flag and the 4400 ms gap
        // before queuing a reload.
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        deviceAdapter = new DeviceInfoAdapter(deviceInfos);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setReverseLayout(false);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(1.0F, 2.0F));
        // 精简版不显示banner和广告
        if (!BuildFlavor.isMinimal4GFlavor()) {
            binding.recyclerView.addHeaderView(bannerViewPager);
            binding.recyclerView.addHeaderView(headerFrame);
            binding.recyclerView.addFooterView(footerFrame);
            // The offset of 2 matches the two header views just added (banner and headerFrame).
            // The footer comes after the rows, so it does not shift them.
            deviceAdapter.setPositionOffset(2);
        }
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) binding.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // With change animations off, the frequent notifyItemChanged calls for state updates
            // redraw the row in place without a cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        deviceAdapter.setActionListener((position, clickType) -> {
            onItemClick(position, clickType);
        });
        // Each row gets the swipe menu built by createSwipeMenu; a tap on a menu item goes to
        // onMenuClick with the adapter position.
        binding.recyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            createSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType);
        });
        binding.recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            onMenuClick(menuBridge, adapterPosition);
        });
        binding.recyclerView.setAdapter(deviceAdapter);
        // A long press starts a drag. Each step lands in onItemMove below, and the drag's start
        // and end are reported to onItemStateChanged.
        binding.recyclerView.setLongPressDragEnabled(true);
        binding.recyclerView.setOnItemMoveListener(
                new OnItemMoveListener() {
                    @Override
                    public boolean onItemMove(
                            RecyclerView.ViewHolder srcHolder,

                            RecyclerView.ViewHolder targetHolder
                    ) {
                        // Layout positions count the header views, so the header count is
                        // subtracted to get list indexes. For example, with 2 headers, moving the
                        // row at layout position 3 onto 4 gives from = 1 and to = 2. Dropping onto
                        // a header gives a negative value, which is clamped to 0.
                        int from = srcHolder.getLayoutPosition() - binding.recyclerView.getHeaderCount();
                        int to   = targetHolder.getLayoutPosition() - binding.recyclerView.getHeaderCount();
                        if (from < 0) {
                            from = 0;
                        }
                        if (to < 0) {
                            to = 0;
                        }
                        LogHelper.d("HomeFragment", "onItemMove: " + from + "," + to);
                        // Bounds are checked against sessionState.entries, which is swapped in
                        // step with the adapter so both keep the same device order. An
                        // out-of-range move is rejected.
                        if (from < sessionState.entries.size() && to < sessionState.entries.size()) {
                            // The adapter moves its own row first. Then the matching entries in
                            // sessionState.entries are swapped so that list keeps the same order.
                            deviceAdapter.onItemMove(srcHolder, targetHolder);
                            if (sessionState.entries.get(from) != null && sessionState.entries.get(to) != null) {
                                Collections.swap(sessionState.entries, from, to);
                                sessionState.tag = String.valueOf(System.currentTimeMillis());
                            }
                            LogHelper.i(TAG, "数据调换完毕 更新数据到数据库");
                            // saveDeviceOrder writes the order of deviceInfos, the list the
                            // adapter was built on. This runs on every move step, so a long drag
                            // rewrites the table many times.
                            saveDeviceOrder();
                            return true;
                        } else {
                            LogHelper.e("HomeFragment", "onItemMove: " + from + "," + to);
                            // Returning false tells the touch helper the move was refused, so the
                            // row does not move.
                            return false;
                        }
                    }

                    @Override
                    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                    }
                });
        binding.recyclerView.setOnItemStateChangedListener((holder, actionState) -> onItemStateChanged(holder, actionState));
    }

    /**
     * 主动刷新设备列表
     */
    private void onRefresh() {
        // Pull-to-refresh is dropped while a build is running, or when it comes within
        // REFRESH_INTERVAL of the last accepted pull. For example, a pull at 10,000 ms after one
        // at 7,000 ms gives 3000 < 4400, so the spinner is stopped and nothing is sent.
        long time   = System.currentTimeMillis();
        if (isBuildingDevices) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        if (time - lastRefreshTime < REFRESH_INTERVAL) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        lastRefreshTime = time;
        // FALSE selects the full path: handleHttpDeviceList clears the network caches and
        // rebuildCameraItems recreates every camera.
        Message message = uiHandler.obtainMessage(HomeHandler.REQUEST_DEVICE_LIST, Boolean.FALSE);
        uiHandler.sendMessage(message);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerViewPager != null) {
            bannerViewPager.stopLoop();
        }
        // Clears the shared 4G info on pause by writing -1 and empty strings into every field.
        MyNetInfo.Instant().setInfo4g(-1, -1, "", "", -1, -1, "", -1, -1, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops queued messages, such as delayed removals and row refreshes, so none run against
        // the released view. Callbacks that come later see binding set to null.
        uiHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both ad frames before the fragment goes away.
        hideLoadingAndDialogs();
        if (imageDialogDisposable != null) {
            imageDialogDisposable.dispose();
        }
        // Callbacks that may arrive after destruction, such as updateBattery, updateInfo4g or
        // querySwitchState, check uiHandler for null and return.
        uiHandler = null;
        if (bannerViewPager != null) {
            bannerViewPager.stopLoop();
        }
    }

    private void doNothing() {

    }

    /**
     * 删除被分享的设备
     */
    private void deleteShareDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // The delete request sends the device id with the stored user id and access token; the
        // response is handled in onDeleteShareResponse.
        String deviceUid       = deviceInfo.strUUID;
        String registrationContact = prefs.getUserId();
        String accessToken     = prefs.getAccessToken();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().getDeleteShareDevice(context, deviceUid, registrationContact, accessToken));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<com.prinero.auvilink.bean.BaseResponse>) (result, errorMsg) -> onDeleteShareResponse(deviceUid, result, errorMsg));
    }

    /**
     * errcode 0 removes the camera at once. The row is removed 1400 ms later through
     * DELETE_SUCCESS, which also closes the wait dialog. A server error shows errinfo and a null
     * result shows a generic failure text; in both cases the wait dialog closes and the row stays.
     */
    private void onDeleteShareResponse(String deviceUid, com.prinero.auvilink.bean.BaseResponse result, String errorMsg) {
        if (result != null) {
            if (result.errcode == 0) {
                CameraManager.getInstance().deleteCamera(deviceUid);
                Message message = Message.obtain();
                message.what = HomeHandler.DELETE_SUCCESS;
                message.obj = deviceUid;
                uiHandler.sendMessageDelayed(message, 1400);
            } else {
                ToastUtil.showShort(context, result.errinfo);
                waitDialog.dismiss();
            }
        } else {
            ToastUtil.showShort(context, getResources().getString(2131953135));
            waitDialog.dismiss();
        }
    }

    /**
     * 删除自己的设备
     */
    private void onDeleteDeviceConfirmed(DeviceInfo deviceInfo, Boolean aBoolean) {
        // aBoolean is the result of the push-server query started in onMenuAction. Only true goes
        // on to the server delete; false ends the flow with a failure toast.
        if (aBoolean) {
            deleteDevice(deviceInfo);
        } else {
            ToastUtil.showRes(context, 2131953135);
            waitDialog.dismiss();
        }
    }

    /**
     * 删除自己的设备
     */
    private void deleteDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String deviceUid       = deviceInfo.strUUID;
        String registrationContact = prefs.getUserId();
        String accessToken     = prefs.getAccessToken();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().getDeleteDevice(context, deviceUid, registrationContact, accessToken));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<com.prinero.auvilink.bean.BaseResponse>) (result, errorMsg) -> onDeleteDeviceResponse(deviceUid, result, errorMsg));
    }

    /**
     * Has the same result handling as onDeleteShareResponse: success removes the camera and queues
     * DELETE_SUCCESS after 1400 ms; any failure shows a toast and dismisses waitDialog.
     */
    private void onDeleteDeviceResponse(String deviceUid, com.prinero.auvilink.bean.BaseResponse baseResponse, String errorMsg) {
        if (baseResponse != null) {
            if (baseResponse.errcode == 0) {
                CameraManager.getInstance().deleteCamera(deviceUid);
                Message message = Message.obtain();
                message.what = HomeHandler.DELETE_SUCCESS;
                message.obj = deviceUid;
                uiHandler.sendMessageDelayed(message, 1400);
            } else {
                ToastUtil.showShort(context, baseResponse.errinfo);
                waitDialog.dismiss();
            }
        } else {
            ToastUtil.showShort(context, getResources().getString(2131953135));
            waitDialog.dismiss();
        }
    }

    /**
     * 侧滑删除 弹出确认对话框
     *
     * @param pos
     */
    private void showDeviceMenu(int pos) {
        // Entry point after a swipe-menu tap. An in-range position opens the confirm dialog. A
        // position outside deviceInfos only closes the menu. With no bridge stored, nothing is
        // done, since there is no menu to close.
        if (pos >= 0 && pos < deviceInfos.size()) {
            if (menuBridge == null) {
                return;
            }
            // The id is captured rather than the position. onMenuAction looks the device up again
            // by id, so a reorder or reload while the dialog is open still targets the same
            // device.
            final String uuid = ((DeviceInfo) deviceInfos.get(pos)).strUUID;
            if (deleteDialog == null) {
                deleteDialog = new BaseDialog(context);
                deleteDialog.title = getString(2131953979);
                deleteDialog.cancelText = getString(2131953854);
                deleteDialog.confirmText = getString(2131953850);
            }
            deleteDialog.setListener(new BaseDialog.BaseListener() {
                @Override
                public void onConfirm() {
                    HomeFragment.this.onMenuAction(uuid);
                }

                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                    menuBridge.closeMenu();
                }
            });
            deleteDialog.show();
            return;
        }
        menuBridge.closeMenu();
    }

    private void onMenuAction(String key) {
        // The wait dialog cannot be cancelled by the user. It stays up until a response or handler
        // message dismisses it.
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(context);
            waitDialog.message = getString(2131952399);
            waitDialog.cancelable = false;
        }
        waitDialog.show();
        deleteDialog.dismiss();
        // The device may have left the list while the confirm dialog was open. In that case the
        // flow ends quietly, closing the dialog and the menu.
        final DeviceInfo deviceInfo = findDeviceInfo(key);
        if (deviceInfo == null) {
            waitDialog.dismiss();
            menuBridge.closeMenu();
            return;
        }
        // A shared device only has its share removed on the server. For an own device, all shares
        // it gave out are cancelled first, then the device itself is deleted. In both cases the
        // push server is queried first and its Boolean decides whether to go on.
        if (deviceInfo.isShare) {
            viewModel.queryPushDevice(deviceInfo.getStrUUID(), deviceInfo.pushIp, result -> onDeleteResult(deviceInfo, (Boolean) result));
        } else {
            addDeviceShareRemoval(deviceInfo);
            viewModel.queryPushDevice(deviceInfo.getStrUUID(), deviceInfo.pushIp, result -> onDeleteDeviceConfirmed(deviceInfo, (Boolean) result));
        }
    }

    private void onDeleteResult(DeviceInfo deviceInfo, Boolean aBoolean) {
        if (aBoolean) {
            deleteShareDevice(deviceInfo);
        } else {
            ToastUtil.showRes(context, 2131953135);
            waitDialog.dismiss();
        }

    }

    private void onMenuClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // The bridge is kept so later steps (cancel, failure, DELETE_SUCCESS) can close the swipe
        // menu that opened the dialog.
        this.menuBridge = menuBridge;
        showDeviceMenu(adapterPosition);
    }

    /**
     * 设备已分享给他人时 取消全部分享
     */
    private void addDeviceShareRemoval(DeviceInfo deviceInfo) {
        // Runs in parallel with the delete and does not wait for it. The unshare-all call is only
        // made when the shared-devices list for this device comes back non-empty with errcode 0. A
        // failure here is not reported.
        if (deviceInfo == null) {
            return;
        }
        String deviceUid   = deviceInfo.strUUID;
        String userId      = prefs.getUserId();
        String accessToken = prefs.getAccessToken();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(RequestMaker.getInstance().getSharedDevices(context, deviceUid, userId, accessToken));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<SharedDeviceResponse>) (result, errorMsg) -> {
            if (result != null && result.errcode == 0 && !result.sharedDevices.isEmpty()) {
                PushHttpManager.INSTANCE.unShareAllDevices(deviceInfo.pushIp, new PushUnShareAllReq(userId, deviceUid));
            }
        });
    }

    /**
     * 设置RecyclerView的侧滑菜单
     */
    private void createSwipeMenu(
            SwipeMenu leftSwipe,
            SwipeMenu rightSwipe,
            int viewType
    ) {
        // One item is added to the right-side menu only. viewType is ignored, so every row gets
        // the same menu.
        SwipeMenuItem closeItem = new SwipeMenuItem(context)
                .setBackground(2131232781)
                .setText(2131953448)
                .setImage(2131232231)
                .setTextSize(15)
                .setTextColor(Color.WHITE)
                .setWidth(getResources().getDimensionPixelSize(2131165429))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightSwipe.addMenuItem(closeItem);
    }

    private void onItemClick(int position, int clickType) {
        // Clicks are dropped during a build, because deviceInfos is being replaced and the
        // position may not point at the tapped device.
        if (isBuildingDevices) {
            LogHelper.d(TAG, "点击了 isBuildingDevices");
            return;
        }
        // position is used directly as an index into deviceInfos.
        DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(position);
        LogHelper.i(TAG,
                "点击了: " + position + ("\t" + deviceInfo.strUUID) +
                "\t 在线：" + deviceInfo.getIsOnline() + "\t" + deviceInfo.getP2PConnState()
                + "\t类型: " + clickType
        );
        // clickType chooses the action: 0 live view, 1 cloud playback or purchase, 2 share, 3
        // offline help, 4 card management page, 5 4G flow link, 6 switch on, 7 settings, 8
        // renewal. Any other value does nothing.
        switch (clickType) {
            case 0: { // 播放
                // Live view needs a valid 4G card, unless the device is not a special model. Then
                // a password error shows a dialog. Connecting does nothing. Offline, when function
                // flag 0 is set, shows the offline dialog. A switched-off device does nothing.
                // Anything else opens the player.
                if (deviceInfo.isCard4gValid() || !DeviceTypes.isSpecialModel(deviceInfo.deviceType)) {
                    if (deviceInfo.getP2PConnState().equals(P2PConnState.LOGIN_ERROR_PWD)) {
                        showPasswordErrorDialog();
                    } else if (deviceInfo.isConnecting()) {
                        // 连接中
                    } else if (deviceInfo.isOffline() && !DeviceTypes.isFlag0Clear(deviceInfo.deviceFunction)) {
                        //设备离线
                        showOfflineDialog(deviceInfo);
                    } else if (deviceInfo.isSwitchOff()) {
                        //设备开关关闭
                    } else {
                        Intent intent;
                        intent = DeviceTypes.createPlayIntent(getContext(), deviceInfo.getDeviceType());
                        // An offline device only reaches here when function flag 0 is clear. It
                        // opens with the offline extra, and with the current time as "cloudTime"
                        // when cloudStatus is 1.
                        if (deviceInfo.isOffline()) {
                            intent.putExtra("IS_DEVICE_OFFLINE", true);
                            long time = System.currentTimeMillis();
                            if (deviceInfo.cloudStatus == 1) {
                                intent.putExtra("cloudTime", time);
                            }
                        }
                        intent.putExtra("deviceInfo", deviceInfo);
                        startActivity(intent);
                        Analytics.INSTANCE.onPageEvent("page_live");
                    }
                }
                break;
            }
            case 1: {        // 播放回放
                // With cloud storage (cloudStatus 1) and the switch on, the player opens in cloud
                // mode at the current time. Otherwise the user is sent toward buying cloud
                // storage.
                if (deviceInfo.cloudStatus == 1 && !deviceInfo.isSwitchOff()) {
                    long time = System.currentTimeMillis();
                    LogHelper.d(TAG, "CLICK_TYPE_CLOUD play: " + deviceInfo.strUUID + ", time:" + time);
                    Intent intent = DeviceTypes.createPlayIntent(requireContext(), deviceInfo.deviceType);
                    if (deviceInfo.isOffline()) {
                        intent.putExtra("IS_DEVICE_OFFLINE", true);
                    }
                    intent.putExtra("deviceInfo", deviceInfo);
                    intent.putExtra("cloudTime", time);
                    startActivity(intent);
                } else {
                    // 免费版
                    if (DeviceTypes.isDeviceSupported(deviceInfo.strUUID)) {
                        EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", deviceInfo.strUUID, position));
                    } else {
                        // For unsupported ids, a P2P-online camera must have function bytes, and
                        // the first entry of CodecUtil.toBits of byte 5 must be 1, before the
                        // cloud web page event is posted. Each missing piece shows its own toast.
                        if (deviceInfo.isP2POnline()) {
                            CameraDevice cameraItem = CameraManager.getInstance().getCamera(deviceInfo.strUUID);
                            if (cameraItem == null) {
                                ToastUtil.showShort(context, getString(2131951616));
                                return;
                            }
                            byte[] arrayData = cameraItem.getFunctions();
                            if (arrayData == null) {
                                ToastUtil.showShort(context, getString(2131952447));
                                return;
                            }
                            byte[] aryCamera = CodecUtil.toBits(arrayData[5]);
                            int    ret       = aryCamera[0];
                            if (ret == 1) {
                                EventBus.getDefault().post(new TestEvent("main.activity.go.web.cloud", deviceInfo.strUUID, position));
                            } else {
                                ToastUtil.showShort(context, getString(2131953222));
                            }
                        } else {
                            ToastUtil.showShort(context, getString(2131952447));
                        }
                    }
                    // This page event is logged for every non-playback path, including those that
                    // only showed a toast.
                    Analytics.INSTANCE.onPageEvent("page_cloud_buy");
                }
                break;
            }
            case 2: {         // 分享
                // The share screen gets the id, push server, name and type of the tapped device.
                Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                shareIntent.putExtra("deviceUid", deviceInfo.strUUID);
                shareIntent.putExtra("pushIp", deviceInfo.pushIp);
                shareIntent.putExtra("deviceName", deviceInfo.strCameraName);
                shareIntent.putExtra("deviceType", deviceInfo.deviceType);
                startActivity(shareIntent);
                Analytics.INSTANCE.onPageEvent("page_share");
                break;
            }
            case 3: {
                // The same offline dialog as in the live-view path, opened without any state
                // checks.
                showOfflineDialog(deviceInfo);
                Analytics.INSTANCE.onPageEvent("page_off_help");
                break;
            }
            case 4: {  // sim 跳转
                // Opens the card management web page for this device; see openCloudWeb.
                openCloudWeb(deviceInfo.strUUID);
                Analytics.INSTANCE.onPageEvent("page_net_buy");
                break;
            }
            case 5: {
                // Posts the device's flow4gUrl to be opened as a web page. -1 takes the position
                // slot.
                EventBus.getDefault().post(new TestEvent("main.activity.go.web.banner", deviceInfo.flow4gUrl, -1));
                break;
            }
            case 6: {  // 开关
                // Asks the device to switch on. The Boolean result goes to handleSwitchResult
                // together with this position.
                viewModel.setSwitchOnOff(deviceInfo.getStrUUID(), deviceInfo.getP2pIp(), true, it -> handleSwitchResult(deviceInfo, position, (Boolean) it));
                break;
            }
            case 7: {  // 设置
                int flag = 0;
                // entryType 1 is used for shared devices and for devices not online over P2P; 0
                // for own, online devices.
                if (deviceInfo.isShare || !deviceInfo.isP2POnline()) {
                    flag = 1;
                }
                // An own, online device of the bird model opens EventSettingActivity with request
                // code 1. Otherwise DeviceSettingActivity opens with request code 257, but only
                // under the same card rule as live view.
                if (flag == 0 && DeviceTypes.isBirdModel(deviceInfo.deviceType)) {
                    Intent intentDev = new Intent(requireActivity(), EventSettingActivity.class);
                    intentDev.putExtra("deviceInfo", deviceInfo);
                    startActivityForResult(intentDev, 1);
                } else if (deviceInfo.isCard4gValid() || !DeviceTypes.isSpecialModel(deviceInfo.deviceType)) {
                    Intent intent = new Intent(requireActivity(), DeviceSettingActivity.class);
                    intent.putExtra("entryType", flag);
                    intent.putExtra("deviceUid", deviceInfo.strUUID);
                    intent.putExtra("deviceName", deviceInfo.strCameraName);
                    intent.putExtra("isShare", deviceInfo.isShare);
                    intent.putExtra("deviceInfo", deviceInfo);
                    startActivityForResult(intent, 257);
                }
                Analytics.INSTANCE.onPageEvent("page_live_set");
                break;
            }
            case 8: {  // 续费
                // Renewal is skipped for special models without a valid card. Otherwise settings
                // open with entryType 3.
                if (!deviceInfo.isCard4gValid() && DeviceTypes.isSpecialModel(deviceInfo.deviceType)) {
                    break;
                }
                Intent renewalIntent = new Intent(requireActivity(), DeviceSettingActivity.class);
                renewalIntent.putExtra("entryType", 3);
                renewalIntent.putExtra("deviceUid", deviceInfo.strUUID);
                renewalIntent.putExtra("deviceName", deviceInfo.strCameraName);
                renewalIntent.putExtra("isShare", deviceInfo.isShare);
                renewalIntent.putExtra("deviceInfo", deviceInfo);
                startActivityForResult(renewalIntent, 257);
                break;
            }
            default:
                break;
        }
    }

    private void handleSwitchResult(
            DeviceInfo deviceInfo, int position, Boolean openSwitch
    ) {
        // 成功后重新连接
        if (openSwitch) {
            CameraManager.getInstance().reconnectCamera(deviceInfo.getStrUUID());
            deviceInfo.setSwitchStatus(openSwitch);
            deviceInfo.setP2PConnState(P2PConnState.CONNECTING);
            deviceInfo.setIsOnline(-1);
            Message message = Message.obtain();
            message.what = 254;
            message.arg1 = position;
            uiHandler.sendMessage(message);
        } else {
            // false only shows a toast; the row state is left as it was.
            ToastUtil.showShort(context, getString(2131953293));
        }
    }

    private void showOfflineDialog(final DeviceInfo deviceInfo) {
        // The dialog is created once, with a callback bound to the first device it was built for.
        // Each show passes a new callback for the current device. Both callbacks ignore their
        // Boolean and open the card management page.
        if (flowDialog == null) {
            flowDialog = new OptionsDialog(context, DeviceTypes.isSpecialModel(deviceInfo.deviceType), b -> handleDeleteOrKeep(deviceInfo, (Boolean) b));
        }
        flowDialog.show(DeviceTypes.isSpecialModel(deviceInfo.deviceType), aBoolean -> onKeepDeviceResult(deviceInfo, (Boolean) aBoolean));
    }

    private void handleDeleteOrKeep(
            DeviceInfo deviceInfo,
            Boolean unbind
    ) {
        openCloudWeb(deviceInfo.strUUID);
    }

    private void onKeepDeviceResult(
            DeviceInfo deviceInfo,
            Boolean unbind
    ) {
        openCloudWeb(deviceInfo.strUUID);
    }

    private void onItemStateChanged(
            RecyclerView.ViewHolder holder,
            int actionState
    ) {
        // Pull-to-refresh is off from the start of a drag or swipe, and is only turned back on
        // when the state returns to idle.
        binding.refreshLayout.setEnabled(false);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            binding.recyclerView.isLongSelected = true;
            // A long hint toast is shown each time a drag begins.
            ToastUtil.showLong(context, getResources().getString(2131952921));
            deviceAdapter.onSelectedChanged(holder, actionState);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            binding.recyclerView.isLongSelected = true;
            deviceAdapter.onSelectedChanged(holder, actionState);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            binding.recyclerView.isLongSelected = false;
            deviceAdapter.onSelectedChanged(holder, actionState);
            binding.refreshLayout.setEnabled(true);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Called on the main thread by EventBus. The action string selects the case. Cases that
        // only remove or refresh rows go through uiHandler, so they run after messages already
        // queued.
        BaseBundle bundle = event.get_bundle();
        String     action = event.get_string();
        switch (action) {
            case "action.update.bind.info.success": {
                // Recomputes hasLocalDevices from the stored bind info.
                refreshLocalDeviceFlag();
                break;
            }
            case "com.auvilink.addyourdevice": {
                String deviceId = bundle.getString("deviceId");
                LogHelper.i("itl-d", "收到被别人添加 设备id是: " + deviceId);
                // The device was added by another account. Its camera is dropped now and the row
                // 800 ms later, and its voice setting is deleted. An empty id stops here.
                if (TextUtils.isEmpty(deviceId)) return;
                CameraManager.getInstance().deleteCamera(deviceId);
                Message message = Message.obtain();
                message.what = HomeHandler.RE_DEVICE_INFO_LIST;
                message.obj = deviceId;
                uiHandler.sendMessageDelayed(message, 800);
                viewModel.deleteVoiceSetting(deviceId);
                break;
            }
            case "com.auvilink.reset.device.state": {
                // Sets offline devices back to connecting; see resetDeviceStates.
                resetDeviceStates();
                break;
            }
            case "com.auvilink.action.event.reset_camera_p2p": {
                String deviceUid = event.strArg;
                LogHelper.d(TAG, "reset_camera_p2p: " + deviceUid);
                // Rebuilds the camera of the first record with this id and stops there through
                // return. A battery-type device is also started on the main thread and added to
                // the wake-up set.
                for (HttpDeviceBean device : deviceBeans) {
                    if (device.getDevice_id().equals(deviceUid)) {
                        CameraManager.getInstance().updateCameraFromBeanAsync(device);
                        if (DeviceTypes.isBatteryType(device.getDeviceType())) {
                            Observable.timer(0, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .doOnNext(aLong -> CameraManager.getInstance().startCameraAsync(deviceUid, device.getDeviceType()))
                                      .subscribe();
                            LogHelper.i(TAG, "将 低功耗设备: " + deviceUid + " 加入了唤醒队列");
                            wakeUpDeviceIds.add(deviceUid);
                        }
                        return;
                    }
                }
                break;
            }
            case "com.auvilink.save.success": {
                String deviceId = bundle.getString("deviceId");
                // A new snapshot for a listed device: the path and save time are stored on its
                // DeviceInfo, then its row is redrawn. Unknown ids are ignored.
                int    inx      = findDeviceIndex(deviceId);
                if (inx > -1) {
                    String imagePath = bundle.getString("imagePath");
                    String saveTime = bundle.getString("saveTime");
                    LogHelper.i(TAG, "收到背景图变更: " + inx + "\tdeviceId: " + deviceId + "\tImage: " + imagePath);
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(inx);
                    deviceInfo.lastBmp = imagePath;
                    deviceInfo.lastBmpKey = saveTime;
                    Message message = Message.obtain();
                    message.what = 254;
                    message.arg1 = inx;
                    uiHandler.sendMessage(message);

                }
                break;
            }
            case "com.auvilink.sharetoyou": {
                // Events for incoming shares, share transfers, list refresh, cloud status and
                // unshare queue REQUEST_DEVICE_LIST with no Boolean, which the handler reads as
                // true, so cameras are compared rather than rebuilt.
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
                break;
            }
            case "com.auvilink.sharetranstoyou": {
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
                break;
            }
            case "com.auvilink.action.event.refresh.dev.list": {
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
                break;
            }
            case "com.auvilink.refresh.cloud.storage.status": {
                LogHelper.d(TAG, "ACTION_REFRESH_CLOUD_STORAGE_STATUS");
                // Clears the stored cloud status, removes ad views, fetches the app config again
                // and reloads the list.
                prefs.clearCloudStatus();
                hideLoadingAndDialogs();
                viewModel.fetchAppConfig();
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
            }
            case "close_ad": {
                hideLoadingAndDialogs();
                break;
            }
            case "add.success.activity.migrate.success": {
                String deviceUid = event.strArg;
                LogHelper.i("itl-d", "转移成功 设备id是: " + deviceUid);

                // The migration-success event is handled like the add-your-device case: camera
                // dropped now, row removed after 800 ms, voice setting deleted.
                if (TextUtils.isEmpty(deviceUid)) return;
                CameraManager.getInstance().deleteCamera(deviceUid);
                Message message = Message.obtain();
                message.what = HomeHandler.RE_DEVICE_INFO_LIST;
                message.obj = deviceUid;
                uiHandler.sendMessageDelayed(message, 800);
                viewModel.deleteVoiceSetting(deviceUid);
                break;
            }
            case "com.auvilink.devicelist.unshare": {
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
                // The reload is queued first. The voice setting is deleted only when the bundle
                // names a device.
                String deviceId = bundle.getString("deviceId");
                if (!TextUtils.isEmpty(deviceId)) {
                    viewModel.deleteVoiceSetting(deviceId);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(TestEvent event) {
        // Called on an EventBus background thread. Cases here only change DeviceInfo fields and
        // leave view work to runOnUiThread or uiHandler. requireActivity throws if the fragment is
        // no longer attached.
        Bundle bundle = event.get_bundle();
        String action = event.get_string();
        switch (action) {
            case "action_update_p2p_connect_double_state": {
                // Stores the separate punch and relay states, then redraws only that part of the
                // row through payload 2.
                String deviceUid = event.strArg;
                int index = findDeviceIndex(deviceUid);
                if (index > -1) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(index);
                    P2PConnState punchState = (P2PConnState) bundle.getSerializable("p2p_state_punch");
                    P2PConnState relayState = (P2PConnState) bundle.getSerializable("p2p_state_relay");
                    deviceInfo.setPunchState(punchState);
                    deviceInfo.setRelayState(relayState);
                    requireActivity().runOnUiThread(() -> refreshItemPunch(index));
                }
                break;
            }
            case "com.auvilink.net_type_change": {
                String deviceId = event.strArg;
                int    inx      = findDeviceIndex(deviceId);
                if (inx > -1) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(inx);
                    if (deviceInfo.getP2PConnState().equals(P2PConnState.LOGIN_SUCCESS)) {
                        // The network type is only queried while the device is logged in. The
                        // callback captures inx, the index found now.
                        viewModel.queryNetInfo(deviceId, (netType) -> onNetInfo(deviceId, inx, deviceInfo, (Integer) netType));
                    }
                }
                break;
            }
            // 更新设备连接状态
            case "com.auvilink.mirelia.updateState": {
                // The handler is null after onDestroy; the update is dropped then, as it is for an
                // empty id or a missing state.
                if (uiHandler == null) {
                    return;
                }
                String deviceUid = bundle.getString("deviceId");
                if (StringUtil.isEmpty(deviceUid)) {
                    return;
                }
                P2PConnState clientStatus = (P2PConnState) bundle.getSerializable("clientStatus");
                if (clientStatus == null) {
                    return;
                }
                handleStatusChange(clientStatus, deviceUid);
                break;
            }
            case "action_update_p2p_connect_state": {
                // A single-path state update: the main state is set, the punch and relay states
                // are cleared, and payload 1 redraws that part of the row.
                String deviceUid = event.strArg;
                int index = findDeviceIndex(deviceUid);
                if (index > -1) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(index);
                    deviceInfo.setP2PConnState((P2PConnState) bundle.getSerializable("p2p_state"));
                    deviceInfo.setPunchState(null);
                    deviceInfo.setRelayState(null);
                    requireActivity().runOnUiThread(() -> refreshItemRelay(index));
                }
                break;
            }
            case "com.auvilink.sync.timezone": {
                String deviceId = event.bundle.getString("deviceId");
                LogHelper.d(TAG, "ACTION_SYNC_TIMEZONE: " + deviceId);
                int      position = findDeviceIndex(deviceId);
                if (position >= 0) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(position);
                    // The literal is only a marker. A non-empty timeZone makes handleStatusChange
                    // skip its own setTimezone call for this device.
                    deviceInfo.timeZone = "timezone";
                    viewModel.syncTimeZone(deviceId);

                }

                break;
            }
            case "setting_delete_device": {
                // The device was deleted from the settings screen. Its camera is dropped here and
                // DELETE_FROM_SETTING removes the row on the main thread.
                String         deviceId = event.bundle.getString("deviceId");
                CameraManager.getInstance().deleteCamera(deviceId);

                Message message = Message.obtain();
                message.what = HomeHandler.DELETE_FROM_SETTING;
                message.obj = deviceId;
                uiHandler.sendMessage(message);
                break;
            }
            case "com.auvilink.device_turn_off": {
                String deviceId = event.strArg;
                LogHelper.d(TAG, "ACTION_DEVICE_TURN_OFF: " + deviceId);
                int      position = findDeviceIndex(deviceId);
                // The switch state is queried again, and the row shows connecting (online -1)
                // until querySwitchState or a state event updates it.
                if (position >= 0) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(position);
                    queryDeviceSwitch(position, deviceInfo);
                    deviceInfo.setP2PConnState(P2PConnState.CONNECTING);
                    deviceInfo.setIsOnline(-1);
                    Message message = Message.obtain();
                    message.what = 254;
                    message.arg1 = position;
                    uiHandler.sendMessage(message);
                }
                break;
            }
            case "event.setting.activity.modify.name": {
                String deviceId   = event.strArg;
                String deviceName = event.strArg2;
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName)) {
                    return;
                }
                LogHelper.i(TAG, "首页收到修改了设备名称\t设备id: " + deviceId + "新的名称: " + deviceName);
                int inx = findDeviceIndex(deviceId);
                // The new name goes to the row, to the matching index of sessionState.entries and
                // to the push server. This relies on entries having the same order as deviceInfos,
                // which onItemMove keeps.
                if (inx > -1) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(inx);
                    deviceInfo.strCameraName = deviceName;
                    Message message = Message.obtain();
                    message.what = 254;
                    message.arg1 = inx;
                    uiHandler.sendMessage(message);
                    if (sessionState.entries.get(inx) != null) {
                        ((DeviceEventInfo) sessionState.entries.get(inx)).deviceName = deviceName;
                        sessionState.tag = String.valueOf(System.currentTimeMillis());
                    }
                    PushHttpManager.INSTANCE.updateDeviceName(deviceInfo.pushIp, deviceId, deviceName);
                }

                break;
            }
            case "main.activity.update.4g.combo": {
                LogHelper.d(TAG, "ACTION_UPDATE_4G_COMBO");
                // A 4G plan change reloads the list in compare mode.
                uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
                break;
            }
            case "com.auvilink.add_device_success": {
                String deviceId = event.strArg;
                LogHelper.d(TAG, "onEventBackGroundThread deleteDeviceVoiceSet: " + deviceId);
                // A newly added device starts with no stored voice setting.
                if (!TextUtils.isEmpty(deviceId)) {
                    viewModel.deleteVoiceSetting(deviceId);
                }
                break;
            }
            // 低功耗设备
            case "event.battery_changed": {
                String deviceUUID = event.strArg;
                int    battery00  = event.intArg;
                LogHelper.d(TAG, "ACTION_BATTERY_CHANGED " + deviceUUID + ": " + battery00);
                int position00 = findDeviceIndex(deviceUUID);
                // Stores the reported level and redraws the row; ids not in the list are ignored.
                if (position00 > -1) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(position00);
                    deviceInfo.battery = battery00;
                    Message message = Message.obtain();
                    message.what = 254;
                    message.arg1 = position00;
                    uiHandler.sendMessage(message);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The pair holds the device id first and the online Boolean second.
     */
    private void handleLoginResult(Pair bitPair) {
        updateOnlineState((Boolean) bitPair.component2(), (String) bitPair.component1());
    }

    /**
     * Offline sets online to 0 and redraws the row. Online only sets 1, without a redraw message.
     * Nothing is done after destruction or for unknown ids.
     */
    private void updateOnlineState(boolean online, String deviceUid) {
        if (uiHandler != null) {
            int index = findDeviceIndex(deviceUid);
            if (index > -1) {
                DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(index);
                if (!online) {
                    deviceInfo.setIsOnline(0);
                    Message message = Message.obtain();
                    message.what = 254;
                    message.arg1 = index;
                    uiHandler.sendMessage(message);
                    return;
                }
                deviceInfo.setIsOnline(1);
            }
        }
    }

    private void handleStatusChange(
            P2PConnState status,
            String deviceUid
    ) {
        // Applies one connection-state change to a row; a state equal to the current one is
        // ignored. Special models fetch 4G info on login or clear it otherwise; other models query
        // the network type or reset type and signal to -1.
        int index = findDeviceIndex(deviceUid);
        if (index > -1 && status != null) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(index);
            if (status == deviceInfo.getP2PConnState()) return;
            boolean refresh = false;
            if (DeviceTypes.isSpecialModel(deviceInfo.deviceType)) {
                if (status.equals(P2PConnState.LOGIN_SUCCESS)) {
                    findNet4g(deviceUid, (value) -> updateInfo4g(deviceUid, index, deviceInfo, (MyNetInfo.Info4g) value));
                } else {
                    deviceInfo.info4g = null;
                }
            } else {
                if (status.equals(P2PConnState.LOGIN_SUCCESS)) {
                    viewModel.refreshNetInfo(deviceUid, it -> refreshNetInfo(deviceUid, index, deviceInfo, (Integer) it));
                } else {
                    deviceInfo.netType = -1;
                    deviceInfo.wifiSignal = -1;
                }
            }
            // For battery-type devices, connecting puts the device back in the wake-up set unless
            // its switch is off, and clears the battery level. Login starts battery monitoring.
            // Any other state clears the level and cancels the voice job.
            if (DeviceTypes.isBatteryType(deviceInfo.deviceType)) {
                if (status.equals(P2PConnState.CONNECTING)) {
                    //判断该设备是否关闭设备
                    if (deviceInfo.isSwitchOff()) {
                        wakeUpDeviceIds.remove(deviceUid);
                    } else {
                        LogHelper.i(TAG, "低功耗设备: " + deviceUid + " 又离线了 重新加入了唤醒队列");
                        wakeUpDeviceIds.add(deviceUid);
                    }
                    deviceInfo.battery = -1;
                    viewModel.cancelVoiceJob(deviceUid);
                } else if (status.equals(P2PConnState.LOGIN_SUCCESS)) {
                    viewModel.monitorBattery(deviceUid, it -> updateBattery(deviceUid, deviceInfo, index, (Integer) it));
                } else {
                    deviceInfo.battery = -1;
                    viewModel.cancelVoiceJob(deviceUid);
                }
            }
            // The timezone is only set for own devices whose timeZone is still empty.
            if (status.equals(P2PConnState.LOGIN_SUCCESS) && !deviceInfo.isShare && TextUtils.isEmpty(deviceInfo.timeZone)){
                // 获取时区
                viewModel.setTimezone(deviceUid);
            }
            // 在线状态更新
            if (status.equals(P2PConnState.LOGIN_SUCCESS)) {
                refresh = true;
                deviceInfo.setIsOnline(1);
            } else if (status.equals(P2PConnState.TIMEOUT)) {
                refresh = true;
                deviceInfo.setIsOnline(0);
            } else if (status.equals(P2PConnState.LOGIN_ERROR_PWD)) {
                refresh = true;
                deviceInfo.setIsOnline(1);
            } else if (status.equals(P2PConnState.CONNECTING) && !deviceInfo.getP2PConnState().equals(P2PConnState.TIMEOUT)) {
                refresh = true;
                deviceInfo.setIsOnline(-1);
            }
            deviceInfo.setP2PConnState(status);
            if (refresh) {
                Message message = Message.obtain();
                message.what = 254;
                message.arg1 = index;
                uiHandler.sendMessage(message);
            }
        }
    }

    // 弹窗图片下载后显示
    private void showImageDialogAsync(String imgUrl, String linkUrl, String deviceId) {
        // A new popup image cancels any download still running. The file is fetched on the io
        // scheduler and the dialog is shown on the main thread. The chain is bound to the
        // fragment's lifecycle.
        if (imageDialogDisposable != null) {
            imageDialogDisposable.dispose();
        }
        imageDialogDisposable = Observable.fromCallable(() -> {
                                              return downloadImageToCache(imgUrl);
                                          })
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .compose(bindToLifecycle())
                                          .subscribe(
                                                  filePath -> showImageDialogWithSrc(linkUrl, deviceId, (String) filePath),
                                                  throwable -> LogHelper.e(TAG, "showImgDialog error: " + throwable)
                                          );
    }

    /**
     * Every failure returns an empty string: no context, no cached file, an interrupted read or
     * another I/O error. showImageDialogWithSrc treats an empty string as "show nothing".
     */
    private String downloadImageToCache(String imgUrl) {
        try {
            Context ctx = getContext();
            if (ctx == null) {
                return "";
            }
            String cacheFileUrl = PopupImageCacheKt.downloadPopupImage(ctx, imgUrl);
            if (TextUtils.isEmpty(cacheFileUrl)) {
                return "";
            }
            return cacheFileUrl;
        } catch (InterruptedIOException e) {
            LogHelper.d(TAG, "downloadImageToCache interrupted: " + e.getMessage());
            return "";
        } catch (IOException e) {
            LogHelper.e(TAG, "downloadImageToCache error: " + e);
            return "";
        }
    }

    private void showImageDialogWithSrc(String linkUrl, String deviceId, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        showNotificationDialog(filePath, linkUrl, deviceId);
    }

    private void handleDeviceListResponse(
            boolean refresh,
            HttpDeviceResponse result,
            String errorMsg
    ) {
        // A local copy is taken because the view may be destroyed before the response arrives.
        // With no binding, only the building flag is cleared.
        RefreshListBinding binding = this.binding;
        if (binding == null) {
            isBuildingDevices = false;
            return;
        }
        if (result != null) {
            // errcode 0 goes on to the build, which clears the building flag later. A server error
            // stops here: the spinner stops, errinfo is shown, ads are cleared and hasDevices is
            // stored as false.
            if (result.errcode == 0) {
                handleHttpDeviceList(result.deviceBeans, refresh);
            } else {
                binding.refreshLayout.setRefreshing(false);
                ToastUtil.showShort(context, result.errinfo);
                isBuildingDevices = false;
                hideLoadingAndDialogs();
                prefs.setHasDevices(false);
            }
        } else {
            binding.refreshLayout.setRefreshing(false);
            isBuildingDevices = false;
            // A null result falls back to the database cache only while deviceCount is -1. Both
            // load paths in this class set it to a list size, so after one load a later failure
            // shows a toast instead.
            if (sessionState.deviceCount == -1) {
                loadDeviceListFromDb(refresh);
            } else {
                ToastUtil.showShort(context, getResources().getString(2131953135));
            }
            hideLoadingAndDialogs();
            prefs.setHasDevices(false);
        }
    }

    private void requestDeviceList(boolean refresh) {
        // Set before the request starts, so clicks and pulls stay blocked until the response path
        // or the build clears it.
        isBuildingDevices = true;
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        // The request carries the account type, user id, stored password, access token and current
        // language.
        task.execute(RequestMaker.getInstance().getDeviceList(context, prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getAccessToken(), AppConst.getInstance().getCurrentLanguage()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<HttpDeviceResponse>) (result, errorMsg) -> handleDeviceListResponse(refresh, result, errorMsg));
    }

    private void handleBannerResponse(HttpBannerResponse result, String errorMsg) {
        // Any non-null result, even one with an error code, goes to handleBannerData, which
        // collapses the banner unless the list has entries.
        if (result != null) {
            handleBannerData(result);
        } else {
            handleBannerFailure();
        }
    }

    //Banner load
    private void loadBanners() {
        // 精简版不显示banner
        if (BuildFlavor.isMinimal4GFlavor()) return;
        // Requests the banner list for the stored account, user id, token and app channel; the
        // response goes to handleBannerResponse.
        RequestMaker requestMaker = RequestMaker.getInstance();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(context);
        task.execute(requestMaker.getBannerList(context, prefs.getAccount(), prefs.getUserId(), prefs.getAccessToken(), AppConst.getInstance().getAppChannel()));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<HttpBannerResponse>) (result, errorMsg) -> handleBannerResponse(result, errorMsg));
    }

    /**
     * 显示banner 无数据时将高度设为1
     *
     * @param response banner response
     */
    private void handleBannerData(HttpBannerResponse response) {
        try {
            // The height is a third of the screen width; for example, a 1080 px wide screen gives
            // 360 px. The loop only starts if the fragment is resumed, since onResume starts it
            // otherwise.
            if (response.errcode == 0 && response.bannerList != null && !response.bannerList.isEmpty()) {
                ArrayList banners = new ArrayList(response.bannerList);
                //banner高度为屏幕宽度三分之一
                bannerViewPager.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 3;
                bannerViewPager.refreshData(banners);
                if (isResumed()) {
                    bannerViewPager.startLoop();
                }
                return;
            }
            bannerViewPager.refreshData(new ArrayList<>());
            bannerViewPager.getLayoutParams().height = 1;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the banner collapses to 1 px only if the adapter has no items, so
            // banners already shown stay visible.
            if (bannerAdapter.getItemCount() == 0) {
                bannerViewPager.getLayoutParams().height = 1;
            }
        }
    }

    private void handleBannerFailure() {
        // A failed request keeps banners already shown, and only collapses an empty banner.
        if (bannerAdapter.getItemCount() == 0) {
            bannerViewPager.getLayoutParams().height = 1;
        }
    }

    private void initBanner() {
        if (BuildFlavor.isMinimal4GFlavor()) {
            return;
        }
        bannerViewPager = new MyBannerViewPager<>(context);
        bannerViewPager.setIndicatorSliderColor(Color.parseColor("#8C6C6D72"), Color.parseColor("#8C18171C"));
        bannerAdapter = new HomeBannerAdapter(context);
        // -1 is MATCH_PARENT. The 1 px height keeps the header almost invisible until
        // handleBannerData sets a real height.
        bannerViewPager.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
        // Auto-play moves to the next page every 5000 ms.
        bannerViewPager.setAdapter(bannerAdapter).setAutoPlay(true).setInterval(5000).create();
        bannerViewPager.setOnPageClickListener((view, position) -> onBannerClick(view, position));
    }

    private void onBannerClick(View view, int position) {
        LogHelper.d(TAG, "setOnPageClickListener: " + position);
        // The position indexes the pager's data list. Its link is posted to be opened as a web
        // page.
        String urlLink = ((HttpBannerBean) bannerViewPager.getData().get(position)).getUrlLink();
        EventBus.getDefault().post(new TestEvent("main.activity.go.web.banner", urlLink, -1));
        Analytics.INSTANCE.onPageEvent("page_cloud_buy");
    }

    /**
     * 网络异常时从本地数据库读取设备列表
     *
     * @param refresh
     */
    private void loadDeviceListFromDb(boolean refresh) {
        // Reads cached records for the current user. A read error drops the whole table, so the
        // next save starts from an empty table.
        QueryBuilder queryBuilder = QueryBuilder.from(HttpDeviceBean.class).where("user_id", "==", prefs.getUserId());
        List localDeviceBeans = new ArrayList();
        try {
            List deviceInfoBeans = deviceListDb.findAll(queryBuilder);
            if (deviceInfoBeans != null) {
                localDeviceBeans.addAll(deviceInfoBeans);
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogHelper.i(TAG, "读取数据库异常 删除整张表");
            try {
                deviceListDb.dropTable(HttpDeviceBean.class);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
        LogHelper.i(TAG, "网络异常 读取数据库缓存：" + Thread.currentThread().getId() + "\t共接收到: " + localDeviceBeans.size() + "条数据");
        // An empty cache changes nothing. Otherwise the count is stored, the empty view is hidden,
        // and the list is built with the caller's refresh flag, followed by a toast.
        if (localDeviceBeans.size() > 0) {
            sessionState.deviceCount = localDeviceBeans.size();
            binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
            showDeviceListAsync(localDeviceBeans, refresh);
            ToastUtil.showRes(context, 2131952723);
        }
    }


    /**
     * http get DeviceBean Done
     *
     * @param fetchedBeans
     */
    private void handleHttpDeviceList(
            List fetchedBeans,
            boolean refresh
    ) {
        LogHelper.i(TAG, "handleHttpDeviceList：" + Thread.currentThread().getId() + "\t共接收到: " + fetchedBeans.size() + "条数据");
        // A full reload (refresh false) clears the cached 4G, network ability, motion, body-sense
        // and cloud-switch data first, so values from removed devices do not carry over.
        if (!refresh) {
            clearNet4gCache();
            MyNetAbilityInfo.Instant().clearData();
            MyMoveInfoAll.Instant().clearData();
            MyBodySenseAll.Instant().clearData();
            MyCloudSwitchAll.Instant().clearData();
        }
        sessionState.deviceCount = fetchedBeans.size();
        sessionState.tag = String.valueOf(System.currentTimeMillis());
        // The empty view is shown only when the server returns no devices.
        binding.emptyLayout.emptyContainer.setVisibility(fetchedBeans.size() == 0
                ? View.VISIBLE
                : View.GONE);
        showDeviceListAsync(fetchedBeans, refresh);
        EventBus.getDefault().post(new TestEvent("main.activity.check.apk.update"));
        // Ads are only queued when there is at least one device; an empty account clears the ad
        // frames.
        if (!fetchedBeans.isEmpty()) {
            uiHandler.sendEmptyMessage(HomeHandler.SHOW_BANNER);
        } else {
            hideLoadingAndDialogs();
        }
        prefs.setHasDevices(!fetchedBeans.isEmpty());
        Analytics.INSTANCE.setUser(prefs.getUserId(), prefs.getAccountType());
    }

    /**
     * database save
     */
    private void saveDeviceListAsync() {
        // Writes deviceBeans to the database on the io scheduler. The chain is not bound to the
        // lifecycle, so the write finishes even if the view goes away.
        Observable.just(0)
                  .doOnNext(it -> saveDeviceListToDb(it))
                  .subscribeOn(Schedulers.io())
                  .subscribe();
    }

    private void saveDeviceOrder() {
        String userId = prefs.getUserId();
        sortList.clear();
        // Each device id is stored with its index as a string, for the current user. For example,
        // [X, Y] gives rows (X, "0") and (Y, "1").
        for (int i = 0; i < deviceInfos.size(); i++) {
            LocalDevicesSort sps = new LocalDevicesSort();
            sps.setDevice_id(((DeviceInfo) deviceInfos.get(i)).strUUID);
            sps.setDevice_sort(String.valueOf(i));
            sps.setUser_id(userId);
            sortList.add(sps);
        }
        try {
            // The table is dropped first, so rows stored under other user ids are removed as well,
            // and only this user's current order remains.
            devicesSortDb.dropTable(LocalDevicesSort.class);
            devicesSortDb.saveAll(sortList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 比较新旧设备列表 结果保存在 newDeviceBeans / oldDeviceBeans
     *
     * @return 两个列表是否一致
     */
    private boolean compareDeviceLists(
            List<HttpDeviceBean> deviceBeans,
            List<HttpDeviceBean> fetchedBeans
    ) {
        // Two records match when both id and password are equal, so a changed password counts as
        // one removal plus one addition. For example, old [A, B] and new [B, C] leave
        // oldDeviceBeans [A] and newDeviceBeans [C] and return false. Two nulls return true with
        // the buffers left as they were.
        if (deviceBeans == null && fetchedBeans == null) {
            return true;
        }
        newDeviceBeans.clear();
        if (fetchedBeans != null) {
            newDeviceBeans.addAll(fetchedBeans);
        }
        oldDeviceBeans.clear();
        if (deviceBeans != null) {
            oldDeviceBeans.addAll(deviceBeans);
        }
        if (deviceBeans == null || fetchedBeans == null) {
            return false;
        }
        for (HttpDeviceBean old : deviceBeans) {
            for (HttpDeviceBean ne : fetchedBeans) {
                if (Objects.equals(ne.getDevice_id(), old.getDevice_id()) &&
                    Objects.equals(ne.getDevice_pass(), old.getDevice_pass())){
                    oldDeviceBeans.remove(old);
                    newDeviceBeans.remove(ne);
                }
            }
        }
        LogHelper.d(TAG, "compareDeviceBeanList: " + newDeviceBeans.size() + "," + oldDeviceBeans.size());
        return newDeviceBeans.size() == 0 && oldDeviceBeans.size() == 0;

    }

    private void showDeviceListAsync(List fetchedBeans, boolean refresh) {
        // The title count is updated on the main thread before the background rebuild starts.
        showDeviceCount(getString(2131952409, fetchedBeans.size()));
        TaskExecutor.execute(() -> rebuildCameraItems(refresh, fetchedBeans));
    }

    /**
     * In compare mode only the cameras of removed records are dropped and only new records get
     * cameras, so unchanged devices keep their connections. Otherwise all cameras are removed and
     * recreated in server order. Either way deviceBeans ends up equal to the fetched list before
     * the rows are built.
     */
    private void rebuildCameraItems(boolean compare, List fetchedBeans) {
        if (compare) {
            compareDeviceLists(deviceBeans, fetchedBeans);
            for (HttpDeviceBean dev : oldDeviceBeans) {
                CameraManager.getInstance().removeCamera(dev.getDevice_id());
            }
            for (HttpDeviceBean dev : newDeviceBeans) {
                CameraManager.getInstance().addCameraFromBean(dev);
            }
            deviceBeans.clear();
            deviceBeans.addAll(fetchedBeans);
        } else {
            // 清空再按顺序创建
            deviceBeans.clear();
            deviceBeans.addAll(fetchedBeans);
            CameraManager.getInstance().removeAllCameras();
            for (HttpDeviceBean dev : deviceBeans) {
                CameraManager.getInstance().addCameraFromBean(dev);
            }
        }
        LogHelper.i(TAG, "compare:" + compare + ", CameraManager 构造完成: " + Thread.currentThread().getId() + "\t共构造: " + CameraManager.getInstance().cameras.size() + "条CameraItem");
        buildDeviceInfosAsync(compare);
        saveDeviceListAsync();
    }

    private void buildDeviceInfosAsync(boolean flag) {
        // buildDeviceInfos runs on the io scheduler and emits one list. The observer handles it on
        // the main thread. No lifecycle binding is applied here, so the result handler checks
        // binding for null.
        Observable.create(emitter -> buildDeviceInfos(flag, emitter))
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer() {
                      public void onDeviceInfosBuilt(List list) {
                          LogHelper.i(TAG, "DeviceInfo 构造完成: " + Thread.currentThread().getId() + "\t共接收到: " + list.size() + "条DeviceInfo");
                          if (binding == null) {
                              return;
                          }
                          binding.refreshLayout.setRefreshing(false);
                          // The old rows are removed and the new ones inserted as two range
                          // changes, using the old size for the removal. deviceInfos is replaced
                          // in place because the adapter and MainActivity share this object.
                          int size = deviceInfos.size();
                          deviceInfos.clear();
                          deviceAdapter.notifyItemRangeRemoved(0, size);
                          deviceInfos.addAll(list);
                          deviceAdapter.notifyItemRangeInserted(0, list.size());
                          RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                          // Puts the list back near the position and offset captured when the
                          // reload was queued.
                          if (pendingScrollPos >= 0 && layoutManager != null) {
                              ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pendingScrollPos, scrollOffset);
                          }
                          updateCard4gFlag();
                          // The flag is cleared before the follow-up work, so loadSortedDevices,
                          // the online check, the 4G texts, the switch queries and the popup check
                          // all run on the new rows.
                          isBuildingDevices = false;
                          loadSortedDevices();
                          EventBus.getDefault().post(new TestEvent("main.activity.buildDeviceEvent"));
                          EventBus.getDefault().post(new TestEvent("home.fragment.getDeviceInfoList"));
                          EventBus.getDefault().post(new TestEvent("main.activity.startLowWakeUp"));
                          checkDevicesOnline();
                          check4gCombo();
                          getSwitchStates();
                          checkPopupInfo();
                      }

                      @Override
                      public void onComplete() {}

                      @Override
                      public void onError(Throwable e) {
                          // A failed build clears the building flag and stops the spinner. The old
                          // rows stay.
                          LogHelper.e(TAG, "buildDeviceInfos error: " + e);
                          isBuildingDevices = false;
                          if (binding != null) {
                              binding.refreshLayout.setRefreshing(false);
                          }
                      }

                      @Override
                      public void onNext(Object o) {
                          onDeviceInfosBuilt((List) o);
                      }

                      @Override
                      public void onSubscribe(Disposable disposable) {}
                  });
    }

    private void buildDeviceInfos(boolean flag, ObservableEmitter emitter) {
        // The 4G info of the current rows is kept by id so the new rows can take it over. This
        // runs before deviceInfos is replaced on the main thread. Two rows with the same id and 4G
        // info would make toMap throw, and the build would then end in onError.
        Map last4gMap = (Map) deviceInfos.stream()
                                         .filter(it -> it.info4g != null)
                                         .collect(Collectors.toMap(it -> it.strUUID, it -> it.info4g));
        List builtInfos = new ArrayList();
        for (HttpDeviceBean db : deviceBeans) {
            String deviceUid  = db.getDevice_id();
            String deviceName = db.getDevice_name();
            boolean sharePush = db.getShare();
            String pushIp = db.getPushserver_ip();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.strUUID = deviceUid;
            deviceInfo.strCameraName = deviceName;
            deviceInfo.isShare = sharePush;
            deviceInfo.pushIp = pushIp;
            deviceInfo.setP2pIp(db.getP2pserver_ip());
            // iccid_match 0 marks the card as valid.
            deviceInfo.setCard4gValid(db.getIccid_match() == 0);
            CameraDevice cameraItem = CameraManager.getInstance().getCamera(deviceUid);
            deviceInfo.deviceType = db.getDeviceType();
            deviceInfo.deviceFunction = db.getDeviceFunction();
            deviceInfo.setDevicePsw(db.getDevice_pass());
            deviceInfo.setPunchState(null);
            deviceInfo.setRelayState(null);
            deviceInfo.setIsOnline(-1);
            if (cameraItem != null) {
                deviceInfo.setP2PConnState(cameraItem.getP2pState());
                // When the camera's state is final, signal, battery, network type and online state
                // are copied from the old row with the same id. New-protocol cameras keep their
                // punch and relay states as well. A device with no old row keeps online -1.
                if (cameraItem.getP2pState().isStateFinish()) {
                    DeviceInfo tempInfo = findDeviceInfo(deviceUid);
                    if (tempInfo != null) {
                        deviceInfo.wifiSignal = tempInfo.wifiSignal;
                        deviceInfo.battery = tempInfo.battery;
                        deviceInfo.netType = tempInfo.netType;
                        if (cameraItem.isNewProtocol()) {
                            deviceInfo.setPunchState(tempInfo.getPunchState());
                            deviceInfo.setRelayState(tempInfo.getRelayState());
                        }
                        deviceInfo.setIsOnline(tempInfo.getIsOnline());
                    } else {
                        if (flag) {
                            LogHelper.e(TAG, "httpDeviceBeanToDeviceInfo DeviceInfo null:" + deviceUid);
                        }
                    }
                } else {
                    // A camera that is still connecting shows both paths as connecting if it uses
                    // the new protocol.
                    if (cameraItem.isNewProtocol()) {
                        deviceInfo.setPunchState(P2PConnState.CONNECTING);
                        deviceInfo.setRelayState(P2PConnState.CONNECTING);
                    }
                }
            } else {
                if (flag) {
                    LogHelper.e(TAG, "httpDeviceBeanToDeviceInfo cameraItem null:" + deviceUid);
                }
                // A device without a camera shows connecting; this is logged only in compare mode.
                deviceInfo.setP2PConnState(P2PConnState.CONNECTING);
            }

            HttpDeviceImageBean dbImgInfo = findImageBean(deviceUid);
            if (dbImgInfo != null) {
                deviceInfo.lastBmp = dbImgInfo.getImageUrl();
                deviceInfo.lastBmpKey = dbImgInfo.getSaveTime();
            }
            deviceInfo.cloudStatus = (db.getStore_status());
            deviceInfo.cloudStatusMark = (db.getStore_tips());
            deviceInfo.storeDays = db.getStore_days();
            deviceInfo.timeZone = db.getTimezone_name();
            deviceInfo.setCloudHost("http://" + db.getStorage_ip());
            deviceInfo.info4g = (MyNetInfo.Info4g) last4gMap.get(deviceInfo.strUUID);
            builtInfos.add(deviceInfo);
            // Battery-type devices that are not online are started on the main thread and added to
            // the wake-up set, as soon as the timer fires.
            if (DeviceTypes.isBatteryType(deviceInfo.deviceType) && !deviceInfo.isP2POnline()) {
                Observable.timer(0, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnNext(aLong -> CameraManager.getInstance().startCameraAsync(deviceUid, deviceInfo.deviceType))
                          .subscribe();
                LogHelper.i(TAG, "将低功耗设备: " + deviceUid + " 加入了唤醒队列");
                wakeUpDeviceIds.add(deviceUid);
            }
        }
        LogHelper.i(TAG, "DeviceInfo 构造完成: " + Thread.currentThread().getId() + "\t共构造: " + builtInfos.size() + "条DeviceInfo");
        // Only onNext is called, once, with the full list; the stream is never completed.
        emitter.onNext(builtInfos);
    }

    /**
     * 按本地保存的顺序排序 排序异常时清空数据库 恢复数据
     */
    private void loadSortedDevices() {
        // A snapshot of the current rows is taken so they can be put back if reading or sorting
        // fails. On failure the sort table is also dropped, so the next load saves a new order.
        List  list = new ArrayList(deviceInfos);
        try {
            String            userId       = prefs.getUserId();
            QueryBuilder q = QueryBuilder.from(LocalDevicesSort.class).where("user_id", "=", userId);
            sortList.clear();
            sortList.addAll(devicesSortDb.findAll(q));
            // A stored order is applied when both lists have entries. With no stored rows, the
            // current order is saved as the starting order.
            if (sortList.size() > 0 && deviceInfos.size() > 0) {
                sortDevicesByLocal(deviceInfos, sortList);
                return;
            }
            saveDeviceOrder();
        } catch (Exception e) {
            e.printStackTrace();
            deviceInfos.clear();
            deviceInfos.addAll(list);
            LogHelper.i(TAG, "排序异常 清空数据库 恢复数据");
            try {
                devicesSortDb.dropTable(LocalDevicesSort.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updateBattery(
            String deviceUid,
            DeviceInfo deviceInfo,
            int findIndex,
            Integer battery
    ) {
        // After onDestroy the level is not stored.
        if (uiHandler == null) {
            return;
        }
        LogHelper.d(TAG, "onEventBackGroundThread: findBattery " + deviceUid + "," + battery);
        deviceInfo.battery = battery;
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = findIndex;
        uiHandler.sendMessage(message);
    }

    private void refreshItemRelay(int index) {
        // Payload 1 lets the adapter redraw only the part tied to the relay state.
        deviceAdapter.notifyItemChanged(index, 1);
    }

    private void refreshItemPunch(int index) {
        // Payload 2 lets the adapter redraw only the part tied to the punch state.
        deviceAdapter.notifyItemChanged(index, 2);
    }

    private void refreshItemPunchOrNet(
            String deviceUid,
            int index,
            DeviceInfo deviceInfo,
            Integer value
    ) {
        if (uiHandler == null) {
            return;
        }
        // Stores the WiFi signal reported for the device and redraws the row at the index captured
        // when the query started.
        deviceInfo.wifiSignal = value;
        LogHelper.d(TAG, "getWifiSignal " + this.hashCode() + ", " + deviceUid + "," + index + "," + value);
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void onNetInfo(
            String deviceUid,
            int index,
            DeviceInfo deviceInfo,
            Integer netType
    ) {
        if (uiHandler == null) {
            return;
        }
        LogHelper.d(TAG, "getNetInfo " + this.hashCode() + ", " + deviceUid + "," + index + "," + netType);
        // netType 0 also starts watching the WiFi signal, whose values go to
        // refreshItemPunchOrNet. Other types only store the type.
        deviceInfo.netType = netType;
        if (netType == 0) {
            viewModel.observeWifiSignal(deviceUid, it -> refreshItemPunchOrNet(deviceUid, index, deviceInfo, (Integer) it));
        }
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void refreshNetInfo(
            String deviceUid,
            int index,
            DeviceInfo deviceInfo,
            Integer netType
    ) {
        if (uiHandler == null) {
            return;
        }
        LogHelper.d(TAG, "refreshNetInfo " + this.hashCode() + ", " + deviceUid + "," + index + "," + netType);
        // Same as onNetInfo, but starts refreshWifiSignal, whose values go to
        // updateWifiSignalFromNet.
        deviceInfo.netType = netType;
        if (netType == 0) {
            viewModel.refreshWifiSignal(deviceUid, it -> updateWifiSignalFromNet(deviceInfo, deviceUid, index, (Integer) it));
        }
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void updateWifiSignalFromNet(
            DeviceInfo deviceInfo,
            String deviceUid,
            int index,
            Integer value
    ) {
        if (uiHandler == null) {
            return;
        }
        // Stores the refreshed signal; nothing is stored after destruction.
        deviceInfo.wifiSignal = value;
        LogHelper.d(TAG, "refreshWifiSignal " + this.hashCode() + ", " + deviceUid + "," + index + "," + value);
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void updateInfo4g(
            String deviceUid,
            int index,
            DeviceInfo deviceInfo,
            MyNetInfo.Info4g info4g
    ) {
        if (uiHandler == null) {
            return;
        }
        LogHelper.d(TAG, "find4gNetInfo " + deviceUid + "," + index);
        // Stores the 4G info found for the device and redraws its row; nothing is stored after
        // destruction.
        deviceInfo.info4g = info4g;
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void findNet4g(
            String deviceUid,
            NonNullValueCallback callback
    ) {
        // The result is handed to the callback; handleStatusChange uses it to call updateInfo4g.
        MyNet4gInfo.Instant().findNetInfo4g(deviceUid, callback);
    }

    private void queryDeviceSwitch(
            int index,
            DeviceInfo deviceInfo
    ) {
        // Binds the device over TCP; the Integer state that comes back goes to querySwitchState
        // with the index captured now.
        viewModel.bindDeviceTcp(deviceInfo.getStrUUID(), deviceInfo.getP2pIp(), it -> querySwitchState(deviceInfo, index, (Integer) it));
    }

    private void querySwitchState(
            DeviceInfo deviceInfo,
            int index,
            Integer state
    ) {
        LogHelper.d(TAG, "querySwitchState : " + deviceInfo.getStrUUID() + ", state:" + state);
        if (uiHandler == null) {
            return;
        }
        // 0 marks the switch off and takes the device out of the wake-up set. 1 marks it on. Any
        // other value keeps the old status. In every case the row is redrawn.
        if (state == 0) {
            deviceInfo.setSwitchStatus(false);
            wakeUpDeviceIds.remove(deviceInfo.getStrUUID());
        } else if (state == 1) {
            deviceInfo.setSwitchStatus(true);
        }
        Message message = Message.obtain();
        message.what = 254;
        message.arg1 = index;
        uiHandler.sendMessage(message);
    }

    private void getSwitchStates() {
        LogHelper.d(TAG, "getSwitchState: ");
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(i);
            // Only devices with function flag 2 set are asked for their switch state.
            if (DeviceTypes.isFlag2Set(deviceInfo.deviceFunction)) {
                queryDeviceSwitch(i, deviceInfo);
            }
        }
    }

    private void check4gCombo() {
        LogHelper.d(TAG, "check4gCombo: ");
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceInfos.get(i);
            if (DeviceTypes.isSpecialModel(deviceInfo.deviceType)) {
                // The loop index is copied into a local because the callback needs a value that
                // does not change.
                int position = i;
                viewModel.fetchFlow4gText(deviceInfo.strUUID, bean -> updateFlow4gText(deviceInfo, position, (Flow4gTextBean) bean));
            }
        }
    }

    private void updateFlow4gText(DeviceInfo deviceInfo, int position, Flow4gTextBean bean) {
        if (uiHandler != null) {
            // Stores the tip and link from the bean. updateFlow4gText is only reached for
            // special-model devices through check4gCombo.
            deviceInfo.flow4gText = bean.getTip();
            deviceInfo.flow4gUrl = bean.getUrl();
            Message message = Message.obtain();
            message.what = 254;
            message.arg1 = position;
            uiHandler.sendMessage(message);
        }
    }

    private void checkDevicesOnline() {
        // Each result comes back as an (id, online) pair through handleLoginResult.
        viewModel.checkDevices(deviceInfos, it -> handleLoginResult((Pair) it));
    }

    private void saveDeviceListToDb(Integer it) {
        try {
            // Replaces the current user's cached records: they are deleted, then every record is
            // saved with the user id stamped on it. Any database error drops the whole table. A
            // ConcurrentModificationException, raised when deviceBeans changes during the loop, is
            // handled the same way.
            deviceListDb.delete(HttpDeviceBean.class, WhereBuilder.build("user_id", "==", prefs.getUserId()));
            for (HttpDeviceBean dev : deviceBeans) {
                dev.setUser_id(prefs.getUserId());
                deviceListDb.save(dev);
            }
            LogHelper.i(TAG, "保存新数据到数据库：" + Thread.currentThread().getId() + "\t共保存: " + deviceBeans.size() + "条数据");
        } catch (DbException e) {
            e.printStackTrace();
            LogHelper.i(TAG, "写入数据库异常 删除整张表");
            try {
                deviceListDb.dropTable(HttpDeviceBean.class);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            LogHelper.i(TAG, "写入数据库异常:" + e + ", 删除整张表");
            try {
                deviceListDb.dropTable(HttpDeviceBean.class);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void sortDevicesByLocal(
            List deviceInfos,
            List sortList
    ) {
        List savedInfos = new ArrayList();
        List sortedInfos = new ArrayList();
        List noSortSubmit = new ArrayList();
        // Splits the rows into those with a stored position and those without. Stored rows are
        // then added in the order of sortList, and unsorted rows go last. For example, rows [A, B,
        // C] with stored order [C, A] give [C, A, B]. The result is saved again, so B gets its
        // position.
        for (int i = 0; i < deviceInfos.size(); i++) {
            int mismatchCount = 0;
            for (int b = 0; b < sortList.size(); b++) {
                final int j;
                j = b;
                if (((DeviceInfo) deviceInfos.get(i)).getStrUUID().equals(((LocalDevicesSort) sortList.get(j)).getDevice_id())) {
                    savedInfos.add(((DeviceInfo) deviceInfos.get(i)));
                } else {
                    mismatchCount++;
                    if (mismatchCount == sortList.size()) {
                        noSortSubmit.add(((DeviceInfo) deviceInfos.get(i)));
                    }
                }
            }
        }
        for (int i = 0; i < sortList.size(); i++) {
            for (int j = 0; j < savedInfos.size(); j++) {
                if (((DeviceInfo) savedInfos.get(j)).getStrUUID().equals(((LocalDevicesSort) sortList.get(i)).getDevice_id())) {
                    sortedInfos.add(((DeviceInfo) savedInfos.get(j)));
                }
            }
        }
        if (noSortSubmit.size() > 0) {
            sortedInfos.addAll(noSortSubmit);
        }
        this.deviceInfos.clear();
        this.deviceInfos.addAll(sortedInfos);
        saveDeviceOrder();
    }

    private void resetDeviceStates() {
        LogHelper.d(TAG, "resetDeviceState: ");
        // Only offline rows are reset to connecting with online -1, and their cameras are asked to
        // resume later. Then every row is redrawn and the online check runs again.
        for (DeviceInfo item: deviceInfos ) {
            if (item.isOffline()) {
                item.setP2PConnState(P2PConnState.CONNECTING);
                item.setIsOnline(-1);
                CameraDevice ca = CameraManager.getInstance().getCamera(item.strUUID);
                if (ca != null) {
                    ca.resumeConnectionLater();
                }
            }
        }
        deviceAdapter.notifyDataSetChanged();
        checkDevicesOnline();
    }

    private void updateCard4gFlag() {
        // Stops at the first special-model device; an empty list leaves the flag false.
        hasCard4gDevices = false;
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (DeviceTypes.isSpecialModel(deviceInfo.deviceType)){
                hasCard4gDevices = true;
                return;
            }
        }
    }

    private void refreshLocalDeviceFlag() {
        hasLocalDevices = !prefs.getBindInfo().isEmpty();
    }

    private void hideLoadingAndDialogs() {
        // Removes any ad views from both frames, then calls AdHelper resume and pause in that
        // order.
        clearFooter();
        clearHeader();
        AdHelper.getInstance().resume();
        AdHelper.getInstance().pause();
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            // Created once and reused; dismissLoading closes it.
            progressDialog = new LoadingDialog(getContext());
        }
        progressDialog.show();
    }

    private void loadFooterAd() {
        // Waits out the rest of 30 minutes (1,800,000 ms) since the footer ad's last result, plus
        // 500 ms. For example, a result 10 minutes ago gives 1,200,000 + 500 ms. A time more than
        // 30 minutes ago, or none stored, gives just 500 ms.
        long lastTime = prefs.getFooterAdTime();
        long delay = 0L;
        long remain;
        if (lastTime != 0L) {
            remain = lastTime + 1800000L - System.currentTimeMillis();
        } else {
            remain = 0L;
        }
        if (remain >= 0L) {
            delay = remain;
        }
        LogHelper.d(TAG, "tryLoadAd: " + delay);
        if (footerAdDisposable != null) {
            footerAdDisposable.dispose();
        }
        // The timer is bound to the fragment's lifecycle, so a destroyed fragment does not show
        // the ad.
        footerAdDisposable = Observable.timer(delay + 500L, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete(this::showFooterAd).subscribe();
    }

    private void loadHeaderAd() {
        // The same timing as loadFooterAd, using the header ad's stored time; its timer is kept in
        // topAdDisposable.
        long lastTime = prefs.getHeaderAdTime();
        long delay = 0L;
        long remain;
        if (lastTime != 0L) {
            remain = lastTime + 1800000L - System.currentTimeMillis();
        } else {
            remain = 0L;
        }
        if (remain >= 0L) {
            delay = remain;
        }
        LogHelper.d(TAG, "tryLoadAdTop: " + delay);
        if (topAdDisposable != null) {
            topAdDisposable.dispose();
        }
        topAdDisposable = Observable.timer(delay + 500L, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete(this::showHeaderAd).subscribe();
    }

    private void showFooterAd() {
        // The context check skips the ad once the fragment is detached. The footer ad goes through
        // AdHelper.show with the computed bannerWidth.
        if (getContext() != null) {
            AdHelper.getInstance().show(requireActivity(), footerFrame, bannerWidth, result -> onFooterAdResult((Boolean) result));
        }
    }

    private void showHeaderAd() {
        // The header ad goes through AdHelper.load, into headerFrame.
        if (getContext() != null) {
            AdHelper.getInstance().load(requireActivity(), headerFrame, bannerWidth, result -> onHeaderAdResult((Boolean) result));
        }
    }

    // 广告关闭后30分钟再加载
    private void onFooterAdResult(Boolean closed) {
        // The Boolean is not used: any result clears the frame and stores the current time, so
        // loadFooterAd can work out the remaining wait after a restart.
        clearFooter();
        prefs.setFooterAdTime(System.currentTimeMillis());
        Observable.timer(1800L, TimeUnit.SECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showFooterAd).subscribe();
    }

    private void onHeaderAdResult(Boolean closed) {
        // Same as onFooterAdResult, but for the header frame and time.
        clearHeader();
        prefs.setHeaderAdTime(System.currentTimeMillis());
        Observable.timer(1800L, TimeUnit.SECONDS).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showHeaderAd).subscribe();
    }

    private void checkPopupInfo() {
        if (popupBean != null) {
            // A positive debug value replaces the server interval (both in seconds). A popup
            // fetched within that interval is reused without a request. For example, an interval
            // of 3600 and an update 10 minutes ago give 600,000 <= 3,600,000, so nothing is
            // requested.
            long testInterval = DebugSettings.INSTANCE.getStreamCacheMode();
            long intervalMs = (testInterval <= 0L ? popupBean.getInterval() : testInterval) * 1000L;
            boolean validData = System.currentTimeMillis() - popupBean.getUpdateTime() <= intervalMs;
            LogHelper.d(TAG, "checkGetPopupInfo validData:" + validData + " hasPopupInfo: " + popupBean);
            if (validData) {
                return;
            }
        }
        requestPopupInfo();
    }

    private void requestPopupInfo() {
        String versionCode = String.valueOf(PackageVersionUtils.getVersionCode(context));
        List<DeviceRequestInfo> list = new ArrayList<>();
        // Sends each listed device id with 1 when DeviceTypes.isDeviceSupported accepts it and 0
        // otherwise, together with the app version code.
        for (DeviceInfo deviceInfo : (CopyOnWriteArrayList<DeviceInfo>) sessionState.listeners) {
            String strUUID = deviceInfo.getStrUUID();
            int free = DeviceTypes.isDeviceSupported(strUUID) ? 1 : 0;
            list.add(new DeviceRequestInfo(strUUID, free));
        }
        CompletableFuture future = new CompletableFuture<>();
        RetrofitManager.Companion.getApiService()
                .getPopupInfo(new PopupRequest(versionCode, list), new FutureContinuation(future));
        // The response is handled on whatever thread completes the future. Errors are only logged.
        future.thenAccept((Consumer<BaseResponse>) response -> onPopupInfo(response)).exceptionally(e -> {
            LogHelper.e(TAG, "getPopupInfo error: " + String.valueOf(e));
            return null;
        });
    }

    private void onPopupInfo(BaseResponse response) {
        LogHelper.d(TAG, "getPopupInfo by future: " + response);
        try {
            // Any failure, including a data type other than PopupBean, is caught and logged, and
            // the old bean is left in place.
            popupBean = (PopupBean) response.data();
            tryShowPopup();
        } catch (Throwable e) {
            LogHelper.e(TAG, "getPopupInfo error: " + response);
        }
    }

    private void tryShowPopup() {
        PopupBean bean = popupBean;
        if (bean == null) {
            return;
        }
        String type = bean.getType();
        // "normal" needs data still within the interval, more time than the interval since the
        // last popup was shown, and popup 1. For example, an interval of 3600 s and a last show 2
        // hours ago pass the time check. Because the dialog must be shown on the UI thread, it is
        // posted there.
        if (type.equals("normal")) {
            long testInterval = DebugSettings.INSTANCE.getStreamCacheMode();
            long intervalMs;
            if (testInterval > 0L) {
                intervalMs = 1000L * testInterval;
            } else {
                intervalMs = 1000L * popupBean.getInterval();
            }
            boolean timeout = System.currentTimeMillis() - lastPopupShowTime > intervalMs;
            boolean validData = System.currentTimeMillis() - popupBean.getUpdateTime() <= intervalMs;
            LogHelper.d(TAG, "tryShowPopup: " + isResumed() + "," + intervalMs + "," + timeout + "," + validData);
            LogHelper.d(TAG, "tryShowPopup: ," + lastPopupShowTime + ",testI:" + testInterval + "," + popupBean);
            if (!validData) {
                return;
            }
            if (timeout && popupBean.getPopup() == 1) {
                long interval = intervalMs;
                requireActivity().runOnUiThread(() -> showPopupDialog(interval));
            }
        } else if (type.equals("open_storage")) {
            // "open_storage" shows the storage dialog when its list has entries; "img_link"
            // downloads the image first, and only when if_popup is 1 and both URLs are set.
            if (!popupBean.getPopup_list().isEmpty()) {
                showStorageDialog(popupBean);
            }
        } else if (type.equals("img_link")) {
            String imgUrl = popupBean.getImgUrl();
            String linkUrl = popupBean.getLinkUrl();
            String deviceId = popupBean.getDeviceId();
            if (popupBean.getIf_popup() == 1 && !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(linkUrl)) {
                showImageDialogAsync(imgUrl, linkUrl, deviceId);
            }
        }
    }

    private void showPopupDialog(long interval) {
        PopupBean bean = popupBean;
        if (bean != null && bean.getPopup() == 1) {
            // The dialog is built once, from the texts of the bean current at that moment, and
            // reused on later calls.
            if (popupDialog == null) {
                popupDialog = new PerDescriptionDialog(context, popupBean.getTitle(), popupBean.getContent(), popupBean.getBtn_name(), popupBean.getUrl(),
                        url -> onPopupLinkClick((String) url), dismissed -> {});
            }
            // It is only shown while resumed and not already showing. The show time is stored for
            // the next interval check.
            if (!popupDialog.isShowing() && isResumed()) {
                popupDialog.show();
                long now = lastPopupShowTime = System.currentTimeMillis();
                prefs.setPopupShowTime(now);
            }
        }
    }

    private static void onPopupLinkClick(String url) {
        // Posts the button link as a web-open event; an empty link does nothing.
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().post(new TestEvent("main.activity.go.web.notify", url, -1));
        }
    }

    private void showDeviceCount(String count) {
        String prefix = getString(2131953852);
        String text = prefix + count;
        SpannableString spannable = new SpannableString(text);
        // The count part is drawn at 70% size. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For
        // example, a prefix of length 7 followed by "(3)" scales characters 7 to 10.
        spannable.setSpan(new RelativeSizeSpan(0.7F), prefix.length(), text.length(), 33);
        binding.topBar.titleText.setText(spannable);
    }

    /**
     * UI 线程处理列表刷新和设备删除消息
     */
    private final class HomeHandler extends Handler {
        /**
         * 254 is also sent as a literal from many methods, always with the row index in arg1.
         */
        static final int REQUEST_DEVICE_LIST          = 253;

        static final int REFRESH_ITEM_DEVICE          = 254;

        static final int DELETE_SUCCESS               = 255;

        static final int RE_DEVICE_INFO_LIST          = 257;

        static final int REFRESH_UPDATE_MSG           = 258;

        static final int LOAD_BANNER                  = 273;

        static final int SHOW_BANNER                  = 274;

        static final int DELETE_FROM_SETTING          = 275;


        public HomeHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case REQUEST_DEVICE_LIST: {
                    // CameraManager.releaseNetwork runs before every list request.
                    CameraManager.getInstance().releaseNetwork();
                    if (!binding.refreshLayout.isRefreshing()) {
                        binding.refreshLayout.setRefreshing(true);
                    }
                    // Clearing the popup makes the build that follows ask the server for a fresh
                    // one.
                    popupBean = null;
                    boolean refresh = true;
                    Object obj = msg.obj;
                    if (obj != null) {
                        // A message without obj counts as true (compare mode). Only onRefresh
                        // sends FALSE, and onViewCreated sends FALSE on a first start.
                        refresh = (Boolean) obj;
                    }
                    RecyclerView.LayoutManager lm = binding.recyclerView.getLayoutManager();
                    if (lm != null) {
                        // The first visible layout position, which counts the header views, and
                        // its top offset are stored for the rebuild to restore.
                        pendingScrollPos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        View first = binding.recyclerView.getChildAt(0);
                        scrollOffset = first != null ? first.getTop() - binding.recyclerView.getPaddingTop() : 0;
                    }
                    requestDeviceList(refresh);
                    loadBanners();
                    break;
                }
                case REFRESH_ITEM_DEVICE: {
                    int index = msg.arg1;
                    deviceAdapter.notifyItemChanged(index);
                    break;
                }
                case DELETE_SUCCESS: {
                    // Relies on the delete flow having set menuBridge and waitDialog before this
                    // message was queued.
                    menuBridge.closeMenu();
                    waitDialog.dismiss();
                    ToastUtil.showShort(context, getString(2131952396));
                    String uuid = (String) msg.obj;
                    removeDeviceFromList(uuid);
                    break;
                }
                case RE_DEVICE_INFO_LIST:
                case REFRESH_UPDATE_MSG:
                // Deletions by another account, migrations and deletions from settings only remove
                // the row; their cameras were already dropped.
                case DELETE_FROM_SETTING: {
                    String deviceUid = (String) msg.obj;
                    removeDeviceFromList(deviceUid);
                    break;
                }
                case LOAD_BANNER: {
                    loadBanners();
                    break;
                }
                case SHOW_BANNER: {
                    // Extra SHOW_BANNER messages still queued are removed, so several quick
                    // reloads schedule the ads once.
                    uiHandler.removeMessages(SHOW_BANNER);
                    // No ads are loaded when prefs.isReviewAccount() is true or banner ads are off
                    // in the config.
                    if (prefs.isReviewAccount()) {
                        LogHelper.i(TAG, "审核账号，不加载banner广告");
                        return;
                    }
                    if (!prefs.isBannerAdEnabled()) {
                        LogHelper.w(TAG, "jumpAd banner: app config");
                        return;
                    }
                    // 展示广告
                    LogHelper.d(TAG, "加载banner广告");
                    loadHeaderAd();
                    loadFooterAd();
                    break;
                }
                default:
                    break;
            }
        }

    }

    private void openCloudWeb(String deviceUuid) {
        String payUrl = UrlHelper.getIcManageUrl();
        // Opens the card management URL for the device, passing the whole deviceInfos list to
        // WebCloudActivity.
        startActivity(WebCloudActivity.newIntent(requireContext(), payUrl, deviceUuid, deviceInfos));
    }

    public void showPasswordErrorDialog() {
        // A blocking dialog: it cannot be cancelled by back or by an outside tap; only the button
        // closes it.
        new DialogBuilder.AlertDialogBuilder(context).setTitle(2131952410).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(2131952411)
                .setPositiveButton(getResources().getString(2131952359), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int which
            ) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private HttpDeviceImageBean findImageBean(String deviceUid) {
        try {
            // Returns the first cached image row for the device, or null when there is none or the
            // query fails.
            QueryBuilder qlist = QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "==", deviceUid);
            return (HttpDeviceImageBean) lastImageCache.findFirst(qlist);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    private DeviceInfo findDeviceInfo(String deviceUid) {
        // Uses the first match by id. Rows with a null strUUID would make equals throw.
        return deviceInfos.stream().filter(it -> it.strUUID.equals(deviceUid)).findFirst()
                          .orElse(null);
    }

    public int findDeviceIndex(String deviceUid) {
        // Returns the first index whose id equals deviceUid, or -1. deviceUid must not be null.
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (deviceUid.equals(((DeviceInfo) deviceInfos.get(i)).strUUID)) {
                return i;
            }
        }
        return -1;
    }

    private void clearNet4gCache() {
        MyNet4gInfo.Instant().clearData();
    }

    private void onNotificationAction(String deviceId, int status) {
        DeviceInfo device = findDeviceInfo(deviceId);
        String cameraName = device != null ? device.getStrCameraName() : "";
        LogHelper.d(TAG, "NotificationDialog click :" + deviceId + ", " + status + ", " + cameraName);
        // Status 1 claims the cloud plan behind a progress dialog. 0 reloads the list. 2, 3 and 4
        // open the pay page and close the notification dialog. Any other value does nothing.
        if (status == 1) {
            showProgressDialog();
            viewModel.receiveCloudPlan(deviceId, cameraName, it -> showNotificationDialog(deviceId, (NotificationBean) it));
        } else if (status == 0) {
            uiHandler.sendEmptyMessage(HomeHandler.REQUEST_DEVICE_LIST);
        } else if (status == 2 || status == 3 || status == 4) {
            startActivity(WebCloudActivity.newIntent(getContext(), UrlHelper.getPayPageUrl(), deviceId, SessionState.getInstance().listeners));
            dismissNotificationDialog();
        }
    }

    private void clearHeader() {
        // Clearing the views and padding leaves the frame at its wrap-content size with only its
        // margins.
        headerFrame.removeAllViews();
        headerFrame.setPadding(0, 0, 0, 0);
    }

    private void clearFooter() {
        footerFrame.removeAllViews();
        footerFrame.setPadding(0, 0, 0, 0);
    }

    private void removeDeviceFromList(String deviceUid) {
        // An empty id does nothing. If the id appears more than once, the last match is removed.
        if (deviceUid.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (((DeviceInfo) deviceInfos.get(i)).strUUID.equals(deviceUid)) {
                index = i;
            }
        }
        if (index != -1) {
            deviceInfos.remove(index);
            deviceAdapter.notifyItemRemoved(index);
            // The rows after the removed one are refreshed so their positions stay correct.
            deviceAdapter.notifyItemRangeChanged(index, deviceInfos.size() - index);
            sessionState.tag = String.valueOf(System.currentTimeMillis());
            // Removing the last device shows the empty view, reloads banners, clears the session
            // entries, removes ads and stores hasDevices false.
            if (deviceInfos.isEmpty()) {
                binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessage(HomeHandler.LOAD_BANNER);
                sessionState.entries.clear();
                hideLoadingAndDialogs();
                prefs.setHasDevices(false);
            }
            // Removal events are posted, the 4G flag is recomputed and the voice setting is
            // deleted for every removal, whatever its cause.
            EventBus.getDefault().post(new TestEvent("main.activity.delete.device.info", deviceUid, 0));
            EventBus.getDefault().post(new TestEvent("event.fragment.event.total.clear", deviceUid, 0));
            updateCard4gFlag();
            viewModel.deleteVoiceSetting(deviceUid);
        }
    }

    private void showNotificationDialog(
            String filePath,
            String linkUrl,
            String deviceId
    ) {
        // Shows the popup image dialog only when a file exists, the fragment manager has not saved
        // its state and the fragment is at least resumed. A dialog already shown under the same
        // tag is dismissed first.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        FragmentManager tag = getChildFragmentManager();
        if (tag.isStateSaved() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        final String dialogTag = com.prinero.customviews.dialog.BaseDialog.TAG;
        ImgDialog dialog = (ImgDialog) tag.findFragmentByTag(dialogTag);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        ImgDialog.Companion.newInstance(filePath, linkUrl, deviceId).show(tag, dialogTag);
    }

    /**
     * Called after the cloud plan claim. A non-null result is pushed into the open notification
     * dialog, the progress dialog always closes, and an online device is then passed to
     * SettingManager.removeCloudDevice.
     */
    private void showNotificationDialog(String deviceId, NotificationBean response) {
        if (response != null) {
            pushNotificationToDialog(response);
        }
        dismissLoading();
        DeviceInfo device = findDeviceInfo(deviceId);
        if (device != null && device.isP2POnline()) {
            SettingManager.INSTANCE.removeCloudDevice(1, deviceId);
        }
    }

    private void pushNotificationToDialog(NotificationBean response) {
        FragmentManager tag = getChildFragmentManager();
        NotificationDialog dialog = (NotificationDialog) tag.findFragmentByTag(com.prinero.customviews.dialog.BaseDialog.TAG);
        // Does nothing when no dialog is shown under the shared tag.
        if (dialog == null) return;
        dialog.showReceived(response);
    }

    private void showNotificationImage(String deviceId, String url) {
        // The image dialog is closed first; then the link is posted with the device id in a
        // bundle.
        dismissImageDialog();
        TestEvent event = new TestEvent("main.activity.go.web.notify.image", url, -1);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    private void showStorageDialog(PopupBean popupBean) {
        FragmentManager tag = getChildFragmentManager();
        // Skips once state is saved, since a fragment transaction then is not allowed. Any dialog
        // under the same tag is replaced.
        if (tag.isStateSaved()) return;
        final String dialogTag = com.prinero.customviews.dialog.BaseDialog.TAG;
        NotificationDialog dialog = (NotificationDialog) tag.findFragmentByTag(dialogTag);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        NotificationDialog.Companion.newInstance(PopupBeanKt.asNotificationState(popupBean)).show(tag, dialogTag);
    }

    private void dismissNotificationDialog() {
        FragmentManager tag = getChildFragmentManager();
        // Skips once state is saved; otherwise closes the dialog under the shared tag if it is
        // added.
        if (tag.isStateSaved()) return;
        NotificationDialog dialog = (NotificationDialog) tag.findFragmentByTag(com.prinero.customviews.dialog.BaseDialog.TAG);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    private void dismissImageDialog() {
        FragmentManager tag = getChildFragmentManager();
        // Same steps as dismissNotificationDialog, for the image dialog.
        if (tag.isStateSaved()) return;
        ImgDialog dialog = (ImgDialog) tag.findFragmentByTag(com.prinero.customviews.dialog.BaseDialog.TAG);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    private void dismissLoading() {
        // progressDialog is only created by showProgressDialog, so it may still be null here.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
