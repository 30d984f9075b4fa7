/*
 * Serializable request that adds no fields, so its payload comes only from BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
class AppConfig : BaseRequest()
