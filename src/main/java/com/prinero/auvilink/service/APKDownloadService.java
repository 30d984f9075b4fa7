/*
 * Runs an APK download as a started service. Each start command launches a DownloadTask thread
 * that calls ApkDownloader.downloadApk and turns its listener callbacks into notification updates.
 * onStart builds the progress views and, on Android O and later, puts the service in the
 * foreground; onProgress and onComplete go through applyProgress, which needs onStart to have run
 * first. The error, exception and completion paths each cancel the layout-id notification and post
 * to handler, which calls stopSelf. On completion the file path is posted as a TestEvent on the
 * EventBus, and a tap-to-install notification may be shown.
 */
package com.prinero.auvilink.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.common.ApkCleaner;
import app.common.ApkDownloader;
import app.common.NotificationChannelHelper;

import com.prinero.auvilink.R;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.route.RouteActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class APKDownloadService extends Service {
    private Notification currentNotification;
    private RemoteViews remoteViews;
    private File apkFile;
    private NotificationManager notificationManager;
    /**
     * Shared by every progress notification on channel c_app_download, with priority -1,
     * NotificationCompat's low priority; only the progress values change between builds.
     */
    private NotificationCompat.Builder downloadBuilder = new NotificationCompat.Builder(this, "c_app_download")
            .setContentTitle("Downloading file")
            .setSmallIcon(R.drawable.logo1024_nobg)
            .setPriority(-1);
    /**
     * Created while the service is constructed, so it binds to the main looper. A message from the
     * download thread therefore stops the service on the main thread, and the message's content is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logInfo("itl-down", "onCreate");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Carries the URL and version code from the start intent; either is null when the intent lacks
     * that extra, and both go to downloadApk unchanged.
     */
    class DownloadTask implements Runnable {
        private final String apkUrl;
        private final String versionCode;

        DownloadTask(String apkUrl, String versionCode){
            this.apkUrl = apkUrl;
            this.versionCode = versionCode;
        }

        @Override
        public void run() {
            try {
                ApkDownloader.downloadApk(getApplicationContext(), apkUrl, versionCode, new ApkDownloader.DownloadListener(){
                    @Override
                    public void onError(int errorCode) {
                        LogHelper.logInfo("itl-down", "APK下载失败" + errorCode);
                        // Cancels the notification under the layout resource id, which is where
                        // progress is posted before Android O.
                        notificationManager.cancel(R.layout.download_progress_layout);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onProgress(int total, int progress) {
                        LogHelper.logInfo("itl-down", "APK下载进度: " + progress + "/" + total);
                        // Rebuilds and re-posts the notification on every call, on whatever thread
                        // downloadApk reports from.
                        applyProgress(total, progress);
                    }

                    @Override
                    public void onContentLength(int contentLength) {
                        // Stored as APK_DOWNLOAD_SIZE in the shared preferences.
                        SharedPrefHelper.getInstance(getApplicationContext()).setApkDownloadSize(contentLength);
                    }

                    @Override
                    public void onComplete(File apk, int total) throws InterruptedException {
                        apkFile = apk;
                        // Draws a full bar before the notification is cleared; for example, a
                        // 10485760-byte file ends as 10.0M/10.0M.
                        applyProgress(total, total);
                        LogHelper.logInfo("itl-down", "APK下载成功: " + apk.getAbsolutePath());
                        TestEvent testEvent = new TestEvent("service.download.apk.install", apk.getAbsolutePath(), 0);
                        // Blocks the calling thread for 500 ms so the full bar stays visible
                        // before it is cancelled.
                        Thread.sleep(500L);
                        notificationManager.cancel(R.layout.download_progress_layout);
                        // This only queues the stop on the main thread, so the event post and the
                        // completion notification below still run on this thread.
                        handler.sendEmptyMessage(0);
                        EventBus.getDefault().post(testEvent);
                        // Uses id 69, which differs from both progress ids, so cancelling those
                        // leaves this notification in place.
                        showCompletedNotification(69, "app更新完成", "点击开始安装", apk.getAbsolutePath());
                    }

                    @Override
                    public void onStart(int total) {
                        // 初始化通知
                        NotificationChannelHelper.initChannels(getApplicationContext());
                        // Must run before any applyProgress call, because that method writes into
                        // these views.
                        remoteViews = new RemoteViews(getPackageName(), R.layout.download_progress_layout);
                        remoteViews.setProgressBar(R.id.pb_dp, total, 0, false);
                        remoteViews.setTextViewText(R.id.tv_total_and_progress,"");
                        // Starts at 0 of 100 until the first onProgress replaces the range with
                        // real byte counts.
                        currentNotification = createProgressNotification(0, 100);
                        // 8.0或以后版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From O on, progress runs as the foreground notification with id 68.
                            // Before O, nothing is posted until the first applyProgress.
                            startForeground(68, currentNotification);
                            notificationManager.notify(68, currentNotification);
                        }
                        LogHelper.logInfo("itl-down", "APK开始下载");
                    }
                });
            }catch (Exception e){
                // Any exception that leaves downloadApk on this thread ends the run the same way
                // onError does.
                e.printStackTrace();
                notificationManager.cancel(R.layout.download_progress_layout);
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so this start is stopped at once and not restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String apkUrl = intent.getStringExtra("apk_url");
        String apkVerCode = intent.getStringExtra("apk_version_code");
        // Runs before the thread starts. Each start command adds another download thread, and all
        // of them share this service's notification fields.
        new ApkCleaner().start3(this);
        Thread downloadThread = new Thread(new DownloadTask(apkUrl, apkVerCode));
        downloadThread.start();
        // The result comes from Service's default handling of the start, not from a constant
        // returned here.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any stop message still queued, so it is not handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 创建进度通知
     */
    private Notification createProgressNotification(int progress, int total) {
        // Changes the shared builder, so these values stay on it until the next call sets new
        // ones.
        downloadBuilder.setProgress(total, progress, false);
        return downloadBuilder.build();
    }

    /**
     * 应用进度更新通知
     */
    private void applyProgress(int total, int progress) {
        // 更新进度条
        remoteViews.setProgressBar(R.id.pb_dp, total, progress, false);

        // 更新总数和进度
        remoteViews.setTextViewText(R.id.tv_total_and_progress,
                String.format("%.1fM/%.1fM",
                        1.0f * progress / 1024 / 1024,
                        1.0f * total / 1024 / 1024));

        // 更新通知
        currentNotification = createProgressNotification(progress, total);
        // The text shows bytes as MiB with one decimal; for example, 5242880 of 10485760 gives
        // 5.0M/10.0M. O and later reuse foreground id 68, while earlier versions post under the
        // layout resource id, the id the cancel calls target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(68, currentNotification);
            notificationManager.notify(68, currentNotification);
        } else {
            notificationManager.notify(R.layout.download_progress_layout, currentNotification);
        }
    }

    /**
     * 显示下载完成通知
     *
     * @param notificationId 通知ID
     * @param title      通知标题
     * @param contentText     通知内容
     */
    public void showCompletedNotification(int notificationId, String title, String contentText, String filePath) {
        // Nothing is shown unless AppConst.logEnabled is true. A tap opens RouteActivity with
        // route route_update_download and the file path.
        if (AppConst.logEnabled) {
            // 创建点击通知后的张开行为
            Intent resultIntent = new Intent(getApplicationContext(), RouteActivity.class);
            resultIntent.putExtra("route", "route_update_download");
            resultIntent.putExtra("filePath", filePath);
            // Request code 0 with FLAG_IMMUTABLE, so whoever fires the PendingIntent cannot change
            // the wrapped intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );

            // 构建通知
            Notification.Builder builder = NotificationChannelHelper.createNotificationBuilder(this, "c_app_download");
            builder.setSmallIcon(R.drawable.logo1024_nobg)
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            // 获取通知
            Notification notification = builder.build();

            // 显示通知
            if (notificationManager == null) {
                // Covers a call made before onCreate has set the manager.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }
}
