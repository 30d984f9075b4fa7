/*
 * Cancellation exception base whose fillInStackTrace takes its trace from StackTraceProvider
 * instead of capturing the current stack.
 */
package app.text

import java.util.concurrent.CancellationException

abstract class LightweightCancellationException(message: String? = null) :
    CancellationException(message) {
    override fun fillInStackTrace(): Throwable {
        stackTrace = StackTraceProvider.stackTrace()
        return this
    }
}
