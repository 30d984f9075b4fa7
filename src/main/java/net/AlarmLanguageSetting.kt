package net

import java.util.Base64

/**
 * Gives Encoding the transformation that the push server reads back: Base64 of the bytes
 * (the server decodes "Bearer <Base64 of id-token-timestamp>").
 */
object AlarmLanguageSetting {
    @JvmStatic
    fun getTransformations(): Transformations = Transformations { Base64.getEncoder().encode(it) }
}

fun interface Transformations {
    fun transform(bytes: ByteArray): ByteArray?
}
