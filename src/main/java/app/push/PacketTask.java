/*
 * Keeps a UDP registration alive with a push server on its own thread. start opens the socket and
 * the thread; stop clears running and closes the socket, which ends a blocked receive. Each pass
 * of the loop sends the registration when a retry or a heartbeat is due. It then waits up to
 * ANSWER_MS for a datagram and counts sends that got no answer. Subclasses decide network
 * availability, how to wait before retrying, and what to do with each packet.
 */
package app.push;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import com.prinero.util.LogHelper;

/**
 * A client of the legacy UDP push server. On its own thread it registers with the server
 * (version, app id, command 0, the 16-byte push id, the length, then the user id as 11 digits) and
 * hands each valid packet that comes back to onPacketReceived. Without an answer it registers
 * again, up to maxRetries times in a row, then waits (waitBeforeRetry) and starts over; it
 * registers again every HEARTBEAT_MS as well. The start time that callers pass is not sent.
 */
public abstract class PacketTask implements Runnable {
    private static final int HEARTBEAT_MS = 30000;
    private static final int ANSWER_MS = 3000;

    protected final String tag;
    private final byte[] uuid;
    private final int appId;
    private final String host;
    private final int port;
    private final int userId;
    /**
     * Number of unanswered sends in a row after which the loop backs off through waitBeforeRetry.
     */
    private int maxRetries = 3;
    /**
     * Volatile, so the loop thread sees stop() clear it.
     */
    private volatile boolean running;
    private DatagramSocket socket;

    protected PacketTask(byte[] uuid, int appId, String host, int port, int userId, long startTime) {
        this.uuid = uuid;
        this.appId = appId;
        this.host = host;
        this.port = port;
        this.userId = userId;
        this.tag = "itl-udp " + host;
    }

    public abstract boolean isNetworkAvailable();

    public abstract void onPacketReceived(UdpPacket packet);

    public abstract void waitBeforeRetry();

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * A second start while running returns at once, with no new socket or thread.
     */
    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        socket = new DatagramSocket();
        running = true;
        new Thread(this, tag).start();
    }

    public synchronized void stop() {
        running = false;
        if (socket != null) {
            socket.close();
        }
    }

    private byte[] registration() {
        // %011d pads the user id to 11 characters, and no int is longer ("-2147483648" is exactly
        // 11). So the packet is always 21 + 11 = 32 bytes.
        byte[] user = String.format("%011d", userId).getBytes();
        byte[] id = new byte[16];
        // A push id shorter than 16 bytes is padded with zeros, and a longer one is cut to its
        // first 16 bytes.
        System.arraycopy(uuid, 0, id, 0, Math.min(16, uuid.length));
        return ByteBuffer.allocate(21 + user.length).put((byte) PacketConstants.PROTOCOL_VERSION)
                .put((byte) appId).put((byte) 0).put(id).putShort((short) user.length).put(user).array();
    }

    @Override
    public void run() {
        InetSocketAddress server = new InetSocketAddress(host, port);
        byte[] buffer = new byte[1024];
        int unanswered = 0;
        long lastSent = 0;
        while (running) {
            try {
                if (!isNetworkAvailable()) {
                    waitBeforeRetry();
                    continue;
                }
                long now = System.currentTimeMillis();
                // lastSent starts at 0, so the first pass sends. After a timeout, every pass
                // resends until an answer arrives.
                if (unanswered > 0 || now - lastSent >= HEARTBEAT_MS) {
                    byte[] data = registration();
                    socket.send(new DatagramPacket(data, data.length, server));
                    lastSent = now;
                }
                socket.setSoTimeout(ANSWER_MS);
                DatagramPacket received = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(received);
                } catch (SocketTimeoutException noAnswer) {
                    // Only a pass that actually sent counts as unanswered. With maxRetries 3,
                    // three timed-out sends in a row log a message, reset both counters and back
                    // off. Because lastSent is then 0, the next pass sends at once.
                    if (lastSent == now && ++unanswered >= maxRetries) {
                        LogHelper.logInfo(tag, "no answer after " + unanswered + " tries");
                        unanswered = 0;
                        lastSent = 0;
                        waitBeforeRetry();
                    }
                    continue;
                }
                // Any datagram counts as an answer, whether or not it is valid.
                unanswered = 0;
                byte[] data = new byte[received.getLength()];
                System.arraycopy(received.getData(), received.getOffset(), data, 0, data.length);
                UdpPacket packet = new UdpPacket(received.getSocketAddress(), data);
                if (packet.isValid()) {
                    onPacketReceived(packet);
                }
            } catch (IOException e) {
                // After stop() the closed socket throws here. running is false by then, so the
                // loop ends without logging.
                if (running) {
                    LogHelper.logError(tag, "UDP push: " + e);
                    waitBeforeRetry();
                }
            }
        }
    }
}
