/*
 * Binds or changes an account's email or phone number through async HTTP tasks and reports
 * outcomes to the UI through three shared flows. Both bind entry points funnel into one request
 * builder that differs only by the type string. The completion callback moves onto the main
 * dispatcher via launchOnMain and picks the change or bind flow from isChange. Code requests
 * branch on whether the account looks like an email: email goes straight to the server, while a
 * phone number first passes through sendCheck, whose callback sends the request with the captcha
 * data. Each failure path emits a value before throwing, so collectors hear of failures too.
 */
package com.prinero.auvilink.mirelia.ui.account.bind

import android.content.Context
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.helper.AliCaptchaBean
import com.prinero.auvilink.mirelia.helper.sendCheck
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * @Description 账号绑定
 */
class AccountBindViewModel : BaseViewModel() {

    private fun createHelper() = BindAccountActivity2()
    private val helper by lazy { createHelper() }


    /**
     * These flows have no replay, so a result emitted while nothing collects is dropped; the UI
     * must start collecting before triggering a request.
     */
    private val _bindResultFlow = MutableSharedFlow<Boolean>()
    val bindResultState = _bindResultFlow.asSharedFlow()

    private val _changeResultFlow = MutableSharedFlow<Boolean>()
    val changeResultState = _changeResultFlow.asSharedFlow()

    /**
     * 发送验证码响应Flow
     */
    private val _codeResultFlow = MutableSharedFlow<String>()
    /**
     * Carries the account a code was sent to, or an empty string on failure or when sendCheck
     * takes its second callback.
     */
    val codeResultState = _codeResultFlow.asSharedFlow()

    /**
     * 绑定邮箱
     */
    fun bindByEmail(
        code: String,
        user_id: String,
        user_pass: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        // "email" and "phone_no" are the only type values used; all other arguments reach
        // bindAccount unchanged.
        sendBindRequest(code, user_id, user_pass, "email", username, password, isChange)
    }

    /**
     * 绑定手机号
     */
    fun bindByPhone(
        code: String,
        user_id: String,
        user_pass: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        sendBindRequest(code, user_id, user_pass, "phone_no", username, password, isChange)
    }

    /**
     * 发送绑定请求
     */
    private fun sendBindRequest(
        code: String,
        userId: String,
        userPass: String,
        type: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        HttpRequestAsyncTask(AppConst.getInstance()).apply {
            execute(
                RequestMaker.getInstance().bindAccount(
                    AppConst.getInstance(),
                    code,
                    userId,
                    userPass,
                    type,
                    username,
                    password
                )
            )
            // The response is cast to BaseResponse?, and errorMessage is never forwarded to any
            // flow.
            setOnCompleteListener { response, errorMessage ->
                handleBindResponse(isChange, response as BaseResponse?, errorMessage)
            }
        }
    }

    /**
     * 处理绑定响应
     */
    private fun handleBindResponse(isChange: Boolean, response: BaseResponse?, errorMessage: String?) {
        launchOnMain {
            // isChange only chooses the target flow; for example, isChange=true with errcode 0
            // emits true on changeResultState and leaves bindResultState silent.
            val flow = if (isChange) _changeResultFlow else _bindResultFlow
            // A null response emits false first, then the throw ends the coroutine.
            if (response == null) {
                flow.emit(false)
                throw Exception()
            }
            if (response.errcode == 0) {
                flow.emit(true)
            } else {
                flow.emit(false)
                // A nonzero errcode emits false, then raises errinfo and errcode as an
                // ApiException inside the launchOnMain block.
                throw ApiException(response.errinfo, response.errcode)
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode(username: String, context: Context) {
        when {
            // Only the presence of "@" decides the channel: "a@b" goes to email, while
            // "13800000000" goes to the captcha-then-phone path.
            username.contains("@") -> sendEmailCode(username)
            else -> verifyPhoneAndSendCode(username, context)
        }
    }

    /**
     * 发送邮箱验证码
     */
    private fun sendEmailCode(email: String) {
        HttpRequestAsyncTask(AppConst.getInstance()).apply {
            execute(
                RequestMaker.getInstance()
                    .getEmailVerificationCode(AppConst.getInstance(), email, 4)
            )
            setOnCompleteListener { response, errorMessage ->
                handleCodeResponse(email, response as BaseResponse?, errorMessage)
            }
        }
    }

    /**
     * 发送手机验证码
     */
    private fun sendPhoneVerificationCode(phone: String, captchaBean: AliCaptchaBean?) {
        HttpRequestAsyncTask(AppConst.getInstance()).apply {
            execute(
                RequestMaker.getInstance()
                    .getPhoneVerificationCode(AppConst.getInstance(), phone, 4, captchaBean)
            )
            setOnCompleteListener { response, errorMessage ->
                handleCodeResponse(phone, response as BaseResponse?, errorMessage)
            }
        }
    }


    /**
     * 先进行人机验证，再发送手机验证码
     */
    private fun verifyPhoneAndSendCode(phone: String, context: Context) {
        // The first callback receives the captcha result and sends the phone code; the second
        // emits an empty result through clearAccountCode.
        sendCheck(
            context, 4, phone, true,
            { captchaBean -> sendPhoneVerificationCode(phone, captchaBean) },
            { clearAccountCode() }
        )
    }

    /**
     * 处理发送验证码响应
     */
    private fun handleCodeResponse(account: String, response: BaseResponse?, errorMessage: String?) {
        launchOnMain {
            if (response == null) {
                // An empty string is the failure marker, so collectors must treat "" as no code
                // sent.
                _codeResultFlow.emit("")
                throw Exception()
            }
            if (response.errcode == 0) {
                _codeResultFlow.emit(account)
            } else {
                _codeResultFlow.emit("")
                throw ApiException(response.errinfo, response.errcode)
            }
        }
    }


    /**
     * Gives the captcha path the same empty-string failure signal that handleCodeResponse uses.
     */
    private fun clearAccountCode() {
        launchOnMain {
            _codeResultFlow.emit("")
        }
    }


}
