/*
 * Shows the user's device list and keeps it in step with device sessions, local databases and the
 * server. When logged in, loadDevicesRx reads stored HttpDeviceBean rows, registers them as
 * sessions in DeviceSessionManager, builds DeviceInfo rows from those sessions and then queries
 * the server. Each server reply goes through refreshDevices, which rebuilds sessions, saves the
 * beans and redraws the list in the saved per-user order. Offline, rows come only from sessions
 * DeviceSessionManager already holds. deviceInfos, remoteDevices, pushServerSet and the wakeup
 * queues are shared by most methods, and timed work runs through handler message codes in
 * handleMessage.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.AddGuideResetDeviceActivity;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.LocalDevicesSort;
import com.prinero.auvilink.bean.PhoneInfoBean;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.bean.VerResponse;
import com.prinero.auvilink.bean.VersionBean;
import com.prinero.auvilink.ddpush.service.OnlineDDPushService;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.UserLoginActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mirelia.ui.WebViewActivity;
import com.prinero.auvilink.mirelia.ui.orders.CloudOrderActivity;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.service.APKDownloadService;
import com.prinero.auvilink.widget.recyclerview.SpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.prinero.auvilink.widget.recyclerview.swipe.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.prinero.ddpush.DDPushService;

import db.DbManager;

import db.DbCondition;
import db.DbQuery;

import db.DbException;

import devicelist.DeviceListAdapter;

import session.DeviceSession;
import session.DeviceSessionManager;
import session.DeviceStateStore;
import session.MainPageRouter;
import session.WakeupScheduler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import events.EventCenter;
import events.EventHandler;

import fcm.FcmChecker;

import lifecycle.LifecycleEvent;

import push.DeviceApi;
import push.PushServiceHelper;

import dialog.AlertDialogBuilder;
import dialog.ConfirmDialogBuilder;
import dialog.InputDialogBuilder;

import startup.AppInitializer;

import tester.TesterChecker;

import tools.AppLogger;
import tools.FileInstaller;

import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionHelper;

import utils.AppLaunchHelper;
import utils.IntentFactory;
import utils.ListHelper;
import utils.PhoneInfoHelper;
import utils.ToastHelper;
import utils.VersionHelper;
import utils.NetworkUtils;

import pub.devrel.easypermissions.AppSettingsDialog;

public class DevicesListActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    SwipeRecyclerView deviceRecyclerView;
    LinearLayout emptyView;
    ImageView addButton;
    TextView helpLink;
    /**
     * Created and started in initBusiness. logout uses it to leave the push servers, and handler
     * message 203 uses it to bind devices and connect.
     */
    PushServiceHelper pushHelper;
    /**
     * Makes exitToLogin open the login screen at most once, even when it is reached more than once
     * during a logout.
     */
    boolean isLoggingOut;
    /**
     * In-memory copy of this user's LocalDevicesSort rows. syncDeviceOrder reloads it from
     * syveFenDb and saveDeviceOrder rebuilds it from the current list before writing it back.
     */
    private List localSorts;
    private ImageView upgradeIcon;
    private DbManager imageDb;
    private ConnectivityManager connectivityManager;
    /**
     * The device whose swipe menu delete was tapped. The delete dialog and the shared-devices and
     * delete listeners all act on this one field, so it must not change while a deletion is in
     * flight.
     */
    private DeviceInfo selectedDevice;
    private DbManager eventNumDb;
    /**
     * Set by a TestEvent and cleared in onResume. While it is true, each completed refresh posts a
     * completion event for the password-change flow.
     */
    private boolean isModifyingPassword;
    /**
     * Raw list of HttpDeviceBean from the local database or the last server reply. registerDevices
     * writes default push addresses into it by index, and message 203 hands it to pushHelper.
     */
    private List remoteDevices = new ArrayList();
    /**
     * Time of the last first back press, used by onKeyDown for the two-second double-press exit.
     */
    private long lastBackPressTime;
    /**
     * Download address from the latest version reply. Read by the update dialog and
     * startApkDownload, which both refuse to continue while it is empty.
     */
    private String apkUrl;
    /**
     * Device ids that handler message 213 wakes every six seconds. It is read and rebuilt under
     * its own lock, and ids leave it when a device reports it is online and awake.
     */
    private final List wakeupQueue = new ArrayList();
    /**
     * Snapshot of the ids queued at the last refreshWakeupQueue. It is not pruned by
     * removeFromWakeupQueue, and it is used only to stop wakeups when the app goes to the
     * background.
     */
    private final List backgroundWakeupQueue = new ArrayList();
    private HttpRequestAsyncTask.OnCompleteListener versionListener = new HttpRequestAsyncTask.OnCompleteListener<VerResponse>() {
        // Compares the server's version string, parsed as an int, with the installed version code.
        // For example, server "120" against installed 118 stores the server version, keeps the
        // download URL, opens the update dialog and shows both upgrade markers. An empty string or
        // an equal or lower number instead schedules the tester check (message 251) two seconds
        // later. A non-zero errcode does nothing, and a null reply shows the generic error toast.
        @Override
        public void onComplete(VerResponse verResponse, String errorMsg) {
            if (verResponse != null) {
                if (verResponse.errcode == 0) {
                    try {
                        VersionBean versionBean = verResponse.versionBean;
                        int versionNums = VersionHelper.getVersionCode(DevicesListActivity.this);
                        String version = versionBean.getVer();
                        AppLogger.info("itl-v", "服务器的最新版本：" + version + "\t目前手机上安装的版本：" + versionNums);
                        if (TextUtils.isEmpty(version) || versionNums >= Integer.parseInt(version)) {
                            handler.sendEmptyMessageDelayed(251, 2000);
                        } else {
                            prefs.setServerVersion(version);
                            apkUrl = versionBean.getUrl();
                            showUpdateDialog(versionBean.getMessage());
                            upgradeIcon.setVisibility(View.VISIBLE);
                            upgradeTip.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                ToastHelper.showToast(getApplicationContext(), getResources().getString(R.string.ERR3));
            }
        }
    };
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.auvilink.mirelia.updateState".equals(intent.getAction())) {
                String uuid = intent.getStringExtra("clientStrId");
                DeviceSession session = DeviceSessionManager.getInstance().getSession(uuid);
                // Ids with no session in DeviceSessionManager are ignored, so a broadcast for a
                // device that was already deleted changes nothing.
                if (session == null) return;
                updateDeviceStatus(uuid, session.getStatus());
                String type = session.getDeviceType();
                if (isWakeableType(type)) {
                    // A device of a wakeable type leaves the queue only when the broadcast reports
                    // state 1 and its session wake state is also 1. Any other combination adds it
                    // to the queue.
                    if (intent.getIntExtra("clientState", 0) == 1 && session.getWakeState() == 1) {
                        removeFromWakeupQueue(uuid);
                    } else {
                        // Skips ids already queued, so repeated broadcasts do not add duplicates
                        // or restart the timer.
                        if (wakeupQueue.contains(uuid)) return;
                        wakeupQueue.add(uuid);
                        // Removing pending 213 messages before sending one keeps a single
                        // six-second wake loop running instead of stacking a second chain of
                        // self-reposting messages.
                        handler.removeMessages(213);
                        handler.sendEmptyMessage(213);
                    }
                }
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                AppLogger.info("itl-网络变化", "检测到网络变化");
                if (NetworkUtils.isNetworkAvailable(DevicesListActivity.this)) {
                    AppLogger.info("itl-网络变化", "目前网络可用");
                } else {
                    AppLogger.info("itl-网络变化", "目前网络不可用");
                }
            }
        }
    };
    /**
     * 回调接口 - 设备分享清单
     */
    private HttpRequestAsyncTask.OnCompleteListener sharedDevicesListener = new HttpRequestAsyncTask.OnCompleteListener<SharedDeviceResponse>() {
        @Override
        public void onComplete(SharedDeviceResponse deviceResponse, String errorMsg) {
            if (deviceResponse != null) {
                if (deviceResponse.errcode == 0) {
                    List<SharedDevice> sharedDevices = deviceResponse.sharedDevices;
                    if (sharedDevices.size() > 0) {
                        deleteDevice(selectedDevice);
                        DeviceApi.notifySharedDevices(sharedDevices, selectedDevice.getStrUUID());
                    } else {
                        deleteDevice(selectedDevice);
                    }
                } else {
                    ToastHelper.showToast(getApplicationContext(), deviceResponse.errinfo);
                    dismissProgressDialog();
                }
            } else {
                ToastHelper.showToast(getApplicationContext(), getResources().getString(R.string.ERR3));
                dismissProgressDialog();
            }
        }
    };
    /**
     * 回调接口 - 删除设备
     */
    private HttpRequestAsyncTask.OnCompleteListener deleteListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse response, String errorMsg) {
            if (response != null) {
                if (response.errcode == 0) {
                    String deviceId = selectedDevice.getStrUUID();
                    //清除该设备在缓存中的会话
                    DeviceSessionManager.getInstance().removeSession(deviceId);
                    try {
                        deleteDeviceLocalData(deviceId);
                        String lan = getResources().getConfiguration().locale.getLanguage();
                        // isUnsharing is set by deleteSharedDevice and cleared by deleteDevice.
                        // Removing a shared device sends the user id with the notice; deleting an
                        // owned device sends an empty string.
                        if (isUnsharing) {
                            DeviceApi.notifyDeviceDeleted(selectedDevice, prefs.getUserId(), lan);
                        } else {
                            DeviceApi.notifyDeviceDeleted(selectedDevice, "", lan);
                        }
                        prefs.setDeviceState(deviceId, false);
                    } catch (DbException ex) {
                        ex.printStackTrace();
                    }
                    fetchDeviceList();
                } else {
                    ToastHelper.showToast(getApplicationContext(), response.errinfo);
                }
            } else {
                ToastHelper.showToast(getApplicationContext(), getResources().getString(R.string.ERR3));
            }
            // Runs on every outcome, so the delete progress dialog is always dismissed 500 ms
            // later (message 217), even after an error toast.
            handler.sendEmptyMessageDelayed(217, 500);
        }
    };
    /**
     * Scratch counter used only inside sortDevicesByOrder. It is reset for each device and counts
     * the order rows that did not match it.
     */
    int matchCount = 0;
    String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};
    private SwipeRefreshLayout refreshLayout;
    private DeviceListAdapter deviceAdapter;
    /**
     * APK reported by the download service. Kept so onActivityResult can install it after the user
     * returns from the unknown-sources settings page.
     */
    private File downloadedApkFile;
    private boolean isUnsharing;
    private DrawerLayout drawerLayout;
    private DbManager deviceListDb;
    /**
     * Database for per-user display order (LocalDevicesSort rows), opened in initDatabases.
     */
    private DbManager syveFenDb;
    private com.prinero.auvilink.widget.AddDevicePopup addPopup;
    /**
     * Rows the adapter displays. applyDeviceList replaces it, sortDevicesByOrder reorders it in
     * place, and the lookup helpers search it by uuid.
     */
    private List<DeviceInfo> deviceInfos = new ArrayList<>();
    /**
     * Distinct push server addresses gathered by registerDevices. Because it is a set, devices
     * that share a server yield one entry.
     */
    private final Set pushServerSet = new HashSet();
    private ImageView upgradeTip;

    /**
     * Every row, whatever its view type, gets one delete item on the right-hand menu.
     * onSwipeMenuClick acts only on that side.
     */
    private void createSwipeMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.green_press)
                .setText(R.string.delete)
                .setImage(R.drawable.ic_list_delete)
                .setTextSize(15)
                .setTextColor(Color.WHITE)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_item_width))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    }

    private void showLongClickHint(View view, int position) {
        ToastHelper.showHint(this, getResources().getString(R.string.slide_tips));
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        deviceAdapter.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Pull-to-refresh handler. Logged in, the server is queried 700 ms later through message 214.
     * Offline, the list is rebuilt at once from in-memory sessions.
     */
    private void reloadDevices() {
        if (prefs.isLoggedIn()) {
            handler.sendEmptyMessageDelayed(214, 700);
        } else {
            applyDeviceList(buildDeviceInfoList());
        }
    }

    /**
     * Logged in, the push helper logs out of the known push servers, the stored login state, token
     * and key are cleared, and the servers are told to log the user out. The login screen opens
     * from that callback. Offline, the login screen opens at once.
     */
    private void logout() {
        if (prefs.isLoggedIn()) {
            pushHelper.logout(pushServerSet);
            prefs.setLoginState(0);
            prefs.setSessionToken("");
            prefs.setSessionKey("");
            AppLogger.info("itl-login", "即将执行 logoutPushServer");
            logoutPushServer();
        } else {
            AppLogger.info("itl-login", "即将执行 logoutFinish");
            exitToLogin();
        }
    }

    private void exitToLogin() {
        // Dialog dismissal, notification clearing and disabling auto-login run before the guard,
        // so every call repeats them. Only the first call starts the login screen and finishes
        // this activity.
        dismissProgressDialog();
        cancelNotifications();
        prefs.setAutoLogin(false);
        AppLogger.info("itl-login", "退出登录 重新打开登录页");
        if (isLoggingOut) return;
        isLoggingOut = true;
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }

    private void logoutPushServer() {
        // Success and failure both end in exitToLogin, so a push-server error never blocks logout.
        // Each result is posted to the UI thread because exitToLogin dismisses a dialog and starts
        // an activity.
        DeviceApi.logoutPushServers(pushServerSet, prefs.getUserId(), new DeviceApi.Callback() {
            @Override
            public void onSucceed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.info("itl-login", "即将执行 logoutPushServer onSucceed");
                        exitToLogin();
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.info("itl-login", " logoutPushServer onFailed");
                        exitToLogin();
                    }
                });
            }
        });
    }

    private void loadDevicesRx() {
        // Each stage gets exactly one list. Stored beans are read first, then on the main thread
        // they are registered as sessions, rows are built from those sessions and shown, and after
        // 300 ms the server is queried. bindUntilEvent disposes the chain when the activity is
        // destroyed, so the delayed fetch never runs after that.
        Observable.create(new ObservableOnSubscribe<List>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        List devices = loadLocalDevices();
                        remoteDevices = devices;
                        emitter.onNext(devices);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List>() {
                    @Override
                    public void accept(List devices) {
                        registerDevices(devices);
                    }
                })
                .concatMap(new Function<List, ObservableSource<List>>() {
                    @Override
                    public ObservableSource<List> apply(List devices) {
                        return createDeviceObservable();
                    }
                })
                .doOnNext(new Consumer<List>() {
                    @Override
                    public void accept(List devices) {
                        applyDeviceList(devices);
                    }
                })
                .delay(300, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<List>() {
                    @Override
                    public void accept(List devices) {
                        fetchDeviceList();
                    }
                }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();
    }

    private void dispatchNavigationClick(View clickedView) {
        // Maps a drawer button id to its screen. An id with no case leaves intent null and nothing
        // opens.
        Intent intent = null;
        switch (clickedView.getId()) {
            case R.id.menu_btn_user_setting:
                intent = new Intent(this, UserSettingActivity.class);
                break;
            case R.id.btn_user_info:
                intent = new Intent(this, ModifyUserInfoActivity.class);
                break;
            case R.id.btn_cloud_order:
                intent = new Intent(this, CloudOrderActivity.class);
                break;
            case R.id.btn_web_cloud:
                intent = new Intent(this, WebCloudActivity.class);
                break;
            case R.id.btn_photo_cloud:
                intent = new Intent(this, PhotoAndCloudActivity.class);
                break;
            case R.id.btn_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.btn_apply_help:
                intent = new Intent(this, WebViewActivity.class);
                // The help page receives the phone brand, model, SDK level and app version as
                // query parameters.
                intent.putExtra("WEB_URL", "https://feedback.example/help/index.html#/feedback?phone_brand=" + Build.BRAND + "&phone_model=" + Build.MODEL + "&phone_version=" + Build.VERSION.SDK_INT + "&app_version=3469");
                break;
        }
        if (intent != null) startActivity(intent);
    }

    private void showNotificationPermissionDialog(boolean closed) {
        // closed true means the app is allowed to notify but its alarm channel is switched off, so
        // the button opens that channel's settings. false means all notifications are off, so it
        // opens the app-level notification page. Choosing later only shows a toast.
        new AlertDialogBuilder.Builder(this)
                .setTitleRes(R.string.info_tips)
                .setMessageRes(R.string.permission_dialog_notification_hint)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.open_now,
                        (dialog, which) -> {
                            dialog.dismiss();
                            if (closed) {
                                // Per-channel settings pages exist only from API 26, so older
                                // systems open nothing here.
                                if (Build.VERSION.SDK_INT < 26) return;
                                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "a_device_alarm_0");
                                // Checking resolveActivity first avoids an
                                // ActivityNotFoundException on systems with no screen for this
                                // settings action.
                                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                    startActivity(intent);
                                }
                            } else {
                                openSettingsPage();
                            }
                        })
                .setNegativeButton(R.string.later,
                        (dialog, which) -> ToastHelper.showToastRes(DevicesListActivity.this,
                                R.string.permission_toast_notification)).create().show();
    }

    private void refreshDevices(final List devices) {
        // Steps, in order: remove every session, wait 500 ms, register the fresh beans as sessions
        // and save them to the database. On completion it rebuilds the rows, restarts the wake
        // queue, posts the password-flow event if one is pending and updates the empty view. Rows
        // are rebuilt from sessions rather than from the beans, so they reflect what
        // registerDevices created.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                clearWakeupSessions();
            }
        }).subscribeOn(Schedulers.io()).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                registerDevices(devices);
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                saveRemoteDevices(remoteDevices);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        applyDeviceList(buildDeviceInfoList());
                        AppLogger.info("itl-wakeup", "刷新了设备集合");
                        refreshWakeupQueue();
                        if (isModifyingPassword) {
                            EventCenter.getDefault().post(new TestEvent("com.auvilink.action.ACTION_COMPLETE_REFRESH_AFTER_MODIFY_PWD"));
                        }
                        updateEmptyView();
                    }
                }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();
    }

    private void applyDeviceList(List list) {
        // The list is assigned before syncDeviceOrder runs, because sorting works in place on
        // deviceInfos and pushes the result back to the adapter.
        deviceInfos = list;
        deviceAdapter.setData(deviceInfos);
        // 排序
        syncDeviceOrder();
        dismissProgressDialog();
        // The spinner is stopped 800 ms later through message 204, and only when a pull-to-refresh
        // is showing it.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            handler.sendEmptyMessageDelayed(204, 800);
        }
    }

    private void saveRemoteDevices(List devices) {
        // Replaces all stored rows for the current user name with the given beans, stamping each
        // with the user id. The caller must pass HttpDeviceBean objects, because each element is
        // cast. A database error keeps whatever was written before it.
        try {
            deviceListDb.delete(HttpDeviceBean.class, DbCondition.of("userName", "==", prefs.getUserName()));
            for (java.lang.Object device : devices) {
                HttpDeviceBean httpDeviceBean = (HttpDeviceBean) device;
                httpDeviceBean.setUser_id(prefs.getUserId());
                deviceListDb.save(httpDeviceBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void startAddDevice(String deviceType) {
        // The chosen type is stored in preferences for later screens. Type "0" opens the
        // type-check screen, and every other type opens the reset guide with UI_TYPE 0.
        prefs.setAddDeviceType(deviceType);
        Intent intent;
        if (deviceType.equals("0")) {
            intent = new Intent(this, AddCheckTypeActivity.class);
        } else {
            intent = new Intent(this, AddGuideResetDeviceActivity.class);
            intent.putExtra("UI_TYPE", 0);
        }
        startActivity(intent);
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.auvilink.mirelia.updateState");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is unregistered in onDestroy, so registration must happen only once per
        // activity instance.
        registerReceiver(stateReceiver, filter);
    }

    private void showLogoutDialog() {
        new ConfirmDialogBuilder.Builder(this).setTitle((String) getText(R.string.info_logout)).setMessage((String) getText(R.string.info_logout_tips))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgressDialog(getString(R.string.is_exiting));
                        // Logout runs one second after confirming (message 216), after the
                        // progress dialog is on screen.
                        handler.sendEmptyMessageDelayed(216, 1000);
                    }
                }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void removeFromWakeupQueue(String serialNum) {
        // Removes every occurrence of the id through the iterator, which avoids a
        // ConcurrentModificationException while deleting during iteration. When the queue ends up
        // empty, the pending wake message is cancelled so the six-second loop stops.
        synchronized (wakeupQueue) {
            Iterator iterator = wakeupQueue.iterator();
            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                if (id.equals(serialNum)) {
                    iterator.remove();
                }
            }
        }
        if (wakeupQueue.size() <= 0) handler.removeMessages(213);
    }

    private void reportPushToken() {
        String token = prefs.getPushToken();
        // Nothing is sent until a push token has been stored.
        if (!TextUtils.isEmpty(token)) {
            DeviceApi.reportPushToken(token, prefs.getUserId());
        }
    }

    private void removeDeviceInfo(String serialNum) {
        // Removes only the first row with this uuid. The break is needed because removing from a
        // list inside a for-each loop throws on the next step of the iterator.
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (serialNum.equals(deviceInfo.getStrUUID())) {
                deviceInfos.remove(deviceInfo);
                break;
            }
        }
    }

    private void installApkFile(File apkFile) {
        // Called on API 26 and later. If the app may already install packages, installation starts
        // at once. Otherwise a dialog leads to the unknown-sources settings page, and
        // onActivityResult (request 104) finishes the install when the user returns.
        if (getPackageManager().canRequestPackageInstalls()) {
            installApk(apkFile);
        } else {
            new AlertDialogBuilder.Builder(this).setTitleRes(R.string.permission_dialog_apk_install_title).setMessageRes(R.string.permission_apk_install_hint).setPositiveButton(
                    R.string.open_now, (dialog, which) -> goUnknownSourceSettings(dialog, which)
            ).setNegativeButton(R.string.later, null).create().show();
        }
    }

    private void deleteDevice(final DeviceInfo deviceInfo) {
        // Deletes a device the user owns, authenticated with the stored user id and password. A
        // null device sends nothing. The result goes to deleteListener, which also refreshes the
        // list.
        if (deviceInfo != null) {
            HttpRequestAsyncTask deleteTask = new HttpRequestAsyncTask(this);
            deleteTask.execute(RequestMaker.getInstance().getDeleteDevice(this, deviceInfo.getStrUUID(), prefs.getUserId(), prefs.getUserPassword()));
            deleteTask.setOnCompleteListener(deleteListener);
            isUnsharing = false;
        }
    }

    private void requestStoragePermission() {
        // With both storage permissions the download starts at once. Otherwise they are requested
        // with code 0, and onPermissionsGranted starts the download when they are granted.
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionHelper.hasPermissions(this, permissions)) {
            startApkDownload();
        } else {
            PermissionHelper.requestPermissions(this, (String) getText(R.string.permission_storage_required), 0, permissions);
        }
    }

    private void deleteSharedDevice(final DeviceInfo deviceInfo) {
        // Removes a device that was shared to this user. It uses the same deleteListener as an
        // owned device and marks isUnsharing so the deletion notice carries the user id.
        if (deviceInfo != null) {
            HttpRequestAsyncTask deleteTask = new HttpRequestAsyncTask(this);
            deleteTask.execute(RequestMaker.getInstance().getDeleteShareDevice(this, deviceInfo.getStrUUID(), prefs.getUserId(), prefs.getUserPassword()));
            deleteTask.setOnCompleteListener(deleteListener);
            isUnsharing = true;
        }
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void fetchSharedDevices(final DeviceInfo deviceInfo) {
        // First step of deleting an owned device: its share list is fetched, and
        // sharedDevicesListener then performs the delete.
        HttpRequestAsyncTask requestTask = new HttpRequestAsyncTask(this);
        requestTask.execute(RequestMaker.getInstance().getSharedDevices(this, deviceInfo.getStrUUID(), prefs.getUserId(), prefs.getUserPassword()));
        requestTask.setOnCompleteListener(sharedDevicesListener);
    }

    private void deleteDeviceLocalData(String deviceId) throws DbException {
        // Image rows are deleted before event-count rows. If the first delete throws, the second
        // is skipped and the exception goes to the caller.
        imageDb.delete(HttpDeviceImageBean.class, DbCondition.of("deviceId", "==", deviceId));
        eventNumDb.delete(EventNumBean.class, DbCondition.of("deviceId", "==", deviceId));
    }

    private void checkAppVersion() {
        // Sends the package name, the installed version code as a string and the app type.
        // versionListener decides whether to offer an update.
        HttpRequestAsyncTask versionTask = new HttpRequestAsyncTask(this);
        String vc = "" + VersionHelper.getVersionCode(this);
        versionTask.execute(RequestMaker.getInstance().getVerision(this, getApplicationContext().getPackageName(), vc, AppConst.getInstance().getAppType()));
        versionTask.setOnCompleteListener(versionListener);
    }

    private ObservableSource createDeviceObservable() {
        // The rows are built when the returned observable is subscribed, not when it is created.
        // Inside loadDevicesRx that is after registerDevices has created the sessions.
        return Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                emitter.onNext(buildDeviceInfoList());
            }
        });
    }

    /**
     * 更新设备状态
     *
     * @param uuid        设备唯一标识
     * @param clientState 设备状态
     */
    private void updateDeviceStatus(String uuid, int clientState) {
        // Does nothing until initRecyclerView has created the adapter. Otherwise it stores the new
        // status on the matching row and redraws that row with payload 0.
        if (deviceAdapter == null) return;
        DeviceInfo deviceInfo = findDeviceInfo(uuid);
        if (deviceInfo != null) deviceInfo.setStatus(clientState);
        int index = indexOfDevice(uuid);
        deviceAdapter.notifyItem(index, 0);
    }

    private void clearWakeupSessions() {
        // Removes every session in the manager, whatever its type, so registerDevices can rebuild
        // them from fresh server data.
        for (java.lang.Object id : DeviceSessionManager.getInstance().sessions.keySet()) {
            DeviceSessionManager.getInstance().removeSession((String) id);
        }
    }

    private void openUnknownSourceSettings() {
        // Opens this package's install-from-unknown-sources page with request code 104, which
        // onActivityResult checks.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 104);
    }

    private void showDeleteDeviceDialog() {
        new AlertDialogBuilder.Builder(this).setMessage(getString(R.string.info_delete_device_tips)).setButtonColor(R.color.green_press).setPositiveButtonText(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog(getString(R.string.delete_device_progress));
                if (!prefs.isLoggedIn()) {
                    //离线模式
                    String deleteDeviceId = selectedDevice.strUUID;
                    DeviceSessionManager.getInstance().removeSession(deleteDeviceId);
                    DeviceStateStore.getInstance().remove(deleteDeviceId);
                    try {
                        imageDb.delete(HttpDeviceImageBean.class, DbCondition.of("deviceId", "==", deleteDeviceId));
                    } catch (DbException ex) {
                        ex.printStackTrace();
                    }
                    int position = -1;
                    // Linear search for the bean with this device id. It stops at the first match,
                    // and position stays -1 when there is none.
                    for (int i = 0; i < remoteDevices.size(); i++) {
                        HttpDeviceBean httpDeviceBean = (HttpDeviceBean) remoteDevices.get(i);
                        String devId = httpDeviceBean.getDevice_id();
                        if (devId.equals(deleteDeviceId)) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) remoteDevices.remove(position);
                    removeDeviceInfo(deleteDeviceId);
                    deviceAdapter.setData(deviceInfos);
                    dismissProgressDialog();
                } else {
                    //在线模式
                    if (selectedDevice.isShare) {
                        deleteSharedDevice(selectedDevice);
                    } else {
                        fetchSharedDevices(selectedDevice);
                    }
                }
            }
        }).setNegativeButtonText(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showUpdateDialog(String updateMessage) {
        // Segments are separated by '#'. All but the last become message lines, and the last fills
        // the download-tip format. For example, "Fix A#Fix B#12MB" gives the message "Fix A\nFix
        // B\n" with "12MB" in the subtitle. A message with no '#' leaves the body empty and uses
        // the whole text for the subtitle.
        String[] messages = updateMessage.split("#");
        StringBuilder msg = new StringBuilder();
        String tc = "";
        for (int i = 0; i < messages.length; ++i) {
            if (i != messages.length - 1) {
                msg.append(messages[i].trim());
                msg.append("\n");
            } else {
                tc = String.format(getString(R.string.info_downloading_tips), messages[i].trim());
            }
        }
        new InputDialogBuilder.Builder(this).setTitle(R.string.update_version).setSubtitle(tc).setMessage(msg.toString()).setUrl(apkUrl).setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // apkUrl is read when the button is pressed, not when the dialog was built, so it
                // reflects the latest version reply.
                if (TextUtils.isEmpty(apkUrl)) {
                    ToastHelper.showHint(getApplicationContext(), getString(R.string.info_tips_no_url));
                } else {
                    requestStoragePermission();
                }
            }
        }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
    }

    private void uploadPhoneInfo() {
        // Only for logged-in users. A snapshot of credentials, brand (with "(fcm)" appended when
        // FcmChecker reports it available), model, OS and app version is sent only when it differs
        // from the last saved snapshot. The snapshot is saved only after a reply that is non-null
        // and not a BaseResponse with a non-zero errcode, so a failed upload is retried on a later
        // start.
        if (prefs.isLoggedIn()) {
            PhoneInfoBean phoneInfoBean = new PhoneInfoBean.Builder()
                    .setUser_id(prefs.getUserId())
                    .setUser_pass(prefs.getUserPassword())
                    .setUser_token(prefs.getUserToken())
                    .setPhone_brand(PhoneInfoHelper.getBrand() + (FcmChecker.isFcmAvailable(this) ? "(fcm)" : ""))
                    .setPhone_model(PhoneInfoHelper.getModel())
                    .setPhone_version(PhoneInfoHelper.getOsVersion())
                    .setApp_version(PhoneInfoHelper.getAppVersion(this)).build();
            PhoneInfoBean beforeInfo = PhoneInfoBean.getLasetInfo(this);
            if (beforeInfo == null || !phoneInfoBean.equals(beforeInfo)) {
                HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
                httpRequestAsyncTask.execute(RequestMaker.getInstance().updateUserPhoneManufactring(this, phoneInfoBean.getUser_id(),
                        phoneInfoBean.getUser_pass(), phoneInfoBean.getPhone_brand(), phoneInfoBean.getPhone_model(),
                        phoneInfoBean.getPhone_version(), phoneInfoBean.getApp_version()));
                httpRequestAsyncTask.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener() {
                    @Override
                    public void onComplete(java.lang.Object result, String errorMsg) {
                        AppLogger.debug("updatePhoneManufactring", "onComplete: " + errorMsg);
                        if (result != null && !(result instanceof BaseResponse && ((BaseResponse) result).errcode != 0)) {
                            phoneInfoBean.save(DevicesListActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 从本地数据库读取设备列表
     */
    private List loadLocalDevices() {
        // Returns an empty list rather than null when nothing is stored or the query fails. The
        // result is also stored in remoteDevices, so callers and the field share one list.
        DbQuery userNameSelectorQuery = DbQuery.from(HttpDeviceBean.class).where("userName", "==", prefs.getUserName());
        List tempList = null;
        try {
            tempList = deviceListDb.findAll(userNameSelectorQuery);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        if (tempList == null) tempList = new ArrayList();
        remoteDevices = tempList;
        return remoteDevices;
    }

    private void refreshWakeupQueue() {
        // With no sessions it returns early and leaves both queues and any running wake loop
        // untouched.
        int sessionSize = DeviceSessionManager.getInstance().sessions.size();
        AppLogger.info("itl-wakeup", "更新了一波唤醒队列，当前列表中的设备有[ " + sessionSize + " ]个");
        if (sessionSize <= 0) return;
        handler.removeMessages(213);
        // Both queues are cleared under the same lock that message 213 takes, so the wake loop
        // never copies a half-cleared queue.
        synchronized (wakeupQueue) {
            wakeupQueue.clear();
            backgroundWakeupQueue.clear();
        }
        for (java.lang.Object session : DeviceSessionManager.getInstance().sessions.values()) {
            String type = ((DeviceSession) session).getDeviceType();
            if (isWakeableType(type)) {
                // A session of a wakeable type counts as awake only when both its status and its
                // wake state are 1. Every other such session is queued in both lists and has its
                // type cached.
                if (((DeviceSession) session).getStatus() == 1 && ((DeviceSession) session).getWakeState() == 1) {
                    AppLogger.info("itl-wakeup", ((DeviceSession) session).getUuid() + "低功耗设备在线 无需唤醒");
                } else {
                    AppLogger.info("itl-wakeup", ((DeviceSession) session).getUuid() + "低功耗设备不在线 加入唤醒队列");
                    DeviceSessionManager.getInstance().cacheDeviceType(((DeviceSession) session).getUuid(), type);
                    wakeupQueue.add(((DeviceSession) session).getUuid());
                    backgroundWakeupQueue.add(((DeviceSession) session).getUuid());
                }
            } else {
                AppLogger.info("itl-wakeup", ((DeviceSession) session).getUuid() + "非低功耗设备无需唤醒");
            }
        }
        // Starts the wake loop at once, even when no device was queued. Message 213 then reposts
        // itself every six seconds.
        handler.sendEmptyMessage(213);
    }

    /**
     * 获取在线模式设备列表
     */
    private void fetchDeviceList() {
        // Sends the account type, user id, password and token. On success remoteDevices is
        // replaced and refreshDevices rebuilds everything. A server error shows its errinfo. A
        // null reply shows the generic error and also stops the refresh spinner, which the error
        // branch leaves running.
        HttpRequestAsyncTask requestTask = new HttpRequestAsyncTask(this);
        requestTask.execute(RequestMaker.getInstance().getDeviceList(this, prefs.getAccountType(), prefs.getUserId(), prefs.getUserPassword(), prefs.getUserToken()));
        requestTask.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<HttpDeviceResponse>() {
            @Override
            public void onComplete(HttpDeviceResponse response, String errorMsg) {
                if (response != null) {
                    if (response.errcode == 0) {
                        remoteDevices = response.deviceBeans;
                        refreshDevices(remoteDevices);
                    } else {
                        ToastHelper.showToast(getApplicationContext(), response.errinfo);
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                    ToastHelper.showToast(getApplicationContext(), getResources().getString(R.string.ERR3));
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private int queryEventNum(String deviceId) {
        // Both database options are set again on every call, before the lookup.
        eventNumDb.configAllowTransaction(true);
        eventNumDb.configDebug(false);
        try {
            // Returns 0 when the device has no event-count row or the query throws, so a fresh
            // device shows zero events.
            EventNumBean eventNumBean = (EventNumBean) eventNumDb.findFirst(DbQuery.from(EventNumBean.class).where("deviceId", "=", deviceId));
            if (eventNumBean == null) {
                return 0;
            }
            return eventNumBean.getEventNum();
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private String queryLastImageUrl(String deviceId) {
        // Returns an empty string when no image row exists or the query fails. The value goes
        // straight to DeviceInfo.setLastBmp.
        try {
            HttpDeviceImageBean imageBean = (HttpDeviceImageBean) imageDb.findFirst(DbQuery.from(HttpDeviceImageBean.class)
                    .where("deviceId", "==", deviceId));
            if (imageBean == null) {
                return "";
            }
            return imageBean.getImageUrl();
        } catch (DbException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private void openSettingsPage() {
        startActivity(IntentFactory.notificationSettings(this));
    }

    private void initAddPopup() {
        // Each popup choice maps to one type string passed to startAddDevice. Closing the popup
        // does nothing.
        addPopup = new com.prinero.auvilink.widget.AddDevicePopup(this);
        addPopup.setListener(new com.prinero.auvilink.widget.AddDevicePopup.AddDevicePopupListener() {
            @Override
            public void onTypeZero() {
                startAddDevice("0");
            }

            @Override
            public void onTypeFive() {
                startAddDevice("5");
            }

            @Override
            public void onTypeTwo() {
                startAddDevice("2");
            }

            @Override
            public void onTypeOne() {
                startAddDevice("1");
            }

            @Override
            public void onTypeFour() {
                startAddDevice("4");
            }

            @Override
            public void onClose() {
            }
        });
    }

    private void registerDevices(List list) {
        // The set is cleared even for an empty list, but the servers are saved and the push
        // connection scheduled only when there is at least one device.
        pushServerSet.clear();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HttpDeviceBean httpDeviceBean = (HttpDeviceBean) list.get(i);
                String id = httpDeviceBean.getDevice_id();
                String p2p = httpDeviceBean.getP2pserver_ip() + "-" + httpDeviceBean.getP2pserver_port();
                DeviceSessionManager.getInstance().addSession(id, httpDeviceBean.getDevice_name(),
                        httpDeviceBean.getDevice_pass(), httpDeviceBean.getDeviceType(), httpDeviceBean.getShare(), p2p);
                // getSession right after addSession relies on addSession having created a session
                // under that id.
                DeviceSessionManager.getInstance().getSession(id).setPushIp(httpDeviceBean.getPushserver_ip());
                String ip = httpDeviceBean.getPushserver_ip();
                // An empty push address falls back to the default server. The default is also
                // written into remoteDevices at the same index, which expects list to hold the
                // same beans in the same order as remoteDevices.
                if (ip.isEmpty()) {
                    pushServerSet.add(prefs.getDefaultPushServer());
                    ((HttpDeviceBean) remoteDevices.get(i)).setPushserver_ip(prefs.getDefaultPushServer());
                } else {
                    pushServerSet.add(ip);
                }
            }
            prefs.savePushServers(pushServerSet);
            // The push service is started and bound three seconds later through message 203. That
            // handler removes any duplicate 203 messages, so quick repeated registrations collapse
            // into one connection.
            handler.sendEmptyMessageDelayed(203, 3000);
        }
    }

    private void initDatabases() {
        // Opens the four named databases this screen reads and writes. They must be open before
        // any list is built or sorted.
        imageDb = DbManager.getInstance(this, "lastimg");
        eventNumDb = DbManager.getInstance(this, "eventNum");
        deviceListDb = DbManager.getInstance(this, "DB_DEVICE_LIST_1");
        syveFenDb = DbManager.getInstance(this, "DB_DEVICES_SORT");
    }

    private List<DeviceInfo> buildDeviceInfoList() {
        // Builds one row per session, in the iteration order of the session map, and reads each
        // row's event count and last image from the local databases. Offline, each session's type
        // is also cached, and sessions of types "1", "2" and "5" are woken at once, because the
        // six-second wake loop is started only from the logged-in refresh path.
        List<DeviceInfo> devices = new ArrayList<>();
        for (java.lang.Object session : DeviceSessionManager.getInstance().sessions.values()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.clientType = ((DeviceSession) session).getClientType();
            deviceInfo.devicePsw = ((DeviceSession) session).getPassword();
            deviceInfo.deviceType = ((DeviceSession) session).getDeviceType();
            deviceInfo.isShare = ((DeviceSession) session).isShared();
            deviceInfo.status = ((DeviceSession) session).getStatus();
            deviceInfo.strCameraName = ((DeviceSession) session).getName();
            deviceInfo.strUUID = ((DeviceSession) session).getUuid();
            deviceInfo.setEventNums(queryEventNum(((DeviceSession) session).getUuid()));
            deviceInfo.setLastBmp(queryLastImageUrl(((DeviceSession) session).getUuid()));
            deviceInfo.setPushIp(((DeviceSession) session).getPushIp());
            devices.add(deviceInfo);
            if (!prefs.isLoggedIn()) {
                // 缓存设备类型
                DeviceSessionManager.getInstance().cacheDeviceType(((DeviceSession) session).getUuid(), ((DeviceSession) session).getDeviceType());
                if (((DeviceSession) session).getDeviceType().equals("1")) {
                    WakeupScheduler.getInstance().wakeup(deviceInfo.strUUID);
                }
                if (((DeviceSession) session).getDeviceType().equals("2")) {
                    WakeupScheduler.getInstance().wakeup(deviceInfo.strUUID);
                }
                if (((DeviceSession) session).getDeviceType().equals("5")) {
                    WakeupScheduler.getInstance().wakeup(deviceInfo.strUUID);
                }
            }
        }
        return devices;
    }

    private void initTopViews() {
        // Sets up the empty-state view, the add button (routed through onAddClick) and the help
        // link, which opens a fixed page in WebViewActivity.
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        addButton = findViewById(R.id.iv_add);
        addButton.setOnClickListener(v -> onAddClick(v));
        helpLink = findViewById(R.id.tv_apply_help);
        helpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicesListActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_URL", "https://www.baidu.com");
                startActivity(intent);
            }
        });
    }

    private void initRecyclerView() {
        // Turning off change animations stops the default cross-fade when notifyItem redraws a
        // single row. Stable ids and long-press drag are enabled, and each drag step reorders the
        // adapter and saves the new order at once. onItemMove returns false to the drag callback.
        deviceRecyclerView = findViewById(R.id.lv_devices);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.addItemDecoration(new SpaceItemDecoration(7f));
        SimpleItemAnimator defaultAnimator = (SimpleItemAnimator) deviceRecyclerView.getItemAnimator();
        if (defaultAnimator != null) {
            defaultAnimator.setSupportsChangeAnimations(false);
        }
        deviceRecyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> onSwipeMenuClick(menuBridge, adapterPosition));
        deviceRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> createSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType));
        deviceAdapter = new DeviceListAdapter(this);
        deviceAdapter.setHasStableIds(true);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceRecyclerView.setLongPressDragEnabled(true);
        deviceRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                deviceAdapter.onItemMove(srcHolder, targetHolder);
                // The order is saved on every move step rather than when the drag ends, so a long
                // drag writes the sort table several times.
                saveDeviceOrder(deviceAdapter.getData());
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        deviceAdapter.setLongClickListener((view, position) -> showLongClickHint(view, position));
        deviceRecyclerView.setOnItemStateChangedListener(
                (viewHolder, actionState) -> onItemStateChanged(viewHolder, actionState));
    }

    private void initRefreshLayout() {
        // Refresh colors are set only for logged-in users. The listener goes through reloadDevices
        // in both modes.
        refreshLayout = findViewById(R.id.device_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> reloadDevices());
        if (prefs.isLoggedIn()) {
            refreshLayout.setColorSchemeResources(R.color.green_primary, R.color.blue_primary, R.color.yellow_primary, R.color.red_primary);
        }
    }

    private void initHeaderViews() {
        // Logged in, the drawer header shows the user name, replaced by the nickname when a
        // profile exists, and an avatar decoded from the stored Base64 text. Offline, it shows the
        // offline label and hides the four account-only buttons.
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.menu_btn_user_setting).setOnClickListener(this);
        findViewById(R.id.btn_apply_help).setOnClickListener(this);
        TextView loginUserNameTextView = findViewById(R.id.tv_use_name_menu);
        ImageView personIconImageView = findViewById(R.id.iv_person_icon);
        TextView btnCloudOrder = findViewById(R.id.btn_cloud_order);
        TextView btnUserInfo = findViewById(R.id.btn_user_info);
        TextView btnPhotoCloud = findViewById(R.id.btn_photo_cloud);
        TextView btnWebCloud = findViewById(R.id.btn_web_cloud);
        btnCloudOrder.setOnClickListener(this);
        btnUserInfo.setOnClickListener(this);
        btnPhotoCloud.setOnClickListener(this);
        btnWebCloud.setOnClickListener(this);
        upgradeIcon = findViewById(R.id.iv_upgrade_ic);
        upgradeTip = findViewById(R.id.iv_upgrade_tip);
        if (prefs.isLoggedIn()) {
            if (!TextUtils.isEmpty(prefs.getUserName())) {
                loginUserNameTextView.setText(prefs.getUserName());
            }
            if (prefs.getProfileState() > 0) {
                String nickname = prefs.getNickname();
                if (!TextUtils.isEmpty(nickname)) loginUserNameTextView.setText(nickname);
                String stringBase64 = prefs.getAvatarBase64();
                if (!TextUtils.isEmpty(stringBase64)) {
                    // decodeBase64Bitmap returns null for undecodable text, and the avatar then
                    // keeps its default image.
                    Bitmap bitmap = decodeBase64Bitmap(stringBase64);
                    if (bitmap != null) {
                        ((RequestBuilder) Glide.with(this).load(bitmap).d()).into(personIconImageView);
                    }
                }
            }
        } else {
            loginUserNameTextView.setText(R.string.status_tips_offline);
            btnWebCloud.setVisibility(View.GONE);
            btnPhotoCloud.setVisibility(View.GONE);
            btnUserInfo.setVisibility(View.GONE);
            btnCloudOrder.setVisibility(View.GONE);
        }
    }

    private boolean areNotificationsEnabled2(Context context) {
        // Reports whether the app may post notifications at all. Per-channel importance is checked
        // separately in initData.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private boolean isWakeableType(String type) {
        // Only these three device type strings take part in wake handling, both in the broadcast
        // receiver and in refreshWakeupQueue.
        return "1".equals(type) || "2".equals(type) || "5".equals(type);
    }

    private void goUnknownSourceSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        openUnknownSourceSettings();
    }

    private void openDownloadPage(DialogInterface dialog, int which) {
        // Opens a fixed download page in whatever app handles VIEW for that address.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.pgyer.com/app-android"));
        startActivity(intent);
    }

    private void sendTesterMessage(String version) {
        // Passes the found version through handler message 252, which builds the dialog in
        // handleMessage instead of in the checker's callback.
        Message message = new Message();
        message.what = 252;
        message.obj = version;
        handler.sendMessage(message);
    }

    private void onAddClick(View target) {
        // Logged in, the type-choice popup opens centred. Offline, the plain add-device screen
        // opens instead.
        if (prefs.isLoggedIn()) {
            addPopup.showAtLocation(addButton, Gravity.CENTER, 0, 0);
        } else {
            startActivity(new Intent(DevicesListActivity.this, AddDeviceActivity.class));
        }
    }

    private void onSwipeMenuClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // The menu closes before any check. Deleting needs a network connection, because even the
        // logged-in path starts with a server request. An out-of-range position gives a null item
        // and no dialog.
        menuBridge.closeMenu();
        // 右侧菜单
        if (menuBridge.getDirection() == -1) {
            if (!NetworkUtils.isConnected(connectivityManager)) {
                ToastHelper.showToast(getApplication(), getString(R.string.DR_TIPS_1));
                return;
            }
            selectedDevice = deviceAdapter.getItem(adapterPosition);
            if (selectedDevice != null) showDeleteDeviceDialog();
        }
    }

    @Override
    public void initData() {
        if (prefs.isLoggedIn()) {
            loadDevicesRx();
            checkAppVersion();
        } else {
            applyDeviceList(buildDeviceInfoList());
        }
        uploadPhoneInfo();
        if (!areNotificationsEnabled2(this)) {
            showNotificationPermissionDialog(false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mManager.getNotificationChannel("a_device_alarm_0") != null
                        && mManager.getNotificationChannel("a_device_alarm_0").getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    AppLogger.info("itl-通知", "当前渠道被关闭：a_device_alarm_0");
                    showNotificationPermissionDialog(true);
                }
            }
        }
        new AppLaunchHelper().run(this);
        CrashReport.setUserId(prefs.getUserId().isEmpty() ? "10086" : prefs.getUserId());
        AppInitializer.getInstance().init(getApplicationContext());
    }

    @Override
    public void initBusiness() {
        EventCenter.getDefault().register(this);
        registerStateReceiver();
        initDatabases();
        pushHelper = new PushServiceHelper();
        pushHelper.init();
        pushHelper.start();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (prefs.getServerMode() == 1 && prefs.getServerSwitchTime() + (60 * 60 * 1000L) < System.currentTimeMillis()) {
            AppLogger.info("app-network", "距离上次备用服务器已过1小时，自动切换回主服务器。");
            prefs.setServerMode(0);
            prefs.setServerIndex(0);
            prefs.setServerSwitchTime(0L);
        }
    }

    public void sortDevicesByOrder(List devices, List orders) {
        // Devices found in orders are kept in the order of orders, and the rest are appended in
        // their original order. For example, devices [A,B,C] with orders [C,A] give matched [A,C]
        // and unsorted [B], and the result is [C,A,B]. The result is built before deviceInfos is
        // cleared, so passing deviceInfos itself is fine. The new order is then saved, rewriting
        // the sort rows.
        List matchedDevicesList = new ArrayList();
        List notSortedDevicesList = new ArrayList();
        List result = new ArrayList();
        for (int i = 0; i < devices.size(); ++i) {
            matchCount = 0;
            for (int j = 0; j < orders.size(); j++) {
                if (((DeviceInfo) devices.get(i)).getStrUUID().equals(((LocalDevicesSort) orders.get(j)).getDevice_id())) {
                    matchedDevicesList.add((DeviceInfo) devices.get(i));
                } else {
                    matchCount++;
                    // A device goes into the unsorted list only when it mismatches every order
                    // row, that is, when its count reaches orders.size().
                    if (matchCount == orders.size()) notSortedDevicesList.add((DeviceInfo) devices.get(i));
                }
            }
        }
        for (int i = 0; i < orders.size(); i++) {
            for (int j = 0; j < matchedDevicesList.size(); j++) {
                if (((DeviceInfo) matchedDevicesList.get(j)).getStrUUID().equals(((LocalDevicesSort) orders.get(i)).getDevice_id())) {
                    result.add((DeviceInfo) matchedDevicesList.get(j));
                }
            }
        }
        if (notSortedDevicesList.size() > 0) result.addAll(notSortedDevicesList);
        deviceInfos.clear();
        deviceInfos.addAll(result);
        deviceAdapter.setData(deviceInfos);
        saveDeviceOrder(deviceInfos);
    }

    @Override
    protected void handleMessage(Message msg, int mWhat) {
        super.handleMessage(msg, mWhat);
        switch (mWhat) {
            case 203:
                // Removing queued 203 messages first means several registrations within three
                // seconds start the push service and connect only once.
                handler.removeMessages(203);
                Intent intent = new Intent("com.prinero.ddpush.service.reconnect.push");
                DDPushService.startPushService(AppConst.getInstance().getApplicationContext(), OnlineDDPushService.class, intent);
                pushHelper.bindDevices(pushServerSet, remoteDevices);
                pushHelper.connect(pushServerSet);
                reportPushToken();
                break;
            case 204:
                refreshLayout.setRefreshing(false);
                break;
            case 207:
                fetchDeviceList();
                ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.enjoy_device));
                break;
            case 208:
                fetchDeviceList();
                ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.unbind_success));
                break;
            case 210:
                fetchDeviceList();
                ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.add_device_success));
                break;
            case 213:
                // The queue is copied under its lock, so devices added or removed by the broadcast
                // receiver during the wake calls do not disturb the loop.
                synchronized (wakeupQueue) {
                    List wakeups = ListHelper.copyOf(wakeupQueue);
                    for (java.lang.Object dev : wakeups) {
                        WakeupScheduler.getInstance().wakeup((String) dev);
                    }
                }
                // Reposts itself every six seconds until removeMessages(213) is called: when the
                // queue empties, when the app goes to the background, or in onDestroy.
                handler.sendEmptyMessageDelayed(213, 6000L);
                break;
            case 214:
                fetchDeviceList();
                break;
            case 216:
                logout();
                break;
            case 217:
                dismissProgressDialog();
                break;
            case 218:
                reloadState();
                break;
            case 220:
                fetchDeviceList();
                ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.share_to_you_success));
                break;
            case 251:
                TesterChecker testerChecker = new TesterChecker();
                // Only accounts TesterChecker recognises as testers are checked for a newer test
                // build, and a hit reaches message 252 through sendTesterMessage.
                if (testerChecker.isTester(prefs.getUserName())) {
                    AppLogger.info("itl-tester", prefs.getUserName() + " 是测试人员账号");
                    testerChecker.checkBuild("3.4.6.9", version -> sendTesterMessage(version));
                }
                break;
            case 252:
                String version = (String) msg.obj;
                new AlertDialogBuilder.Builder(this).setTitle("发现新的测试版").setMessage("[ " + version + " ]").setCancelable(false).setCanceledOnTouchOutside(false).setMessageGravity(Gravity.CENTER)
                        .setPositiveButton(R.string.download_now, (dialog, which) -> openDownloadPage(dialog, which))
                        .setNegativeButton(R.string.later, (dialog, which) -> {
                        }).create().show();
                break;
        }
    }

    public void showDeviceErrorDialog(String deviceId, String deviceErrorInfo) {
        // Shows a fixed blocking error dialog that only its single button closes.
        new AlertDialogBuilder.Builder(this).setTitle("设备异常").setCanceledOnTouchOutside(false).setCancelable(false)
                .setMessage("添加过程中出现异常，\n请在APP端删除设备并且复位设备后重新添加。")
                .setPositiveButtonText(getResources().getString(R.string.known), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void initViews() {
        initTitleBar(R.drawable.ic_menu, getString(R.string.app_name_ex), R.drawable.ic_menu_add);
        drawerLayout = findViewById(R.id.drawer_layout);
        initAddPopup();
        initRecyclerView();
        initTopViews();
        initRefreshLayout();
        initHeaderViews();
    }

    public Bitmap decodeBase64Bitmap(String stringBase64) {
        // Returns null both when the Base64 text is invalid, which makes decode throw, and when
        // the bytes are not an image, which makes decodeByteArray return null.
        try {
            byte[] bytes = Base64.decode(stringBase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }

    @Override
    public void initContentView() {
        AppLogger.info("itl-app", "DevicesList onCreate");
        setContentView(R.layout.activity_devices_list);
    }

    protected void startApkDownload() {
        // Passes the URL and the stored version code to the download service. Android O and later
        // require startForegroundService for a service started from here, while older versions use
        // startService.
        if (TextUtils.isEmpty(apkUrl)) {
            ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.ERR8));
        } else {
            //启动下载服务
            Intent downloadService = new Intent(this, APKDownloadService.class);
            downloadService.putExtra("apk_url", apkUrl);
            downloadService.putExtra("apk_version_code", prefs.getApkVersionCode());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(downloadService);
            } else {
                startService(downloadService);
            }
        }
    }

    /**
     * 更新空视图状态
     */
    public void updateEmptyView() {
        // A null list leaves the empty view as it is.
        if (deviceInfos == null) return;
        if (deviceInfos.size() == 0) {
            // 设备列表中没有数据时显示EmptyView信息
            emptyView.setVisibility(View.VISIBLE);
        } else {    //设备列表中有数据时隐藏EmptyView信息
            emptyView.setVisibility(View.GONE);
        }
    }

    public DeviceInfo findDeviceInfo(String uuid) {
        // Linear search by uuid that returns the row itself, so callers can change it in place and
        // then redraw it by index.
        int nums = deviceInfos.size();
        for (int i = 0; i < nums; i++) {
            if (uuid.equals(deviceInfos.get(i).strUUID)) {
                return deviceInfos.get(i);
            }
        }
        return null;
    }

    public void onReturnToHome() {
        // Marks this page as the top page in MainPageRouter whenever it resumes.
        AppLogger.info("itl-sp", "首页回到栈顶");
        MainPageRouter.setTopPage("10000");
    }

    public int indexOfDevice(String uuid) {
        // Returns the first position whose uuid matches, or -1 when none does.
        int result = -1, nums = deviceInfos.size();
        for (int i = 0; i < nums; i++) {
            if (uuid.equals(deviceInfos.get(i).strUUID)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the system settings dialog, since a plain denial can be
        // asked again.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).c(getString(R.string.permission_storage_required)).b((String) getText(R.string.open_now)).a().q();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs for both storage permissions, requested only from requestStoragePermission.
        startApkDownload();
    }

    public void syncDeviceOrder() {
        // Logged in only. A copy of the current rows is taken first so it can be restored if
        // anything throws. With stored order rows for this user, the list is sorted by them. With
        // none, the current order is saved as rows 0, 1, 2 and so on, whether findAll returned an
        // empty list or null.
        if (!prefs.isLoggedIn()) return;
        List curDeviceList = new ArrayList(deviceInfos);
        try {
            String userId = prefs.getUserId();
            DbQuery dbQuery = DbQuery.from(LocalDevicesSort.class).where("user_id", "=", userId);
            if (localSorts == null) {
                localSorts = new ArrayList();
            }
            localSorts.clear();
            localSorts = syveFenDb.findAll(dbQuery);
            if (localSorts != null) {
                // Sorting also rewrites the stored order through saveDeviceOrder, so devices the
                // stored order did not know are persisted at the end.
                if (localSorts.size() > 0) {// 获取本地设备排序数据
                    if (deviceInfos != null && deviceInfos.size() > 0) {
                        sortDevicesByOrder(deviceInfos, localSorts);// 更新设备排序列表
                    }
                } else {
                    localSorts = new ArrayList();
                    if (deviceInfos != null && deviceInfos.size() > 0) {
                        for (int i = 0; i < deviceInfos.size(); ++i) {
                            LocalDevicesSort localDevicesSort = new LocalDevicesSort();
                            localDevicesSort.setDevice_id(deviceInfos.get(i).getStrUUID());
                            localDevicesSort.setDevice_sort(String.valueOf(i));
                            localDevicesSort.setUser_id(userId);
                            localSorts.add(localDevicesSort);
                        }
                        try {
                            syveFenDb.saveAll(localSorts);// 如果本地数据没有则将刷新后的当前数据添加至数据库中
                        } catch (DbException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // Covers findAll returning null instead of an empty list, seeding the order rows
            // exactly like the empty case above.
            if (localSorts == null) {// 获取本地设备排序数据
                localSorts = new ArrayList();
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    for (int i = 0; i < deviceInfos.size(); ++i) {
                        LocalDevicesSort localDevicesSort = new LocalDevicesSort();
                        localDevicesSort.setDevice_id(deviceInfos.get(i).getStrUUID());
                        localDevicesSort.setDevice_sort(String.valueOf(i));
                        localDevicesSort.setUser_id(userId);
                        localSorts.add(localDevicesSort);
                    }
                    try {
                        syveFenDb.saveAll(localSorts);// 如果本地数据没有则将刷新后的当前数据添加至数据库中
                    } catch (DbException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            // On any failure the unsorted snapshot is put back, every sort row for every user is
            // deleted, and the adapter is reset, so the next sync starts fresh.
            ex.printStackTrace();
            if (deviceInfos != null && deviceInfos.size() > 0) {
                deviceInfos.clear();
                deviceInfos.addAll(curDeviceList);
                try {
                    syveFenDb.deleteAll(LocalDevicesSort.class);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                deviceAdapter.setData(deviceInfos);
            }
        }
    }

    public void saveDeviceOrder(List deviceList) {
        // Logged in only. Replaces this user's order rows with one row per position, with the sort
        // value set to the index. For example, a list of two devices saves the first as "0" and
        // the second as "1".
        if (!prefs.isLoggedIn()) return;
        String userId = prefs.getUserId();
        try {
            syveFenDb.delete(LocalDevicesSort.class, DbCondition.of("user_id", "==", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // localSorts is cleared and replaced by a fresh list, so earlier readers keep an emptied
        // list rather than the new rows.
        localSorts.clear();
        localSorts = new ArrayList();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); ++i) {
                LocalDevicesSort localDevicesSort = new LocalDevicesSort();
                localDevicesSort.setDevice_id(deviceInfos.get(i).getStrUUID());
                localDevicesSort.setDevice_sort(String.valueOf(i));
                localDevicesSort.setUser_id(userId);
                localSorts.add(localDevicesSort);
            }
            try {
                syveFenDb.saveAll(localSorts);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the unknown-sources page with a downloaded file installs
        // it. Every other result, from any request code, shows the permission-failed toast.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            if (downloadedApkFile != null) {
                installApk(downloadedApkFile);
                return;
            }
        }
        ToastHelper.showToast(getApplication(), getString(R.string.permission_fail));
    }

    @Override
    public void onClickEvent(View presidView) {
        switch (presidView.getId()) {
            case R.id.iv_navigation:
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.iv_navigator:
                if (prefs.isLoggedIn()) {
                    addPopup.showAtLocation(presidView, Gravity.CENTER, 0, 0);
                } else {
                    startActivity(new Intent(this, AddDeviceActivity.class));
                }
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                dispatchNavigationClick(presidView);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.info("itl-app", "DevicesList onDestroy");
        if (deviceAdapter != null) deviceAdapter.release();
        // Pending handler work is dropped before teardown, so the wake loop and delayed fetches
        // stop and the push connection step never runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventCenter.getDefault().unregister(this);
        // Matches registerStateReceiver.
        if (this.stateReceiver != null) unregisterReceiver(this.stateReceiver);
        System.gc();
    }

    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals("NOW_DEVICE_IS_MODIFY_DEVICE_PASSWORD")) {
            isModifyingPassword = true;
        }
        if (event.get_string().equals("com.auvilink.action.event.event.num.change")) {
            Bundle bundle = event.get_bundle();
            String strUUID = bundle.getString("deviceId");
            DeviceInfo deviceInfo = findDeviceInfo(strUUID);
            if (deviceInfo != null) {
                deviceInfo.setEventNums(queryEventNum(strUUID));
                int position = indexOfDevice(strUUID);
                if (position != -1) deviceAdapter.notifyItem(position, 3);
            }
        }
        if (event.get_string().equals("com.auvilink.save.success")) {
            Bundle bundle = event.get_bundle();
            String strUUID = bundle.getString("deviceId");
            AppLogger.info("itl-devlist", "收到图片保存的消息 更新列表背景图: " + strUUID);
            DeviceInfo deviceInfo = findDeviceInfo(strUUID);
            if (deviceInfo != null) {
                deviceInfo.setLastBmp(queryLastImageUrl(strUUID));
                int position = indexOfDevice(strUUID);
                if (position != -1) {
                    AppLogger.info("itl-devlist", "收到图片保存的消息 更新列表背景图");
                    deviceAdapter.notifyItem(position, 1);
                }
            }
        }
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            String strUUID = bundle.getString("deviceId");
            DeviceInfo deviceInfo = findDeviceInfo(strUUID);
            if (deviceInfo != null) {
                int onlineNums = bundle.getInt("onlineNums");
                int maxNums = bundle.getInt("maxNums");
                // Stored as "online/max", for example 2 and 4 become "2/4".
                deviceInfo.setOnLineNums(onlineNums + "/" + maxNums);
                int position = indexOfDevice(strUUID);
                if (position != -1) {
                    AppLogger.info("itl-devlist", "收到在线人数变更 更新列表数据");
                    deviceAdapter.notifyItem(position, 2);
                }
            }
        }
        // Share, transfer, unshare and add events each refetch the list after a short delay
        // through their own handler codes, which also show a hint.
        if (event.get_string().equals("com.auvilink.sharetoyou")) {
            handler.sendEmptyMessageDelayed(207, 300);
        }
        if (event.get_string().equals("com.auvilink.sharetranstoyou")) {
            handler.sendEmptyMessageDelayed(220, 300);
        }
        if (event.get_string().equals("com.auvilink.devicelist.unshare")) {
            handler.sendEmptyMessageDelayed(208, 800);
        }
        if (event.get_string().equals("com.auvilink.addyourdevice")) {
            handler.sendEmptyMessageDelayed(210, 300);
        }
        if (event.get_string().equals("com.auvilink.action.event.refresh.dev.list")) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
            // Logged in, both a server fetch (214) and reloadState (218) run 200 ms later.
            // Offline, the rows are rebuilt at once from sessions, without reapplying the saved
            // order.
            if (prefs.isLoggedIn()) {
                handler.sendEmptyMessageDelayed(214, 200);
                handler.sendEmptyMessageDelayed(218, 200);
            } else {
                deviceInfos = buildDeviceInfoList();
                deviceAdapter.setData(deviceInfos);
            }
        }
        if (event.get_string().equals("com.auvilink.app.is.background")) {
            // Going to the background stops the wake loop and asks the manager to stop waking
            // every id from the last refreshWakeupQueue snapshot. Coming back to the foreground
            // rebuilds the queue from scratch.
            handler.removeMessages(213);
            for (java.lang.Object id : backgroundWakeupQueue) {
                DeviceSessionManager.getInstance().stopWakeup((String) id);
            }
        }
        if (event.get_string().equals("com.auvilink.app.is.foreground")) {
            AppLogger.info("itl-wakeup", "应用回到前台");
            refreshWakeupQueue();
        }
        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            String s = event.get_bundle().getString("deviceId");
            AppLogger.info("VKWakeup", "DeviceListActivity--> deviceId" + s);
            // A wake-up notice for a device takes it off the wake queue, and the loop stops if the
            // queue becomes empty.
            removeFromWakeupQueue(s);
        }
        // apk下载完成，提醒安装
        if (event.get_string().equals("service.download.apk.install")) {
            // The file is kept in a field so an install interrupted by the unknown-sources
            // settings page can resume in onActivityResult.
            downloadedApkFile = (File) event.get_bundle().getSerializable("apk_file");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                installApkFile(downloadedApkFile);
            } else {
                installApk(downloadedApkFile);
            }
        }
        if (event.get_string().equals("NOW_DEVICE_IS_LOW_POWER")) {
            Bundle bundle = event.get_bundle();
            String strUUID = bundle.getString("deviceId");
            // Looks up the device name from its session to show it with the id and the low-power
            // text in a dialog that only its button closes.
            String devName = DeviceSessionManager.getInstance().getSession(strUUID).getName();
            new AlertDialogBuilder.Builder(this).setTitle(getResources().getString(R.string.NOTE)).setMessage(devName + "\n" + strUUID + "\n" + getResources().getString(R.string.low_power))
                    .setPositiveButtonText(getResources().getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, ignoring key repeats. An open drawer is closed
        // first. Otherwise two presses within two seconds leave, and a slower second press just
        // shows the tip again; for example, presses at 0 s and 1.5 s exit, while 0 s and 2.5 s
        // show the tip twice. Logged in, the task moves to the back so the activity and its wake
        // work stay alive. Offline, the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastHelper.showToast(getApplicationContext(), getResources().getString(R.string.info_backtip));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    if (prefs.isLoggedIn()) {
                        moveTaskToBack(true);
                    } else {
                        finish();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        AppLogger.info("itl-app", "DevicesList onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        AppLogger.info("itl-app", "DevicesList onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        AppLogger.info("itl-app", "DevicesList onResume");
        // Clearing the flag on every resume limits the password-flow completion event to refreshes
        // finished while another screen was on top.
        isModifyingPassword = false;
        onReturnToHome();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.info("itl-app", "DevicesList onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        AppLogger.info("itl-app", "DevicesList onStop");
        super.onStop();
    }

    protected void installApk(File file) {
        // Installation is handed to FileInstaller. The install-permission check on API 26 and
        // later happens earlier, in installApkFile.
        FileInstaller.install(this, file);
    }
}
