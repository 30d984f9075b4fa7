/*
 * Turns the codec-specific data of an Android MediaFormat into one Annex B byte stream, in which
 * each H.264 or H.265 NAL unit is preceded by 00 00 00 01. getCodecConfig picks a builder by MIME
 * substring. The AVC builder converts csd-0 and an optional csd-1 from 4-byte length prefixes with
 * toAnnexB. The HEVC builder hands csd-0 to parseHvcc, which tries Annex B splitting, the standard
 * hvcC layout, a scan of candidate offsets, then 4-byte and 2-byte length prefixes. The instance
 * keeps no state between calls, buffers are read through duplicates so the format is not
 * disturbed, and progress is logged under one tag.
 */
package app.codec

import android.media.MediaFormat
import android.util.Log
import java.nio.ByteBuffer

class CodecConfigExtractor {

    companion object {
        /**
         * The four-byte Annex B start code written before every NAL unit this class emits.
         */
        private val START_CODE = byteArrayOf(0, 0, 0, 1)
    }

    // Converts 4-byte length-prefixed NAL units into start-code (Annex B) form
    private fun toAnnexB(bs: ByteArray): ByteArray {
        // Data that already starts with a 3- or 4-byte start code is returned unchanged, as the
        // same array.
        if (isAnnexB(bs)) return bs
        val out = mutableListOf<Byte>()
        var pos = 0
        while (pos + 4 <= bs.size) {
            // Big-endian 32-bit length; a set top bit makes it negative, which the check below
            // rejects. E.g. 00 00 00 02 AA BB becomes 00 00 00 01 AA BB.
            val nalLen = ((bs[pos].toInt() and 0xFF) shl 24) or
                         ((bs[pos + 1].toInt() and 0xFF) shl 16) or
                         ((bs[pos + 2].toInt() and 0xFF) shl 8) or
                         (bs[pos + 3].toInt() and 0xFF)
            pos += 4
            // A bad length stops conversion; units converted so far are kept and the remaining
            // bytes are dropped.
            if (nalLen <= 0 || nalLen > bs.size - pos) {
                Log.d("VideoFrameLoader", "警告: 非法的 NALU 长度 $nalLen at offset ${pos - 4}")
                break
            }
            if (pos + nalLen > bs.size) {
                Log.d("VideoFrameLoader", "警告: NALU 数据超出范围")
                break
            }
            out.addAll(START_CODE.toList())
            out.addAll(bs.slice(pos until pos + nalLen))
            pos += nalLen
        }
        // If not even the first unit converted, the input is returned untouched rather than an
        // empty array.
        return if (out.isNotEmpty()) out.toByteArray() else bs
    }

    fun getCodecConfig(format: MediaFormat): ByteArray? {
        // A format without a MIME string yields null, as does any type not matched below.
        val mime = format.getString(MediaFormat.KEY_MIME) ?: return null
        return when {
            // Matching is by substring, so e.g. "video/hevc" and "video/avc" both qualify; HEVC is
            // tested first.
            mime.contains("hevc") || mime.contains("h265") -> buildHevcCodecConfig(format)
            mime.contains("avc") || mime.contains("h264") -> buildAvcCodecConfig(format)
            else -> null
        }
    }

    private fun buildAvcCodecConfig(format: MediaFormat): ByteArray? {
        // csd-0 is required, but csd-1 is optional and is simply left out when absent, giving a
        // stream built from csd-0 alone.
        val sps = getByteBufferOrNull(format, "csd-0") ?: return null
        val pps = getByteBufferOrNull(format, "csd-1")
        val out = mutableListOf<Byte>()
        // Reading advances only the duplicate's position and copies exactly its remaining bytes.
        val spsBytes = ByteArray(sps.remaining()).also { sps.get(it) }
        out.addAll(toAnnexB(spsBytes).toList())
        if (pps != null) {
            val ppsBytes = ByteArray(pps.remaining()).also { pps.get(it) }
            out.addAll(toAnnexB(ppsBytes).toList())
        }
        return out.toByteArray()
    }

    private fun buildHevcCodecConfig(format: MediaFormat): ByteArray? {
        val hvcc = getByteBufferOrNull(format, "csd-0") ?: return null
        val data = ByteArray(hvcc.remaining()).also { hvcc.get(it) }

        // The parsers return bare NAL payloads without prefixes, so a start code is added to each
        // one here.
        val parts = parseHvcc(data)
        // When no layout is recognised the result is null, not an empty array.
        if (parts.isEmpty()) return null

        val out = mutableListOf<Byte>()
        for (part in parts) {
            out.addAll(START_CODE.toList())
            out.addAll(part.toList())
        }
        return out.toByteArray()
    }

