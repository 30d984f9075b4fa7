/*
 * Runs the add-device screen, which reads a device code from the camera or from a picked photo,
 * can also find devices over Bluetooth, and sends the user to the matching setup activity. The
 * camera preview is built only after the viewfinder's first layout, which fixes a centred square
 * scan box. Each recognised code is validated, then either stored for the type buttons or split
 * into a device type and id and handed to startResetDevice. Granting the camera permission
 * (request code 2) also starts a Bluetooth permission check, after which a registered BLE listener
 * may show a one-time dialog offering to add a found device. Companion-object handlers take the
 * activity as a parameter and reach its private state. The screen closes itself on a finish
 * broadcast or a matching EventBus event.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.zxing.common.HybridBinarizer
import app.ui.binding.CaptureBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.prinero.auvilink.R
import com.prinero.auvilink.activity.newguide.AddGuideSelectWifiActivity
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.NonNullValueCallback
import com.prinero.auvilink.mirelia.common.registerReceiverCompat
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.connect.ble.BleHelper
import com.prinero.auvilink.mirelia.connect.ble.ScanListenerPair
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.helper.PermissionDescriptionHelper
import com.prinero.auvilink.mirelia.helper.PermissionHelper
import com.prinero.auvilink.mirelia.helper.VibrationHelper
import com.prinero.auvilink.mirelia.ui.PushMLoginActivity
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.auvilink.widget.BitmapLuminanceSource
import com.prinero.customviews.dialog.BleEnableDialog
import com.prinero.customviews.dialog.BleResultDialog
import com.prinero.util.LogHelper
import util.DensityUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import com.google.zxing.qrcode.QRCodeReader
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Hashtable
import pub.devrel.easypermissions.EasyPermissions as PermHelper

/**
 * scanView stays null until the viewfinder has been laid out, so every lifecycle call on it is a
 * null-checked call and does nothing before then. The EasyPermissions callbacks implemented here
 * are reached through onRequestPermissionsResult.
 */
