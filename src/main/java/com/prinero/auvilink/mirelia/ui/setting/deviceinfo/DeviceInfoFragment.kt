/*
 * Displays the current camera's name, UUID, firmware, model, optional module version and SIM
 * section, and offers reboot, reset, a debug network-info refresh and device removal. observeData
 * starts five coroutines that copy the settings view model's flows into the views, each only while
 * the view lifecycle is at least STARTED. bindEvents wires the click handlers and then calls
 * updateUi, which uses the first connection-state entry and the entryType extra to pick the action
 * rows. Reboot and reset confirm in an alert and hand off to the view model; delete runs through a
 * confirm dialog, a wait dialog and HTTP requests that report success to the page view model as
 * DeleteDeviceEffect.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import dialog.DialogBuilder
import app.common.ToastUtil
import db.DbManager
import app.device.DeviceInfo2
import app.device.DeleteDeviceEffect
import app.dialog.BaseDialog
import app.dialog.LoadingDialog
import app.codec.IntentExtra
import app.ui.binding.DeviceInfoBinding
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.SharedDeviceResponse
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.helper.DebugSettings
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mirelia.ui.setting.AbstractSettingFragment
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import kotlinx.coroutines.launch
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.http.PushHttpManager

/**
 * 设备信息页：展示设备名称、UUID、固件与型号信息，并提供重启、重置与删除设备操作。
 */
