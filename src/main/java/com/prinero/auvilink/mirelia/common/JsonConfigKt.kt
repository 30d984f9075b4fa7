/*
 * Builds a new lenient Json on every read that ignores unknown keys and leaves out default-valued
 * properties.
 */
package com.prinero.auvilink.mirelia.common

import kotlinx.serialization.json.Json

val JsonConfig: Json
    get() {
        return Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = false
        }
    }
