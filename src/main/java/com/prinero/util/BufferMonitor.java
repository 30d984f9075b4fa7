package com.prinero.util;

/**
 * Keeps the depth of the frame queue that the stream readers and decoders report, and how many
 * streams run.
 */
public final class BufferMonitor {
    public static final BufferMonitor INSTANCE = new BufferMonitor();

    private volatile int queueSize;
    private volatile int maxQueueSize;
    private volatile int streams;

    private BufferMonitor() {
    }

    public synchronized void onQueueSize(int size) {
        queueSize = size;
        maxQueueSize = Math.max(maxQueueSize, size);
    }

    public synchronized void start() {
        streams++;
        maxQueueSize = 0;
    }

    public synchronized void stop() {
        streams = Math.max(0, streams - 1);
    }

    public void onStreamStart() {
        start();
    }

    public void onStreamStop() {
        stop();
    }
}
