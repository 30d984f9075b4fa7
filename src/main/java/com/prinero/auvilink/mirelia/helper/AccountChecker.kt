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

    // The names that callers use. The account lists are hidden in the first commit (blank here),
    // so an account matches only when it is listed: blank entries match nothing.

    @JvmStatic
    fun getAccountPair(): Pair<String, String> = nextPair()

    @JvmStatic
    fun testWifiPassword(): String = firstWord()

    @JvmStatic
    fun isTester(account: String, email: String, phone: String): Boolean =
        listOf(account, email, phone).any { it.isNotEmpty() && words.contains(it) }

    @JvmStatic
    fun needsBinding(account: String, email: String, phone: String): Boolean =
        isTester(account, email, phone)
}
