/*
 * OkHttp interceptor that merges configured headers into each request, then logs the request, its
 * timing and the response through LoggingHelper. Its settings come from a LoggingBuilder, and
 * build() is the only way to create it. A request goes through path exclusion, then header
 * merging, then the logBody gate, then request logging, then the timed call, then response
 * logging. logBody and both path lists are captured when the interceptor is built. The other flags
 * are read from the builder on every request.
 */
package app.logging

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LoggingInterceptor private constructor(private val config: LoggingBuilder) :
    Interceptor {

    /**
     * Copied once, so calling setLogBody after build() has no effect on this instance.
     */
    private val logBody = this.config.getLogBody()
    /**
     * Response bodies are always decoded as UTF-8, whatever charset the response declares.
     */
    private val charset: Charset = Charset.forName("UTF-8")
    private val excludedPaths: List<String> = this.config.getExcludedPaths()
    private val bodyPaths: List<String> = this.config.getBodyPaths()

    /**
     * Matches on substrings, so "vnd.api+json" gives true, "octet-stream" gives false, and null
     * gives false.
     */
    private fun isPrintableType(subtype: String?): Boolean {
        return subtype != null && (subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("plain")
                || subtype.contains("html"))
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Matched by substring on the encoded path, so excluding "/health" also skips
        // "/api/healthcheck".
        val isExcludedPath =
            excludedPaths.any { request.url.encodedPath.contains(it) }

        // Excluded requests skip header merging as well as logging.
        if (isExcludedPath) return chain.proceed(request)

        // getHeaders builds a new Headers snapshot from the builder on each call.
        if (config.getHeaders().size > 0) {
            var builder: Request.Builder? = null
            val newHeaders = config.getHeaders()
            val oldNames = request.headers.names().iterator()
            val oldHeaders = request.headers
            builder = request.newBuilder()
            // headers() replaces every existing header with the configured ones. The original
            // headers are then appended, so a name present in both keeps both values, with the
            // configured value first.
            builder.headers(newHeaders)
            for (name in oldNames) {
                val value = oldHeaders.get(name)
                if (value != null) {
                    builder.addHeader(name, value)
                }
            }
            request = builder.build()
        }

        // If logBody is false, nothing is logged, even when request or response logging is
        // enabled.
        if (!logBody) return chain.proceed(request)

        // Null when the request has no body or the body has no content type.
        val subtype = request.body?.contentType()?.subtype

        if (config.getLogRequest()) {
            // GET requests always use text logging. Other methods use text logging only for
            // printable subtypes, so "form-data" goes to printNonTextRequest.
            if (request.method == "GET")
                LoggingHelper.printTextRequest(config, request)
            else {
                if (isPrintableType(subtype)) LoggingHelper.printTextRequest(config, request)
                else LoggingHelper.printNonTextRequest(config, request)
            }
        }

        // Timing starts after request logging, so tookMs covers only the rest of the chain.
        val startNs = System.nanoTime()
        val response = chain.proceed(request)

        if (config.getLogResponse()) {
            val url = request.url
            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            val headers = response.headers.toString()
            val code = response.code
            val isSuccessful = response.isSuccessful
            val responseBody = response.body
            // Falls back to the raw Content-Type header. For example, "application/json" still
            // contains "json" and counts as printable. If neither source exists, the empty result
            // is treated as non-printable.
            val bodySubtype = responseBody?.contentType()?.subtype
                ?: response.headers["Content-Type"] ?: ""
            if (!isPrintableType(bodySubtype)) {
                // Other content types get their body logged only for the configured paths
                val isBodyPath = bodyPaths.any { url.encodedPath.contains(it) }
                // A non-printable response outside bodyPaths gets only its metadata logged before
                // it is returned.
                if (!isBodyPath) {
                    LoggingHelper.printNonTextResponse(
                        config, tookMs, isSuccessful, code, headers, url
                    )
                    return response
                }
            }

            // A null body produces no response log line.
            if (responseBody != null) {
                // request(Long.MAX_VALUE) buffers the whole body in memory. Reading a clone of the
                // buffer leaves the body unread for the caller.
                val bodyString = responseBody.source().apply {
                    this.request(Long.MAX_VALUE)
                }.buffer.clone().readString(charset)
                // Every printable body passes through prettyJson, whatever its subtype.
                LoggingHelper.printTextResponse(
                    config, tookMs, isSuccessful,
                    code, headers, LoggingHelper.prettyJson(bodyString), url
                )
            }
        }

        return response
    }

    /**
     * Fluent configuration for the interceptor. All flags start false except logEnabled. Level
     * starts at INFO and both body limits start at 128.
     */
    class LoggingBuilder {
        private var logBody = false
        private var logRequest = false
        private var logResponse = false
        private var logAll = false
        private var logHeaders = false
        private var requestTag: String? = null
        private var responseTag: String? = null
        private var defaultTag = "Logging_Interceptor"
        private var logEnabled = true
        private var level: LogLevel = LogLevel.INFO
        private var requestBodyLimit = 128
        private var responseBodyLimit = 128
        private val excludedPaths: MutableList<String> = mutableListOf()
        private val bodyPaths: MutableList<String> = mutableListOf()

        private val headers: Headers.Builder = Headers.Builder()

        fun getResponseBodyLimit(): Int {
            return this.responseBodyLimit
        }

        fun getLevel(): LogLevel {
            return this.level
        }

        fun getLogRequest(): Boolean {
            return this.logRequest
        }

        fun getLogResponse(): Boolean {
            return this.logResponse
        }

        /**
         * Falls back to defaultTag when the tag is null or blank. For example, setRequestTag("  ")
         * gives "Logging_Interceptor".
         */
        fun getTag(isRequest: Boolean): String {
            return if (isRequest) {
                if (this.requestTag == null || this.requestTag!!.isBlank()) this.defaultTag else this.requestTag!!
            } else {
                if (this.responseTag == null || this.responseTag!!.isBlank()) this.defaultTag else this.responseTag!!
            }
        }

        fun getRequestBodyLimit(): Int {
            return this.requestBodyLimit
        }

        fun getLogAll(): Boolean {
            return this.logAll
        }

        fun getLogEnabled(): Boolean {
            return this.logEnabled
        }

        /**
         * Returns the builder's own mutable list rather than a copy, and the interceptor keeps
         * that same reference.
         */
        fun getExcludedPaths(): List<String> {
            return excludedPaths
        }

        fun getBodyPaths(): List<String> {
            return bodyPaths
        }

        fun getHeaders(): Headers {
            return headers.build()
        }

        fun getLogHeaders(): Boolean {
            return logHeaders
        }

        /**
         * Each enable method only turns its flag on. setLogBody is the only setter that can turn a
         * flag back off.
         */
        fun enableLogAll(): LoggingBuilder {
            return this.also {
                this.logAll = true
            }
        }
        fun enableLogHeaders(): LoggingBuilder {
            return this.also {
                this.logHeaders = true
            }
        }

        fun getLogBody(): Boolean {
            return this.logBody
        }

        /**
         * Must be set to true before build() for any logging to happen.
         */
        fun setLogBody(b: Boolean): LoggingBuilder {
            return this.also {
                this.logBody = b
            }
        }

        fun enableLogRequest(): LoggingBuilder {
            return this.also { this.logRequest = true }
        }

        fun setRequestTag(tag: String): LoggingBuilder {
            return this.also { this.requestTag = tag }
        }

        fun enableLogResponse(): LoggingBuilder {
            return this.also { this.logResponse = true }
        }

        fun setResponseTag(tag: String): LoggingBuilder {
            return this.also { this.responseTag = tag }
        }

        /**
         * Passes this builder to the interceptor, which keeps reading from it on each request.
         */
        fun build(): LoggingInterceptor {
            return LoggingInterceptor(this)
        }
    }

    enum class LogLevel {
        ERROR,
        WARN,
        INFO,
        DEBUG
    }

}
