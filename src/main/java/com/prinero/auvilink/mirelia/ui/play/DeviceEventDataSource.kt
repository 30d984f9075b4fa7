/*
 * Loads one device's event list page by page from the push server and publishes it as a state
 * flow, plus a shared flow of paging signals. refresh restarts at page 1 and loadNextPage moves on
 * to the next page. Both send the request through HttpRequestAsyncTask, whose completion callback
 * passes the response to emitLoadedPage. That method either merges the new page into the current
 * Success list or picks an end or empty state, then emits an (isEnd, hasMore) pair. The page
 * counter and the merged list are shared by every load.
 */
package com.prinero.auvilink.mirelia.ui.play

import android.content.Context
import alarm.AlarmType
import com.prinero.auvilink.bean.HttpEventListBean
import com.prinero.auvilink.bean.HttpEventListResponse
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask
import com.prinero.auvilink.mynetwork.RequestMaker
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.DateUtils
import com.prinero.util.LogHelper
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceEventDataSource(
    private val context: Context,
    private val deviceId: String,
    private val pushUrl: String,
    private val pageSize: Int = 999,
) {
    private val prefHelper by lazy {
        SharedPrefHelper.getInstance(context)
    }

    /**
     * Page number sent with each request; refresh resets it to 1 and loadNextPage adds one before
     * loading.
     */
    private var requestId = 1

    private val mutableState = MutableStateFlow<EventListState>(EventListState.Loading)
    val state = mutableState.asStateFlow()

    /**
     * Receives (isEnd, hasMore) after every response; with no replay, only collectors active at
     * that moment see it.
     */
    private val mutableEvents = MutableSharedFlow<Pair<Boolean, Boolean>>()
    val events = mutableEvents.asSharedFlow()

    fun refresh(year: Int, month: Int, day: Int, storeDays: Int) {
        requestId = 1
        loadEventPage(requestId, year, month, day, storeDays)
    }

    fun loadNextPage(year: Int, month: Int, day: Int, storeDays: Int) {
        requestId++
        loadEventPage(requestId, year, month, day, storeDays)
    }

    private fun formatDate(year: Int, month: Int, day: Int) =
        DateUtils.formatDate(year, month, day)

    private fun loadEventPage(pageNo: Int, year: Int, month: Int, day: Int, storeDays: Int, lastId: Int = 0) {
        LogHelper.logDebug(
            TAG,
            "getEventReal 获取：$deviceId" +
                "的推送数据 IP: " + pushUrl,
        )
        val regDate = formatDate(year, month, day)
        val stHttp = HttpRequestAsyncTask(context)
        // An empty formatted date and a lastId of 0 are both sent as null; the last value is the
        // default zone's current offset from UTC in milliseconds.
        stHttp.execute(
            RequestMaker.getInstance().getEventList(
                context,
                pushUrl,
                "event_list",
                prefHelper.type2,
                prefHelper.userId,
                prefHelper.password,
                deviceId,
                pageNo,
                pageSize,
                regDate.ifEmpty { null },
                lastId.takeIf { it != 0 },
                TimeZone.getDefault().getOffset(System.currentTimeMillis()),
            ),
            false,
        )
        stHttp.setOnCompleteListener(HttpRequestAsyncTask.OnCompleteListener<HttpEventListResponse> { result, err ->
            emitLoadedPage(pageNo, storeDays, year, month, day, result, err)
        })
    }

    private fun emitLoadedPage(
        pageNo: Int,
        storeDays: Int,
        year: Int,
        month: Int,
        day: Int,
        result: HttpEventListResponse?,
        err: String?,
    ) {
        // runBlocking lets the suspending emits run inside this plain callback, holding its thread
        // until both flows have emitted.
        runBlocking {
            val isEnd: Boolean
            val hasMore: Boolean
            if (result != null) {
                // With pageSize 999, a page of 999 events gives hasMore true and a page of 500
                // gives false.
                if (!result.eventListBeans.isNullOrEmpty()) {
                    // a completely filled page means more events may follow
                    hasMore = result.eventListBeans.size % pageSize == 0
                    // A later page is appended by copying the current Success items and adding the
                    // newly mapped ones after them; a later page with no Success yet replaces the
                    // state instead.
                    if (pageNo > 1 && mutableState.value is EventListState.Success) {
                        val oldIds = mutableListOf<FunctionBean2>()
                        oldIds.addAll((mutableState.value as EventListState.Success).items)
                        oldIds.addAll(mapEvents(result.eventListBeans))
                        mutableState.emit(EventListState.Success(oldIds))
                    } else {
                        mutableState.emit(EventListState.Success(mapEvents(result.eventListBeans)))
                    }
                    isEnd = false
                } else {
                    hasMore = false
                    isEnd = true
                    // The cutoff is now minus storeDays; a selected day after it gets EndState, an
                    // older one EmptyState, and month - 1 converts the 1-based month for Calendar.
                    val seleMaxDate = Calendar.getInstance()
                    seleMaxDate.add(Calendar.DATE, -storeDays)
                    val seleDate = Calendar.getInstance()
                    seleDate.set(year, month - 1, day)
                    if (seleDate.after(seleMaxDate)) {
                        // Only page 1, or a state that is not yet Success, is replaced, so an
                        // empty later page keeps the list already shown.
                        if (pageNo == 1 || mutableState.value !is EventListState.Success) {
                            mutableState.emit(EventListState.EndState)
                        }
                    } else {
                        if (pageNo == 1 || mutableState.value !is EventListState.Success) {
                            mutableState.emit(EventListState.EmptyState)
                        }
                    }
                }
            } else {
                hasMore = false
                isEnd = true
                // A null result also ends paging, showing Empty unless a list is already loaded.
                if (pageNo == 1 || mutableState.value !is EventListState.Success) {
                    mutableState.emit(EventListState.Empty)
                }
            }
            mutableEvents.emit(Pair(isEnd, hasMore))
        }
    }

    /**
     * Keeps events for which AlarmType.hasMedia is true, and labels each one with the last 8
     * characters of real_time; a 19-character value keeps characters 12 to 19, and one of 8 or
     * fewer is kept whole.
     */
    private fun mapEvents(events: List<HttpEventListBean>): List<FunctionBean2> {
        return events.filter {
            AlarmType.hasMedia(it.event_type)
        }.map {
            val tmpStr = if (it.real_time.length > TIME_SUFFIX_LENGTH) {
                it.real_time.substring(it.real_time.length - TIME_SUFFIX_LENGTH)
            } else {
                it.real_time
            }
            val utcTime = DateUtils.parseDateTimeMillis(it.real_time)
            FunctionBean2(tmpStr, utcTime, false)
        }
    }

    companion object {
        private const val TAG = "DeviceEventDataSource"
        private const val TIME_SUFFIX_LENGTH = 8
    }
}
