package uuid

internal inline fun ByteArray.putLongAt(offset: Int, value: Long) {
    UuidCodec.putLongBytes(this, offset, value)
}

/**
 * Serialization writes this two-long proxy instead of the Uuid itself.
 */
internal fun Uuid.toSerializable(): Any {
    return SerializedUuid(mostSignificantBits, leastSignificantBits)
}

/**
 * Creates a [Uuid] instance from a hexadecimal string representation.
 */
public fun fromHexString(hexString: String): Uuid {
    return UuidCodec.parseHexString(hexString)
}

/**
 * Creates a [Uuid] instance from a hexadecimal string representation with dashes.
 */
public fun fromDashedString(hexDashString: String): Uuid {
    return UuidCodec.parseDashedString(hexDashString)
}

internal fun writeLongInto(
    src: Long,
    dst: ByteArray,
    startSrc: Int,
    startDst: Int,
    length: Int
) {
    UuidCodec.writeLongBytes(src, dst, startSrc, startDst, length)
}
