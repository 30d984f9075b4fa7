/*
 * Base view model that turns coroutine failures into ApiException values and sends toast requests
 * to its screen through a shared flow of ToastEvent. launchHttp runs a block in viewModelScope and
 * passes any non-cancellation error through getApiException. It then optionally queues a StrToast
 * and calls onError and onFinally, while the activity collects events and shows them. Application
 * context and shared preferences are resolved lazily on first use.
 */
package com.prinero.auvilink.mirelia.base

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.auvilink.spfs.SharedPrefHelper
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * ViewModel基类
 * 建议：写一个才参数的扩展函数启动协程，调API(自己处理Exception)
 */
open class BaseViewModel: ViewModel() {
    companion object{
        const val DEFAULT_CAPACITY = 8
    }

    /**
     * No replay or buffer: emit returns at once when nobody collects, so toasts sent while the
     * screen is below STARTED are dropped; with a collector, emit waits until it takes the event.
     */
    private val eventFlow = MutableSharedFlow<ToastEvent>()
    val events = eventFlow.asSharedFlow()

    /**
     * Built from context on first read, so appContext must be resolvable at that point.
     */
    private val sharedPrefs: SharedPrefHelper by lazy { SharedPrefHelper.getInstance(context) }
    private val appContext : Context by lazy { AppConst.getInstance().applicationContext }
    protected val context: Context
        get() = appContext

    protected fun getApiException(e: Throwable, context: Context = AppConst.getInstance()): ApiException {
        LogHelper.logError("BaseViewModel", "getApiException: $e")
        // An ApiException passes through unchanged; anything else, e.g. a timeout, becomes one
        // with the network-failure message and code -100.
        if (e is ApiException) {
            return e
        }
        // 处理非网络异常
        return ApiException(context.getString(com.prinero.auvilink.mirelia.R.string.network_fail_try_again),-100)
    }

    protected val sharedPrefsAccessor: SharedPrefHelper
        get() = sharedPrefs

    protected fun getString2(resId: Int) = context.getString(resId)

    fun getEventLiveData(): LiveData<ToastEvent> {
        // Each call wraps the flow in a new LiveData that collects only while it has active
        // observers.
        return events.asLiveData()
    }
    /**
     * 使用协程调用Api
     * [onError] 异常处理
     * [block] 要执行的代码块，会在协程中执行
     */
    protected fun launchHttp(showToast: Boolean = true,
                             onError: ((ApiException) -> Unit)? = null,
                             onFinally: (suspend () -> Unit)? = null,
                             block: suspend CoroutineScope.() -> Unit) : Job {
        // On failure the toast is queued before onError runs. onFinally runs after either path
        // unless block's handler or onError throws; a cancelled job skips all three.
        return viewModelScope.launch {
            try {
                block()
            }
            catch (e: Throwable) {
                // Rethrown so that cancelling the job isn't reported as an error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val apiException = getApiException(e)
                LogHelper.logError("BaseViewModel", apiException.errorMessage)
                if (showToast) {
                    showStrToast(apiException.errorMessage)
                }
                onError?.invoke(apiException)
            }
            onFinally?.invoke()
        }
    }

    /**
     * 使用IO dispatcher的协程
     * [block] 要执行的代码块，会在协程中执行
     */
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            // Unlike launchHttp, failures in block are not caught here.
            withContext(Dispatchers.IO) {
                block()
            }
        }
    }

    protected fun showResToast(@StringRes resId: Int, isLong : Boolean = false) {
        viewModelScope.launch {
            eventFlow.emit(ResToast(resId, isLong))
        }
    }

    protected fun showStrToast(str: String, isLong: Boolean = false) {
        viewModelScope.launch {
            eventFlow.emit(StrToast(str, isLong))
        }
    }
}
