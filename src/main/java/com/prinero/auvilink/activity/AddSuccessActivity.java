/*
 * Shows the result screen after a device has been scanned or added, lets the user type or pick a
 * device name, and then either re-sends the add request for an already-added device or renames a
 * new one before announcing completion and closing. initParams reads the intent extras into the
 * mode flags (already added, from QR code, migration) and into the AddedSuccessBean, which every
 * later step reads, so it must run before initViews and any click handling. Re-adding goes through
 * scheduleAddDevice, a 500 ms timer that fires an HTTP request, and its listener retries when no
 * response arrives. When the screen is opened from a QR code, a dialog shows a generated code that
 * can be saved to DCIM, by writing a file directly below Android 10 or by inserting into
 * MediaStore from Android 10 on.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.common.BitmapUtil;
import app.common.DisplayUtil;
import app.common.QrCodeHelper;
import app.common.ToastUtil;


import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.AddDeviceBean;
import com.prinero.auvilink.bean.AddedSuccessBean;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.ViewExtKtKt;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.auvilink.mirelia.ui.add.AddPageTracker;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.customviews.dialog.SaveQrCodeDialog;
import com.prinero.util.LogHelper;

import renaming.RenameHelper;

import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import db.DbManager;

import net.talvelix.pushv3.bean.PushReAddReq;
import net.talvelix.pushv3.http.PushHttpManager;

import pub.devrel.easypermissions.AppSettingsDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫描结果
 */
