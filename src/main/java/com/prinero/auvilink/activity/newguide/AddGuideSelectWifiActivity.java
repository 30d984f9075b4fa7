/*
 * Collects the Wi-Fi name and password a device should join, then hands them to the pairing screen
 * chosen by the ADD_TYPE extra. Each onStart checks Wi-Fi and location permission and, once both
 * are allowed, copies the connected network's SSID into the form. Remembered passwords come from a
 * JSON cache kept through prefHelper; it is loaded into savedWifi, and a password is filled in
 * when a cached SSID is typed. Next validates the input, checks the SSID with WifiInfoHelper,
 * optionally saves the pair and starts the pairing activity. An EventBus subscription closes this
 * page when the flow reports finish or failure.
 */
package com.prinero.auvilink.activity.newguide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import dialog.DialogBuilder;
import app.common.NetworkUtils;
import app.common.ToastUtil;
import app.dialog.BaseDialog;
import app.state2.SessionState;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.connect.ble.BleHelper;
import com.prinero.auvilink.mirelia.helper.AccountChecker;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.wifi.WifiBean;
import com.prinero.auvilink.mirelia.helper.wifi.WifiInfoHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.add.AddGuideByBleActivity;
import com.prinero.auvilink.mirelia.ui.add.AddPageTracker;
import com.prinero.customviews.dialog.PerDescriptionDialog;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择 Wifi 页
 */
