/*
 * Runs one APK update download at a time and keeps its progress in a single shared state.
 * startUpdate installs a file that has already finished downloading, and returns without doing
 * anything while a download is running. Otherwise it shows a toast and starts an ApkDownloader
 * whose callbacks go to onStateChanged. onStateChanged records the finished file on state 2,
 * clears the state on state 3, and then forwards every state code to the caller.
 */
package com.prinero.auvilink.mirelia.worker

import android.content.Context
import android.widget.Toast
import com.prinero.auvilink.mirelia.R
import app.common.ToastUtil
import com.prinero.util.install
import com.prinero.util.LogHelper
import java.io.File

object ApkUpdateManager {
    private var currentState: UpdateState? = null
    fun startUpdate(context: Context, url: String, versionCode: String, progressCallback: ((Int) -> Unit)?) {
        LogHelper.logDebug("MyWorkManager", "startUpdate url: $url, apkState: $currentState")
        currentState?.apply {
            if (this is UpdateState.Completed) {
                context.install(File(this.path))
                // Reports 2, the same code onStateChanged forwards on completion, so the caller
                // sees an immediate finish.
                progressCallback?.invoke(2)
            }
            return
        }
        ToastUtil.obtainToast(context, context.getString(R.string.account_modify_ing), Toast.LENGTH_SHORT).show()
        currentState = UpdateState.Downloading(url)

        val downloader = ApkDownloader(context, url, versionCode)
        downloader.startDownload { state, data ->
            onStateChanged(url, progressCallback, state, data)
        }
    }

    // 状态 2 时 data 为下载好的文件路径
    private fun onStateChanged(url: String, progressCallback: ((Int) -> Unit)?, state: Int, data: String?) {
        when (state) {
            2 -> {
                // A completion without a file path resets the state, so the next startUpdate
                // downloads again.
                currentState = if (data != null) UpdateState.Completed(url, data) else null
            }
            3 -> {
                currentState = null
            }
        }
        progressCallback?.apply { invoke(state) }
    }

}
