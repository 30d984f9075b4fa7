package com.mirelia.model

import kotlinx.serialization.Serializable

/**
 * Envelope of the Retrofit API's answers: an error code (0 or 200 is success), its text, and the
 * payload. RetrofitFactory wraps answers that carry no "data" so that the whole answer is the
 * payload.
 */
@Serializable
data class BaseResponse<T>(
    val errcode: Int = 0,
    val errinfo: String = "",
    val data: T? = null,
) {
    /** The payload as the installed [httpResponseParser] hands it out. */
    fun data(): T = httpResponseParser.parse(this)
}
