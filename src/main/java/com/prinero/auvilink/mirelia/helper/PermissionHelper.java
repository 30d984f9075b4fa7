/*
 * Runtime permission requests, built on XXPermissions, for Bluetooth, call, intercom, media and
 * audio recording. Each request first shows an explanation through PermissionDescriptionHelper and
 * hides it once the library answers. It then reports through the callback: true on a full grant
 * and false on denial, while a partial grant returns without calling it. When permission is denied
 * for good, a non-cancelable dialog offers to open the app's permission settings page, and its
 * Cancel button shows a toast asking the user to check settings manually. The package-private
 * show-settings methods expose these dialogs to the rest of the package.
 */
package com.prinero.auvilink.mirelia.helper;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.common.ToastUtil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.util.LogHelper;
import com.prinero.util.PermissionConstants;

import java.util.List;

import dialog.DialogBuilder;

public abstract class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * Package-visible entry point for the generic settings dialog; the caller chooses the title
     * and message resources.
     */
    static void showSettingsDialog(Activity context, List permissions, int titleStringID, int contentStringID) {
        PermissionHelper.showDialog(context, permissions, titleStringID, contentStringID);
    }

    /**
     * Package-visible entry point to the Bluetooth wording of the settings dialog.
     */
    static void showBluetoothSettingsDialog(Activity activity, List permissions) {
        showBluetoothDialog(activity, permissions);
    }

    static void showMediaSettingsDialog(Activity activity, List permissions) {
        showMediaDialog(activity, permissions);
    }

    /**
     * The dialog ignores back presses and outside touches, so the user has to pick a button. Agree
     * opens the settings page, and Cancel shows a long toast.
     */
    private static void showDialog(Activity context, List permissions, int titleStringID, int contentStringID) {
        new DialogBuilder.AlertDialogBuilder(context)
                .setTitle(titleStringID)
                .setMessage(contentStringID)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    dialog.dismiss();
                    // The permissions here are the denied list passed in from onDenied, so the
                    // settings page is opened for those.
                    XXPermissions.startPermissionActivity(context, permissions);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    ToastUtil.showLongResource(context, R.string.tip_please_check_setting_manually);
                })
                .create().show();
    }

    private static void showBluetoothDialog(Activity context, List permissions) {
        // Bluetooth variant of showDialog with a fixed title and message.
        showDialog(context, permissions, R.string.bluetooth_permission_required, R.string.bluetooth_requires_permission_to_connect_device);

    }

    private static void showMediaDialog(Activity context, List permissions) {
        // Chooses the storage wording below Android 13 (TIRAMISU), and the photo, video and audio
        // wording from 13 on.
        int titleStringID = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                R.string.storage_permission_required : R.string.storage_video_audio_photo_permission_required;
        int contentStringID = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                R.string.storage_requires_permission_to_save_captured : R.string.storage_video_audio_photo_requires_permission_to_save_captured;

        // Same dialog as showDialog, built here with the version-dependent texts.
        new DialogBuilder.AlertDialogBuilder(context)
                .setTitle(titleStringID)
                .setMessage(contentStringID)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(context, permissions);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    ToastUtil.showLongResource(context, R.string.tip_please_check_setting_manually);
                })
                .create().show();
    }


    public static void requestBluetooth(FragmentActivity activity, NonNullValueCallback callback) {
        // The explanation goes up before the system prompt and is dismissed in both result
        // callbacks.
        PermissionDescriptionHelper.INSTANCE.showBlePermissionDes(activity);
        // Calling unchecked() turns off the library's validity check of the permission list, as
        // requestIntercom and requestMediaPermission also do.
        XXPermissions.with(activity)
                .permission(PermissionConstants.getBluetoothPermissions())
                .unchecked()
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        // A partial grant returns here, so this callback gets no answer for the
                        // request.
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        LogHelper.logInfo(TAG, "蓝牙权限成功");
                        callback.call(true);
                    }

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        // With doNotAskAgain the system no longer prompts, so only the settings
                        // page can grant the permission.
                        if (doNotAskAgain) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动授予蓝牙权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showBluetoothSettingsDialog(activity, permissions);
                        } else {
                            LogHelper.logInfo(TAG, "蓝牙权限失败");
                        }
                        // False is reported right after the settings dialog is shown, not after
                        // the user answers it, and also for an ordinary denial.
                        callback.call(false);
                    }
                });
    }


    public static void requestCall(FragmentActivity activity, NonNullValueCallback nonNullValueCallback) {
        LogHelper.logDebug("PermissionHelper", "requestCall: ");
        PermissionDescriptionHelper.INSTANCE.showLocationPermissionDes(activity);
        // CALL is requested without unchecked(), so the library's validity check stays on.
        XXPermissions.with(activity)
                .permission(PermissionConstants.CALL)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }

                        nonNullValueCallback.call(true);
                    }

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (doNotAskAgain) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动授予通话权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showSettingsDialog(activity, permissions, R.string.call_permission_required, R.string.bluetooth_requires_permission_to_access_device);
                        } else {
                            LogHelper.logInfo(TAG, "获取通话权限失败");
                        }

                        nonNullValueCallback.call(false);
                    }
                });
    }

    public static void requestIntercom(FragmentActivity activity, NonNullValueCallback nonNullValueCallback) {
        PermissionDescriptionHelper.INSTANCE.showLocationPermissionDes(activity);
        // Same flow as requestCall, but for the INTERCOM set with the validity check turned off.
        XXPermissions.with(activity)
                .permission(PermissionConstants.INTERCOM)
                .unchecked() // 不检查权限有效性
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }

                        nonNullValueCallback.call(true);
                    }

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (doNotAskAgain) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动授予通话权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showSettingsDialog(activity, permissions, R.string.call_permission_required, R.string.bluetooth_requires_permission_to_access_device);
                        } else {
                            LogHelper.logInfo(TAG, "获取通话权限失败");
                        }
                        nonNullValueCallback.call(false);
                    }
                });
    }


    public static void requestMediaPermission(FragmentActivity activity, NonNullValueCallback nonNullValueCallback) {
        // Uses the album explanation and, on a permanent denial, the version-dependent media
        // dialog.
        PermissionDescriptionHelper.INSTANCE.showAlbumPermissionDes(activity);
        XXPermissions.with(activity)
                .permission(PermissionConstants.getMediaPermissions())
                .unchecked() // 不检查权限有效性
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        LogHelper.logInfo(TAG, "获取照片和视频权限成功");

                        nonNullValueCallback.call(true);
                    }

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (doNotAskAgain) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动授予照片和视频权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showMediaSettingsDialog(activity, permissions);
                        } else {
                            LogHelper.logInfo(TAG, "获取照片和视频权限失败");
                        }
                        nonNullValueCallback.call(false);
                    }
                });
    }

    public static void requestRecordAudio(FragmentActivity activity, NonNullValueCallback nonNullValueCallback) {
        LogHelper.logDebug("PermissionHelper", "requestRecord: ");
        PermissionDescriptionHelper.INSTANCE.showRecordPermissionDes(activity);
        // RECORD_AUDIO is requested with the library check on; a permanent denial shows the
        // call-permission title with a recording message.
        XXPermissions.with(activity)
                .permission(PermissionConstants.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (!allGranted) {
                            LogHelper.logInfo(TAG, "获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        nonNullValueCallback.call(true);
                    }

                    @Override
                    public void onDenied(List permissions, boolean doNotAskAgain) {
                        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
                        if (doNotAskAgain) {
                            LogHelper.logInfo(TAG, "被永久拒绝授权，请手动录音权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            showSettingsDialog(activity, permissions, R.string.call_permission_required, R.string.record_requires_permission_to_save_video_and_audio);
                        } else {
                            LogHelper.logInfo(TAG, "获取录音权限失败");
                        }
                        nonNullValueCallback.call(false);
                    }
                });
    }


}
