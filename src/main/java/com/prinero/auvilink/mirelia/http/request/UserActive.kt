/*
 * Request body that declares no fields of its own beyond BaseRequest's.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
class UserActive() : BaseRequest()
