/*
 * Builds the settings screen for one camera and keeps it in step with view-model state. initData
 * fills the header and switch listeners, and observeData starts collectors that run while the view
 * is STARTED. connectionStateFlow emits lists of section objects; handleEvents routes each one to
 * an update method that shows or hides rows, wires clicks and asks settingViewModel to refresh
 * values, calling showLoadingTimeout when a refresh returns false. Row clicks post page objects to
 * pageViewModel or open WebCloudActivity. Rename and delete go through HttpRequestAsyncTask
 * callbacks that update the in-memory device, a local channel-name table and the view models.
 */
package com.prinero.auvilink.mirelia.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.LocalChannelName
import com.prinero.auvilink.bean.MyNetAbilityInfo
import com.prinero.auvilink.bean.MyNetInfo
import com.prinero.auvilink.bean.SharedDeviceResponse
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.bean.JsonGetUserInfo
import app.config.AppConfig2
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.setOnCheckedListener
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.BuildFlavor
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.helper.UrlHelper
import com.prinero.auvilink.mirelia.ui.WebCloudActivity
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.CameraDevice
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import com.prinero.auvilink.mirelia.databinding.DeviceSettingBinding
import db.DbManager
import app.dialog.BaseDialog
import app.dialog.ChangeNameDialog
import app.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.codec.LanguageChecks
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.http.PushHttpManager
import db.QueryBuilder
import db.WhereBuilder
import app.device.AlarmSettings
import app.device.CloudServices
import app.device.DeleteDeviceEffect
import app.device.DeviceInfo2
import app.device.ModifyNameEffect
import app.device.IntelliAla
import app.device.LightControl
import app.device.Network2
import app.device.PageAlarm
import app.device.PageCallSet
import app.device.PageCloudDuration
import app.device.PageDeviceInfo
import app.device.PageInfrared
import app.device.PageIntelliAlarm
import app.device.PageNet
import app.device.PageNightMode
import app.device.PageNightModeNew
import app.device.PagePauseScreen
import app.device.PagePicture
import app.device.PageTime
import app.device.PageRecord
import app.device.PageTransfer
import app.device.PageWhiteLight
import app.common.ToastUtil
import dialog.DeviceStateHolder

/**
 * Uses two view models: pageViewModel holds the device record and takes page and settings events,
 * and settingViewModel holds the per-setting flows and setters that the switches write through.
 */