class AddScanActivity : BaseActivity<CaptureBinding>(), PermHelper.PermissionCallbacks {
    /**
     * Assigned in initData; requestEnableBluetooth launches through it, so that path must not run
     * before initData.
     */
    private lateinit var intentLauncher: ActivityResultLauncher<Intent>
    private var scanView: RemoteView? = null
    /**
     * Created by startBeepPlayer and released in onDestroy. It stays null when beeping is off or
     * the sound failed to load, and playBeepOrVibrate then plays nothing.
     */
    private var beepPlayer: MediaPlayer? = null
    /**
     * Recomputed on every onResume from the ringer mode; it gates both creation of beepPlayer and
     * playback.
     */
    private var beepEnabled = false
    private var vibrateEnabled = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Set once the camera permission is known to be held; addLineDevice checks it before opening
     * the reset screen.
     */
    private var cameraPermissionGranted = false
    /**
     * Only ever set to true, so at most one BLE result dialog is shown per activity instance.
     */
    private var bleResultShown = false
    /**
     * Holds the bare id from a code with no separator, and the four type buttons pass it on. It
     * stays empty until such a code is scanned.
     */
    private var scannedValue: String = ""
    private val prefHelper by lazy { createPrefHelper(this) }
    /**
     * This same object is passed to registerScanRequest in enableBluetooth and to
     * unregisterScanRequest in gotoWifiGuide and onDestroy.
     */
    private val bleListener = ScanListenerPair(
        { devices -> onBleDevicesFound(this, devices) },
        { state -> onBleStateChanged(state) }
    )
    private val bleEnableDialog by lazy { createBleEnableDialog(this) }
    private val bleResultDialog by lazy { createBleResultDialog(this) }
    private val menuPopup by lazy { createMenuPopupOf(this) }
    /**
     * Rewinds after each play, so the next start of the prepared player begins at the start of the
     * clip.
     */
    private val beepCompletionListener = MediaPlayer.OnCompletionListener { player ->
        rewindBeep(player)
    }
    /**
     * Registered in initViews and unregistered in onDestroy; closes the screen when a broadcast
     * with the finish action arrives.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.auvilink.add.finish" == intent.action) {
                finish()
            }
        }
    }

    /**
     * Handlers here receive the activity explicitly. Because they sit inside the same class, they
     * can read and write its private fields and call its private methods.
     */
    companion object {
        /**
         * requestScanPermission and addLineDevice both ask for this set with request code 2, which
         * onPermissionsGranted and onPermissionsDenied match on.
         */
        private val CAMERA_PERMISSIONS = arrayOf("android.permission.CAMERA")

        private fun onQrHeaderClick(activity: AddScanActivity, it: View) {
            activity.showMenuPopup()
        }

        private fun createPrefHelper(activity: AddScanActivity): SharedPrefHelper = SharedPrefHelper.getInstance(activity)

        private fun onBleStateChanged(connected: Boolean) {
        }

        private fun onLightVisible(light: Boolean) {
        }

        /**
         * Receives the result of the system enable-Bluetooth request launched from the BLE enable
         * dialog. Only RESULT_OK starts the BLE scan; any other result is just logged.
         */
        private fun onBluetoothResult(activity: AddScanActivity, it: ActivityResult) {
            if (it.resultCode == Activity.RESULT_OK) {
                Log.d("AddScanActivity", "onActivityResult: ok")
                activity.enableBluetooth()
            } else {
                Log.d("AddScanActivity", "onActivityResult: fail")
            }
        }

        /**
         * Does nothing before scanView exists. Otherwise it flips the torch and mirrors the new
         * state in the button's selected flag, which onStart resyncs from lightStatus.
         */
        private fun toggleLight(activity: AddScanActivity, it: View) {
            activity.scanView?.let { currentView ->
                currentView.switchLight()
                activity.binding.tvScanLight.setSelected(!activity.binding.tvScanLight.isSelected())
            }
        }

        /**
         * Each type button builds a DeviceTypeInfo from the stored bare id with its own fixed type
         * string and leaves isNewQR false.
         */
        private fun onTypeWifiClick(activity: AddScanActivity, it: View) {
            activity.startResetDevice(DeviceTypeInfo.TypeWifi(activity.scannedValue, "0"))
        }

        private fun onType4gClick(activity: AddScanActivity, it: View) {
            activity.startResetDevice(DeviceTypeInfo.Type4g(deviceId = activity.scannedValue, deviceType = "6"))
        }

        /**
         * The wired type goes through addLineDevice, so the camera permission is checked first.
         */
        private fun onTypeLineClick(activity: AddScanActivity, it: View) {
            activity.addLineDevice()
        }

        private fun onTypeBirdClick(activity: AddScanActivity, it: View) {
            activity.startResetDevice(DeviceTypeInfo.TypeBird(deviceId = activity.scannedValue, deviceType = "5"))
        }

        /**
         * Only the first result is used. Scanning is paused before handling, and onScanResult
         * resumes it only for invalid codes.
         */
        private fun onScanResults(activity: AddScanActivity, scans: Array<HmsScan>?) {
            if (scans!!.isNotEmpty()) {
                activity.scanView?.pauseContinuouslyScan()
                activity.playBeepOrVibrate()
                activity.onScanResult(scans[0].originalValue)
            }
        }

        /**
         * The dialog's button launches the system request to turn Bluetooth on, and the answer
         * reaches onBluetoothResult.
         */
        private fun createBleEnableDialog(activity: AddScanActivity): BleEnableDialog {
            return BleEnableDialog().apply {
                setTitle(activity.getString(R.string.scan_title_ble_no))
                setMessage(activity.getString(R.string.scan_message_ble_no))
                setButtonLabel(activity.getString(R.string.scan_ble_setting))
                setItemClickListener { requestEnableBluetooth(activity, it) }
            }
        }

        /**
         * Called by BleHelper with found devices. It shows the result dialog only if none has been
         * shown and the activity is resumed, filling it with the first device's name; later
         * batches are only logged.
         */
        private fun onBleDevicesFound(activity: AddScanActivity, deviceList: List<BluetoothDevice>) {
            Log.d("AddScanActivity", "deviceList: " + deviceList.size)
            if (!activity.bleResultShown && activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                Log.e("AddScanActivity", "bleResultDialog add: ")
                activity.bleResultShown = true
                activity.bleResultDialog.setMessage(deviceList.first().getName())
                activity.bleResultDialog.show(activity.supportFragmentManager, "bleResultDialog")

            }
        }

        private fun gotoGuideByName(
            activity: AddScanActivity,
            name: String
        ) {
            activity.gotoWifiGuide(name)
        }

        private fun onBleResultConfirmed(
            activity: AddScanActivity,
            dialog: BleResultDialog,
            it: View
        ) {
            requestBluetoothConfirmed(activity, dialog)
        }

        /**
         * Launches through the launcher from initData, so the answer comes back to
         * onBluetoothResult.
         */
        private fun requestEnableBluetooth(
            activity: AddScanActivity,
            it: View
        ) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            activity.intentLauncher.launch(enableBtIntent)
        }

