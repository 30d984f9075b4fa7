/* Stand-in for the JSX FFmpeg command wrapper (a native library, not served): no command runs. */
package com.jsx.libffmpegcmd;

/**
 * Runs an ffmpeg command line. There is no ffmpeg here, so every command fails at once with a
 * non-zero result, as a command that could not start would, and the caller reports the failure.
 */
public final class FFmpegCmd {
    /** The result of a command that could not run. */
    public static final int RESULT_UNAVAILABLE = -1;

    public interface OnProgress {
        void progress(String line);
    }

    private FFmpegCmd() {
    }

    public static int ffmpegRunPro(String[] command, OnProgress onProgress) {
        onProgress.progress("ffmpeg is not available");
        return RESULT_UNAVAILABLE;
    }

    public static void ffmpegCancel() {
    }
}