public class AddSuccessActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    // 错误数
    private int retryCount;
    // TAG
    private static final String TAG = "AddSuccessActivity";
    // 是否是已经添加
    private boolean isAddedDevice;

    /**
     * Set when the server answers the add request with a nonzero errcode; after that the back
     * button only finishes instead of submitting again.
     */
    boolean addFailed;
    /**
     * Never reassigned in this class; it selects whether the QR content is built by
     * DeviceTypes.buildQrString from the uid and type, or is the raw uid.
     */
    private boolean useDeviceIdForQr = true;

    /**
     * Assigned in initParams; supplies the user id, password, type2 value and refresh flag used by
     * the requests and by finishAddSuccess.
     */
    private SharedPrefHelper sharedPrefHelper;
    // 成功组
    private Group resultGroup;
    /**
     * Status line, replaced with the migration text in migration mode.
     */
    private TextView tipTextView;
    // 返回对象
    private AddedSuccessBean addedSuccessBean;

    /**
     * Its hint holds the device's current name, and getDeviceNameInput falls back to that hint
     * when the field is empty.
     */
    private EditText deviceNameInput;
    /**
     * Currently highlighted type option; it stays null until the first pick, so selectType has
     * nothing to reset on the first click.
     */
    private TextView selectedTypeView = null;
    /**
     * Nine preset options; tapping one copies its label into the name field.
     */
    private TextView typeOptionFirst;
    private TextView typeOptionSecond;
    private TextView typeOptionThird;
    private TextView typeOptionFourth;

    private TextView typeOptionFifth;
    private TextView typeOptionSixth;
    private TextView typeOptionSeventh;
    private TextView typeOptionEighth;
    private TextView typeOptionNinth;
    /**
     * Last name sent to RenameHelper; a repeat commit with the same name skips a second request
     * and finishes directly.
     */
    private String pendingName;
    /**
     * Kept in a field so that saveChannelName, running on a background thread after a successful
     * rename, reuses the same helper.
     */
    private RenameHelper renameHelper;
    /**
     * Last captured dialog view, kept so onPermissionsGranted can save it after a runtime
     * permission prompt.
     */
    private Bitmap qrBitmap;

    /**
     * 保存二维码
     */
    private void saveQrFromView(String id, View qrView) {
        // Captures the whole dialog view passed in, not only the generated QR bitmap, and stores
        // it in qrBitmap before the permission request so the later callback can reach it.
        Bitmap bitmap = qrBitmap = BitmapUtil.captureView(qrView);
        PermissionHelper.requestMediaPermission(this, granted -> saveQrIfConfirmed(bitmap, id, (Boolean) granted));
    }

    private void saveQrIfConfirmed(Bitmap bitmap, String id, Boolean granted) {
        if (granted) {
            saveQrCodeImage(bitmap, id);
        }
    }

    /**
     * Callback for a successful rename: loading is closed, and for device type "4" the new name is
     * also written to the local channel-name database on a new thread so the UI thread is not
     * blocked. finishAddSuccess runs without waiting for that write.
     */
    private void onRenameSuccess(String name, BaseResponse response) {
        LogHelper.logDebug(TAG, "rename: success");
        dismissLoading();
        if (Objects.equals(addedSuccessBean.deviceType, "4")) {
            new Thread(() -> saveChannelName(name)).start();
        }
        finishAddSuccess();
    }

    private void saveChannelName(String name) {
        // Channel index 0 here matches the 0 passed to rename in submitRename.
        DbManager dbManager = DbManager.open(getApplicationContext(), "DB_CHANNEL_NAME");
        renameHelper.updateName(addedSuccessBean.deviceUid, 0, name, sharedPrefHelper.getUserId(), dbManager);
    }

    /**
     * Sets the refresh flag, sends a broadcast and three EventBus events (finish, list refresh,
     * add success with the uid), then closes the activity after 500 ms.
     */
    private void finishAddSuccess() {
        LogHelper.logDebug(TAG, "commit: " + addedSuccessBean);
        sharedPrefHelper.setRefresh(true);
        Intent intent = new Intent("com.auvilink.add.finish");
        // setPackage limits the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        EventBus.getDefault().post(new TestEvent("com.auvilink.add.finish"));
        //刷新列表
        refreshDeviceList();
        broadcastAddSuccess(addedSuccessBean.deviceUid);

        // The 500 ms delay lets the events go out before the screen closes;
        // bindUntilEvent(DESTROY) drops the timer if the activity is destroyed first, so finish is
        // not called twice.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        finish();
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    /**
     * 刷新列表
     */
    private void refreshDeviceList() {
        EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
    }


    /**
     * 添加成功
     */
    private void broadcastAddSuccess(String deviceId) {
        // strArg carries the device uid so subscribers know which device was added.
        TestEvent testEvent = new TestEvent("com.auvilink.add_device_success");
        testEvent.strArg = deviceId;
        EventBus.getDefault().post(testEvent);
    }

    /**
     * Handles the result of the add_device request with three outcomes: success (errcode 0), a
     * server error, or a null result, which is treated as a failed call and retried.
     */
    private final HttpRequestAsyncTask.OnCompleteListener addDeviceListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String requestType) {
            handleResponse((BaseResponse) result, requestType);
        }

        private void handleResponse(BaseResponse response, String requestType) {
            if (response != null) {
                // On success the push server is told to re-add this device for the user id from
                // the add-device bean, at the push server address that bean supplies, before the
                // completion steps run.
                if (response.errcode == 0) {

                    // 处理返回的结果
                    AddDeviceBean bean = addedSuccessBean.mAddDeviceBean;
                    String userId = bean.getUser_id();
                    String deviceId = addedSuccessBean.deviceUid;
                    userId.equals(sharedPrefHelper.getUserId());
                    PushReAddReq req = new PushReAddReq(userId, deviceId);
                    PushHttpManager.INSTANCE.reAddDevice(bean.getDevice_pushserver_ip(), req);
                    dismissLoading();
                    finishAddSuccess();
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.errinfo);
                    // Marks the failure so the back button closes the screen instead of submitting
                    // again; the server's message is shown as a toast.
                    addFailed = true;
                    dismissLoading();
                }
            } else {
                // retryCount is never reset, so one first call plus three retries gives at most
                // four requests: the fourth null result raises the count to 4, which is over 3,
                // and the loader is closed with a failure toast.
                retryCount += 1;
                if (retryCount <= 3) {
                    String deviceId = addedSuccessBean.deviceUid;
                    String netType = addedSuccessBean.deviceType;
                    // The name is read again at retry time, so edits made in the meantime are
                    // sent, with the hint as the fallback.
                    String deviceName = getDeviceNameInput();
                    scheduleAddDevice(deviceId, deviceName, netType);
                } else {
                    // 不再尝试
                    dismissLoading();
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.str_add_failure));
                }
            }
        }
    };

    @Override
    public void initParams() {
        // Records entry to this page; onDestroy records the matching exit.
        AddPageTracker.INSTANCE.onPageIn(getClass().getSimpleName());
        sharedPrefHelper = SharedPrefHelper.getInstance(this);
        isAddedDevice = getIntent().getBooleanExtra("IsAdded", false);
        isFromQrCode = getIntent().getBooleanExtra("IsQrCode", false);
        // Can be null when the extra is missing; initViews checks it before setting the hint.
        addedSuccessBean = (AddedSuccessBean) getIntent().getSerializableExtra("AddedSuccessBean");
        // Migration mode; the device id is read only when this flag is set.
        isMigrate = getIntent().getBooleanExtra("IS_MIGRATE_SUC", false);
        if (isMigrate) {
            migratedDeviceId = getIntent().getStringExtra("DEVICE_ID");
        }
    }

    /**
     * Default to false until initParams reads the intent.
     */
    private boolean isFromQrCode = false;
    boolean isMigrate;
    String migratedDeviceId;

    /**
     * Migration needs no request here; it only logs the id and closes.
     */
    public void finishMigrate() {
        LogHelper.logDebug("itl-d", "转移成功 通知首页刷新 设备id是: " + migratedDeviceId);
        finish();
    }


    @Override
    public void initData() {
        // Posts two named events to EventBus subscribers as soon as data setup starts.
        EventBus.getDefault().post(new TestEvent("ITLSOER_ZXING_GUIDE_FINISH"));
        EventBus.getDefault().post(new TestEvent("com.auvilink.add.failed"));
        checkPushServer();
    }

    private void checkPushServer() {
        if (addedSuccessBean != null && addedSuccessBean.mAddDeviceBean != null
                && !Objects.equals(addedSuccessBean.mAddDeviceBean.getUser_id(), sharedPrefHelper.getUserId())) {
            TextUtils.isEmpty(addedSuccessBean.mAddDeviceBean.getDevice_pushserver_ip());
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        // Non-commit clicks are handled first and return. Commit then checks, in order: migration,
        // blank name, already-added device, and otherwise rename.
        int i = v.getId();
        if (i != R.id.commit) {
            if (i == R.id.mGoBack) {
                // Back button precedence: migration, then a failed add, then an already-added
                // device, which re-sends the add request with the current name; a new device
                // finishes as a success without renaming.
                if (isMigrate) {
                    finishMigrate();
                } else if (addFailed) {
                    finish();
                } else {
                    if (isAddedDevice) {
                        submitExistingDevice();
                    } else {
                        finishAddSuccess();
                    }
                }
            } else if (i == R.id.typeOptionFirst
                    || i == R.id.typeOptionSecond
                    || i == R.id.typeOptionThird
                    || i == R.id.typeOptionFourth
                    || i == R.id.typeOptionFifth
                    || i == R.id.typeOptionSixth
                    || i == R.id.typeOptionSeventh
                    || i == R.id.typeOptionEighth
                    || i == R.id.typeOptionNinth) {
                selectType((TextView) v);
            }
            return;
        }

        /* 通道转移提交 */
        if (isMigrate) {
            // In migration mode the commit ignores the name field.
            finishMigrate();
            return;
        }

        //修改设备名称
        if (isDeviceNameEmpty()) {
            ToastUtil.showShortResource(getApplicationContext(), R.string.edit_device_name);
            return;
        }
        if (isAddedDevice) {
            submitExistingDevice();
            return;
        }
        // New devices are renamed rather than re-added.
        submitRename();
    }

    /**
     * Shows the loader, then schedules the add request; the listener closes the loader on success,
     * on a server error, or after the last retry.
     */
    private void submitExistingDevice() {
        String did = addedSuccessBean.deviceUid;
        String type = addedSuccessBean.deviceType;
        String name = getDeviceNameInput();
        showDefaultLoading();
        scheduleAddDevice(did, name, type);
    }

    private void submitRename() {
        LogHelper.logDebug(TAG, "rename: ");
        String name = getDeviceNameInput();
        // Skips the request when the name is unchanged. Example: the hint is "Cam1" and the field
        // is left empty, so name is "Cam1", equal to deviceName, and the screen finishes at once.
        // Matching pendingName also stops repeated taps from sending the same rename twice.
        if (name.equals(addedSuccessBean.deviceName) || name.equals(pendingName)) {
            dismissLoading();
            finishAddSuccess();
        } else {
            pendingName = name;
            // A new helper is created for each rename and kept for saveChannelName.
            renameHelper = new RenameHelper(this);
            renameHelper.rename(name, addedSuccessBean.deviceUid, 0,
                    addedSuccessBean.deviceType, response -> onRenameSuccess(name, response), null);
            showDefaultLoading();
        }
    }

    /**
     * 通道输入的设备名
     */
    private String getDeviceNameInput() {
        // Returns the typed text, or the hint when nothing is typed.
        String text = deviceNameInput.getText().toString();
        if (text.isEmpty()) {
            text = deviceNameInput.getHint().toString();
        }
        return text;
    }

    private boolean isDeviceNameEmpty() {
        String text = getDeviceNameInput();
        // trim() makes whitespace-only input such as "  " count as empty.
        if (text.isEmpty() || text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Waits 500 ms, then sends the request on the main thread; the timer is dropped if the
     * activity is destroyed first.
     */
    private void scheduleAddDevice(String did, String name, String type) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // User id and password are read when the timer fires, not when it is
                        // scheduled.
                        addSingleDevice(did, name, type, sharedPrefHelper.getUserId(), sharedPrefHelper.getPassword());
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    @Override
    public void initViews() {
        setupTitleBar(0, getResources().getString(R.string.add_device), 0);

        TextView btn = findViewById(R.id.commit);
        btn.setOnClickListener(this);

        tipTextView = findViewById(R.id.addState);
        resultGroup = findViewById(R.id.resuletgroup);
        deviceNameInput = findViewById(R.id.device_name);
        ViewExtKtKt.invokeOnEditTextInput(deviceNameInput, this, 0);
        final AddedSuccessBean result = addedSuccessBean;
        if (result != null) {
            // Putting the current name in the hint means an untouched field submits that name.
            deviceNameInput.setHint(result.deviceName);
        }
        bindTypeViews();

        // Migration mode hides the result group, shows the migration text and posts the finish and
        // migration-success events with the moved device id.
        if (isMigrate) {
            tipTextView.setText(getString(R.string.ci_video_file_migrationing_str7));
            resultGroup.setVisibility(View.GONE);
            EventBus.getDefault().post(new TestEvent("com.auvilink.add.finish"));
            EventBus.getDefault().post(new TestEvent("add.success.activity.migrate.success", migratedDeviceId, 0));
        }

        if (isFromQrCode) {
            AddedSuccessBean result2 = addedSuccessBean;
            String deviceUid = result2.deviceUid;
            Bitmap createQRImage;
            // The QR is 160 dp converted to pixels with error correction level L; its content
            // depends on useDeviceIdForQr.
            if (useDeviceIdForQr) {
                String qrContent = DeviceTypes.buildQrString(deviceUid, result2.deviceType);
                createQRImage = QrCodeHelper.createQrBitmap(qrContent, (int) DisplayUtil.dpToPx(this, 160.0F), ErrorCorrectionLevel.L);
            } else {
                createQRImage = QrCodeHelper.createQrBitmap(deviceUid, (int) DisplayUtil.dpToPx(this, 160.0F), ErrorCorrectionLevel.L);
            }

            final SaveQrCodeDialog qrCodeDialog = new SaveQrCodeDialog();
            qrCodeDialog.setTitle(getString(R.string.ci_qr_save_title));
            qrCodeDialog.setMessage(getString(R.string.uid_str) + ":" + deviceUid);
            qrCodeDialog.setQrBitmap(createQRImage);
            qrCodeDialog.setConfirmText(getString(R.string.ci_qr_save));
            qrCodeDialog.setCancelText(getString(R.string.apm_cancel));
            LogHelper.logDebug(TAG, "saveQrCode: " + createQRImage.getWidth());
            // The confirm click passes the dialog's view, which saveQrFromView captures as the
            // image to save.
            qrCodeDialog.setItemClickListener(view -> saveQrFromView(deviceUid, view));
            qrCodeDialog.show(getSupportFragmentManager(), "dialog");
        }

    }

    /**
     * Looks up the nine type options and routes their clicks to onClickEvent.
     */
    private void bindTypeViews() {
        typeOptionFirst = (TextView) findViewById(R.id.typeOptionFirst);
        typeOptionSecond = (TextView) findViewById(R.id.typeOptionSecond);
        typeOptionThird = (TextView) findViewById(R.id.typeOptionThird);
        typeOptionFourth = (TextView) findViewById(R.id.typeOptionFourth);
        typeOptionFifth = (TextView) findViewById(R.id.typeOptionFifth);
        typeOptionSixth = (TextView) findViewById(R.id.typeOptionSixth);
        typeOptionSeventh = (TextView) findViewById(R.id.typeOptionSeventh);
        typeOptionEighth = (TextView) findViewById(R.id.typeOptionEighth);
        typeOptionNinth = (TextView) findViewById(R.id.typeOptionNinth);
        typeOptionFirst.setOnClickListener(this);
        typeOptionSecond.setOnClickListener(this);
        typeOptionThird.setOnClickListener(this);
        typeOptionFourth.setOnClickListener(this);
        typeOptionFifth.setOnClickListener(this);
        typeOptionSixth.setOnClickListener(this);
        typeOptionSeventh.setOnClickListener(this);
        typeOptionEighth.setOnClickListener(this);
        typeOptionNinth.setOnClickListener(this);
    }

    /**
     * Restores the previous option's background and text color from literal resource ids,
     * highlights the target with white text (-1 as an ARGB int), and copies its label into the
     * name field, overwriting anything typed.
     */
    private void selectType(TextView target) {
        if (selectedTypeView != null) {
            selectedTypeView.setBackgroundResource(2131232812);
            selectedTypeView.setTextColor(getColor(2131099791));
        }
        target.setBackgroundResource(2131232774);
        target.setTextColor(-1);
        selectedTypeView = target;
        deviceNameInput.setText(target.getText());
    }

    /**
     * Empty body: the system back key does nothing, so the screen is left only through the
     * on-screen buttons.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Builds the "add_device" request with the device password from the bean and the account
     * credentials; the result goes to addDeviceListener.
     */
    private void addSingleDevice(String deviceId, String deviceName, String netType, String userid, String psw) {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        MyRequest url = RequestMaker.getInstance().getAddSingleDevice(this, "add_device",
                sharedPrefHelper.getType2(),
                deviceId,
                deviceName,
                addedSuccessBean.devicePwd,
                netType,
                userid,
                psw);
        asyncTask.execute(url);
        asyncTask.setOnCompleteListener(addDeviceListener);
    }

    /**
     * 保存二维码图片到相册
     */
    private void saveQrCodeImage(Bitmap bitmap, String key) {
        // Saves the image as "<key>.jpg" under DCIM. Below Android 10 it writes the file directly;
        // from Android 10 on it inserts a MediaStore row and writes through the returned URI. A
        // null bitmap saves nothing.
        LogHelper.logDebug(TAG, "saveQrCode: " + key);
        //判断bitmap是否已经生成
        if (bitmap != null) {

            String picSuffix = ".jpg";
            //定义保存的名称
            String saveAS = key + picSuffix;
            File sdCardDir = Environment.getExternalStorageDirectory();

            //定义jjhome文件位置
            String dir = sdCardDir.getAbsolutePath() + "/DCIM/";


            String mireliaDir = dir + saveAS;

            //判断Android系统版本，29是Android10，低于是9还是8,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //创建文件输出流
                OutputStream outputStream = null;
                FileOutputStream fileOutputStream = null;
                try {

                    // The DCIM directory is created if missing; if that fails the method returns
                    // without writing.
                    File mireliaFileDir = new File(dir);
                    if (!mireliaFileDir.exists()) {
                        //创建失败
                        if (!mireliaFileDir.mkdirs()) {
                            LogHelper.logDebug(TAG, "创建JJhome文件夹失败");
                            return;
                        }
                    }
                    File fileImg = new File(mireliaDir);
                    //文件是否存在
                    if (!fileImg.exists()) {
                        LogHelper.logDebug(TAG, "创建图片文件");
                        // An existing file is reused, and opening a FileOutputStream on it
                        // truncates it, so the old image is replaced.
                        if (!fileImg.createNewFile()) {
                            LogHelper.logDebug(TAG, "创建图片文件失败");
                            return;
                        }
                    } else {
                        LogHelper.logDebug(TAG, "文件已存在");
                    }

                    //输出流写入文件
                    fileOutputStream = new FileOutputStream(fileImg);
                    // outputStream marks that the stream was opened, so the finally block only
                    // closes it when it exists; the JPEG is written at quality 100.
                    outputStream = fileOutputStream;
                    //压缩的方式写入
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    //写入
                    fileOutputStream.flush();
                    //关闭流
                    fileOutputStream.close();

                    LogHelper.logDebug(TAG, "写入完毕");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //释放流
                    try {
                        if (outputStream != null) {
                            fileOutputStream.close();
                        }
                        // On this path only, the bitmap is recycled once the write ends; the
                        // Android 10+ path leaves it alive.
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogHelper.logDebug(TAG, "资源释放完毕");
                }

            } else {
                //先搞图库插入图片
                Uri tab = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //需要读取的列
                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
                //生成一个查询语句
                String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
                //这一个是携带的数据，与Selection对应
                String[] selectionAgrs = {mireliaDir};
                String sortOrder = MediaStore.Images.Media.DISPLAY_NAME;
                selection = (MediaStore.Images.Media.RELATIVE_PATH + " = 'DCIM/'") + " AND " + selection;
                LogHelper.logDebug("itl-q", "查询语句：" + selection);
                //开始检索
                Cursor cursor = getContentResolver().query(tab, proj, selection, selectionAgrs, sortOrder);
                cursor.getCount();
                cursor.close();

                ContentValues contentValues = new ContentValues();
                // RELATIVE_PATH "DCIM/" places the new entry in the shared DCIM folder with saveAS
                // as its display name.
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
                //名称
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, saveAS);
                // 添加文件描述
                String description = "文件描述：这是一张图片";
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, description);
                //添加文件类型
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                //当前MediaStore.Images增加一条索引,返回的uri是插入到当前分区公共存储下面的URI
                ContentResolver contentResolver = getContentResolver();
                // Each save inserts a new row, and the bytes are then written through the content
                // URI that insert returns.
                Uri uri = contentResolver.insert(tab, contentValues);

                LogHelper.logDebug("itl-q：", "分区存储保存图片" + uri.toString());
                OutputStream outputStream = null;
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    LogHelper.logDebug(TAG, "写入完毕");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the onPageIn call in initParams.
        AddPageTracker.INSTANCE.onPageOut(getClass().getSimpleName());
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_success);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 简单处理权限请求结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Saves the bitmap captured from the dialog, named by the device uid.
        saveQrCodeImage(qrBitmap, addedSuccessBean.deviceUid);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is shown only when a permission is permanently denied; a plain
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.dhs_storage_permission_required_tips))
                    .setNegativeButton(getString(R.string.dhs_gps_settings))
                    .build()
                    .show();
        }

    }
}
