/* Replacement for Meituan Logan (a native library, not served): writes log lines to plain text files and uploads them over HTTP. */
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A log with one file per day, named by its date (yyyy-MM-dd) in the configured folder. Each line
 * holds the time, the type, the thread and the text; writes are buffered until f() flushes them.
 * Until init the log is dropped.
 */
public final class Logan {
    private static LoganConfig config;
    private static Writer writer;
    private static String writerDate;
    private static long fileSize;

    private Logan() {
    }

    public static synchronized void init(LoganConfig loganConfig) {
        close();
        config = loganConfig;
        new File(config.path).mkdirs();
    }

    public static synchronized void w(String log, int type) {
        if (config == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String date = day(now);
        try {
            if (!date.equals(writerDate)) {
                close();
                File file = new File(config.path, date);
                fileSize = file.length();
                writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                writerDate = date;
            }
            String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(now))
                    + '\t' + type + '\t' + Thread.currentThread().getName() + '\t' + log + '\n';
            int length = line.getBytes(StandardCharsets.UTF_8).length;
            if (fileSize + length > config.maxFileBytes) {
                return;
            }
            writer.write(line);
            fileSize += length;
        } catch (IOException e) {
            close();
        }
    }

    /** Writes the buffered lines to their file. */
    public static synchronized void f() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }
    }

    /** Each day's file, by date, with its size in bytes. */
    public static synchronized Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new HashMap<>();
        File[] files = config == null ? null : new File(config.path).listFiles();
        if (files != null) {
            for (File file : files) {
                info.put(file.getName(), file.length());
            }
        }
        return info;
    }

    /**
     * Uploads the file of the given date to url on a worker thread, as the body of a POST whose
     * headers name the date, the app and the device; then reports the reply to the callback.
     */
    public static void s(String url, String date, String appId, String unionId, String deviceId,
                         String buildVersion, String appVersion, SendLogCallback callback) {
        f();
        File file = config == null ? null : new File(config.path, date);
        new Thread(() -> {
            int status = -1;
            byte[] reply = new byte[0];
            try {
                if (file == null || !file.isFile()) {
                    throw new IOException("no log for " + date);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                connection.setRequestProperty("fileDate", date);
                connection.setRequestProperty("appId", appId);
                connection.setRequestProperty("unionId", unionId);
                connection.setRequestProperty("deviceId", deviceId);
                connection.setRequestProperty("buildVersion", buildVersion);
                connection.setRequestProperty("appVersion", appVersion);
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    copy(in, out);
                }
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream stream = in) {
                        copy(stream, body);
                    }
                    reply = body.toByteArray();
                }
                connection.disconnect();
            } catch (IOException e) {
                reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            if (callback != null) {
                callback.onLogSendCompleted(status, reply);
            }
        }, "logan-upload").start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file stays as far as it was written
            }
        }
        writer = null;
        writerDate = null;
    }
}
