/*
 * Shows one device's details (name or status, UUID, firmware, model, optional module version, SIM
 * section, debug text) and offers reboot, factory reset and delete actions. showDeviceInfo reads
 * the shared settings view model's first view-state entry and its deviceInfo, so both must be
 * filled before it runs. onInitListeners collects InfoVM's flows into the bound views while the
 * view is at least STARTED. Reboot and reset only start polling in InfoVM after a dialog confirms.
 * Delete goes confirm dialog, then loading dialog, then an HTTP call whose success emits a
 * DeleteDeviceEvent back through the settings view model.
 */
package com.prinero.auvilink.mirelia.ui.setting.deviceinfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.bean.DeviceInfo
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.SharedDeviceResponse
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.ViewClickUtils
import com.prinero.auvilink.mirelia.databinding.FragmentSetDeviceInfoBinding
import com.prinero.auvilink.mirelia.helper.AppHelper
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import alertdialog.CommonDialog
import db.DbHelper
import dialog.ConfirmDialog
import dialog.LoadingDialog
import inject.BindArg
import kotlinx.coroutines.launch
import model.DeleteDeviceEvent
import model.DeviceInfoBean
import net.talvelix.pushv3.bean.PushUnShareAllReq
import net.talvelix.pushv3.http.PushHttpClient
import util.ToastUtil

