/*
 * Sends verification codes and account-binding requests through HttpRequestAsyncTask and reports
 * each outcome to the UI through three shared flows. RequestMaker builds each request and the task
 * executes it. The task's completion callback then starts a launchHttp coroutine, which emits a
 * result and, on failure, throws. bindByEmail and bindByPhone differ only in the type string they
 * give submitBind.
 */
package com.prinero.auvilink.mirelia.ui.account.bind

import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BindInfoVM: BaseViewModel() {
    private val stateHolder by lazy {
        BindInfoHolder()
    }

    /**
     * These flows have no replay or buffer, so a value emitted while nobody collects is dropped;
     * screens must start collecting before a response can arrive.
     */
    private val bindResultFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val bindResultStream = bindResultFlow.asSharedFlow()

    private val changeResultFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val changeResultStream = changeResultFlow.asSharedFlow()

    /**
     * Carries the username whose code was sent, or an empty string when sending failed, so a
     * single stream reports both outcomes.
     */
    private val usernameFlow = MutableSharedFlow<String>()
    val usernameStream = usernameFlow.asSharedFlow()

    fun bindByEmail(
        code: String,
        user_id: String,
        user_pass: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        submitBind(code, user_id, user_pass, "email", username, password, isChange)
    }

    fun bindByPhone(
        code: String,
        user_id: String,
        user_pass: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        submitBind(code, user_id, user_pass, "phone_no", username, password, isChange)
    }

    fun sendVerificationCode(username: String) {
        if (username.contains("@")) {
            sendEmailCode(username)
        } else {
            sendPhoneCode(username)
        }
    }

    private fun sendEmailCode(username: String) {
        val task = HttpRequestAsyncTask(AppConst.getInstance())
        task.execute(RequestMaker.getInstance().getEmailVerificationCode(AppConst.getInstance(), username, 4))
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                // The failure value is emitted before the throw because the throw ends the
                // coroutine, and nothing after it would run.
                if (response==null){
                    usernameFlow.emit("")
                    throw java.lang.Exception()
                }
                // An errcode of 0 is the only success case; any other code is raised as
                // ApiException with the server's errinfo.
                if (response.errcode == 0) {
                    usernameFlow.emit(username)
                } else {
                    usernameFlow.emit("")
                    throw ApiException(response.errinfo, response.errcode)
                }
            }
        })
    }

    private fun sendPhoneCode(username: String) {
        val task = HttpRequestAsyncTask(AppConst.getInstance())
        task.execute(RequestMaker.getInstance().getPhoneVerificationCode(AppConst.getInstance(), username, 4))
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    usernameFlow.emit("")
                    throw java.lang.Exception()
                }
                if (response.errcode == 0) {
                    usernameFlow.emit(username)
                } else {
                    usernameFlow.emit("")
                    throw ApiException(response.errinfo, response.errcode)
                }
            }
        })
    }

    /**
     * isChange picks the target flow: true reports to changeResultStream, false to
     * bindResultStream, so one request method serves both the bind and change screens.
     */
    private fun submitBind(
        code: String,
        user_id: String,
        user_pass: String,
        type: String,
        username: String,
        password: String,
        isChange: Boolean
    ) {
        val task = HttpRequestAsyncTask(AppConst.getInstance())
        task.execute(RequestMaker.getInstance().bindAccount(AppConst.getInstance(), code, user_id, user_pass, type, username, password))
        task.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<BaseResponse> { response, _ ->
            launchHttp {
                if (response == null) {
                    // A null response is reported as false on the chosen flow before the
                    // exception, matching the non-zero errcode path below.
                    if (isChange) {
                        changeResultFlow.emit(false)
                    } else {
                        bindResultFlow.emit(false)
                    }
                    throw java.lang.Exception()
                }
                if(response.errcode==0) {
                    if (isChange) {
                        changeResultFlow.emit(true)
                    } else {
                        bindResultFlow.emit(true)
                    }
                } else {
                    // Emitting false first lets the screen leave its waiting state even though the
                    // ApiException then aborts the coroutine.
                    if (isChange) {
                        changeResultFlow.emit(false)
                    } else {
                        bindResultFlow.emit(false)
                    }
                    throw ApiException(response.errinfo, response.errcode)
                }

            }
        })
    }
}
