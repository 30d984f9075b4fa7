/*
 * Guides the user through the reset step of adding a device, showing one of three sections of a
 * single layout according to uiType and then opening the next add screen. The flow runs from
 * uiType 0 to 1; from 1, a link leads to 2, and the Next button on 1 or 2 calls goNextStep. When a
 * deviceId came with the intent and the model is not the special one, the page also looks up the
 * device's P2P server in the background and tries to log in. A successful login jumps straight to
 * AddInternetActivity. A login still pending after ten seconds removes the camera and repeats the
 * lookup, and pendingCameraId records which camera onDestroy must remove.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.mirelia.R
import android.content.Intent
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.mirelia.databinding.ActivityAddResetDeviceBinding
import com.hjq.permissions.XXPermissions
import com.prinero.auvilink.activity.newguide.AddGuideByQRActivity
import com.prinero.auvilink.activity.newguide.AddGuideSelectWifiActivity
import com.prinero.auvilink.bean.P2PIpResponse
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.BaseActivity
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.P2PConnState
import com.prinero.customviews.dialog.NextStepErrorDialog
import com.prinero.util.LogHelper
import com.prinero.util.PermissionConstants
import app.codec.IntentExtra
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res.DrawableLoader
import app.state2.SessionState

/**
 * EventBus registration in initViews must stay paired with the unregister in onDestroy, or the bus
 * keeps a reference to a closed page.
 */
class AddResetDeviceActivity : BaseActivity<ActivityAddResetDeviceBinding>() {
    /**
     * Only the generic branch of goNextStep reads addType: 2 and 3 each pick a fixed guide screen,
     * and any other value picks a screen by Bluetooth permission. The value is also forwarded
     * there as ADD_TYPE.
     */
    @IntentExtra("ADD_TYPE")
    private var addType = 0

    /**
     * A value of 1 selects the md2 images in updateUiByType and, for model zero-seven, the QR or
     * internet branch of goNextStep.
     */
    @IntentExtra("deviceSubType")
    private var deviceSubType = 0

    /**
     * 0 shows thirdSection, 1 shows firstSection and 2 shows secondSection; any other value leaves
     * visibility unchanged.
     */
    @IntentExtra("uiType")
    private var uiType = 0

    /**
     * When deviceId is empty, the online check is skipped and the special-model branches of
     * goNextStep open AddGuideByQRActivity instead of AddInternetActivity.
     */
    @IntentExtra("deviceId")
    private val deviceId = ""

    /**
     * The P2P lookup can replace this with the normalized type reported by the server, and
     * goNextStep then routes by the new value.
     */
    @IntentExtra("deviceType")
    private var deviceType: String = "0"

    @IntentExtra("isNewQR")
    private var isNewQR = false

    /**
     * Counts lookups made by this page: the first call uses version 1 and every retry uses version
     * 2.
     */
    private var ipCount = 0

    /**
     * Holds the camera added for the background login until that login succeeds, so that onDestroy
     * can remove it if the page closes first.
     */
    private var pendingCameraId: String? = null

    /**
     * Built lazily on the first Next press without the box ticked, then reused for later presses.
     */
    private val dialog: NextStepErrorDialog by lazy {
        createErrorDialog(this)
    }

    override fun createBinding(): ActivityAddResetDeviceBinding {
        return ActivityAddResetDeviceBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        // Uses the same tag that onDestroy passes to onPageOut, so the page-in and page-out
        // records match.
        val tag = AddResetDeviceActivity::class.simpleName.orEmpty()
        AddPageTracker.onPageIn(tag)
        val titleText = getString(R.string.reset_index_title)
        initHeaderBar(titleText, -1, 0)
        // The starting section comes from the uiType extra, which defaults to 0.
        updateUiByType(uiType, deviceSubType, deviceType)
    }

    override fun initListeners() {
        super.initListeners()
        // The online check starts here and runs while the user is still reading the reset steps.
        checkDeviceOnline()
    }

