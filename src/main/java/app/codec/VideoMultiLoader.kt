/*
 * Turns a VideoSource into load data keyed by its Uri, with a VideoFrameFetcher that decodes
 * through the one VideoFrameLoader this loader creates and reuses for every request.
 */
package app.codec

import android.content.Context
import imagekey.ValueKey
import imageload.DecodeOptions
import modelload.Loader

class VideoMultiLoader(
  private val context: Context
) : Loader<VideoSource, VideoSource> {
  private val frameLoader = VideoFrameLoader(context)

  override fun handlesModel(model: VideoSource): Boolean = true

  override fun createLoadData(
    model: VideoSource,
    width: Int,
    height: Int,
    options: DecodeOptions
  ): Loader.LoadData<VideoSource> {
    val fetcher = VideoFrameFetcher(model, frameLoader)
    return Loader.LoadData(
      ValueKey(model.uri),
      fetcher
    )
  }
}
