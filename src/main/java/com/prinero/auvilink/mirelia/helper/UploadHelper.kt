/*
 * Reports user activity to the server in the background, at most once per two hours. uploadTime
 * holds the time of the last successful upload. uploading stops overlapping calls from starting a
 * second upload and is cleared in the coroutine's finally block.
 */
package com.prinero.auvilink.mirelia.helper

import com.prinero.auvilink.mirelia.http.RetrofitManager
import com.prinero.auvilink.mirelia.http.request.UserActive
import com.prinero.util.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object UploadHelper {
    private var uploadTime = 0L
    private val uploading = AtomicBoolean(false)

    @JvmStatic
    fun setUploadTime(time: Long) {
        uploadTime = time
    }

    fun resetUploadTime() {
        uploadTime = 0
    }

    fun uploadLoginInfo() {
        // every time for 2 hours upload
        if (System.currentTimeMillis() - uploadTime >= 2 * 60 * 60 * 1000 && uploading.compareAndSet(false, true)) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val service = RetrofitManager.getApiService()
                    service.uploadUserActive(UserActive())
                    // The timestamp moves only after a successful call, so after a failure the
                    // next call retries straight away.
                    setUploadTime(System.currentTimeMillis())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogHelper.logWarn("UploadHelper", "loginUpload error: $e")
                } finally {
                    uploading.set(false)
                }
            }
        }
    }
}
