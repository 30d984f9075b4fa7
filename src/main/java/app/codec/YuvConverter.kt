/*
 * Cuts one I420 frame (the full Y plane, then U, then V, each chroma plane a quarter of the Y
 * size) into equal horizontal strips. Each strip is returned as a self-contained I420 buffer with
 * the same width and a fraction of the height. Both functions keep no state and only copy bytes.
 */
package app.codec

object YuvConverter {

    // Splits an I420 buffer into its top and bottom halves, each as its own I420 buffer
    fun toSemiPlanarYuv(data: ByteArray, width: Int, height: Int): Pair<ByteArray, ByteArray> {
        // frameSize is half the luma plane and quarterSize is half of one chroma plane; e.g. 4x4
        // gives frameSize 8, quarterSize 2 and two 12-byte outputs. width*height must be a
        // multiple of 8 so that no division truncates.
        val frameSize = width * height / 2
        val quarterSize = frameSize / 4

        val yPlaneSize = frameSize
        val uvPlaneSize = frameSize / 2

        val yPlane1 = ByteArray(yPlaneSize + uvPlaneSize)
        val yPlane2 = ByteArray(yPlaneSize + uvPlaneSize)

        System.arraycopy(data, 0, yPlane1, 0, yPlaneSize)
        System.arraycopy(data, yPlaneSize, yPlane2, 0, yPlaneSize)

        // Source U starts right after the full Y plane; its first half goes to the top strip and
        // its second half to the bottom, and V is then split the same way.
        var uvOffset = yPlaneSize * 2
        System.arraycopy(data, uvOffset, yPlane1, yPlaneSize, quarterSize)
        System.arraycopy(data, uvOffset + quarterSize, yPlane2, yPlaneSize, quarterSize)
        System.arraycopy(data, uvOffset + quarterSize * 2, yPlane1, yPlaneSize + quarterSize, quarterSize)
        System.arraycopy(data, uvOffset + quarterSize * 3, yPlane2, yPlaneSize + quarterSize, quarterSize)

        return yPlane1 to yPlane2
    }

    // Splits an I420 buffer into three horizontal strips, each as its own I420 buffer
    fun toPlanarYuv(data: ByteArray, width: Int, height: Int): Triple<ByteArray, ByteArray, ByteArray> {
        // Each strip's luma is a third of the Y plane; e.g. 4x6 gives frameSize 8, quarterSize 2
        // and three 12-byte outputs, so width*height must be a multiple of 12.
        val frameSize = width * height / 3
        val quarterSize = frameSize / 4

        val yPlaneSize = frameSize
        val uvPlaneSize = frameSize / 2

        val yPlane1 = ByteArray(yPlaneSize + uvPlaneSize)
        val yPlane2 = ByteArray(yPlaneSize + uvPlaneSize)
        val yPlane3 = ByteArray(yPlaneSize + uvPlaneSize)

        System.arraycopy(data, 0, yPlane1, 0, yPlaneSize)
        System.arraycopy(data, yPlaneSize, yPlane2, 0, yPlaneSize)
        System.arraycopy(data, yPlaneSize * 2, yPlane3, 0, yPlaneSize)

        // The U plane spans three quarterSize slices, one per strip in top-to-bottom order.
        var uOffset = yPlaneSize * 3
        System.arraycopy(data, uOffset, yPlane1, yPlaneSize, quarterSize)
        System.arraycopy(data, uOffset + quarterSize, yPlane2, yPlaneSize, quarterSize)
        System.arraycopy(data, uOffset + quarterSize * 2, yPlane3, yPlaneSize, quarterSize)

        // V begins after those three slices, at width*height*5/4 in the source.
        var vOffset = uOffset + quarterSize * 3
        System.arraycopy(data, vOffset, yPlane1, yPlaneSize + quarterSize, quarterSize)
        System.arraycopy(data, vOffset + quarterSize, yPlane2, yPlaneSize + quarterSize, quarterSize)
        System.arraycopy(data, vOffset + quarterSize * 2, yPlane3, yPlaneSize + quarterSize, quarterSize)

        return Triple(yPlane1, yPlane2, yPlane3)
    }
}
