/*
 * Scans for a Bluetooth device for up to five seconds and offers the first one found for
 * connection. On each onStart, checkBleState runs the permission and adapter checks, and
 * startScanTimeout registers scanListenerPair and arms the timeout. onDeviceFound shows
 * bleResultDialog at most once, guarded by resultShown. Confirming connects and moves to Wi-Fi
 * selection with ADD_TYPE 3. A refused permission, a refused or cancelled enable request, a
 * cancelled result dialog, or a timeout with no result all fall back through bleScanFail with the
 * extras this screen received.
 */
package com.prinero.auvilink.mirelia.ui.add

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.codec.IntentExtra
import app.ui.binding.CallWaveBinding
import com.prinero.auvilink.R
import com.prinero.auvilink.activity.newguide.AddGuideSelectWifiActivity
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.connect.ble.BleHelper
import com.prinero.auvilink.mirelia.connect.ble.ScanListenerPair
import com.prinero.auvilink.mirelia.helper.PermissionHelper as AppPermissionHelper
import com.prinero.auvilink.mirelia.ui.MainActivity
import com.prinero.customviews.dialog.BleEnableDialog
import com.prinero.customviews.dialog.BleResultDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanBleActivity : BaseActivity<CallWaveBinding>() {
    companion object

    @IntentExtra("ADD_TYPE") private var addType: Int = 0

    @IntentExtra("deviceId") private val deviceId: String = ""
    @IntentExtra("deviceType") private val deviceType: String = "0"
    /**
     * Also read by the timeout, so once a result has been shown the five-second fallback no longer
     * fires.
     */
    private var resultShown: Boolean = false // 防止重复弹窗

    private lateinit var intentLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept so a second onStart while a scan is running does not register the listener or start a
     * timer again.
     */
    private var scanJob: Job? = null

    /**
     * The first callback receives the found devices; the second one's value is ignored.
     */
    private val scanListenerPair = ScanListenerPair(
        { devices -> onDeviceFound(devices) },
        { sync -> Unit }
        )
    /**
     * Cancelling counts as a scan failure and takes the Wi-Fi fallback; confirming waits for the
     * system result in the launcher set in initData.
     */
    private val bleEnableDialog: BleEnableDialog by lazy {
        BleEnableDialog().apply {
            setTitle(this@ScanBleActivity.getString(R.string.common_ble_not_open_tips))
            setMessage(this@ScanBleActivity.getString(R.string.common_ble_not_open))
            setButtonLabel(this@ScanBleActivity.getString(R.string.common_open))
            setItemClickListener { view ->
                val bleIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                intentLauncher.launch(bleIntent)
            }
            setCancelAction(this@ScanBleActivity::bleScanFail)
        }
    }

    /**
     * The primary button connects using the id the dialog passes back. Close returns to
     * AddGuideByBleActivity instead of the Wi-Fi fallback, and cancel takes the fallback.
     */
    private val bleResultDialog: BleResultDialog by lazy {
        BleResultDialog().apply {
            setTitle(this@ScanBleActivity.getString(R.string.add_ble_result_title))
            setDetail(this@ScanBleActivity.getString(R.string.add_ble_result_detail))
            setPrimaryButtonText(this@ScanBleActivity.getString(R.string.add_ble_result_btn_yes))
            setSecondaryButtonText(this@ScanBleActivity.getString(R.string.add_ble_result_btn_no))
            setPrimaryListener {
                connectDevice(it)
            }
            setCancelAction(this@ScanBleActivity::bleScanFail)
            setCloseListener {
                startActivity(Intent(this@ScanBleActivity, AddGuideByBleActivity::class.java))
                finish()
            }
        }
    }
    /**
     * Results that arrive while the screen is not RESUMED are dropped, because a DialogFragment
     * cannot be shown after the state is saved. Only the first device's name is put in the dialog.
     */
    private fun onDeviceFound(device: List<BluetoothDevice>) {
        if (resultShown || (lifecycle.currentState != Lifecycle.State.RESUMED)) return
        resultShown = true
        val deviceName = device.first().name
        bleResultDialog.setMessage(deviceName)
        bleResultDialog.show(supportFragmentManager, "bleResultDialog")
    }
    /**
     * Unregisters first so no further scan results reach this screen. Note that this passes
     * DEVICE_ID, while bleScanFail uses the key deviceId.
     */
    private fun connectDevice(id: String) {
        BleHelper.unregisterScanRequest(scanListenerPair)
        BleHelper.connectDevice(id, null)
        val intent = Intent(this, AddGuideSelectWifiActivity::class.java).apply {
            putExtra("DEVICE_ID", id)
            putExtra("ADD_TYPE", 3)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Forwards the extras this screen received, including the incoming ADD_TYPE, rather than the 3
     * used after a successful connect.
     */
    private fun bleScanFail() {
        val intent = Intent(this, AddGuideSelectWifiActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("deviceType", deviceType)
            putExtra("ADD_TYPE", addType)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Runs on every onStart, so returning from another screen checks again; startScanTimeout
     * ignores the call if a scan is still active.
     */
    private fun checkBleState() {
        AppPermissionHelper.requestBluetooth(this) { isGranted ->
            if (isGranted as Boolean) {
                if (BleHelper.isBluetoothEnabled()) {
                    startScanTimeout()
                } else if (!bleEnableDialog.isAdded) {
                    bleEnableDialog.show(supportFragmentManager, "bleEnableDialog")
                }
            } else {
                bleScanFail()
            }
        }
    }

        /**
         * For example, the listener is registered at 0 ms; if no result has been shown by 5000 ms,
         * bleScanFail runs. The job is launched in lifecycleScope, so it is cancelled if the
         * activity is destroyed first.
         */
        private fun startScanTimeout() {
        if (scanJob?.isActive == true) return
        BleHelper.registerScanRequest(scanListenerPair)
        scanJob = lifecycleScope.launch {
            delay(5000)
            if (!resultShown) {
                bleScanFail()
            }
        }
    }

    override fun createBinding(): CallWaveBinding {
        return CallWaveBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        val pageName = ScanBleActivity::class.simpleName
        // Paired with onPageOut in onDestroy under the same simple class name.
        AddPageTracker.onPageIn(pageName.orEmpty())
        intentLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.d("ScanBleActivity", "onActivityResult: ok")
                    startScanTimeout()
                } else {
                    Log.d("ScanBleActivity", "onActivityResult: fail")
                    bleScanFail()
                }
            }
        initHeaderBar("", -1, 0)
        // Goes back to MainActivity directly, without the Wi-Fi fallback.
        binding.includedLayout.ivHeadLeft.setDebouncedClick {
            val intent = Intent(this, MainActivity::class.java).apply {
            }
            startActivity(intent)
            finish() // 关闭当前 Activity
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val pageName = ScanBleActivity::class.simpleName
        AddPageTracker.onPageOut(pageName.orEmpty())
        // Also unregisters when the user leaves without connecting, so BleHelper stops delivering
        // results to this screen.
        BleHelper.unregisterScanRequest(scanListenerPair)
    }

    override fun onStart() {
        super.onStart()
        checkBleState()
    }
}
