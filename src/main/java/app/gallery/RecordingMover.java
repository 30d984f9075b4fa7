/*
 * Moves recorded videos and snapshots into the shared MediaStore collections under DCIM/MireLia,
 * deleting each source once its copy and close succeed. One shared instance holds the
 * ContentResolver and Context that init stores, so init has to run before any copy or scan method.
 * copyToMediaStore copies one DocumentFile on the calling thread. moveVideo and moveFileWithEvent
 * each start a thread that copies one plain file path and post a TestEvent on EventBus when they
 * succeed. scanAndMoveAll walks a document tree on its own thread, hands every file to
 * copyToMediaStore, and posts progress and completion events.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.util.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.documentfile.provider.DocumentFile;

import org.greenrobot.eventbus.EventBus;

/**
 * Eagerly created singleton. The private constructor leaves getInstance as the only way to reach
 * it.
 */
public class RecordingMover {
    /**
     * Set by init. Every insert and stream open goes through it, so it is null until init has run.
     */
    ContentResolver resolver;
    /**
     * Set by init and read only by scanAndMoveAll, to open the document tree.
     */
    Context context;
    private static final RecordingMover instance = new RecordingMover();

    private RecordingMover() {


    }

    public static RecordingMover getInstance() {
        return instance;
    }

    /**
     * Copies one .mp4 or .jpg document into MediaStore on the calling thread, then deletes the
     * source. A null dsrc, a null name or any other ending is skipped and left in place. isCloud
     * and deviceId only affect videos, where they pick the subfolder and description; images
     * ignore both.
     */
    public void copyToMediaStore(boolean isCloud, String deviceId, DocumentFile dsrc) {
        // RELATIVE_PATH in MediaStore exists only from API level Q, so older devices return before
        // anything is inserted or deleted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || dsrc == null || dsrc.getName() == null) {
            return;
        }
        // endsWith is case-sensitive, so a name like "clip.MP4" matches neither branch and is left
        // untouched.
        if (dsrc.getName().endsWith(".mp4")) {
            LogHelper.logInfo("itl-q", "找到文件：" + dsrc.getName());
            ContentValues values = new ContentValues();
            // Cloud files go into a per-device subfolder. For example, deviceId "cam1" gives
            // "DCIM/MireLia/cam1", while local files go straight into "DCIM/MireLia/".
            String relativePath = isCloud ? "DCIM/MireLia/" + deviceId : "DCIM/MireLia/";
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, dsrc.getName());
            values.put(MediaStore.Video.Media.DESCRIPTION, isCloud ? "文件描述：这是一段云存储视频" : "文件描述：这是一段视频");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // 插入视频信息
            Uri ddsd = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // 保存视频
            OutputStream os = null;
            InputStream istream = null;
            try {
                istream = resolver.openInputStream(dsrc.getUri());
                os = resolver.openOutputStream(ddsd);
                // Copies in 1 MiB (1,048,576-byte) chunks. write uses only the first read bytes,
                // so a short last chunk of, say, 300 bytes is written without stale data from the
                // previous chunk.
                byte[] bytes = new byte[1024 * 1024];
                int read;
                do {

                    read = istream.read(bytes);
                    if (-1 == read) {
                        break;
                    }

                    os.write(bytes, 0, read);
                } while (true);
            } catch (IOException e) {
                // Returning here skips the source delete below, so a failed copy keeps the
                // original document.
                e.printStackTrace();
                return;
            } finally {
                // This runs whether or not the copy threw. The source deletion that follows the
                // finally block runs only when the copy and the close both succeeded.
                try {
                    if (os != null) {
                        // Flushing before close pushes the last buffered bytes into the MediaStore
                        // entry before the source can be removed.
                        os.flush();
                        os.close();
                    }
                    if (istream != null) istream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
            // 删除源文件
            dsrc.delete();
        } else if (dsrc.getName().endsWith(".jpg")) {
            LogHelper.logInfo("itl-q", "找到文件：" + dsrc.getName());
            // Images always go into the shared "DCIM/MireLia/" folder, with no per-device
            // subfolder.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/MireLia/");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, dsrc.getName());
            values.put(MediaStore.Images.Media.DESCRIPTION, "文件描述：这是一张图片");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 插入图片信息
            Uri ddsd = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 保存图片
            OutputStream os = null;
            // Follows the same copy, close and delete sequence as the video branch, with its own
            // image collection and MIME type.
            InputStream istream = null;
            try {
                istream = resolver.openInputStream(dsrc.getUri());
                os = resolver.openOutputStream(ddsd);

                byte[] bytes = new byte[1024 * 1024];
                int read;
                do {

                    read = istream.read(bytes);
                    if (-1 == read) {
                        break;
                    }

                    os.write(bytes, 0, read);
                } while (true);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    if (istream != null) istream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

            }
            // 删除源文件
            dsrc.delete();
        }

    }

