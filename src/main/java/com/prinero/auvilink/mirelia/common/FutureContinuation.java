/*
 * Bridges a Kotlin suspend call into a CompletableFuture: passed as the Continuation argument, it
 * completes the wrapped future with the resumed value, or with the exception when the Result is a
 * failure.
 */
package com.prinero.auvilink.mirelia.common;

import androidx.annotation.NonNull;

import java.util.concurrent.CompletableFuture;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class FutureContinuation implements Continuation {
    private final CompletableFuture future;

    public FutureContinuation(CompletableFuture future){
        this.future = future;
    }

    @NonNull
    @Override
    public CoroutineContext getContext() {
        // Supplies an empty context, so there is no dispatcher or job.
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object o) {
        // A failed Kotlin Result arrives boxed as Result.Failure; any other object, null included,
        // is the success value itself.
        if(o instanceof Result.Failure){
            Result.Failure failure = (Result.Failure)o;
            future.completeExceptionally(failure.exception);
        } else {
            future.complete(o);
        }
    }
}
