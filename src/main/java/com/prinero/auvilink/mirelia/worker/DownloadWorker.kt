/*
 * Downloads an APK as a WorkManager background job, using the URL and version from its input data.
 * doWork checks the inputs and external storage, then download streams the HTTP body to the path
 * that ApkDownloader.getApkPath returns for that version. While the bytes are copied, it publishes
 * the progress and total byte counts as progress data about once a second. An IOException makes
 * WorkManager retry the job, while other errors and rejected responses fail it. On success the job
 * returns the saved file's absolute path under the key filePath.
 */
package com.prinero.auvilink.mirelia.worker

import android.content.Context
import android.os.Environment
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import androidx.work.ListenableWorker
import com.prinero.util.LogHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    companion object {
        const val TAG = "DownloadWorker"
        const val PARAM_URL = "param_url"
        const val PARAM_VERSION = "param_version"
    }

    override fun doWork(): ListenableWorker.Result {
        val params = inputData
        // A missing URL or version fails the job right away and is never retried, since a retry
        // would see the same input data.
        val apkUrl = params.getString(PARAM_URL) ?: return ListenableWorker.Result.failure()
        val versionCode: String? = params.getString(PARAM_VERSION)
        LogHelper.logDebug(TAG, "doWork url:$apkUrl, versionCode:$versionCode")
        if (null == versionCode) return ListenableWorker.Result.failure()
        // This check runs before any network call, and an unmounted state fails the job instead of
        // retrying it.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            LogHelper.logError(TAG, "doWork failure: sd卡读取失败")
            return ListenableWorker.Result.failure()
        }
        // 网络错误重试，其他错误直接失败
        return try {
            download(apkUrl, versionCode)
        } catch (networkError: IOException) {
            LogHelper.logError(TAG, "doWork failure: Network error $networkError")
            ListenableWorker.Result.retry()
        } catch (error: Exception) {
            LogHelper.logError(TAG, "doWork failure: $error")
            ListenableWorker.Result.failure()
        }

    }

    @Throws(IOException::class)
    private fun download(url: String, versionCode: String): ListenableWorker.Result {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS) // 连接超时 10秒
            .readTimeout(30, TimeUnit.SECONDS)    // 读取超时 30秒
            .build()
        val request = Request.Builder().url(url).build()

        // use closes the response, and with it the body stream, on every return path, including
        // the early failures below.
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                LogHelper.logError(TAG, "doWork failure: Code ${response.code}")
                // Any status outside 200 to 299 is treated as final, so the job fails without a
                // retry.
                return  ListenableWorker.Result.failure()
            }

            val body = response.body
            if (body == null) {
                LogHelper.logError(TAG, "doWork failure: body is null")
                return ListenableWorker.Result.failure()
            }

            // 检查 Content-Type
            val contentType = response.header("Content-Type")?.lowercase()
            // A Content-Type such as text/html or application/json is taken as an error page, not
            // an APK, so the body is read only for the log. A response with no Content-Type header
            // passes this check.
            if (contentType != null && (contentType.startsWith("text/") || contentType.endsWith("json"))) {
                val errorText = body.string() // 读取错误信息
                LogHelper.logError(TAG, "doWork failure: Invalid Content-Type $contentType, body: $errorText")
                return ListenableWorker.Result.failure()
            }

            val savePath = ApkDownloader.getApkPath(context, versionCode)
            val file = File(savePath)
            // createNewFile only makes sure the file exists. FileOutputStream below truncates it,
            // so bytes left from an earlier attempt are overwritten.
            if (!file.exists()) {
                file.createNewFile()
            }
            // contentLength is -1 when the server sends no length, so total can be -1. A length
            // above Int.MAX_VALUE wraps when converted with toInt.
            val total = body.contentLength().toInt()
            // Publishes progress 0 with the total before any bytes are read, so observers know the
            // size from the start.
            reportTotal(total)
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(100 * 1024)
                    var sum = 0
                    var lastMills = System.currentTimeMillis()
                    var len: Int
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                        sum += len
                        // Progress is sent at most once per second: at 5 MB/s, about 5 MB are
                        // written between updates. A download that finishes within the first
                        // second sends no progress after the initial zero.
                        if (System.currentTimeMillis() - lastMills > 1000) {
                            lastMills = System.currentTimeMillis()
                            val progressData =
                                Data.Builder()
                                    .putInt("progress", sum)
                                    .putInt("total", total)
                                    .build()
                            setProgressAsync(progressData)
                        }


                    }
                    outputStream.flush()
                }
            }
            // No final progress update is sent; the file path in the success data marks
            // completion.
            successResult(total, file)
        }
    }

    private fun reportTotal(total: Int) {
        publishProgress(0, total)
    }

    private fun publishProgress(progress: Int, total: Int) {
        val progressData = Data.Builder()
            .putInt("progress", progress)
            .putInt("total", total)
            .build()
        setProgressAsync(progressData)
    }

    private fun successResult(
        total: Int,
        destFile: File
    ): ListenableWorker.Result {
        // Observers read the saved APK location from the filePath key of the output data.
        val result = ListenableWorker.Result.success(
            Data.Builder().putString("filePath", destFile.absolutePath).build()
        )
        return result
    }
}
