/*
 * Sends a debug HTTP request and exposes the latest response text as a StateFlow. httpRequest
 * turns each (name, value, isInt) triple into a name/value pair and passes the list to
 * HttpHelper.request, whose callback emits the response into the flow returned by getState.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.common.TAG
import com.prinero.auvilink.mirelia.helper.HttpHelper
import com.prinero.util.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DebugVM : BaseViewModel() {

    /**
     * Starts empty; a response equal to the current value does not notify collectors again.
     */
    private val mutableState = MutableStateFlow("")
    private val state = mutableState.asStateFlow()

    private var lastNetworkId = -1

    private val connectivityManager: ConnectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Routes the whole process's later network traffic over this network.
            connectivityManager.bindProcessToNetwork(network)
            LogHelper.info("wifi", "connect success")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            LogHelper.info("wifi", "connect faild")
        }
    }

    private fun sendHttpRequest(
        requestUrl: String,
        params: List<Pair<String, Any>>
    ) {
        HttpHelper.request(
            requestUrl,
            params
        ) { response ->
            LogHelper.debug(TAG, "httpRequest callback: $response")
            // emit suspends, so the callback runs it inside launchBlock.
            launchBlock {
                mutableState.emit(response)
            }
        }
    }

    fun httpRequest(
        url: String,
        params: List<Triple<String, String, Boolean>>,
    ) {
        val paramList = mutableListOf<Pair<String, Any>>()
        params.forEach { (paramName, paramValue, isInt) ->
            paramList.add(Pair(paramName, if (isInt) { paramValue.toInt() } else paramValue))
        }
        sendHttpRequest(url, paramList)
    }

    fun getState(): StateFlow<String> = state
}
