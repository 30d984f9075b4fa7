package com.mirelia.model

/** Turns an API envelope into its payload, or fails. */
interface HttpParser {
    fun <T> parse(response: BaseResponse<T>): T
}