class DeviceSettingFragment :
    AbstractSettingFragment<DeviceSettingBinding, SettingViewModel>(SettingViewModel::class) {

    /**
     * Stays null until showPopupDialog first runs, then is reused, so togglePopupDialog does
     * nothing before the firmware dialog has been opened once.
     */
    private var popupDialog: DeviceStateHolder? = null
    /**
     * Each section update cancels the previous job before launching a new collector; without that,
     * every connectionStateFlow emission would stack another collector writing the same switch.
     */
    private var cloudStorageJob: Job? = null
    /**
     * Replaced the same way as cloudStorageJob, but only when the cloud duration row is enabled.
     */
    private var cloudDurationJob: Job? = null
    /**
     * Replaced on each light update that enables the light switch row.
     */
    private var lightSwitchJob: Job? = null
    /**
     * One dialog reused for every delete prompt; showDeleteDialog resets its texts and listener
     * each time.
     */
    private val confirmDialog by lazy {
        BaseDialog(activity)
    }

    /**
     * Opened on first use, which in this class is saveLocalChannelName running on Dispatchers.IO.
     */
    private val channelNameDb by lazy {
        DbManager.getInstance(activity, "DB_CHANNEL_NAME")
    }

    /**
     * Shown by refreshDeviceState and dismissed by the delete result handlers on success, error
     * code or null result alike.
     */
    private val progressDialog by lazy {
        LoadingDialog(activity)
    }

    /**
     * Read once, on first access. Other methods read pageViewModel.mDeviceInfo directly.
     */
    private val deviceInfo: DeviceInfo by lazy {
        pageViewModel.mDeviceInfo
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DeviceSettingBinding =
        DeviceSettingBinding.inflate(inflater, container, false)

    /**
     * Runs the base setup, then sets the header name and icon, attaches the switch listeners and
     * finally starts the doorbell storage check.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        LogHelper.logDebug("SettingFragment", "initView: $pageViewModel")
        binding.tvDeviceName.text = pageViewModel.mDeviceInfo.strCameraName.toString()

        // 设置开关监听
        binding.switchLed.setOnCheckedListener { onLedSwitchChanged(it) }
        // Each switch forwards its new state to a settingViewModel setter; the matching flows
        // write isChecked back in observeData and the section updates.
        binding.switchLightSwitch.setOnCheckedListener { onLightSwitchChanged(it) }
        binding.switchCloudUpload.setOnCheckedListener { onCloudUploadChanged(it) }
        binding.switchLinkage.setOnCheckedListener { onLinkageChanged(it) }
        binding.switchIntelliTrack.setOnCheckedListener { onIntelliTrackChanged(it) }
        binding.switchIntelliTrack2.setOnCheckedListener { onIntelliTrack2Changed(it) }
        // run just reads deviceType; the same string drives the icon choice below.
        val deviceType = pageViewModel.mDeviceInfo.run{deviceType}
        // The first matching branch wins, so order matters: a type that passed both the exact "17"
        // check and isDoorbell would get the doorbell PTZ icon, and a type that no check accepts
        // gets ic_device_unknown.
        binding.ivDeviceIcon.setImageResource(
            when {
                DeviceTypes.isOutdoor(deviceType) -> R.drawable.ic_device_outdoor
                DeviceTypes.isOutdoorPtz(deviceType) -> R.drawable.ic_device_outdoor_ptz
                DeviceTypes.isOutdoorPtz2(deviceType) -> R.drawable.ic_device_outdoor_ptz2
                DeviceTypes.isIndoor(deviceType) -> R.drawable.ic_device_indoor
                DeviceTypes.isCallDevice(deviceType) -> R.drawable.ic_device_indoor_ptz
                DeviceTypes.isIndoorPtz2(deviceType) -> R.drawable.ic_device_indoor_ptz2
                DeviceTypes.isIndoorPtz3(deviceType) -> R.drawable.ic_device_indoor_ptz3
                "17" == deviceType -> R.drawable.ic_device_doorbell_ptz
                DeviceTypes.isDoorbell(deviceType) -> R.drawable.ic_device_doorbell
                else -> R.drawable.ic_device_unknown
            }
        )

        // Called last, after the header is filled.
        updateDeviceState()
    }

    /**
     * The flow collectors are tied to viewLifecycleOwner, so they stop with the view and need
     * nothing here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Every collector gets its own launch because collect suspends for as long as the flow runs,
     * so a second collect in the same block would never start; repeatOnLifecycle stops collection
     * when the view drops below STARTED and restarts it at the next start.
     */
    override fun observeData() {
        super.observeData()

        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission is a list of section objects; see handleEvents.
                pageViewModel.connectionStateFlow.collect {
                    handleEvents(it)
                }
            }
        }

        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.statusIndicatorFlow.collect {
                    // The status indicator flow drives the LED switch; both updateLightState and
                    // updateDeviceInfoSection can request its refresh.
                    binding.switchLed.isChecked = it
                }
            }
        }

        // 设备能力表中 [8][0] 为 1 时查询网络类型
        val netDevice = SettingManager.getDevice()
        // The network query is sent only when SettingManager has a device and its function table
        // entry [8][0] equals 1; otherwise the Wi-Fi and Ethernet rows keep whatever state the
        // layout gives them.
        if (netDevice != null && netDevice.functionTable[8][0].toInt() == 1) {
            // The camera's answer comes on its own thread, possibly after this view is gone: the
            // rows are set on the main thread, and only while the view lives.
            val owner = viewLifecycleOwner
            // owner is read before the call because reading viewLifecycleOwner from a late
            // callback would throw after onDestroyView; launching on owner's scope drops the work
            // once that scope is cancelled.
            MyNetAbilityInfo.Instant().refreshNetInfoAbility(deviceInfo.strUUID) {
                owner.lifecycleScope.launch { onNetInfoResult(it) }
            }
        }

        // Only call devices get the pause-screen collector.
        if (DeviceTypes.isCallDevice(deviceInfo.deviceType)) {

            this.viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    settingViewModel.autoPauseScreenFlow.collect {
                        // The emitted value is ignored: visibility comes from the device's
                        // autoPauseScreen.enable(), and a missing device or function gives GONE,
                        // which can override the VISIBLE set for call devices in
                        // updateDeviceInfoSection.
                        binding.clPauseScreen.visibility = if (SettingManager.getDevice()?.autoPauseScreen?.enable() == true) View.VISIBLE else View.GONE
                    }
                }
            }
        }

        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.gunBallFlow.collect {
                    // Linkage switch mirrors gunBallFlow.
                    binding.switchLinkage.isChecked = it
                }
            }
        }

        // Only the first intelli-track switch is driven from humanShapeFlow; the second one only
        // writes through its listener.
        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.humanShapeFlow.collect {
                    binding.switchIntelliTrack.isChecked = it
                }
            }
        }



        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.batteryFlow.collect {
                    // Maps the flow's code to the firmware status label; for example 0 or 4 shows
                    // "newest", 1 "upgrade", 2 "upgrading", -3 "hardware version old", and -1, 3
                    // or any other code shows "failure". onFirmwareUpdateClick reads the same
                    // flow.
                    val upgradeState = when(it) {
                        -3 -> getString(R.string.hardware_version_old)
                        -1,3 -> getString(R.string.failure)
                        0,4 -> getString(R.string.newest)
                        1 -> getString(R.string.upgrade)
                        2 -> getString(R.string.upgrading)
                        else -> getString(R.string.failure)
                    }
                    binding.tvFirmwareState.text = upgradeState
                }
            }
        }

        this.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.humanShapeStateFlow.collect {
                    // The emitted value is not used; every emission goes to togglePopupDialog.
                    togglePopupDialog()
                }
            }
        }
    }

    /**
     * Delete and rename handlers are attached once here; the other row clicks are wired inside the
     * section updates, because those rows depend on what the device supports.
     */
    override fun bindEvents() {
        super.bindEvents()

        binding.tvDeleteDevice.setDebouncedClick {
            onDeleteDeviceClick(it)
        }
        binding.ivRedact.setDebouncedClick {
            onRedactClick(it)
        }
    }

    /**
     * Like the other simple row handlers, it posts a page object that carries its title resource,
     * and pageViewModel takes care of navigation.
     */
    private fun onPauseScreenClick(view: View) {
        pageViewModel.postPage(PagePauseScreen(R.string.title_setting_pause_screen))
    }


    /**
     * 断点续传
     * */
    private fun onTransferClick(view: View) {
        pageViewModel.postPage(PageTransfer(R.string.title_setting_transfer))
    }

    /**
     * 设备帧率
     */
    private fun onFrameClick(view: View) {
        pageViewModel.postPage(PagePicture(R.string.title_setting_picture))
    }

    /**
     * 4G
     */
    private fun onCloudPlanClick(view: View) {
        // Unlike the other rows, this one opens a web page instead of posting a settings page.
        openCloudWebPage()
    }

    /**
     * 设备日期时间
     */
    private fun onTimeClick(view: View) {
        pageViewModel.postPage(PageTime(R.string.title_setting_time))
    }

    /**
     * 更新云服务状态
     */
    private fun updateCloudStatus(cloudServices: CloudServices) {
        // Hides the cloud section for the Google flavor or when cloud is off. Otherwise it
        // restarts the upload-switch collector, sets the status label, wires the cloud row and,
        // when supported, the duration row and its collector.
        val cloudSetting = cloudServices.cloud
        // Local copy captured by the collector lambdas below.
        val binding = binding

        // Requested before the visibility check, so a refresh is sent even when the section ends
        // up hidden.
        if (!settingViewModel.refreshCloudStorage()) {
            showLoadingTimeout()
        }

        // The Google flavor hides the section whatever cloudEnabled says.
        if (!cloudSetting.cloudEnabled || BuildFlavor.isGoogleFlavor()) {
            binding.llCloud.visibility = View.GONE
            return
        }

        cloudStorageJob?.cancel()
        cloudStorageJob = this@DeviceSettingFragment.viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel.cloudStorageFlow.collect {flag ->
                    binding.switchCloudUpload.isChecked = flag
                }
            }
        }



        binding.llCloud.visibility = View.VISIBLE
        // cloudStatus 1 picks the terminate-date label; any other value, or a null device, picks
        // the expire-date label.
        val cloudStatus = pageViewModel.mDeviceInfo?.run{cloudStatus}
        val cloudStatusMsg = if(cloudStatus == 1) getString(R.string.terminate_date) else getString(R.string.expire_date)
        binding.tvCloudStatus.text = cloudStatusMsg

        // A second refresh request is sent after the section is shown.
        if (!settingViewModel.refreshCloudStorage()) {
            showLoadingTimeout()
        }

        binding.clMyCloud.setDebouncedClick {
            onMyCloudClick(it)
        }

        val cloudDuration = cloudSetting.videoDuration
        // When the duration feature is off, the duration row is not touched here, so it keeps its
        // earlier state.
        if (cloudDuration.isEnabled) {
            // 支持云录周期显示并设置点击打开更改云录周期页面
            binding.clCloudDuration.setDebouncedClick {
                onCloudDurationClick(it)
            }

            cloudDurationJob?.cancel()
            cloudDurationJob = this.viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    settingViewModel.cloudDurationFlow.collect {
                        // SettingTextHelper turns the emitted duration into the row's label.
                        binding.tvCloudDuration.text = SettingTextHelper.getDurationLabel(it.duration)
                    }
                }
            }
        }
    }

    private fun onMyCloudClick(view: View) {
        // checkOnline reports back with a flag and an index, and the pair decides what happens
        // next in handleCloudToggle.
        pageViewModel.checkOnline { isChecked, index ->
            handleCloudToggle(isChecked, index)
        }
    }

    private fun handleCloudToggle(isChecked: Boolean, index: Int) {
        // true opens the cloud service page; false passes index to showToast as the message.
        if (isChecked) {
            openCloudAccount()
        } else {
            showToast(index)
        }
    }

    private fun onCloudDurationClick(view: View) {
        pageViewModel.postPage(PageCloudDuration(R.string.title_setting_cloud_duration))
    }


    /**
     * 更新人形移动侦测状态
     */
    private fun updateMotionState(detectSettings: IntelliAla) {
        // When the feature is off, the whole intelligence section is hidden and nothing else is
        // checked.
        if (!detectSettings.intelliAlaEnabled) {
            binding.llIntelli.visibility = View.GONE
            return
        }
        val intelliState = detectSettings.intelliAla
        // 支持侦测开关
        if (intelliState.isAnyEnabled) {
            binding.clIntelliAlarm.visibility = View.VISIBLE
            binding.clIntelliAlarm.setDebouncedClick {
                onIntelliAlarmClick(it)
            }
        }

        // The same humanShapeSense flag also controls clAlarmSetting in updateAlarmSection, and
        // both request the same refresh.
        if (detectSettings.intelli.humanShapeSense.isEnabled) {
            binding.clIntelliTrack.visibility = View.VISIBLE
            if (!settingViewModel.refreshHumanShape()) {
                showLoadingTimeout()
            }
        } else {
            binding.clIntelliTrack.visibility = View.GONE
        }
    }

    /**
     * Picks the alarm page. Example: an outdoor or indoor device whose intelliAlarmCtl exists but
     * reports enable() false goes to PageAlarm; a device with the control enabled, one with no
     * device or control, or any other type goes to PageIntelliAlarm.
     */
    private fun onIntelliAlarmClick(view: View) {

        val deviceType = pageViewModel.mDeviceInfo.run{deviceType}
        val dev: CameraDevice? = SettingManager.getDevice()
        val fn: DeviceFunBean<*>? = dev?.intelliAlarmCtl
        if (dev != null && fn != null && !fn.enable() && (DeviceTypes.isOutdoor(deviceType) || DeviceTypes.isIndoor(deviceType))
        ) {
                  pageViewModel.postPage(
                  PageAlarm(
                      R.string.title_setting_alarm
                  )
              )
        } else {
            pageViewModel.postPage(
                PageIntelliAlarm(R.string.main_networks)
            )
        }
    }

    private fun onLightSwitchChanged(isChecked: Boolean) {
        LogHelper.logDebug("SettingFragment", "switchLightSwitch: $isChecked")
        settingViewModel.setLightSwitch(isChecked)
    }
    /**
     * 更新灯光设置
     */
    private fun updateLightState(lightControl: LightControl) {
        val led = lightControl.led
        val icr = lightControl.infrared
        val freqLightStatic = lightControl.white
        val binding = binding

        if (lightControl.enabled) {
            binding.llLight.visibility = View.VISIBLE
            // An active LED row requests a status-indicator refresh, and the result reaches
            // switchLed through statusIndicatorFlow.
            if (led.isActive) {
                binding.clLed.visibility = View.VISIBLE
                if (!settingViewModel.refreshStatusIndicator()) {
                    showLoadingTimeout()
                }
            } else {
                binding.clLed.visibility = View.GONE
            }

            if (icr.isActive) {
                binding.clInfraredLight.visibility = View.VISIBLE
                binding.clInfraredLight.setDebouncedClick {
                    onInfraredClick(it)
                }
            } else {
                binding.clInfraredLight.visibility = View.GONE
            }

            if (freqLightStatic.isActive) {
                binding.clWhiteLight.visibility = View.VISIBLE
                binding.clWhiteLight.setDebouncedClick {
                    onWhiteLightClick(it)
                }
            } else {
                binding.clWhiteLight.visibility = View.GONE
            }


            // nightModeN is checked first, so a device that reports both night modes gets
            // PageNightModeNew.
            if (lightControl.nightModeN.isEnabled) {
                binding.clNightMode.visibility = View.VISIBLE
                binding.clNightMode.setDebouncedClick {
                    onNightModeClick(it)
                }
            } else if (lightControl.nightMode.isEnabled) {
                binding.clNightMode.visibility = View.VISIBLE
                binding.clNightMode.setDebouncedClick {
                    onNightModeAutoClick(it)
                }
            } else {
                binding.clNightMode.visibility = View.GONE
            }


            if (lightControl.lightSwitch.isEnabled) {
                binding.clLightSwitch.visibility = View.VISIBLE
                lightSwitchJob?.cancel()
                // Restarts the collector as in updateCloudStatus; en equal to 1 checks the switch,
                // and any other value unchecks it.
                lightSwitchJob = this@DeviceSettingFragment.viewLifecycleOwner.lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        settingViewModel.lightSwitchFlow.collect {
                            binding.switchLightSwitch.isChecked = it.en == 1
                        }
                    }
                }
            } else {
                binding.clLightSwitch.visibility = View.GONE
            }
        }




    }

    // 红外
    private fun onInfraredClick(view: View) {
        pageViewModel.postPage(PageInfrared(R.string.title_setting_infrared_light))
    }

    // 白光
    private fun onWhiteLightClick(view: View) {
        pageViewModel.postPage(PageWhiteLight(R.string.title_setting_white_light))
    }

    /**
     * 夜间全彩模式
     */
    private fun onNightModeClick(view: View) {
        pageViewModel.postPage(PageNightModeNew(R.string.title_setting_night_mode))
    }

    /*
    * 夜间全彩/定时模式
    * */
    private fun onNightModeAutoClick(view: View) {
        pageViewModel.postPage(PageNightMode(R.string.title_setting_night_mode))
    }

    /**
     * 更新网络相关设置
     */
    private fun updateNetworkState(network: Network2) {
        // The network row and the firmware update row share one section.
        val netSetting = network.net
        val item = network.firmware

        val binding = binding

        // The section is hidden only when both the network setting and firmware update are off.
        if ((!netSetting.enabled) && (!item.firmwareUpdate.isEnabled)) {
            binding.llNetwork.visibility = View.GONE
            return
        }

        binding.llNetwork.visibility = View.VISIBLE

        if (netSetting.enabled) {
            binding.clNetSet.visibility = View.VISIBLE
            binding.clNetSet.setDebouncedClick {
                onNetSetClick(it)
            }
        } else {
            binding.clNetSet.visibility = View.GONE
        }

        // 软件升级
        if (item.firmwareUpdate.isEnabled) {
            binding.clFirmwareUpdate.visibility = View.VISIBLE
            binding.clFirmwareUpdate.setDebouncedClick {
                onFirmwareUpdateClick(it)
            }
            // Showing the firmware row requests refreshRecording, and a false return triggers the
            // loading-timeout message.
            if (!settingViewModel.refreshRecording()) {
                showLoadingTimeout()
            }
        } else {
            binding.clFirmwareUpdate.visibility = View.GONE
        }

        // The help row is wired whenever the section is visible, whatever the two flags say.
        binding.clHelpSet.setDebouncedClick {
            onHelpClick(it)
        }
    }

    // 网络设置
    private fun onNetSetClick(view: View) {
        pageViewModel.postPage(PageNet(R.string.net_setting_title))
    }

    // 固件升级
    private fun onFirmwareUpdateClick(view: View) {
        // Acts on the flow's current code: -3 shows a toast, 1 opens the upgrade dialog, and
        // anything else, such as 2 while the label already reads "upgrading", shows the
        // update-failed toast.
        when (settingViewModel.batteryFlow.value) {
            -3 ->  showToast(R.string.MyTitle)
            1 -> showPopupDialog()
            else -> showToast(R.string.msg_firmware_update_setting_failed)
        }
    }

    /**
     * The help URL depends on the device type; no UUID and an empty device list are passed.
     */
    private fun onHelpClick(view: View) {
        startActivity(
            WebCloudActivity.newIntent(
                requireContext(),
                UrlHelper.getHelpUrlForDevice(pageViewModel.mDeviceInfo.deviceType),
                null,
                emptyList()
            )
        )
    }

    private fun onLedSwitchChanged(isChecked: Boolean) {
        LogHelper.logDebug("SettingFragment", "switchLed: $isChecked")
        settingViewModel.setStatusIndicatorEnabled(isChecked)
    }

    private fun onCloudUploadChanged(isChecked: Boolean){
        settingViewModel.setCloudStorageEnabled(isChecked)
    }
    private fun onLinkageChanged(isChecked: Boolean){
        settingViewModel.setGunBallEnabled(isChecked)
    }
    private fun onIntelliTrackChanged(isChecked: Boolean){
        settingViewModel.setHumanShapeEnabled(isChecked)
    }
    /**
     * Both track switches call the same setter.
     */
    private fun onIntelliTrack2Changed(isChecked: Boolean){
        settingViewModel.setHumanShapeEnabled(isChecked)
    }


    /**
     * 更新基础设置
     */
    private fun updateDeviceInfoSection(deviceInfo: DeviceInfo2) {
        // Clicks for base info and transfer are always wired. The call and pause-screen rows are
        // only made visible for call devices, and never hidden here. The frame, 4G, time and
        // record rows are each shown or hidden by their own flag.
        val frame = deviceInfo.frameSetting
        val time = deviceInfo.timeSetting
        val note = deviceInfo.recordSetting
        val binding = binding

        val devType = pageViewModel.mDeviceInfo.run{deviceType}

        binding.clBaseInfo.setDebouncedClick {
            onBaseInfoClick(it)
        }

        // 支持呼叫设置
        if (DeviceTypes.isCallDevice(devType)) {
            binding.clCallSet.visibility = View.VISIBLE
            binding.clCallSet.setDebouncedClick {
                onCallSetClick(it)
            }
        }
        if(DeviceTypes.isCallDevice(devType)){
            binding.clPauseScreen.visibility = View.VISIBLE
            binding.clPauseScreen.setDebouncedClick {
                onPauseScreenClick(it)
            }
        }

        // 断点续传
        binding.clTransfer.setDebouncedClick {
            onTransferClick(it)
        }

        // 帧率/质量
        if (frame.isAnyEnabled) {
            binding.clFrame.visibility = View.VISIBLE
            binding.clFrame.setDebouncedClick {
                onFrameClick(it)
            }
        } else {
            binding.clFrame.visibility = View.GONE
        }
        // 4G is hidden for the Google flavor or when supports4g rejects the type and function set;
        // otherwise it opens the cloud plan page.
        if (BuildFlavor.isGoogleFlavor() || !DeviceTypes.supports4g(devType, pageViewModel.mDeviceInfo.deviceFunction)) {
            binding.cl4g.visibility = View.GONE
        } else {
            binding.cl4g.visibility = View.VISIBLE
            binding.cl4g.setDebouncedClick {
                onCloudPlanClick(it)
            }
        }


        // 设备日期时间
        if (time.isAnyEnabled) {
            binding.clTime.visibility = View.VISIBLE
            binding.clTime.setDebouncedClick {
                onTimeClick(it)
            }
        } else {
            binding.clTime.visibility = View.GONE
        }

        // 录像开关
        if (note.enabled) {
            binding.clRecord.visibility = View.VISIBLE
            binding.clRecord.setDebouncedClick {
                pageViewModel.postPage(PageRecord(R.string.IDS_Recording_mode))
            }
        } else {
            binding.clRecord.visibility = View.GONE
        }

        // Indicator support depends on the device type alone, and showing the row requests the
        // same refresh that drives switchLed.
        if (DeviceTypes.supportsIndicator(devType)) {
            if (!settingViewModel.refreshStatusIndicator()) {
                showLoadingTimeout()
            }
            binding.clIndicator.visibility = View.VISIBLE
        } else {
            binding.clIndicator.visibility = View.GONE
        }
    }

    // 基础信息
    private fun onBaseInfoClick(view: View) {
        pageViewModel.postPage(PageDeviceInfo(R.string.title_setting_device_info))
    }

    // 呼叫设置
    private fun onCallSetClick(view: View) {
        pageViewModel.postPage(PageCallSet(R.string.title_setting_call))
    }

    /**
     * 更新报警设置
     */
    private fun updateAlarmSection(alarmSectionEnabled: AlarmSettings) {
        // The section is hidden when neither the alarm type nor human-shape sensing is active;
        // otherwise each row follows its own flag.
        val alarmSettings = alarmSectionEnabled.alarm
        val binding = binding

        if (!alarmSectionEnabled.alarm.isActive() && !alarmSectionEnabled.intelli.humanShapeSense.isEnabled) {
            binding.llAlarm.visibility = View.GONE
            return
        }
        binding.llAlarm.visibility = View.VISIBLE
        if (alarmSettings.isActive()) {
            binding.clAlarmType.visibility = View.VISIBLE
            binding.clAlarmType.setDebouncedClick {
                onAlarmTypeClick(it)
            }
        } else {
            binding.clAlarmType.visibility = View.GONE
        }

        if (alarmSectionEnabled.intelli.humanShapeSense.isEnabled) {
            binding.clAlarmSetting.visibility = View.VISIBLE
            if (!settingViewModel.refreshHumanShape()) {
                showLoadingTimeout()
            }
        } else {
            binding.clAlarmSetting.visibility = View.GONE
        }
    }

    // 报警类型
    private fun onAlarmTypeClick(view: View) {
        pageViewModel.postPage(PageAlarm(R.string.title_setting_alarm))
    }

    /**
     * Routes each element by its runtime type, in list order; elements of other types are ignored,
     * and an empty list changes nothing.
     */
    private fun handleEvents(events: List<Any>) {
        events.forEach {
            when (it) {
                is CloudServices -> updateCloudStatus(it)
                is DeviceInfo2 -> updateDeviceInfoSection(it)
                is AlarmSettings -> updateAlarmSection(it)
                is LightControl -> updateLightState(it)
                is Network2 -> updateNetworkState(it)
                is IntelliAla -> updateMotionState(it)
            }
        }
    }


    /**
     * Used for device type "4". The channel id is sent as a string, and the completion listener
     * passes the result to onChannelNameResult on the UI thread.
     */
    private fun modifyChannelName(
        uid: String,
        channelId: Int,
        channelName: String,
        userId: String,
        password: String
    ) {
        val requestTask = HttpRequestAsyncTask(activity)
        requestTask.execute(
            RequestMaker.getInstance().modifyDeviceChannelName(
                activity,
                uid,
                channelId.toString(),
                channelName,
                userId,
                password
            )
        )
        requestTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, tag ->
            activity.runOnUiThread {
                onChannelNameResult(
                    result,
                    channelName,
                    uid,
                    channelId,
                    userId
                )
            }
        })
    }

    /**
     * With errcode 0 it shows the new name, stores it on mDeviceInfo and writes it to the local
     * table; with a non-zero code it toasts errinfo; with a null result it toasts modify_failed.
     */
    private fun onChannelNameResult(
        result: BaseResponse?,
        channelName: String,
        uid: String,
        channelId: Int,
        userId: String
    ) {
        if (result != null) {
            if (result.errcode == 0) {
                activity.runOnUiThread {
                    showChannelNameSaved(channelName)
                }
                pageViewModel.mDeviceInfo.strCameraName = channelName
                // Uses the fragment's lifecycleScope rather than the view's, so the database write
                // can outlive the view.
                lifecycleScope.launch(Dispatchers.IO) {
                    saveLocalChannelName(
                        uid,
                        channelId,
                        channelName,
                        userId
                    )
                }
            } else {
                val msg = result.errinfo
                showToast(msg)
            }
        } else {
            showToast(R.string.modify_failed)
        }
    }



    private fun showChannelNameSaved(channelName: String) {
        binding.tvDeviceName.text = channelName
        showToast(R.string.modify_success)
    }

    // 网络状态监测
    private fun onNetInfoResult(result: MyNetInfo.NetInfoResult) {
        // Rows are only touched while the fragment's lifecycle is above DESTROYED.
        if (lifecycle.currentState > Lifecycle.State.DESTROYED) {
            // 有网线
            when {
                // Example: enableEth 1 with current 1 shows Ethernet; enableEth 1, enableWifi 1
                // and current 0 fails this branch and takes the Wi-Fi one; any other mix leaves
                // both rows as they were.
                result.enableEth == 1 && result.current == 1 -> {
                    binding.clWifi.visibility = View.GONE
                    binding.clEthernet.visibility = View.VISIBLE
                }


                result.enableWifi == 1 && result.current == 0 -> {
                    // The Wi-Fi row is shown only when a Wi-Fi name is already present, but
                    // Ethernet is hidden either way.
                    if (binding.tvWifiName.text.isNotEmpty()) {
                        binding.clWifi.visibility = View.VISIBLE
                    }

                    binding.clEthernet.visibility = View.GONE
                }
            }
        }
    }


    private fun onDeleteDeviceClick(v: View) {
        showDeleteDialog()
    }

    /**
     * Keeps one row per device, channel and user: with no match it saves, and with a match it
     * deletes every matching row and saves the new one. Exceptions are printed and dropped, so the
     * in-memory name and the UI still show the new name.
     */
    private fun saveLocalChannelName(
        uid: String,
        channelId: Int,
        channelName: String,
        userId: String
    ) {
        val deviceName = LocalChannelName()
        deviceName.setDevice_id(uid)
        // The channel id is stored as a string built from the Int.
        deviceName.setChannel_id(channelId.toString() + "")
        deviceName.setChannel_name(channelName)
        deviceName.setUser_id(userId)
         try {
            val selector = QueryBuilder.from(LocalChannelName::class.java)
                .where("device_id", "=", uid)
                .and("channel_id", "=", channelId)
                .and("user_id", "=", userId)
             if (channelNameDb.findFirst<LocalChannelName>(selector) == null) {
                channelNameDb.save(deviceName)
            } else {
                channelNameDb.delete(
                    LocalChannelName::class.java, WhereBuilder.create(
                        "device_id",
                        "=",
                        uid
                    ).and("channel_id", "=", channelId)
                        .and("user_id", "=", userId)
                )
                channelNameDb.save(deviceName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prefills the dialog with pageViewModel.channelName, or with strCameraName when that is
     * empty; the value given to show depends on LanguageChecks.isChinese().
     */
    private fun onRedactClick(view: View) {
        val nameDialog = ChangeNameDialog(activity)
        nameDialog.title = getString(R.string.modify_name_title)
        nameDialog.inputHint = getString(R.string.modify_nv_name_tip)
        val deviceName = pageViewModel.channelName
        nameDialog.inputText = if (deviceName.isEmpty()) pageViewModel.mDeviceInfo.run{strCameraName} else deviceName
        nameDialog.confirmText = getString(R.string.confirm)
        nameDialog.cancelText = getString(R.string.cancel)
        nameDialog.setNameListener { v ->
            onChannelNameInput(nameDialog, v)
        }
        nameDialog.show(if (LanguageChecks.isChinese()) 8 else 16)
    }

    private fun onChannelNameInput(nameDialog: ChangeNameDialog, name: String?) {
        // A null or blank name shows a toast and leaves the dialog open for another try.
        if (name.isNullOrBlank()) {
            showToast(R.string.view_device_no_name)
            return
        }

        // The dialog closes right after the request is sent, before any server answer.
        renameChannel(name)
        nameDialog.dismiss()
    }

    /**
     * Within this class it is reached only through onChannelNameInput, which already rejects blank
     * names.
     */
    private fun renameChannel(name: String) {
        if (name.isEmpty()) {
            showToast(R.string.view_device_no_name)
            return
        }

        val device = pageViewModel.mDeviceInfo
        if (device != null) {
            val helper = SharedPrefHelper.getInstance(activity)
            // Type "4" renames a channel, using pageIndex as the channel id; other types rewrite
            // the device name and send the login type.
            if ("4" == device.run{deviceType}) {
                modifyChannelName(
                    device.run{strUUID},
                    pageViewModel.pageIndex,
                    name,
                    helper.userId,
                    helper.password
                )
            } else {
                requestRewriteDevice(
                    helper.loginType.toString(),
                    device.run{strUUID},
                    name,
                    helper.userId,
                    helper.password
                )
            }
        }
    }


    /**
     * 删除设备
     */
    private fun refreshDeviceState() {
        progressDialog.message = getString(R.string.refresh_succeed)
        progressDialog.show()
        confirmDialog.dismiss()
        val device = pageViewModel.mDeviceInfo
        if (device != null) {
            if (device.run{isShare}) {
                requestDeleteShareDevice(device)
            } else {
                requestSharedDevices(device)
                requestDeleteDevice(device)
            }
        }
    }

    /**
     * 删除设备
     */
    private fun requestDeleteDevice(info: DeviceInfo) {
        // Credentials come from SharedPrefHelper, and the answer goes to onDeleteDeviceResult.
        val uid = info.run{strUUID}
        val helper = SharedPrefHelper.getInstance(activity)
        val userId = helper.userId
        val password = helper.password
        val requestTask = HttpRequestAsyncTask(context)
        requestTask.execute(
            RequestMaker.getInstance().getDeleteDevice(
                context,
                uid,
                userId,
                password
            )
        )
        requestTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, tag ->
            onDeleteDeviceResult(
                uid,
                result,
                tag
            )
        })
    }

    /**
     * errcode 0 posts DeleteDeviceEffect with the uid; an error toasts errinfo and a null result
     * toasts modify_failed. The progress dialog is dismissed in all three cases.
     */
    private fun onDeleteDeviceResult(uid: String?, result: BaseResponse?, tag: String?) {
        if (result != null) {
            if (result.run{errcode} == 0) {
                pageViewModel.postSettingsEvent(DeleteDeviceEffect(uid!!))
                progressDialog.dismiss()
            } else {
                val msg = result.run{errinfo}
                ToastUtil.showShort(context, msg)
                progressDialog.dismiss()
            }
        } else {
            ToastUtil.showShort(context, resources.getString(R.string.modify_failed))
            progressDialog.dismiss()
        }
    }

    /**
     * Same flow as requestDeleteDevice, but through the shared-device delete endpoint.
     */
    private fun requestDeleteShareDevice(info: DeviceInfo) {
        val uid = info.run{strUUID}
        val helper = SharedPrefHelper.getInstance(activity)
        val userId = helper.userId
        val password = helper.password
        val requestTask = HttpRequestAsyncTask(context)
        requestTask.execute(
            RequestMaker.getInstance().getDeleteShareDevice(
                context,
                uid,
                userId,
                password
            )
        )
        requestTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, tag ->
            onDeleteShareResult(
                uid,
                result,
                tag
            )
        })
    }

    /**
     * Handles the answer the same way as onDeleteDeviceResult.
     */
    private fun onDeleteShareResult(uid: String?, result: BaseResponse?, tag: String?) {
        if (result != null) {
            if (result.run{errcode} == 0) {
                pageViewModel.postSettingsEvent(DeleteDeviceEffect(uid!!))
               progressDialog.dismiss()
            } else {
                val msg = result.run{errinfo}
                ToastUtil.showShort(context, msg)
               progressDialog.dismiss()
            }
        } else {
            ToastUtil.showShort(context, resources.getString(R.string.modify_failed))
            progressDialog.dismiss()
        }
    }

    /**
     * 修改设备名字
     */
    private fun requestRewriteDevice(
        loginType: String,
        uid: String,
        deviceName: String,
        userId: String,
        password: String
    ) {
        // The answer goes to onRewriteDeviceResult with the uid and name it was sent with.
        val requestTask = HttpRequestAsyncTask(activity)
        requestTask.execute(
            RequestMaker.getInstance().getRewriteDevice(
                activity,
                loginType,
                uid,
                deviceName,
                userId,
                password
            )
        )
        requestTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, tag ->
            onRewriteDeviceResult(uid, deviceName, result, tag)
        })
    }

    private fun onRewriteDeviceResult(
        uid: String,
        deviceName: String,
        result: BaseResponse?,
        tag: String?
    ) {
        // On success it renames the cached camera if CameraManager has one, updates mDeviceInfo,
        // toasts, posts ModifyNameEffect and sets the header text on the UI thread; otherwise it
        // toasts errinfo or modify_failed.
        if (result != null) {
            val errcode = result.run{errcode}
            if (errcode == 0) {
                val device = CameraManager.getInstance().getCamera(uid)
                device?.cameraName = deviceName
                pageViewModel.mDeviceInfo.strCameraName = deviceName
                showToast(R.string.modify_success)

                pageViewModel.postSettingsEvent(ModifyNameEffect(deviceName))

                activity.runOnUiThread {
                    binding.tvDeviceName.text = deviceName
                }
            } else {
                val msg = result.run{errinfo}
                showToast(msg)
            }
        } else {
            showToast(R.string.modify_failed)
        }
    }

    /**
     * 获取共享设备列表
     */
    private fun requestSharedDevices(device: DeviceInfo) {
        // Sent together with the delete for owned devices so that push subscriptions can be
        // cleared.
        val uid = device.run{strUUID}
        val shardPrefHelper = SharedPrefHelper.getInstance(activity)
        val userId = shardPrefHelper.userId
        val password = shardPrefHelper.password
        val requestTask = HttpRequestAsyncTask(context)
        requestTask.execute(
            RequestMaker.getInstance().getSharedDevices(context, uid, userId, password)
        )
        requestTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<SharedDeviceResponse> { result, tag ->
            onSharedDevicesResult(
                device,
                userId,
                uid,
                result,
                tag
            )
        })
    }

    /**
     * 根据共享设备列表调用推送取消订阅
     */
    private fun onSharedDevicesResult(
        device: DeviceInfo,
        userId: String,
        uid: String?,
        result: SharedDeviceResponse?,
        tag: String?
    ) {
        // A non-empty shared list sends one unshare-all request to the device's push address; an
        // empty list, an error code or a null result does nothing and shows no message.
        if (result != null && result.run{errcode} == 0) {
            val sevList = result.sharedDevices
            if (sevList.size > 0) {
                val body = PushUnShareAllReq(userId, uid!!)
                PushHttpManager.unShareAllDevices(device.run{pushIp}, body)
            }
        }
    }


    /**
     * Passes the device UUID and a one-element list holding the current device.
     */
    private fun openCloudWebPage() {
        startActivity(
            WebCloudActivity.newIntent(
                activity,
                UrlHelper.getIcManageUrl(),
                pageViewModel.mDeviceInfo.strUUID,
                listOf(pageViewModel.mDeviceInfo)
            )
        )
    }

    private fun openCloudAccount() {
        val mSharedPrefHelper = SharedPrefHelper.getInstance(activity)
        val model = JsonGetUserInfo(
            mSharedPrefHelper.userId,
            mSharedPrefHelper.password,
            mSharedPrefHelper.loginToken,
            AppConfig2.getApiKey(),
            "Android"
        )
        // The cloud service page opens only when mDeviceInfo is not null.
        pageViewModel.mDeviceInfo?.let {
            startActivity(
                WebCloudActivity.newIntent(
                    activity,
                    UrlHelper.getCloudServicePageUrl(),
                    pageViewModel.mDeviceInfo.strUUID,
                    listOf(pageViewModel.mDeviceInfo)
                )

            )
        }
    }

    private fun showDeleteDialog() {
        // Texts and the listener are set again each time on the shared dialog; confirming runs
        // refreshDeviceState, and cancelling only dismisses.
        confirmDialog.content = getString(R.string.view_connection_refresh_desc)
        confirmDialog.confirmText = getString(R.string.refresh)
        confirmDialog.cancelText = getString(2131953850)
        confirmDialog.setListener(object : BaseDialog.BaseListener {
            override fun onConfirm() {
                refreshDeviceState()
            }

            override fun onCancel() {
                confirmDialog.dismiss()
            }
        })
        confirmDialog.show()
    }

    /**
     * Creates the upgrade dialog on first use and keeps it. On each open, the page depends on
     * settingViewModel.getInitialized(), which is set once an upgrade starts: the upgrading page
     * if set, otherwise the prompt page.
     */
    private fun showPopupDialog() {
        val metrics = resources.displayMetrics
        if (popupDialog == null) {
            popupDialog =
                DeviceStateHolder(activity, object : DeviceStateHolder.OptionDialogListener {
                    override fun onClear() {
                        popupDialog?.dismiss()
                    }

                    // Starting an upgrade starts the retry timer, switches the page, marks the
                    // view model initialized and changes the status label.
                    override fun onStartUpgrade() {
                        settingViewModel.startRetryTimer()
                        popupDialog?.showUpgradingPage()
                        settingViewModel.setInitialized(true)
                        binding.tvFirmwareState.setText(R.string.device_updating)
                    }

                    override fun onReset() {
                        popupDialog?.dismiss()
                    }
                })
        }
        val dialog = popupDialog
        dialog?.run {
            if (settingViewModel.getInitialized()) {
                dialog.showUpgradingPage()
            } else {
                dialog.showPromptPage()
            }
            show()
            // Width is 80% of the screen, so a 1080-pixel-wide display gives 864 pixels, and the
            // height wraps its content.
            window!!.setLayout((metrics.widthPixels * 0.8f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A dialog that was never created is left alone. A showing dialog switches to the result page,
     * and a hidden one is opened through showPopupDialog first and then switched to the result
     * page.
     */
    private fun togglePopupDialog() {
        val dialog = popupDialog

        dialog?.let {
                if (it.isShowing) {
                    it.showResultPage()
                } else {
                    showPopupDialog()
                    it.showResultPage()
                }
        }

    }

    /**
     * Only doorbell types ask the view model to check device storage space.
     */
    private fun updateDeviceState() {
        if (DeviceTypes.isDoorbell(deviceInfo.run{deviceType})) {
                settingViewModel.checkDeviceSpace()
        }
    }

    companion object
}
