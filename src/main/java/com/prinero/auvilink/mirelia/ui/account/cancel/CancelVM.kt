/*
 * Sends a phone or email verification code and then a request to cancel the account, reporting
 * each outcome as a Boolean on one of two shared flows. Each request is built by RequestMaker, run
 * by HttpRequestAsyncTask, and handled in its completion listener inside launchHttp. A null
 * response or a nonzero errcode emits false and then throws, while errcode 0 emits true.
 */
package com.prinero.auvilink.mirelia.ui.account.cancel

import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class CancelVM : BaseViewModel() {

    private val helperLazy by lazy { CancelHelper() }

    /**
     * With no replay, a result emitted while nothing collects codeSent is dropped.
     */
    private val codeSentFlow = MutableSharedFlow<Boolean>()
    val codeSent: SharedFlow<Boolean> = codeSentFlow.asSharedFlow()

    /**
     * Carries only the outcome of cancelAccount2, kept apart from the code-sending results.
     */
    private val cancelResultFlow = MutableSharedFlow<Boolean>()
    val cancelResult: SharedFlow<Boolean> = cancelResultFlow.asSharedFlow()

    fun sendVerificationCode(codeType: Int, codeNumber: String) {
        // Only codeType 1 sends an SMS; any other value, such as 0 or 2, sends an email.
        if (codeType == 1) {
            sendPhoneCode(codeNumber)
        } else {
            sendEmailCode(codeNumber)
        }
    }

    private fun sendPhoneCode(codeNumber: String) {
        val requester = HttpRequestAsyncTask(AppConst.getInstance())
        requester.execute(RequestMaker.getInstance().getPhoneVerificationCode(AppConst.getInstance(), codeNumber, 3))
        requester.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                // A null response counts as a failure, so false is emitted before the throw and
                // collectors learn of it either way.
                if (response == null) {
                    codeSentFlow.emit(false)
                    throw Exception()
                }
                if (response.errcode == 0) {
                    codeSentFlow.emit(true)
                } else {
                    // A failed send, say errcode 1, emits false and then raises ApiException with
                    // the server's errinfo and errcode.
                    codeSentFlow.emit(false)
                    throw ApiException(response.errinfo, response.errcode)
                }
            }
        })
    }

    private fun sendEmailCode(codeNumber: String) {
        val requester = HttpRequestAsyncTask(AppConst.getInstance())
        requester.execute(RequestMaker.getInstance().getEmailVerificationCode(AppConst.getInstance(), codeNumber, 3))
        requester.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    codeSentFlow.emit(false)
                    throw Exception()
                }
                if (response.errcode == 0) {
                    codeSentFlow.emit(true)
                } else {
                    codeSentFlow.emit(false)
                    throw ApiException(response.errinfo, response.errcode)
                }
            }
        })
    }

    /**
     * Sends the verification code together with userId and userPwd, and reports the result on
     * cancelResult rather than codeSent.
     */
    fun cancelAccount2(code: String, userId: String, userPwd: String) {
        val requester = HttpRequestAsyncTask(AppConst.getInstance())
        requester.execute(
            RequestMaker.getInstance().cancelAccount(AppConst.getInstance(), code, userId, userPwd)
        )
        requester.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    cancelResultFlow.emit(false)
                    throw Exception()
                } else if (response.errcode == 0) {
                    cancelResultFlow.emit(true)
                } else {
                    cancelResultFlow.emit(false)
                    throw ApiException(response.errinfo, response.errcode)
                }
            }
        })
    }
}
