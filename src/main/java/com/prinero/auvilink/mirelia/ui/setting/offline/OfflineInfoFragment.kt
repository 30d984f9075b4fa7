/*
 * Shows a device's title, id, firmware version and type, and lets the user delete the device after
 * confirming. The title and id come from the shared setting VM's UI state, and the firmware and
 * type fields come from the MyDeviceInfo2 singleton. Those two fields are rewritten whenever
 * OfflineVM's loading flow emits. On delete, a confirm dialog leads to a blocking loading dialog
 * and one or two HTTP requests, depending on whether the device is shared. Each request callback
 * dismisses the loading dialog, and a successful removal posts DeviceDeletedEvent to the setting
 * VM.
 */
package com.prinero.auvilink.mirelia.ui.setting.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import event.DeviceDeletedEvent
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.bean.MyDeviceInfo2
import com.prinero.auvilink.bean.SharedDeviceResponse
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.setOnSingleClick
import com.prinero.auvilink.mirelia.databinding.FragmentSetOfflineBinding
import com.prinero.auvilink.mirelia.ui.setting.BaseSetFragment
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import dialog.ConfirmDialog
import dialog.LoadingDialog
import kotlinx.coroutines.launch
import collection.ListHelper
import toast.ToastUtil

class OfflineInfoFragment :
    BaseSetFragment<FragmentSetOfflineBinding, OfflineVM>(
        vmClass = OfflineVM::class
    ) {

    /**
     * Created on first access through requireActivity(), so the first use must happen while the
     * fragment is attached. The same instance is reused for every delete attempt.
     */
    private val confirmDialog by lazy { ConfirmDialog(requireActivity()) }
    /**
     * Shared by every request path. It is shown non-cancelable, so the removal callbacks are what
     * close it.
     */
    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }

    override fun onInitData(saved: Bundle?) {
        super.onInitData(saved)

        // The setting VM's current state supplies the title and deviceId. This fragment does not
        // observe that state for later changes.
        val uiState = deviceSettingVm.getUiStateValue()
        binding.actionText.setText(uiState.title)
        binding.footerText.setText(uiState.deviceId)
        binding.tvDeleteDevice.setOnSingleClick { onDeleteClicked(it) }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        val deviceId = deviceSettingVm.getUiStateValue().deviceId
        // OfflineVM returns at once for an empty id or a device that is unknown or offline. In
        // that case the loading flow never changes.
        baseVm.refreshDeviceInfo(deviceId)
    }

    override fun onInitListeners() {
        super.onInitListeners()

        val loadingFlow = baseVm.getLoadingFlow()
        val lifecycleOwner = viewLifecycleOwner
        // The collection pauses below STARTED and restarts on return. A StateFlow hands its
        // current value to each new collector, so the labels are refilled every time the view
        // starts, including with the initial false.
        lifecycleOwner.lifecycleScope.launch {
            loadingFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // The emitted Boolean is ignored. Both labels are read from the singleton, so
                    // they reflect whatever info it holds when the flow emits.
                    val deviceInfo2 = MyDeviceInfo2.Instant().result
                    binding.hintText.setText(deviceInfo2.firmVersion)
                    binding.extraText.setText(deviceInfo2.deviceType)
                }
        }
    }

    private fun onDeleteClicked(view: View) {
        val deviceId = deviceSettingVm.getUiStateValue().deviceId
        // An empty id makes the click do nothing.
        if (deviceId.isNotEmpty()) showDeleteConfirm()
    }

    private fun deleteDevice() {
        loadingDialog.message = getString(R.string.amimon_data_loading)
        loadingDialog.cancelable = false
        loadingDialog.show()
        // The loading dialog is shown before the confirm dialog is dismissed, so a dialog covers
        // the screen throughout.
        confirmDialog.dismiss()

        val uiState = deviceSettingVm.getUiStateValue()
        // A shared device only has its share removed. For an owned device, the shared-devices
        // query and the delete request are both started back to back, and neither waits for the
        // other.
        if (uiState.shared) removeSharedDevice(uiState.deviceId)
        else {
            loadSharedDevices(uiState.deviceId)
            removeDevice(uiState.deviceId)
        }
    }

    private fun removeDevice(deviceId: String) {
        // Credentials are read from shared preferences on each call rather than cached.
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = sharedPrefHelper.userId
        val password: String = sharedPrefHelper.password

        val httpTask = HttpRequestAsyncTask(context)
        val params = RequestMaker.getInstance().getDeleteDevice(context, deviceId, userId, password)
        httpTask.execute(params)

        // errcode 0 means success. A non-zero errcode shows the server's errinfo, and a null
        // response shows the cancel message. Every branch dismisses the loading dialog.
        httpTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            if (null != response) {
                if (0 == response.errcode) {
                    // The event is posted on the setting VM so that observers outside this
                    // fragment can react to the removal.
                    deviceSettingVm.postEvent(DeviceDeletedEvent(deviceId))
                    loadingDialog.dismiss()
                } else {
                    ToastUtil.show(context, response.errinfo)
                    loadingDialog.dismiss()
                }
            } else {
                ToastUtil.show(context, resources.getString(R.string.configCancelOperation))
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Same flow as removeDevice, but it builds the request with getDeleteShareDevice for a device
     * shared to this user.
     */
    private fun removeSharedDevice(deviceId: String) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = sharedPrefHelper.userId
        val password: String = sharedPrefHelper.password

        val httpTask = HttpRequestAsyncTask(context)
        val params =
            RequestMaker.getInstance().getDeleteShareDevice(context, deviceId, userId, password)
        httpTask.execute(params)

        httpTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            if (null != response) {
                if (0 == response.errcode) {
                    deviceSettingVm.postEvent(DeviceDeletedEvent(deviceId))
                    loadingDialog.dismiss()
                } else {
                    ToastUtil.show(context, response.errinfo)
                    loadingDialog.dismiss()
                }
            } else {
                ToastUtil.show(context, resources.getString(R.string.configCancelOperation))
                loadingDialog.dismiss()
            }
        })
    }

    private fun loadSharedDevices(deviceId: String) {
        val sharedPrefHelper = SharedPrefHelper.getInstance(requireActivity())
        val userId: String = sharedPrefHelper.userId
        val password: String = sharedPrefHelper.password
        val httpTask = HttpRequestAsyncTask(context)
        val params = RequestMaker.getInstance().getSharedDevices(context, deviceId, userId, password)
        httpTask.execute(params)
        httpTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<SharedDeviceResponse> { response, _ ->
            if (response != null && response.errcode == 0) {
                val sharedUsers = response.sharedDevices
                if (sharedUsers.size > 0) {
                    // Runs only for a non-empty list. ListHelper is given the list together with
                    // this deviceId.
                    ListHelper.removeDevice(sharedUsers, deviceId)
                    val ids = ArrayList<String>()
                    for (sharedUser in sharedUsers) {
                        ids.add(sharedUser.user_id)
                    }
                }
            }
        })
    }

    /**
     * The dialog instance is reused, so its text and listener are set again on each call. Cancel
     * only dismisses it, while confirm starts deleteDevice.
     */
    private fun showDeleteConfirm() {
        confirmDialog.title = getString(R.string.str123)
        confirmDialog.message = getString(R.string.setDeviceDelDeviceConfirm)
        confirmDialog.confirmText = getString(R.string.updateOk)

        confirmDialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
            override fun onCancel() = confirmDialog.dismiss()
            override fun onConfirm() = deleteDevice()
        })
        confirmDialog.show()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSetOfflineBinding =
        FragmentSetOfflineBinding.inflate(layoutInflater, container, false)
}