        /**
         * Menu positions are 0 for manual reset, 1 for Bluetooth reset and 2 for the internet
         * guide; any other value is ignored.
         */
        private fun onMenuItemSelected(activity: AddScanActivity, item: Int) {
            when (item) {
                0 -> activity.startManualReset()
                1 -> activity.checkBleForReset()
                2 -> activity.startInternetGuide()
            }
        }

        /**
         * Only seeks; playback restarts on the next start call.
         */
        private fun rewindBeep(player: MediaPlayer) {
            player.seekTo(0)
        }

        private fun onPhotoClick(activity: AddScanActivity, it: View) {
            activity.openImagePicker()
        }

        /**
         * The primary action receives the chosen device name and opens the Wi-Fi guide for it. The
         * close action asks for Bluetooth permission and, if it is granted, moves to the BLE add
         * guide.
         */
        private fun createBleResultDialog(activity: AddScanActivity): BleResultDialog {
            return BleResultDialog().apply {
                setTitle(activity.getString(R.string.scan_title_ble_yes))
                setDetail(activity.getString(R.string.scan_message_ble_yes))
                setPrimaryButtonText(activity.getString(R.string.scan_ble_add_device))
                setSecondaryButtonText(activity.getString(R.string.scan_ble_use_qr))
                setPrimaryListener { name ->
                    gotoGuideByName(activity, name)
                }
                setCloseListener {
                    onBleResultConfirmed(activity, this, it)
                }
            }
        }

        private fun createMenuPopupOf(activity: AddScanActivity): AddMethodPopup {
            return AddMethodPopup(activity, { onMenuItemSelected(activity, it) })
        }

