/*
 * Runs suspend blocks at once on the calling thread instead of dispatching them, then routes their
 * immediate outcome. startUndispatched hands a result or failure to a continuation, while
 * invokeAndAwait and invokeAndAwaitSafe make the block the body of a ScopeCoroutine and either
 * return COROUTINE_SUSPENDED, return a value, or throw.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.h_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.i2_2
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.m0_2

/**
 * 用 [e] 的原因异常完成此协程，然后重新抛出该原因。
 */
private fun ScopeCoroutine<*>.completeAndRethrow(e: DispatchException): Nothing {
    val cause = e.cause
    r0(CompletedExceptionally(cause))
    throw cause
}

/**
 * 当 [cause] 不是此协程自身的超时异常时返回 true。
 */
private fun ScopeCoroutine<*>.isForeignCancellation(cause: Throwable): Boolean {
    if (cause !is TimeoutCancellationException) return true
    return cause.coroutine !== this
}

/**
 * 在当前线程中立即启动 [this]，结果或异常交给 [completion]。
 */
internal fun <R, T> (suspend  R.() -> T).startUndispatched(r: R, completion: Continuation<T>) {
    val actualCompletion = h_2.a(completion)
    val result = try {
        val context = actualCompletion.context
        // The finally below passes this returned value back, so that pairing still happens when
        // starting the block throws.
        val oldState = m0_2.i(context, null)
        try {
            h_2.b(actualCompletion)
            startCoroutineUninterceptedOrReturn(r, actualCompletion)
        } finally {
            m0_2.f(context, oldState)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped so the completion receives its cause, and the early
        // return keeps the completion from being resumed a second time below.
        actualCompletion.resumeWithException(if (e is DispatchException) e.cause else e)
        return
    }
    // A block that suspended resumes the completion itself later, so only an immediate value is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        (actualCompletion as Continuation<Any?>).resume(result)
    }
}

internal fun <T> ScopeCoroutine<T>.invokeAndAwait(receiver: Any?,block: suspend Any?.() -> T): Any? =
    invokeAndComplete(true, receiver, block)

/**
 * 与 [invokeAndAwait] 相同，但此协程自身超时引起的异常不会重新抛出，
 * 此时若块本身正常结束则返回其结果。
 */
internal fun <T> ScopeCoroutine<T>.invokeAndAwaitSafe(receiver: Any?,block: suspend Any?.() -> T,): Any? =
    invokeAndComplete(false, receiver, block)

/**
 * 在当前线程中立即执行 [block] 并完成此协程；
 * [rethrowAll] 为 false 时，此协程自身的超时异常不重新抛出。
 */
private fun <T> ScopeCoroutine<T>.invokeAndComplete(rethrowAll: Boolean, receiver: Any?, block: suspend Any?.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: DispatchException) {
        // A DispatchException skips the state handling below: the coroutine is completed with its
        // cause, which is then thrown at once.
        completeAndRethrow(e)
    } catch (e: Throwable) {
        // Other failures become a CompletedExceptionally value and follow the same path as a
        // normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = s0(result)
    if (state === i2_2.b) return COROUTINE_SUSPENDED
    U0()
    return if (state is CompletedExceptionally) {
        when {
            // With rethrowAll false, a TimeoutCancellationException whose coroutine is this same
            // instance is not thrown. If the block itself threw, that original error is thrown
            // instead; otherwise the block's own result is returned.
            rethrowAll || isForeignCancellation(state.cause) -> throw state.cause
            result is CompletedExceptionally -> throw result.cause
            else -> result
        }
    } else {
        i2_2.h(state)
    }
}
