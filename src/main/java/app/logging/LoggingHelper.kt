/*
 * Formats one message per request or response for LoggingInterceptor and sends it to the Logger
 * method that matches the builder's level. Request messages start with the method and URL.
 * Response messages start with the code, the outcome, the time taken and the URL. Headers follow
 * when enabled, then the body as text, a byte count, or a "not text" note.
 */
package app.logging

import app.log.Logger
import app.logging.LoggingInterceptor.LogLevel
import app.logging.LoggingInterceptor.LoggingBuilder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.HttpUrl
import okhttp3.Request
import okio.Buffer

/**
 * Writes the request and response lines of LoggingInterceptor through Logger, at the builder's
 * level and under its tags. Bodies are cut to the builder's limits unless it logs all.
 */
object LoggingHelper {
    private val prettyPrinter = Json { prettyPrint = true }

    fun printTextRequest(config: LoggingBuilder, request: Request) {
        // The body is copied into an okio Buffer so it can be read as UTF-8. A request without a
        // body logs an empty body.
        val body = request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } ?: ""
        print(config, true, "${request.method} ${request.url}" + headersOf(config, request.headers.toString()) +
                "\nbody: " + limit(config, body, config.getRequestBodyLimit()))
    }

    fun printNonTextRequest(config: LoggingBuilder, request: Request) {
        // A missing body logs 0 bytes; contentLength reports -1 when the length is unknown.
        val length = request.body?.contentLength() ?: 0L
        print(config, true, "${request.method} ${request.url}" + headersOf(config, request.headers.toString()) +
                "\nbody: binary, $length bytes")
    }

    fun printNonTextResponse(
        config: LoggingBuilder, tookMs: Long, isSuccessful: Boolean, code: Int, headers: String, url: HttpUrl,
    ) {
        // For example, code 404 with isSuccessful false after 120 ms gives "404 failed in 120ms",
        // followed by the URL.
        print(config, false, "$code ${if (isSuccessful) "ok" else "failed"} in ${tookMs}ms $url" +
                headersOf(config, headers) + "\nbody: not text")
    }

    fun printTextResponse(
        config: LoggingBuilder, tookMs: Long, isSuccessful: Boolean, code: Int, headers: String, body: String,
        url: HttpUrl,
    ) {
        print(config, false, "$code ${if (isSuccessful) "ok" else "failed"} in ${tookMs}ms $url" +
                headersOf(config, headers) + "\nbody: " + limit(config, body, config.getResponseBodyLimit()))
    }

    /** The JSON text indented, or the text as it is when it is no JSON. */
    fun prettyJson(text: String): String {
        // runCatching catches any parse or encode failure, so text that is not JSON comes back
        // unchanged.
        return runCatching {
            prettyPrinter.encodeToString(JsonElement.serializer(), Json.parseToJsonElement(text))
        }.getOrDefault(text)
    }

    private fun headersOf(config: LoggingBuilder, headers: String): String {
        // trimEnd drops trailing line breaks, so the body line follows the headers directly.
        return if (config.getLogHeaders() && headers.isNotBlank()) "\n" + headers.trimEnd() else ""
    }

    private fun limit(config: LoggingBuilder, text: String, limit: Int): String {
        // For example, a limit of 5 turns "abcdefgh" into "abcde...". When logAll is on, the whole
        // text is kept.
        return if (config.getLogAll() || text.length <= limit) text else text.substring(0, limit) + "..."
    }

    private fun print(config: LoggingBuilder, isRequest: Boolean, message: String) {
        // With logging off nothing is written. When it is on, the tag depends on whether the
        // message is for a request or a response.
        if (!config.getLogEnabled()) return
        val tag = config.getTag(isRequest)
        when (config.getLevel()) {
            LogLevel.ERROR -> Logger.error(tag, message)
            LogLevel.WARN -> Logger.warn(tag, message)
            LogLevel.INFO -> Logger.info(tag, message)
            LogLevel.DEBUG -> Logger.debug(tag, message)
        }
    }
}