    override fun initCustom() {
        super.initCustom()

        binding.thirdSection.tvNext.setDebouncedClick {
            uiType = 1
            updateUiByType(uiType, deviceSubType, deviceType)
        }

        binding.secondSection.tvNext.setDebouncedClick {
            // Moves on only after the user ticks the confirmation box; otherwise the dialog is
            // shown and the page stays on the same step.
            if (binding.secondSection.cbStepSure.isChecked) {
                goNextStep()
            } else {
                dialog.show(supportFragmentManager, "nextStepErrorDialog")
            }
        }

        binding.secondSection.cbStepSure.setOnCheckedListener {
            // Only the background follows the checkbox; the button still takes clicks when
            // unticked, and the click handler checks isChecked itself.
            binding.secondSection.tvNext.background = DrawableLoader.getDrawable(
                this,
                if (it) R.drawable.shape_add_cloud_upgrade_button_enable_bg else R.drawable.shape_add_cloud_upgrade_button_disable_bg
            )
        }

        binding.firstSection.tvNext.setDebouncedClick {
            if (binding.firstSection.cbStepSure.isChecked) {
                goNextStep()
            } else {
                dialog.show(supportFragmentManager, "nextStepErrorDialog")
            }
        }

        binding.firstSection.cbStepSure.setOnCheckedListener {
            binding.firstSection.tvNext.background = DrawableLoader.getDrawable(
                this,
                if (it) R.drawable.shape_add_cloud_upgrade_button_enable_bg else R.drawable.shape_add_cloud_upgrade_button_disable_bg
            )
        }

        // The reset-help link switches to secondSection, whose Next button leads to the same
        // goNextStep.
        binding.firstSection.tvHowReset.setDebouncedClick {
            uiType = 2
            updateUiByType(uiType, deviceSubType, deviceType)
        }

    }

    private fun createErrorDialog(activity: AddResetDeviceActivity) = NextStepErrorDialog(
    ).apply {
        setTitle(activity.getString(R.string.tip))
        setMessage(activity.getString(R.string.ihave_status_reminder))
        setButtonLabel(activity.getString(R.string.OK))
        // Confirming only closes the dialog and does not change the step.
        setConfirmAction {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AddPageTracker.onPageOut(AddResetDeviceActivity::class.simpleName.orEmpty())
        EventBus.getDefault().unregister(this)
        // Removes the camera that loginDevice added if its login never succeeded; a success has
        // already cleared pendingCameraId.
        pendingCameraId?.let { CameraManager.getInstance().removeCamera(it) }
        pendingCameraId = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        // Both strings close the page in the same way; no other event content is read.
        if (event.get_string() == "com.auvilink.add.finish") {
            // 添加完成，关闭本页面
            finish()
        }
        if (event.get_string() == "com.auvilink.add.failed") {
            // 添加失败，关闭本页面
            finish()
        }
    }

    private fun checkDeviceOnline() {
        LogHelper.logDebug(
            "AddResetDeviceActivity",
            "checkDeviceOnline deviceId: $deviceId, deviceType:$deviceType"
        )
        // Without an id there is nothing to query, so no login is attempted.
        if (deviceId.isEmpty()) {
            return
        }
        if (DeviceTypes.isSpecialModel(deviceType)) {
            // 该类型不做在线检测
            return
        }
        queryP2pServer(deviceId)
    }

    private fun queryP2pServer(cameraId: String) {
        // The counter is incremented before the version is chosen. The first call gives ipCount 1
        // and version 1; a timeout retry gives ipCount 2 and version 2.
        ipCount += 1
        val version = if (ipCount == 1) 1 else 2
        LogHelper.logInfo(
            "AddResetDeviceActivity",
            "开始获取P2P地址, getIpCount:$ipCount, version:$version"
        )
        val mTask = HttpRequestAsyncTask(this)
        val requestUrl = RequestMaker.getInstance().queryDeviceP2PServer(
            this,
            cameraId, version
        )
        mTask.execute(requestUrl)
        mTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<P2PIpResponse> { result, errorMsg ->
            if (result != null) {
                if (result.errcode == 0) {
                    if (isFinishing) {
                        return@OnCompleteListener
                    }
                    val mP2PIpAddress = result.p2pserver_ip + "-" + result.p2pserver_port
                    // 获取到了对应的类型信息
                    if (!TextUtils.isEmpty(result.deviceType)) {
                        // The intent's deviceType is overwritten only when the server reports a
                        // non-empty type.
                        val tmpType = DeviceTypes.normalizeVersion(result.deviceType)
                        LogHelper.logInfo(
                            "AddResetDeviceActivity",
                            "拿到了设备信息, 类型：$tmpType, mP2PIpAddress:$mP2PIpAddress"
                        )
                        deviceType = tmpType!!
                    }
                    loginDevice(cameraId, deviceType, mP2PIpAddress)
                }
            }
        })
    }

