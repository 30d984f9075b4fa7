/*
 * Stores an int value behind a private lock, so that reads and writes from different threads
 * always see the latest value.
 */
package app.camera;

import androidx.camera.camera2.internal.compat.c0_2;

class ValueHolder {

    private final c0_2 cameraCompat;

    /**
     * Guards every access to value.
     */
    private final Object lock = new Object();

    private int value;

    ValueHolder(c0_2 cameraCompat, int value) {
        this.cameraCompat = cameraCompat;
        this.value = value;
    }

    public int getValue() {
        synchronized (lock) {
            return value;
        }
    }

    void setValue(int value) {
        synchronized (lock) {
            this.value = value;
        }
    }
}
