/*
 * Shows the ways to add a device and starts the matching setup screen for each one. The QR, sound
 * and access-point options forward the received uiType, deviceType, DEV_NAME, SSID and PWD extras
 * with ADD_TYPE 0, 1 or 2. The Bluetooth option asks for Bluetooth permission, then checks that
 * the adapter is on, and reaches startResetDevice with ADD_TYPE 3. The net-line option goes
 * through the EasyPermissions camera request, using request code 2 in every callback, and then
 * opens openResetDeviceSubType. The screen listens on the default EventBus from initViews until
 * onDestroy and closes itself on either the add-finish or the add-failed event.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import app.codec.IntentExtra
import com.prinero.auvilink.mirelia.databinding.ActivityAddTypeBinding
import com.prinero.auvilink.R
import com.prinero.auvilink.activity.newguide.AddGuideByQRActivity
import com.prinero.auvilink.activity.newguide.AddGuideBySoundActivity
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.connect.ble.BleHelper
import com.prinero.auvilink.mirelia.helper.PermissionHelper as AppPermissionHelper
import com.prinero.customviews.dialog.BleEnableDialog
import com.prinero.customviews.dialog.PerDescriptionDialog
import com.prinero.util.LogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class AddTypeActivity : BaseActivity<ActivityAddTypeBinding>(),
    EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Spread with * into both the hasPermissions check and the request, so the check and the
         * request always cover the same set.
         */
        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
    /**
     * Every flow except openResetDeviceSubType forwards these five values unchanged under the same
     * keys.
     */
    @IntentExtra("uiType") private var uiType: Int = 0
    @IntentExtra("deviceType") private val deviceType: String = "0"
    @IntentExtra("DEV_NAME") private var devName: String = ""
    @IntentExtra("SSID") private var ssid: String = ""
    @IntentExtra("PWD") private var pwd: String = ""

    /**
     * AndroidX only accepts registerForActivityResult before the activity reaches STARTED, so this
     * assignment relies on initData running that early; clicking bleEnableDialog before then would
     * hit an uninitialised lateinit.
     */
    private lateinit var intentLauncher: ActivityResultLauncher<Intent>
    /**
     * Created on the first camera request that needs it and reused afterwards; both permission
     * callbacks dismiss it once the system answers.
     */
    private var perDescriptionDialog: PerDescriptionDialog? = null
    /**
     * Built lazily, so it exists only after Bluetooth was once found off; its button asks the
     * system to turn Bluetooth on, and the result callback set in initData continues to
     * startResetDevice on RESULT_OK.
     */
    private val bleEnableDialog: BleEnableDialog by lazy {
        BleEnableDialog().apply {
            setTitle(this@AddTypeActivity.getString(R.string.common_ble_not_open_tips))
            setMessage(this@AddTypeActivity.getString(R.string.common_ble_not_open))
            setButtonLabel(this@AddTypeActivity.getString(R.string.common_open))
            setItemClickListener { view ->
                val bleIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                intentLauncher.launch(bleIntent)
            }
        }
    }

    /**
     * If permission is refused, nothing happens. The isAdded check keeps a second tap from showing
     * the dialog while it is already attached.
     */
    private fun checkBluetooth() {
        AppPermissionHelper.requestBluetooth(this) { isGranted ->
            if (isGranted as Boolean) {
                if (BleHelper.isBluetoothEnabled()) {
                    startResetDevice()
                } else if (!bleEnableDialog.isAdded) {
                    bleEnableDialog.show(supportFragmentManager, "bleEnableDialog")
                }
            }
        }
    }
    /**
     * The permission already held skips both the description dialog and the system prompt. Request
     * code 2 must match the branches in onPermissionsDenied and onPermissionsGranted.
     */
    private fun requestCameraPermission() {
        if (EasyPermissions.hasPermissions(this, *CAMERA_PERMISSIONS)) {
            openResetDeviceSubType()
            return
        }

        showCameraPermissionDescription()
        EasyPermissions.requestPermissions(
            this,
            getString(R.string.add_device_camera_permission),
            2,
            *CAMERA_PERMISSIONS
        )
    }

    override fun createBinding(): ActivityAddTypeBinding {
        return ActivityAddTypeBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
    }

    /**
     * A plain denial just returns, so the next tap asks again. Only a permanent denial opens the
     * settings dialog, because the system will no longer show its own prompt for that permission.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        perDescriptionDialog?.dismiss()
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            return
        }
        when (requestCode) {
            2 -> {
                AppSettingsDialog.Builder(this)
                    .setTitle(R.string.title_settings_dialog)
                    .setRationale(getText(R.string.add_device_camera_permission).toString())
                    .setPositiveButton(getText(R.string.dialog_ok).toString())
                    .build()
                    .show()
            }
        }
    }

    override fun initData() {
        super.initData()
        val title = getString(R.string.add_device_title)
        initHeaderBar(title)
        // Handles only the Bluetooth enable request launched from bleEnableDialog; a refusal is
        // just logged and the user stays on this screen.
        intentLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    LogHelper.logDebug("AddTypeActivity", "onActivityResult: ok")
                    startResetDevice()
                } else {
                    LogHelper.logDebug("AddTypeActivity", "onActivityResult: fail")
                }
            }
    }

    override fun initCustom() {
        super.initCustom()
        // The three options below differ only in the target screen and the ADD_TYPE value: QR 0,
        // sound 1, access point 2.
        binding.clQrCode.setDebouncedClick { _ ->
            val intent = Intent(this, AddGuideByQRActivity::class.java).apply {
                putExtra("uiType", uiType)
                putExtra("deviceType", deviceType)
                putExtra("ADD_TYPE", 0)
                putExtra("DEV_NAME", devName)
                putExtra("SSID", ssid)
                putExtra("PWD", pwd)
            }
            startActivity(intent)
        }

        binding.clVoice.setDebouncedClick { _ ->
            val intent = Intent(this, AddGuideBySoundActivity::class.java).apply {
                putExtra("uiType", uiType)
                putExtra("deviceType", deviceType)
                putExtra("ADD_TYPE", 1)
                putExtra("DEV_NAME", devName)
                putExtra("SSID", ssid)
                putExtra("PWD", pwd)
            }
            startActivity(intent)
        }
        // Same target as startResetDevice, but ADD_TYPE 2 instead of the Bluetooth path's 3.
        binding.clAp.setDebouncedClick { _ ->
            val intent = Intent(this, AddResetDeviceActivity::class.java).apply {
                putExtra("uiType", uiType)
                putExtra("deviceType", deviceType)
                putExtra("ADD_TYPE", 2)
                putExtra("DEV_NAME", devName)
                putExtra("SSID", ssid)
                putExtra("PWD", pwd)
            }
            startActivity(intent)
        }

        binding.clBle.setDebouncedClick { _ ->
            checkBluetooth()
        }

        binding.clNetLine.setDebouncedClick { _ ->
            requestCameraPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both outcomes close this screen, so it leaves the back stack whether adding succeeded or
     * failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        if (event.get_string() == "com.auvilink.add.finish") {
            finish()
        }
        if (event.get_string() == "com.auvilink.add.failed") {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what turns the system result into onPermissionsGranted
        // or onPermissionsDenied calls.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Reached only after Bluetooth permission is granted and the adapter is on, either directly or
     * after the enable request returns RESULT_OK.
     */
    private fun startResetDevice() {
        val intent = Intent(this, AddResetDeviceActivity::class.java).apply {
            putExtra("uiType", uiType)
            putExtra("deviceType", deviceType)
            putExtra("ADD_TYPE", 3)
            putExtra("DEV_NAME", devName)
            putExtra("SSID", ssid)
            putExtra("PWD", pwd)
        }
        startActivity(intent)
    }
    /**
     * Unlike the other flows, uiType is fixed to 1 and only deviceType is forwarded. DEV_NAME,
     * SSID and PWD are not passed on.
     */
    private fun openResetDeviceSubType() {
        val intent = Intent(this, AddResetDeviceActivity::class.java).apply {
            putExtra("uiType", 1)
            putExtra("deviceType", deviceType)
            putExtra("deviceSubType", 1)
        }
        startActivity(intent)
    }
    /**
     * For example, on the first tap the stored flag is false, so the dialog shows. After a plain
     * denial the rationale is true, so it shows again. After a permanent denial both are false, so
     * no dialog appears.
     */
    private fun showCameraPermissionDescription() {
        val showLocationPerDes = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
        LogHelper.logDebug("AddTypeActivity", "showLocationPerDes: $showLocationPerDes")
        // The description is shown on the first request and whenever a rationale is due
        if (!sharedPrefHelper.isRequestCamera || showLocationPerDes) {
            (perDescriptionDialog ?: PerDescriptionDialog().apply {
                setDescription(this@AddTypeActivity.getString(R.string.settings_camara_per_description))
            }.also { perDescriptionDialog = it })
                .also { it.show(supportFragmentManager, "PerDescriptionDialog") }
        }
        // Written after the check, so the first call still sees false; it is set on every call
        // whether or not the dialog was shown.
        sharedPrefHelper.setRequestCamera(true)
    }

    /**
     * Code 2 continues to openResetDeviceSubType, the same step taken when the permission was
     * already held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        perDescriptionDialog?.dismiss()
        when (requestCode) {
            2 -> {
                openResetDeviceSubType()
            }
        }
    }
}
