package app.codec

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri

/** Width, height and encode type (0 H.264, 1 H.265, as CodecUtil takes it) of a file's video track. */
object VideoInfoReader {
    fun readVideoInfo(uri: Uri, context: Context): Triple<Int, Int, Int>? {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(context, uri, null)
            (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
                .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
                ?.let { f ->
                    val type = if (f.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_VIDEO_HEVC) 1 else 0
                    Triple(f.getInteger(MediaFormat.KEY_WIDTH), f.getInteger(MediaFormat.KEY_HEIGHT), type)
                }
        } catch (e: Exception) {
            null
        } finally {
            extractor.release()
        }
    }
}