    // Tries several layouts in turn and returns the first non-empty result
    private fun parseHvcc(data: ByteArray): List<ByteArray> {
        Log.d("VideoFrameLoader", "\n=== 开始解析 HVCC 数据 ===")
        Log.d("VideoFrameLoader", "数据大小: ${data.size} bytes")
        hexDump(data, 64, "csd-0 原始数据")

        // Checked first, because under the 4-byte strategy a leading 00 00 00 01 would parse as a
        // unit of length 1.
        if (isAnnexB(data)) {
            Log.d("VideoFrameLoader", "检测到 Annex B 格式，直接分割 NALU")
            return splitAnnexBNalus(data)
        }

        // Strategies run from the most structured to the loosest, and the first non-empty list
        // wins even if a later strategy would find more units.
        val standardResult = parseStandardHvcc(data)
        if (standardResult.isNotEmpty()) {
            Log.d("VideoFrameLoader", "标准 HVCC 解析成功，找到 ${standardResult.size} 个 NALU")
            return standardResult
        }

        Log.d("VideoFrameLoader", "尝试简化 HVCC 格式解析")
        val simplified = parseSimplifiedHvcc(data)
        if (simplified.isNotEmpty()) {
            Log.d("VideoFrameLoader", "简化 HVCC 解析成功，找到 ${simplified.size} 个 NALU")
            return simplified
        }

        Log.d("VideoFrameLoader", "尝试 AVCC 风格解析")
        val avccResult = parseAvccNalus(data)
        if (avccResult.isNotEmpty()) {
            Log.d("VideoFrameLoader", "AVCC 风格解析成功，找到 ${avccResult.size} 个 NALU")
            return avccResult
        }

        Log.d("VideoFrameLoader", "尝试 2字节长度前缀解析")
        val twoByteResult = parseTwoByteLengthNalus(data)
        if (twoByteResult.isNotEmpty()) {
            Log.d("VideoFrameLoader", "2字节长度解析成功，找到 ${twoByteResult.size} 个 NALU")
            return twoByteResult
        }

        Log.d("VideoFrameLoader", "警告: 所有解析策略都失败")
        return emptyList()
    }

    private fun isAnnexB(data: ByteArray): Boolean {
        // At least four bytes are needed even to accept the three-byte start code, so a 3-byte
        // input is never treated as Annex B.
        if (data.size < 4) return false
        if (data[0] == 0.toByte() && data[1] == 0.toByte() &&
            data[2] == 0.toByte() && data[3] == 1.toByte()) {
            return true
        }
        if (data.size >= 3 && data[0] == 0.toByte() && data[1] == 0.toByte() && data[2] == 1.toByte()) {
            return true
        }
        return false
    }

    private fun isValidNalType(nal: ByteArray): Boolean {
        if (nal.isEmpty()) return false
        val type = (nal[0].toInt() and 0x7E) shr 1
        return type in 0..63
    }

    private fun describeNalType(nal: ByteArray): String {
        if (nal.isEmpty()) return "Empty"
        // Takes bits 1 to 6 of the first header byte, the HEVC nal_unit_type; e.g. first bytes
        // 0x40, 0x42 and 0x44 give 32, 33 and 34.
        val type = (nal[0].toInt() and 0x7E) shr 1
        return when (type) {
            32 -> "VPS($type)"
            33 -> "SPS($type)"
            34 -> "PPS($type)"
            19 -> "IDR_W_RADL($type)"
            20 -> "IDR_N_LP($type)"
            7 -> "AVC_SPS($type)"
            8 -> "AVC_PPS($type)"
            5 -> "AVC_IDR($type)"
            else -> "Type_$type"
        }
    }

