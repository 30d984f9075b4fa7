/*
 * Range checks used by the random generators, plus bit helpers. Each check throws
 * IllegalArgumentException unless until is strictly greater than from.
 */
package random

internal fun rangeErrorMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

internal fun checkRangeDouble(from: Double, until: Double) {
    require(until > from) { rangeErrorMessage(from, until) }
}

internal fun checkRangeInt(from: Int, until: Int) {
    require(until > from) { rangeErrorMessage(from, until) }
}

internal fun checkRangeLong(from: Long, until: Long) {
    require(until > from) { rangeErrorMessage(from, until) }
}

// floor(log2(value))
internal fun floorLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

/**
 * The mask is all ones for a positive bitCount and zero for bitCount 0. The zero case matters
 * because a shift by 32 is a shift by 0. For example, 0xF0000000 with 4 bits gives 15.
 */
internal fun takeUpperBits(value: Int, bitCount: Int): Int =
    (value ushr (32 - bitCount)) and (-bitCount).shr(31)
