/*
 * Locates, downloads and publishes device video recordings, and parses and shares media files.
 * downloadCloudVideo is the entry point. It first looks for an existing copy: a plain file on
 * legacy storage, or a MediaStore row under DCIM/MireLia/<deviceId>/ otherwise. If there is none,
 * it asks for media permission and starts an M3u8Download whose result codes become
 * ImagePickCallback calls. On non-legacy storage the download goes to the app-specific VideoRecord
 * folder, and on success saveToDcim copies it into the shared collection and deletes the source.
 * The lookup only finds earlier downloads because buildLocalPath and saveToDcim both name the file
 * "deviceType-recordTime.mp4".
 */
package com.prinero.auvilink.mirelia.helper

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.prinero.auvilink.mirelia.R
import com.prinero.auvilink.utils.M3u8Download
import com.prinero.util.LogHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.gallery.MediaStoreHelper

object MediaHelper {
    /**
     * Creates the directory and any missing parents; a failed mkdirs is not reported to the
     * caller, and only success is logged.
     */
    private fun ensureDirectory(path: String) {
        val file = File(path)
        if (!file.exists()) {
            LogHelper.logInfo("MediaHelper", path + "路径不存在")
            if (file.mkdirs()) {
                LogHelper.logInfo("MediaHelper", path + "路径创建成功")
            }
        }
    }

    /**
     * The returned download is whatever startDownloadTask produced inside the permission callback,
     * read right after requestMediaPermission returns, so the caller gets it only if that callback
     * has already run.
     */
    private fun startDownload(
        activity: FragmentActivity,
        cloudUrl: String,
        localPath: String,
        listener: ImagePickCallback,
    ): M3u8Download? {
        var result: M3u8Download? = null
        PermissionHelper.requestMediaPermission(activity) { hasPermission ->
            result = startDownloadTask(cloudUrl, localPath, listener, activity, hasPermission as Boolean)
        }
        return result
    }

    private fun startDownloadTask(
        cloudUrl: String,
        localPath: String,
        listener: ImagePickCallback,
        activity: FragmentActivity,
        hasPermission: Boolean,
    ): M3u8Download? {
        // Without permission no download starts, null is returned and the listener receives no
        // call.
        if (hasPermission) {
            // Holds the last progress value forwarded so repeats are dropped; for example,
            // progress 0, 5, 5, 7 forwards only 5 and 7, since the cache starts at 0.
            var tempProgressCache = 0
            val download = M3u8Download(cloudUrl, localPath, object : M3u8Download.OnResult {
                override fun progress(error: Int, element: Int) {
                    if (tempProgressCache != element) {
                        tempProgressCache = element
                        listener.onProgressChanged(element)
                    }
                    // onError is passed the error value on every progress callback, whether or not
                    // the progress changed.
                    listener.onError(error)
                }

                override fun result(code: Int) {
                    // Code 0 hands the finished file to the listener as a FileProvider URI; 1, 99
                    // and any other code each notify the listener and then remove whatever was
                    // written at localPath.
                    when (code) {
                        0 -> {
                            // The authority string has to match a FileProvider declared for this
                            // app, or getUriForFile throws IllegalArgumentException.
                            val imageUri = FileProvider.getUriForFile(
                                activity, "com.prinero.auvilink.mirelia.fileProvider", File(localPath)
                            )
                            listener.onImageSelected(imageUri)
                        }

                        1 -> {
                            listener.onFinished()
                            deletePartialFile(localPath)
                        }

                        99 -> {
                            listener.onCancel()
                            deletePartialFile(localPath)
                        }

                        else -> {
                            listener.onStarted()
                            deletePartialFile(localPath)
                        }
                    }
                }
            })
            download.start()
            return download
        }
        return null
    }