    // Looks for the array section of an hvcC record at a few candidate offsets
    private fun parseSimplifiedHvcc(data: ByteArray): List<ByteArray> {
        // Each candidate is tried independently with a fresh list; offset 22 is where a standard
        // record holds its array count.
        val possibleOffsets = listOf(0, 5, 10, 15, 20, 22, 23, 24)

        for (offset in possibleOffsets) {
            if (offset >= data.size) continue

            var pos = offset
            val nalus = mutableListOf<ByteArray>()

            try {
                // The byte at the candidate offset is read as the array count and must be 1 to 10,
                // or else the next offset is tried.
                val numArrays = data[pos++].toInt() and 0xFF
                if (numArrays == 0 || numArrays > 10) continue

                var validHeader = true
                for (i in 0 until numArrays) {
                    if (pos + 3 > data.size) {
                        validHeader = false
                        break
                    }

                    // The low six bits of the array header byte hold the NAL type; the value is
                    // read only to step past it.
                    val nalType = data[pos++].toInt() and 0x3F
                    val numNalus = ((data[pos++].toInt() and 0xFF) shl 8) or
                            (data[pos++].toInt() and 0xFF)

                    // Unlike the standard parser, a count outside 1..100 or a length that overruns
                    // the data rejects the whole offset.
                    if (numNalus == 0 || numNalus > 100) {
                        validHeader = false
                        break
                    }

                    for (j in 0 until numNalus) {
                        if (pos + 2 > data.size) {
                            validHeader = false
                            break
                        }

                        val nalLen = ((data[pos++].toInt() and 0xFF) shl 8) or
                                (data[pos++].toInt() and 0xFF)

                        if (nalLen <= 0 || pos + nalLen > data.size) {
                            validHeader = false
                            break
                        }

                        nalus.add(data.copyOfRange(pos, pos + nalLen))
                        pos += nalLen
                    }

                    if (!validHeader) break
                }

                // Bytes after the last array are ignored, and an exception during the attempt is
                // swallowed so the next offset is tried.
                if (validHeader && nalus.isNotEmpty()) {
                    Log.d("VideoFrameLoader", "简化解析成功，起始偏移=$offset")
                    return nalus
                }
            } catch (e: Exception) {
            }
        }

        return emptyList()
    }

