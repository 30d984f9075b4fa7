/*
 * Ties stored preferences, app-config fetching and push registration together for the screen. Its
 * helpers are built lazily on first use, so preferences come from the application constant only
 * when a method first needs them. Public methods either launch coroutines in viewModelScope or
 * hand work straight to the push layer, and a mall URL flow is mirrored into a StateFlow for the
 * UI.
 */
package com.prinero.auvilink.mirelia.ui

import androidx.lifecycle.viewModelScope

import app.common.PushIdManager

import com.prinero.auvilink.bean.HttpDeviceBean
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.AppAwareBase
import com.prinero.auvilink.mirelia.data.AppConfigRepository
import com.prinero.auvilink.mirelia.data.UserSession
import com.prinero.auvilink.mirelia.helper.DataStoreHelper
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper

import logupload.LogUploadHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import net.talvelix.pushv3.bean.PushDevice
import net.talvelix.pushv3.http.PushHttpManager

import app.push3.PushRegistrar

class MainViewModel : AppAwareBase() {

    companion object


    private val logTag = "MainViewModel"
    /**
     * Each helper sits behind lazy, so it is only built when its getter below is first read.
     */
    private val prefsLazy = lazy { createPrefs() }
    private val userIdentityLazy = lazy { createUserIdentity() }
    private val appConfigRepositoryLazy = lazy { createAppConfigRepository() }
    private val pushControllerLazy = lazy { createPushController() }

    /**
     * Eagerly starts collecting as soon as the view model exists, so the value is an empty string
     * only until the data store first emits.
     */
    val configFlow: StateFlow<String> =
        DataStoreHelper.getMallUrlFlow()
            .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    private val prefs: SharedPrefHelper get() = prefsLazy.value

    private val appConfigRepository: AppConfigRepository get() = appConfigRepositoryLazy.value

    private val pushController: PushRegistrar get() = pushControllerLazy.value

    private fun createAppConfigRepository(): AppConfigRepository {
        return AppConfigRepository()
    }

    private fun createPushController(): PushRegistrar {
        return PushRegistrar()
    }

    private fun createPrefs(): SharedPrefHelper {
        return SharedPrefHelper.getInstance(getAppConst())
    }

    /**
     * Reads the stored user id and derives the push id from the same preferences plus the
     * application context.
     */
    private fun createUserIdentity(): UserSession {
        return UserSession(
            prefs.userId,
            PushIdManager.getPushId(prefs, getAppConst().applicationContext)
        )
    }

    private fun uploadDevices(list: List<HttpDeviceBean>) {
        // Each bean becomes a PushDevice carrying id, type, name, share flag and push server IP,
        // and the whole list is sent in one call.
        PushHttpManager.updateDeviceList(list.map { deviceBean ->
            PushDevice(
                deviceBean.device_id,
                deviceBean.deviceType,
                deviceBean.device_name,
                deviceBean.share,
                deviceBean.pushserver_ip
            )
        })
    }

    fun onAdClosed() {
        fetchAppConfig()
        org.greenrobot.eventbus.EventBus.getDefault().post(TestEvent("close_ad"))
    }

    fun runBackgroundInit() {
        viewModelScope.launch(Dispatchers.IO) {
            LogUploadHelper.flushIfOversized()
        }
    }

    fun fetchAppConfig() {
        launchHttp {appConfigRepository.fetchAppConfig()}
    }

    fun initPush() {
        // The three steps run one after another in a single coroutine, in the order register,
        // initPush3, init.
        viewModelScope.launch {
            LogHelper.logDebug(logTag, "initPush start: ")
            pushController.register()
            AppConst.getInstance().initPush3()
            pushController.init()
        }
    }

    fun refreshAppConfigIfStale() {
        // Example: a config stored 13 hours ago gives 46,800,000 ms, which passes the threshold,
        // while a clock set backwards gives a negative interval and no fetch.
        val interval = System.currentTimeMillis() - prefs.appConfigTime
        // Refresh at most every 12 hours
        val shouldRefresh = interval >= 43200000L
        LogHelper.logDebug(logTag, "refreshAppConfig $shouldRefresh, interval: ${interval}")
        if (shouldRefresh) {
            fetchAppConfig()
        }
    }

    fun onDevicesUpdated(deviceList: List<HttpDeviceBean>, devicePushServerIpSet: Set<String>) {
        // The IP set is saved before the device list is uploaded.
        prefs.setPushIps(devicePushServerIpSet)
        uploadDevices(deviceList)
    }

    fun onDeviceUpdated(httpDeviceBean: HttpDeviceBean) {
        pushController.bindDevice(httpDeviceBean)
    }

}
