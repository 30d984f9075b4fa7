/*
 * Runs the account-cancellation screen: the main button either moves to a screen that sends a
 * verification code and asks for a password, or goes straight to a confirm-only state, depending
 * on the code type worked out from the stored login data. Both paths end in a single reusable
 * confirm dialog whose confirm action shows a loading dialog and asks the view model to cancel the
 * account. Two view-model flows, collected only while the activity is at least STARTED, drive the
 * rest. A true cancel result clears cameras, push login, notifications and the saved session. A
 * sent code starts a 60-second countdown on the send button.
 */
package com.prinero.auvilink.mirelia.ui.account.cancel

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.binding.FormBinding
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseVMActivity
import com.prinero.auvilink.mirelia.common.getFormattedString
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.network.CameraManager
import com.prinero.customviews.dialog.CenterAlertDialog
import com.prinero.util.LogHelper
import app.common.ToastUtil
import app.dialog.LoadingDialog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.talvelix.pushv3.http.PushHttpManager
import net.talvelix.pushv3.webs.CompletionCallback
import org.greenrobot.eventbus.EventBus
import app.codec.LoginSessionHelper

class CancelAccountActivity :
    BaseVMActivity<FormBinding, CancelAccountViewModel>(CancelAccountViewModel::class) {

    /**
     * Set to 1 by showInitialState during initData; in state 1 the main button moves to another
     * state, and in any other state it opens the confirm dialog.
     */
    private var uiState: Int = 0 // 1=initial, 2=code input, 3=confirm only

    /**
     * Stays 0 unless checkCodeType finds somewhere to send a code; in state 1, 0 makes the main
     * button skip the code-and-password screen.
     */
    private var codeType: Int = 0 // 0=none, 1=phone, 2=email
    /**
     * Start value of the resend countdown; the countdown decrements it and puts it back to 60 when
     * it ends.
     */
    private var countdownSeconds: Int = 60
    /**
     * Set only by onPasswordConfirmClick, so on the confirm-only path an empty string is sent to
     * cancelAccount.
     */
    private var password: String = ""
    private var codeNumber: String = ""

    private val inputMethodManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Lazily created once and reused for every confirm prompt; its callbacks are set again before
     * each show.
     */
    private val alertDialog: CenterAlertDialog by lazy {
        CenterAlertDialog().apply {
            setTitle(this@CancelAccountActivity.getString(R.string.form_logout_prompt))
        }
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this).apply {
            message = getString(R.string.account_cancelling)
        }
    }

    /**
     * Receives the push logout's completion and only logs the reported progress and total.
     */
    private class LogoutProgressListener : CompletionCallback {
        override fun onComplete(progress: Int, max: Int) {
            LogHelper.logInfo(TAG, "push3退出登录成功: $progress\t总数: $max")
        }
    }

    override fun createBinding(): FormBinding {
        return FormBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        initHeaderBar(R.string.home_account_cancel)
        showInitialState()
    }

    override fun initListeners() {
        super.initListeners()
        checkCodeType()
    }

    /**
     * 根据当前登录方式判断验证码类型
     */
    private fun checkCodeType() {
        // Login types not listed here leave codeType at 0 and codeNumber empty.
        when (sharedPrefHelper.loginType) {
            0 -> { // 账号登录
                // With a positive boundCount, an empty userName gives code type 0; the else branch
                // does no empty check, so an empty userName there falls through to code type 1.
                if (sharedPrefHelper.boundCount > 0) {
                    if (TextUtils.isEmpty(sharedPrefHelper.userName)) {
                        codeType = 0
                    } else {
                        if (sharedPrefHelper.userName.contains("@")) {
                            codeType = 2  // email
                            codeNumber = sharedPrefHelper.userName
                        } else {
                            codeType = 1
                            codeNumber = sharedPrefHelper.userName
                        }
                    }
                } else {
                    if (sharedPrefHelper.userName.contains("@")) {
                        codeType = 2
                        codeNumber = sharedPrefHelper.userName
                    } else {
                        codeType = 1
                        codeNumber = sharedPrefHelper.userName
                    }
                }
            }
            1 -> { // phone
                codeType = 1
                codeNumber = sharedPrefHelper.bindPhone
            }
            2 -> { // email
                codeType = 2
                codeNumber = sharedPrefHelper.bindEmail
            }
            // For these login types a bound phone wins over a bound email, and with neither bound
            // there is no code to send.
            3, 4, 6 -> {
                val phone = sharedPrefHelper.bindPhone
                val email = sharedPrefHelper.bindEmail
                when {
                    TextUtils.isEmpty(phone) && TextUtils.isEmpty(email) -> {
                        codeType = 0
                    }
                    !TextUtils.isEmpty(phone) -> {
                        codeType = 1
                        codeNumber = sharedPrefHelper.bindPhone
                    }
                    else -> {
                        codeType = 2
                        codeNumber = sharedPrefHelper.bindEmail
                    }
                }
            }
        }
        LogHelper.logDebug(
            TAG,
            "checkCodeType loginTyp:${sharedPrefHelper.loginType} codeType:${codeType},codeNumber:${codeNumber}"
        )
    }

    override fun initObservers() {
        super.initObservers()
        // True runs the local logout steps. The loading dialog stays up until logoutAccount
        // dismisses it. False only dismisses the loading dialog shown by sendLogoutRequest.
        viewModel.cancelFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach { isCanceled ->
            if (isCanceled) {

                logoutAccount()
            } else {
                loadingDialog.dismiss()
            }
        }.launchIn(lifecycleScope)

        viewModel.codeSentFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach { isSent ->
            if (!isSent) {
                // A failed send re-enables the button that sendVerificationCode disabled and
                // greyed out.
                binding.tvSendCode.isEnabled = true
                binding.tvSendCode.setTextColor(getColor(R.color.colorMajorScheme))
            } else {
                val resId = if (codeType == 1) R.string.smstobe_sent else R.string.code_sended
                showToast(getFormattedString(resId, codeNumber
                    )
                )
                // Each pass shows the current value and then decrements it, so the text goes
                // "60s", "59s" … "0s". On the 61st pass the value seen is 0, and the text, enabled
                // state and colour are restored. cancel() stops this coroutine, so the following
                // delay ends the loop about 60 seconds after the send.
                lifecycleScope.launch {
                    repeat(61) {
                        binding.tvSendCode.text = "${countdownSeconds}s"
                        if (countdownSeconds-- == 0) {
                            binding.tvSendCode.text = getString(R.string.getverificationcode)
                            binding.tvSendCode.isEnabled = true
                            binding.tvSendCode.setTextColor(getColor(R.color.colorMajorScheme))
                            countdownSeconds = 60
                            cancel()
                        }
                        delay(1000)
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    override fun initCustom() {
        super.initCustom()
        binding.rlLogout.setDebouncedClick {
            onLogoutClick(it)
        }
        binding.tvSendCode.setDebouncedClick {
            onSendCodeClick(it)
        }
        binding.tvLogout2.setDebouncedClick {
            onPasswordConfirmClick(it)
        }

    }

    /**
     * 退出登录按钮点击
     */
    private fun onLogoutClick(view: View) {
        // Only state 1 changes the layout; states 2 and 3 reuse this button to open the confirm
        // dialog.
        if (uiState == 1) {
            if (codeType == 0) {
                showLogoutState()
            } else {
                showAlternateState()
            }
        } else {
            showConfirmDialog()
        }
    }

    /**
     * 发送验证码按钮点击
     */
    private fun onSendCodeClick(view: View) {
        sendVerificationCode()
    }

    /**
     * 确认按钮点击
     */
    private fun onPasswordConfirmClick(view: View) {
        val input = binding.input.text.toString()
        // A blank entry, including spaces only, is rejected with a toast and the dialog is not
        // shown.
        if (input.isBlank()) {
            showToast(R.string.pwd_null)
        } else {
            password = input
            // Hides the keyboard before the dialog appears, but only when the input method is
            // active.
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(binding.input.windowToken, 0)
            }
            showConfirmDialog()
        }
    }

    /**
     * 发送验证码
     */
    private fun sendVerificationCode() {
        // The button stays disabled until codeSentFlow reports a failure or the countdown
        // finishes, which blocks repeated sends.
        binding.tvSendCode.isEnabled = false
        binding.tvSendCode.setTextColor(Color.GRAY)
        viewModel.sendVerificationCode(codeType, codeNumber, this)
    }

    /**
     * 显示确认对话框
     */
    private fun showConfirmDialog() {
        // Does nothing once the activity is finishing, so the fragment dialog is not shown on a
        // closing screen.
        if (!isFinishing) {
            // The first callback sends the cancel request and then closes the dialog; the second
            // only closes it.
            alertDialog.setCallbacks(
                { confirmAndLogout() },
                { dismissConfirmDialog() }
            )
            alertDialog.show(supportFragmentManager, "alertDialog")
        }
    }

    /**
     * 确认登出
     */
    private fun confirmAndLogout() {
        sendLogoutRequest()
        alertDialog.dismiss()
    }

    /**
     * 取消对话框
     */
    private fun dismissConfirmDialog() {
        alertDialog.dismiss()
    }

    /**
     * 发送退出登录请求
     */
    private fun sendLogoutRequest() {
        // The loading dialog stays up until cancelFlow emits.
        loadingDialog.show()
        val userId = sharedPrefHelper.userId
        val savedPassword = sharedPrefHelper.password
        // Sends the typed password together with the stored user id and stored password.
        viewModel.cancelAccount(
            password,
            userId,
            savedPassword,
        )
    }

    /**
     * 登出账号
     */
    private fun logoutAccount() {
        // Clears the local login state right after the server confirms the cancellation: cameras,
        // push login, all notifications from this app, and the saved session.
        CameraManager.getInstance().clearAllCamerasAsync()
        PushHttpManager.logout(LogoutProgressListener())
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
        LoginSessionHelper.clearSession(this)
        // After a 3-second wait, posts the login event, closes the loading dialog and shows the
        // toast. Because this runs in lifecycleScope, it is dropped if the activity is destroyed
        // during the wait.
        lifecycleScope.launch {
            delay(3 * 1000L)
            EventBus.getDefault().post(TestEvent("com.auvilink.another.login"))
            loadingDialog.dismiss()
            ToastUtil.showShortResource(this@CancelAccountActivity, R.string.account_cancelled)
        }
    }

    /**
     * 显示初始状态
     */
    private fun showInitialState() {
        // Shows the main button and group2 and hides group1 and the second button.
        uiState = 1
        binding.rlLogout.visibility = View.VISIBLE
        binding.tvLogout2.visibility = View.GONE
        binding.group2.visibility = View.VISIBLE
        binding.group1.visibility = View.GONE
    }

    /**
     * 显示替代状态（输入密码）
     */
    private fun showAlternateState() {
        // Swaps to group1 and the second button; its click reads the typed password before
        // confirming.
        uiState = 2
        binding.rlLogout.visibility = View.GONE
        binding.tvLogout2.visibility = View.VISIBLE
        binding.group2.visibility = View.GONE
        binding.group1.visibility = View.VISIBLE
    }

    /**
     * 显示退出登录状态
     */
    private fun showLogoutState() {
        uiState = 3
        // Keeps the group2 layout but relabels and restyles the main button, so its next click
        // goes straight to the confirm dialog.
        binding.rlLogout.text = getString(R.string.dialog_btn_ok)
        binding.rlLogout.setBackgroundResource(R.drawable.sp_login_button_selector)
        binding.rlLogout.visibility = View.VISIBLE
        binding.tvLogout2.visibility = View.GONE
        binding.group2.visibility = View.VISIBLE
        binding.group1.visibility = View.GONE
    }

    companion object {
        private const val TAG = "CancelAccountActivity"
    }
}
