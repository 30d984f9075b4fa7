/*
 * Sends debug HTTP POSTs built from key/value triples and publishes each response body through
 * messageFlow. It also defines a network callback that binds the whole process to a network once
 * notified it is available. The connectivity manager is resolved lazily from the inherited context
 * on first use.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.common.tagOf
import com.prinero.auvilink.mirelia.helper.HttpRequestHelper
import com.prinero.util.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkBindViewModel : BaseViewModel() {
    private fun loadConnectivityManager() = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    private var selectedIndex = -1
    private val messageState = MutableStateFlow("")
    val messageFlow: StateFlow<String> = messageState.asStateFlow()
    private val connectivityManagerLazy =
        lazy { loadConnectivityManager() }
    private val connectivityManager: ConnectivityManager by connectivityManagerLazy

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // After this, the process's new sockets go over this network rather than the system
            // default.
            connectivityManager.bindProcessToNetwork(network)
            LogHelper.logInfo("wifi", "connect success")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            LogHelper.logInfo("wifi", "connect faild")
        }
    }

    // Entries flagged as integer values are converted before the request is sent
    fun requestHttp(url: String, data: List<Triple<String, String, Boolean>>) {
        // ("id", "12", true) becomes "id" to 12 and ("name", "a", false) stays "name" to "a"; a
        // flagged value such as "12a" throws NumberFormatException.
        val params = data.map { (key, value, isIntValue) ->
            key to if (isIntValue) value.toInt() else value
        }
        postRequest(url, params)
    }

    private fun postRequest(url: String, params: List<Pair<String, Any>>) {
        // The callback result is cast to String, so any other type throws ClassCastException.
        HttpRequestHelper.post(url, params) { onHttpResult(it as String) }
    }

    private fun onHttpResult(data: String) {
        LogHelper.logDebug(tagOf(), "httpRequest callback: $data")
        // Emitted on the main dispatcher; StateFlow merges equal values, so two identical
        // responses in a row reach collectors once.
        launchOnMain {
            messageState.emit(data)
        }
    }

}
