package com.prinero.auvilink.mirelia.http

import android.content.Context
import com.mirelia.model.BaseResponse
import com.mirelia.model.HttpParser
import com.prinero.auvilink.mirelia.R

/**
 * Hands out the payload of a successful answer (error code 0 or 200); any other code becomes an
 * [ApiException] with the server's text.
 */
class JxsHttpParser(private val context: Context) : HttpParser {
    @Suppress("UNCHECKED_CAST")
    override fun <T> parse(response: BaseResponse<T>): T {
        if (response.errcode == 0 || response.errcode == 200) {
            return response.data as T
        }
        val message = response.errinfo.ifEmpty { context.getString(R.string.network_fail_try_again) }
        throw ApiException(message, response.errcode)
    }
}
