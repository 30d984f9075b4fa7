/*
 * Keeps a user's id and token together with a private cache map that starts empty.
 */
package com.prinero.auvilink.mirelia.data

import com.prinero.auvilink.mirelia.base.CoroutineRunner

class UserSession(private val userId: String, private val token: String) : CoroutineRunner() {

    companion object

    private val cache = HashMap<String, Any>()

}
