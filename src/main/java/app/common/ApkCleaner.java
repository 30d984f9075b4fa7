/*
 * Tries to delete, on a background thread, each entry found directly inside the app's external
 * Downloads files directory. start3 stores the context in mContext before starting the thread, and
 * run reads that field, so run must not be invoked before start3 sets it.
 */
package app.common;

import android.content.Context;
import android.os.Environment;

import com.prinero.util.LogHelper;

import java.io.File;

/**
 * 在后台线程中删除下载目录下的所有文件
 */
public class ApkCleaner implements Runnable {
    Context mContext;

    /**
     * 在新线程中开始清理
     *
     * @param context
     */
    public void start3(Context context) {
        this.mContext = context;
        new Thread(this).start();
    }

    @Override
    public void run() {
        File downDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Null when shared storage is unavailable; nothing is deleted then.
        if (downDir == null) {
            return;
        }
        File downFlie = new File(downDir.getAbsolutePath() + "/");
        LogHelper.logInfo("itl-down", "检查下载路径：" + downFlie.getAbsolutePath());
        if (downFlie.exists()) {//如果存在下载目录
            File list[] = downFlie.listFiles();
            if (list != null && list.length >= 1) {
                for (File file : list) {
                    if (file.delete()) {
                        LogHelper.logInfo("itl-down", " 已经删除旧APK: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
