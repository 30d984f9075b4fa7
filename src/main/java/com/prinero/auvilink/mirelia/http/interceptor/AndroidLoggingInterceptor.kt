/*
 * Connects the app's logging library to LogHelper and builds a configured HTTP LoggingInterceptor.
 * build() calls init() each time, so the LogProxy is reinstalled before every interceptor is
 * created.
 */
package com.prinero.auvilink.mirelia.http.interceptor

import com.prinero.util.LogHelper
import app.log.LogProxy
import app.log.Logger
import app.logging.LoggingInterceptor

object AndroidLoggingInterceptor {
    fun init() {
        // Each Logger level is forwarded to the matching LogHelper method, and the tag and message
        // pass through unchanged.
        Logger.setLogProxy(object : LogProxy {
            override fun d(tag: String, msg: String) {
                LogHelper.logDebug(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                LogHelper.logError(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                LogHelper.logInfo(tag, msg)
            }

            override fun w(tag: String, msg: String) {
                LogHelper.logWarn(tag, msg)
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun build(
        isLogHeader: Boolean = false,
        requestTag: String = "Request",
        responseTag: String = "Response",
    ): LoggingInterceptor {
        // Installs the proxy first so the interceptor's output goes through LogHelper.
        init()
        return LoggingInterceptor.LoggingBuilder()
            .setLogBody(true)
            .enableLogAll()
            .enableLogRequest()
            .setRequestTag(requestTag)
            .enableLogResponse()
            .setResponseTag(responseTag)
            .apply {
                // Bodies are always logged. Headers are logged only when the caller asks for them.
                if (isLogHeader) {
                    this.enableLogHeaders()
                }
            }
            .build()
    }

}