    // Reads the NAL unit arrays of a standard hvcC record (array count at byte 22)
    private fun parseStandardHvcc(data: ByteArray): List<ByteArray> {
        val nalus = mutableListOf<ByteArray>()
        var pos = 0

        try {
            // A standard record has 22 fixed header bytes before the array count, so 23 bytes is
            // the minimum size.
            if (data.size < 23) {
                Log.d("VideoFrameLoader", "数据太短，不是标准 HVCC 格式")
                return emptyList()
            }

            pos = 22

            val numOfArrays = data[pos++].toInt() and 0xFF
            Log.d("VideoFrameLoader", "numOfArrays = $numOfArrays")

            // Each array is one type byte, a 2-byte count and length-prefixed units; e.g. A0 00 01
            // 00 18 plus 24 bytes gives type 0xA0 & 0x3F = 32 and one 24-byte unit.
            if (numOfArrays == 0 || numOfArrays > 10) {
                Log.d("VideoFrameLoader", "数组个数异常: $numOfArrays")
                return emptyList()
            }

            for (i in 0 until numOfArrays) {
                // Shortfalls are logged and skipped rather than aborting, so units read before a
                // problem are still returned.
                if (pos + 3 > data.size) {
                    Log.d("VideoFrameLoader", "数据不足，无法读取数组 $i")
                    continue
                }

                val nalType = data[pos++].toInt() and 0x3F
                val numNalus = ((data[pos++].toInt() and 0xFF) shl 8) or (data[pos++].toInt() and 0xFF)

                Log.d("VideoFrameLoader", "数组 $i: NALU类型=$nalType, 数量=$numNalus")

                for (j in 0 until numNalus) {
                    if (pos + 2 > data.size) {
                        continue
                    }

                    val nalLen = ((data[pos++].toInt() and 0xFF) shl 8) or (data[pos++].toInt() and 0xFF)

                    // Only a positive length that fits advances pos; any other length is logged
                    // and nothing is copied.
                    if (nalLen > 0 && pos + nalLen <= data.size) {
                        val nalData = data.copyOfRange(pos, pos + nalLen)
                        nalus.add(nalData)
                        Log.d("VideoFrameLoader", "  NALU $j: ${nalLen} bytes")
                        pos += nalLen
                    } else {
                        Log.d("VideoFrameLoader", "NALU长度异常: $nalLen")
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("VideoFrameLoader", "标准 HVCC 解析出错: ${e.message}")
            e.printStackTrace()
        }

        // Any exception is caught above, and the units collected up to that point are returned.
        return nalus
    }

    private fun parseAvccNalus(data: ByteArray): ArrayList<ByteArray> {
        val nalus = ArrayList<ByteArray>()
        var pos = 0

        // The strict < leaves room for at least one byte after each 4-byte length; parsing stops
        // at the first non-positive or overrunning length and keeps earlier units.
        while (pos + 4 < data.size) {
            val len = ((data[pos].toInt() and 0xFF) shl 24) or
                    ((data[pos + 1].toInt() and 0xFF) shl 16) or
                    ((data[pos + 2].toInt() and 0xFF) shl 8) or
                    (data[pos + 3].toInt() and 0xFF)
            pos += 4

            if (len <= 0 || pos + len > data.size) break
            nalus.add(data.copyOfRange(pos, pos + len))
            pos += len
        }

        return nalus
    }

    private fun parseTwoByteLengthNalus(data: ByteArray): ArrayList<ByteArray> {
        val nalus = ArrayList<ByteArray>()
        var pos = 0

        // Same scheme with 16-bit big-endian lengths; e.g. 00 03 followed by three bytes yields
        // one 3-byte unit.
        while (pos + 2 < data.size) {
            val len = ((data[pos].toInt() and 0xFF) shl 8) or
                    (data[pos + 1].toInt() and 0xFF)
            pos += 2

            if (len <= 0 || pos + len > data.size) break
            val nal = data.copyOfRange(pos, pos + len)

            // Parsing also stops at a unit whose first byte fails the NAL type test.
            if (nal.isEmpty() || !isValidNalType(nal)) break

            nalus.add(nal)
            pos += len
        }

        return nalus
    }

    private fun splitAnnexBNalus(data: ByteArray): ArrayList<ByteArray> {
        val nalus = ArrayList<ByteArray>()
        var pos = 0

        while (pos < data.size) {
            // A four-byte start code is tried first so that its full length is consumed; bytes
            // before any start code are skipped one at a time.
            val startCodeLen = when {
                pos + 4 <= data.size && data[pos] == 0.toByte() &&
                        data[pos+1] == 0.toByte() && data[pos+2] == 0.toByte() &&
                        data[pos+3] == 1.toByte() -> 4
                pos + 3 <= data.size && data[pos] == 0.toByte() &&
                        data[pos+1] == 0.toByte() && data[pos+2] == 1.toByte() -> 3
                else -> {
                    pos++
                    continue
                }
            }

            val nalStart = pos + startCodeLen
            var nalEnd = nalStart

            // Scan ahead to the next start code or the end of the data
            while (nalEnd < data.size) {
                // The unit ends where the next 3- or 4-byte start code begins, and the outer loop
                // then recognises that code at the new pos.
                if (nalEnd + 4 <= data.size && data[nalEnd] == 0.toByte() &&
                    data[nalEnd+1] == 0.toByte() && data[nalEnd+2] == 0.toByte() &&
                    data[nalEnd+3] == 1.toByte()) {
                    break
                }
                if (nalEnd + 3 <= data.size && data[nalEnd] == 0.toByte() &&
                    data[nalEnd+1] == 0.toByte() && data[nalEnd+2] == 1.toByte()) {
                    break
                }
                nalEnd++
            }

            val nal = data.copyOfRange(nalStart, nalEnd)
            // Back-to-back start codes give empty units, which are dropped.
            if (nal.isNotEmpty()) {
                nalus.add(nal)
                Log.d("VideoFrameLoader", "找到 NALU: ${nal.size} bytes, 类型=${describeNalType(nal)}")
            }

            pos = nalEnd
        }

        return nalus
    }

    /**
     * A missing key and any lookup failure both map to null. The buffer is a duplicate, so reading
     * it leaves the format's own buffer as it was.
     */
    private fun getByteBufferOrNull(format: MediaFormat, key: String): ByteBuffer? {
        return try {
            if (format.containsKey(key)) format.getByteBuffer(key)?.duplicate() else null
        } catch (e: Exception) {
            null
        }
    }

    fun hexDump(data: ByteArray, maxLen: Int, tag: String) {
        // Only the first maxLen bytes are shown; the header and overflow note go to Log, while the
        // rows go to standard output via print.
        val len = minOf(data.size, maxLen)
        Log.d("VideoFrameLoader", "=== $tag (总大小: ${data.size} bytes) ===")

        // Each row shows the offset, 16 hex bytes (padded with spaces on the last row) and their
        // printable characters.
        for (i in 0 until len step 16) {
            print(String.format("%04X: ", i))

            for (j in 0 until 16) {
                if (i + j < len) {
                    print(String.format("%02X ", data[i + j].toInt() and 0xFF))
                } else {
                    print("   ")
                }
            }

            print(" | ")

            for (j in 0 until 16) {
                if (i + j < len) {
                    val c = data[i + j]
                    // Byte is signed, so values 0x80 and above are negative and print as dots,
                    // like control bytes.
                    print(if (c >= 32 && c < 127) c.toChar() else '.')
                }
            }

        }

        // E.g. 100 bytes with maxLen 64 reports 36 remaining bytes.
        if (data.size > maxLen) {
            Log.d("VideoFrameLoader", "... (还有 ${data.size - maxLen} bytes)")
        }
    }
}