    /**
     * Both branches create the device folder if needed and end in "deviceType-recordTime.mp4".
     * Legacy storage uses the shared storage root, and scoped storage uses the app-specific
     * VideoRecord folder, where requireNonNull throws if that folder is unavailable.
     */
    private fun buildLocalPath(
        context: Context,
        deviceId: String,
        deviceType: String,
        recordTime: Long,
    ) = if (MediaStoreHelper.isLegacyStorage()) {
        val path =
            Environment.getExternalStorageDirectory().absolutePath + "/MireLia/cloud/" + deviceId + "/"
        val file = File(path)
        if (!file.exists()) file.mkdirs()
        // For example, deviceId "abc", deviceType "2", recordTime 1700 gives
        // ".../MireLia/cloud/abc/2-1700.mp4".
        Environment.getExternalStorageDirectory().absolutePath + "/MireLia/cloud/" + "$deviceId/$deviceType-$recordTime.mp4"
    } else {
        val path =
            Objects.requireNonNull(context.getExternalFilesDir("VideoRecord")).absolutePath + "/"
        val folder = File(path)
        if (!folder.exists()) {
            LogHelper.logDebug("MediaHelper", path + "路径不存在")
            if (folder.mkdirs()) {
                LogHelper.logDebug("MediaHelper", path + "路径创建成功")
            }
        }
        val devicePath = path + "$deviceId/"
        val deviceFolder = File(devicePath)
        if (!deviceFolder.exists()) {
            LogHelper.logDebug("MediaHelper", path + "路径不存在")
            if (deviceFolder.mkdirs()) {
                LogHelper.logDebug("MediaHelper", path + "路径创建成功")
            }
        }
        devicePath + "$deviceType-$recordTime.mp4"
    }

    /**
     * Used after any non-zero result code to remove the file at the download target; a missing
     * file or a failed delete is only logged.
     */
    private fun deletePartialFile(path: String) {
        LogHelper.logDebug("MediaHelper", "需要删除下载一半的文件$path")
        val file = File(path)
        if (file.exists()) {
            LogHelper.logDebug("MediaHelper", "下载一半的文件存在")
            if (file.delete()) LogHelper.logDebug("MediaHelper", "下载一半的文件已删除")
        }
    }

    fun downloadCloudVideo(
        activity: FragmentActivity,
        cloudUrl: String,
        deviceId: String,
        deviceType: String,
        recordTime: Long,
        listener: ImagePickCallback,
    ): M3u8Download? {
        // A recordTime below 1 returns null without any listener call, so nothing is downloaded or
        // looked up.
        if (recordTime < 1) return null
        return if (MediaStoreHelper.isLegacyStorage()) {
            val path = buildLocalPath(activity, deviceId, deviceType, recordTime)
            val file = File(path)
            // An existing file skips the download and is reported at once through onVideoSelected;
            // null is returned because no download task exists.
            if (!file.exists()) {
                startDownload(activity, cloudUrl, path, listener)
            } else {
                val videoUri = FileProvider.getUriForFile(
                    activity, "com.prinero.auvilink.mirelia.fileProvider", file
                )
                listener.onVideoSelected(videoUri)
                null
            }
        } else {
            val fileName = "$deviceType-$recordTime.mp4"
            // The relative path ends in a slash because queryMediaUri matches relative_path
            // exactly, and the display name matches the one saveToDcim derives from the download
            // path.
            val (exist, videoUri) = queryMediaUri(activity, "DCIM/MireLia/$deviceId/", fileName)
            if (!exist) {
                val path = buildLocalPath(activity, deviceId, deviceType, recordTime)
                // Wraps the caller's listener so that a successful download is first moved into
                // the shared collection; every other callback is passed straight through.
                startDownload(activity, cloudUrl, path, object : ImagePickCallback {
                    override fun onProgressChanged(progress: Int) =
                        listener.onProgressChanged(progress)

                    override fun onStarted() = listener.onStarted()
                    override fun onFinished() = listener.onFinished()

                    override fun onImageSelected(uri: Uri) {
                        // Move the finished download into the shared DCIM collection
                        CoroutineScope(Dispatchers.IO).launch {
                            // Runs on an IO thread, so the listener's onImageSelected or
                            // onFinished here is called off the main thread.
                            val (result, iUri) = saveToDcim(activity, path, deviceId)
                            if (result) {
                                iUri?.let { listener.onImageSelected(it) }
                            } else {
                                listener.onFinished()
                            }
                        }
                    }

                    override fun onError(error: Int) = listener.onError(error)
                    override fun onVideoSelected(uri: Uri) = listener.onVideoSelected(uri)
                    override fun onCancel() = listener.onCancel()
                })
            } else {
                // exist is true only when queryMediaUri also built a URI, so this check does not
                // skip a found row.
                if (videoUri != null) {
                    listener.onVideoSelected(videoUri)
                }
                null
            }
        }
    }

