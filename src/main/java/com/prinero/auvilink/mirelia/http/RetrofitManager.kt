package com.prinero.auvilink.mirelia.http

/** Holds the Retrofit [ApiService], rebuilt on the current server URL by [initRetrofit]. */
class RetrofitManager {
    companion object {
        private var service: ApiService? = null

        val apiService: ApiService
            get() = service ?: create()

        @JvmName("requireApiService")
        fun getApiService(): ApiService = apiService

        /** Builds the client again, e.g. after the server URL changed. */
        @JvmStatic
        fun initRetrofit() {
            create()
        }

        private fun create(): ApiService {
            val created = RetrofitFactory.factory().create(ApiService::class.java)
            service = created
            return created
        }
    }
}
