/*
 * Fetches the remote app configuration and copies it into local storage, then posts an event
 * saying the mall address changed. Local storage receives the fetch time, the ad settings and the
 * mall address. The one suspend method runs its body through the inherited runOnMainThread and
 * returns the fetched data, so a caller gets both the stored side effects and the result.
 */
package com.prinero.auvilink.mirelia.data

import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.base.CoroutineRunner
import com.prinero.auvilink.mirelia.helper.DataStoreHelper
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.AppConfig
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import org.greenrobot.eventbus.EventBus

class AppConfigRepository : CoroutineRunner() {

    companion object {}

    suspend fun fetchAppConfig() = runOnMainThread {
        val service = RetrofitManager.apiService
        // If this call throws, none of the writes below run, so all stored values stay as they
        // were.
        val data = service.getAppConfig(AppConfig()).data()
        LogHelper.logDebug("AppConfigRepository", "getAppConfig: $data")
        // The fetch time is written before the ad block, so it is updated even when the response
        // has no ad section.
        SharedPrefHelper.getInstance(AppConst.getInstance())
            .setAppConfigTime(System.currentTimeMillis())
        // Integer switches become booleans only when equal to 1; for example, both 0 and 2 are
        // stored as false.
        data.ad?.run {  // 广告相关的配置
            SharedPrefHelper.getInstance(AppConst.getInstance())
                .setSplashAdInterval(interval)
            SharedPrefHelper.getInstance(AppConst.getInstance())
                .setAdChannel(channel)
            SharedPrefHelper.getInstance(AppConst.getInstance())
                .setAdSplashOpen(splashOpen == 1)
            SharedPrefHelper.getInstance(AppConst.getInstance())
                .setAdBannerOpen(bannerOpen == 1)
            SharedPrefHelper.getInstance(AppConst.getInstance())
                .setAdInterstitiaOpen(insertOpen == 1)
            SharedPrefHelper.getInstance(AppConst.getInstance()).setAppConfigAdLevel(level)
            SharedPrefHelper.getInstance(AppConst.getInstance()).setAdAbTest(abTest == 1)
        }
        // A missing mall section or address stores an empty string instead of keeping the old URL,
        // and the event below is posted either way.
        val url = data.mall?.addr ?: ""
        DataStoreHelper.setMallUrl(url)  //设置商城url
        EventBus.getDefault().post(TestEvent("action_mall_url_changed"))
        return@runOnMainThread data
    }
}
