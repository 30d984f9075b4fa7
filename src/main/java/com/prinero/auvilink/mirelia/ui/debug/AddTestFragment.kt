/*
 * A debug screen that adds a camera from a form. The click handler validates name, password and a
 * 12- or 16-character uid, rejects uids already held by CameraManager, then disables the button
 * and asks the server for the device's P2P address. The completion callback stores the address and
 * device type in fields, and addDevice registers the camera and starts connecting. Each reported
 * connection state is appended to a text view, and the shared uid field is also read in onDestroy.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.EditFormBinding
import com.prinero.auvilink.bean.P2PIpResponse
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVmFragment
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.helper.DeviceTypes
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.network.BackgroundExecutor
import com.prinero.auvilink.network.CameraManager
import com.prinero.auvilink.network.P2PConnState
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddTestFragment : BaseVmFragment<EditFormBinding, DebugEmptyViewModel>(
    DebugEmptyViewModel::class
) {
    private val TAG = "AddTestFragment"
    /**
     * Last uid submitted; read by addDevice and onDestroy, and stays empty until the add button is
     * clicked.
     */
    private var uid = ""
    private var p2pAddress = ""
    /**
     * Default device type, kept when the lookup fails or returns no type; values persist across
     * repeated clicks.
     */
    private var deviceType = "1"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EditFormBinding {
        return EditFormBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the camera for the last submitted uid when the fragment is destroyed.
        CameraManager.getInstance().removeCamera(uid)
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.tvThirdTitle2.setDebouncedClick { onAddClicked(it) }
    }

    private fun onAddClicked(view: View) {
        val name = binding.etFirst.text.toString().trim()
        val password = binding.etSecond.text.toString().trim()
        // Unlike name and password, uid is not trimmed, so spaces count toward the length check.
        uid = binding.etThird.text.toString()

        if (TextUtils.isEmpty(uid)) {
            showToast(resources.getString(R.string.need_input_uid))
            return
        }

        // Only exact lengths pass: a 12- or 16-character uid is accepted, a 13-character one is
        // rejected.
        if (uid.length != 16 && uid.length != 12) {
            showToast(resources.getString(R.string.int_input_cnt_error))
            return
        }

        if (TextUtils.isEmpty(password)) {
            showToast(resources.getString(R.string.need_input_password))
            return
        }

        if (TextUtils.isEmpty(name)) {
            showToast(resources.getString(R.string.need_input_name))
            return
        }

        // The duplicate check runs before any network request is made.
        if (CameraManager.getInstance().getCamera(uid) != null) {
            showToast("您已添加该设备。请勿重复添加！")
            return
        }

        // The button stays disabled until the lookup callback runs and re-enables it.
        view.isEnabled = false
        fetchP2pAddress(uid)
    }

    private fun fetchP2pAddress(uid: String) {
        LogHelper.logInfo(TAG, "开始获取P2P地址")
        val task = HttpRequestAsyncTask(activity)
        task.execute(
            RequestMaker.getInstance()
                .queryDeviceP2PServer(activity, uid, 1)
        )
        task.setOnCompleteListener(object :
            HttpRequestAsyncTask.OnCompleteListener<P2PIpResponse?> {
            override fun onComplete(result: P2PIpResponse?, errorMsg: String?) {
                // The safe call makes a null result fail this check; p2pAddress then keeps its
                // previous value (empty on a first try) and addDevice still runs.
                if (result?.errcode == 0) {
                    p2pAddress = "${result.p2pserver_ip}-${result.p2pserver_port}"

                    if (!TextUtils.isEmpty(result.deviceType)) {
                        deviceType = DeviceTypes.convertModeCode(result.deviceType)
                        LogHelper.logInfo(TAG, "拿到了设备类型：$deviceType")
                    }
                }
                LogHelper.logInfo(TAG, "拿到了P2P地址")
                // 添加设备
                addDevice(p2pAddress)
                binding.tvThirdTitle2.isEnabled = true
            }
        })
    }

    private fun addDevice(ip: String) {
        LogHelper.logInfo(TAG, "开始add Camera了")
        // Name and password are read from the form again here, so edits made while the lookup was
        // running take effect.
        val currentUid = uid
        val currentUsername = binding.etFirst.text.toString().trim()
        val currentPassword = binding.etSecond.text.toString().trim()
        // Any camera already registered under this uid is removed before it is added again.
        CameraManager.getInstance().removeCamera(currentUid)

        // An empty address falls back to the last address looked up.
        val targetIp = ip.ifEmpty { p2pAddress }
        val cameraIsShared = false
        CameraManager.getInstance().addCameraAndStartAsync(
            currentUid, currentUsername, currentPassword,
            "0", cameraIsShared, targetIp
        ) { result -> onConnectResult(result as P2PConnState?) }

        // Only smart camera types get the extra start call and background task.
        if (DeviceTypes.isSmartCameraType(deviceType)) {
            CameraManager.getInstance().startCameraAsync(currentUid, deviceType)
            BackgroundExecutor.getInstance().runAsync(currentUid)
        }
    }

    private fun onConnectResult(result: P2PConnState?) {
        LogHelper.logDebug(TAG, "connectDevice $result: ")
        // A null state throws NoWhenBranchMatchedException instead of producing a message.
        val msg = when (result) {
            P2PConnState.LOGIN_SUCCESS -> "登录成功"
            P2PConnState.LOGIN_ERROR_PWD -> "密码错误"
            P2PConnState.CONNECTING -> "连接中"
            P2PConnState.ONLINE -> "穿透/转发成功"
            P2PConnState.TIMEOUT -> "超时"
            null -> throw NoWhenBranchMatchedException()
        }
        // repeatOnLifecycle reruns the block each time the lifecycle reaches CREATED, appending
        // the message as a new line under the existing text.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                binding.tvFirstTitle2.text = "${binding.tvFirstTitle2.text}\n$msg"
            }
        }
    }
}
