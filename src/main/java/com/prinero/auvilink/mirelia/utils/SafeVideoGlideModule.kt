/*
 * When Glide sets up its components, passes a VideoFrameLoaderFactory built from the context to
 * the registry, keyed by the VideoSource and Bitmap classes, so video sources can be loaded as
 * bitmaps.
 */
package com.prinero.auvilink.mirelia.utils

import android.content.Context
import android.graphics.Bitmap
import app.codec.VideoFrameLoaderFactory
import app.codec.VideoSource
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import imageloader.BaseGlideModule

class SafeVideoGlideModule : BaseGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // 注册视频帧加载器
        registry.r(VideoSource::class.java, Bitmap::class.java, VideoFrameLoaderFactory(context))
    }
}
