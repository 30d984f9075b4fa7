/* Small replacement for the JSX FFmpeg command wrapper (a native library, not served): it runs the stream copy into MP4 that the app asks for. */
package com.jsx.libffmpegcmd;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Runs an ffmpeg command line. There is no ffmpeg here: only "-i INPUT -c copy -acodec aac OUTPUT.mp4"
 * of an MP4 input whose sound is AAC or absent runs, and as no stream needs converting, the file
 * goes out as it came. Any other command (a re-encode, another container) fails at once with a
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
        List<String> args = Arrays.asList(command);
        int in = args.indexOf("-i");
        String output = command[command.length - 1];
        if (in < 0 || in + 2 >= command.length || !args.contains("copy") || !output.endsWith(".mp4")) {
            onProgress.progress("ffmpeg is not available for this command");
            return RESULT_UNAVAILABLE;
        }
        String input = command[in + 1];
        byte[] data;
        try (InputStream from = input.contains("://") ? new URL(input).openStream() : new FileInputStream(input)) {
            data = from.readAllBytes();
        } catch (IOException e) {
            onProgress.progress(input + ": " + e);
            return 1;
        }
        String boxes = new String(data, StandardCharsets.ISO_8859_1);
        if (!boxes.startsWith("ftyp", 4) || boxes.contains("soun") && !boxes.contains("mp4a")) {
            onProgress.progress("ffmpeg is not available for this input");
            return RESULT_UNAVAILABLE;
        }
        try {
            Files.write(Paths.get(output), data);
            return 0;
        } catch (IOException e) {
            onProgress.progress(output + ": " + e);
            return 1;
        }
    }

    public static void ffmpegCancel() {
    }
}
