/*
 * Implements z0_2 by passing a() and b() straight to the t_2 delegate, which getDelegate exposes
 * unchanged. No result is cached or altered.
 */
package app.camera3;

import androidx.camera.core.impl.t_2;
import androidx.camera.core.impl.v2_2;
import androidx.camera.core.z0_2;

public final class ForwardingCameraInfo implements z0_2 {
    private final t_2 delegate;

    public ForwardingCameraInfo(t_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public v2_2 a() {
        return this.delegate.a();
    }

    @Override
    public long b() {
        return this.delegate.b();
    }

    public t_2 getDelegate() {
        return this.delegate;
    }
}
