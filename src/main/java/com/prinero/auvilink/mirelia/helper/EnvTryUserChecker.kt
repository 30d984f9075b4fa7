package com.prinero.auvilink.mirelia.helper

/**
 * Whether an account is one of the accounts that may try the test environments. The list is not
 * in the first commit (the code hides its account lists), so it holds none.
 */
object EnvTryUserChecker {
    private val tryUsers = emptyList<String>()

    fun isEnvTryUser(userName: String, email: String, phone: String): Boolean {
        return listOf(userName, email, phone).any { it.isNotEmpty() && it in tryUsers }
    }
}
