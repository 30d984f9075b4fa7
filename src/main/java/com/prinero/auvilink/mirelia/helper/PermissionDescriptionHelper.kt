/*
 * Shows a shared explanation dialog before the app asks for album, Bluetooth, camera or audio
 * permissions. Each show method asks the system whether a rationale should be shown and reads a
 * stored "already requested" flag from SharedPrefHelper. If either calls for it, the method fills
 * the single PerDescriptionDialog with the matching text and shows it. Every call then sets that
 * flag, so apart from a rationale the dialog can appear only on the first call.
 * dismissPermissionDialog closes the dialog and clears the reference, so the next show creates a
 * new one.
 */
package com.prinero.auvilink.mirelia.helper

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.customviews.dialog.PerDescriptionDialog
import com.prinero.util.LogHelper
import com.prinero.util.PermissionConstants

/**
 * 权限描述帮助类
 */
object PermissionDescriptionHelper {

    private val sharedPrefs by lazy {
        SharedPrefHelper.getInstance(AppConst.getInstance())
    }

    /**
     * One instance is reused by all four show methods; only dismissPermissionDialog sets it back
     * to null.
     */
    private var perDescriptionDialog: PerDescriptionDialog? = null

    /**
     * 收起权限描述弹窗
     */
    fun dismissPermissionDialog() {
        // DialogFragment.dismiss can throw IllegalStateException, for example after the activity
        // has saved its state; then the error is logged and the null assignment below does not
        // run.
        try {
            perDescriptionDialog?.dismiss()
            perDescriptionDialog = null
        } catch (e: IllegalStateException) {
            LogHelper.logError("PermissionDesHelper", "perDescriptionDialog dismiss error: ${e.message}")
        }
    }

    /**
     * 展示获取相册权限的权限描述
     */
    fun showAlbumPermissionDes(activity: FragmentActivity) {
        val permissions: String?
        val requestPermission: Boolean
        // From Android 13 (TIRAMISU) the album rationale is checked against READ_MEDIA_IMAGES and
        // earlier against WRITE_EXTERNAL_STORAGE, and the dialog text changes to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.READ_MEDIA_IMAGES
            )
            permissions = activity.getString(R.string.id_permission_des_device_album)
        } else {
            requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            permissions = activity.getString(R.string.id_permission_des_photo_storage)
        }
        LogHelper.logDebug("PermissionDesHelper", "showAlbumPerDes: $requestPermission")
        // Here the first-time case also needs the media permissions to be missing: if they are
        // already granted and there is no rationale, nothing is shown even on the first call.
        if ((!XXPermissions.isGranted(
                activity,
                *PermissionConstants.getMediaPermissions()
            ) && !sharedPrefs.isRequestAlbum())
            || requestPermission
        ) {
            if (perDescriptionDialog == null) {
                perDescriptionDialog = PerDescriptionDialog()
            }
            perDescriptionDialog?.setDescription(permissions)
            perDescriptionDialog?.show(activity.supportFragmentManager, "PerDescriptionDialog")
        }
        // Set after every call, whether shown or not, so later calls show the dialog only when the
        // system says a rationale should be shown.
        sharedPrefs.setRequestAlbum(true)
    }

    /**
     * 展示获取蓝牙权限的权限描述
     */
    fun showBlePermissionDes(activity: FragmentActivity) {
        // A rationale for any one Bluetooth permission is enough to show the dialog.
        val requestPermission: Boolean = PermissionConstants.getBluetoothPermissions().any {
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                it
            )
        }
        LogHelper.logDebug("PermissionDesHelper", "showBlePerDes: $requestPermission")
        if (!sharedPrefs.isRequestBle() || requestPermission) {
            if (perDescriptionDialog == null) {
                // The text is set on every call because an existing instance may still hold
                // another permission's text.
                perDescriptionDialog = PerDescriptionDialog()
            }
            val permissions = activity.getString(R.string.id_permission_des_camera_ble)
            perDescriptionDialog?.setDescription(permissions)
            perDescriptionDialog?.show(activity.supportFragmentManager, "PerDescriptionDialog")
        }
        sharedPrefs.setRequestBle(true)
    }

    /**
     * 展示获取相机权限的权限描述
     */
    fun showLocationPermissionDes(activity: FragmentActivity) {
        // The rationale and the stored flag checked in this method are the camera ones.
        val requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.CAMERA
        )
        LogHelper.logDebug("PermissionDesHelper", "showLocationPerDes: $requestPermission")
        if (!sharedPrefs.isRequestCamera() || requestPermission) {
            if (perDescriptionDialog == null) {
                perDescriptionDialog = PerDescriptionDialog()
            }
            val permissions = activity.getString(R.string.id_permission_des_camera)
            perDescriptionDialog?.setDescription(permissions)
            perDescriptionDialog?.show(activity.supportFragmentManager, "PerDescriptionDialog")
        }
        sharedPrefs.setRequestCamera(true)
    }

    /**
     * 展示获取音频权限的权限描述
     */
    fun showRecordPermissionDes(activity: FragmentActivity) {
        val requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.RECORD_AUDIO
        )
        LogHelper.logDebug("PermissionDesHelper", "showRecordPerDes: $requestPermission")
        if (!sharedPrefs.isRequestRecord() || requestPermission) {
            if (perDescriptionDialog == null) {
                perDescriptionDialog = PerDescriptionDialog()
            }
            val permissions = activity.getString(R.string.id_permission_des_voice)
            perDescriptionDialog?.setDescription(permissions)
            perDescriptionDialog?.show(activity.supportFragmentManager, "PerDescriptionDialog")
        }
        sharedPrefs.setRequestRecord(true)
    }
}