public class AddGuideSelectWifiActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    EditText ssidEdit;
    EditText passwordEdit;
    ImageView passwordToggle;
    Button nextButton;
    ImageView wifiIcon;
    NewbieGuideDialog pairingDialog;
    ChoiceDialog wifiTipDialog;
    Context context;
    private String deviceType;
    private String deviceId = "";
    private int networkId;
    private String ssid;
    private String password;
    private String deviceName = "";
    private WifiManager wifiManager;

    /**
     * Selects the pairing screen in goToAddStep: 0 QR, 1 sound, 2 AP, 3 BLE; any other value makes
     * goToAddStep throw IllegalStateException. Defaults to 0 when the intent has no ADD_TYPE.
     */
    int addType = 0;

    /**
     * True means the next tap on the eye icon reveals the password; the click handler flips it
     * after each tap.
     */
    private boolean passwordVisible = true;
    /**
     * Mirror of the cache as a JSON object of SSID to password. loadSavedWifi sets it when a cache
     * exists; otherwise it is built on the first save. It is written back to prefHelper in full on
     * each save.
     */
    JSONObject extraJson;
    private CheckBox rememberCheck;
    /**
     * When set, changing the SSID to a name that is not cached clears the password; a password the
     * user typed is left alone.
     */
    private boolean autoFilled = false;// 是否是自动填入密码
    /**
     * SSID to password pairs read once from the cache in loadSavedWifi. saveWifiCache writes to
     * extraJson, not here, so a pair saved during this visit is not autofilled until the page is
     * created again.
     */
    private HashMap savedWifi = new HashMap();
    boolean navigated;
    /**
     * One-second delayed SSID refresh started by checkWifiPermission; disposed before each restart
     * and in onDestroy.
     */
    private Disposable timerDisposable;

    /**
     * Requested together under request code 1; onPermissionsGranted refreshes the SSID only when
     * both are in the granted list.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
    private PerDescriptionDialog permissionDescDialog;

    @Override
    public void initData() {
        initPairingDialog();

        loadSavedWifi();
    }

    @Override
    public void initParams() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives the flow's
        // finish and failure events while the page exists.
        EventBus.getDefault().register(this);
        AddPageTracker.INSTANCE.onPageIn(this.getClass().getSimpleName());
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        addType = getIntent().getIntExtra("ADD_TYPE", 0);
        deviceType = getIntent().getStringExtra("deviceType");
        deviceName = getIntent().getStringExtra("DEV_NAME");
        // getStringExtra returns null for missing keys. deviceName is replaced in initViews when
        // null or empty; deviceId and deviceType are passed on as they are.
        deviceId = getIntent().getStringExtra("DEVICE_ID");
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.add_device_wifi_setting), 0);

        context = this;

        wifiIcon = findViewById(R.id.wifi_setting);
        wifiIcon.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        ssidEdit = (EditText) findViewById(R.id.edt_ssid);
        passwordEdit = (EditText) findViewById(R.id.edt_password);

        // Default name is the camera_name_default string plus the next device number: with
        // SessionState deviceCount at 2 the suffix is 3.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = this.getString(R.string.camera_name_default) + (SessionState.getInstance().deviceCount + 1)
;
        }

        ssidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Typing an SSID that is in savedWifi fills its password
                // and sets autoFilled; editing further to a name that is not cached, such as
                // adding one letter, clears that filled password.
                String inputSSID = s.toString();
                if (savedWifi.containsKey(inputSSID)) {
                    String inputPWD = (String) savedWifi.get(inputSSID);
                    passwordEdit.setText(inputPWD);
                    autoFilled = true;
                } else {
                    if (autoFilled) {
                        autoFilled = false;
                        passwordEdit.setText("");
                    }
                }
            }
        });

        rememberCheck = findViewById(R.id.cb_remember_pwd);
        passwordToggle = findViewById(R.id.img_pwd_visible);
        passwordToggle.setOnClickListener(this);
        findViewById(R.id.img_tutorial).setOnClickListener(this);
        // The test-Wi-Fi shortcut gets a listener only in the test environment, so its click case
        // cannot fire elsewhere.
        if (DebugSettings.instance.isTestEnvActive()) {
            findViewById(R.id.img_add_guide_test_wifi).setOnClickListener(this);
        }

        // Shown by refreshSsid when the connected SSID comes back empty; its confirm button opens
        // location settings.
        wifiTipDialog = new ChoiceDialog(this, getResources().getString(R.string.open_location_service), getResources().getString(R.string.android_location_service_hint));
        wifiTipDialog.setButtons(getResources().getString(R.string.no_set), null, getResources().getString(R.string.wifi_config_go_setting));
        wifiTipDialog.setListener(new ChoiceDialog.ChoiceListener() {
            @Override
            public void onCancel() {
                wifiTipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                wifiTipDialog.dismiss();
                Intent intent = new Intent();     //系统定位设置
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles location settings, the same intent is retried with
                // general settings. A failure there is ignored, so the page stays open.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {     //若跳转失败，则只能出此下策--系统设置咯
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onMiddle() {
                wifiTipDialog.dismiss();
            }
        });
    }

    /**
     * Creates the tutorial dialog that the tutorial icon opens; its confirm button only dismisses
     * it.
     */
    public void initPairingDialog() {
        pairingDialog = new NewbieGuideDialog(this);
        pairingDialog.setListener(new NewbieGuideDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                pairingDialog.dismiss();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_wifi);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.wifi_setting: {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            }

            case R.id.btn_next:
                onNextClick();
                break;
            case R.id.img_back:
                onBackClick();
                break;
            case R.id.img_pwd_visible:
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.img_password_visible);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setImageResource(R.drawable.img_password_invisible);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Places the cursor at the end of the text after the display mode changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.img_tutorial: {
                pairingDialog.show();
                // The device-type toggle inside the tutorial is hidden each time the tutorial is
                // opened from this page.
                pairingDialog.getWindow().findViewById(R.id.toggle_device_type).setVisibility(View.GONE);
                break;
            }
            case R.id.img_add_guide_test_wifi: {
                ssidEdit.setText("YXDQ");
                passwordEdit.setText(AccountChecker.testWifiPassword());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AddPageTracker.INSTANCE.onPageOut(this.getClass().getSimpleName());
        // Cancels a pending delayed refresh so it does not run after the page is gone.
        disposeRequest(timerDisposable);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Either the finish or the failed action string closes this
     * page; until then it stays beneath the pairing screen, because goToAddStep does not finish
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent commFlag) {
        if (Objects.equals(commFlag.get_string(), "com.auvilink.add.finish")) {
            finish();
        }
        if (Objects.equals(commFlag.get_string(), "com.auvilink.add.failed")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes to onBackClick instead of super, so a connected BLE device can
        // be dropped first. Repeats while the key is held fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, including coming back from Wi-Fi, location or
        // app settings, so the checks and the SSID read are redone then.
        checkWifiPermission();
    }

    /**
     * The value the timer emits is ignored.
     */
    private void refreshSsidOnTimer(Long imt) {
        refreshSsid();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (permissionDescDialog != null) permissionDescDialog.dismiss();

        // Only a grant of both location permissions on request 1 triggers a refresh; with one
        // missing, the SSID field stays as it is until the next onStart.
        if (requestCode == 1 && perms.size() == LOCATION_PERMISSIONS.length) {
            refreshSsid();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (permissionDescDialog != null) permissionDescDialog.dismiss();

        // Only when the user has chosen never to be asked again does a dialog offer the app's
        // settings page; an ordinary denial just dismisses the description.
        if (requestCode == 1 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new DialogBuilder.AlertDialogBuilder(this).setMessage(getString(R.string.open_wifi_locate_config_tip))
                    .setPositiveButton(getString(R.string.go_set), (dialog, which) -> openAppSettings(dialog, which))
                    .setNegativeButton(getString(R.string.no_set), (dialog, which) -> dialog.dismiss())
                    .create().show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens this app's details page in system settings, where permissions can be switched on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), (String) null));
        startActivity(intent);
    }

    /**
     * Stores the current ssid and password. Without a loaded cache it first builds extraJson from
     * savedWifi; the put then overwrites any older password for the same SSID, and the whole
     * object is written back as one string. A JSONException is rethrown unchecked.
     */
    private void saveWifiCache() {
        try {
            if (extraJson == null) {
                extraJson = new JSONObject();
                Iterator iterator = savedWifi.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    String keyWifi = entry.getKey();
                    String password = entry.getValue();
                    extraJson.put(keyWifi, password);
                }
            }

            extraJson.put(ssid, password);

            prefHelper.setWifiCache(extraJson.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only in the test environment does entering the test SSID fill the password from
     * AccountChecker; elsewhere this does nothing.
     */
    private void fillRegionPassword(String inputSsid) {
        if (DebugSettings.instance.isTestEnvActive()) {
            if (inputSsid.equals("YXDQ")) {
                passwordEdit.setText(AccountChecker.testWifiPassword());
            }
        }
    }

    /**
     * Reached when the SSID check fails. The confirm button only closes the dialog so the user can
     * edit; the cancel button continues to goToAddStep with the values as entered.
     */
    private void showLocationRequiredDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.title = getString(R.string.go_set_location_permission_tip);
        dialog.confirmText = getString(R.string.dialog_ok);
        dialog.cancelText = getString(R.string.check_location_btn);

        dialog.setListener(new BaseDialog.BaseListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                goToAddStep();
            }
        });

        dialog.show();
    }

    /**
     * Offers the Wi-Fi settings page or the choice to ignore; either way the form stays usable.
     */
    private void showWifiDisabledDialog() {
        new DialogBuilder.AlertDialogBuilder(this).setMessage(getString(R.string.wifi_is_unconnect)).setPositiveButton(getString(R.string.check_wifi_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(mIntent);
            }
        }).setNegativeButton(this.getString(R.string.ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Reads both fields into ssid and password, which goToAddStep and saveWifiCache later use. An
     * empty SSID stops with a toast. An empty password asks for confirmation and continues only if
     * the user picks connect.
     */
    private void onNextClick() {
        ssid = ssidEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.ssid_blank_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            //未输入密码提示
            new DialogBuilder.AlertDialogBuilder(this).setMessage(getString(R.string.no_wifi_password_tip)).setPositiveButton(getString(R.string.connect), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    connectWifi(ssid);
                    dialog.dismiss();
                }
            }).setNegativeButton(this.getString(R.string.ignore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            connectWifi(ssid);
        }
    }

    private void checkWifiPermission() {

        // The Wi-Fi dialog appears only when some network is up but it is not Wi-Fi; with no
        // network at all, the permission branch below still runs.
        if (!NetworkUtils.isWifiConnected(this) && NetworkUtils.isNetworkConnected(this)) {
            LogHelper.info("itl-per", "没连接Wifi");
            showWifiDisabledDialog();
        } else {
            if (!EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
                // The description dialog is shown alongside the system request and is closed in
                // either permission callback.
                showLocationPermissionDesc();

                String tip = getString(R.string.open_wifi_locate_config_tip);
                LogHelper.info("itl-per", "连接了 Wifi 但是 没权限");
                // Request code 1 is the value both permission callbacks test for.
                EasyPermissions.requestPermissions(this, tip, 1, LOCATION_PERMISSIONS);
            } else {
                LogHelper.info("itl-per", "连接了 Wifi");

                // Reads the SSID now and once more one second later on the main thread. The old
                // timer is disposed first, so repeated onStart calls do not stack refreshes.
                refreshSsid();

                disposeRequest(timerDisposable);
                timerDisposable = Single.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(imt -> {
                    refreshSsidOnTimer(imt);
                }).subscribe();
            }
        }
    }

    public void showLocationPermissionDesc() {
        // Shows the explanation on the first request ever, or whenever the system says a rationale
        // is due. The shown flag is set in either case, and the dialog instance is reused across
        // calls.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        LogHelper.debug("AddGuideSelectWifiActiv", "showLocationPerDes: " + shouldShowRationale);
        if (!prefHelper.hasShownPerDesc() || shouldShowRationale) {
            if (permissionDescDialog == null) {
                permissionDescDialog = new PerDescriptionDialog();
                permissionDescDialog.setDescription(getString(R.string.permission_info_desc_tip));
            }
            permissionDescDialog.show(getSupportFragmentManager(), "PerDescriptionDialog");
        }
        prefHelper.setShownPerDesc(true);
    }

    /**
     * Saves the pair when remember is ticked, then starts the pairing screen for addType. Device
     * id, type, name, SSID, password and network id go along as extras. This page is not finished
     * here.
     */
    public void goToAddStep() {
        if (rememberCheck.isChecked()) {
            saveWifiCache();
        }
        navigated = true;
        Intent intent;
        switch (addType) {
            case 0:
                intent = new Intent(this, AddGuideByQRActivity.class);
                break;
            case 1:
                intent = new Intent(this, AddGuideBySoundActivity.class);
                break;
            case 2:
                intent = new Intent(this, AddGuideByAPActivity.class);
                break;
            case 3:
                intent = new Intent(this, AddGuideByBleActivity.class);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + addType);
        }
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("DEV_NAME", deviceName);
        intent.putExtra("SSID", ssid);
        intent.putExtra("PWD", password);
        intent.putExtra("NETWORK_ID", networkId);
        startActivity(intent);
    }

    private String getCurrentSsid() {
        // refreshSsid calls WifiInfoHelper.refreshAllInfo before this, so the value comes from the
        // latest read.
        WifiBean wi = WifiInfoHelper.INSTANCE.getConnectedInfo();
        LogHelper.debug("AddGuideSelectWifiActiv", "getSsid : " + wi.getSsid());

        return wi.getSsid();
    }

    private void connectWifi(String inputSsid) {
        // When WifiInfoHelper.isCurrent2_4g returns false for the entered SSID, the user gets
        // showLocationRequiredDialog instead of moving on; that dialog can still proceed.
        boolean isDirectMatch = WifiInfoHelper.INSTANCE.isCurrent2_4g(inputSsid);

        if (!isDirectMatch) {
            showLocationRequiredDialog();
            return;
        }

        goToAddStep();
    }

    /**
     * With a BLE device connected, the GATT link is dropped and MainActivity is started without
     * finishing this page; otherwise the page just closes.
     */
    private void onBackClick() {
        if (BleHelper.INSTANCE.isDeviceConnected()) {
            BleHelper.INSTANCE.disconnectGatt();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    private void refreshSsid() {
        WifiInfoHelper.INSTANCE.refreshAllInfo();

        String ssidTarget = getCurrentSsid();
        // A non-empty SSID is written into the field, which also runs the SSID watcher's cache
        // autofill; an empty one opens the location service prompt.
        if (!ssidTarget.isEmpty()) {
            ssidEdit.setText(ssidTarget);

            fillRegionPassword(ssidTarget);
        } else {
            wifiTipDialog.show();
        }
    }

    /**
     * Parses the cache into extraJson and copies each key and string value into savedWifi; keeping
     * extraJson lets later saves merge with the existing entries. An empty cache leaves both
     * untouched, and malformed JSON is rethrown unchecked.
     */
    private void loadSavedWifi() {
        String json = prefHelper.getWifiCache();
        if (!json.isEmpty()) {
            try {
                extraJson = new JSONObject(json);

                Iterator iterator = extraJson.keys();
                while (iterator.hasNext()) {
                    String keyWifi = (String) iterator.next();
                    String password = extraJson.getString(keyWifi);
                    savedWifi.put(keyWifi, password);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
