/*
 * Sends POST requests to server endpoints under an /ipc/ path and hands the raw response text to a
 * callback. The JSON body merges stored user credentials with the caller's parameters. post builds
 * the request, runs it in an async task and sends the result through notifyCallback.
 * buildCommonParams also picks the server host from the stored area code, so baseUrl is shared
 * state that buildRequest reads right after it is set.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import app.config.AppConfig2
import app.net.response.NormalParser
import com.alibaba.fastjson.JSONObject
import com.prinero.auvilink.bean.BaseResponse
import com.prinero.auvilink.mirelia.common.ValueCallback2
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.MyRequest
import com.prinero.auvilink.mynetwork.ServerInterfaceDefinition
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper

object HttpRequestHelper {

    private var baseUrl = "https://cn.appserver.example"

    /**
     * 公共参数: app_id,user_id,user_pass,user_token,terminal_type,lan
     */
    fun post(url: String, params: List<Pair<String, Any?>>, context: Context = AppConst.getInstance(), callback: ValueCallback2) {
        val task = HttpRequestAsyncTask(context)
        val request = buildRequest(context, url, params)
        task.execute(request)
        task.setOnCompleteListener { response, responseStr ->
            notifyCallback(callback, response as BaseResponse?, responseStr)
        }
    }

    private fun notifyCallback(callback: ValueCallback2, response: BaseResponse?, responseStr: String?) {
        if (response != null) {
            LogHelper.logDebug("HttpTest", "testCompleteListener response: $responseStr")
            // The !! means a non-null response with null text throws here instead of calling back.
            callback.call(responseStr!!)
        } else {
            // Any failure reaches the caller as the literal string NET ERROR, so callers must
            // compare against that text.
            callback.call("NET ERROR")
        }
    }

    private fun buildCommonParams(context: Context): JSONObject {
        val sp = SharedPrefHelper.getInstance(context)
        val commonParams = JSONObject()
        commonParams["app_id"] = AppConfig2.getApiKey()
        commonParams["user_id"] = sp.getUserId()
        commonParams["user_pass"] = sp.getPassword()
        commonParams["user_token"] = sp.getLoginToken()
        commonParams["terminal_type"] = sp.getType2()
        commonParams["lan"] = "zh"
        // Area code 1 selects the cn host and any other value selects the ms host. The choice
        // stays in baseUrl for later requests.
        baseUrl = if (sp.getUserAreaCode() == 1) {
            "https://cn.appserver.example"
        } else {
            "https://ms.appserver.example"
        }
        return commonParams
    }

    private fun buildRequest(context: Context, url: String, params: List<Pair<String, Any?>>): MyRequest {
        // This call must come before the ServerInterfaceDefinition below is built, since it sets
        // baseUrl.
        val requestParams = buildCommonParams(context)
        params.forEach {
            if (it.first.isNotEmpty()) {
                // Caller entries are written after the common ones, so a caller key such as lan
                // overrides the default. Entries with an empty key are dropped.
                requestParams[it.first] = it.second
            }
        }
        return MyRequest(
            ServerInterfaceDefinition("$baseUrl/ipc/$url", ServerInterfaceDefinition.RequestMethod.POST),
            requestParams.toJSONString(),
            NormalParser()
        )
    }

}
