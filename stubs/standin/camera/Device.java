package standin.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One camera of the stand-in: its password, status bytes, settings, SD-card recordings and
 * clock. Commands are answered from this state only. A setting command stores its payload and the
 * matching query answers with the last payload stored (the device command models read the same
 * layout that they write); a result is an int, 0 for success.
 *
 * Times are HL pairs as the P2P SDK stand-in counts them: high = the wall-clock fields as seconds
 * since 1970-01-01 00:00 (no zone), low = milliseconds.
 */
public final class Device {

    /** Setting commands and the query that reads them back, in pairs (set, get). */
    private static final int[] SETTINGS = {
            2008, 2006, 2018, 2016, 2026, 2024, 2030, 2028, 2034, 2032, 2066, 2068, 2076, 2074, 2080, 2082,
            2098, 2100, 2112, 2114, 2120, 2122, 2124, 2126, 2128, 2130, 2142, 2144, 2167, 2169, 2163, 2165,
            2171, 2173, 2175, 2177, 2179, 2181, 2293, 2295, 2297, 2299, 2301, 2303, 2311, 2313, 2327, 2329,
            2341, 2343, 2345, 2347, 2353, 2355, 2357, 2359, 2361, 2363, 2365, 2367, 2369, 2371, 2373, 2375,
            2379, 2381, 2383, 2385,
            2395, 2397, 2401, 2403, 2411, 2413, 2415, 2417, 2419, 2421, 2423, 2425, 2431, 2429, 2435, 2433,
            2437, 2439,
    };
    /** Queries whose answer is padded with zeros to this size when less was stored. */
    private static final int ANSWER_SIZE = 512;

    public final String id;
    volatile String password;
    /** The 16 status bytes of the login answer: bit rows of the functions, model in byte 4; a test may give its camera more functions before it connects. */
    public final byte[] status = new byte[16];
    private final Map<Integer, byte[]> values = new HashMap<>();
    /** Recordings as {start HL high, end HL high, type}; type 1 normal, 16 alarm. */
    final List<int[]> recordings = new ArrayList<>();
    /** Size of the SD card in MB; each recorded second takes one MB of it. */
    private static final int SD_SIZE = 32768;
    private long clockOffsetSeconds;
    private String wifiSsid = "standin-wifi";
    /** Firmware state as the upgrade check (2060) answers it: 1 a newer firmware waits, 0 up to date. */
    private volatile int firmwareState = 1;
    /** PTZ presets, six at most: pan, tilt and zoom (three shorts), then a 24-byte name and a 104-byte picture address. */
    private final List<byte[]> presets = new ArrayList<>();
    /** The head: pan and tilt in steps, and the way it turns (the joystick's 1 left, 2 right, 3 up, 4 down; 0 still) since moved. */
    private int pan, tilt, turning;
    private long moved;
    volatile int talkBytes, callFrames, callState = -1;

    /** Bytes of talk audio the camera has received from the app. */
    public int talkBytes() {
        return talkBytes;
    }

    /** Pictures of the phone's camera that a video call has sent the camera. */
    public int callFrames() {
        return callFrames;
    }

    /** The enable byte of the last call command (2399): 1 the call is on, 0 ended, -1 none yet. */
    public int callState() {
        return callState;
    }

    /** A pan-tilt camera: the functions name PTZ (byte 5, bit 0) and presets (byte 7, bit 5). */
    public Device panTilt() {
        status[5] |= 0x01;
        status[7] |= 0x20;
        return this;
    }

    /** Pan, tilt and the way the head turns now. */
    public synchronized int[] head() {
        turn(-1);
        return new int[]{pan, tilt, turning};
    }

    /** The video resolution last set (2008), as the resolution query (2006) answers it. */
    public int resolution() {
        synchronized (values) {
            return ByteBuffer.wrap(values.get(2006)).order(ByteOrder.LITTLE_ENDIAN).getShort(2);
        }
    }

    /** Moves the head by the time it has turned (a step each 10 ms), then turns it the given way (-1: on as it was). */
    private synchronized void turn(int way) {
        long now = System.currentTimeMillis();
        int steps = turning == 0 ? 0 : (int) ((now - moved) / 10);
        if (turning == 1 || turning == 2) pan += turning == 2 ? steps : -steps;
        if (turning == 3 || turning == 4) tilt += turning == 3 ? steps : -steps;
        moved = way >= 0 || turning == 0 ? now : moved + steps * 10L;
        if (way >= 0) turning = way;
    }

