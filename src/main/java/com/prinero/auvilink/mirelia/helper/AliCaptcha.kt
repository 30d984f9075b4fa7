/*
 * Decides whether a send check needs a slider captcha and runs it if so. sendCheck posts a
 * SendCheckReq on an IO coroutine and reads the reply on the main thread. A needCaptcha of 1
 * builds a client through createClient and starts verification, and any other value reports
 * success with null. The captcha client's listeners feed handleCaptchaSuccess and
 * handleCaptchaFailure, which turn the result into an AliCaptchaBean or call the failure callback.
 */
@file:JvmName("AliCaptcha")

package com.prinero.auvilink.mirelia.helper

import android.content.Context
import android.text.TextUtils
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.common.JsonConfig
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.SendCheckReq
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 滑块验证
 */
fun createClient(
    context: Context,
    onSuccess: (AliCaptchaBean?) -> Unit,
    onFailure: () -> Unit,
): AlicomCaptcha4Client {
    val clientId = "YOUR_CAPTCHA_ID"
    val config = AlicomCaptcha4Config.Builder()
        .setLanguage(AppConst.getInstance().getLanguageTag())
        .setTimeOut(10000)
        .setCanceledOnTouchOutside(true)
        .build()
    // The success listener receives a flag and a result string, and the failure listener receives
    // only a string; both reach the caller's callbacks through the helpers below.
    val captcha = AlicomCaptcha4Client.getClient(context)
        .init(clientId, config)
        .addOnSuccessListener { b, s ->
           handleCaptchaSuccess(onFailure, onSuccess, b, s)
        }.addOnFailureListener { s ->
            handleCaptchaFailure(onFailure, s)
        }
    return captcha
}

private fun handleCaptchaSuccess(
    failure: () -> Unit,
    success: (AliCaptchaBean?) -> Unit,
    b: Boolean,
    s: String?,
) {
    LogHelper.logDebug("AliCaptcha", "OnSuccessListener b: $b, s:\n$s")
    // TextUtils.isEmpty is true for null as well as "", so s is non-null inside this branch and
    // the !! cannot throw; b=true with s="" still ends in failure.
    if (b && !TextUtils.isEmpty(s)) {
        runCatching {
            // A result that is not valid JSON for AliCaptchaBean counts as a failed captcha
            // instead of being thrown.
            JsonConfig.decodeFromString(AliCaptchaBean.serializer(), s!!)
        }.onSuccess {
            success.invoke(it)
        }.onFailure {
            failure.invoke()
        }
    } else {
        failure.invoke()
    }
}

private fun handleCaptchaFailure(failure: () -> Unit, s: String?) {
    LogHelper.logDebug("AliCaptcha", "OnFailureListener: $s")
    failure.invoke()
}

/**
 * @param taskType         任务类型
 * @param userName         邮箱或手机号
 * @param isPhone         是否时手机号
 * @param onSuccess        验证成功 result为null 表示不需要验证
 * @param onFailure          验证失败
 */
fun sendCheck(
    context: Context,
    taskType: Int,
    userName: String,
    isPhone: Boolean,
    onSuccess: (AliCaptchaBean?) -> Unit,
    onFailure: () -> Unit,
) {
    val userType = if (isPhone) "phone_no" else "email"
    val req = SendCheckReq(
        taskType,
        userName,
        userType
    )
    // A new scope on the IO dispatcher makes the network call, and every callback and toast is
    // moved to Dispatchers.Main with withContext.
    CoroutineScope(Dispatchers.IO).launch {
        val result = runCatching {
            RetrofitManager.apiService.sendCheck(req)
        }.onFailure {
            LogHelper.logError("AliCaptcha", "sendCheck err: $it")
            withContext(Dispatchers.Main) {
                context.showToast(R.string.id_network_exception)
                onFailure.invoke()
            }
        }

        result.onSuccess { ret ->
            LogHelper.logDebug("AliCaptcha", "sendCheck: $ret")
            withContext(Dispatchers.Main) {
                if (ret.errcode == 0) {
                    // If data() throws, the reply is treated as needing no captcha and onSuccess
                    // gets null, the same as a needCaptcha other than 1.
                    val data = runCatching { ret.data() }
                    data.onSuccess {
                        if (it.needCaptcha == 1) {
                            val client = createClient(context, onSuccess, onFailure)
                            client.verifyWithCaptcha()
                        } else {
                            onSuccess.invoke(null)
                        }
                    }
                    data.onFailure {
                        LogHelper.logError("AliCaptcha", "sendCheck data error: $it")
                        onSuccess.invoke(null)
                    }
                } else {
                    // A non-zero errcode shows the server's errinfo and ends in onFailure without
                    // any captcha.
                    context.showToast(ret.errinfo)
                    onFailure.invoke()
                }
            }
        }
    }
}
