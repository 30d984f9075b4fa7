package standin.camera;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cameras and their P2P server: one process-local server on a loopback address
 * of this machine. It holds cameras (Device) by id and answers what the app's P2P SDK stand-in
 * (p2ptran.sdk.p2ptransdk) sends on its TCP port: where a camera is, the login, the binary
 * commands, and the sessions that carry live video and audio, SD-card replay, talk audio and the
 * user-data channel. The picture is a fixed set of colour bars (320x240 I420); the sound a tone.
 *
 * On the same address it answers the LAN search (UDP, the search port that the app names), the
 * TCP wake-up (TLV0 on 8800) and the UDP online check (600/601 on 6000). So that those fixed
 * ports never clash with another test run on the machine, the address is a free 127.x.y.z unless
 * the setting mirelia.camera.host names one; start() records it in mirelia.camera.host, where the
 * SDK stand-in's LAN search and the app's debug checks look.
 */
public final class CameraStandIn {

    public static final int WIDTH = 320, HEIGHT = 240, SEARCH_PORT = 9000, WAKE_PORT = 8800, ONLINE_PORT = 6000;
    private static final int LOOKUP = 1, LOGIN = 2, COMMAND = 3, OPEN = 4, DATA = 5, CLOSE = 6, REPLY = 7, FRAME = 8;
    /** Luma and chroma of the colour bars: white, red, green, blue. */
    public static final int[][] BARS = {{235, 128, 128}, {81, 90, 240}, {145, 54, 34}, {41, 240, 110}};

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final String host;
    private final ServerSocket server;
    private final DatagramSocket search, online;
    private final ServerSocket wake;
    private final byte[] picture = picture();
    /** The threads that read the UDP ports and the wake-up port: a port is free once its reader has left. */
    private final List<Thread> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    private CameraStandIn(String host, int port) throws IOException {
        this.host = host;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(host, port));
        search = udp(host, SEARCH_PORT);
        online = udp(host, ONLINE_PORT);
        ServerSocket w = new ServerSocket();
        try {
            w.bind(new InetSocketAddress(host, WAKE_PORT));
        } catch (IOException e) {
            w = null;
        }
        wake = w;
        thread("camera-accept", this::accept);
        if (search != null) listeners.add(thread("camera-search", this::answerSearch));
        if (online != null) listeners.add(thread("camera-online", this::answerOnline));
        if (wake != null) listeners.add(thread("camera-wake", this::answerWake));
    }

    /** Starts on mirelia.camera.host (or a free loopback address) and the given TCP port (0: any). */
    public static CameraStandIn start(int port) throws IOException {
        String host = System.getProperty("mirelia.camera.host");
        CameraStandIn camera = null;
        Random random = new Random();
        for (int i = 0; camera == null; i++) {
            String h = host != null ? host
                    : i < 20 ? "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254))
                    : "127.0.0.1";
            try {
                camera = new CameraStandIn(h, port);
            } catch (IOException e) {
                if (host != null || h.equals("127.0.0.1")) throw e;
            }
        }
        System.setProperty("mirelia.camera.host", camera.host);
        return camera;
    }

    public Device addDevice(String id, String password) {
        return devices.computeIfAbsent(id, k -> new Device(id, password));
    }

    public Device device(String id) {
        return devices.get(id);
    }

    /** "host:port" of the P2P server, as the device list hands it out. */
    public String address() {
        return host + ":" + server.getLocalPort();
    }

    public void stop() {
        stopped = true;
        for (AutoCloseable c : new AutoCloseable[]{server, search, online, wake}) {
            try {
                if (c != null) c.close();
            } catch (Exception ignored) {
            }
        }
        // A socket that a thread is reading is let go only when that thread leaves: wait for it, so
        // that a camera started next on this address gets the fixed ports.
        for (Thread t : listeners) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static DatagramSocket udp(String host, int port) {
        try {
            return new DatagramSocket(new InetSocketAddress(host, port));
        } catch (IOException e) {
            return null;
        }
    }

    private static Thread thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void accept() {
        while (!stopped) {
            try {
                Socket socket = server.accept();
                thread("camera-link", () -> new Link(socket).run());
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- one app connection: P2P server lookup, or a logged-in camera link ----

    private final class Link {
        final Socket socket;
        final Map<Integer, Integer> sessions = new ConcurrentHashMap<>();
        Device device;
        volatile int replayAt, replaySpeed = 1;
        volatile long replayGeneration;

        Link(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (!stopped) {
                    byte[] head = new byte[16];
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    int kind = h.getInt(), a = h.getInt(), b = h.getInt();
                    byte[] data = new byte[h.getInt()];
                    in.readFully(data);
                    if (!handle(kind, a, b, data)) return;
                }
            } catch (IOException ignored) {
            } finally {
                sessions.clear();
            }
        }

        boolean handle(int kind, int a, int b, byte[] data) throws IOException {
            switch (kind) {
                case LOOKUP: {
                    Device d = devices.get(new String(data, java.nio.charset.StandardCharsets.UTF_8));
                    send(REPLY, 2, 0, d == null ? new byte[0]
                            : Device.bytes(w -> w.put(Device.fixed(host, 64)).putInt(server.getLocalPort())));
                    return false;
                }
                case LOGIN: {
                    Device d = devices.get(Device.text(data, 0, 64));
                    if (d == null || !d.password.equals(Device.text(data, 128, 64))) {
                        send(REPLY, 5, 0, Device.result(2));
                        return false;
                    }
                    device = d;
                    send(REPLY, 5, 0, d.loginAnswer());
                    send(REPLY, 6, 0, Device.bytes(w -> w.putShort((short) 1).putShort((short) 4)));
                    return true;
                }
                case COMMAND:
                    if (device != null) command(a, b, data);
                    return true;
                case OPEN:
                    if (device != null) open(a, b);
                    return true;
                case DATA:
                    Integer type = sessions.get(a);
                    if (type != null && (type & 0xffff) == 2) talk(data);
                    if (type != null && (type & 0xffff) == 5 && data.length >= 8) userData(a, data);
                    return true;
                case CLOSE:
                    sessions.remove(a);
                    return true;
                default:
                    return true;
            }
        }

        void command(int cmd, int param, byte[] data) throws IOException {
            if (cmd == 2022) {
                // The SD card format: result 0 as it starts, then 2 once the card is empty.
                send(REPLY, 2023, param, Device.result(0));
                device.formatSd();
                send(REPLY, 2023, param, Device.result(2));
                return;
            }
            if (cmd == 2036) {
                ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, 28)).order(ByteOrder.LITTLE_ENDIAN);
                int at = in.getInt(16);
                int speed = in.get(24);
                int[] recording = device.recordingAt(at);
                send(REPLY, 2037, param, Device.result(recording == null ? -1 : 0));
                replayAt = recording == null ? 0 : Math.max(at, recording[0]);
                replaySpeed = Math.max(1, speed);
                replayGeneration++;
                for (Map.Entry<Integer, Integer> e : sessions.entrySet()) {
                    if ((e.getValue() & 0xffff) == 3) replay(e.getKey());
                }
                return;
            }
            if (cmd == 2038 || cmd == 2040) {
                replayAt = 0;
                replayGeneration++;
            }
            byte[] answer = device.answer(cmd, data);
            if (answer == null) return;
            send(REPLY, cmd == 2002 ? 2162 : cmd + 1, param, answer);
        }

        /**
         * Talk data: a call camera's (relay) packets carry a 28-byte header, kind 1 with the
         * picture's length at 24 for a picture of the phone's camera; all else is audio.
         */
        void talk(byte[] data) {
            ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if (data.length > 28 && in.getShort(0) == 0 && in.getShort(2) == 1 && in.getInt(24) == data.length - 28) {
                device.callFrames++;
            } else {
                device.talkBytes += data.length;
            }
        }

        void userData(int session, byte[] data) throws IOException {
            ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int cmd = in.getInt();
            if (cmd != 2002) return;
            byte[] list = device.answer(2002, Arrays.copyOfRange(data, 8, data.length));
            send(FRAME, session, 0, Device.bytes(w -> w.putInt(2162).putInt(list.length).put(list)));
        }

        void open(int session, int type) {
            sessions.put(session, type);
            switch (type & 0xffff) {
                case 1:
                    stream(session, 100, () -> videoFrame(now(), false));
                    break;
                case 4:
                    stream(session, 40, () -> audioFrame(now()));
                    break;
                case 3:
                    if (replayAt != 0) replay(session);
                    break;
                default:
                    break;
            }
        }

        int[] now() {
            long ms = System.currentTimeMillis();
            return new int[]{device.now(), (int) (ms % 1000)};
        }

        interface Source {
            byte[] next();
        }

        void stream(int session, long periodMs, Source source) {
            thread("camera-stream", () -> {
                while (!stopped && sessions.containsKey(session) && !socket.isClosed()) {
                    try {
                        send(FRAME, session, 0, source.next());
                        Thread.sleep(periodMs);
                    } catch (IOException | InterruptedException e) {
                        return;
                    }
                }
            });
        }

        /** SD-card replay from replayAt: ten pictures a recorded second, one recording after another. */
        void replay(int session) {
            long generation = replayGeneration;
            thread("camera-replay", () -> {
                long position = replayAt * 1000L;
                while (!stopped && sessions.containsKey(session) && generation == replayGeneration) {
                    int[] recording = device.recordingAt((int) (position / 1000));
                    if (recording == null) return;
                    position = Math.max(position, recording[0] * 1000L);
                    try {
                        send(FRAME, session, 0, videoFrame(new int[]{(int) (position / 1000), (int) (position % 1000)}, true));
                        Thread.sleep(100 / replaySpeed);
                    } catch (IOException | InterruptedException e) {
                        return;
                    }
                    position += 100;
                }
            });
        }

        synchronized void send(int kind, int a, int b, byte[] data) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(Device.bytes(w -> w.putInt(kind).putInt(a).putInt(b).putInt(data.length)));
            out.write(data);
            out.flush();
        }
    }

    // ---- media in the frame formats that the app's stream readers take ----

    private int frameIndex;

    /**
     * 12-byte header (version, type 1, time high, low) and 16-byte video header (frame type 1 in
     * the low byte with codec 0 above it, sequence in the high byte of the next short, width,
     * height, reserved), then the SPS and PPS and a key-frame unit that holds the raw picture, each
     * after a start code. In replay the low time word carries the width above the milliseconds.
     */
    byte[] videoFrame(int[] time, boolean replay) {
        int index = ++frameIndex & 0x7f;
        return Device.bytes(33 + PARAMETER_SETS.length + picture.length, w -> {
            w.putShort((short) 0).putShort((short) 1).putInt(time[0]).putInt(replay ? WIDTH << 16 | time[1] : time[1]);
            w.putShort((short) 1).putShort((short) (index << 8)).putInt(WIDTH).putInt(HEIGHT).putInt(0);
            w.put(PARAMETER_SETS).put(new byte[]{0, 0, 0, 1, 0x65}).put(picture);
        });
    }

    /**
     * The SPS (baseline profile, 320x240, 20x15 macroblocks) and PPS that an H.264 camera sends
     * before each key frame, each after a start code.
     */
    private static final byte[] PARAMETER_SETS = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0d, (byte) 0xda, 0x05, 0x07,
            (byte) 0xe4, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};

    /** 12-byte header (type 2), 8-byte audio header (codec 0, 8000 Hz), 40 ms of a 16-bit 500 Hz tone. */
    static byte[] audioFrame(int[] time) {
        return Device.bytes(w -> {
            w.putShort((short) 0).putShort((short) 2).putInt(time[0]).putInt(time[1]);
            w.putShort((short) 0).putShort((short) 8000).putInt(8);
            for (int i = 0; i < 320; i++) w.putShort((short) (8000 * Math.sin(2 * Math.PI * 500 * i / 8000.0)));
        });
    }

    /** Four vertical colour bars, I420. */
    static byte[] picture() {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        int frame = WIDTH * HEIGHT;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int[] bar = BARS[x * BARS.length / WIDTH];
                yuv[y * WIDTH + x] = (byte) bar[0];
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = (y / 2) * (WIDTH / 2) + x / 2;
                    yuv[frame + c] = (byte) bar[1];
                    yuv[frame + frame / 4 + c] = (byte) bar[2];
                }
            }
        }
        return yuv;
    }

    // ---- LAN search, UDP online check, TCP wake-up ----

    private void answerSearch() {
        byte[] buffer = new byte[256];
        while (!stopped) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                search.receive(probe);
                for (Device d : devices.values()) {
                    byte[] answer = Device.bytes(w -> w.put(Device.fixed(d.id, 64)).put(Device.fixed(host, 32))
                            .putInt(server.getLocalPort()));
                    search.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Request: version, 0, 0, command 600, 0, id. Answer 601 with the id and 1 (online) or 0. */
    private void answerOnline() {
        byte[] buffer = new byte[1024];
        while (!stopped) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                online.receive(request);
                ByteBuffer in = ByteBuffer.wrap(buffer, 0, request.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                if (request.getLength() < 16 || in.getShort(8) != 600) continue;
                int id = in.getInt(12);
                boolean known = devices.values().stream().anyMatch(d -> d.answersTo(id));
                byte[] answer = Device.bytes(w -> w.putShort((short) 1).putShort((short) 0).putInt(0)
                        .putShort((short) 601).putShort((short) 0).putInt(id).putInt(known ? 1 : 0));
                online.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * "TLV0", length, command, id[, ...]: 1 wake-up (answer 2), 3 handshake (answer 4), each with
     * status 0 for a known camera and 1 otherwise; 7 carries a sub-command, 1000 status query (answer
     * 1001 with 1, awake) or 1002 status set (answer 1003 with 0), answered under command 8.
     */
    private void answerWake() {
        while (!stopped) {
            try {
                Socket socket = wake.accept();
                thread("camera-wake-link", () -> {
                    try (Socket s = socket) {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        while (true) {
                            byte[] head = new byte[8];
                            in.readFully(head);
                            byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4)];
                            in.readFully(body);
                            ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                            int cmd = b.getInt(), id = b.getInt();
                            boolean known = devices.values().stream().anyMatch(d -> d.answersTo(id));
                            byte[] answer;
                            if (cmd == 7) {
                                b.getInt();
                                int sub = b.getInt();
                                answer = Device.bytes(w -> w.put("TLV0".getBytes()).putInt(16).putInt(8).putInt(id)
                                        .putInt(8).putInt(sub + 1).putInt(sub == 1000 ? 1 : 0));
                            } else {
                                answer = Device.bytes(w -> w.put("TLV0".getBytes()).putInt(8).putInt(cmd + 1).putInt(known ? 0 : 1));
                            }
                            s.getOutputStream().write(answer);
                        }
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }
}
