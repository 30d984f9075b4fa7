/*
 * Logs the URL and body of each OkHttp request and response under the given tag, then returns the
 * response unchanged. intercept reads the request body before calling chain.proceed. It reads the
 * response body through a peek, so the caller can still consume it. A request-side read failure
 * only prints a stack trace and logs an empty body. A response-side failure closes the response
 * and rethrows the IOException.
 */
package net

import com.prinero.util.LogHelper
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * 记录 okhttp 请求与响应内容的日志
 */
class LoggingInterceptor(
    private val tag: String
) : Interceptor {
    // 读取请求部分
    private fun readRequestBody(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            val requestBody = copy.body
            if (requestBody != null) {
                requestBody.writeTo(buffer)
                var charset: Charset = StandardCharsets.UTF_8
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    // The charset from Content-Type wins; when there is no content type or it has
                    // no charset parameter, UTF-8 is used.
                    charset = contentType.charset(charset) ?: StandardCharsets.UTF_8
                }
                return buffer.readString(charset)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }

    // 读取返回部分
    private fun readResponseBody(response: Response): String {
        try {
            val responseBody = response.body
            if (responseBody != null) {
                // peekBody() copies the whole body into memory without consuming it, so the caller
                // still receives the original bytes.
                return response.peekBody(Long.MAX_VALUE).string()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The caller never receives this response, so closing it here releases its resources
            // before rethrowing.
            response.close()
            throw e
        }

        return ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 请求部分
        val request = chain.request()

        val url = request.url.toString()
        val requestBody = request.body
        // Requests without a body, such as plain GETs, produce no request log entry.
        if (requestBody != null) {
            val requestString = readRequestBody(request)
            val logMessage = """
                Request:
                $url
                $requestString
            """.trimIndent()
            LogHelper.logInfo(tag, logMessage)
        }

        // 读response返回部分
        val response = chain.proceed(request)
        val responseBody = response.body
        // Likewise, a response without a body is passed on without being logged.
        if (responseBody != null) {
            val responseString = readResponseBody(response)
            val logMessage = """
                Response:
                $url
                $responseString
            """.trimIndent()
            LogHelper.logInfo(tag, logMessage)

            // The original body was not consumed by logging, so the response is returned as is.
            return response
        }

        return response
    }
}
