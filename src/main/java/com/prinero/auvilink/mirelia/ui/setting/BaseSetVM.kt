/*
 * Base view model for setting screens that publishes loading as (visible, text) pairs on a shared
 * flow, runs HTTP blocks with error toasts, sends device settings under a timeout, and retries
 * tasks until they report success. Two pieces of state are shared: loadingJob, the single running
 * timeout timer, and pendingTasks, the queue of retry tasks. A settings call starts the timer
 * first; a timely reply reaches hideLoading, which cancels the timer, so the timeout callback does
 * not run. When a queued task succeeds, the rest of the queue is rerun, and loading is hidden once
 * the queue empties and isDrainAllowed permits.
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
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class BaseSetVM : BaseViewModel() {

    companion object

    // 控制 loading 超时的协程
    private var loadingJob: Job? = null

    // 私有的消息队列用于存放任务
    private val pendingTasks = ConcurrentLinkedQueue<suspend () -> Boolean>()

    /**
     * Has no replay, so an emit made while nothing is collecting is lost rather than delivered to
     * a later collector.
     */
    private val loadingFlow = MutableSharedFlow<Pair<Boolean, String>>()
    val loadingState = loadingFlow.asSharedFlow()

    // 这是用于子类实现的结果回调方法
    abstract fun processResult(result: Pair<Boolean, String>)

    // 提供可选的结果回调方法
    open fun onResultReceived(result: Pair<Boolean, String>) {
        // 子类可以覆盖此方法以实现额外的结果处理逻辑
    }

    /**
     * Loading is shown inside runCatching, and hideLoading runs after both success and failure;
     * any throwable is turned into an ApiException, then logged, toasted and passed to onError.
     */
    protected fun httpTask(onError: ((ApiException) -> Unit)? = null, block: suspend () -> Any?) {
        viewModelScope.launch {
            runCatching {
                showLoading()
                block()
            }.onFailure {
                it.printStackTrace()
                val exception = it.getApiException()
                LogHelper.error("BaseSetVM", exception.errorMessage)
                showToast(exception.errorMessage)
                onError?.invoke(exception)
            }
            hideLoading()
        }
    }

    /**
     * 执行队列中待处理的任务。
     */
    fun notifyResult(result: Pair<Boolean, String>) {
        // Launching lets callers that are not suspending trigger a drain of the queue.
        viewModelScope.launch {
            runPendingTasks()
        }
    }

    // 重复执行指定的任务
    protected fun repeatTask(
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
        times: Int = Int.MAX_VALUE,
        interval: Long = 3 * 1000L,
        queued: Boolean = true,
        task: suspend () -> Boolean
    ) = run {
        // A queued task can also be run by runPendingTasks drains started from elsewhere, besides
        // its own loop below.
        if (queued) {
            // 将任务添加到待处理任务队列
            pendingTasks.add(task)
        }
        // Example: with times = 3 the task runs at about 0 s, 3 s and 6 s; if every run fails, the
        // coroutine ends after one last 3 s delay and a queued task stays in pendingTasks.
        viewModelScope.launch(dispatcher) {
            // The first success stops the loop. Otherwise the task runs every interval (3000 ms)
            // up to times, or until viewModelScope is cancelled.
            repeat(times) {
                val success = task()
                if (success) {
                    // Removes this same function object from the queue.
                    pendingTasks.remove(task)
                    //成功后再执行队列中的其他任务
                    viewModelScope.launch {
                        runPendingTasks()
                    }
                    // Leaves the launched coroutine, which also ends the repeat loop.
                    return@launch
                }
                delay(interval)
            }
        }
    }

    // 获取数据后先隐藏 loading，再回调结果
    protected fun DeviceFunBean.fetchDeviceData(block: suspend (DeviceFunBean.BeanData) -> Unit) {
        // The data callback is moved into viewModelScope so that hideLoading and the suspending
        // block can run.
        getData { data ->
            viewModelScope.launch {
                hideLoading()
                block(data)
            }
        }
    }

    // 带超时地设置数据，结果为 Int
    protected fun DeviceFunBean.sendISet(
        data: DeviceFunBean.BeanData?,
        timeout: Long = 5000,
        showToast: Boolean = false,
        block: suspend (Int) -> Unit,
    ) = run {
        data?.let {
            val startTime = System.currentTimeMillis()
            // The timer starts before the request; with no reply within timeout it hides loading,
            // optionally toasts, and reports -1.
            showLoadingTimeOut(
                time = timeout,
                showToast = showToast,
                block = {
                    // 请求超时-1
                    block(-1)
                })
            setIDataTimeout(it, timeout.toInt()) { result ->
                viewModelScope.launch {
                    // loading 至少显示 1s
                    val remainingTime = 1000 - (System.currentTimeMillis() - startTime)
                    if (remainingTime > 0) {
                        delay(remainingTime)
                    }
                    // Cancels the timeout timer, so block(-1) is not also reported after a timely
                    // reply.
                    hideLoading()
                    // In this Int variant, 0 is treated as success; any other value toasts when
                    // showToast is set.
                    if (showToast && result != 0) {
                        showToast(R.string.v3_setting_input_error)
                    }
                    block(result)
                }
            }
        }
    }

    // 带超时地设置数据，结果为 Boolean
    protected fun DeviceFunBean.sendSet(
        data: DeviceFunBean.BeanData?,
        timeout: Long = 5000,
        showToast: Boolean = false,
        block: suspend (Boolean) -> Unit,
    ) = run {
        data?.let {
            val startTime = System.currentTimeMillis()
            // The same timeout flow as sendISet, except that a timeout is reported as false.
            showLoadingTimeOut(
                time = timeout,
                showToast = showToast,
                block = {
                    // 请求超时false
                    block(false)
                })
            setDataTimeout(it, timeout.toInt()) { result ->
                viewModelScope.launch {
                    // loading 至少显示 1s
                    val remainingTime = 1000 - (System.currentTimeMillis() - startTime)
                    if (remainingTime > 0) {
                        delay(remainingTime)
                    }
                    hideLoading()
                    if (showToast && !result) {
                        showToast(R.string.v3_setting_input_error)
                    }
                    block(result)
                }
            }
        }
    }

    /**
     * Null data does nothing; unlike the callback variants, the result comes from the suspending
     * setData, and block may be omitted.
     */
    protected fun BaseDeviceFun<Any>.setDeviceData(
        data: BaseDeviceFun.BeanData?,
        timeout: Long = 5000,
        showToast: Boolean = false,
        block: (suspend (FuncSetResult) -> Unit)? = null
    ) {
        data?.let {
            val startTime = System.currentTimeMillis()
            showLoadingTimeOut(
                time = timeout,
                showToast = showToast,
                block = {
                    // 请求超时返回失败结果
                    block?.invoke(FuncSetResult.failResult())
                })
            viewModelScope.launch {
                // Suspends in viewModelScope until setData returns or gives up after timeout ms.
                val result = setData(data, timeout)
                // loading 至少显示 1s
                val remainingTime = 1000 - (System.currentTimeMillis() - startTime)
                if (remainingTime > 0) {
                    delay(remainingTime)
                }
                hideLoading()
                if (showToast && !result.isSuccess()) {
                    showToast(R.string.v3_setting_input_error)
                }
                block?.invoke(result)
            }
        }
    }

    // 显示 loading
    protected suspend fun showLoading(text: String = "") {
        // Does not start the timer, so this loading stays until hideLoading is called.
        loadingFlow.emit(Pair(true, text))
    }

    // 显示 loading，并在指定时间后隐藏
    fun showLoadingTimeOut(
        text: String = "",
        time: Long = 5000,
        showToast: Boolean = false,
        block: (suspend () -> Unit)? = null
    ) {
        // Replaces any earlier timer, so only the latest call can auto-hide or report a timeout.
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            loadingFlow.emit(Pair(true, text))
            delay(time)
            // After the delay, loading is hidden first, then the optional toast is shown and the
            // timeout block is invoked.
            loadingFlow.emit(Pair(false, text))
            if (showToast) {
                showToast(R.string.v3_setting_input_error)
            }
            block?.invoke()
        }
    }

    /**
     * 依次执行队列中的任务，成功的任务移出队列；队列清空且允许时隐藏 loading
     */
    suspend fun runPendingTasks() {
        // Tasks run one after another in insertion order; those that fail stay queued, and tasks
        // added during the drain may or may not be visited by this iterator.
        val iterator = pendingTasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task()) {
                iterator.remove()
            }
        }
        // With the queue empty, loading is hidden unless a subclass blocks it through
        // isDrainAllowed.
        if (pendingTasks.isEmpty() && isDrainAllowed()) {
            hideLoading()
        }
    }

    /**
     * Subclasses can return false to keep loading visible after the queue drains.
     */
    protected open fun isDrainAllowed() = true

    protected suspend fun hideLoading() {
        // Cancelling first keeps a pending showLoadingTimeOut from later hiding loading, toasting
        // or reporting a timeout. Only the last job started is held; starting a new one cancels
        // the earlier one.
        loadingJob?.cancel()
        loadingFlow.emit(Pair(false, ""))
    }
}
