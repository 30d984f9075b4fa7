/*
 * Turns CameraX YUV frames into JPEG in two steps. toNv21 repacks the cropped planes of an
 * ImageProxy into one NV21 byte array, and nv21ToJpeg compresses such an array with YuvImage. The
 * width and height passed to nv21ToJpeg must match the array's layout.
 */
package com.prinero.media.face2face

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream

object ImageProxyConverter {

    /**
     * Compresses the whole width-by-height frame, passing quality (0 to 100) straight to
     * compressToJpeg.
     */
    fun nv21ToJpeg(nv21: ByteArray, width: Int, height: Int, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val yuv = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        val safeRect = Rect(0, 0, width, height)

        yuv.compressToJpeg(safeRect, quality, out)

        return out.toByteArray()

    }





    // Copies the cropped Y plane, then interleaves V and U into NV21 order.
    fun toNv21(image: ImageProxy): ByteArray {
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes: Array<ImageProxy.PlaneProxy> = image.planes
        // YUV_420_888 reports 12 bits per pixel, so a 240x320 crop yields 76800 luma bytes plus
        // 38400 chroma bytes, 115200 in all.
        val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
        val rowData = ByteArray(planes[0].rowStride)

        var channelOffset = 0
        var outputStride = 1
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }

                1 -> {
                    // V bytes from plane 2 fill the even slots after the luma, and U bytes from
                    // plane 1 fill the odd slots, which gives NV21's VU interleaving.
                    channelOffset = width * height + 1
                    outputStride = 2
                }

                2 -> {
                    channelOffset = width * height
                    outputStride = 2
                }
            }
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes are subsampled by two in each direction, so their width, height and
            // crop origin are halved.
            val shift = if (i == 0) 0 else 1
            val w = width shr shift
            val h = height shr shift
            buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    buffer.get(data, channelOffset, length)
                    channelOffset += length
                } else {
                    // Reads only up to the last needed sample, so a row with pixelStride 2 and w
                    // 120 reads 239 bytes rather than the full stride.
                    length = (w - 1) * pixelStride + 1
                    buffer[rowData, 0, length]
                    for (col in 0 until w) {
                        data[channelOffset] = rowData[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
                // The final row gets no seek past its padding, since the buffer may end right
                // after its last sample.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return data
    }
}
