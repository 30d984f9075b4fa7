/*
 * Supplies a default parser returning a response's data, held in a reassignable global.
 */
package com.mirelia.model

var defaultResponseParse: HttpParser = object : HttpParser{
    override fun <T> parse(response: BaseResponse<T>): T {
        return response.data as T
    }
}

var httpResponseParser = defaultResponseParse
