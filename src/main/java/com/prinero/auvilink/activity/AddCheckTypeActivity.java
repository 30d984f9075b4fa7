/*
 * Lets the user pick one of two ways to start adding a device, and both lead to
 * AddGuideResetDeviceActivity. The first option needs a usable Wi-Fi state and location
 * permissions. The second needs camera permission and passes UI_TYPE 2. A missing permission is
 * requested through PermissionHelper with request code 1 (location) or 2 (camera), and the
 * PermissionCallbacks methods pick up the same flow once the user answers. The screen closes when
 * a "com.auvilink.add.finish" broadcast arrives or a TestEvent carrying "com.auvilink.add.failed"
 * is posted; both listeners are registered in loadData and released in onDestroy.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.AddGuideResetDeviceActivity;
import com.prinero.auvilink.event.TestEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.AppLogger;

import permission.PermissionHelper;

import util.NetworkUtils;

import pub.devrel.easypermissions.AppSettingsDialog;

public class AddCheckTypeActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {


    /**
     * Holds the most recent no-Wi-Fi dialog so its two buttons can dismiss it; each call to
     * showNoWifiDialog replaces it with a new instance.
     */
    private AlertDialog dialog;


    /**
     * Lets another screen in the add flow close this chooser by broadcasting
     * "com.auvilink.add.finish".
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.auvilink.add.finish".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onPreCreate() {}

    @Override
    public void loadData() {
        // Must stay paired with the unregisterReceiver call in onDestroy, because registering
        // twice or leaving it registered would leak the receiver.
        registerReceiver(finishReceiver, new IntentFilter("com.auvilink.add.finish"));
        // Needed for onEventMainThread to receive TestEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        initTitleBar(-1, getResources().getString(R.string.add_device_choose_type), 0);
        findViewById(R.id.choose_type1).setOnClickListener(this);
        findViewById(R.id.choose_type2).setOnClickListener(this);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_add_check_type);
    }

    /**
     * Both entries are checked together, and onPermissionsGranted for request code 1 only
     * continues when the granted list has exactly these two.
     */
    private final String[] locationPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE};

    //检查相机权限
    private void checkCameraPermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        // Camera access already granted goes straight to the guide; otherwise the guide opens
        // later from onPermissionsGranted with request code 2.
        if (PermissionHelper.hasPermissions(this, perms)) {
            openResetDeviceGuideWithUiType();
        } else {
            // Request code 2 is how onPermissionsGranted and onPermissionsDenied tell this camera
            // request apart from the location one.
            PermissionHelper.requestPermissions(this, getString(R.string.text_camera_permission), 2, perms);
        }
    }

    //检查Wi-Fi权限
    private void checkWifiPermission() {
        //不连接Wi-Fi提示框
        if (!NetworkUtils.isWifiConnected(getApplicationContext()) && NetworkUtils.isWifiEnabled(this)) {
            // The dialog is shown only when Wi-Fi is switched on but not connected. With Wi-Fi
            // switched off, the code falls through to the permission check instead.
            AppLogger.log("itl-per", "没连接Wifi");
            showNoWifiDialog();
        } else if (PermissionHelper.hasPermissions(this, locationPermissions)) {
            AppLogger.log("itl-per", "连接了 Wifi");
            openResetDeviceGuide();
        } else {
            AppLogger.log("itl-per", "连接了 Wifi 但是 没权限");
            // Request code 1 marks the location request for the callbacks below.
            PermissionHelper.requestPermissions(this, getString(R.string.tips_location_permission), 1, locationPermissions);
        }
    }

    //跳转到添加设备的页面（通过Wi-Fi）
    private void openResetDeviceGuide() {
        startActivity(new Intent(this, AddGuideResetDeviceActivity.class));
    }

    //显示没有连接Wi-Fi的弹框
    private void showNoWifiDialog() {
        LayoutInflater inflater = LayoutInflater.from(AddCheckTypeActivity.this);
        View view = inflater.inflate(R.layout.alert_share_qr_no_wifi, null);
        // The transparent theme wrapper styles the dialog, and the custom view is set with zero
        // padding so the inflated layout fills it.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Transparent_Dialog)).create();
        dialog.setView(view, 0, 0, 0, 0);
        // Outside taps are ignored, so only the cancel or settings button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        TextView textContent = (TextView) view.findViewById(R.id.alert_qr_text_content);
        textContent.setText(getResources().getString(R.string.qr_no_wifi_hint));
        TextView btCancel = (TextView) view.findViewById(R.id.alert_btn_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView btSetting = (TextView) view.findViewById(R.id.alert_btn_setting);
        btSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The system Wi-Fi settings screen opens above this activity, and the user comes
                // back here afterwards to choose again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        // Showing a dialog on a finishing activity would fail, so nothing is shown in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //以 UI_TYPE 2 跳转到重置设备引导页
    private void openResetDeviceGuideWithUiType() {
        Intent intent = new Intent(this, AddGuideResetDeviceActivity.class);
        // UI_TYPE 2 marks the camera route; the Wi-Fi route starts the same activity with no
        // extra.
        intent.putExtra("UI_TYPE", 2);
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions get the settings dialog, and a plain denial does
        // nothing. The rationale text is picked by request code, 2 for camera and anything else
        // for location.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale((String) getText(requestCode == 2 ? R.string.text_camera_permission : R.string.tips_location_permission))
                    .setTitle((String) getText(R.string.text_permission_dialog_title))
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            // For example, if only ACCESS_FINE_LOCATION comes back granted, the size is 1 and the
            // guide does not open.
            if (perms.size() == 2) {
                openResetDeviceGuide();
            }
        } else if (requestCode == 2) {
            // Camera needs a single permission, so any grant for code 2 proceeds.
            openResetDeviceGuideWithUiType();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        // common_btn_back is the title bar's back button, which reaches this handler through the
        // BaseActivity click dispatch.
        switch (v.getId()) {
            case R.id.common_btn_back:
                finish();
                break;

            case R.id.choose_type1:
                //检查WI-FI是否连接，若没有连接则弹框
                checkWifiPermission();
                break;

            case R.id.choose_type2:
                checkCameraPermission();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run on every destroy because loadData registered the receiver unconditionally.
        unregisterReceiver(finishReceiver);
        EventBus.getDefault().unregister(this);
    }

    //设备添加失败（返回到添加设备首页）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent test) {
        // A TestEvent with any other string is ignored.
        if (test.get_string().equals("com.auvilink.add.failed")) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionHelper, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, AddCheckTypeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
