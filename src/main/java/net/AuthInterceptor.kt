/*
 * Adds an Authorization header to every request: id, token and timestamp joined with hyphens,
 * encoded by Encoding.encode, prefixed with "Bearer ".
 */
package net

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private var id: String, private var token: String, private var timestamp: Long) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val middle = "${id}-${token}-${timestamp}"
        val encryptedText = Encoding.encode(middle)

        val finalText = "Bearer $encryptedText"

        val request = chain.request().newBuilder()
            .addHeader("Authorization", finalText)
            .build()
        return chain.proceed(request)
    }
}
