/*
 * Entry screen for adding a device, with three buttons: scan, nearby (net) and normal. Each button
 * records a target in mType and opens the same AddDevicePopup. Picking a mode in the popup stores
 * the mode string in SharedPrefHelper and then starts the activity chosen by mType. The scan
 * button first needs camera permission and, if that is missing, reaches the popup through
 * onPermissionsGranted. A "com.auvilink.add.finish" broadcast closes the screen.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prinero.auvilink.R;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.AddDevicePopup;

import java.util.List;

import permission.PermissionHelper;

import pub.devrel.easypermissions.AppSettingsDialog;

public class AddDeviceActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    /**
     * Lets a later step of the add flow close this screen by broadcasting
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
    /**
     * The scan button, also used as the popup anchor when the popup opens from the permission
     * callback, which has no clicked view.
     */
    private LinearLayout mAlertLayout;
    private SharedPrefHelper mSpfs;
    /**
     * Target chosen by the last button: 1 scan, 2 nearby, 3 normal. launchByMode reads it after a
     * popup mode is picked.
     */
    private int mType;
    /**
     * One popup instance, created in initViews and reused by all three buttons.
     */
    private AddDevicePopup mPopup;

    @Override
    public void onPreCreate() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        initTitleBar(-1, getResources().getString(R.string.activity_home_tv_add_device), 0);
        mAlertLayout = (LinearLayout) findViewById(R.id.add_device);
        mAlertLayout.setOnClickListener(this);
        LinearLayout normal = (LinearLayout) findViewById(R.id.add_device_normal);
        normal.setOnClickListener(this);
        LinearLayout netAdd = (LinearLayout) findViewById(R.id.add_device_net);
        netAdd.setOnClickListener(this);
        initPopup();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_add_device);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(finishReceiver, new IntentFilter("com.auvilink.add.finish"));
        mSpfs = SharedPrefHelper.getInstance(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only a permanently denied camera permission sends the user
        // to app settings.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale((String) getText(R.string.text_camera_permission))
                    .setTitle((String) getText(R.string.text_permission_dialog_title))
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the mode popup once camera access has been granted, for the scan entry that asked.
        mType = 1;
        mPopup.showAtLocation(mAlertLayout, Gravity.CENTER, 0, 0);
    }


    private void initPopup() {

        mPopup = new AddDevicePopup(this);
        // The popup reports five mode choices. Each one stores its digit as the add-device mode
        // and then launches, and cancel leaves everything unchanged.
        mPopup.setListener(new AddDevicePopup.AddDevicePopupListener() {
            @Override
            public void onMode0Selected() {
                selectMode("0");
            }

            @Override
            public void onMode5Selected() {
                selectMode("5");
            }

            @Override
            public void onMode2Selected() {
                selectMode("2");
            }

            @Override
            public void onMode1Selected() {
                selectMode("1");
            }

            @Override
            public void onMode4Selected() {
                selectMode("4");
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * The mode is saved before launching so the started screen can read it from SharedPrefHelper.
     */
    private void selectMode(String mode) {
        mSpfs.setAddDeviceMode(mode);
        launchByMode();
    }

    private void onScanClicked(View v) {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        if (PermissionHelper.hasPermissions(this, perms)) {
            // Without the permission, onPermissionsGranted sets it once the request is granted.
            mType = 1;
            mPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            // Request code 1 is passed along, but onPermissionsGranted ignores the code because
            // this is the only request this screen makes.
            PermissionHelper.requestPermissions(this, (String) getText(R.string.text_camera_permission),
                    1, perms);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.common_btn_back:
                finish();
                break;
            //添加设备
            case R.id.add_device:
                onScanClicked(v);
                break;
            case R.id.add_device_net:
                // Nearby add needs no permission, so the popup opens at once.
                mType = 2;
                mPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            //普通设备
            case R.id.add_device_normal:
                // The normal route also opens the popup without a permission check.
                mType = 3;
                mPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    private void launchByMode() {
        // Any mType other than 1 to 3, including the initial 0, starts nothing.
        switch (mType) {
            case 1:
                //二维码添加
                Intent intent = new Intent();
                intent.setClass(AddDeviceActivity.this, MipcaActivityCapture.class);
                // CLEAR_TOP reuses an existing capture screen in the task and drops anything above
                // it, so repeat launches do not stack copies.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 2:
                Intent itAddNearby = new Intent(this, AddNearbyActivity.class);
                startActivity(itAddNearby);
                break;
            case 3:
                Intent itNormal = new Intent(AddDeviceActivity.this, AddDeviceNormalActivity.class);
                // The value 3 sent under this key matches the normal-device route.
                itNormal.putExtra("com.auvilink.intent.action.add.head", 3);
                startActivity(itNormal);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode
                && event.getRepeatCount() == 0) {
            // Finishes on the first back press and ignores auto-repeats; super still gets the
            // event afterwards.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to PermissionHelper, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, AddDeviceActivity.this);
    }
}
