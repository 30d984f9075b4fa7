package com.prinero.auvilink.mirelia.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CoroutineRunner {

    /**
     * Suspends until block finishes on the IO dispatcher, passing back its result or exception.
     */
    protected suspend fun <T> runOnIoThread(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.IO) {
            block()
        }
    }

    /**
     * Suspends until block finishes on the main thread, passing back its result or exception.
     */
    protected suspend fun <T> runOnMainThread(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.Main) {
            block()
        }
    }
}