class DeviceInfoFragment :
    AbstractSettingFragment<DeviceInfoBinding, DeviceInfoViewModel>(DeviceInfoViewModel::class) {
    /**
     * Filled from the "entryType" extra through the annotation. In updateUi, 1 selects the
     * delete-only layout; any other value keeps reboot and reset.
     */
    @field:IntentExtra("entryType")
    private var entryType = 0
    private val channelDb: DbManager by lazy { createChannelDb() }
    /**
     * One lazily built dialog is reused for every delete click. Its cancel handler refers back to
     * this property, which is already initialised by the time the dialog can be shown.
     */
    private val confirmDialog by lazy { createConfirmDialog() }
    /**
     * Shared by both removal requests. Every completion branch of unbindOwnedDevice and
     * unshareDevice dismisses it, but fetchSharedDevices never touches it.
     */
    private val waitDialog by lazy { createWaitDialog() }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DeviceInfoBinding.inflate(inflater, container, false)

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Reads the debug flag's current value once per initData, so a later change to the flag
        // does not show or hide the button.
        binding.tvGetNetInfo.isVisible = DebugSettings.debugNetInfoFlow.value
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.logDebug(TAG, "onDestroy: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogHelper.logDebug(TAG, "onDestroyView: ")
    }

    override fun onPause() {
        super.onPause()
        LogHelper.logDebug(TAG, "onPause: ")
    }

    override fun onStop() {
        super.onStop()
        LogHelper.logDebug(TAG, "onStop: ")
    }

    override fun observeData() {
        super.observeData()
        binding.apply {
            viewLifecycleOwner.let { owner ->
                owner.lifecycleScope.launch {
                    // The emitted loading state itself is ignored. Each emission re-reads
                    // MyDeviceInfo2.Instant().result for firmware and model, so it and the
                    // deviceInfo collector below overwrite the same two views, and whichever emits
                    // last wins.
                    settingViewModel.loadingStateFlow
                        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                        .collect {
                            val info = MyDeviceInfo2.Instant().result
                            tvFirmVersion.text = info.firmVersion
                            tvDeviceModel.text = info.deviceType
                        }
                }
            }
            viewLifecycleOwner.let { owner ->
                owner.lifecycleScope.launch {
                    // An emission with an empty deviceModel is skipped, so an empty value never
                    // blanks the labels. The module row is shown only when moduleVerEn is 1, and
                    // this collector never hides it again.
                    settingViewModel.deviceInfo
                        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                        .collect { deviceInfo ->
                            if (deviceInfo.deviceModel.isNotEmpty()) {
                                tvFirmVersion.text = deviceInfo.firmVersion
                                tvDeviceModel.text = deviceInfo.deviceModel
                                if (deviceInfo.moduleVerEn == 1) {
                                    layoutModuleVersion.isVisible = true
                                    tvModuleVersion.text = deviceInfo.moduleVersion
                                }
                            }
                        }
                }
            }
            viewLifecycleOwner.let { owner ->
                owner.lifecycleScope.launch {
                    // Each emitted pair fills two result labels: first goes to tvResultFirst and
                    // second to tvResultSecond.
                    settingViewModel.resultState
                        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                        .collect {
                            tvResultFirst.text = it.first
                            tvResultSecond.text = it.second
                        }
                }
            }
            viewLifecycleOwner.let { owner ->
                owner.lifecycleScope.launch {
                    // Results are not shown here; each one is forwarded unchanged to the page view
                    // model as a settings event.
                    settingViewModel.resultShared
                        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                        .collect {
                            pageViewModel.postSettingsEvent(it)
                        }
                }
            }
            viewLifecycleOwner.let { owner ->
                owner.lifecycleScope.launch {
                    settingViewModel.deviceInfoDebug
                        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
                        .collect {
                            // A null or empty debug string removes tvStatus from the layout, and
                            // any other text makes it visible with that text.
                            if (it.isNullOrEmpty()) {
                                tvStatus.isGone = true
                            } else {
                                tvStatus.isVisible = true
                                tvStatus.text = it
                            }
                        }
                }
            }
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.tvRebootDevice.setDebouncedClick { onRebootClick(it) }
        binding.tvResetDevice.setDebouncedClick { onResetClick(it) }
        binding.tvGetNetInfo.setDebouncedClick { onNetInfoClick(it) }
        // updateUi runs only after the three click listeners are set, and it also binds the delete
        // listener itself.
        updateUi()
    }

    private fun updateUi() {
        // Assumes the connection-state list has at least one element and that element 0 is a
        // DeviceInfo2; otherwise this line throws. Its reboot and reset flags gate those two rows.
        val deviceInfo = (pageViewModel.connectionStateFlow.value.get(0) as DeviceInfo2).deInfoSetting
        binding.tvRebootDevice.isVisible = deviceInfo.reboot.isEnabled
        binding.tvResetDevice.isVisible = deviceInfo.reset.isEnabled
        // With no device data loaded yet, the base class's loading-timeout handling starts.
        if (!settingViewModel.hasDeviceData) {
            showLoadingTimeout()
        }
        // Only special models show the SIM section. If checkSim returns false there,
        // showLoadingTimeout runs again, so it can run twice in one updateUi call.
        if (DeviceTypes.isSpecialModel(pageViewModel.mDeviceInfo.deviceType)) {
            binding.layoutSim.isVisible = true
            if (!settingViewModel.checkSim()) {
                showLoadingTimeout()
            }
        } else {
            binding.layoutSim.isGone = true
        }
        val deviceInfo1 = pageViewModel.mDeviceInfo
        // A non-empty deviceId wins over the camera name; for example, deviceId "" shows
        // strCameraName instead.
        binding.tvDeviceName.text =
            if (pageViewModel.deviceId.isEmpty()) deviceInfo1.strCameraName else pageViewModel.deviceId
        binding.tvUuid.text = deviceInfo1.strUUID
        // Runs after the deInfoSetting visibility above: 1 shows only Delete, any other value
        // (default 0) shows Reboot and Reset as the camera supports them, without Delete.
        if (entryType == 1) {
            binding.tvRebootDevice.isGone = true
            binding.tvResetDevice.isGone = true
            binding.tvDeleteDevice.isVisible = true
        } else {
            binding.tvRebootDevice.isVisible = deviceInfo.reboot.isEnabled
            binding.tvResetDevice.isVisible = deviceInfo.reset.isEnabled
            binding.tvDeleteDevice.isGone = true
        }

        binding.tvDeleteDevice.setDebouncedClick { onDeleteClick(it) }
    }

    private fun onDeleteClick(view: View) {
        showConfirmDialog()
    }

    private fun onRebootClick(view: View) {
        showRebootDialog()
    }

    private fun onResetClick(view: View) {
        showResetDialog()
    }

    private fun onNetInfoClick(view: View) {
        // The debug network-info button asks the view model to reload device data, which arrives
        // through the collectors above.
        settingViewModel.refreshDeviceData()
    }


    private fun createChannelDb(): DbManager {
        return DbManager.create(requireActivity(), "DB_CHANNEL_NAME")
    }

    /**
     * Called from the confirm button. The wait dialog is shown before the confirm dialog closes,
     * and a null mDeviceInfo sends no request.
     */
    private fun removeDevice() {
        waitDialog.message = getString(R.string.txt_wait_to_operate)
        waitDialog.dimBackground = false
        waitDialog.show()
        confirmDialog.dismiss()
        val deviceInfo = pageViewModel.mDeviceInfo
        deviceInfo?.let { unshareOrUnbindDevice(it) }
    }

    /**
     * A shared device only drops this user's share. An owned device starts two independent
     * requests back to back: one clears other users' shares and one unbinds the device. Their
     * completion order is not fixed.
     */
    private fun unshareOrUnbindDevice(deviceInfo: DeviceInfo) {
        if (deviceInfo.isShare) {
            unshareDevice(deviceInfo)
        } else {
            fetchSharedDevices(deviceInfo)
            unbindOwnedDevice(deviceInfo)
        }
    }

    /**
     * Sends the stored user id and password with the UUID. errcode 0 posts DeleteDeviceEffect, a
     * non-zero errcode toasts errinfo, and a null result toasts a generic message. Every branch
     * closes the wait dialog.
     */
    private fun unbindOwnedDevice(deviceInfo: DeviceInfo) {
        val uuid = deviceInfo.strUUID
        val preferenceHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = preferenceHelper.userId
        val passWord: String = preferenceHelper.password
        HttpRequestAsyncTask(context).apply {
            execute(
                RequestMaker.getInstance().getDeleteDevice(context, uuid, userId, passWord)
            )
            setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, _ ->
                if (result != null){
                    if (result.errcode == 0){
                        // Throws if strUUID is null.
                        pageViewModel.postSettingsEvent(DeleteDeviceEffect(uuid!!))
                        waitDialog.dismiss()
                    }else{
                        ToastUtil.showShort(context,result.errinfo)
                        waitDialog.dismiss()
                    }
                }else{
                    ToastUtil.showShort(context, resources.getString(R.string.device_request_doing))
                    waitDialog.dismiss()
                }
            })
        }
    }

    /**
     * Follows the same flow and branches as unbindOwnedDevice, but calls the delete-share request
     * instead of the delete-device one.
     */
    private fun unshareDevice(deviceInfo: DeviceInfo) {
        val uuid = deviceInfo.strUUID
        val preferenceHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = preferenceHelper.userId
        val passWord: String = preferenceHelper.password
        HttpRequestAsyncTask(context).apply {
            execute(
                RequestMaker.getInstance().getDeleteShareDevice(context, uuid, userId, passWord)
            )
            setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { result, _ ->
                if (result != null){
                    if (result.errcode == 0){
                        pageViewModel.postSettingsEvent(DeleteDeviceEffect(uuid!!))
                        waitDialog.dismiss()
                    }else{
                        ToastUtil.showShort(context,result.errinfo)
                        waitDialog.dismiss()
                    }
                }else{
                    ToastUtil.showShort(context, resources.getString(R.string.device_request_doing))
                    waitDialog.dismiss()
                }
            })
        }
    }

    /**
     * Asks the server for the users this device is shared with. Only on errcode 0 with a non-empty
     * list does it tell the push server at pushIp to unshare everything for this user and UUID.
     * Failures are silent and do not affect the unbind.
     */
    private fun fetchSharedDevices(deviceInfo: DeviceInfo) {
        val uuid = deviceInfo.strUUID
        val preferenceHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = preferenceHelper.userId
        val passWord: String = preferenceHelper.password
        HttpRequestAsyncTask(context).apply {
            execute(
                RequestMaker.getInstance().getSharedDevices(context, uuid, userId, passWord)
            )
            setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<SharedDeviceResponse> { result, _ ->

                if (result != null && result.errcode == 0) {
                    result.sharedDevices.let {
                        if (it.size > 0) {
                            PushHttpManager.unShareAllDevices(deviceInfo.pushIp,PushUnShareAllReq(userId,uuid!!))
                        }
                    }
                }
            })
        }
    }

    private fun createWaitDialog(): LoadingDialog {
        return LoadingDialog(requireActivity())
    }

    /**
     * requireActivity means the first delete click must happen while the fragment is attached.
     */
    private fun createConfirmDialog(): BaseDialog {
        return BaseDialog(requireActivity()).apply {
            title = getString(R.string.txt_dialog_delete_title)
            confirmText = getString(R.string.txt_ok)
            cancelText = getString(R.string.btn_cancel)
            setListener(object : BaseDialog.BaseListener {
                // removeDevice dismisses this dialog itself after showing the wait dialog.
                override fun onConfirm() {
                    removeDevice()
                }

                override fun onCancel() {
                    confirmDialog.dismiss()
                }
            })
        }
    }

    private fun showConfirmDialog() {
        confirmDialog.show()
    }

    /**
     * The confirm button only calls startRefresh; any progress or result comes back through the
     * view model's flows. Cancel has no listener and just closes the alert.
     */
    private fun showRebootDialog() {
        DialogBuilder.AlertDialogBuilder(requireActivity())
            .setTitle(R.string.txt_reboot_device)
            .setGravity(Gravity.CENTER)
            .setMessage(R.string.txt_reboot_device_hint)
            .setPositiveButton(
                R.string.confirm
            ) { dialog: DialogInterface, which: Int ->
                settingViewModel.startRefresh()
            }
            .setNegativeButton(
                R.string.cancel, null
            )
            .create()
            .show()
    }

    /**
     * The confirm button starts the view model's polling; cancel only closes the alert.
     */
    private fun showResetDialog() {
        DialogBuilder.AlertDialogBuilder(requireActivity())
            .setTitle(R.string.txt_reset_device)
            .setGravity(Gravity.CENTER)
            .setMessage(R.string.txt_reset_device_hint)
            .setPositiveButton(
                R.string.confirm
            ) { dialog: DialogInterface, which: Int -> settingViewModel.startPoll() }
            .setNegativeButton(
                R.string.cancel, null
            )
            .create()
            .show()
    }

    companion object {
        /**
         * Tag used by the lifecycle debug logs above.
         */
        private const val TAG = "InfoFragment"
    }
}