    /**
     * Starts a background thread and returns at once. It copies a plain file into DCIM/MireLia as
     * a video, and callers learn of success only through the "com.auvilink.recording.move.success"
     * event, whose bundle holds VIDEO_URI. On an IOException nothing is posted.
     */
    public void moveVideo(String absolutePath) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String displayName = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The display name is the text after the last slash. For example,
                    // "/storage/rec/clip_01.mp4" gives "clip_01.mp4". A path with no slash is used
                    // whole.
                    String[] split = absolutePath.split("/");
                    displayName = split[split.length - 1];
                    LogHelper.logInfo("itl-q", "新的转移任务：" + displayName);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/MireLia/");
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Video.Media.DESCRIPTION, "文件描述：这是一段视频");
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    // 插入视频信息
                    Uri ddsd = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    LogHelper.logInfo("itl-q", "要保存的Uri" + ddsd.toString());
                    // 保存视频
                    OutputStream os = null;
                    InputStream istream = null;
                    File oldFile = new File(absolutePath);
                    try {
                        // The source is read as an ordinary file through FileInputStream, unlike
                        // copyToMediaStore, which reads through the resolver.
                        istream = new FileInputStream(oldFile);
                        os = resolver.openOutputStream(ddsd);
                        byte[] bytes = new byte[1024 * 1024];
                        int read;
                        LogHelper.logInfo("itl-q", "开始读取 一次读取1M");
                        do {

                            read = istream.read(bytes);
                            if (-1 == read) {
                                break;
                            }

                            os.write(bytes, 0, read);
                        } while (true);

                        // Closing here, before the original is deleted, makes sure all data has
                        // reached the MediaStore entry. Setting os to null then stops the finally
                        // block from flushing and closing it a second time.
                        os.flush();
                        os.close();
                        os = null;
                        LogHelper.logInfo("itl-q", "读取完成");
                        // The event below is posted whether or not this delete succeeds. A failed
                        // delete is simply not logged.
                        if (oldFile.delete()) {
                            LogHelper.logInfo("itl-q", "旧文件已近删除");
                        }
                        TestEvent event = new TestEvent("com.auvilink.recording.move.success");
                        Bundle bundle = new Bundle();
                        bundle.putString("VIDEO_URI", ddsd.toString());
                        event.set_bundle(bundle);
                        EventBus.getDefault().post(event);

                    } catch (IOException e) {
                        // An IOException from opening, reading or writing skips both the delete
                        // and the event, so the original file stays.
                        e.printStackTrace();
                    } finally {
                        try {
                            // os is still non-null here only if the copy threw before the explicit
                            // close above.
                            if (os != null) {
                                os.flush();
                                os.close();
                            }
                            if (istream != null) istream.close();
                            LogHelper.logInfo("itl-q", "输入输出流资源已释放");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * Delegates to moveFileWithEvent with the cloud success event name. deviceId becomes the
     * subfolder, so "cam1" gives DCIM/MireLia/cam1.
     */
    public void moveCloudVideo(String deviceId, String absolutePath, String displayName) {
        moveFileWithEvent(deviceId, absolutePath, displayName, "com.auvilink.recording.cloud.move.success");
    }

    /**
     * Async copy into "DCIM/MireLia/<deviceId>". The success bundle carries VIDEO_URI,
     * OLD_FILE_PATH and DEVICE_ID, so listeners can match the event to the request.
     */
    public void moveFileWithEvent(String deviceId, String absolutePath, String displayName, String eventName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LogHelper.logInfo("itl-q", "新的转移任务：" + displayName);
                    ContentValues values = new ContentValues();
                    // String concatenation turns a null deviceId into the text "null", which then
                    // becomes the folder name.
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/MireLia/" + deviceId);
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Video.Media.DESCRIPTION, "文件描述：这是一段云存储视频");
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    // 插入视频信息
                    Uri ddsd = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    LogHelper.logInfo("itl-q", "要保存的Uri" + ddsd.toString());
                    // 保存视频
                    OutputStream os = null;
                    InputStream istream = null;
                    File oldFile = new File(absolutePath);
                    try {
                        istream = new FileInputStream(oldFile);
                        os = resolver.openOutputStream(ddsd);
                        byte[] bytes = new byte[1024 * 1024];
                        int read;
                        LogHelper.logInfo("itl-q", "开始读取 一次读取1M");
                        do {

                            read = istream.read(bytes);
                            if (-1 == read) {
                                break;
                            }

                            os.write(bytes, 0, read);
                        } while (true);

                        // As in moveVideo, the stream is closed and nulled before the delete, so
                        // finally does not close it again.
                        os.flush();
                        os.close();
                        os = null;
                        LogHelper.logInfo("itl-q", "读取完成");
                        if (oldFile.delete()) {
                            LogHelper.logInfo("itl-q", "旧文件已近删除");
                        }
                        // eventName is passed through unchanged, which lets one copy routine
                        // report to different listeners.
                        TestEvent event = new TestEvent(eventName);
                        Bundle bundle = new Bundle();
                        bundle.putString("VIDEO_URI", ddsd.toString());
                        // OLD_FILE_PATH is the path exactly as given, even if the delete above
                        // failed.
                        bundle.putString("OLD_FILE_PATH", absolutePath);
                        bundle.putString("DEVICE_ID", deviceId);
                        event.set_bundle(bundle);
                        EventBus.getDefault().post(event);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (os != null) {
                                os.flush();
                                os.close();
                            }
                            if (istream != null) istream.close();
                            LogHelper.logInfo("itl-q", "输入输出流资源已释放");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * Must run before any other method. A later call replaces both the resolver and the context.
     */
    public void init(Context context) {

        resolver = context.getContentResolver();
        this.context = context;
        LogHelper.logInfo("itl-q", "录像任务队列已初始化");

    }


    //扫描所有
    public void scanAndMoveAll(Uri dir) {

        // Scans on a new thread and returns at once. Root-level files are copied as local media,
        // then each folder inside a "cloud" child is copied as that device's cloud media. Emptied
        // folders are removed afterwards, and MOVE_DOCS_SUCCESS marks the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If fromTreeUri gives null, the thread ends without posting any event.
                DocumentFile documentTree = DocumentFile.fromTreeUri(context, dir);
                if (documentTree != null) {
                    DocumentFile[] cameras = documentTree.listFiles();
                    LogHelper.logInfo("itl-q", "共找到：" + cameras.length + "个根目录文件");
                    try {
                        // Pauses 600 ms before the copies start. An interruption is only logged,
                        // and the scan carries on.
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Running total as a string. It starts at the count of root files,
                    // directories excluded.
                    int rootFileCount = 0;
                    // Counts only files, so 3 files and the "cloud" folder at the root give a
                    // starting total of "3".
                    for (DocumentFile f : cameras) {
                        if (f.isFile()) rootFileCount++;
                    }
                    String ddddd = String.valueOf(rootFileCount);
                    int movedCount = 0;
                    // Root directories, "cloud" among them, are skipped here. cloud is reached
                    // through findFile below, and other directories are never visited.
                    for (DocumentFile cam : cameras) {
                        if (cam.isFile()) {
                            copyToMediaStore(false, null, cam);
                            // The counter rises for every file handed over, including ones
                            // copyToMediaStore skips for their ending and ones whose copy failed.
                            // It therefore counts files processed, not files moved.
                            movedCount++;
                            // Each ROOT_DOCS_ONE event carries intArg, the files processed so far,
                            // and strArg, the total known so far. For example, after the second of
                            // three root files it carries intArg 2 and strArg "3".
                            TestEvent event = new TestEvent("ROOT_DOCS_ONE");
                            event.intArg = movedCount;
                            event.strArg = ddddd;
                            EventBus.getDefault().post(event);
                        }

                    }
                    // findFile matches the name "cloud" exactly. Without such a child, the whole
                    // cloud pass is skipped.
                    DocumentFile recordingDir = documentTree.findFile("cloud");
                    if (recordingDir != null) {
                        DocumentFile[] devs = recordingDir.listFiles();
                        LogHelper.logInfo("itl-q", "共找到：" + devs.length + "个设备的云存储文件夹");
                        for (DocumentFile devDir : devs) {
                            LogHelper.logInfo("itl-q", "找到云存储：" + devDir.getName());
                            // Only directories count as device folders. Loose files directly under
                            // cloud are neither copied nor added to the total.
                            if (!devDir.isFile()) {
                                DocumentFile[] videos = devDir.listFiles();
                                // The total grows by each device folder's entry count. For
                                // example, 3 root files plus a device folder with 4 entries
                                // gives "7". Progress events report intArg of strArg.
                                ddddd = String.valueOf(Integer.parseInt(ddddd) + videos.length);

                                // Another 600 ms pause for each device folder, taken after its
                                // entry count is added to the total.
                                try {
                                    Thread.sleep(600);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                for (DocumentFile vid : videos) {
                                    if (vid.isFile()) {
                                        // The device folder name becomes the subfolder under
                                        // DCIM/MireLia.
                                        copyToMediaStore(true, devDir.getName(), vid);
                                        // The counter continues from the root pass, so both passes
                                        // share one sequence. For example, 3 root files followed
                                        // by the first cloud file gives intArg 4.
                                        movedCount++;
                                        TestEvent event = new TestEvent("CLOUD_DOCS_ONE");
                                        event.intArg = movedCount;
                                        event.strArg = ddddd;
                                        EventBus.getDefault().post(event);

                                    }

                                }
                                // listFiles is queried again because copyToMediaStore has deleted
                                // the sources it copied. Any leftovers, such as other file types
                                // or failed copies, keep the folder in place.
                                if (devDir.listFiles().length == 0) {
                                    devDir.delete();
                                }

                            }
                        }
                        // Same emptiness check for the cloud folder, made after every device
                        // folder has been handled.
                        if (recordingDir.listFiles().length == 0) {
                            recordingDir.delete();
                        }
                    }
                    // Deletes the scanned tree once every copy has returned, only if nothing is left in it.
                    // MOVE_DOCS_SUCCESS is posted whatever the per-file results were.
                    if (documentTree.listFiles().length == 0) {
                        documentTree.delete();
                    }
                    TestEvent successEvent = new TestEvent("MOVE_DOCS_SUCCESS");
                    EventBus.getDefault().post(successEvent);
                }
            }
        }).start();

    }

}
