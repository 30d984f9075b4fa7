/*
 * Supplies a push device id: the one stored through SharedPrefHelper, or else a random UUID kept
 * in a file named INSTALLATION in the app's files directory. getPushId writes the chosen id back
 * on every call, and getInstallationId, under the class lock, caches the file's content in mPushId
 * after the first successful read.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 获取推送 Id
 */
public abstract class PushIdManager {

    private static String mPushId = null;

    //获取保存的推送 id，没有则生成一个
    public static String getPushId(SharedPrefHelper sharedPrefHelper, Context context) {
        String res = sharedPrefHelper.getPushDeviceId();
        if (TextUtils.isEmpty(res)) {
            res = getInstallationId(context);
        }
        //保存id
        sharedPrefHelper.setPushDeviceId(res);
        LogHelper.logDebug("pushId", "推送唯一id：" + res);
        LogHelper.logDebug("pushId", "id长度：" + res.length());
        return res;
    }

    public synchronized static String getInstallationId(Context ctx) {
        if (mPushId == null) {
            File installation = new File(ctx.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeInstallationId(installation);
                }
                // Reading back even right after a write makes the cached id match the file
                // exactly.
                mPushId = readInstallationId(installation);
            } catch (Exception e) {
                // A failure leaves mPushId null, so the next call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return mPushId;
    }

    private static String readInstallationId(File installation) throws IOException {

        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one getBytes uses when the id is
        // written.
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString(); //UUID.randomUUID()得到随机UUID
        boolean written = false;
        try {
            out.write(id.getBytes()); //返回byte[]字节数组
            out.close();
            written = true;
        } finally {
            // On a failed write the stream is closed quietly and the partial file deleted, so a
            // later call writes a fresh id instead of reading a broken one.
            if (!written) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                installation.delete();
            }
        }
    }

}
