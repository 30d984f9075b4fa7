/*
 * Starts a coroutine block, or resumes an existing continuation, with a successful Unit result,
 * going through the intercepted continuation. If anything throws while doing so, the failure is
 * delivered to the completion continuation and then rethrown unchecked. The caller therefore sees
 * the error, and the coroutine is still completed.
 */
package app.coroutine;

import functions.ContentBlock;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.j_2;
import kotlinx.coroutines.z0_2;

import lang.Unit;
import lang.Result;
import lang.ResultKt;

import coroutines.Continuation;

public abstract class CoroutineStartKt {
    private static final void resumeWithException(Continuation $this$resumeWithException, Throwable exception) {
        // When the exception is a z0_2, its cause is reported instead of the wrapper itself.
        Throwable reportException = exception instanceof z0_2 ? ((z0_2) exception).getCause() : exception;
        $this$resumeWithException.resumeWith(Result.constructor_impl(ResultKt.createFailure(reportException)));
        // The error is resumed into completion first and then rethrown; sneakyThrow lets a checked
        // Throwable escape without being declared.
        throw sneakyThrow(reportException);
    }

    public static final void startCoroutine(ContentBlock $this$startCoroutine, Object receiver, Continuation completion) {
        try {
            // The coroutine is created unintercepted and then intercepted, so its first step is
            // handed to the continuation's interceptor.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, receiver, completion));
            // The intercepted continuation and a Unit success result are passed to j_2.b.
            j_2.b(continuation, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    public static final void resumeWithUnit(Continuation $this$resumeWithUnit, Continuation completion) {
        try {
            // Only intercepts the given continuation; unlike startCoroutine, no new coroutine is
            // created.
            Continuation continuation = IntrinsicsKt.intercepted($this$resumeWithUnit);
            j_2.b(continuation, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does no check and the original Throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
