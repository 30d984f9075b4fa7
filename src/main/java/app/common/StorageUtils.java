/*
 * Returns true only when external storage is mounted and its root directory reports that it can be
 * written.
 */
package app.common;

import android.os.Environment;

public abstract class StorageUtils {
    public static boolean isExternalStorageWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.getExternalStorageDirectory().canWrite();
    }
}
