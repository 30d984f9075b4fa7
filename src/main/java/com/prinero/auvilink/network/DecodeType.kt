/*
 * Describes which decoder DecodeManager should use, with hand-written value equality so that a
 * change of variant, size or reason code is detected as a decoder switch. Each variant compares
 * and hashes exactly the fields it stores, and toString supplies the text for the switch log.
 */
package com.prinero.auvilink.network

sealed class DecodeType {

    class MediaCodecType(encodeType: Int, w: Int, h: Int) : DecodeType() {

        private val encodeType: Int = encodeType
        private val width: Int = w
        private val height: Int = h

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is DecodeType.MediaCodecType) return false
            val that = o
            return encodeType == that.encodeType && width == that.width && height == that.height
        }

        override fun hashCode(): Int {
            // Hashes the same three fields that equals compares, using the usual 31 multiplier, so
            // equal instances hash alike.
            var result = java.lang.Integer.hashCode(encodeType)
            result = 31 * result + java.lang.Integer.hashCode(width)
            result = 31 * result + java.lang.Integer.hashCode(height)
            return result

        }

        override fun toString(): String {
            return "Mediacodec(encodeType=$encodeType, width=$width, height=$height)"
        }
    }

    /**
     * No encode type is stored, so two MJPEG types differ only by size.
     */
    class MjpegType(w: Int, h: Int) : DecodeType() {

        private val width: Int = w
        private val height: Int = h

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is DecodeType.MjpegType) return false
            val that = o
            return width == that.width && height == that.height
        }

        override fun hashCode(): Int {
            var result = java.lang.Integer.hashCode(width)
            result = 31 * result + java.lang.Integer.hashCode(height)
            return result

        }

        override fun toString(): String {
            return "Mjpeg(width=$width, height=$height)"
        }
    }

    /**
     * The private constructor leaves NONE as the only instance. equals accepts any NoneType and
     * the hash is a fixed constant, so every None value compares equal.
     */
    class NoneType private constructor() : DecodeType() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is DecodeType.NoneType) return false
            return true

        }

        override fun hashCode(): Int {
            return 211610282
        }

        override fun toString(): String {
            return "None"
        }

        companion object {
            val NONE: DecodeType.NoneType = DecodeType.NoneType()
        }
    }

    /**
     * type is the reason code chosen in DecodeManager and info is its text, and both take part in
     * equality. So a 1280x720 stream moving from SoftType(0, ...) to SoftType(2, ...) still
     * triggers a decoder switch.
     */
    class SoftType(type: Int, info: String, encodeType: Int, w: Int, h: Int) : DecodeType() {

        val type: Int = type
        private val info: String = info
        private val encodeType: Int = encodeType
        private val width: Int = w
        private val height: Int = h

        /**
         * Allows destructuring the reason code, as in val (code) = softType.
         */
        operator fun component1(): Int = type

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is DecodeType.SoftType) return false
            val that = o
            return type == that.type && info == that.info && encodeType == that.encodeType && width == that.width && height == that.height
        }

        override fun hashCode(): Int {
            var result = java.lang.Integer.hashCode(type)
            result = 31 * result + info.hashCode()
            result = 31 * result + java.lang.Integer.hashCode(encodeType)
            result = 31 * result + java.lang.Integer.hashCode(width)
            result = 31 * result + java.lang.Integer.hashCode(height)
            return result

        }

        override fun toString(): String {
            return "Soft(type=$type, info=$info, encodeType=$encodeType, width=$width, height=$height)"
        }
    }
}
