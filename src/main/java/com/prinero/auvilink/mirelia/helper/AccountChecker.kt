package com.prinero.auvilink.mirelia.helper

import app.common.Base64Utils

object AccountChecker {

    private val words = arrayOf("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
    private val pairs = arrayOf("" to "", "" to "", "" to "")
    private var pairIndex = -1

    @JvmStatic
    fun isBlocked(account: String, email: String, phone: String): Boolean = words.contains(account) || words.contains(email) || words.contains(phone)

    @JvmStatic
    fun allWords() = words

    @JvmStatic
    fun firstWord(): String = Base64Utils.decodeBase64("")

    @JvmStatic
    fun secondWord(): String = Base64Utils.decodeBase64("")

    @JvmStatic
    fun nextPair(): Pair<String, String> {
        pairIndex++
        if (pairIndex >= pairs.size) pairIndex = 0
        return Base64Utils.decodeBase64(pairs[pairIndex].first) to Base64Utils.decodeBase64(pairs[pairIndex].second)
    }
}
