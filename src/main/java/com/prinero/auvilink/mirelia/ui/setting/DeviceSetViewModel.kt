/*
 * A base settings ViewModel that drives a loading indicator through a shared flow, polls device
 * state with repeating tasks, and sends timed device commands. repeatTask queues a polling
 * predicate and runs it on an interval, and each true result triggers drainPendingTasks. That
 * drain re-runs the queued predicates and hides the loading indicator once the queue is empty and
 * the subclass allows it. The send helpers show loading with a timeout job held in loadingJob,
 * wait for the device reply, hold the indicator for at least one second, then hide it. Hiding
 * cancels that timeout job, so the timeout callback is skipped when the reply comes first.
 */
package com.prinero.auvilink.mirelia.ui.setting

import androidx.lifecycle.viewModelScope
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.base.BaseViewModel
import com.prinero.auvilink.mirelia.bean.devcie.BaseDeviceFun
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean
import com.prinero.auvilink.mirelia.bean.devcie.FuncSetResult
import com.prinero.auvilink.mirelia.http.ApiException
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 设置页 ViewModel 基类。
 *
 * [loadingState] 发出 Loading 显示/隐藏事件（true/false 与提示文字）。
 */
abstract class DeviceSetViewModel : BaseViewModel() {

    /**
     * Polling predicates waiting for a true result; a concurrent queue because repeatTask defaults
     * to Dispatchers.Default while draining runs on viewModelScope.
     */
    private val pendingTasks = ConcurrentLinkedQueue<suspend () -> Boolean>()
    /**
     * No replay and no buffer, so emit suspends until current collectors take the value, and
     * values emitted with no collector are lost.
     */
    private val loadingFlow = MutableSharedFlow<Pair<Boolean, String>>()
    val loadingState: SharedFlow<Pair<Boolean, String>> = loadingFlow.asSharedFlow()
    /**
     * The current timeout job: showLoadingTimeOut replaces it and stopRepeatingAndNotifyUI cancels
     * it.
     */
    private var loadingJob: Job? = null

    companion object {}

    abstract fun handleResult(result: Pair<Int, Boolean>)

    open fun onResultReceived(result: Pair<Int, Int>) {}

    /** 子类在 [handleResult] 中调用：drain 队列 → 重置 UI 状态。 */
    open fun onResultAndDrain(result: Pair<Int, Int>) {
        // The result argument is not used here; the drain runs in a new coroutine so the caller
        // does not suspend.
        viewModelScope.launch { drainPendingTasks() }
    }

    /** 执行队列中的任务，返回 true 的移除；队列清空后隐藏 Loading。 */
    suspend fun drainPendingTasks() {
        val iter = pendingTasks.iterator()
        // Each queued predicate runs once per drain; those still returning false stay queued for
        // the next drain.
        while (iter.hasNext()) if (iter.next()()) iter.remove()
        // Subclasses can return false from canContinueDrain to keep the indicator shown even with
        // an empty queue.
        if (pendingTasks.isEmpty() && canContinueDrain()) {
            stopRepeatingAndNotifyUI()
        }
    }

    /** 取消超时任务并通知 UI 隐藏 Loading。 */
    suspend fun stopRepeatingAndNotifyUI() {
        loadingJob?.cancel()
        loadingFlow.emit(false to "")
    }

