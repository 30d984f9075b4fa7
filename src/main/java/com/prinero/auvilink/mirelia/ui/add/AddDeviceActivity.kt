/*
 * Lets the user pick which kind of device to add and routes each choice to the next setup screen.
 * Each tile sets deviceType, and for the wired camera tile also deviceSubType. Some tiles go
 * straight to AddTypeActivity through startAddType. Others first need the camera permission and
 * then open AddResetDeviceActivity. The Wi-Fi tile checks the Wi-Fi link and the location
 * permission first. Permission answers come back through the EasyPermissions callbacks under
 * request code 1 for location and 2 for camera. The screen closes when it gets either a finish
 * broadcast or an EventBus event.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.prinero.auvilink.mirelia.databinding.ActivityAddDevice2Binding
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.customviews.dialog.PerDescriptionDialog
import com.prinero.util.LogHelper
import app.common.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class AddDeviceActivity : BaseActivity<ActivityAddDevice2Binding>(), EasyPermissions.PermissionCallbacks {

    private var permissionDialog: PerDescriptionDialog? = null

    /**
     * Type code read by both launch methods, so it must be set before either one runs.
     */
    private var deviceType : String = "0"

    /**
     * Only the wired-camera tile sets this, to 1, and it keeps that value for the rest of the
     * activity's life.
     */
    private var deviceSubType: Int = 0

    /**
     * Created on first use, with this activity as the context.
     */
    private val sharedPrefHelper2: SharedPrefHelper by lazy {
        SharedPrefHelper.getInstance(this)
    }

    companion object {

        /**
         * Requested under code 1, and onPermissionsGranted checks the granted count against the
         * size of this array.
         */
        private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
        )
        private val cameraPermissions = arrayOf(
            Manifest.permission.CAMERA
        )
    }

    override fun createBinding(): ActivityAddDevice2Binding { return ActivityAddDevice2Binding.inflate(layoutInflater) }

    override fun initViews() {
        super.initViews()
        // Paired with the unregister calls in onDestroy, so the receiver and the subscriber live
        // exactly as long as the screen.
        registerAppReceiver(finishReceiver, IntentFilter("com.auvilink.add.finish"))
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        binding.firstItem.tvTitle.text = getString(R.string.add_devices_add_title)

        binding.firstItem.flLeft.setDebouncedClick { finish() }

        binding.secondItem.tvTitle.text = getString(R.string.add_devices_select_title)
        binding.secondItem.flLeft.setDebouncedClick { finish() }
    }

    override fun initCustom() {
        super.initCustom()

        // Codes "0", "1", "5", "2" and "4" need no permission and go straight to AddTypeActivity.
        binding.clIpc.setDebouncedClick(onClick = { startAddType("0") })

        binding.clBell.setDebouncedClick(onClick = { startAddType("1") })

        binding.clBird.setDebouncedClick(onClick = { startAddType("5") })

        binding.clLpIpc.setDebouncedClick(onClick = { startAddType("2") })

        // Code "6" is stored first because the camera route reads deviceType only once permission
        // is granted.
        binding.cl4gIpc.setDebouncedClick(onClick = {
            deviceType = "6"
            requestCameraPermission()
        })

        binding.clIntermediate.setDebouncedClick(onClick = { startAddType("4") })

        // Ends in startAddType("0") only after the Wi-Fi and location checks pass, either right
        // away or later in onPermissionsGranted.
        binding.clIpcWifi.setDebouncedClick(onClick = {
            deviceType = "0"
            checkWifiConnection()
        })

        // Same type code as the Wi-Fi tile, but subtype 1 sends it through the camera route to
        // AddResetDeviceActivity.
        binding.clIpcLine.setDebouncedClick(onClick = {
            deviceType = "0"
            deviceSubType = 1
            requestCameraPermission()
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(finishReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Either the finish string or the failed string closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        if ("com.auvilink.add.finish" == event._string) {
            finish()
        }

        if ("com.auvilink.add.failed" == event._string) {
            finish()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted and/or
        // onPermissionsDenied with the matching request code.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if(permissionDialog!=null){
            permissionDialog?.dismiss()
        }
        // All location permissions must be granted: if only fine location comes back, perms.size
        // is 1 against 2, and nothing is started.
        if (
            (requestCode == 1) && (perms.size == locationPermissions.size)
        ) {
            startAddType("0")
        }else if(requestCode == 2){
            startAddResetDevice()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if(permissionDialog!=null){
            permissionDialog?.dismiss()
        }
        // Starts with the WLAN text, and code 2 switches it to the camera text.
        var msgId =  R.string.describe_WLAN

        if(requestCode == 1){
            msgId = R.string.describe_WLAN
        }else if(requestCode == 2){
            msgId = R.string.describe_camera
        }

        // The settings dialog is shown only after a permanent denial; a plain denial just leaves
        // the user on this screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle(R.string.permission_refuse_Title)
                .setRationale(getText(msgId).toString())
                .setPositiveButton(getText(R.string.dia_Jump).toString())
                .build()
                .show()
        }

    }

    /**
     * Saves the type in preferences and opens AddTypeActivity with uiType 0.
     */
    private fun startAddType(type:String) {

        deviceType = type
        sharedPrefHelper2.setDeviceType(deviceType)

        val intent = Intent(this, AddTypeActivity::class.java)
        intent.putExtra("uiType", 0)
        intent.putExtra("deviceType", deviceType)
        startActivity(intent)
    }


    /**
     * Shows the camera explanation on the first request, while the stored flag is still false, and
     * after that only when the system says a rationale should be shown. One dialog instance is
     * reused across calls.
     */
    private fun showPermissionDescription() {
        val shouldShowPermissionDescription =
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
        LogHelper.logDebug("AddDeviceActivity", "showLocationPerDes: $shouldShowPermissionDescription")

            if (!sharedPrefHelper.isRequestCamera || shouldShowPermissionDescription) {
                if (permissionDialog == null) {
                    val dialog = PerDescriptionDialog()
                    val description = getString(R.string.permission_camera)
                    dialog.setDescription(description)
                    permissionDialog = dialog
                }
                permissionDialog?.show(supportFragmentManager, "PerDescriptionDialog")
            }
        // Set after every call, so the first-time branch runs at most once.
        sharedPrefHelper.setRequestCamera(true)
    }

    ///检测相机权限
    private fun requestCameraPermission() {
        if (EasyPermissions.hasPermissions(this, *cameraPermissions)) {
            // 相机权限已获得
            startAddResetDevice()
        } else {
            // The explanation stays on top while the system prompt is up, and both permission
            // callbacks dismiss it.
            showPermissionDescription()
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.describe_camera),
                2,
                *cameraPermissions,
            )
        }
    }

    ///检测wifi
    private fun checkWifiConnection() {
        val wifiConnected = NetworkUtils.isWifiConnected(applicationContext)

        // The no-Wi-Fi dialog appears only when some other network, such as mobile data, is
        // connected. With no network at all, the code falls through to the permission check.
        if (!wifiConnected && NetworkUtils.isNetworkConnected(this)) {
            LogHelper.logInfo("itl-per", "没连接Wifi")
            showNoWifiDialog()
            return
        }

        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            // WIFI 已连接和已授权
            LogHelper.logInfo("itl-per", "连接了 Wifi")
            startAddType("0")

        } else {
            LogHelper.logInfo("itl-per", "连接了 Wifi 但是 没权限")
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.describe_WLAN),
                1,
                *locationPermissions,
            )
        }
    }

    /**
     * Saves the type, then opens AddResetDeviceActivity with uiType 1 and the subtype added.
     */
    private fun startAddResetDevice() {

        sharedPrefHelper2.setDeviceType(deviceType)

        val intent = Intent(this, AddResetDeviceActivity::class.java)
        intent.putExtra("uiType", 1)
        intent.putExtra("deviceType", deviceType)
        intent.putExtra("deviceSubType", deviceSubType)
        startActivity(intent)
    }




    /**
     * Confirm closes the dialog and opens the system Wi-Fi settings, while cancel only closes it;
     * a tap outside does nothing.
     */
    private fun showNoWifiDialog() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_custom, null)
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.CustomAlertDialog)
        val builder = AlertDialog.Builder(contextThemeWrapper)
        val dialog = builder.create()
        dialog.setView(view, 0, 0, 0, 0)
        dialog.setCanceledOnTouchOutside(false)

        val tvText = view.findViewById<TextView>(R.id.tv_text)
        tvText.text = resources.getString(R.string.wifi_connected_fail)

        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener { dialog.dismiss() }

        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }

        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing) {
            dialog.show()
        }


    }

    /**
     * Listens for the same finish action string that the EventBus handler checks.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.auvilink.add.finish" == action) {
                finish()
            }
        }
    }


}
