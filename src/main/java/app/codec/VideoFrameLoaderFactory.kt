/*
 * Returns a new VideoMultiLoader for VideoSource models on each build call; teardown has nothing
 * to release.
 */
package app.codec

import android.content.Context
import modelload.Loader
import modelload.LoaderFactory
import modelload.MultiLoaderFactory

class VideoFrameLoaderFactory(
  private val context: Context
) : LoaderFactory<VideoSource, VideoSource> {
  override fun build(multiFactory: MultiLoaderFactory): Loader<VideoSource, VideoSource> {
    return VideoMultiLoader(context)
  }

  override fun teardown() {
  }
}
