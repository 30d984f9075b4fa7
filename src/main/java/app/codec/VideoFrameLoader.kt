/*
 * Decodes one still Bitmap from a VideoSource for the image loader and wraps it in a
 * BitmapResource backed by Glide's bitmap pool. extractFrame tries MediaMetadataRetriever at time
 * 0 with the closest sync frame, then VideoFrameLoader2.getFrameMediaCodec, then getFrameFfmpeg.
 * An exception or null result from one is logged and the next is tried, and null is returned only
 * after all three fail.
 */
package app.codec

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.prinero.util.LogHelper
import imageload.DecodeOptions
import imageload.Decoder

class VideoFrameLoader(
  private val context: Context
) : Decoder<VideoSource, Bitmap> {

  /**
   * Every source is accepted; a failed decode surfaces as a null resource.
   */
  override fun handles(data: VideoSource, options: DecodeOptions): Boolean = true

  override fun loadBitmap(data: VideoSource, targetWidth: Int, targetHeight: Int, options: DecodeOptions): Resource<Bitmap>? {
    val bitmap = extractFrame(context, data.uri)
    return bitmap?.let { BitmapResource.obtain(it, Glide.get(context).bitmapPool) }
  }

  private fun extractFrame(context: Context, uri: Uri): Bitmap? {
    val retriever = MediaMetadataRetriever()
    try {
      retriever.setDataSource(context, uri)
      val frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
      if (frame == null) {
        // A null frame is turned into an exception so it follows the same logged fallback path.
        throw Exception("retriever bitmap null")
      }
      return frame
    } catch (e: Exception) {
      LogHelper.logWarn("VideoFrameLoader", "MediaMetadataRetriever失败: ${e.message}")
    } finally {
      // The retriever is released on every path before the fallbacks run.
      retriever.release()
    }

    // MediaMetadataRetriever失败时依次尝试mediaCodec和ffmpeg
    var mediaCodec: Bitmap? = null
    try {
      mediaCodec = VideoFrameLoader2.getFrameMediaCodec(context, uri)
      if (mediaCodec == null) {
        throw Exception("mediaCodec bitmap null")
      }
      return mediaCodec
    } catch (e: Exception) {
      LogHelper.logError("VideoFrameLoader", "mediacodec失败: ${e.message}")
    }

    try {
      var ffmpeg: Bitmap? = null
      ffmpeg = VideoFrameLoader2.getFrameFfmpeg(context, uri)
      if (ffmpeg == null) {
        throw Exception("ffmpeg bitmap null")
      }

      return ffmpeg
    } catch (e: Exception) {
      LogHelper.logError("VideoFrameLoader", "ffmpeg失败: ${e.message}")
    }

    return null
  }
}
