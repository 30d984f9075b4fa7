/*
 * Finds and deletes the app's photos and videos through MediaStore, and uses plain File checks
 * when legacy external storage is in effect. loadMediaFiles runs queryMediaFiles on an io thread;
 * it reads images, then videos, from one DCIM relative path into MediaStoreBean entries and hands
 * the list to a LoadCallback on the main thread. Both delete methods share one flow: from Android
 * 11 they request a batch delete through a system dialog; earlier they delete each Uri directly
 * and, on Android 10, prompt the user when a RecoverableSecurityException comes back.
 */
package app.gallery;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.prinero.auvilink.bean.MediaStoreBean;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps MediaStore queries and deletes for the app's MireLia folders. Several delete paths cast the
 * constructor's context to an Activity, so that is what it must be.
 */
public class MediaStoreHelper {


    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * created on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();
    Context context;
    ContentResolver resolver;

    public MediaStoreHelper(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * In legacy mode the path is dir + fileName, so dir must end with a separator. Otherwise dir
     * plays no part: any video in the collection whose display name equals fileName counts.
     */
    public static boolean fileExists(Context context, String dir, String fileName) {
        if (MediaStoreHelper.isLegacyStorage()) {
            File file = new File(dir + fileName);
            return file.exists();
        } else {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE},
                    MediaStore.Video.Media.DISPLAY_NAME + " = ?",
                    new String[]{fileName}, MediaStore.Video.Media.DISPLAY_NAME);
            boolean exist = cursor.getCount() > 0;
            cursor.close();
            return exist;
        }
    }

    /**
     * Builds <external storage>/MireLia/cloud/<dir>/ with a trailing slash, as the legacy branch
     * of fileExists needs.
     */
    public static boolean isCloudFileExists(Context context, String dir, String fileName) {
        String cloudDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/" + dir + "/";
        return fileExists(context, cloudDir, fileName);
    }

    /**
     * Below Android 10 storage is always legacy; on Android 10 it follows whether the app kept
     * legacy external storage; from Android 11 this is false.
     */
    public static boolean isLegacyStorage() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.Q) {
            return true;
        } else if (sdkInt == Build.VERSION_CODES.Q) {
            return Environment.isExternalStorageLegacy();
        }
        return false;
    }

    /**
     * Also false when the path exists but is a plain file.
     */
    public static boolean isAppDirExists() {
        //   在 < android 10 才适用！
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/";
        return new File(folder).isDirectory();
    }

    /**
     * File.delete returns false rather than throwing when the file is missing or cannot be
     * removed.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Both queries reuse the image projection and sort order; these share column names with the
     * video columns, so they work for videos too. The list holds images first, then videos, each
     * sorted by display name.
     */
    private void queryMediaFiles(boolean isCloud, String cloudDir, SingleEmitter emitter) {
        List<MediaStoreBean> mediaStoreBeans = new ArrayList<>();
        // 查询图片
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE};
        String[] selectionArgs;
        if (isCloud) {
            // RELATIVE_PATH is matched exactly, so only files directly in this folder come back,
            // not subfolders. For cloudDir x the value is DCIM/MireLia/x/.
            selectionArgs = new String[]{"DCIM/MireLia/" + cloudDir + "/"};
        } else {
            selectionArgs = new String[]{"DCIM/MireLia/"};
        }

        String imgCloudSelection = MediaStore.Images.Media.RELATIVE_PATH + " = ?";

        String sortOrder = MediaStore.Images.Media.DISPLAY_NAME;

        Cursor imgCursor = resolver.query(imgUri, projection, imgCloudSelection, selectionArgs, sortOrder);
        int idColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

        int nameColumn = imgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int mimeTypeIdx = imgCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);

        while (imgCursor.moveToNext()) {
            long id = imgCursor.getLong(idColumn);
            String name = imgCursor.getString(nameColumn);
            imgCursor.getString(mimeTypeIdx);
            Uri sUri = ContentUris.withAppendedId(imgUri, id);
            // The third argument is false for each image entry and true for each video entry
            // below.
            MediaStoreBean msb = new MediaStoreBean(sUri, name, false);
            mediaStoreBeans.add(msb);
        }
        imgCursor.close();

        // 查询视频
        String videoCloudSelection = MediaStore.Video.Media.RELATIVE_PATH + " = ?";

        Cursor videoCursor = resolver.query(videoUri, projection, videoCloudSelection, selectionArgs, sortOrder);
        idColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        nameColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        mimeTypeIdx = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        while (videoCursor.moveToNext()) {
            long id = videoCursor.getLong(idColumn);
            String name = videoCursor.getString(nameColumn);
            videoCursor.getString(mimeTypeIdx);
            Uri sUri = ContentUris.withAppendedId(videoUri, id);
            MediaStoreBean msb = new MediaStoreBean(sUri, name, true);
            mediaStoreBeans.add(msb);
        }
        videoCursor.close();

        // Single.create routes anything thrown above to onError, so the list is emitted only when
        // both queries succeed.
        emitter.onSuccess(mediaStoreBeans);
    }

    /**
     * reqCode applies only to the Android 11 batch dialog. The Android 10 per-item prompt uses 146
     * and is launched from the helper's own context, not from the argument.
     */
    public void deleteMediaFilesForActivity(Activity context, Collection<Uri> collection, int reqCode) {

        // A null or empty collection does nothing.
        if (null == collection || collection.size() < 1) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            LogHelper.logInfo("itl-q", "Android11 及其以上 走批量删除！");

            // One system confirmation covers the whole collection, and its result reaches the
            // caller's onActivityResult under reqCode.
            PendingIntent pi = MediaStore.createDeleteRequest(resolver, collection);
            IntentSender sender = pi.getIntentSender();

            try {
                context.startIntentSenderForResult(sender, reqCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            LogHelper.logInfo("itl-q", "Android10 一个一个删！");
            for (Uri uri : collection) {
                try {
                    resolver.delete(uri, "", null);
                    LogHelper.logInfo("itl-q", "删除成功！");
                } catch (SecurityException exception) {
                    LogHelper.logInfo("itl-q", "删除失败！");
                    exception.printStackTrace();
                    // Android10上，如果删除图片没有权限会走这里
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Below Android 10 the exception is rethrown unchecked, which stops the
                        // loop and leaves later Uris untouched.
                        throw new RuntimeException(exception.getMessage(), exception);
                    } else if (exception instanceof RecoverableSecurityException) {
                        // 向用户申请权限
                        RecoverableSecurityException e = (RecoverableSecurityException) exception;
                        // The prompt asks access for this one item. The loop goes on to the next
                        // Uri without waiting, so this item is not retried here.
                        IntentSender sender = e.getUserAction().getActionIntent().getIntentSender();
                        try {
                            ((Activity) this.context).startIntentSenderForResult(sender, 146, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        throw new RuntimeException(exception.getMessage(), exception);
                    }
                }
            }
        }
    }

    /**
     * Same flow as deleteMediaFilesForActivity, except that the batch dialog's result goes to the
     * Fragment. The Android 10 prompt still goes through the helper's Activity with code 146.
     */
    public void deleteMediaFilesForFragment(Fragment context, Collection<Uri> collection, int reqCode) {

        if (null == collection || collection.size() < 1) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            LogHelper.logInfo("itl-q", "Android11 及其以上 走批量删除！");

            PendingIntent pi = MediaStore.createDeleteRequest(resolver, collection);
            IntentSender sender = pi.getIntentSender();

            try {
                context.startIntentSenderForResult(sender, reqCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            LogHelper.logInfo("itl-q", "Android10 一个一个删！");
            for (Uri uri : collection) {
                try {
                    resolver.delete(uri, "", null);
                    LogHelper.logInfo("itl-q", "删除成功！");
                } catch (SecurityException exception) {
                    LogHelper.logInfo("itl-q", "删除失败！");
                    exception.printStackTrace();
                    // Android10上，如果删除图片没有权限会走这里
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        throw new RuntimeException(exception.getMessage(), exception);
                    } else if (exception instanceof RecoverableSecurityException) {
                        // 向用户申请权限
                        RecoverableSecurityException e = (RecoverableSecurityException) exception;
                        IntentSender sender = e.getUserAction().getActionIntent().getIntentSender();
                        try {
                            ((Activity) this.context).startIntentSenderForResult(sender, 146, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        throw new RuntimeException(exception.getMessage(), exception);
                    }
                }
            }
        }
    }

    /**
     * Returns at once. No Disposable is kept, so the callback runs whenever the query finishes.
     */
    public void loadMediaFiles(boolean isCloud, String cloudDir, LoadCallback callback) {
        Single<List<MediaStoreBean>> single = Single.create(emitter -> queryMediaFiles(isCloud, cloudDir, emitter));
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<MediaStoreBean>>() {
                    public void notifyLoaded(List<MediaStoreBean> mediaStoreBeans) {

                        callback.onLoaded(mediaStoreBeans);
                    }

                    // Query errors end here and are ignored, so callback is never called on
                    // failure.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<MediaStoreBean> o) {
                        notifyLoaded(o);
                    }


                });
    }

    /**
     * Receives the combined list, images before videos, on the main thread.
     */
    public interface LoadCallback {
        void onLoaded(List<MediaStoreBean> medias);
    }


}
