/*
 * Holds string action names used as identifiers elsewhere in the app.
 */
package com.prinero.auvilink.event

class EventConst {


    companion object {
        const val ACTION_STREAM_CACHE_COUNT = "com.auvilink.stream_cache_count"
        const val ACTION_MALL_URL_CHANGED = "action_mall_url_changed"
    }
}
