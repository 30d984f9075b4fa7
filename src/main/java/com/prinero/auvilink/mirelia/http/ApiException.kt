package com.prinero.auvilink.mirelia.http

/** An API call that failed: the message to show and the server's error code (-100: no answer). */
class ApiException(val errorMessage: String, val errorCode: Int) : Exception(errorMessage)