class InfoFragment : BaseSetFragment<FragmentSetDeviceInfoBinding, InfoVM>(
    InfoVM::class
) {

    /**
     * The lazy properties call requireHostActivity, so each one must first be touched only while
     * the fragment is attached. After that, the same instance is reused for the fragment's
     * lifetime.
     */
    private val channelDatabase by lazy { createChannelDatabase() }
    /**
     * A single dialog instance serves every delete prompt; showDeleteDialog sets its texts and
     * listener again each time it is shown.
     */
    private val confirmDialog by lazy { createConfirmDialog() }
    private val loadingDialog by lazy { createLoadingDialog() }

    private fun createChannelDatabase(): DbHelper {
        return DbHelper.getInstance(requireHostActivity(), "DB_CHANNEL_NAME")
    }

    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(requireHostActivity())
    }

    private fun createConfirmDialog(): ConfirmDialog {
        return ConfirmDialog(requireHostActivity())
    }

    /**
     * A value of 1 turns the action rows into delete-only in showDeviceInfo. Any other value,
     * including the default 0, shows reboot and reset by device capability and hides delete.
     */
    @BindArg("entryType")
    var entryType = 0

    companion object {
        /**
         * Same numeric value as View.GONE (8), used in the capability-based visibility
         * assignments.
         */
        private const val GONE = 8
    }

    /**
     * The non-cancelable loading dialog is shown before the confirm dialog is dismissed, and only
     * the request callbacks dismiss it. A shared device only has this user's share removed. An
     * owned device fires the share lookup and the delete request together, without waiting for
     * either. If deviceInfo is null, no request is sent.
     */
    private fun deleteDevice() {
        loadingDialog.apply {
            message = getString(R.string.deleting)
            cancelable = false
            show()
        }
        confirmDialog.dismiss()
        deviceSettingVm.deviceInfo?.let {
            if (it.isShare) {
                requestDeleteSharedDevice(it)
            } else {
                requestSharedDevices(it)
                requestDeleteDevice(it)
            }
        }
    }

    /**
     * The user id and the stored password (sent as the token) come from shared preferences. Every
     * outcome dismisses the loading dialog. Errcode 0 emits DeleteDeviceEvent first. A nonzero
     * errcode toasts the server's errinfo. A null response toasts the network-check message.
     */
    private fun requestDeleteDevice(deviceInfo: DeviceInfo) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireHostActivity())
        val userId = sharedPrefHelper.userId
        val token = sharedPrefHelper.password
        val deviceID = deviceInfo.strUUID
        val httpRequestAsyncTask = HttpRequestAsyncTask(context)
        val deleteDevice = RequestMaker.getInstance().getDeleteDevice(context, deviceID, userId, token)
        httpRequestAsyncTask.execute(deleteDevice)
        httpRequestAsyncTask.setOnCompleteListener { response: BaseResponse?, result: String? ->
            if (response != null) {
                if (response.errcode == 0) {
                    deviceSettingVm.emitSettingEvent(DeleteDeviceEvent(deviceID))
                    loadingDialog.dismiss()
                } else {
                    ToastUtil.show(context, response.errinfo)
                    loadingDialog.dismiss()
                }
            } else {
                ToastUtil.show(context, resources.getString(R.string.check_net))
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Same request and callback shape as requestDeleteDevice, but built with getDeleteShareDevice
     * for a device this user received as a share.
     */
    private fun requestDeleteSharedDevice(deviceInfo: DeviceInfo) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireHostActivity())
        val userId = sharedPrefHelper.userId
        val token = sharedPrefHelper.password
        val deviceID = deviceInfo.strUUID
        val httpRequestAsyncTask = HttpRequestAsyncTask(context)
        val deleteDevice = RequestMaker.getInstance()
            .getDeleteShareDevice(context, deviceID, userId, token)
        httpRequestAsyncTask.execute(deleteDevice)
        httpRequestAsyncTask.setOnCompleteListener { response: BaseResponse?, result: String? ->
            if (response != null) {
                if (response.errcode == 0) {
                    deviceSettingVm.emitSettingEvent(DeleteDeviceEvent(deviceID))
                    loadingDialog.dismiss()
                } else {
                    ToastUtil.show(context, response.errinfo)
                    loadingDialog.dismiss()
                }
            } else {
                ToastUtil.show(context, resources.getString(R.string.check_net))
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Runs alongside the owner delete and never touches the loading dialog. A null response, a
     * nonzero errcode or an empty list ends it silently. Any positive count, say two shares, leads
     * to one unShareAll call to the push server at deviceInfo.pushIp for this user and device.
     */
    private fun requestSharedDevices(deviceInfo: DeviceInfo) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireHostActivity())
        val userId = sharedPrefHelper.userId
        val token = sharedPrefHelper.password
        val deviceId = deviceInfo.strUUID
        val httpRequestAsyncTask = HttpRequestAsyncTask(context)
        val deleteDevice = RequestMaker.getInstance()
            .getSharedDevices(context, deviceId, userId, token)
        httpRequestAsyncTask.execute(deleteDevice)
        httpRequestAsyncTask.setOnCompleteListener { response: SharedDeviceResponse?, result: String? ->
            if (response == null || response.errcode != 0) return@setOnCompleteListener
            val sharedDevices = response.sharedDevices
            if (sharedDevices.size <= 0) return@setOnCompleteListener
            PushHttpClient.unShareAll(
                deviceInfo.pushIp,
                PushUnShareAllReq(userId, deviceId)
            )
        }
    }

    /**
     * Cancel only closes the prompt. Confirm calls deleteDevice, which dismisses the prompt itself
     * after showing the loading dialog.
     */
    private fun showDeleteDialog() {
        confirmDialog.apply {
            title = getString(R.string.setting_delete_this_device_title)
            confirmText = getString(R.string.delete)
            cancelText = getString(R.string.setting_cancel)
            setListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    deleteDevice()
                }
                override fun onCancel() {
                    confirmDialog.dismiss()
                }
            })
            show()
        }
    }

    /**
     * Nothing happens to the device until the positive button runs rebootDevice; the negative
     * button has no listener.
     */
    private fun showRebootDialog() {
        CommonDialog.Builder(requireHostActivity())
            .setTitle(R.string.reboot).setGravity(Gravity.CENTER)
            .setMessage(R.string.reset_description)
            .setPositiveButton(R.string.confirm,
                DialogInterface.OnClickListener { dialog, which: Int -> rebootDevice(dialog, which) })
            .setNegativeButton(R.string.cancel, null).create().show()
    }

    /**
     * The dialog and which arguments are ignored; the work is delegated to InfoVM.startNetPolling.
     */
    private fun rebootDevice(dialog: DialogInterface, which: Int) {
        (baseVm as InfoVM).startNetPolling()
    }

    private fun showResetDialog() {
        CommonDialog.Builder(requireHostActivity())
            .setTitle(R.string.reset_to_factory_setting).setGravity(Gravity.CENTER)
            .setMessage(R.string.reset_factory_description)
            .setPositiveButton(R.string.confirm,
                DialogInterface.OnClickListener { dialog, which -> resetDevice(dialog, which) })
            .setNegativeButton(R.string.cancel, null).create().show()
    }

    /**
     * Like rebootDevice, this ignores its arguments and only calls InfoVM.startDevicePolling.
     */
    private fun resetDevice(dialog: DialogInterface, which: Int) {
        (baseVm as InfoVM).startDevicePolling()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSetDeviceInfoBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return FragmentSetDeviceInfoBinding.inflate(inflater, container, false)
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        // The network-info row is shown only when AppHelper reports the feature enabled.
        binding.tvGetNetInfo.visibility = if (AppHelper.isNetInfoEnabled()) View.VISIBLE else View.GONE
    }

    override fun onInitObservers() {
        super.onInitObservers()
        showDeviceInfo()
    }

    private fun showDeviceInfo() {
        // Throws if the view-state list is empty or its first entry is not a DeviceInfoBean.
        val deviceInfoBean = deviceSettingVm.viewState.value[0] as DeviceInfoBean
        val powerManage = deviceInfoBean.powerManage
        // These two rows are set again below by the entryType branch, which has the final say.
        binding.tvRebootDevice.visibility = if (powerManage.reboot.isSupport) View.VISIBLE else GONE
        binding.tvResetDevice.visibility = if (powerManage.reset.isSupport) View.VISIBLE else GONE

        // showLoadingTimeout is called here when InfoVM reports its data not ready. It can also be
        // called again below if the SIM check does not start.
        if (!(baseVm as InfoVM).isDataReady) {
            showLoadingTimeout()
        }
        // Throws if the settings view model holds no deviceInfo. Only SIM devices show
        // contentLayout and start the SIM check; a false return from startSimCheck triggers the
        // loading timeout.
        if (DeviceTypeHelper.isSimDevice(
                deviceSettingVm.deviceInfo!!.deviceType
            )
        ) {
            binding.contentLayout.visibility = View.VISIBLE
            if (!(baseVm as InfoVM).startSimCheck()) showLoadingTimeout()
        } else {
            binding.contentLayout.visibility = View.GONE
        }

        val deviceInfo = deviceSettingVm.deviceInfo!!
        // A non-empty status text takes precedence over the camera name.
        binding.text17.text =
            if (deviceSettingVm.statusText.isEmpty()) deviceInfo.strCameraName else deviceSettingVm.statusText
        binding.text21.text = deviceInfo.strUUID

        // Opened from the device list: only deletion is offered
        if (entryType == 1) {
            binding.tvRebootDevice.visibility = View.GONE
            binding.tvResetDevice.visibility = View.GONE
            binding.tvDeleteDevice.visibility = View.VISIBLE
        } else {
            binding.tvRebootDevice.visibility = if (powerManage.reboot.isSupport) View.VISIBLE else GONE
            binding.tvResetDevice.visibility = if (powerManage.reset.isSupport) View.VISIBLE else GONE
            binding.tvDeleteDevice.visibility = View.GONE
        }
        // The delete click is registered even when the row is hidden, so it only matters when
        // entryType is 1.
        ViewClickUtils.singleClick(
            binding.tvDeleteDevice,
            action = { showDeleteDialog() })
    }

    override fun onInitListeners() {
        super.onInitListeners()
        // Every collector below uses STARTED, so collection stops when the view stops and restarts
        // when it returns to STARTED.
        val state = Lifecycle.State.STARTED

        val loading = (baseVm as InfoVM).loading
        val loadingOwner = viewLifecycleOwner
        loadingOwner.lifecycleScope.launch {
            // The emitted value is ignored. Each emission reads MyDeviceInfo2.Instant().result
            // instead. This collector and the deviceInfo one both write text6 and text14, so the
            // most recent emission wins.
            loading.flowWithLifecycle(loadingOwner.lifecycle, state).collect {
                val info = MyDeviceInfo2.Instant().result
                binding.text6.text = info.firmVersion
                binding.text14.text = info.deviceType
            }
        }

        val deviceInfo = (baseVm as InfoVM).deviceInfo
        val deviceInfoOwner = viewLifecycleOwner
        deviceInfoOwner.lifecycleScope.launch {
            deviceInfo.flowWithLifecycle(deviceInfoOwner.lifecycle, state).collect {
                // Emissions with an empty model are dropped. moduleVerEn of 1 reveals layout3 with
                // the module version; other values leave layout3 as it was, since it is never
                // hidden here.
                if (it.deviceModel.isNotEmpty()) {
                    binding.text6.text = it.firmVersion
                    binding.text14.text = it.deviceModel
                    if (it.moduleVerEn == 1) {
                        binding.layout3.visibility = View.VISIBLE
                        binding.text16.text = it.moduleVersion
                    }
                }
            }
        }

        val result2 = (baseVm as InfoVM).result2
        val result2Owner = viewLifecycleOwner
        result2Owner.lifecycleScope.launch {
            result2.flowWithLifecycle(result2Owner.lifecycle, state).collect {
                // The first pair value goes to text11 and the second to text13.
                binding.text11.text = it.first
                binding.text13.text = it.second
            }
        }

        val settingEvents = (baseVm as InfoVM).settingEvents
        val settingEventsOwner = viewLifecycleOwner
        settingEventsOwner.lifecycleScope.launch {
            settingEvents.flowWithLifecycle(settingEventsOwner.lifecycle, state).collect {
                // Events from InfoVM are re-emitted on the shared settings view model so its
                // observers receive them.
                deviceSettingVm.emitSettingEvent(it)
            }
        }

        val debugInfo = (baseVm as InfoVM).debugInfo
        val debugInfoOwner = viewLifecycleOwner
        debugInfoOwner.lifecycleScope.launch {
            debugInfo.flowWithLifecycle(debugInfoOwner.lifecycle, state).collect {
                // A null or empty string hides the debug row; any other text shows it.
                if (it.isNullOrEmpty()) {
                    binding.tvDebugInfo.setVisibility(View.GONE)
                } else {
                    binding.tvDebugInfo.setVisibility(View.VISIBLE)
                    binding.tvDebugInfo.setText(it)
                }
            }
        }
    }

    override fun onInitExtras() {
        super.onInitExtras()

        // The reboot and reset rows only open confirmation dialogs; the InfoVM call runs from the
        // positive button.
        ViewClickUtils.singleClick(binding.tvRebootDevice) {
            showRebootDialog()
        }
        ViewClickUtils.singleClick(binding.tvResetDevice) {
            showResetDialog()
        }
        // Asks InfoVM to fetch device info again, and results arrive through the flows collected
        // in onInitListeners.
        ViewClickUtils.singleClick(
            binding.tvGetNetInfo,
            action = { (baseVm as InfoVM).refreshDeviceInfo() }
        )
    }

    /**
     * These lifecycle overrides call super first and then only log the callback name under the
     * InfoFragment tag.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogHelper.log("InfoFragment", "onDestroy: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogHelper.log("InfoFragment", "onDestroyView: ")
    }

    override fun onPause() {
        super.onPause()
        LogHelper.log("InfoFragment", "onPause: ")
    }

    override fun onStop() {
        super.onStop()
        LogHelper.log("InfoFragment", "onStop: ")
    }
}