    /**
     * For example, deviceId "abc", deviceType "2", fileNumber 0 with isBatch true, recordTime 30
     * and fileType 1 give "abc-1-2-30-1-<millis>.mp4". With isBatch false and recordTime 0 the
     * same values give "abc-2-1-<millis>.mp4".
     */
    fun buildFilePath(
        context: Context,
        deviceId: String,
        deviceType: String,
        fileNumber: Int,
        isBatch: Boolean,
        recordTime: Long,
        fileType: Int,
    ): String {
        val path = if (MediaStoreHelper.isLegacyStorage()) {
            Environment.getExternalStorageDirectory().absolutePath + "/MireLia/"
        } else {
            Objects.requireNonNull(context.getExternalFilesDir("VideoRecord")).absolutePath + "/"
        }
        ensureDirectory(path)
        // fileNumber is zero-based, so it appears one-based in the name.
        val fileNumberNameSuffix = if (isBatch) "-${fileNumber + 1}" else ""
        val durationNameSuffix = if (recordTime > 0L) "-$recordTime" else ""
        val fileTypeNameSuffix = "-$fileType"
        return path + deviceId + fileNumberNameSuffix + "-" + deviceType + durationNameSuffix + fileTypeNameSuffix + "-${System.currentTimeMillis()}.mp4"
    }

