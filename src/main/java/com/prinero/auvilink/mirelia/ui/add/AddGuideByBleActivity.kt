/*
 * Runs the Bluetooth provisioning screen for a device. In onCreate it fills the annotated fields
 * from the launching intent, shows a BleView list inside a titled frame, starts the Bluetooth
 * connection and begins collecting the view model's add events. A Success event opens the
 * bound-success page and a Fail event opens the error page; tapping a listed device connects to it
 * and moves on to Wi-Fi selection. Each of these exits finishes this activity, and the view model
 * must not be touched before the extras are injected.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.mirelia.R
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.blelist.BleView
import com.prinero.auvilink.activity.AddSuccessActivity
import com.prinero.auvilink.activity.newguide.AddGuideErrorActivity
import com.prinero.auvilink.activity.newguide.AddGuideSelectWifiActivity
import com.prinero.auvilink.bean.AddedSuccessBean
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.LogHelper
import app.codec.IntentExtra
import app.codec.IntentExtrasInjector
import kotlinx.coroutines.launch
import widget.getWithTitle

/**
 * 通过蓝牙给设备配网
 */
class AddGuideByBleActivity : ComponentActivity() {

    /**
     * Each field is filled from the intent extra named in its annotation; they stay empty strings
     * when an extra is absent.
     */
    @IntentExtra("DEVICE_ID")
    private val deviceBleName = ""
    @IntentExtra("DEV_NAME")
    private var deviceName = ""
    @IntentExtra("SSID")
    private val wifiName = ""
    @IntentExtra("PWD")
    private val wifiPwd = ""

    // The factory is created on demand so it sees the injected extras
    private val viewModel: AddBleViewModel by viewModels {
        // The factory ignores modelClass and always builds an AddBleViewModel from the field
        // values read at the moment of first access.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AddBleViewModel(deviceBleName, deviceName, wifiName, wifiPwd) as T
            }
        }
    }

    private fun startSuccessActivity(addedSuccessBean: AddedSuccessBean, isAdded: Boolean) {
        // While AppConst.pushReady is set, no navigation happens and this screen stays open.
        if (AppConst.pushReady) {
            return
        }
        LogHelper.logDebug("AddGuideByBleActivity", "进入绑定成功页")
        Intent(this, AddSuccessActivity::class.java).apply {
            putExtra("AddedSuccessBean", addedSuccessBean)
            putExtra("IsAdded", isAdded)
        }.let {
            startActivity(it)
            // Finishing removes this screen from the back stack, so back from the success page
            // does not return here.
            finish()
        }
    }

    private fun startErrorActivity(deviceId: String) {
        // Same pushReady guard as the success path.
        if (AppConst.pushReady) {
            return
        }
        Intent(this, AddGuideErrorActivity::class.java).apply {
            putExtra("deviceId", deviceId)
        }.let {
            startActivity(it)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads viewModel, because the lazy factory copies the fields
        // once.
        IntentExtrasInjector.injectActivity(this)
        enableEdgeToEdge()
        AddPageTracker.onPageIn(AddGuideByBleActivity::class.simpleName.orEmpty())
        LogHelper.logDebug(
            "AddGuideByBleActivity",
            "onCreate deviceBleName: $deviceBleName, wifiName:$wifiName, wifiPsw:***"
        )
        // A missing device name falls back to the localized "other device" string before the view
        // model is built.
        if (deviceName.isNullOrEmpty()) {
            deviceName = getString(R.string.other_device)
        }
        // A non-empty Bluetooth name picks the Bluetooth-binding title; otherwise the generic
        // add-device title is used.
        val titleId = if (deviceBleName.isNotEmpty()) {
            R.string.camera_setting_bind_select_title_by_ble
        } else {
            R.string.add_device
        }
        setContent {
            getWithTitle(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.safeDrawing),
                title = titleId,
                onBack = { finish() },
                content = {
                    BleView(
                        viewModel = viewModel,
                        onItemClick = {
                            viewModel.connectBleDevice(it)
                            Intent(this, AddGuideSelectWifiActivity::class.java).apply {
                                putExtra("DEVICE_ID", it)
                                // The clicked item is forwarded as DEVICE_ID, and this screen
                                // finishes so back skips it.
                                putExtra("ADD_TYPE", 3)
                            }.let { intent ->
                                startActivity(intent)
                                finish()
                            }
                        },
                    )
                },
            )
        }
        // This is normally the first access to viewModel, so the factory runs here with the
        // injected and defaulted values.
        viewModel.startBleConnect()
        observeViewModelState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the onPageIn call made in onCreate.
        AddPageTracker.onPageOut(AddGuideByBleActivity::class.simpleName.orEmpty())
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume after onCreate, asking the view model to re-send its last
        // event.
        viewModel.retryLastEvent()
    }

    private fun observeViewModelState() {
        lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on return, so navigation is only
            // attempted while the screen is visible.
            viewModel.addEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is AddState.Success -> {
                            startSuccessActivity(it.addedSuccessBean, it.isAdded)
                        }
                        is AddState.Fail -> {
                            startErrorActivity(it.deviceId)
                        }
                    }
                }
        }
    }

    companion object
}
