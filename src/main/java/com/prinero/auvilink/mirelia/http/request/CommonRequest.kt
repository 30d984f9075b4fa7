/*
 * Serializable request body that adds no fields beyond those inherited from BaseRequest.
 */
package com.prinero.auvilink.mirelia.http.request

import kotlinx.serialization.Serializable

@Serializable
class CommonRequest : BaseRequest()
