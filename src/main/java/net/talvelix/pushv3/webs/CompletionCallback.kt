package net.talvelix.pushv3.webs

/** Told how many of the push clients an operation succeeded on, of how many. */
fun interface CompletionCallback {
    fun onComplete(success: Int, total: Int)
}
