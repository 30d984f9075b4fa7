/*
 * Downloads an image into a popup_img folder under the app cache and returns its file Uri string,
 * reusing an earlier non-empty copy named from a hash of the URL. The body is streamed into a .tmp
 * sibling and renamed onto the final name only once fully written, so a partial download is never
 * taken as a cache hit.
 */
package app.codec

import android.content.Context
import android.net.Uri
import app.common.StringUtil
import com.prinero.util.LogHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

@Throws(IOException::class)
fun downloadPopupImage(context: Context, imgUrl: String): String {
    val downloadStart = System.currentTimeMillis()
    val cacheDir = File(context.cacheDir, "popup_img")
    if (!cacheDir.exists()) {
        if (!cacheDir.mkdirs()) {
            throw IOException("create cache dir failed: ${cacheDir.absolutePath}")
        }
    }
    val ext = extensionOf(imgUrl)
    // The suffix comes from extensionOf, e.g. .../b.png?x=1 gives popup_<hash>.png.
    val fileName = "popup_${StringUtil.hash(imgUrl)}$ext"
    val target = File(cacheDir, fileName)
    // A zero-length file counts as missing and is downloaded again.
    if (target.exists() && target.length() > 0L) {
        return Uri.fromFile(target).toString()
    }
    val tmp = File(cacheDir, "$fileName.tmp")
    if (tmp.exists() && !tmp.delete()) {
        throw IOException("delete tmp file failed: ${tmp.absolutePath}")
    }
    val request = Request.Builder()
        .url(imgUrl)
        .get()
        .build()
    try {
        // This is a blocking call on a fresh client with a 15 s connect timeout and 20 s read and
        // write timeouts.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
            .newCall(request)
            .execute()
            .use { response ->
                if (!response.isSuccessful) {
                    throw IOException("download image failed code=${response.code}")
                }
                response.body!!.byteStream().use { input ->
                    FileOutputStream(tmp, false).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }
            }
    } catch (e: IOException) {
        // Any I/O failure removes the partial temp file before the exception is rethrown.
        if (tmp.exists() && !tmp.delete()) {
            LogHelper.logError("FileUtil", "delete tmp file failed: ${tmp.absolutePath}")
        }
        throw e
    }
    if (target.exists() && !target.delete()) {
        throw IOException("delete target file failed: ${target.absolutePath}")
    }
    if (!tmp.renameTo(target)) {
        throw IOException("rename image file failed: ${tmp.absolutePath}")
    }
    LogHelper.logDebug("FileUtil", "downloadPopupImageToCache: ${System.currentTimeMillis() - downloadStart}")
    return Uri.fromFile(target).toString()
}

private fun extensionOf(url: String): String {
    val idx = url.indexOf('?')
    val pure = if (idx >= 0) url.substring(0, idx) else url
    val slash = pure.lastIndexOf('/')
    val dot = pure.lastIndexOf('.')
    // The query string is cut off first. A suffix counts only if the last dot follows the last
    // slash and is not the final character, and one longer than five characters falls back to
    // .img, e.g. a.jpeg gives .jpeg, while a.thumbnail or dir.v/file gives .img.
    return if (dot > slash && dot < pure.length - 1) {
        val ext = pure.substring(dot)
        if (ext.length <= 5) ext else ".img"
    } else {
        ".img"
    }
}