    private fun loginDevice(cameraId: String, deviceType: String?, p2pIp: String) {
        pendingCameraId = cameraId
        // The watchdog starts before addCameraAndStartAsync so that onLoginResult can cancel it.
        // Because it runs in lifecycleScope, it also stops when the activity is destroyed.
        val job = lifecycleScope.launch(Dispatchers.Main) {
            // 10秒内未登录成功：移除设备后重新查询P2P地址
            delay(10000)
            // The camera is removed before the lookup repeats, so the retry adds it again from
            // scratch.
            CameraManager.getInstance().removeCamera(cameraId)
            if (this@AddResetDeviceActivity.isFinishing) {
                return@launch
            }
            queryP2pServer(cameraId)
        }
        CameraManager.getInstance().addCameraAndStartAsync(
            cameraId,
            "",
            "admin",
            deviceType,
            false,
            p2pIp
        ) {
            // The callback value is cast to a nullable P2PConnState before it is passed on
            // together with the watchdog job.
            onLoginResult(job, cameraId, deviceType, it as P2PConnState?)
        }
    }


    private fun onLoginResult(
        job: Job,
        cameraId: String,
        deviceType: String?,
        p2PConnState: P2PConnState?
    ) {
        LogHelper.logDebug("AddResetDeviceActivity", "connectDevice $p2PConnState: ")
        // Results that arrive after the page has started closing are ignored.
        if (isFinishing || isDestroyed) {
            return
        }
        // Any other state leaves the watchdog running, so a failed login is retried when the
        // ten-second timeout fires.
        if (p2PConnState == P2PConnState.LOGIN_SUCCESS) {
            job.cancel()
            // Cleared so that onDestroy does not remove the camera again; it is removed explicitly
            // below, after the next screen starts.
            pendingCameraId = null

            val intent = Intent(this, AddInternetActivity::class.java)
            intent.putExtra("deviceId", cameraId)
            intent.putExtra("deviceType", deviceType)
            intent.putExtra("isNewQR", isNewQR)

            startActivity(intent)

            CameraManager.getInstance().removeCamera(cameraId)
            finish()
        }
    }

    private fun goNextStep() {
        // Branch order matters. Model zero-seven with subtype 1 is tested first, then the special
        // model with any subtype, and every remaining case falls through to addType routing.
        if (DeviceTypes.isModelZeroSeven(deviceType) && deviceSubType == 1) {
            if (deviceId.isNotEmpty()) {
                val i = Intent(this@AddResetDeviceActivity, AddInternetActivity::class.java)
                i.putExtra("deviceId", deviceId)
                i.putExtra("deviceType", deviceType)
                i.putExtra("isNewQR", isNewQR)
                startActivity(i)
            } else {
                val i = Intent(this, AddGuideByQRActivity::class.java)
                i.putExtra(
                    "deviceType",
                    deviceType
                )
                // The default name counts from one, e.g. deviceCount 2 gives the camera_name text
                // followed by "3".
                i.putExtra(
                    "DEV_NAME",
                    getString(R.string.camera_name) + (SessionState.getInstance().deviceCount + 1)
                )
                startActivity(i)
            }
        } else if (DeviceTypes.isSpecialModel(deviceType)) {
            // This branch chooses its target the same way as the zero-seven branch: a known id
            // goes to AddInternetActivity and an empty id goes to the QR guide.
            if (deviceId.isNotEmpty()) {
                val i = Intent(this@AddResetDeviceActivity, AddInternetActivity::class.java)
                i.putExtra("deviceId", deviceId)
                i.putExtra("deviceType", deviceType)
                i.putExtra("isNewQR", isNewQR)
                startActivity(i)
            } else {
                val i = Intent(this, AddGuideByQRActivity::class.java)
                i.putExtra(
                    "deviceType",
                    deviceType
                )
                i.putExtra(
                    "DEV_NAME",
                    getString(R.string.camera_name) + (SessionState.getInstance().deviceCount + 1)
                )
                startActivity(i)
            }
        } else {
            var intent: Intent
            // For example, addType 2 opens AddGuideSelectWifiActivity and 3 opens
            // AddGuideByBleActivity. Any other value, such as 0, opens ScanBleActivity if the
            // Bluetooth permissions are granted and the Wi-Fi guide if they are not.
            when (addType) {
                2 -> {
                    intent = Intent(this, AddGuideSelectWifiActivity::class.java)
                }

                3 -> {
                    intent = Intent(this, AddGuideByBleActivity::class.java)
                }

                else -> {
                    intent = if (XXPermissions.isGranted(
                            this,
                            PermissionConstants.getBluetoothPermissions()
                        )
                    ) {
                        Intent(this, ScanBleActivity::class.java)
                    } else {
                        Intent(this, AddGuideSelectWifiActivity::class.java)
                    }
                }
            }

            intent.putExtra("deviceId", deviceId)
            intent.putExtra("deviceType", deviceType)
            // Only this branch forwards ADD_TYPE, and it does not pass isNewQR.
            intent.putExtra("ADD_TYPE", addType)
            startActivity(intent)
        }
        // Runs after every branch, once the next screen has been started, and then closes this
        // page.
        CameraManager.getInstance().removeCamera(deviceId)
        finish()

    }


