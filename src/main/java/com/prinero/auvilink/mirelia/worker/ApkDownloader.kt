/*
 * Downloads an APK for one version through a WorkManager worker and reflects its progress in
 * notifications and a status callback. startDownload deletes any old file at the versioned path on
 * an IO coroutine, enqueues a DownloadWorker with the url and version, then observes that work's
 * WorkInfo on the main thread until it reaches a finished state. Each update goes through
 * handleWorkInfo, which turns RUNNING progress into the progress notification, SUCCEEDED into an
 * install event plus a tappable completion notification, and FAILED into an error title. The
 * shared builder and remoteViews carry notification state between these calls, so the first
 * progress report, with progress 0, is what sets up the custom view.
 */
package com.prinero.auvilink.mirelia.worker

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.prinero.auvilink.event.TestEvent
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.mirelia.ui.route.RouteActivity
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.LogHelper
import app.common.NotificationChannelHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Each instance drives one download; url and versionCode go to the worker as input data, and
 * versionCode also names the target file.
 */
class ApkDownloader(private val context: Context, private val url: String, private val versionCode: String) {

    /**
     * Shared by the progress and failure notifications and changed in place, so every build()
     * reflects whatever was set on it last.
     */
    private val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "c_app_download")
            .setContentTitle(AppConst.getInstance().getString(R.string.service_download_start))
            .setSmallIcon(R.drawable.icon)
            .setPriority(NotificationCompat.PRIORITY_MAX)

    /**
     * The lookup is deferred to the first notification; because the cast is nullable, every notify
     * below is skipped when the service is missing.
     */
    private val notificationManagerLazy: Lazy<NotificationManager?> = lazy {
        context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    private val notificationManager: NotificationManager?
        get() = notificationManagerLazy.value

    // 68: download progress notification, 69: download completed notification
    private fun cancelNotification(){
        notificationManager?.cancel(68)
    }
    /**
     * Stays null until showInitialProgress runs; before then updateProgress only changes the
     * builder's own progress bar.
     */
    private var remoteViews: RemoteViews? = null
    private lateinit var mNotification: Notification

    // callback status: 1 downloading, 2 succeeded, 3 failed
    fun startDownload(callback: (status: Int, filePath: String?) -> Unit) {
        // The scope is created here and not tied to any caller, so leaving a screen does not
        // cancel the enqueue or the observation.
        CoroutineScope(Dispatchers.IO).launch {
            //删除就的
            val apkPath = ApkDownloader.getApkPath(context, versionCode)
            // delete() returns false when no file exists, which is only left unlogged; the
            // download is enqueued either way.
            if (File(apkPath).delete()) {
                LogHelper.logDebug(
                    "AppUpdateManager",
                    "删除旧文件 $apkPath 成功"
                )
            }
            // The keys param_url and param_version are the worker's input contract;
            // Constraints.NONE lets the work run without waiting for any device condition.
            val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(
                    Data.Builder()
                        .putString("param_url", url)
                        .putString("param_version", versionCode).build()
                )
                .setConstraints(Constraints.NONE)
                .build()
            WorkManager.getInstance(context).enqueue(request)

            // 切换到主线程来观察 WorkInfo
            withContext(Dispatchers.Main) {
                // observeForever must be called on the main thread, which is why this block
                // switches to Dispatchers.Main.
                val liveData = WorkManager.getInstance(context)
                    .getWorkInfoByIdLiveData(request.id)
                // This observer has no lifecycle owner, so it is removed by hand once the state is
                // finished; until then every change is forwarded.
                liveData.observeForever(object : Observer<WorkInfo?> {
                    override fun onChanged(workInfo: WorkInfo?) {
                        if (workInfo != null) {
                            handleWorkInfo(workInfo, callback)
                            if (workInfo.state.isFinished) {
                                liveData.removeObserver(this)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun showInitialProgress(total: Int) {
        // 初始通知
        NotificationChannelHelper.initChannels(context.applicationContext)
        remoteViews = RemoteViews(context.packageName, R.layout.app_install_progress_layout).apply {
            setProgressBar(R.id.pb_install, total, 0, false)
            setTextViewText(R.id.pb_install_size, "")
        }
        builder.setCustomContentView(remoteViews)
        mNotification = buildNotification(0, total)
        notificationManager?.notify(68, mNotification)
    }

    private fun updateProgress(progress: Int, total: Int) {
        // Bytes become mebibytes, e.g. total 5242880 and progress 2621440 give "2.5M/5.0M" in the
        // size text.
        val totalM = total * 1f / 1024 / 1024
        val currentM = progress * 1f / 1024 / 1024
        remoteViews?.apply {
            setProgressBar(R.id.pb_install, total, progress, false)
            setTextViewText(R.id.pb_install_size, String.format("%.1fM/%.1fM", currentM, totalM))
        }
        mNotification = buildNotification(progress, total)
        notificationManager?.notify(68, mNotification)
    }

    private fun buildNotification(progress: Int, total: Int): Notification {
        // 更新进度通知
        builder.setProgress(total, progress, false)
        return builder.build()
    }

    private fun handleWorkInfo(workInfo: WorkInfo, callback: (status: Int, filePath: String?) -> Unit) {
        // Both values default to -1 when the progress data lacks the key, which the RUNNING branch
        // uses to ignore reports without numbers.
        val downloadProgress = workInfo.progress.getInt("progress", -1)
        val totalBytes = workInfo.progress.getInt("total", -1)
        LogHelper.logDebug(
            "AppUpdateManager",
            "UpdateWorker state: ${workInfo.state}, progress:$downloadProgress, total:$totalBytes"
        )

        when (workInfo.state) {
            WorkInfo.State.RUNNING -> {
                if (downloadProgress > -1 && totalBytes > -1) {
                    // A report of 0 marks the start: status 1 is sent and the notification is
                    // created with total as its maximum; later reports only update it.
                    if(downloadProgress == 0){
                        callback(1,"")
                        showInitialProgress(totalBytes)
                    }else{
                        updateProgress(downloadProgress, totalBytes)
                    }

                }
            }

            WorkInfo.State.SUCCEEDED -> {
                val filePath = workInfo.outputData.getString("filePath")
                LogHelper.logDebug(
                    "AppUpdateManager",
                    "UpdateWorker SUCCEEDED filePath:$filePath"
                )
                // Status 2 is delivered even when filePath is null or empty; only the notification
                // and install steps depend on a non-empty path.
                callback(2, filePath)
                if (!filePath.isNullOrEmpty()) {
                    onDownloadSuccess(totalBytes,filePath)
                    // The progress notification is first filled to total/total, then cancelled and
                    // replaced by the completion notification under id 69.
                    cancelNotification()

                    // 展示下载完成通知
                    showCompletionNotification(
                        69,
                        context.getString(R.string.renew_download_success),
                        context.getString(R.string.download_success_tips),
                        filePath
                    )
                }

            }

            // States other than RUNNING, SUCCEEDED and FAILED, such as CANCELLED, produce no
            // callback.
            WorkInfo.State.FAILED -> {
                callback(3, null)
                showFailureNotification()
            }

            else -> {
            }
        }
    }

    private fun showFailureNotification(){
        notificationManager?.let {
            // Reusing the shared builder keeps its last progress bar and custom view; only the
            // title changes before it replaces the progress notification.
            builder.setContentTitle(context.getString(R.string.get_network_error)).build().let {
                notificationManager?.notify(68,it)
            }

        }
    }
    private fun onDownloadSuccess(total: Int, filePath: String) {
        updateProgress(total, total) // 更新为完成状态
        LogHelper.logDebug("AppUpdateManager",  "APK下载成功: $filePath")

        // Subscribers of the default EventBus receive the install key and the file path.
        EventBus.getDefault().post(
            TestEvent("service.download.apk.install", filePath, 0)
        )
    }

    private fun showCompletionNotification(id: Int, title: String, text: String, filePath: String) {
        val intent = Intent(context.applicationContext, RouteActivity::class.java).apply {
            putExtra("route", "route_update_download")
            putExtra("filePath", filePath)
        }
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // A fresh builder is used so this notification has no progress bar; tapping it opens
        // RouteActivity with the route and path extras and dismisses it.
        val notification = NotificationCompat.Builder(context, "c_app_download")
            .setSmallIcon(R.drawable.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .build()

        notificationManager?.notify(id, notification)
    }

    companion object {
        fun getApkPath(context: Context, versionCode: String): String {
            // The file name is keyed by versionCode, so "12" gives MireLia-12.apk in the app's
            // external Downloads directory. The same path is used for the delete before download.
            return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/MireLia-$versionCode.apk"
        }
    }
}
