/*
 * Keeps one day's peer-to-peer tally of punch and relay play durations and login counts, both in
 * memory and in DataStoreHelper, and uploads a stored tally once its day has passed.
 * initStatistics must finish before reportPlayEnd or updateLoginCounts run, since playDurationBean
 * is lateinit and is set on an IO coroutine. markPlayStart records a start time for live or
 * history playback, and reportPlayEnd adds the elapsed seconds to the tally. Each change is made
 * under beanMutex and then written back to the store.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.content.Context
import android.util.Log
import com.prinero.auvilink.mirelia.bean.PlayDurationBean
import com.prinero.auvilink.mirelia.bean.toP2PStatisticRequest
import com.prinero.auvilink.mirelia.helper.DataStoreHelper
import com.prinero.auvilink.mirelia.helper.DistrictHelper
import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.spfs.SharedPrefHelper
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object PlayDurationHelper {
    /**
     * Assigned only inside initStatistics's coroutine; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playDurationBean: PlayDurationBean

    /**
     * Zero means no tracked playback is running.
     */
    private var playStartTime: Long = 0

    private val beanMutex = Mutex()


    /**
     * 初始化
     * 1. 从store获取playDurationBean
     * 2. 如果不是今天的日期, 从sp中获取当前的地区码, 创建一个默认对象 date = 今天
     * 3. 如果是今天的日期, 直接使用playDurationBean
     */
    fun initStatistics(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val bean = DataStoreHelper.getPlayDuration()
            if (bean == null) {
                playDurationBean = fetchPlayDurationBean(context)
            } else {
                val startOfDay = bean.date
                // 一天的毫秒数
                val endOfDay = bean.date + 86400000
                val now = System.currentTimeMillis()
                // A stored bean is kept while now lies within 86,400,000 ms after its date. For
                // example, a date at UTC midnight with now at 10:00 UTC the same day keeps the
                // bean.
                if (startOfDay <= now && now <= endOfDay) {
                    playDurationBean = bean
                    return@launch
                }
                // 不是今天的日期, 重新创建一个默认对象
                playDurationBean = fetchPlayDurationBean(context)
                // The store already holds the new bean at this point, and runCatching discards any
                // failure, so a failed upload of the old day is not retried here.
                if (bean.isValid()) {
                    // upload previous data
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.d("P2PStatisticHelper", "uploadP2PStatistic: $bean")
                        runCatching {
                            val result = RetrofitManager.getApiService()
                                .uploadP2PStatistic(bean.toP2PStatisticRequest())
                            Log.d("P2PStatisticHelper", "uploadP2PStatistic result: $result")
                        }
                    }
                }
            }
            Log.d("P2PStatisticHelper", "init: $playDurationBean")
        }
    }

    private suspend fun fetchPlayDurationBean(context: Context): PlayDurationBean {

        // The day starts at midnight UTC, so any moment of a UTC day maps to 00:00:00.000 of that
        // day.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val todayTimestamp = calendar.timeInMillis
        val districtCode = DistrictHelper.districtFor(SharedPrefHelper.getInstance(context).district).districtCode
        return PlayDurationBean.default(todayTimestamp, districtCode).apply {
            DataStoreHelper.setPlayDuration(this)
        }
    }

    fun markPlayStart(playType: PlayMode, clientType: Int) {
        playStartTime = when (playType) {
            PlayMode.LIVE, PlayMode.HISTORY -> {
                System.currentTimeMillis()
            }

            else -> 0
        }
    }

    suspend fun reportPlayEnd(playType: PlayMode, clientType: Int) = withContext(Dispatchers.IO) {

        // Skips when no start was marked, such as for other play modes or a second end call,
        // because playStartTime is zeroed after each use.
        if (playStartTime <= 0) return@withContext
        if (playType != PlayMode.LIVE && playType != PlayMode.HISTORY) return@withContext
        // Counts whole seconds, truncated, so 2,999 ms adds 2.
        val playDuration = ((System.currentTimeMillis() - playStartTime) / 1000).toInt()
        playStartTime = 0
        beanMutex.withLock {
            playDurationBean =
                if (clientType == 1) {
                    playDurationBean.copy(punchDuration = playDurationBean.punchDuration + playDuration)
                } else {
                    playDurationBean.copy(
                        relayDuration = playDurationBean.relayDuration + playDuration
                    )
                }
            Log.d("P2PStatisticHelper", "playEnd: $playDurationBean")
            DataStoreHelper.setPlayDuration(playDurationBean)
        }
    }

    suspend fun updateLoginCounts(p2pType: Int) = withContext(Dispatchers.IO) {
        beanMutex.withLock {
            playDurationBean =
                if (p2pType == 1) {
                    playDurationBean.copy(punchCounts = playDurationBean.punchCounts + 1)
                } else {
                    playDurationBean.copy(relayCounts = playDurationBean.relayCounts + 1)
                }
            Log.d("P2PStatisticHelper", "updateLoginCounts: $playDurationBean")
            DataStoreHelper.setPlayDuration(playDurationBean)
        }
    }

}
