package com.prinero.auvilink.mirelia.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.MainPagerBinding;

import app.common.LocaleUtils;
import app.common.SystemInfo;
import app.common.ToastUtil;
import app.push2.RomUtils;
import app.codec.LocaleWrapper;
import app.state2.SessionState;

import alarm.EventFragment;
import album.AlbumFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import db.DbManager;
import db.QueryBuilder;
import db.WhereCondition;
import db.DbException;
import analytics.Analytics;
import wechat.MiniProgramLauncher;
import dialog.DialogBuilder;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.prinero.auvilink.activity.EventSettingActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.MyCloudSwitchAll;
import com.prinero.auvilink.bean.OrderDetailBean;
import com.prinero.auvilink.bean.PhoneInfoBean;
import com.prinero.auvilink.bean.QueryOrderListResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.DeviceEventInfo;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.auvilink.mirelia.helper.AppUpdateHelper;
import com.prinero.auvilink.mirelia.helper.AccountChecker;
import com.prinero.auvilink.mirelia.helper.UpdateChecker;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mirelia.ui.add.AddScanActivity;
import com.prinero.auvilink.mirelia.ui.dashboard.DashboardFragment;
import com.prinero.auvilink.mirelia.ui.home.HomeFragment;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.mirelia.ui.setting.SettingManager;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.customviews.dialog.AlertDialog2;
import com.prinero.customviews.dialog.NormalAlertText;
import com.prinero.customviews.dialog.AnnotatedAlertText;
import com.prinero.customviews.dialog.PerDescriptionDialog;
import com.prinero.util.ApkInstaller;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    private HomeFragment homeFragment;
    private EventFragment eventFragment;
    private AlbumFragment albumFragment;
    private DashboardFragment dashboardFragment;
    private PagerAdapter2 pagerAdapter;

    private MainHandler handler;
    private MainPagerBinding binding;
    private WindowInsetsControllerCompat insetsController;
    private final SessionState sessionState = SessionState.getInstance();
    private SharedPrefHelper prefHelper;
    private DbManager eventDb;
    private BadgeDrawable eventBadge;

    private MainViewModel viewModel;
    boolean badgeEnabled = true;
    private String apkPath = "";
    private AlertDialog2 installDialog;
    private LocaleList localeLanguage;
    private DeviceInfo currentDevice;
    private boolean apkUpdateChecked;
    private boolean navEnabled = true;
    private NonNullValueCallback albumListener = value -> setNavEnabled((Boolean) value);

    private String pendingDeviceId;
    private long lastBackTime;
    private Uri schemeUri;

    private AlertDialog2 alertDialog;
    private PerDescriptionDialog notifyDialog;
    private Disposable payDisposable;

    /**
     * Sends a control packet to the device, then drops the device from MyCloudSwitchAll whether or
     * not the send got through. The packet is a zero short, the cloud type as a short and four
     * zero bytes; only bytes up to position are sent, not the whole 16-byte buffer.
     */
    private void unbindCloudDevice(int cloudType, String deviceId) {
        PacketWriter packetWriter = new PacketWriter(16);
        packetWriter.writeShort((short) 0);
        // The byte cast keeps only the low 8 bits, sign-extended: 1 stays 1, while 255 would be
        // sent as -1.
        packetWriter.writeShort((short) (byte) cloudType);
        packetWriter.writeBytes(new byte[4]);
        CameraManager.getInstance().sendControlData(deviceId, 2112, 100, packetWriter.data, packetWriter.position);
        MyCloudSwitchAll.Instant().deleteDevice(deviceId);
    }

    /**
     * Set or clear badge count (Huawei ROM compatible)
     */
    private void setBadgeCount(int count) {
        // Any failure here turns badgeEnabled off, so clearBadge stops calling the launcher for
        // the rest of this activity's life.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.prinero.auvilink.mirelia");
            bundle.putString("class", "com.prinero.auvilink.activity.SplashActivity");
            bundle.putInt("badgenumber", count);
            getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle
            );
        } catch (Exception e) {
            badgeEnabled = false;
        }
    }

    private void showInstallDialog() {
        if (installDialog == null) {
            installDialog = new AlertDialog2();
            installDialog.setTitle(getString(R.string.downloadfinish));
            installDialog.setSubtitle(getString(R.string.downloadfinishdes));
            installDialog.setCallbacks(MainActivity.this::onInstallConfirm, MainActivity.this::onInstallCancel);
        }
        // The dialog is reused; the isAdded check stops a second show when onResume runs again
        // while it is up. Both buttons null the field, so the next show builds a new one.
        if (!installDialog.isAdded()) {
            installDialog.show(this.getSupportFragmentManager(), "installDialog");
        }
    }

    /**
     * Rebuild the per-device event list and the unread total from the device list.
     */
    private void refreshDeviceEvents() {
        // The pending id comes from onCreate and is consumed once. The page switch is posted on
        // the pager, 200 ms later, because this method runs on the background event thread.
        if (!TextUtils.isEmpty(pendingDeviceId)) {
            LogHelper.logInfo("MainActivity", "setCurrentItem 1 收到了事件: " + pendingDeviceId);
            sessionState.label = pendingDeviceId;
            pendingDeviceId = "";
            binding.viewPager.postDelayed(this::selectEventPage, 200L);
        }
        sessionState.entries.clear();
        // The tag concatenates id, name, cloud status and push IP for every device, so a change in
        // any of these fields gives a different tag.
        StringBuilder sb = new StringBuilder();
        DeviceEventInfo selectedDevice = eventFragment != null ? eventFragment.getSelectedDevice() : null;
        int totalEventNum = 0;
        for (DeviceInfo follower : (List<DeviceInfo>) sessionState.listeners) {
            DeviceEventInfo eventInfo = new DeviceEventInfo();
            String uuid = follower.strUUID;
            eventInfo.deviceId = uuid;
            eventInfo.deviceName = follower.strCameraName;
            eventInfo.deviceType = follower.deviceType;
            eventInfo.deviceFunction = follower.deviceFunction;
            eventInfo.devicePushIp = follower.pushIp;
            eventInfo.cloudStatus = follower.cloudStatus;
            eventInfo.isShare = follower.isShare;
            eventInfo.eventNum = getEventNum(uuid);
            eventInfo.storeDays = follower.storeDays;
            eventInfo.cloudHost = follower.getCloudHost();
            // The selection is carried over by matching the event fragment's selected device id,
            // since entries are rebuilt from scratch.
            eventInfo.isChecked = selectedDevice != null && selectedDevice.deviceId.equals(follower.strUUID);
            sessionState.entries.add(eventInfo);
            sb.append(follower.strUUID);
            sb.append(follower.strCameraName);
            sb.append(follower.cloudStatus);
            sb.append(follower.getPushIp());
            totalEventNum += eventInfo.eventNum;
            // seenKeys is only added to here, never cleared.
            sessionState.seenKeys.add(follower.pushIp);
        }
        sessionState.tag = sb.toString();
        sessionState.count = totalEventNum;
        binding.bottomNavigation.post(this::updateEventBadge);
        EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
        viewModel.onDevicesUpdated(sessionState.items, sessionState.seenKeys);
    }

    /**
     * Hide the bottom navigation bar.
     */
    private void hideBottomNav() {
        inFullscreen = true;
        binding.bottomNavigation.setVisibility(View.GONE);
    }

    /**
     * Refresh bottom nav menu after mall URL changes.
     * Preserves current selection.
     */
    private void refreshBottomMenu() {
        // The config flow value is the mall URL; while it is empty the menu is left as is.
        // Rebuilding clears the selection, so the saved item is restored, or the last item if the
        // saved id is gone. A saved id of 0 means nothing was selected.
        String url = (String) viewModel.getConfigFlow().getValue();
        if (TextUtils.isEmpty(url)) return;
        int savedId = binding.bottomNavigation.getSelectedItemId();
        binding.bottomNavigation.getMenu().clear();
        binding.bottomNavigation.inflateMenu(R.menu.bottom_nav_menu);
        if (savedId != 0) {
            if (binding.bottomNavigation.getMenu().findItem(savedId) != null) {
                // Once initBottomNav has set the listener, this selection also goes through
                // onNavItemSelected.
                binding.bottomNavigation.setSelectedItemId(savedId);
            } else {
                Menu menu = binding.bottomNavigation.getMenu();
                if (menu.size() > 0) binding.bottomNavigation.setSelectedItemId(menu.getItem(menu.size() - 1).getItemId());
            }
        }
    }

    /**
     * Show the bottom navigation bar.
     */
    private void showBottomNav() {
        inFullscreen = false;
        binding.bottomNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Report phone brand/model/OS/app version to server if anything changed.
     */
    private void uploadPhoneInfo() {
        if (!prefHelper.isLogin()) return;
        PhoneInfoBean mPhoneInfo = new PhoneInfoBean.Builder()
                .setUser_id(prefHelper.getUserId())
                .setUser_pass(prefHelper.getUserPass())
                .setUser_token(prefHelper.getUserToken())
                .setPhone_brand(SystemInfo.getBrand() + (RomUtils.isGoogleServiceAvailable(this) ? "(fcm)" : ""))
                .setPhone_model(SystemInfo.getModel())
                .setPhone_version(SystemInfo.getOsVersion())
                .setApp_version(SystemInfo.getAppVersion(this))
                .build();
        PhoneInfoBean mLasetInfo = PhoneInfoBean.getLasetInfo(this);
        // Sends only when nothing was saved or a field differs. The "(fcm)" suffix means a change
        // in service availability also counts as a change.
        if (mLasetInfo == null || !mPhoneInfo.equals(mLasetInfo)) {
            HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
            task.execute(RequestMaker.getInstance().updateUserPhoneManufactring(this,
                    mPhoneInfo.getUser_id(),
                    mPhoneInfo.getUser_pass(),
                    mPhoneInfo.getPhone_brand(),
                    mPhoneInfo.getPhone_model(),
                    mPhoneInfo.getPhone_version(),
                    mPhoneInfo.getApp_version()));
            task.setOnCompleteListener((responseInfo, errMsg) -> {
                LogHelper.logDebug("updatePhoneManufactring", "onComplete: " + errMsg);
                // The snapshot is saved whatever errMsg says, so the next upload waits for a
                // changed field.
                mPhoneInfo.save(this);
            });
        }
    }

    private void addPromoView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View badge = null;
        // The environments are checked in this order; if none matches, no badge view is added.
        if (DebugSettings.INSTANCE.isDebugDomainEnv()) {
            badge = inflater.inflate(R.layout.badge_bubble, null);
        } else if (DebugSettings.INSTANCE.isNewTestDomain()) {
            badge = inflater.inflate(R.layout.badge_test, null);
        } else if (DebugSettings.INSTANCE.isOfficialEnv()) {
            badge = inflater.inflate(R.layout.badge_official, null);
        }
        if (badge != null) {
            FrameLayout root = findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            root.addView(badge, lp);
        }
    }

    /**
     * Static with a weak reference, so queued messages don't keep the activity alive. 213 drives
     * the wake-up loop, 250 runs the update check, 251 runs the tester check and 252 shows the
     * test build dialog.
     */
    private static final class MainHandler extends Handler {
        private WeakReference activityRef;

        public MainHandler(Looper looper, MainActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        private void scheduleDelayedCheck(Boolean aBoolean) {
            if (aBoolean) {
                sendEmptyMessageDelayed(251, 500L);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity acity = (MainActivity) (activityRef.get());
            switch (msg.what) {
                case 213:
                    // Clear any pending 213 first, so only one 8-second cycle is queued even when
                    // 213 is sent from several places.
                    removeMessages(213);
                    if (acity.sessionState.keys.size() > 0) {
                        Set<String> onlineIds = new HashSet<>();
                        // Ids whose camera is logged in are collected and removed after the loop,
                        // because removing from the set while iterating it would throw. Ids with
                        // no camera object are neither woken nor removed, so they stay queued.
                        for (String deviceId : (Set<String>) acity.sessionState.keys) {
                            CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
                            if (camera != null) {
                                if (camera.getP2pState().equals(P2PConnState.LOGIN_SUCCESS)) {
                                    onlineIds.add(deviceId);
                                    continue;
                                }
                                BackgroundExecutor.getInstance().runAsync(deviceId);
                            }
                        }
                        for (String deviceId : onlineIds) {
                            acity.sessionState.keys.remove(deviceId);
                            LogHelper.logInfo("itl-wakeup", deviceId + "\t低功耗设备在线 从队列移除");
                        }
                        // Reschedule only while the queue is non-empty; the loop ends by itself
                        // once every device is online.
                        sendEmptyMessageDelayed(213, 8000L);
                    }
                    break;
                case 250:
                    UpdateChecker.getInstance().check(acity, (result) -> {
                        // A true result schedules the tester check 500 ms later.
                        scheduleDelayedCheck((Boolean) result);
                    });
                    break;
                case 251:
                    if (AccountChecker.isTester(acity.prefHelper.getUserName(),
                            acity.prefHelper.getBindEmail(), acity.prefHelper.getBindPhone())) {
                        LogHelper.logInfo("MainActivity", acity.prefHelper.getUserName() + " 是测试人员账号");
                        AppUpdateHelper.INSTANCE.checkUpdate(acity);
                    }
                    break;
                case 252:
                    // msg.obj must be the String tip.
                    String tip = (String) msg.obj;
                    new DialogBuilder.AlertDialogBuilder(acity)
                            .setTitle("发现新的测试版")
                            .setMessage("[ " + tip + " ]")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setPositiveButton(R.string.update_now, (dialog, which) -> {
                                //浏览器打开蒲公英应用
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("https://www.pgyer.com/example-app");
                                intent.setData(content_url);
                                acity.startActivity(intent);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> { }).create().show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fragments are created lazily and kept in activity fields, so they can be saved and restored
     * by key. Any position above 2 returns the dashboard.
     */
    private class PagerAdapter2 extends FragmentStateAdapter {

        public PagerAdapter2(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                return homeFragment;
            }
            if (position == 1) {
                if (eventFragment == null) {
                    eventFragment = new EventFragment();
                }
                return eventFragment;
            }
            if (position == 2) {
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    // The nav callback is attached only on creation here; restored instances get
                    // it in onRestoreInstanceState.
                    albumFragment.setPermissionCallback(albumListener);
                }
                return albumFragment;
            }
            if (dashboardFragment == null) {
                dashboardFragment = new DashboardFragment();
            }
            return dashboardFragment;
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }

    /**
     * Show the permission description, then request POST_NOTIFICATIONS.
     * A permanent denial shows the settings dialog.
     */
    private void requestNotifyPermission() {
        // The description is shown before the request, and both outcomes close it. A permanent
        // denial leads to the settings dialog; a partial grant is only logged.
        showNotifyPermissionDescription();
        XXPermissions.with(this).permission("android.permission.POST_NOTIFICATIONS").request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> denies, boolean never) {
                if (notifyDialog != null) {
                    notifyDialog.dismiss();
                }
                if (never) {
                    LogHelper.logInfo("MainActivity", "被永久拒绝授权，请手动授予通知权限");
                    showPermissionDialog(denies);
                    return;
                }
                LogHelper.logInfo("MainActivity", "获取通知权限失败");
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (notifyDialog != null) {
                    notifyDialog.dismiss();
                }
                if (!all) {
                    LogHelper.logInfo("MainActivity", "获取部分权限成功，但部分权限未正常授予");
                    return;
                }
                LogHelper.logInfo("MainActivity", "获取通知权限成功");
            }
        });
    }

    private void showPermissionDialog(List denies) {
        DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
        // Not cancelable, so only the two buttons close it.
        builder.setTitle(R.string.notification_permission_title).setMessage(R.string.notification_permission_content)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton(R.string.notification_authorization_go_set, (dialog, which) -> onPermissionSettingsClick(denies, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onNotifyCancel(dialog, which))
                .create().show();
    }

    /** Launch system settings for notification permission. */
    private void onPermissionSettingsClick(List denies, DialogInterface dialog, int which) {
        dialog.dismiss();
        XXPermissions.startPermissionActivity(this, denies);
    }

    private void onNotifyCancel(DialogInterface dialog, int which) {
        ToastUtil.showLongResource(this, R.string.open_notofiy_tip);
    }

    /** Called when app returns to foreground. */
    private void onAppForeground() {
        // Coming to the foreground restarts the 213 wake-up loop; going to the background removes
        // it.
        EventBus.getDefault().post(new TestEvent("com.auvilink.reset.device.state"));
        handler.sendEmptyMessage(213);
        clearBadge();
        viewModel.refreshAppConfigIfStale();
    }

    /** Handle mall tab click. */
    private void onMallClick() {
        String url = (String) viewModel.getConfigFlow().getValue();
        if (url.isEmpty()) {
            LogHelper.logError("MainActivity", "onMallClick url isEmpty");
            return;
        }
        // A "gh_" prefix goes to MiniProgramLauncher; "http" also covers https.
        if (url.startsWith("gh_")) {
            MiniProgramLauncher.INSTANCE.launch(this, url);
        } else if (url.startsWith("http")) {
            startActivity(WebCloudActivity.newIntent(this, url, null, SessionState.getInstance().listeners));
        } else {
            LogHelper.logError("MainActivity", "onMallClick url error: " + url);
        }
    }

    private void queryOrder(String orderId) {
        String currentLanguage = AppConst.getInstance().getCurrentLanguage();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().requestQueryOrderList(this, orderId, 1,
                prefHelper.getUserId(), prefHelper.getUserPass(), currentLanguage));
        task.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<QueryOrderListResponse>) (responseInfo, errMsg) -> handlePayResult(orderId, responseInfo, errMsg));
    }

    /** Check single QueryOrderListResponse result and unbind cloud on success. */
    private void handlePayResult(String orderId, QueryOrderListResponse responseInfo, String errMsg) {
        // A payment counts as done only when errcode is 0 and the first order has this id and
        // status 1. Any exception while reading the orders is printed and ignored.
        if (responseInfo == null || responseInfo.errcode != 0) return;
        try {
            List<OrderDetailBean> orders = responseInfo.mOrderList;
            if (orders == null || orders.isEmpty()) return;
            if (!orders.get(0).getOrder_id().equals(orderId) || orders.get(0).getStatus() != 1) return;
            LogHelper.logDebug("MainActivity", "getPayResult success:");
            if (payDisposable != null) payDisposable.dispose();
            // Cloud type 1 is unbound for the device named in the order, not for any current
            // device.
            unbindCloudDevice(1, orders.get(0).getDevice_id());
            viewModel.onAdClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm handler of the alert dialog: applies the settings for the alert type
     * three times, 150 ms apart, then dismisses the dialog and re-enables nav.
     */
    private void showAlertDialog(String deviceId, int type, boolean cardValid, int j) {
        LogHelper.logDebug("MainActivity","showAlertDialog: " + deviceId + ", " + type + ", " + cardValid);
        if (type == 1) {
            // intervalRange(0, 3, 0, 150) emits 0, 1 and 2 at 0, 150 and 300 ms. By default it
            // emits on RxJava's computation scheduler, so these setting calls run off the main
            // thread.
            Observable.intervalRange(0, 3, 0,150, TimeUnit.MILLISECONDS)
                    .doOnNext(aLong -> {
                        SettingManager.INSTANCE.removeCloudDevice(1, deviceId);
                        // For type 1, j picks the extra setting: 2 removes motion info, 3 or 4
                        // removes body sense, and any other value removes only cloud.
                        if (j == 2) {
                            SettingManager.INSTANCE.removeMoveInfoDevice(2, deviceId);
                        } else if (j == 3 || j == 4) {
                            SettingManager.INSTANCE.removeBodySenseDevice(4, deviceId);
                        }
                    }).subscribe();
        } else if (type == 2) {
            Observable.intervalRange(0, 3, 0,150, TimeUnit.MILLISECONDS)
                    .doOnNext(aLong -> {
                        SettingManager.INSTANCE.removeMoveInfoDevice(2, deviceId);
                        if (cardValid) {
                            SettingManager.INSTANCE.removeCloudDevice(1, deviceId);
                        }
                    }).subscribe();
        } else if (type == 3 || type == 4) {
            Observable.intervalRange(0, 3, 0,150, TimeUnit.MILLISECONDS)
                    .doOnNext(aLong -> {
                        SettingManager.INSTANCE.removeBodySenseDevice(4, deviceId);
                        if (cardValid) {
                            SettingManager.INSTANCE.removeCloudDevice(1, deviceId);
                        }
                    }).subscribe();
        } else if (type == 5) {
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
            if (camera != null) {
                camera.intelliAlarmCtl.setData(true, aBoolean -> {
                    LogHelper.logDebug("MainActivity","intelliAlarmJ set: " + aBoolean);
                });
            }
            Observable.intervalRange(0, 3, 0,150, TimeUnit.MILLISECONDS)
                    .doOnNext(aLong -> {
                        if (cardValid) {
                            SettingManager.INSTANCE.removeCloudDevice(1, deviceId);
                        }
                    }).subscribe();
        }
        // Every confirm path closes the dialog and lifts the nav lock set in
        // maybeShowAlertSwitchDialog.
        alertDialog.dismiss();
        navEnabled = true;
    }

    private void dismissAlertDialog() {
        alertDialog.dismiss();
        navEnabled = true;
    }

    /**
     * Show the alert dialog when the event page is current and nav is enabled.
     */
    private void maybeShowAlertSwitchDialog() {
        // navEnabled doubles as the "alert already showing" guard, so a second request while the
        // dialog is up is dropped. Every close path (confirm, cancel, onStop) must set it back to
        // true, or bottom navigation stays locked.
        if (binding.viewPager.getCurrentItem() != 1) return;
        if (!navEnabled) return;
        navEnabled = false;
        alertDialog.show(this.getSupportFragmentManager(), "alertSwitchDialog");
    }

    /**
     * Clearing apkPath stops onResume from reopening the dialog.
     */
    private void onInstallConfirm() {
        installDialog.dismissAllowingStateLoss();
        installDialog = null;
        ApkInstaller.install(this, new File(apkPath));
        apkPath = "";
    }

    private void onInstallCancel() {
        installDialog.dismissAllowingStateLoss();
        installDialog = null;
        apkPath = "";
    }

    /**
     * Returns 0 when no row exists or the query fails.
     */
    private int getEventNum(String deviceId) {
        try {
            EventNumBean eventNumBean = (EventNumBean) eventDb.findFirst(QueryBuilder.create(EventNumBean.class).where("deviceId", "=", deviceId));
            return eventNumBean == null ? 0 : eventNumBean.getEventNum();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only target "4gcz" is acted on and cleared. Other targets leave schemeUri set, so it is
     * checked again on every buildDeviceEvent. For "4gcz" it is cleared before the lookup, so an
     * id not in the list is not retried.
     */
    private void handleSchemeUri() {
        Uri uri = schemeUri;
        if (uri == null) return;
        uri.getScheme();
        uri.getHost();
        String target = uri.getQueryParameter("target");
        LogHelper.logDebug("MainActivity", "handleScheme target: " + target);
        if (!"4gcz".equals(target)) return;
        schemeUri = null;
        String deviceId = uri.getQueryParameter("device_id");
        LogHelper.logDebug("MainActivity", "handleScheme ic_manage deviceId: " + deviceId);
        for (DeviceInfo device : (List<DeviceInfo>) sessionState.listeners) {
            if (device.strUUID.equals(deviceId)) {
                openWebCloud(deviceId);
                return;
            }
        }
        LogHelper.logError("MainActivity", "handleScheme deviceId not in list");
    }

    /** Bind click listeners to the 6 buttons in includedLayout. */
    private void bindBottomButtons() {
        // The empty listener makes sheetContent clickable, so taps on it are consumed there
        // instead of reaching views beneath such as sheetMask.
        binding.includedLayout.sheetMask.setOnClickListener(this::dismissPanel);
        binding.includedLayout.sheetContent.setOnClickListener(v -> {});
        binding.includedLayout.shareButton.setOnClickListener(this::onShareClick);
        binding.includedLayout.settingButton.setOnClickListener(this::onSettingClick);
        binding.includedLayout.deviceSettingButton.setOnClickListener(this::onDeviceSettingClick);
        binding.includedLayout.cancelButton.setOnClickListener(this::onDismissClick);
    }

    private void dismissPanel(View view) {
        binding.includedLayout.sheetLayout.setVisibility(View.GONE);
    }

    /**
     * Open cloud storage purchase page for a device.
     * When position is -8, the position is first resolved from deviceId.
     */
    private void openCloudWebPage(int position, String deviceId) {
        int cloudStatus = 0;
        // -8 means "look the position up by deviceId". If no device matches, position stays -8 and
        // the status read is skipped. Any other value above -1 must be a valid index.
        if (position == -8) {
            if (TextUtils.isEmpty(deviceId)) return;
            for (int i = 0; i < sessionState.listeners.size(); i++) {
                if (deviceId.equals(((DeviceInfo) sessionState.listeners.get(i)).strUUID)) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            cloudStatus = ((DeviceInfo) sessionState.listeners.get(position)).cloudStatus;
        }
        startActivity(WebCloudActivity.newIntent(this, UrlHelper.getPayPageUrl(), deviceId, sessionState.listeners));
    }

    /** Open URL in WebCloudActivity without a device id. */
    private void openWebPage(String url) {
        openWebPageWithTitle(url, "");
    }

    /** Open URL in WebCloudActivity with the app language appended. */
    private void openWebPageWithTitle(String url, String title) {
        // Appends the language with "&" if the URL already has a query, else with "?". Example:
        // ".../p" becomes ".../p?language=xx" and ".../p?a=1" becomes ".../p?a=1&language=xx".
        String finalUrl = url.contains("?") ? url + "&language=" + UrlHelper.getLanguageParam() : url + "?language=" + UrlHelper.getLanguageParam();
        startActivity(WebCloudActivity.newIntent(this, finalUrl, title, sessionState.listeners));
    }

    /** Handle bottom nav item selection; returns false while nav is disabled. */
    private boolean onNavItemSelected(MenuItem item) {
        // Returning false keeps the previous item highlighted while navigation is locked.
        if (!navEnabled) return false;
        if (albumFragment != null) {
            albumFragment.setVisible(false);
        }
        if (item.getItemId() == R.id.navigation_home) {
            LogHelper.logDebug("MainActivity", "setCurrentItem nav switch to: 0");
            binding.viewPager.setCurrentItem(0, false);
            Analytics.instance.logEvent("page_home");
        } else if (item.getItemId() == R.id.navigation_event) {
            LogHelper.logDebug("MainActivity", "setCurrentItem nav switch to: 1");
            binding.viewPager.setCurrentItem(1, false);
            Analytics.instance.logEvent("page_notify");
        } else if (item.getItemId() == R.id.navigation_mall) {
            LogHelper.logDebug("MainActivity", "setCurrentItem nav switch to: 2");
            // Mall changes no page but still returns true, so the mall item shows as selected.
            onMallClick();
        } else if (item.getItemId() == R.id.navigation_album) {
            LogHelper.logDebug("MainActivity", "setCurrentItem nav switch to: 3");
            if (albumFragment != null) {
                // Album locks navigation until the album fragment calls albumListener with true.
                navEnabled = false;
                albumFragment.setVisible(true);
            }
            // With 4 pages this is page 2 (album); the next branch is page 3 (dashboard).
            binding.viewPager.setCurrentItem(pagerAdapter.getItemCount() - 2, false);
            Analytics.instance.logEvent("page_album");
        } else if (item.getItemId() == R.id.navigation_mine) {
            LogHelper.logDebug("MainActivity", "setCurrentItem nav switch to: 4");
            binding.viewPager.setCurrentItem(pagerAdapter.getItemCount() - 1, false);
            Analytics.instance.logEvent("page_mine");
        }
        return true;
    }

    private void setNavEnabled(Boolean enabled) {
        navEnabled = enabled;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackGroundThread(TestEvent testEvent) {
        BaseBundle bundle = testEvent.get_bundle();
        String action = testEvent.get_string();
        switch (action) {
            case "main.activity.check.apk.update":
                // The update check is scheduled once per activity instance, 2400 ms later.
                if (apkUpdateChecked) {
                    return;
                }
                handler.sendEmptyMessageDelayed(250, 2400L);
                apkUpdateChecked = true;
                return;
            case "main.activity.delete.device.info":
                String deviceId = testEvent.strArg;
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                LogHelper.logInfo("itl-d", "要清空信息的设备id是: " + deviceId);
                removeDevice(deviceId);
                EventBus.getDefault().post(new TestEvent("home.fragment.getDeviceInfoList"));
                return;
            case "main.activity.buildDeviceEvent":
                handleSchemeUri();
                refreshDeviceEvents();
                return;
            case "main.activity.startLowWakeUp":
                // When wake-up is stopped, the pending loop is removed; otherwise one cycle starts
                // now.
                if (AppConst.lowWakeUpStopped) {
                    handler.removeMessages(213);
                    return;
                } else {
                    handler.sendEmptyMessage(213);
                    return;
                }
            case "service.download.apk.install":
                String path = testEvent.strArg;
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // apkPath stays set until the install dialog is confirmed or cancelled, so
                // onResume keeps offering the dialog after returning from the installer.
                apkPath = path;
                LogHelper.logInfo("itl-path", "下载成功 路径为: " + path);
                ApkInstaller.install(this, new File(path));
                return;
            case "com.auvilink.action.event.event.num.change":
                String changedDeviceId = bundle.getString("deviceId");
                // The entry's count becomes the stored count plus one, and the running total goes
                // up by one. Badge changes are posted because this handler runs on an EventBus
                // background thread.
                int eventNum = getEventNum(changedDeviceId) + 1;
                ++sessionState.count;
                DeviceEventInfo deviceEventInfo = null;
                binding.bottomNavigation.post(this::updateEventBadge);
                LogHelper.logInfo("itl-event","增加后总数:" + sessionState.count);
                for (DeviceEventInfo info : (List<DeviceEventInfo>) sessionState.entries) {
                    if (!changedDeviceId.equals(info.deviceId)) continue;
                    info.eventNum = eventNum;
                    deviceEventInfo = info;
                    break;
                }
                if (deviceEventInfo != null) {
                    EventBus.getDefault().post(new TestEvent("event.fragment.event.total.update", changedDeviceId, 0));
                }
                return;
            case "event.fragment.event.total.clear":
                String clearedDeviceId = testEvent.strArg;
                // Read the stored count before deleteEventNum removes the row, or 0 would be
                // subtracted. Example: total 7 and this device stores 3 gives 4; if the device
                // stores 5 against a total of 3, the result is clamped to 0.
                int clearedCount = getEventNum(clearedDeviceId);
                DeviceEventInfo clearedEntry = null;
                sessionState.count -= clearedCount;
                if (sessionState.count < 0) {
                    sessionState.count = 0;
                }
                deleteEventNum(clearedDeviceId);
                binding.bottomNavigation.post(this::updateEventBadgeAfterClear);
                LogHelper.logInfo("itl-event","清空后总数:" + sessionState.count);
                for (DeviceEventInfo i : (List<DeviceEventInfo>) sessionState.entries) {
                    if (!clearedDeviceId.equals(i.deviceId)) continue;
                    i.eventNum = 0;
                    clearedEntry = i;
                    break;
                }
                if (clearedEntry != null) {
                    EventBus.getDefault().post(new TestEvent("event.fragment.event.total.update", clearedDeviceId, 0));
                }
                return;
            default:
                return;
        }
    }

    /** Clear the unread-count badge (Huawei ROM only). */
    private void clearBadge() {
        if (badgeEnabled) setBadgeCount(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {
        BaseBundle bundle = testEvent.get_bundle();
        String action = testEvent.get_string();
        switch (action) {
            case "action_event_go_event_page":
                String deviceId = testEvent.strArg;
                if (!TextUtils.isEmpty(deviceId)) {
                    // The request is dropped unless devices are loaded and the adapter is set.
                    // label is set before the broadcast so the event page can pick the device up.
                    if (!sessionState.listeners.isEmpty() && binding.viewPager.getAdapter() != null) {
                        sessionState.label = deviceId;
                        EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
                        LogHelper.logInfo("MainActivity", "ACTION_EVENT_GO_EVENT_PAGE 收到设备id: " + deviceId + "跳转到事件模块");
                        binding.viewPager.setCurrentItem(1, false);
                    }
                    return;
                }
                return;
            case "main.activity.eventGoHomeFragment":
                LogHelper.logDebug("MainActivity", "event setCurrentItem: 0");
                binding.viewPager.setCurrentItem(0, false);
                return;
            case "main.activity.go.web.cloud":
                openCloudWebPage(testEvent.intArg, testEvent.strArg);
                return;
            case "main.activity.go.web.notify.image":
                String imageDeviceId = bundle.getString("deviceId");
                openWebPageWithTitle(testEvent.strArg, imageDeviceId);
                return;
            case "main.activity.bottom.nav.view.show":
                LogHelper.logInfo("MainActivity", "方向变更 横屏");
                // This event hides the bar; the log marks it as the landscape case, and the next
                // event is the reverse.
                hideBottomNav();
                return;
            case "main.activity.bottom.nav.view.hide":
                LogHelper.logInfo("MainActivity", "方向变更 竖屏");
                showBottomNav();
                return;
            case "event.activity.go.play":
                LogHelper.logInfo("MainActivity", "去播放页");
                openPlayback(bundle.getInt("position"), bundle.getLong("cloudTime"));
                return;
            case "event.activity.show.device.bottom.sheet":
                // The position indexes listeners. currentDevice set here is what the sheet buttons
                // act on.
                currentDevice = (DeviceInfo) sessionState.listeners.get(bundle.getInt("position"));
                DeviceInfo device = currentDevice;
                // Shared devices get no share row; the device setting row needs a type-F device
                // that is not shared.
                binding.includedLayout.shareRow.setVisibility(!device.isShare ? View.VISIBLE : View.GONE);
                binding.includedLayout.deviceSettingRow.setVisibility(DeviceTypes.isTypeF(currentDevice.deviceType) && !currentDevice.isShare
                        ? View.VISIBLE
                        : View.GONE);
                binding.includedLayout.sheetLayout.setVisibility(View.VISIBLE);
                return;
            case "main.activity.showAddDeviceDialog":
                startActivity(new Intent(this, AddScanActivity.class));
                return;
            case "main.activity.go.web.banner":
                openWebPage(testEvent.strArg);
                return;
            case "main.activity.get.cloud.pay.result":
                String orderId = bundle.getString("orderId");
                LogHelper.logDebug("MainActivity", "onEventMainThread ACTION_GET_CLOUD_PAY_RESULT: " + orderId);
                startPayPolling(orderId);
                return;
            case "main.activity.go.web.notify":
                openWebPage(testEvent.strArg);
                return;
            case "com.auvilink.app.is.foreground":
                onAppForeground();
                return;
            case "com.auvilink.app.is.background":
                handler.removeMessages(213);
                clearBadge();
                viewModel.runBackgroundInit();
                return;
            case "action_mall_url_changed":
                refreshBottomMenu();
                return;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is Back; repeat 0 ignores auto-repeat while held. Fullscreen swallows Back,
        // and a page other than home goes home first.
        if ((i == 4) && (keyEvent.getRepeatCount() == 0)) {
            if (inFullscreen) {
                return true;
            }
            if (binding.viewPager.getCurrentItem() != 0) {
                LogHelper.logInfo("MainActivity", "setCurrentItem 0 key back");
                binding.viewPager.setCurrentItem(0, false);
                return true;
            }
            // On home, a second press within 2000 ms moves the task to the back instead of
            // finishing, so the activity survives.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.DOUBLE_CLICK_BACK_EXIT_APP));
                lastBackTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    private void deleteEventNum(String deviceId) {
        try {
            eventDb.delete(EventNumBean.class, WhereCondition.create("deviceId", "==", deviceId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** Remove a device's stored event count, cloud entry and event entry. */
    private void removeDevice(String deviceId) {
        deleteEventNum(deviceId);
        // Break right after the remove, so the for-each never continues over a list it has just
        // changed.
        for (HttpDeviceBean bean : (List<HttpDeviceBean>) sessionState.items) {
            if (!deviceId.equals(bean.getDevice_id())) continue;
            viewModel.onDeviceUpdated(bean);
            sessionState.deviceCount--;
            sessionState.items.remove(bean);
            EventBus.getDefault().post(new TestEvent("home.fragment.getDeviceInfoList"));
            break;
        }
        for (DeviceEventInfo info : (List<DeviceEventInfo>) sessionState.entries) {
            if (deviceId.equals(info.deviceId)) {
                sessionState.entries.remove(info);
                EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
                break;
            }
        }
        binding.bottomNavigation.post(this::updateEventBadgeAfterRemove);
        // A timestamp tag never equals any fingerprint built by refreshDeviceEvents, so the next
        // comparison always sees a change.
        sessionState.tag = "" + System.currentTimeMillis();
        prefHelper.setDeviceFlag(deviceId, false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LogHelper.logDebug("MainActivity", "attachBaseContext: ");
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // localeLanguage is captured in onCreate; a different locale recreates the activity so
        // strings reload.
        if (!LocaleUtils.isSameLocales(newConfig.getLocales(), localeLanguage)) {
            LogHelper.logInfo("MainActivity","语言变更" + newConfig.getLocales() + ", localeLanguage:" + localeLanguage);
            recreate();
        }
    }

    private boolean inFullscreen;

    /**
     * An empty order id is ignored, and any earlier polling is disposed so only one poll runs.
     * interval(0, 1000) with take(5) queries at 0, 1, 2, 3 and 4 s, on the main thread; a
     * successful result disposes it early.
     */
    private void startPayPolling(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        if (payDisposable != null) payDisposable.dispose();
        payDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(5L)
                .doOnNext(times -> onPayResultPoll(orderId, times))
                .subscribe();
    }

    private void onPayResultPoll(String orderId, Long times) {
        LogHelper.logDebug("MainActivity", "try getPayResult times: " + times);
        queryOrder(orderId);
    }

    private void handleLaunchIntent(Intent intent) {
        schemeUri = intent.getData();
        if (schemeUri != null) {
            LogHelper.logDebug("MainActivity", "getScheme: " + schemeUri);
            // A deep link needs a login; without one the activity hands over to login and
            // finishes.
            if (!prefHelper.isLogin()) {
                startActivity(new Intent(this, UserLoginActivity.class));
                finish();
            }
        }
    }

    private void openWebCloud(String deviceId) {
        startActivity(WebCloudActivity.newIntent(this, UrlHelper.getIcManageUrl(), deviceId, sessionState.listeners));
    }

    /**
     * Skipped on a wrong password, or when offline unless isFlag0Clear holds for the device
     * function. Offline devices that pass get IS_DEVICE_OFFLINE; cloudTime is added only when
     * positive.
     */
    private void openPlayback(int position, long cloudTime) {
        DeviceInfo device = (DeviceInfo) sessionState.listeners.get(position);
        if (device.getP2PConnState().equals(P2PConnState.LOGIN_ERROR_PWD) || (device.isOffline() && !DeviceTypes.isFlag0Clear(device.deviceFunction))) {
            return;
        }
        Intent intent = DeviceTypes.createPlayIntent(this, device.deviceType);
        if (device.isOffline()) {
            intent.putExtra("IS_DEVICE_OFFLINE", true);
        }
        intent.putExtra("deviceInfo", device);
        if (cloudTime > 0L) {
            intent.putExtra("cloudTime", cloudTime);
        }
        startActivity(intent);
    }

    private void initViewPager() {
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The selected position is written to AppConst.hardwareDecodeDelay; only page 3
                // passes true to the insets controller.
                AppConst.hardwareDecodeDelay = position;
                if (position == 0) {
                    binding.bottomNavigation.getMenu().getItem(0).setChecked(true);
                    insetsController.setAppearanceLightStatusBars(false);
                } else if (position == 1) {
                    binding.bottomNavigation.getMenu().getItem(1).setChecked(true);
                    insetsController.setAppearanceLightStatusBars(false);
                } else if (position == 2) {
                    // Pages 2 and 3 map to the second-last and last menu items, because the mall
                    // item has no page. With five items that is indexes 3 and 4.
                    binding.bottomNavigation.getMenu().getItem(binding.bottomNavigation.getMenu().size() - 2).setChecked(true);
                    insetsController.setAppearanceLightStatusBars(false);
                } else {
                    binding.bottomNavigation.getMenu().getItem(binding.bottomNavigation.getMenu().size() - 1).setChecked(true);
                    insetsController.setAppearanceLightStatusBars(true);
                }
                // 插屏广告：返回首页时判断是否需要展示
                if (position == 0 && AppConst.hardwareDecodeForced) {
                    LogHelper.logDebug("MainActivity", "load interstitia back to home ");
                    AppConst.hardwareDecodeForced = false;
                    AdHelper.getInstance().showInterstitialAd(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        LogHelper.logInfo("MainActivity", "onCreate:" + (float)res.getConfiguration().screenWidthDp + "x" + (float)res.getConfiguration().screenHeightDp);
        viewModel = (MainViewModel) new ViewModelProvider(this).get(MainViewModel.class);
        AppConst.getInstance().addActivity(this);
        localeLanguage = AppConst.getInstance().getResources().getConfiguration().getLocales();
        SystemBarStyle transparentStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT);
        EdgeToEdge.enable(this, transparentStyle, transparentStyle);
        binding = MainPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // When a view with this id is in the tree, bottom inset padding is left out;
                // otherwise the bottom gets the bar inset. Top padding is always 0, so content
                // draws under the status bar.
                boolean hasNav = v.findViewById(2131363804) != null;
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                int bottomPadding = hasNav ? 0 : bars.bottom;
                v.setPadding(bars.left, 0, bars.right, bottomPadding);
                return insets;
            }
        });
        insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(false);
        addPromoView();
        handler = new MainActivity.MainHandler(Looper.getMainLooper(), this);
        prefHelper = SharedPrefHelper.getInstance(this);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        EventBus.getDefault().register(this);
        initBottomNav();
        initViewPager();
        viewModel.initPush();
        pagerAdapter = new MainActivity.PagerAdapter2(this);
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the nav bar and code.
        binding.viewPager.setUserInputEnabled(false);
        // A limit of 4 keeps all four pages alive at once.
        binding.viewPager.setOffscreenPageLimit(4);
        AppConst.hardwareDecodeDelay = 0;
        eventDb = DbManager.create(this, "eventNum");
        uploadPhoneInfo();
        requestNotifyPermission();
        CrashReport.setUserId(prefHelper.getUserId().isEmpty() ? "10086" : prefHelper.getUserId());
        // A value of 1 means a device id was handed over in processTag. Both are reset so a later
        // launch doesn't reuse them; refreshDeviceEvents consumes pendingDeviceId.
        if (AppConst.flowRateValue == 1) {
            LogHelper.logInfo("MainActivity", "onCreate 收到设备id: " + AppConst.processTag);
            pendingDeviceId = AppConst.processTag;
        }
        AppConst.flowRateValue = 0;
        AppConst.processTag = "";
        bindBottomButtons();
        viewModel.fetchAppConfig();
        handleLaunchIntent(getIntent());
        handlePageIntent(getIntent());
        CameraManager.getInstance().suspendAll();
    }

    /** Switch to the page given in the intent's key_page extra. */
    private void handlePageIntent(Intent intent) {
        // -1 means no page was requested; the adapter has pages 0–3.
        int page = intent.getIntExtra("key_page", -1);
        if (page >= 0) {
            LogHelper.logDebug("MainActivity", "handlePageInfo setCurrentItem: " + page);
            binding.viewPager.setCurrentItem(page, false);
        }
    }

    /** Set up the bottom navigation menu, long-click handling and the event badge. */
    private void initBottomNav() {
        // Runs before the selection listener is set, so restoring the selection here doesn't
        // switch pages or log analytics.
        refreshBottomMenu();
        // A null tint list shows the icons in their own colors.
        binding.bottomNavigation.setItemIconTintList(null);
        binding.bottomNavigation.setItemOnTouchListener(R.id.navigation_home, null);
        List<Integer> navIds = new ArrayList<>();
        navIds.add(R.id.navigation_home);
        navIds.add(R.id.navigation_event);
        navIds.add(R.id.navigation_mall);
        navIds.add(R.id.navigation_album);
        navIds.add(R.id.navigation_mine);
        // Ids are matched to menu children by index, so this list must follow the menu's item
        // order.
        disableLongClickOnMenu(binding.bottomNavigation, navIds);
        binding.bottomNavigation.setOnItemSelectedListener(item -> onNavItemSelected(item));
        eventBadge = binding.bottomNavigation.getOrCreateBadge(2131363814);
        eventBadge.setBackgroundColor(-1498042);
        eventBadge.setHorizontalOffset(3);
        eventBadge.setVerticalOffset(3);
        // The dot starts hidden and appears once the unread total is above 0.
        eventBadge.setVisible(false);
    }

    private void selectEventPage() {
        binding.viewPager.setCurrentItem(1, false);
    }

    /** Refresh event badge dot based on unread count. */
    private void updateEventBadge() {
        eventBadge.setVisible(sessionState.count > 0);
    }

    /** Same badge refresh for the post-clear-all flow. */
    private void updateEventBadgeAfterClear() {
        eventBadge.setVisible(sessionState.count > 0);
    }

    /** Same badge refresh after a device was removed. */
    private void updateEventBadgeAfterRemove() {
        eventBadge.setVisible(sessionState.count > 0);
    }

    /**
     * Pairs child i of the menu view with id i; missing children or ids are skipped. findViewById
     * also matches the item view itself. A long-click listener that returns true consumes the long
     * press.
     */
    public static void disableLongClickOnMenu(BottomNavigationView bottomNavigationView, List<Integer> menuItemIds) {
        ViewGroup menuView = (ViewGroup) bottomNavigationView.getChildAt(0);
        int i = 0;
        while (true) {
            if (i < menuItemIds.size()) {
                View itemView = menuView.getChildAt(i);
                if (itemView != null) {
                    View iconView = itemView.findViewById(menuItemIds.get(i));
                    if (iconView != null) {
                        iconView.setOnLongClickListener(v -> true);
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.logInfo("MainActivity", "onDestroy");
        // Dropping all pending messages stops the 213 loop after destroy.
        handler.removeCallbacksAndMessages((Object) null);
        handler = null;
        EventBus.getDefault().unregister(this);
        AppConst.getInstance().removeActivity(this);
        AdHelper.getInstance().release(this);
        SessionState.getInstance().clearIdleListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The value is read and reset first. 1 jumps to the event page for DEVICE_ID, 0 goes home,
        // and any other value leaves the page alone. key_page below may still override.
        int flag = AppConst.flowRateValue;
        AppConst.flowRateValue = 0;
        LogHelper.logDebug("MainActivity", "onNewIntent GO_PAGE setCurrentItem: " + flag);
        if (flag != 0) {
            if (flag == 1) {
                String deviceId = intent.getStringExtra("DEVICE_ID");
                // The jump is dropped unless devices are loaded and the adapter is set.
                if (!TextUtils.isEmpty(deviceId) && sessionState.listeners.size() > 0 && binding.viewPager.getAdapter() != null) {
                    sessionState.label = deviceId;
                    EventBus.getDefault().post(new TestEvent("main.activity.getDeviceEvent"));
                    LogHelper.logInfo("MainActivity", "onNewIntent 收到设备id: " + deviceId + "跳转到事件模块");
                    binding.viewPager.setCurrentItem(1, false);
                }
            }
        } else {
            binding.viewPager.setCurrentItem(0, false);
        }
        // handleLaunchIntent must set schemeUri before handleSchemeUri reads it.
        handleLaunchIntent(intent);
        handleSchemeUri();
        handlePageIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogHelper.logInfo("MainActivity", "onPostResume");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogHelper.logDebug("MainActivity", "onRestoreInstanceState: ");
        // Keys must match those used in onSaveInstanceState. The adapter then returns these
        // instances instead of new ones, and albumListener is reattached because callbacks are not
        // saved.
        this.homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "homeFragment");
        this.eventFragment = (EventFragment) getSupportFragmentManager().getFragment(savedInstanceState, "eventFragment");
        this.albumFragment = (AlbumFragment) getSupportFragmentManager().getFragment(savedInstanceState, "albumFragment");
        albumFragment.setPermissionCallback(albumListener);
        this.dashboardFragment = (DashboardFragment) getSupportFragmentManager().getFragment(savedInstanceState, "dashFragment");
    }

    @Override
    protected void onResume() {
        LogHelper.logInfo("MainActivity", "onResume:" + binding.viewPager.getCurrentItem());
        super.onResume();
        if (!TextUtils.isEmpty(apkPath)) {
            showInstallDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.logDebug("MainActivity", "onSaveInstanceState: ");
        if (this.homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "homeFragment", this.homeFragment);
        }
        if (this.eventFragment != null) {
            getSupportFragmentManager().putFragment(outState, "eventFragment", this.eventFragment);
        }
        if (this.albumFragment != null) {
            getSupportFragmentManager().putFragment(outState, "albumFragment", this.albumFragment);
        }
        if (this.dashboardFragment != null) {
            getSupportFragmentManager().putFragment(outState, "dashFragment", this.dashboardFragment);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logInfo("MainActivity", "onStop");
        DialogFragment dialog = this.alertDialog;
        if (dialog != null) {
            // A dialog closed by stopping must also lift the nav lock.
            dialog.dismiss();
            navEnabled = true;
        }
    }

    /**
     * Prepare the alert dialog for a device and show it when the event page is current.
     */
    public void showAlertOptionsDialog(String deviceId, String deviceName, int type, int j, boolean cardValid) {
        // The dialog is reused. The texts are tips1, the device name and then tips3 for type 1 or
        // tips2 otherwise. runOnUiThread lets this be called from any thread; the dialog only
        // appears on the event page with navigation unlocked.
        if (alertDialog == null) {
            alertDialog = new AlertDialog2();
        }
        List alertTexts = new ArrayList<>();
        if (type == 1) {
            getString(R.string.managerdevicetips4g);
        } else if (type == 2) {
            getString(R.string.notificationonhomemode);
        } else if (type == 3) {
            getString(R.string.notificationjcenable);
        } else {
            getString(R.string.notificationjcenable_old);
        }
        String tipsBefore = getString(R.string.managerdevicetips1);
        String tipsAfter = getString(type == 1 ? R.string.managerdevicetips3 : R.string.managerdevicetips2);
        alertTexts.add(new NormalAlertText(tipsBefore));
        alertTexts.add(new AnnotatedAlertText(deviceName));
        alertTexts.add(new NormalAlertText(tipsAfter));

        alertDialog.setConfirmText(getString(R.string.dialog_title_close_ok));
        alertDialog.setAlertTexts(alertTexts);
        alertDialog.setCallbacks(() -> showAlertDialog(deviceId, type, cardValid, j), MainActivity.this::dismissAlertDialog);
        runOnUiThread(MainActivity.this::maybeShowAlertSwitchDialog);
    }

    public void showNotifyPermissionDescription() {
        // Applies only on API 33 and up. The description shows the first time or whenever the
        // rationale is due, and the shown flag is set either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasNotifiPer = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS);
            LogHelper.logDebug("MainActivity", "showNotifyPerDes: " + hasNotifiPer);
            if (!prefHelper.isNotifyPerDesShown() || hasNotifiPer) {
                if (notifyDialog == null) {
                    notifyDialog = new PerDescriptionDialog();
                    notifyDialog.setDescription(getString(R.string.device_config_enable_notify_tips));
                }
                notifyDialog.show(this.getSupportFragmentManager(), "PerDescriptionDialog");
            }
            prefHelper.setNotifyPerDesShown(true);
        }
    }

    public SessionState getDeviceInfoHolder() {
        return sessionState;
    }

    /** Open the share page for the current device. */
    private void onShareClick(View view) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("deviceUid", this.currentDevice.strUUID);
        intent.putExtra("pushIp", this.currentDevice.pushIp);
        intent.putExtra("deviceName", this.currentDevice.strCameraName);
        intent.putExtra("deviceType", this.currentDevice.deviceType);
        startActivity(intent);
        binding.includedLayout.sheetLayout.setVisibility(View.GONE);
        Analytics.instance.logEvent("page_share");
    }

    /** Open event settings or device settings for the current device. */
    private void onSettingClick(View view) {
        // Entry type 0 means an own, online device; anything else is 1.
        int entryType = (!this.currentDevice.isShare && this.currentDevice.isP2POnline()) ? 0 : 1;

        // Bird models with entry 0 open event settings (request 1). Otherwise device settings open
        // only with a valid 4G card or for a model that isn't special; the sheet closes either
        // way.
        if (entryType == 0 && DeviceTypes.isBirdModel(this.currentDevice.deviceType)) {
            Intent intent = new Intent(this, EventSettingActivity.class);
            intent.putExtra("deviceInfo", this.currentDevice);
            startActivityForResult(intent, 1);
        } else if (this.currentDevice.isCard4gValid() || !DeviceTypes.isSpecialModel(this.currentDevice.deviceType)) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("entryType", entryType);
            intent.putExtra("deviceUid", this.currentDevice.strUUID);
            intent.putExtra("deviceName", this.currentDevice.strCameraName);
            intent.putExtra("isShare", this.currentDevice.isShare);
            intent.putExtra("deviceInfo", this.currentDevice);
            startActivityForResult(intent, 257);
        }
        binding.includedLayout.sheetLayout.setVisibility(View.GONE);
        Analytics.instance.logEvent("page_live_set");
    }

    /** Open device settings with entry type 3. */
    private void onDeviceSettingClick(View view) {
        if (this.currentDevice.isCard4gValid() || !DeviceTypes.isSpecialModel(this.currentDevice.deviceType)) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("entryType", 3);
            intent.putExtra("deviceUid", this.currentDevice.strUUID);
            intent.putExtra("deviceName", this.currentDevice.strCameraName);
            intent.putExtra("isShare", this.currentDevice.isShare);
            intent.putExtra("deviceInfo", this.currentDevice);
            startActivityForResult(intent, 257);
        }
        binding.includedLayout.sheetLayout.setVisibility(View.GONE);
    }

    /** Dismiss the device options overlay. */
    private void onDismissClick(View view) {
        binding.includedLayout.sheetLayout.setVisibility(View.GONE);
    }
}