    Device(String id, String password) {
        this.id = id;
        this.password = password;
        status[0] = 0x78;   // video resolution, SD format, body and move sensitivity
        status[1] = 0x65;   // time sync, firmware, picture flip, voice sensitivity
        status[3] = 0x05;   // online (bit 0, as the play screen reads it), status light
        status[4] = 2;      // model code 2: a plain IP camera (type "0")
        status[6] = 0x18;   // reboot, reset
        status[8] = 0x11;   // network information, Wi-Fi SSID
        status[10] = 0x20;  // night mode
        status[11] = 15;    // volume
        values.put(2006, bytes(b -> b.putShort((short) 0).putShort((short) 1).putShort((short) 15).putShort((short) 0)));
        values.put(2074, new byte[]{0, 0, 1, 1});   // picture: neither mirrored nor flipped (0 is flipped)
        values.put(2016, bytes(b -> b.putInt(0).put(Arrays.copyOf("UTC".getBytes(StandardCharsets.UTF_8), 256))));
        values.put(2413, Arrays.copyOf(new byte[]{1, 7, 1}, 32));   // night mode: version 1, all three modes, mode 1
        // motion area as 2163 writes it and the 2166 answer reads it: enabled, 4 lines by 8 columns
        // (the 32 cells of the function bit), level 16, then a byte a cell, 1 where it is watched
        byte[] area = new byte[4 + 32];
        Arrays.fill(area, (byte) 1);
        area[1] = 4;
        area[2] = 8;
        area[3] = 16;
        values.put(2165, area);
        LocalDate today = LocalDate.now();
        for (int day = 0; day < 3; day++) {
            LocalDate date = today.minusDays(day);
            record(date.atTime(8, 0), 600, 1);
            record(date.atTime(12, 30), 900, 16);
            record(date.atTime(20, 0), 300, 1);
        }
    }

    private void record(LocalDateTime start, int seconds, int type) {
        int high = (int) start.toEpochSecond(ZoneOffset.UTC);
        recordings.add(new int[]{high, high + seconds, type});
    }

