/*
 * Maps font sizes between sp and dp through two parallel lookup tables. spToDp and dpToSp share
 * one interpolate routine, swapping which table is the source and which the destination. Lookup
 * uses binary search, so both tables must be sorted ascending, since either can be the source.
 */
package app.fontscale

import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 转换器，使用预计算的转换表在 `sp` 和 `dp` 单位之间转换。
 *
 * 必须提供两个列表来定义转换映射，其中第一个表为 sp 值，第二个为对应的 dp 值，
 * 两者长度必须相同且不能为空。
 */
internal class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray,
) : ScaleConverter {
    init {
        // Empty or mismatched tables throw IllegalArgumentException here rather than failing with
        // an index error during a later lookup.
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun dpToSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    override fun spToDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false

        // Equal when both tables match element by element, which keeps equals consistent with the
        // content-based hashCode below.
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        val fromSpValues = fromSpValues.contentToString()
        val toDpValues = toDpValues.contentToString()
        return "FontScaleConverter{fromSpValues=$fromSpValues, toDpValues=$toDpValues}"
    }

    companion object {
        /**
         * 给定原始值、源表和目标表，在表之间插值。
         *
         * 用值的绝对值查表，结果再乘以原始值的符号。
         *
         * @param value value to interpolate against the source table
         * @param sourceTable table that defines source values
         * @param destTable table that defines destination values
         * @return interpolated value
         */
        private fun interpolate(value: Float, sourceTable: FloatArray, destTable: FloatArray): Float {
            val positiveValue = value.absoluteValue
            val signFactor = sign(value)
            // With sp [8,10,12] and dp [8,12,16], spToDp(10) finds index 1 and returns 12
            // directly, and spToDp(-10) looks up 10 and returns -12.
            val result: Float = when (val index = sourceTable.binarySearch(positiveValue)) {
                // 直接在表上找到值。
                in 0 until Int.MAX_VALUE -> destTable[index]
                // 未找到时 index 为 -(插入点) - 1
                else -> {
                    // For 11, binarySearch returns -3, giving insertion 2 and prev 1, so source
                    // 10..12 maps onto destination 12..16.
                    val insertionIndex = -index - 1
                    val prevIndex = insertionIndex - 1

                    // 插入点在表末尾之后，说明值高于范围
                    if (prevIndex >= sourceTable.size - 1) {
                        // 如果高于范围，则按最后一个表值的比例处理值。
                        val maxTableSize = sourceTable[sourceTable.size - 1]
                        val maxTableLevel = destTable[destTable.size - 1]
                        // 最后一个表值为 0 时直接返回 0，避免除以零。
                        return if (maxTableSize == 0f) 0f else value * (maxTableLevel / maxTableSize)
                    } else {
                        // 插入点为 0 时 prevIndex 为 -1，此时下界和对应的目标值都按 0 处理。
                        val lower = sourceTable.getOrNull(prevIndex) ?: 0f
                        val upper = sourceTable[insertionIndex]

                        val prevDestOutputLevel = destTable.getOrNull(prevIndex) ?: 0f
                        val currentOutputLevel = destTable[insertionIndex]

                        // 将值从源区间映射到目标区间。
                        Interpolation.interpolate(
                            prevDestOutputLevel,
                            currentOutputLevel,
                            lower,
                            upper,
                            positiveValue,
                        )
                    }
                }
            }
            // sign(0) is 0, so an input of 0 always yields 0.
            return signFactor * result
        }
    }
}
