/*
 * Process-wide singleton that hands the camera manager's audio-stop call for a device to a cached
 * thread pool, so the calling thread never runs that call itself.
 */
package com.prinero.auvilink.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static volatile BackgroundExecutor instance;
    private ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void runAsync(String deviceId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().stopAudioAsync(deviceId);
            }
        });
    }
}