    /** The camera's wall clock as an HL high value; the time command moves it. */
    int now() {
        return (int) (LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) + clockOffsetSeconds);
    }

    byte[] loginAnswer() {
        return bytes(b -> {
            b.putInt(1);                 // logged in
            b.putShort((short) 1);       // capability: the status bytes are the functions
            b.putShort((short) 32);      // a tail of buffer sizes follows
            b.putShort((short) 160);     // live buffer
            b.putShort((short) 40);      // talk buffer
            b.put(status);
            b.putShort((short) 120).putShort((short) 50).putShort((short) 0).put(new byte[6]);
        });
    }

    /** Answers one command; null when the command has no answer. */
    byte[] answer(int cmd, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SETTINGS.length; i += 2) {
            if (cmd == SETTINGS[i]) {
                synchronized (values) {
                    values.put(SETTINGS[i + 1], data.clone());
                }
                return result(0);
            }
            if (cmd == SETTINGS[i + 1]) {
                synchronized (values) {
                    byte[] value = values.getOrDefault(cmd, new byte[0]);
                    return Arrays.copyOf(value, Math.max(value.length, ANSWER_SIZE));
                }
            }
        }
        switch (cmd) {
            case 2000:
                return bytes(b -> {
                    b.put(fixed("IPC-standin", 64)).put(fixed("V1.0.0", 64)).put(fixed(id, 64));
                    b.putInt(SD_SIZE).putInt(sdFree()).putInt(100);   // SD card size and free space in MB, battery
                });
            case 2002:
                return recordList(in);
            case 2004:
                wifiSsid = text(data, 0, 32);
                return result(0);
            case 2014:
                // Old and new password (or user and password when pairing), each encoded in 32 bytes.
                try {
                    password = new String(Base64.getDecoder().decode(text(data, 32, 32)), StandardCharsets.UTF_8);
                    return result(0);
                } catch (IllegalArgumentException e) {
                    return result(-1);
                }
            case 2020:
                in.position(0);
                int high = in.getInt();
                clockOffsetSeconds = high - LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
                return result(0);
            case 2042:
                return fixed(wifiSsid, 32);
            case 2072:
                return new byte[10];
            case 2060:
                return result(firmwareState);
            case 2399:
                callState = data.length > 0 ? data[0] : -1;
                return result(0);
            case 2062:
                firmwareState = 0;   // the upgrade installs the newer firmware
                return result(0);
            case 2116:
                return dateMarks(in);
            case 2333:
                wifiSsid = text(data, 0, 64);
                return bytes(b -> b.putInt(0).put(fixed(text(data, 64, 64), 32)));
            case 2335:
                return fixed(wifiSsid, 64);
            case 2321:
                return bytes(b -> b.put(fixed("02:00:00:00:00:01", 18)).put(fixed("127.0.0.1", 32)));
            case 2325:
                return new byte[]{1, 0, 0, 0};
            case 2048:
                turn(in.getShort(2));   // pan (1) or tilt (2), then the way
                return result(0);
            case 2339:
                turn(0);
                return result(0);
            case 2315:
                return presets(data);
            case 2323:
                return new byte[120];   // 4G information: no SIM card in a Wi-Fi camera
            case 2038:
            case 2040:
            case 2088:
            case 2096:
            case 2319:
            case 2150:
            case 2152:
            case 2154:
            case 2377:
                return result(0);
            default:
                return null;
        }
    }

    /**
     * 2315: PTZ presets. The request is an operation, an index, a count with that many coordinate
     * triples, then from offset 48 the names; operation 1 (add) names one point more than it has
     * coordinates, the new one at the head's position (pan, tilt, zoom 0), and 2 (sync) gives the
     * whole list; 3 (query) leaves it, and 4 (go to) turns the head to the point of the index. The
     * answer (2316) is the operation, the count and the triples, then from offset 44 the names.
     */
    private byte[] presets(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, Math.max(10, data.length))).order(ByteOrder.LITTLE_ENDIAN);
        int op = in.getInt(0);
        int count = in.getShort(8);
        synchronized (presets) {
            int[] head = head();
            int index = in.getInt(4);
            if (op == 4 && index >= 0 && index < presets.size()) {
                ByteBuffer point = ByteBuffer.wrap(presets.get(index)).order(ByteOrder.LITTLE_ENDIAN);
                synchronized (this) {
                    turn(0);
                    pan = point.getShort(0);
                    tilt = point.getShort(2);
                }
            }
            if (op == 1 || op == 2) {
                presets.clear();
                for (int i = 0; i < Math.min(6, (data.length - 48) / 128); i++) {
                    byte[] point = new byte[134];
                    if (i < count) System.arraycopy(data, 10 + 6 * i, point, 0, 6);
                    else ByteBuffer.wrap(point).order(ByteOrder.LITTLE_ENDIAN).putShort((short) head[0]).putShort((short) head[1]);
                    System.arraycopy(data, 48 + 128 * i, point, 6, 128);
                    presets.add(point);
                }
            }
            return bytes(b -> {
                b.putInt(op).putShort((short) presets.size());
                for (byte[] point : presets) b.put(point, 0, 6);
                b.position(42);
                b.putShort((short) 768);
                for (byte[] point : presets) b.put(point, 6, 128);
            });
        }
    }

    /** 2002: the recordings that start between the two HL times; answered as 2162 records. */
    private byte[] recordList(ByteBuffer in) {
        in.position(28);
        int from = in.getInt();
        in.getInt();
        int to = in.getInt();
        List<int[]> found = new ArrayList<>();
        synchronized (recordings) {
            for (int[] r : recordings) {
                if (r[0] >= from && r[0] <= to) found.add(r);
            }
        }
        found.sort((a, b) -> Integer.compare(a[0], b[0]));
        return bytes(b -> {
            b.putShort((short) 0).putShort((short) found.size()).put(fixed(id, 24));
            for (int[] r : found) {
                b.putInt(0).putInt(0).putInt(0).putInt(0);
                b.putInt(r[0]).putInt(0).putInt(r[1]).putInt(0).putInt(0).putInt(r[2]);
            }
        });
    }

    /** 2116: one byte per day of the month asked about, 1 where a recording starts; answered as 2117. */
    private byte[] dateMarks(ByteBuffer in) {
        in.position(28);
        int from = in.getInt();
        LocalDate month = LocalDateTime.ofEpochSecond(from, 0, ZoneOffset.UTC).toLocalDate().withDayOfMonth(1);
        byte[] marks = new byte[32];
        synchronized (recordings) {
            for (int[] r : recordings) {
                LocalDate day = LocalDateTime.ofEpochSecond(r[0], 0, ZoneOffset.UTC).toLocalDate();
                if (day.withDayOfMonth(1).equals(month)) marks[day.getDayOfMonth() - 1] = 1;
            }
        }
        int monthStart = (int) month.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        return bytes(b -> b.put(marks).put(fixed(id, 24)).putInt(monthStart).putInt(0).putInt(0).putInt(0));
    }

    /** Free space of the SD card in MB: its size less what the recordings take. */
    private int sdFree() {
        int used = 0;
        synchronized (recordings) {
            for (int[] r : recordings) used += r[1] - r[0];
        }
        return Math.max(0, SD_SIZE - used);
    }

    /** 2022: formats the SD card, its recordings gone. */
    void formatSd() {
        synchronized (recordings) {
            recordings.clear();
        }
    }

    /** The recording that holds HL high time t, or else the next one after it; null if none. */
    int[] recordingAt(int t) {
        int[] next = null;
        synchronized (recordings) {
            for (int[] r : recordings) {
                if (r[1] > t && (next == null || r[0] < next[0])) next = r;
            }
        }
        return next;
    }

    /** UDP online check and TCP wake-up address this camera by the hex digits at the end of its id. */
    boolean answersTo(int shortId) {
        for (int digits : new int[]{5, 8}) {
            if (id.length() >= digits) {
                try {
                    if (Long.parseLong(id.substring(id.length() - digits), 16) == (shortId & 0xffffffffL)) return true;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return false;
    }

    static byte[] result(int value) {
        return bytes(b -> b.putInt(value));
    }

    static byte[] fixed(String s, int size) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(b, size);
    }

    static String text(byte[] data, int at, int size) {
        if (at >= data.length) return "";
        int end = at;
        while (end < Math.min(data.length, at + size) && data[end] != 0) end++;
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }

    interface Writer {
        void write(ByteBuffer b);
    }

    static byte[] bytes(Writer writer) {
        return bytes(64 * 1024, writer);
    }

    static byte[] bytes(int capacity, Writer writer) {
        ByteBuffer b = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        writer.write(b);
        return Arrays.copyOf(b.array(), b.position());
    }
}
