/*
 * Asks the backend to switch ads off or on, then refreshes the app config and reports the outcome
 * through a Boolean callback. Each of the two public methods runs its steps in order inside
 * launchHttp. If the ApiException handler passed as onError is invoked, it reports false. Only the
 * close path also posts a TestEvent on the default EventBus.
 */
package com.prinero.auvilink.activity

import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.data.AppConfigRepository
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.SwitchAdReq
import org.greenrobot.eventbus.EventBus

class CloudService : BaseViewModel() {

    /**
     * Created on first use and shared by both methods.
     */
    private val repository by lazy { AppConfigRepository() }

    fun closeAd(callback: (Boolean) -> Unit) = launchHttp(
        onError = { onCloseAdError(callback, it) }
    ) {
        // The value returned by data() is discarded; the call only has to finish before the config
        // refresh runs.
        RetrofitManager.apiService.switchAd(
            SwitchAdReq(
                method = "close"
            )
        ).data()
        repository.fetchAppConfig()
        // The open path posts no matching event.
        EventBus.getDefault().post(TestEvent("close_ad"))
        // True is reported only after the switch call, the config refresh and the event post have
        // all finished.
        callback(true)
    }
    private fun onCloseAdError(callback: (Boolean) -> Unit, exception: ApiException) {
        callback(false)
    }

    fun openAd( callback: (Boolean) -> Unit) = launchHttp(
        onError = { onOpenAdError(callback, it) }
    ) {
        RetrofitManager.apiService.switchAd(
            SwitchAdReq(
                method = "open"
            )
        ).data()

        repository.fetchAppConfig()

        callback(true)
    }
    private fun onOpenAdError(callback: (Boolean) -> Unit, exception: ApiException) {
        callback(false)
    }
    companion object {
    }
}
