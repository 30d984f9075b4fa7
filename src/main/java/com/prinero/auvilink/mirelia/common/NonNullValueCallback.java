/*
 * Single-method callback that hands one non-null value of type T to the caller.
 */
package com.prinero.auvilink.mirelia.common;

import androidx.annotation.NonNull;

public interface NonNullValueCallback<T> {
    void call(@NonNull T value);
}
