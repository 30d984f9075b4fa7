/*
 * Runs an ffmpeg command through FFmpegCmd on a background thread to write the given input (passed
 * to -i) to an output file, and reports how the run goes. The constructor builds the argument
 * array and the thread. start() launches it, and stop() cancels the native run and interrupts the
 * thread. While ffmpeg runs, each log line it passes back is parsed for the total duration and the
 * current time in whole seconds, which go to OnResult.progress. The run's return code goes to
 * OnResult.result when the run ends.
 */
package com.prinero.auvilink.utils;

import com.jsx.libffmpegcmd.FFmpegCmd;
import com.prinero.util.LogHelper;

public class M3u8Download {

    private static final String TAG = "M3u8Download";
    private String[] strings;
    private OnResult onResult;
    /**
     * Total duration in whole seconds, with the fraction dropped; it stays 0 until a log line
     * carrying "duration:" has been parsed, so early progress calls can report a max of 0.
     */
    private int resultMax;
    private int resultNow;
    private Thread thread;

    public interface OnResult {
        void result(int result);

        void progress(int now, int max);
    }


    public M3u8Download(String m3u8, String outFile, OnResult onResult){
        this(m3u8, outFile, false, onResult);
    }

    public M3u8Download(String m3u8, String outFile, boolean isAuvi, OnResult onResult) {
        this.onResult = onResult;
        if (isAuvi) {
            // Re-encoding mode: video is encoded with libx264; the other mode copies streams. Both
            // modes set the audio codec to aac.
            strings = new String[]{"ffmpeg", "-i", m3u8, "-c:v", "libx264", "-acodec", "aac", outFile};
        } else {
            strings = new String[]{"ffmpeg", "-i",m3u8, "-c","copy","-acodec", "aac", outFile};
        }
        LogHelper.logDebug(TAG, "M3u8Download input: " + m3u8+", output:"+ outFile+", reCodec:"+isAuvi);
        initRunnable();
    }

    private void initRunnable() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.logInfo("FF-LOG-J", "java thread start");
                // Blocks this worker thread until ffmpeg finishes; the returned code is passed to
                // result() on this same thread.
                int resultRun = FFmpegCmd.ffmpegRunPro(strings, new FFmpegCmd.OnProgress() {
                    @Override
                    public void progress(String s) {
                        // Reads the total duration and the current time from an ffmpeg log line
                        int startIndex = s.indexOf("duration:");
                        int endKeyIndex = s.indexOf("time=");
                        int endIndex = s.indexOf("bitrate");
                        LogHelper.logDebug(TAG, "progress: " + s + ",startIndex:" + startIndex + ",endIndex:" + endIndex);
                        try {
                            // Both lookups use "bitrate" as the end of the text; a line without it
                            // is ignored.
                            if (startIndex > 0 && endIndex > 0) {
                                String substring = s.substring(startIndex + "duration:".length(), endIndex).trim();
                                String[] split2 = substring.split("\\.");

                                resultMax = Integer.parseInt(split2[0]);
                            }

                            if (endKeyIndex > 0 && endIndex > 0) {
                                String substring1 = s.substring(endKeyIndex + "time=".length(), endIndex);
                                String[] split1 = substring1.split(":");
                                // Converts "HH:MM:SS.ff" to seconds, e.g. "time=00:01:05.32
                                // bitrate" gives 0*3600 + 1*60 + 5 = 65.
                                resultNow = Integer.parseInt(split1[0]) * 3600 + Integer.parseInt(split1[1]) * 60 + Integer.parseInt(split1[2].split("\\.")[0]);
                                onResult.progress(resultNow, resultMax);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                onResult.result(resultRun);
                LogHelper.logInfo("FF-LOG-J", "java thread stop :" + resultRun);
            }
        });
    }

    public void start() {
        if (thread != null) {
            // A Thread can be started only once, so calling start() again throws
            // IllegalThreadStateException.
            thread.start();
        }
    }

    public void stop() {
        LogHelper.logDebug(TAG, "stop: ");
        // Cancels the native run first, which lets ffmpegRunPro return so result() is still
        // delivered.
        FFmpegCmd.ffmpegCancel();
        if (thread != null) {
            thread.interrupt();
        }
    }
}
