/*
 * Base screen for a live camera view that sends control packets to one device, identified by
 * deviceId, through CameraManager and reflects the replies in the UI. initData builds the view
 * model and starts the collectors, which feed subclasses through updateBattery and updateLiveNum
 * and drive a shared upgrade dialog. initParams registers a response broadcast receiver that
 * onDestroy unregisters. The resolution is read from the MyVideoDPI singleton and polled every 500
 * ms through ActivityHandler until a value arrives. The stopped flag, set in onStop and cleared in
 * onResume, mutes the receiver and the polling in between.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.format.Time
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.activity.OrientationActivity
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.MyVideoDPI
import com.prinero.auvilink.bean.MyVideoDPI2
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.devcie.LiveNumBean
import com.prinero.auvilink.mirelia.bean.devcie.forceIFrame
import com.prinero.auvilink.mirelia.bean.devcie.getLiveNum
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.PacketWriter
import com.prinero.util.LogHelper
import app.common.CodecUtil
import app.common.ToastUtil
import dialog.DeviceStateHolder
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p2ptran.sdk.p2ptransdk
import pub.devrel.easypermissions.EasyPermissions

@SuppressLint("NewApi")
abstract class CameraBaseActivity : OrientationActivity() {
    companion object

    /**
     * True from onStop until the next onResume, so broadcasts and resolution polls are ignored
     * while the screen is not visible.
     */
    private var stopped = false
    /**
     * Holds the current checkDeviceInfo loop so that a new call cancels the old one instead of
     * running two loops.
     */
    private var refreshJob: Job? = null
    private lateinit var camVM: UpgradePlayViewModel
    private var handler: Handler? = null
    /**
     * Last TextView passed to requestResolution; ActivityHandler and responseReceiver reuse it
     * when they retry.
     */
    private var resolutionView: TextView? = null
    protected var screenWidth = 0
        private set
    private var screenHeight = 0
    var frameRate = 15
        private set
    protected var hasLiveNum = false
    private var iFrameJob: Job? = null
    private var menuDialog: DeviceStateHolder? = null
    protected var deviceId: String = ""
    protected var deviceName: String = ""

    private val TAG = this::class.simpleName

    // 懒加载获取相机项
    private val cameraItem: CameraDevice? by lazy {
        CameraManager.getInstance().getCamera(deviceId)
    }

    /**
     * Maps upgrade state values from the view model to dialog pages: 1 shows the prompt, 2 the
     * upgrading page, 3 the result page; any other value is ignored.
     */
    private fun handleUpgrade(i: Int) {
        LogHelper.logDebug(TAG, "parseUpgrade: $i")
        when (i) {
            1 -> showMenuDialog()
            2 -> toggleUpgradeDialog()
            3 -> toggleSettingsDialog()
            else -> {}
        }
    }

    private fun sendReboot(did: String) {
        // Four-byte body of two zero shorts; only position bytes of the buffer are sent.
        PacketWriter(4).apply {
            writeShort(0)
            writeShort(0)
        }.let {
            CameraManager.getInstance().sendControlData(did, 2000, 100, it.data, it.position)
        }
    }

    private fun sendTimeZone(did: String) {
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // Offset in minutes, with DST added when it is currently in effect. For example, a raw
        // offset of 3,600,000 ms plus a DST offset of 3,600,000 ms gives 120; a raw offset of 8 h
        // with no DST gives 480.
        val timeArea = if (timeZone.useDaylightTime() && timeZone.inDaylightTime(Date())) {
            (calendar.get(Calendar.DST_OFFSET) + timeZone.rawOffset) / (60 * 1000)
        } else {
            timeZone.rawOffset / 1000 / 60
        }
        val areaName = timeZone.id

        // Body layout: the minute offset as an int, the zone id written into a 256-byte field,
        // then 10 zero bytes.
        PacketWriter(300).apply {
            writeInt(timeArea)
            writeString(areaName, 256)
            writeBytes(ByteArray(10))
        }.let {
            CameraManager.getInstance().sendControlData(did, 2018, 100, it.data, it.position)
        }
    }

    private fun toggleUpgradeDialog() {
        // Does nothing while menuDialog is still null, so state 2 only has an effect after
        // showMenuDialog has created the dialog.
        menuDialog?.apply {
            if (isShowing) this.showUpgradingPage() else {
                showMenuDialog()
                showUpgradingPage()
            }
        }
    }

    private fun showMenuDialog() {
        // The dialog is created once and reused, so its listener always refers to this activity's
        // camVM.
        if (menuDialog == null) {
            menuDialog = DeviceStateHolder(this, object : DeviceStateHolder.OptionDialogListener {
                override fun onReset() {
                    camVM.resetUpgradeState()
                    menuDialog?.dismiss()
                }

                override fun onStartUpgrade() {
                    camVM.startUpgrade()
                }

                override fun onClear() {
                    camVM.clearUpgradeState()
                    menuDialog?.dismiss()
                }
            })
        }
        menuDialog?.apply {
            show()
            showPromptPage()
            // The width is set after show(). For example, screenWidth 1080 gives a width of 864
            // px, and the height wraps its content.
            window!!.setLayout(
                (0.8f * screenWidth).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun toggleSettingsDialog() {
        menuDialog?.apply {
            if (isShowing) {
                showResultPage()
            } else {
                showMenuDialog()
                showResultPage()
            }
        }
    }

    protected fun isOnline(r: CameraDevice?): Boolean {
        // A null camera counts as offline.
        return r?.duplexBuffSize == 1
    }

    protected fun getCameraType(r: CameraDevice?): Int {
        return r?.rateType ?: 0
    }

    protected fun isCharging(r: CameraDevice?): Boolean {
        r?.let {
            // Charging only when element 3 of the bits decoded from functions is 1. A null camera
            // or a null decode result returns false.
            CodecUtil.toBits16(it.functions)?.let { it1 ->
                if (it1[3] == 1.toByte()) {
                    return true
                }
            }
        }
        return false
    }

    fun requestIFrame() {
        // Cancelling first keeps at most one I-frame request pending.
        iFrameJob?.cancel()
        iFrameJob = lifecycleScope.launch {
            val r = cameraItem
            r?.let { forceIFrame(it) }
        }
    }

    override fun initData() {
        // camVM must exist before startCollectors, which collects its upgrade state flow.
        camVM = createCamViewModel()
        startCollectors()
        camVM.tryGetUpgrade()
    }

    override fun initParams() {
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiverCompat(
            responseReceiver, IntentFilter("com.auvilink.responsemsg")
        )
        handler = ActivityHandler(this)

        // 获取屏幕宽高，横屏时交换
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels

        // In landscape, width and height are swapped so that screenWidth keeps the portrait width
        // and dialog sizing does not change with rotation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = resources.displayMetrics.heightPixels
            screenHeight = resources.displayMetrics.widthPixels
        }


        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        val guanBiId = resources.getDimensionPixelSize(resourceId)


        LogHelper.logInfo(
            "itl-当前屏幕信息",
            "屏幕宽高：" + screenWidth + "x" + screenHeight + "虚拟键高度：" + guanBiId
        )
    }

    private val responseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive while stopped are dropped entirely, including the resolution
            // refresh.
            if (stopped) return
            if ("com.auvilink.responsemsg" == intent.action) {
                val msgType = intent.getIntExtra("msgType", 0)
                val msgResponse = intent.getIntExtra("msgResponse", 0)
                // After a 1005 reply, response 0 shows success and 1 shows the unsupported
                // message. Either way the resolution is queried again so the label shows what the
                // device now reports.
                if (msgType == 1005) {
                    if (msgResponse == 0) {
                        ToastUtil.showShort(applicationContext, resources.getString(R.string.OperationSucceed))
                    } else if (msgResponse == 1) {
                        ToastUtil.showShort(applicationContext, resources.getString(R.string.device_unsupport_modify))
                    }
                    requestResolution(deviceId, resolutionView)
                }
            }
        }
    }

    protected fun getTag(): String? = TAG

    protected open fun startCollectors() {
        // 统一监听电池与 WiFi
        cameraItem?.let { cam ->
            lifecycleScope.launch {
                // Collects only while the lifecycle is at least STARTED. batteryEnable 0 is passed
                // on as battery -1.
                cam.deviceInfoCtl.getData().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect { data ->
                        val battery = if (data.batteryEnable == 0) -1 else data.battery
                        updateBattery(data.chargeSate == 1, battery, data.wifiSignal)
                    }
            }
        }

        // 升级状态
        lifecycleScope.launch {
            camVM.upgradeStateFlowReadOnly.flowWithLifecycle(lifecycle).collect {
                handleUpgrade(it)
            }
        }

        // 实时人数
        lifecycleScope.launch {
            cameraItem?.getLiveNum(lifecycle)?.collect {
                // Set even for a null item, which is then skipped without calling updateLiveNum.
                hasLiveNum = true
                LogHelper.logDebug(TAG, "获取在线人数: $it")
                updateLiveNum(it ?: return@collect)
            }
        }
    }

    protected fun stopIFrameRequest() {
        iFrameJob?.cancel()
        iFrameJob = null
    }

    protected open fun onResolutionChanged(text: String) {}

    override fun initViews() = super.initViews()

    abstract fun updateBattery(charging: Boolean, battery: Int, wifi: Int)

    abstract fun updateLiveNum(bean: LiveNumBean)

    abstract fun createCamViewModel(): UpgradePlayViewModel

    /**
     * Clears the cached device info when it belongs to another device, then polls only for smart
     * camera types.
     */
    protected fun checkDeviceInfo() {
        if (MyDeviceInfo2.Instant().result.deviceId != deviceId) {
            MyDeviceInfo2.Instant().clear()
        }
        if (!DeviceTypes.isSmartCameraType(deviceName)) {
            return
        }
        val item = CameraManager.getInstance().getCamera(deviceId)
        refreshJob?.cancel()
        // Runs on IO until cancelled or the scope ends. UI updates switch to Main.
        refreshJob = lifecycleScope.launch(Dispatchers.IO) {
            var sec = 2
            repeat(Int.MAX_VALUE) {
                if (item != null && item.deviceInfoCtl.enable()) {
                    item.deviceInfoCtl.refreshData()
                    // The back-off grows with sec, which stops at 6: 2 gives 4,000 ms, 3 gives
                    // 12,000 ms, 4 gives 24,000 ms, and 6 gives 60,000 ms.
                    delay(sec * 2000L * (sec - 1))
                    if (sec < 6) {
                        sec++
                    }
                } else if (MyDeviceInfo2.Instant().result.battery == -1) {
                    sendReboot(deviceId)
                    delay(1000)
                } else {
                    val value = "" + MyDeviceInfo2.Instant().result.battery
                    // Takes the text before the first "%", so "85%" gives 85.
                    val str = value.split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    withContext(Dispatchers.Main) { updateBattery(false, str[0].toInt(), 0) }
                    delay(sec * 2000L * (sec - 1))
                    MyDeviceInfo2.Instant().clear()
                    if (sec < 6) {
                        sec++
                    }
                }
            }
        }
    }

    fun requestResolution(deviceId: String, tv: TextView?) {
        if (stopped) return
        resolutionView = tv
        if (tv == null) return
        // With no cached resolution, it sends a query and re-enters through ActivityHandler after
        // 500 ms. This repeats until a value arrives, tv is null, or stopped is set.
        if (TextUtils.isEmpty(MyVideoDPI.Instant().result.resolution)) {
            sendResolutionQuery(deviceId)
            handler?.sendEmptyMessageDelayed(0, 500L)
        } else {
            tv.text = MyVideoDPI.Instant().result.resolution
            onResolutionChanged(MyVideoDPI.Instant().result.resolution)
            // frameRate is refreshed from the cached value and passed to setStreamParamsAsync for
            // this.deviceId, not for the deviceId parameter.
            frameRate = MyVideoDPI.Instant().result.frameRate.toInt()
            LogHelper.logInfo("itl-硬", "获取到设备MyVideoDPI：" + MyVideoDPI.Instant().result)

            CameraManager.getInstance().setStreamParamsAsync(this.deviceId, 0, frameRate)

        }
    }

    fun sendResolutionQuery(deviceId: String) {
        PacketWriter(4).apply {
            writeShort(0)
            writeShort(0)
        }.let {
            CameraManager.getInstance().sendControlData(deviceId, 2006, 100, it.data, it.position)
        }
    }

    protected fun sendTimeSync(did: String) {
        val timeZone = TimeZone.getTimeZone("Etc/GMT+0")
        val time = Time(timeZone.toString())
        time.setToNow()

        val second = IntArray(2)
        // android.text.format.Time months are zero-based, hence the +1. Time2HL fills both slots,
        // which are written as second[1] then second[0].
        p2ptransdk.Time2HL(
            time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second, 0, second
        )

        PacketWriter(100).apply {
            writeInt(second[1])
            writeInt(second[0])
        }.let {
            CameraManager.getInstance().sendControlData(did, 2020, 100, it.data, it.position)
        }
    }


    /**
     * 设置视频配置
     *
     * @param resolution 分辨率
     */
    fun sendVideoConfig(
        resolution: Short,
        did: String
    ) {
        // Body of four shorts: 0, resolution, 15, 0.
        PacketWriter(100).apply {
            writeShort(0)
            writeShort(resolution)
            writeShort(15)
            writeShort(0)
        }.let {
            CameraManager.getInstance().sendControlData(did, 2008, 100, it.data, it.position)
        }

        // Clearing the cache makes the next requestResolution query the device again instead of
        // showing the old value.
        MyVideoDPI.Instant().setResult("", 0)
        MyVideoDPI2.Instant().clear()
    }

    fun syncDeviceTime(deviceId: String) {
        if (!NetworkChecker.shouldSkipTimeSync()) {
            // The time zone packet is sent before the time packet. Both are skipped when
            // NetworkChecker says so.
            sendTimeZone(deviceId)
            sendTimeSync(deviceId)
        }
    }

    override fun onClickEvent(view: View) {}

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(responseReceiver)
    }

    override fun onPause() {
        // The cached resolution is dropped on pause, so the resolution is queried again after
        // resuming.
        MyVideoDPI.Instant().setResult("", 0)
        MyVideoDPI2.Instant().clear()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        i: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(i, permissions, grantResults)
        // Forwards the results to EasyPermissions so that its callbacks on this activity fire.
        EasyPermissions.onRequestPermissionsResult(i, permissions, grantResults, this)
    }

    override fun onResume() {
        stopped = false
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    private class ActivityHandler(activity: CameraBaseActivity) : Handler() {
        /**
         * The weak reference keeps a pending delayed message from holding the activity after it is
         * destroyed.
         */
        private val activityRef: WeakReference<CameraBaseActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null && msg.what == 0) {
                // Removes any other queued retries so that each poll schedules only one follow-up.
                removeMessages(0)
                activity.requestResolution(activity.deviceId, activity.resolutionView)
            }
        }
    }
}