    /**
     * Returns the width and height of the first track whose MIME type contains "video/". It
     * returns null on IOException or when no such track exists, and the extractor is released on
     * every path. A track with no MIME key throws NullPointerException, which is not caught here.
     */
    fun getVideoSize(context: Context, videoUri: Uri): Size? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, videoUri, null)
            val trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)!!
                if (mime.contains("video/")) {
                    val width = format.getInteger(MediaFormat.KEY_WIDTH)
                    val height = format.getInteger(MediaFormat.KEY_HEIGHT)
                    return Size(width, height)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            extractor.release()
        }
        return null
    }

    fun queryMediaUri(
        context: Context,
        path: String,
        fileName: String,
    ): Pair<Boolean, Uri?> {
        val volume = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // DISPLAY_NAME from the Images class is the same column name as the Video one, so the
        // filter applies to the video rows.
        val selection = "relative_path=? AND ${MediaStore.Images.Media.DISPLAY_NAME} = ?"
        val cursor = context.contentResolver.query(
            volume, arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE
            ), selection, arrayOf(path, fileName), MediaStore.Video.Media.DISPLAY_NAME
        )
        var id = 0L
        // A null cursor counts as not found. With several matches, the id comes from the first row
        // in display-name order.
        val exist = cursor?.let {
            val count = it.count
            if (count > 0 && it.moveToFirst()) {
                id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            }
            it.close()
            count > 0
        } ?: false
        val videoUri = if (exist) {
            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        } else {
            null
        }
        return exist to videoUri
    }

    /**
     * Only the last path segment before the first dot is parsed. For example, "dir/2-1700.mp4"
     * becomes "2-1700" and yields (1700, "2", "1700.mp4"), while "1700.mp4" yields type "0". A
     * non-numeric last part returns the default triple.
     */
    fun parseRecordName(
        fileName: String,
        defaultTime: Long = 0L,
    ): Triple<Long, String, String> {
        val result = runCatching {
            val split = fileName.split(".").first().split("/").last().split("-")
            val time = split.last().toLong()
            val type = if (split.size == 2) split[0] else "0"
            Triple(time, type, "$time.mp4")
        }.getOrElse {
            Triple(defaultTime, "0", "$defaultTime.mp4")
        }
        return result
    }

    /**
     * Splits the whole name before the first dot on "-", with no path handling. For example,
     * "abc-2-1700.mp4" yields (1700, "2", "1700.mp4"), and "abc-2-30-0-1700.mp4" yields (30, "2",
     * "1700.mp4"). If the fourth part is 1 or more, the time is defaultTime instead. Other part
     * counts give type "0", and any parse failure gives the default triple.
     */
    fun parseRecordNameDetailed(
        fileName: String,
        defaultTime: Long = 0L,
    ): Triple<Long, String, String> {
        val result = runCatching {
            val split = fileName.split(".").first().split("-")
            var time = split.last().toLong()
            val timeStr = parseTimestamp(fileName)
            val type = when (split.size) {
                3 -> split[1]
                5 -> {
                    // A flag in the fourth part selects the default time over the third part
                    val action = split[3].toInt()
                    time = if (action >= 1) {
                        defaultTime
                    } else {
                        split[2].toLong()
                    }
                    split[1]
                }

                else -> "0"
            }
            Triple(time, type, "$timeStr.mp4")
        }.getOrElse {
            Triple(defaultTime, "0", "$defaultTime.mp4")
        }
        return result
    }

    /**
     * Reads the number after the last "-" in the part before the first dot, so "abc-2-1700.mp4"
     * gives 1700; a non-numeric value gives defaultTimestamp.
     */
    fun parseTimestamp(fileName: String, defaultTimestamp: Long = 0L) = runCatching {
        val split = fileName.split(".").first().split("-")
        split.last().toLong()
    }.getOrElse { defaultTimestamp }


    /**
     * Sends the URI through a system chooser; the read-grant flag lets the chosen app open a
     * content URI it could not otherwise read.
     */
    fun shareMedia(uri: Uri, isImage: Boolean, activity: Activity) {
        val shareIntent = Intent()
        with(shareIntent) {
            action = Intent.ACTION_SEND
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_DEFAULT)
            putExtra(Intent.EXTRA_STREAM, uri)
            type = if (isImage) "image/*" else "video/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)))
    }

    /**
     * Copies the file at path into a new MediaStore video row and deletes the source only after a
     * full copy. It returns (true, uri) on success, (false, null) if the insert fails, and (false,
     * uri) otherwise. The blocking IO runs on the caller's dispatcher.
     */
    suspend fun saveToMediaStore(
        context: Context,
        path: String,
        relativePath: String,
        fileName: String,
    ): Pair<Boolean, Uri?> {
        LogHelper.logInfo("MediaHelper", "新的转移任务：$fileName")
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
        contentValues.put(
            MediaStore.Video.Media.DESCRIPTION, "文件描述：这是一段云存储视频"
        )
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        val resolver = context.contentResolver
        // The row is inserted before copying. If opening the stream or copying fails, the row
        // is deleted again and (false, uri) is returned.
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        LogHelper.logInfo("MediaHelper", "要保存的Uri$uri")
        var result = false
        uri?.let {
            val oldFile = File(path)
            var fos: OutputStream? = null
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(oldFile)
                fos = resolver.openOutputStream(it)
                // If openOutputStream returns null this block is skipped, result stays false and
                // the row is deleted below.
                fos?.apply {
                    LogHelper.logInfo("MediaHelper", "开始读取 一次读取1M")
                    val leng = ByteArray(1024 * 1024)
                    var byteCount = 0
                    // Copies 1 MiB at a time until read returns -1, writing only the bytes
                    // actually read.
                    while (-1 != fis.read(leng).also { byteCount = it }) {
                        write(leng, 0, byteCount)
                    }
                    LogHelper.logInfo("MediaHelper", "读取完成")
                    // A failed delete of the source still counts as success, because the data is
                    // already in MediaStore.
                    if (oldFile.delete()) {
                        LogHelper.logInfo("MediaHelper", "旧文件已近删除")
                    }
                    result = true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.flush()
                    fos?.close()
                    fis?.close()
                    LogHelper.logInfo("MediaHelper", "输入输出流资源已释放")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Removes the inserted row after any failure, so no partly written entry is left in
            // the collection.
            if (!result) resolver.delete(it, null, null)
        }
        return result to uri
    }

    /**
     * The display name is the text after the last "/" in path, for example "2-1700.mp4", stored
     * under DCIM/MireLia/<deviceId>.
     */
    suspend fun saveToDcim(
        context: Context,
        path: String,
        deviceId: String
    ): Pair<Boolean, Uri?> {
        return saveToMediaStore(
            context, path, "DCIM/MireLia/$deviceId", path.split("/").last()
        )
    }
}