    /**
     * 发起 HTTP 请求。显示 Loading 并执行 block，失败时提示错误信息并回调 onError，结束后隐藏 Loading。
     */
    protected fun httpTask(
        onError: ((ApiException) -> Unit)? = null,
        block: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Exceptions from showLoading or block are caught here, turned into an ApiException,
            // shown as a toast and passed to onError.
            runCatching {
                showLoading()
                block()
            }.onFailure { throwable ->
                throwable.printStackTrace()
                val apiEx = getApiException(throwable)
                LogHelper.logError("BaseSetVM", apiEx.errorMessage)
                showStrToast(apiEx.errorMessage)
                onError?.invoke(apiEx)
            }
            // Runs after both success and failure, and also cancels any timeout job started
            // elsewhere.
            stopRepeatingAndNotifyUI()
        }
    }

    /**
     * 队列清空后是否允许隐藏 Loading。
     */
    protected open fun canContinueDrain(): Boolean = true

    /**
     * A true result does not end the loop; the task keeps running every interval until times is
     * used up or the returned Job is cancelled.
     */
    protected fun repeatTask(dispatcher: CoroutineDispatcher = Dispatchers.Default, times: Int = Int.MAX_VALUE, interval: Long = 3000L, keepPending: Boolean = true, task: suspend () -> Boolean): Job {
        if (keepPending) {
            pendingTasks.add(task)
        }
        return viewModelScope.launch(dispatcher) {
            repeat(times) {
                if (task()) {
                    // Does nothing when keepPending was false and the task was never queued.
                    pendingTasks.remove(task)
                    viewModelScope.launch {
                        drainPendingTasks()
                    }
                }
                // The delay follows every attempt, including the last. With times = 3 and interval
                // = 3000, attempts run at 0 s, 3 s and 6 s, and the job ends near 9 s.
                delay(interval)
            }
        }
    }

    /**
     * 统一处理 DeviceFunBean.getData：读取 bean → 隐藏 Loading → 在 viewModelScope 中回调。
     */
    protected fun <T : DeviceFunBean.BeanData> DeviceFunBean<T>.withDeviceData(block: suspend (T) -> Unit) {
        getData { data ->
            viewModelScope.launch {
                // Hides loading and cancels any pending timeout before the data reaches block.
                stopRepeatingAndNotifyUI()
                @Suppress("UNCHECKED_CAST")
                block(data as T)
            }
        }
    }

    /**
     * 统一处理 DeviceFunBean.setIData：发送指令 → 结果在 viewModelScope 中回调。
     */
    protected fun <T : DeviceFunBean.BeanData> DeviceFunBean<T>.sendISet(
        data: T?,
        time: Long = 5000L, showToast: Boolean = false,
        block: suspend (Int) -> Unit
    ) {
        // With null data nothing is shown or sent, and block is never called.
        if (data == null) return
        val startTime = System.currentTimeMillis()
        // If the timeout elapses before the device replies, block gets -1 as the failure code.
        showLoadingTimeOut(time = time, showToast = showToast) { block(-1) }
        setIDataTimeout(data, time.toInt()) { res ->
            viewModelScope.launch {
                // This is the time left to reach a one-second minimum display. A reply after 300
                // ms waits 700 ms more, while one after 1200 ms gives -200 and no delay.
                val elapsed = 1000 - (System.currentTimeMillis() - startTime)
                if (elapsed > 0) delay(elapsed)
                stopRepeatingAndNotifyUI()
                if (showToast && res != 0) showResToast(R.string.operation_failed)
                block(res as Int)
            }
        }
    }

    /**
     * 统一处理 DeviceFunBean.setData：发送指令 → 结果在 viewModelScope 中回调。
     */
    protected fun <T : DeviceFunBean.BeanData> DeviceFunBean<T>.sendSet(
        data: T?,
        time: Long = 5000L, showToast: Boolean = false,
        block: suspend (Boolean) -> Unit
    ) {
        if (data == null) return
        val startTime = System.currentTimeMillis()
        // The timeout reports false, matching the Boolean result of setDataTimeout.
        showLoadingTimeOut(time = time, showToast = showToast) { block(false) }
        setDataTimeout(data, time.toInt()) { res ->
            viewModelScope.launch {
                val elapsed = 1000 - (System.currentTimeMillis() - startTime)
                if (elapsed > 0) delay(elapsed)
                stopRepeatingAndNotifyUI()
                if (showToast && res != true) showResToast(R.string.operation_failed)
                block(res as Boolean)
            }
        }
    }

    /**
     * 通过 BaseDeviceFun.setData 设置数据，完成后自动隐藏 Loading。
     */
    protected fun <T : BaseDeviceFun.BeanData> BaseDeviceFun<T>.setDeviceData(
        data: T?,
        time: Long = 5000L,
        showToast: Boolean = false,
        block: (suspend (FuncSetResult) -> Unit)? = null
    ) {
        if (data == null) return
        val startTime = System.currentTimeMillis()
        showLoadingTimeOut(time = time, showToast = showToast) {
            block?.invoke(FuncSetResult.failResult())
        }
        viewModelScope.launch {
            // setData suspends until its result arrives; the one-second minimum is measured from
            // the start of the call, not from here.
            val result = this@setDeviceData.setData(data, time)
            val elapsed = 1000 - (System.currentTimeMillis() - startTime)
            if (elapsed > 0) delay(elapsed)
            stopRepeatingAndNotifyUI()
            if (showToast && !result.isSuccess) showResToast(R.string.operation_failed)
            block?.invoke(result)
        }
    }

    /** 手动显示 Loading（子类可调用）。 */
    protected suspend fun showLoading(str: String = "") {
        loadingFlow.emit(true to str)
    }

    /**
     * 显示 Loading + 超时自动 dismiss。可选回调在 dismiss 后执行。
     */
    fun showLoadingTimeOut(str: String = "", time: Long = 5000L, showToast: Boolean = false, block: (suspend () -> Unit)? = null) {
        // Only the latest job is held here; starting a new one cancels the earlier one. Cancelling
        // it while it is in delay skips the hide, the toast and the callback below.
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            loadingFlow.emit(true to str)
            delay(time)
            loadingFlow.emit(false to str)
            if (showToast) {
                showResToast(R.string.operation_failed)
            }
            block?.invoke()
        }
    }
}
