/*
 * Exercises the write, flush and upload path of Logan. init sets a cache folder, a log folder and
 * a size limit. w adds a line with a level, and f writes the buffered lines into a file named
 * after the current day. getAllFilesInfo maps each day's file name to its byte length, and s posts
 * one day's file to a URL and reports status and reply bytes to a callback. Logan is static, so
 * each test calls init again before writing.
 */
package com.dianping.logan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The app's log goes to a file a day, which the user can upload from the settings. */
public class LoganTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * maxFileMb goes straight to setMaxFile. The first test passes 25 and later 0 to show that
     * nothing lands on disk at that limit.
     */
    private File init(long maxFileMb) throws IOException {
        File logs = folder.newFolder("jjlog");
        Logan.init(new LoganConfig.Builder().setCachePath(folder.getRoot().getPath()).setPath(logs.getPath())
                .setMaxFile(maxFileMb).setEncryptKey16(new byte[16]).setEncryptIV16(new byte[16]).build());
        return logs;
    }

    private static String today() {
        // Uses the same yyyy-MM-dd pattern as the day file's name, so this is both the key in
        // getAllFilesInfo and the fileDate the upload sends.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Test
    public void linesGoToTodaysFileOnFlush() throws IOException {
        File logs = init(25);
        Logan.w("[LogHelper] first", 2);
        Logan.w("[LogHelper] second", 1);
        Logan.f();

        Map<String, Long> files = Logan.getAllFilesInfo();
        assertEquals(1, files.size());
        File today = new File(logs, today());
        // The map's value for today equals the file's length on disk, so it counts flushed bytes.
        assertEquals(Long.valueOf(today.length()), files.get(today()));
        String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        // The level given to w, here 2, appears as a tab-separated field, and lines keep the order
        // of the calls.
        assertTrue(text.contains("\t2\t") && text.indexOf("first") < text.indexOf("second"));

        // Deleting and recreating the folder gives the second init an empty root with no day
        // files.
        folder.delete();
        folder.create();
        init(0);
        Logan.w("over the limit", 2);
        Logan.f();
        // getOrDefault accepts both outcomes, no file for today or an empty one, as long as no
        // bytes were kept.
        assertEquals(Long.valueOf(0), Logan.getAllFilesInfo().getOrDefault(today(), 0L));
    }

    @Test
    public void uploadPostsTheDaysFileAndReportsTheReply() throws Exception {
        init(25);
        Logan.w("line to upload", 2);
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The day arrives in a fileDate header. It is joined to the body so that one queue
            // entry carries both.
            received.add(exchange.getRequestHeaders().getFirst("fileDate") + "|" + body);
            byte[] reply = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            // Has room for exactly the two reports the two uploads are expected to make.
            BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
            SendLogCallback callback = (status, data) -> results.add(status + " " + new String(data, StandardCharsets.UTF_8));
            Logan.s(url, today(), "mirelia", "user", "phone", "1", "2.0", callback);
            // The callback comes from another thread, so poll waits up to 10 s instead of checking
            // at once.
            assertEquals("200 {\"code\":200}", results.poll(10, TimeUnit.SECONDS));
            String upload = received.poll(1, TimeUnit.SECONDS);
            assertTrue(upload.startsWith(today() + "|") && upload.contains("line to upload"));

            // A day with no log file is reported to the callback with status -1.
            Logan.s(url, "2000-01-01", "mirelia", "user", "phone", "1", "2.0", callback);
            assertTrue(results.poll(10, TimeUnit.SECONDS).startsWith("-1 "));
        } finally {
            server.stop(0);
        }
    }
}
