/*
 * Runs the account-cancellation flow, which requests a verification code by phone or email and
 * then submits the cancellation with that code. Each request is built by RequestMaker and run on
 * an HttpRequestAsyncTask. The task's completion listener reports the outcome by emitting true or
 * false on one of two shared flows that the screen collects. A phone code first passes through
 * sendCheck. On a null response or a nonzero errcode, the listener emits false and then throws
 * inside launchHttp, so the failure reaches both the flow and launchHttp.
 */
package com.prinero.auvilink.mirelia.ui.account.cancel

import android.content.Context
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.mirelia.helper.AliCaptchaBean
import com.prinero.auvilink.mirelia.helper.sendCheck
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class CancelAccountViewModel : BaseViewModel() {

    private val lazyState = lazy { CancelAccountActivity2() }

    /**
     * Created with no replay and no buffer: a value emitted while nothing collects is dropped, and
     * otherwise emit suspends until every collector has taken it.
     */
    private val codeSentEvents = MutableSharedFlow<Boolean>()
    val codeSentFlow: SharedFlow<Boolean> = codeSentEvents.asSharedFlow()

    /**
     * Carries true only when the cancel request returns errcode 0, and false for every other
     * outcome.
     */
    private val cancelEvents = MutableSharedFlow<Boolean>()
    val cancelFlow: SharedFlow<Boolean> = cancelEvents.asSharedFlow()

    fun cancelAccount(code: String, userId: String, userPwd: String) {
        val task = HttpRequestAsyncTask(AppConst.instance)
        val url = RequestMaker.getInstance().cancelAccount(
            AppConst.instance,
            code,
            userId,
            userPwd
        )
        task.execute(url)
        // The second listener argument is ignored, so the outcome is judged only from the parsed
        // BaseResponse.
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    cancelEvents.emit(false)
                    // False is emitted before the throw because the exception ends the coroutine
                    // and no later emit would run.
                    throw Exception()
                }

                if (response.errcode == 0) {
                    cancelEvents.emit(true)
                    return@launchHttp
                }

                cancelEvents.emit(false)
                throw ApiException(response.errinfo, response.errcode)
            }
        })
    }

    private fun sendEmailCode(email: String) {
        val task = HttpRequestAsyncTask(AppConst.instance)
        val url = RequestMaker.getInstance().getEmailVerificationCode(
            AppConst.instance,
            email,
            3
        )
        task.execute(url)
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    codeSentEvents.emit(false)
                    throw Exception()
                }

                if (response.errcode == 0) {
                    codeSentEvents.emit(true)
                    return@launchHttp
                }

                codeSentEvents.emit(false)
                throw ApiException(response.errinfo, response.errcode)
            }
        })
    }

    fun sendVerificationCode(
        sendType: Int,
        codeNumber: String,
        context: Context
    ) {
        // Only sendType 1 takes the phone path, and any other value, such as 0 or 2, treats
        // codeNumber as an email address.
        if (sendType == 1) {
            sendPhoneCodeWithVerification(codeNumber, context)
        } else {
            sendEmailCode(codeNumber)
        }
    }

    private fun sendPhoneCodeWithVerification(
        account: String,
        context: Context
    ) {
        sendCheck(
            context,
            3,
            account,
            true,
            { captcha ->
                sendPhoneCode(account, captcha)
            },
            {
                // This failure path only emits false and throws nothing, unlike the HTTP failure
                // paths.
                launchOnMain {
                    codeSentEvents.emit(false)
                }
            }
        )
    }

    private fun sendPhoneCode(account: String, captcha: AliCaptchaBean?) {
        val sendTask = HttpRequestAsyncTask(AppConst.instance)
        val url = RequestMaker.getInstance().getPhoneVerificationCode(
            AppConst.instance,
            account,
            3,
            captcha
        )
        sendTask.execute(url)
        sendTask.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    codeSentEvents.emit(false)
                    throw Exception()
                }

                if (response.errcode == 0) {
                    codeSentEvents.emit(true)
                    return@launchHttp
                }

                // For example, errcode 5 emits false and then throws an ApiException that carries
                // errinfo and 5.
                codeSentEvents.emit(false)
                throw ApiException(response.errinfo, response.errcode)
            }
        })
    }
}