        /**
         * Starts the next screen from the dialog's context and then finishes this activity; if
         * permission is refused, nothing happens.
         */
        private fun requestBluetoothConfirmed(
            activity: AddScanActivity,
            dialog: BleResultDialog
        ) {
            PermissionHelper.requestBluetooth(activity, object : NonNullValueCallback<Boolean> {
                override fun call(granted: Boolean) {
                    if (granted) {
                        dialog.startActivity(
                            Intent(
                                activity,
                                AddGuideByBleActivity::class.java
                            )
                        )
                        activity.finish()
                    }
                }
            })
        }
    }

    /**
     * The type buttons are debounced and all rely on scannedValue, which only a bare-id scan sets.
     */
    override fun initCustom() {
        super.initCustom()
        binding.tvScanLight.setDebouncedClick { toggleLight(this, it) }
        binding.tvTypeWifi.setDebouncedClick { onTypeWifiClick(this, it) }
        binding.tvType4g.setDebouncedClick { onType4gClick(this, it) }
        binding.tvTypeLine.setDebouncedClick { onTypeLineClick(this, it) }
        binding.tvTypeBird.setDebouncedClick { onTypeBirdClick(this, it) }
    }

    // Accepts "<id>" or "<number>:<id>" (also comma-separated) where the id has 12 or 16 characters
    private fun isValidScanCode(barcode: String): Boolean {
        // Splitting on both separators means a code with one of each, such as 1,2:ABCDEFGHIJKL,
        // yields three parts and is rejected. Some traces: ABCDEFGHIJKL passes as one part of 12
        // characters; 3:ABCDEFGHIJKL passes; -3:ABCDEFGHIJKL fails the non-negative check;
        // x:ABCDEFGHIJKL fails toIntOrNull. An empty string splits into one empty part of length 0
        // and fails.
        val parts = barcode.split(",", ":")
        return when (parts.size) {
            1 -> parts[0].length in listOf(12, 16)
            2 -> {
                val number = parts[0].toIntOrNull()
                number != null && number >= 0 && parts[1].length in listOf(12, 16)
            }

            else -> false
        }
    }

    /**
     * Camera results and photo results both end here. The push-login prefix is handled before
     * validation. Invalid codes resume scanning, bare ids open the type panel, and prefixed ids go
     * straight to startResetDevice.
     */
    private fun onScanResult(value: String) {
        LogHelper.logDebug("AddScanActivity", "onResultHandler: $value")
        if (value.startsWith("push-manager-login")) {
            // The URL is the second space-separated token. With no second token, the value falls
            // through to validation like any other code.
            val url = value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.getOrNull(1)
            if (url != null) {
                val intent = Intent(this, PushMLoginActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                finish()
                return
            }
        }
        if (!isValidScanCode(value)) {
            showToast(R.string.toast_scan_invalid)
            // Scanning was paused in onScanResults and restarts 2 s later inside lifecycleScope,
            // which drops the job if the activity is destroyed first.
            lifecycleScope.launch {
                delay(2000)
                scanView?.resumeContinuouslyScan()
            }
            return
        }
        // A valid value without separators carries no type, so the id is kept for the type buttons
        // and the panel holding them is opened.
        if (!value.contains(",") && !value.contains(":")) {
            scannedValue = value
            showToast(R.string.toast_barcode_camera)
            // Grows innerLayout from its current height to the content height minus the overlay
            // frame's height, over 600 ms. For example, a start height of 400 with content 1800
            // and overlay 200 ends at 1600. The mask group is hidden whether the animation ends or
            // is cancelled.
            ValueAnimator.ofInt(
                binding.innerLayout.height,
                binding.contentLayout.height - binding.topBar.overlayFrame.height
            ).apply {
                duration = 600L
                addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    binding.innerLayout.layoutParams.height = animatedValue
                    binding.innerLayout.requestLayout()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.maskGroup.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        binding.maskGroup.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.start()
            return
        }

        // Validation leaves exactly two parts here. For example, 7,AB12CD34EF56 gives the raw type
        // 7, normalised by DeviceTypes, and the id AB12CD34EF56.
        val parts = value.split(",", ":")
        val deviceType = DeviceTypes.normalizeVersion(parts[0])
        val deviceId = parts[1]
        LogHelper.logDebug(
            "AddScanActivity",
            "onResultHandler deviceType: $deviceType, deviceId :$deviceId"
        )
        // All three branches pass isNewQR true, unlike the manual type buttons.
        if (DeviceTypes.isModelTwo(deviceType)) {
            startResetDevice(DeviceTypeInfo.Type4g(
                deviceId = deviceId,
                deviceType = deviceType!!), true)
        } else if (DeviceTypes.isModelFive(deviceType)) {
            startResetDevice(DeviceTypeInfo.TypeBird(
                deviceId = deviceId,
                deviceType = deviceType!!), true)
        } else {
            startResetDevice(
                deviceInfo = DeviceTypeInfo.TypeWifi(
                    deviceId,
                    deviceType!!,
                ),
                isNewQR = true
            )
        }
    }

    /**
     * Called only from camera results, so codes decoded from a picked photo make no sound or
     * vibration.
     */
    private fun playBeepOrVibrate() {
        if (beepEnabled) {
            beepPlayer?.start()
        }
        if (vibrateEnabled) {
            VibrationHelper.vibrate(this, 200)
        }
    }

    /**
     * Uses request code 100, which onActivityResult matches before decoding the picked image.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.request_permission)),
            100
        )
    }

    /**
     * Shows a non-cancelable progress dialog and decodes on the IO dispatcher. It then dismisses
     * the dialog back on the main thread and either toasts the failure or runs the same
     * onScanResult path as a camera scan. A missing data URI does nothing.
     */
    private fun handlePickedImage(data: Intent) {
        LogHelper.logDebug("AddScanActivity", "onActivityResult: ${data.data}")
        data.data?.let { uri ->
            progressDialog =
                ProgressDialog(this).apply {
                    setMessage(resources.getString(R.string.qr_code_parse))
                    setCancelable(false)
                    show()
                }
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) {
                    decodeQrFromUri(uri)
                }
                progressDialog?.dismiss()
                if (result == null) {
                    showToast(R.string.photos_qr_fail)
                    return@launch
                }
                onScanResult(result)
            }
        }
    }

    private fun enableBluetooth() {
        // Starts BLE scanning through bleListener; found devices arrive at onBleDevicesFound.
        BleHelper.registerScanRequest(bleListener)
    }

    /**
     * Stops the BLE scan before connecting to the chosen device by name, then opens the Wi-Fi
     * selection guide with the name as the device id. This activity stays open.
     */
    private fun gotoWifiGuide(deviceName: String) {
        BleHelper.unregisterScanRequest(bleListener)
        BleHelper.connectDevice(deviceName, null)
        val intent = Intent(this, AddGuideSelectWifiActivity::class.java)
        intent.putExtra("DEVICE_ID", deviceName)
        intent.putExtra("ADD_TYPE", 3)
        startActivity(intent)
    }

    /**
     * Returns null when the stream cannot be opened, the image cannot be decoded, or one of the
     * caught ZXing or file exceptions is thrown. A UTF8 character set hint is passed to the
     * reader.
     */
    private fun decodeQrFromUri(uri: Uri): String? {
        var rawResult: String? = null
        try {
            // The elvis return covers both a null stream and a null bitmap from decodeStream; use
            // closes an opened stream after decoding.
            val bitmapFactory = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
            val hashtable = Hashtable<DecodeHintType, Any>()
            hashtable[DecodeHintType.CHARACTER_SET] = "UTF8"
            rawResult =
                QRCodeReader()
                    .decode(
                        BinaryBitmap(
                            HybridBinarizer(
                                BitmapLuminanceSource(bitmapFactory)
                            )
                        ),
                        hashtable
                    )
                    .text
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }
        return rawResult
    }

    /**
     * Both views are measured with UNSPECIFIED first so that measuredWidth is filled in even
     * before the popup has ever been shown.
     */
    private fun showMenuPopup() {
        val location = IntArray(2)
        binding.topBar.ivHeadRight.getLocationOnScreen(location)
        binding.topBar.ivHeadRight.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        menuPopup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Computed from the icon's on-screen x. For example, an icon at x 1000 that is 64 px wide,
        // a popup 400 px wide and 8 dp equal to 24 px give 1000 + 64 - 400 - 24 = 640.
        val xOffset =
            location[0] + binding.topBar.ivHeadRight.measuredWidth - menuPopup.contentView.measuredWidth - DensityUtil.dp2px(
                this,
                8f
            )
        val yOffset = DensityUtil.dp2px(this, 4f)
        menuPopup.showAsDropDown(binding.topBar.overlayFrame, xOffset, yOffset, Gravity.NO_GRAVITY)
    }

    /**
     * Runs after the camera permission is held. With Bluetooth permission and the adapter on, BLE
     * scanning starts at once. With the adapter off, the enable dialog is shown unless it is
     * already added or the activity is not yet created. A refused permission ends here with no
     * message.
     */
    private fun checkBluetoothEnabled() {
        PermissionHelper.requestBluetooth(this, object : NonNullValueCallback<Boolean> {
            override fun call(granted: Boolean) {
                if (granted) {
                    if (BleHelper.isBluetoothEnabled()) {
                        enableBluetooth()
                    } else if (!bleEnableDialog.isAdded && lifecycle.currentState >= Lifecycle.State.CREATED) {
                        bleEnableDialog.show(supportFragmentManager, "bleEnableDialog")
                    }
                }
            }
        })
    }

    /**
     * Every branch saves the type to prefs and opens AddResetDeviceActivity with uiType 0, the id
     * and isNewQR; the wired branch sends deviceSubType 1 instead of deviceType. This activity
     * then finishes 500 ms later through a post on innerLayout.
     */
    private fun startResetDevice(deviceInfo: DeviceTypeInfo, isNewQR: Boolean = false) {
        when (deviceInfo) {
            is DeviceTypeInfo.TypeLine -> {
                prefHelper.setDeviceType(deviceInfo.deviceType)
                val goIntent = Intent(this, AddResetDeviceActivity::class.java)
                goIntent.putExtra("uiType", 0)
                goIntent.putExtra("deviceId", deviceInfo.deviceId)
                goIntent.putExtra("deviceSubType", 1)
                goIntent.putExtra("isNewQR", isNewQR)
                startActivity(goIntent)
            }

            is DeviceTypeInfo.TypeWifi, is DeviceTypeInfo.TypeBird -> {
                prefHelper.setDeviceType(deviceInfo.deviceType)
                val goIntent = Intent(this, AddResetDeviceActivity::class.java)
                goIntent.putExtra("uiType", 0)
                goIntent.putExtra("deviceId", deviceInfo.deviceId)
                goIntent.putExtra("deviceType", deviceInfo.deviceType)
                goIntent.putExtra("isNewQR", isNewQR)
                startActivity(goIntent)
            }

            is DeviceTypeInfo.Type4g -> {
                prefHelper.setDeviceType(deviceInfo.deviceType)
                val goIntent = Intent(this, AddResetDeviceActivity::class.java)
                goIntent.putExtra("uiType", 0)
                goIntent.putExtra("deviceId", deviceInfo.deviceId)
                goIntent.putExtra("deviceType", deviceInfo.deviceType)
                goIntent.putExtra("isNewQR", isNewQR)
                startActivity(goIntent)
            }
        }
        binding.innerLayout.postDelayed({
            finish()
        }, 500)
    }

    /**
     * Without the camera permission, the request goes out and this tap leads nowhere else.
     * onPermissionsGranted does not repeat the action, so the user taps again after granting.
     */
    private fun addLineDevice() {
        if (cameraPermissionGranted) {
            startResetDevice(DeviceTypeInfo.TypeLine(scannedValue, "0"))
            return
        }
        PermissionDescriptionHelper.showLocationPermissionDes(this)
        PermHelper.requestPermissions(
            this,
            getString(R.string.read_qr_code_permission_des),
            2,
            *CAMERA_PERMISSIONS
        )
    }

    /**
     * Reached from the popup; opens the reset screen with ADD_TYPE 2 and no device id, then closes
     * this screen.
     */
    private fun startManualReset() {
        val goIntent = Intent(this, AddResetDeviceActivity::class.java)
        goIntent.putExtra("uiType", 0)
        goIntent.putExtra("ADD_TYPE", 2)
        startActivity(goIntent)
        finish()
    }

    /**
     * Works like checkBluetoothEnabled, but with the adapter on it opens the reset screen with
     * ADD_TYPE 3 and closes. With the adapter off it shows the enable dialog, whose positive
     * result starts a BLE scan here instead of continuing to the reset screen.
     */
    private fun checkBleForReset() {
        PermissionHelper.requestBluetooth(this, object : NonNullValueCallback<Boolean> {
            override fun call(granted: Boolean) {
                if (granted) {
                    if (BleHelper.isBluetoothEnabled()) {
                        val goIntent = Intent(this@AddScanActivity, AddResetDeviceActivity::class.java)
                        goIntent.putExtra("uiType", 0)
                        goIntent.putExtra("ADD_TYPE", 3)
                        startActivity(goIntent)
                        finish()
                    } else if (!bleEnableDialog.isAdded && lifecycle.currentState >= Lifecycle.State.STARTED) {
                        bleEnableDialog.show(supportFragmentManager, "bleEnableDialog")
                    }
                }
            }
        })
    }

    private fun startInternetGuide() {
        startActivity(Intent(this, AddInternetActivity::class.java))
        finish()
    }

    /**
     * The guard keeps repeated onResume calls from building a second player. On IOException the
     * player is dropped, so playBeepOrVibrate skips the sound. prepare runs synchronously on the
     * calling thread.
     */
    private fun startBeepPlayer() {
        if (!beepEnabled || beepPlayer != null) return
        // Hardware volume keys then adjust the music stream that the beep plays on.
        volumeControlStream = AudioManager.STREAM_MUSIC
        beepPlayer = MediaPlayer()
        beepPlayer?.let {
            it.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            )
            beepPlayer?.setOnCompletionListener(beepCompletionListener)
            val fileDescriptor = resources.openRawResourceFd(R.raw.scan_scanner_beep)
            try {
                beepPlayer?.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
                fileDescriptor.close()
                beepPlayer?.setVolume(0.1f, 0.1f)
                beepPlayer?.prepare()
            } catch (e: IOException) {
                beepPlayer = null
            }

        }
    }

    /**
     * Builds the scan view for QR and Data Matrix inside the given box and inserts it at index 0
     * of previewFrame, beneath the other children. It is driven through onCreate and onStart by
     * hand because the activity has already passed those stages when layout finishes.
     */
    private fun initScanView(rect: Rect, savedInstanceState: Bundle?) {
        scanView = RemoteView.Builder()
            .setContext(this)
            .setBoundingBox(rect)
            .setContinuouslyScan(false)
            .setFormat(
                HmsScanBase.QRCODE_SCAN_TYPE,
                HmsScanBase.DATAMATRIX_SCAN_TYPE
            )
            .build()
        scanView?.let { currentView ->
            currentView.onCreate(savedInstanceState)
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.previewFrame.addView(currentView, 0, layoutParams)

            currentView.setOnResultCallback { onScanResults(this, it) }
            currentView.setOnLightVisibleCallback { onLightVisible(it) }
            currentView.onStart()
        }
    }

    /**
     * Called from onStart, so it runs on every return to the foreground. With the permission held,
     * it resumes the preview and repeats the Bluetooth check each time.
     */
    private fun requestScanPermission() {
        if (PermHelper.hasPermissions(this, *CAMERA_PERMISSIONS)) {
            cameraPermissionGranted = true
            scanView?.onResume()
            checkBluetoothEnabled()
        } else {
            PermissionDescriptionHelper.showLocationPermissionDes(this)
            PermHelper.requestPermissions(
                this,
                getString(R.string.read_qr_code_permission_des),
                2,
                *CAMERA_PERMISSIONS
            )
        }
    }

    override fun initViews() {
        super.initViews()
        // The broadcast and EventBus registrations are both undone in onDestroy.
        registerReceiverCompat(finishReceiver, IntentFilter("com.auvilink.add.finish"))
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        // Paired with onPageOut in onDestroy.
        AddPageTracker.onPageIn(AddScanActivity::class.simpleName ?: "")
        intentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            { result ->
                onBluetoothResult(this, result)
            }
        )
        val title = getString(R.string.scan_title)
        initHeaderBar(title, 0, R.drawable.ic_svg_back)
        binding.topBar.tvSubTitle.visibility = View.VISIBLE
        binding.topBar.tvSubTitle.text = getString(R.string.add_guide_photos_album)
        // The photo-album subtitle uses a 1000 ms debounce.
        binding.topBar.tvSubTitle.setDebouncedClick(1000) { onPhotoClick(this, it) }
        binding.topBar.ivHeadRight.setDebouncedClick { onQrHeaderClick(this, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            handlePickedImage(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defers scan view creation until the viewfinder has real dimensions; the listener removes
        // itself first, so this runs once.
        binding.viewfinder.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.viewfinder.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = binding.viewfinder.width
                val height = binding.viewfinder.height
                val rect = Rect()
                // The scan box is a centred square 62.5% of the viewfinder width. Width 1080 and
                // height 1920 give scanSize 337 and the rect left 203, top 623, right 877, bottom
                // 1297.
                val halfWidth = width / 2
                val scanSize = (width * 0.625f).toInt() / 2
                rect.left = halfWidth - scanSize
                rect.right = halfWidth + scanSize
                val halfHeight = height / 2
                rect.top = halfHeight - scanSize
                rect.bottom = halfHeight + scanSize
                Log.d("AddScanActivity", "onGlobalLayout rect: $rect")
                initScanView(rect, savedInstanceState)
                // Resumes here because the activity's earlier onResume found scanView still null.
                scanView?.onResume()
            }
        })
    }

    /**
     * Releases the player and the scan view and undoes the registrations made in initViews,
     * initData and enableBluetooth. Unregistering the BLE listener also covers a scan that
     * gotoWifiGuide never stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanView?.onDestroy()
        beepPlayer?.release()
        beepPlayer = null
        AddPageTracker.onPageOut(AddScanActivity::class.simpleName ?: "")
        unregisterReceiver(finishReceiver)
        EventBus.getDefault().unregister(this)
        if (menuPopup.isShowing) {
            menuPopup.dismiss()
        }
        BleHelper.unregisterScanRequest(bleListener)
    }

    /**
     * Either event string closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        if (event._string == "com.auvilink.add.finish") {
            finish()
        }
        if (event._string == "com.auvilink.add.failed") {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        PermHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * beepEnabled is reset each time and turned off unless the ringer mode is 2, the platform's
     * normal mode, so silent and vibrate modes mute the beep. vibrateEnabled is always set true.
     */
    override fun onResume() {
        super.onResume()
        scanView?.onResume()
        beepEnabled = true
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        if (audioManager.ringerMode != 2) {
            beepEnabled = false
        }
        startBeepPlayer()
        vibrateEnabled = true
    }

    override fun onStart() {
        super.onStart()
        scanView?.onStart()
        // Syncs the torch button with the scan view; it is false before the view exists.
        binding.tvScanLight.isSelected = scanView?.lightStatus ?: false
        requestScanPermission()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    override fun createBinding(): CaptureBinding = CaptureBinding.inflate(layoutInflater)

    /**
     * Request code 2 picks the camera rationale and any other code picks the network one. The
     * settings dialog appears only for a permanent denial; after a plain denial the next onStart
     * asks again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        PermissionDescriptionHelper.dismissPermissionDialog()
        val rationaleRes =
            if (requestCode == 2) R.string.read_qr_code_permission_des else R.string.network_permission_tips
        if (PermHelper.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle(R.string.permission_tips)
                .setRationale(getText(rationaleRes).toString())
                .setPositiveButton(getText(R.string.setting).toString())
                .build().show()
        }
    }

    /**
     * Mirrors the granted branch of requestScanPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        PermissionDescriptionHelper.dismissPermissionDialog()
        if (requestCode == 2) {
            cameraPermissionGranted = true
            scanView?.onResume()
            checkBluetoothEnabled()
        }
    }
}
