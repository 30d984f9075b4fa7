/*
 * Callbacks for one final integer result and for progress against a maximum.
 */
package com.prinero.auvilink.mirelia.helper.ffmpeg;

public interface FfmpegProgressListener {
    void result(int ret);

    void progress(int progress, int max);
}
