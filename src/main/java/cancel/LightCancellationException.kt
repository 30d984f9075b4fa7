package cancel

import java.util.concurrent.CancellationException

abstract class LightCancellationException(message: String? = null) : CancellationException(message) {
    // Skips capturing a real stack trace
    override fun fillInStackTrace(): Throwable {
        setStackTrace(EmptyStackTrace.get())
        return this
    }
}
