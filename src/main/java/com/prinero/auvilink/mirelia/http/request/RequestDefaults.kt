package com.prinero.auvilink.mirelia.http.request

import app.config.AppConfig2

/**
 * The values that API request fields start with; the app's language and version and the stored
 * login replace some of them when a request is built.
 */
object RequestDefaults {
    fun defaultAppId(): String = AppConfig2.getApiKey()

    fun defaultTerminalType(): String = "phone"

    fun defaultUserId(): String = ""

    fun defaultUserPass(): String = ""

    fun defaultUserToken(): String = ""
}
