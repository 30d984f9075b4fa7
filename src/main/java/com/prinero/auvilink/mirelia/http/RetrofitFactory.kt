/*
 * Builds the Retrofit instance that uses kotlinx JSON, with an OkHttp client whose interceptors
 * rewrite responses from certain URLs before they reach the converter. factory() first installs
 * the global httpResponseParser, then assembles the client from getOkHttpClientBuilder() and the
 * JSON converter. For matching URLs, the conversion interceptor reads the body and passes it to
 * convertData(), which uses insertString() to wrap a successful payload that lacks a "data" field.
 * The request and response interceptors transform bodies with CodecUtil for one host.
 */
package com.prinero.auvilink.mirelia.http

import com.mirelia.model.BaseResponse
import com.mirelia.model.httpResponseParser
import com.prinero.auvilink.mirelia.http.interceptor.AndroidLoggingInterceptor
import com.prinero.auvilink.mainapp.AppConst
import com.prinero.util.LogHelper
import app.common.CodecUtil
import app.config.AppConfig2
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitFactory {
    private const val TAG = "RetrofitFactory"

    /**
     * Each call builds a new Json instance. Unknown keys are skipped, defaults are written and
     * null properties are omitted when encoding.
     */
    private fun getJson() = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    private fun getOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .addInterceptor(getConvertResponseInterceptor())
            .addInterceptor(
                AndroidLoggingInterceptor.build(
                    isLogHeader = true,
                    requestTag = "JJHttp_Request",
                    responseTag = "JJHttp_Response"
                )
            )
    }

    private fun getConvertResponseInterceptor(): Interceptor {
        return Interceptor {
            val request = it.request()
            val response = it.proceed(request)
            val url = request.url.toString()
            // Matching is by substring anywhere in the full URL string, so any host or path
            // containing one of these fragments is rewritten.
            if (url.contains("talvelix.net") || url.contains("ipc") || url.contains("bindInfo") || url.contains("cloud/storage")) {
                response.body?.let { body ->
                    val text = body.string()
                    val converted = convertData(text)
                    val newResponse = response.newBuilder()
                        .body(converted.toResponseBody("text/json".toMediaType()))
                        .build()
                    return@Interceptor newResponse
                }
            }
            return@Interceptor response
        }
    }

    /**
     * Wraps a payload without a "data" field into a successful response envelope,
     * appending the original text as its "data" value.
     */
    private fun convertData(text: String): String {
        // A plain substring test means any payload containing this key, even a nested one, is
        // passed through untouched.
        if (text.contains("\"data\":")) {
            return text
        }
        return kotlin.runCatching {
            val model = BaseResponse.serializer(String.serializer())
            val parsed = getJson().decodeFromString(model, text)
            // Error envelopes keep their original text. Only errcode 0 or 200 is treated as
            // success.
            if (parsed.errcode != 0 && parsed.errcode != 200) {
                //认为是错误的，不需要转换
                return@runCatching text
            }
            val newText = getJson().encodeToString(model, parsed)
            // Inserts just before the final character, the closing brace. If the re-encoded
            // envelope were {"errcode":0} (length 13), index 12 gives
            // {"errcode":0,"data":<original text>}.
            val targetIndex = newText.length - 1
            val newJson = ""","data":$text"""
            insertString(newText, targetIndex, newJson)
        }.getOrDefault(text)
    }

    private fun insertString(origin: String, insertIndex: Int, insertStr: String): String {
        val builder = StringBuilder(origin)
        builder.insert(insertIndex, insertStr)
        return builder.toString()
    }

    private fun getResponseInterceptor(): Interceptor {
        return Interceptor {
            val srcRequest = it.request()
            val response = it.proceed(srcRequest)
            if (srcRequest.url.toString().contains("talvelix.net")) {
                response.body?.let { body ->
                    val result = body.string()
                    LogHelper.logDebug(TAG, "response body encrypt: $result")
                    val decrypt = CodecUtil.decrypt(result)
                    LogHelper.logDebug(TAG, "response body decrypt: $decrypt")
                    val newBody = decrypt!!.toResponseBody("text/json".toMediaType())
                    val res = response.newBuilder()
                        .body(newBody)
                        .build()
                    return@Interceptor res
                }
            }
            return@Interceptor response
        }
    }

    private fun getRequestInterceptor(): Interceptor {
        return Interceptor {
            var request = it.request()
            if (request.url.toString().contains("talvelix.net")) {
                request.body?.let { body ->
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    val bodyStr = buffer.readUtf8()
                    LogHelper.logDebug(TAG, "request body raw: $bodyStr")
                    val encrypt = CodecUtil.encrypt(bodyStr)
                    val newBody = encrypt!!.toRequestBody()
                    // The new body keeps the original HTTP method.
                    request = request.newBuilder().method(request.method, newBody).build()
                }
            }
            val response = it.proceed(request)
            return@Interceptor response
        }
    }

    fun factory(baseUrl: String = AppConfig2.NOW_URL): Retrofit {
        val ac = AppConst.getInstance()
        // This side effect sets a shared global parser on every call, before the client is built.
        httpResponseParser = JxsHttpParser(ac)
        val json = getJson()
        val client = getOkHttpClientBuilder().build()
        val factory = json.asConverterFactory("application/json".toMediaType())
        return Retrofit.Builder().client(client)
            .addConverterFactory(factory)
            .baseUrl(baseUrl)
            .build()
    }
}
