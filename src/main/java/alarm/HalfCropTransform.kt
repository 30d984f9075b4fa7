package alarm

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * A Glide transformation that keeps the top half of the source bitmap for part 1 or the bottom
 * half for part 2. For any other part it returns the bitmap unchanged.
 */
internal class HalfCropTransform : BitmapTransformation {
    private val part: Int
    private val deviceType: String

    constructor(part: Int, deviceType: String) : super() {
        this.part = part
        this.deviceType = deviceType
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val w = toTransform.getWidth()
        val h = toTransform.getHeight()
        // The half height truncates, so for h = 101 each half has 50 rows, and the bottom crop
        // starts at row 50 and ends before the last row.
        return when (part) {
            // top half
            1 -> Bitmap.createBitmap(toTransform, 0, 0, w, h / 2)

            // bottom half
            2 -> Bitmap.createBitmap(toTransform, 0, h / 2, w, h / 2)

            else -> toTransform
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Do nothing
    }
}