    /**
     * The deviceType parameter shadows the field; every caller passes the field's current value.
     */
    private fun updateUiByType(currentType: Int, subtype: Int, deviceType: String?) {
        LogHelper.logDebug(
            "AddResetDeviceActivity",
            "onClick uiType: $currentType,deviceType:$deviceType,deviceSubType:$subtype"
        )
        when (currentType) {
            0 -> {
                // Only uiType 0 and 2 set a title, so uiType 1 keeps whichever title was shown
                // before.
                setTitleRes(R.string.reset_index_title)
                binding.thirdSection.root.isVisible = true
                binding.secondSection.root.isVisible = false
                binding.firstSection.root.isVisible = false

                // The image is picked in priority order: model five, then the special model, then
                // subtype. For example, a type that is neither five nor special with subtype 1
                // gets img_md2_add_prepare.
                binding.thirdSection.image.setImageResource(
                    if (DeviceTypes.isModelFive(deviceType)) {
                        R.drawable.img_add_light_camera
                    } else {
                        if (DeviceTypes.isSpecialModel(deviceType)) {
                            R.drawable.img_add_light_car
                        } else {
                            if (subtype == 1) {
                                R.drawable.img_md2_add_prepare
                            } else {
                                R.drawable.img_md_add_prepare
                            }
                        }
                    }
                )

                // Of the three sections, only this one's hint text changes with the model.
                binding.thirdSection.hintText.setText(
                    if (
                        DeviceTypes.isModelFive(deviceType)
                    ) R.string.reset_index_video1 else R.string.reset_index_video
                )
            }

            1 -> {
                binding.thirdSection.root.isVisible = false
                binding.secondSection.root.isVisible = false
                binding.firstSection.root.isVisible = true

                // The same priority order as in the uiType 0 case chooses this section's image.
                binding.firstSection.image.setImageResource(
                    if (DeviceTypes.isModelFive(deviceType)) {
                        R.drawable.img_add_ihave_camera
                    } else {
                        if (DeviceTypes.isSpecialModel(deviceType)) {
                            R.drawable.img_add_ihave_car
                        } else {
                            if (subtype == 1) {
                                R.drawable.img_md2_add_waring_device
                            } else {
                                R.drawable.img_md_add_waring_device
                            }
                        }
                    }
                )
            }

            2 -> {
                setTitleRes(R.string.ihave_title_2)
                binding.thirdSection.root.isVisible = false
                binding.secondSection.root.isVisible = true
                binding.firstSection.root.isVisible = false

                // The same priority order chooses the image here too; this section's title is
                // ihave_title_2.
                binding.secondSection.image.setImageResource(
                    if (DeviceTypes.isModelFive(deviceType)) {
                        R.drawable.img_add_check_camera
                    } else {
                        if (DeviceTypes.isSpecialModel(deviceType)) {
                            R.drawable.img_add_check_car
                        } else {
                            if (subtype == 1) {
                                R.drawable.img_md2_add_zoom_power
                            } else {
                                R.drawable.img_md_add_zoom_power
                            }
                        }
                    }
                )
            }

            else -> {
            }
        }
    }

    companion object
}
