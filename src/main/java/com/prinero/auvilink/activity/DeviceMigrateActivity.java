/*
 * Transfers a device to another account, entered as a phone number or an email address. The
 * launching intent supplies deviceInfo and DEVICE_ID; the region code starts from the saved
 * district and can be changed through CountryCodeActivity, and the field can be filled from a
 * picked contact. submitMigrate checks the account, adds the region code to non-+86 phone numbers
 * and sends the migrate request. On success, migrateListener forwards the device to the new
 * owner's push server, posts a TestEvent and returns to MainActivity.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.DeviceMigrateRespBean;
import com.prinero.auvilink.bean.MigrateDevice;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;

import com.prinero.util.LogHelper;

import java.util.List;

import net.talvelix.pushv3.bean.PushMigrateReq;
import net.talvelix.pushv3.http.PushHttpManager;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceMigrateActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, TextWatcher {
    private LinearLayout countryLayout;
    /**
     * Dialing prefix shown in regionText; set from the saved district, replaced by the picker
     * result, and added to the account by withRegionCode.
     */
    private String regionCode;
    private TextView regionText;
    private EditText phoneEditText;
    String deviceId;//要转移的设备ID
    /**
     * submitMigrate sets this to "email" or "phone_no" before withRegionCode reads it, so the
     * empty default never reaches a request.
     */
    String accountType = "";
    private DeviceInfo deviceInfo;//要转移的设备信息

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        deviceId = getIntent().getStringExtra("DEVICE_ID");
    }

    @Override
    public void initViews() {
        regionText = (TextView) findViewById(R.id.region_txt);
        // The starting code comes from the district stored in preferences.
        regionCode = DistrictHelper.INSTANCE.findDistrict(prefHelper.getDistrict()).codeStr();
        regionText.setText(regionCode);
        countryLayout = (LinearLayout) findViewById(R.id.country_layout);
        countryLayout.setOnClickListener(this);

        findViewById(R.id.btn).setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.phone_edit);
        phoneEditText.addTextChangedListener(this);
        setupTitleBar(-1, getResources().getString(R.string.device_move), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The user is sent to app settings only when a permission is permanently denied; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(((String) getText(R.string.permission_failed))).setPositiveButton((String) getText(R.string.no)).build().show();
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_device_migrate_);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the contact picker started in onPermissionsGranted. The country picker uses request
        // code 1 but is matched below by its result code.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    // Fetches every phone row for that contact id.
                    Cursor phone = reContentResolverol.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);
                    if (phone != null) {
                        // Each number overwrites the field, so the last row returned is the one
                        // that stays.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneEditText.setText(usernumber);
                        }
                        phone.close();
                    }
                }
                break;
        }

        // This check runs for any request code. The country picker returns 2 with the "district"
        // key, which is mapped back to a dialing code.
        if (resultCode == 2) {//resultCode=2,返回成功
            regionCode = DistrictHelper.INSTANCE.findDistrict(data.getStringExtra("district")).codeStr();
            regionText.setText(regionCode);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                finish();
                break;
            case R.id.country_layout:
                openCountryPicker();
                break;
            case R.id.btn:
                submitMigrate();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The region selector shows once three or more characters are typed with no "@", and hides
        // when an "@" appears or the field is empty. One or two characters without "@" leave it as
        // it was: "138" shows it, "a@b" hides it, "13" changes nothing.
        if (s.length() >= 3 && !s.toString().contains("@")) {
            countryLayout.setVisibility(View.VISIBLE);
        } else if (s.toString().contains("@")) {
            countryLayout.setVisibility(View.GONE);
        } else if (s.length() == 0) {
            countryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the system contact picker; its result comes back to onActivityResult under request
        // code 100.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    /**
     * Adds the region code in front of phone accounts unless the code is "+86", so "+44" and
     * "7700" give "+447700". Email accounts and +86 numbers are returned unchanged.
     */
    private String withRegionCode(String account) {
        if (accountType.equals("phone_no") && !regionCode.equals("+86")) {
            return regionCode + account;
        }
        return account;
    }

    private void submitMigrate() {
        // All spaces are removed, not just the ends, so "138 0000" becomes "1380000".
        String account = phoneEditText.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(this, getResources().getString(R.string.phone_no_empty));
            return;
        }
        // Stops a transfer to the logged-in user's own name, compared against the cleaned account
        // text.
        if (!prefHelper.getUserName().isEmpty()) {
            if (prefHelper.getUserName().equals(account)) {
                ToastUtil.showShort(this, "请勿转移给自己！");
                return;
            }
        }

        // Anything StringUtil.isEmail rejects is treated as a phone number.
        if (StringUtil.isEmail(account)) {
            accountType = "email";
        } else {
            accountType = "phone_no";
        }

        String accountID = withRegionCode(account);
        HttpRequestAsyncTask transferTask = new HttpRequestAsyncTask(this);
        transferTask.execute(RequestMaker.getInstance().migrateDevice(this, deviceId
                , prefHelper.getUserId(), prefHelper.getPassword(), accountID, accountType));
        transferTask.setOnCompleteListener(migrateListener);
    }

    /**
     * Handles the migrate reply: null is shown as a timeout and a nonzero errcode shows errinfo.
     * Otherwise the new owner's user id and push ip are read from to_user_info.
     */
    private final HttpRequestAsyncTask.OnCompleteListener migrateListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String netResult) {
            handleMigrateResponse((DeviceMigrateRespBean) result, netResult);
        }

        private void handleMigrateResponse(DeviceMigrateRespBean response, String httpReturn) {
            if (response == null) {
                ToastUtil.showShort(DeviceMigrateActivity.this, getResources().getString(R.string.operation_timeout));
                return;
            }
            if (response.errcode != 0) {
                ToastUtil.showShort(DeviceMigrateActivity.this, response.errinfo);
                return;
            }
            MigrateDevice user_info = response.to_user_info;
            String to_user_id = user_info.getUser_id();
            String new_push_ip = user_info.getPush_ip();
            LogHelper.logDebug("DeviceMigrateActivity",
                    "被转移方的用户id: " + to_user_id +
                            "\t推送地址: " + new_push_ip +
                            "\t端口: " + user_info.getPush_port()
            );

            // The push request is built from the deviceInfo extra, so that extra must be present
            // for a successful reply to be handled.
            PushMigrateReq migrateReq = new PushMigrateReq(to_user_id
                    , deviceInfo.strUUID
                    , deviceInfo.deviceType
                    , deviceInfo.strCameraName
                    , new_push_ip
            );
            PushHttpManager pushHttpManager = PushHttpManager.INSTANCE;
            // Sent to the device's current push server, carrying the new owner's push ip.
            pushHttpManager.migrateDevice(deviceInfo.getPushIp(), migrateReq);


            ToastUtil.showShortResource(getApplicationContext(), R.string.pls_operate_by_manual);

            // Screens subscribed to EventBus get this event string with the moved deviceId.
            EventBus.getDefault().post(new TestEvent("add.success.activity.migrate.success", deviceId, 0));

            //返回主页面
            Intent intent = new Intent(DeviceMigrateActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * 国家/地区
     */
    private void openCountryPicker() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // Request code 1 is not checked on return; onActivityResult recognizes the country result
        // by result code 2.
        startActivityForResult(intent, 1);
    }
}
