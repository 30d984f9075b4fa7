/*
 * Gives Java callers a static way to start a coroutine on the scope from TaskExecutor.scope().
 */
package com.prinero.auvilink.network

import app.config.TaskExecutor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object NatProbeHelper {

    // 启动的协程不做任何工作，仅返回其 Job
    @JvmStatic
    fun startNatProbe(nat1: String, nat2: String): Job {
        return TaskExecutor.scope().launch {
        }
    }
}
