package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the app's servers: the push server (v3: HTTP API under app/v1/ and the
 * WebSocket long/v1/open) and the legacy UDP push. A logged-in app's WebSocket gets the messages
 * for the devices of its account ("event", "share" and "otherLogin"), as LongMsg JSON.
 *
 * The legacy UDP push takes DDPush client packets: version, app id, command, a 16-byte id, a 2-byte
 * length and as content the user id, zero-padded to 11 digits as the app writes user ids for this
 * server. It answers each with a command 16 packet, and sends command 17 event packets to the
 * clients registered for the users of a device.
 */
final class Push {

    /** One open WebSocket of a logged-in user. */
    private record Session(String userId, String token, Http.WebSocket socket) {
    }

    private final StandInServer server;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, List<SocketAddress>> udpClients = new ConcurrentHashMap<>(); // user id -> addresses
    private final DatagramSocket udp;

    Push(StandInServer server, int udpPort) throws IOException {
        this.server = server;
        DatagramSocket socket;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            socket = new DatagramSocket(udpPort, loopback);
        } catch (SocketException taken) {
            socket = new DatagramSocket(0, loopback);
        }
        udp = socket;
        Thread thread = new Thread(this::udpLoop, "standin-udp-push");
        thread.setDaemon(true);
        thread.start();
    }

    int udpPort() {
        return udp.getLocalPort();
    }

    void close() {
        udp.close();
        sessions.forEach(s -> s.socket().close());
    }

    /** "Bearer " + Base64 of "userId-token-timestamp", as the app's AuthInterceptor sends it. */
    private Api.Account caller(Http.Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        String[] parts;
        try {
            parts = new String(Base64.getDecoder().decode(header.substring(7).trim()), StandardCharsets.UTF_8).split("-");
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (parts.length < 2) return null;
        JSONObject q = new JSONObject();
        q.put("user_id", parts[0]);
        q.put("user_token", parts[1]);
        synchronized (server.api()) {
            try {
                return server.api().session(q);
            } catch (Api.Failure f) {
                return null;
            }
        }
    }

    /** The HTTP API of the push server; answers {errcode, errinfo}. */
    Http.Response handleApi(Http.Request request, String call) {
        Api.Account a = caller(request);
        if (a == null) return json(401, Api.error(Api.SESSION_ENDED));
        JSONObject q = request.body.length == 0 ? new JSONObject()
                : JSONObject.parseObject(new String(request.body, StandardCharsets.UTF_8));
        Api api = server.api();
        synchronized (api) {
            Api.Device d = api.devices.get(q.getString(q.containsKey("device") ? "device" : "device_id"));
            String to = q.getString("to_id");
            switch (call) {
                case "user/login":
                case "user/logout":
                case "user/mfr":
                case "device/update":
                    return json(200, Api.ok());
                case "device/delete":
                case "device/name":
                    return json(200, d == null ? Api.error(Api.NO_DEVICE) : Api.ok());
                case "device/share":
                    return notify(d, to, a, 101);
                case "device/unshare":
                    return notify(d, to, a, 102);
                case "device/add":
                    return notify(d, to, a, 103);
                case "device/migrate":
                    return notify(d, to, a, 104);
                case "device/unshare/all":
                    return json(200, d == null ? Api.error(Api.NO_DEVICE) : Api.ok());
                default:
                    return json(404, Api.error(Api.BAD_REQUEST));
            }
        }
    }

    /** A share message of one device to another user of it (not to the caller). */
    private Http.Response notify(Api.Device d, String to, Api.Account caller, int type) {
        if (d == null || to == null) return json(200, Api.error(d == null ? Api.NO_DEVICE : Api.BAD_REQUEST));
        if (!to.equals(caller.id)) {
            String name = d.shares.getOrDefault(to, d.name);
            send(to, "share", message("share", d, name, type, System.currentTimeMillis(), null));
        }
        return json(200, Api.ok());
    }

    private static Http.Response json(int status, JSONObject body) {
        return Http.Response.text(status, "application/json", body.toJSONString());
    }

    /** Takes over the connection of an upgrade to long/v1/open; a stale token is refused. */
    Http.Response openSocket(Http.Request request) throws IOException {
        Api.Account a = caller(request);
        if (a == null) return Http.Response.text(401, "text/plain", "token已过期");
        Session session = new Session(a.id, a.token, new Http.WebSocket(request));
        sessions.add(session);
        try {
            session.socket().open();
            while (session.socket().receive() != null) {
                // the app's acknowledgements need no answer
            }
        } finally {
            sessions.remove(session);
            session.socket().close();
        }
        return null;
    }

    /** Tells the sessions of a user (of one token, or all) that they ended, and closes them. */
    void endSessions(String userId, String token) {
        for (Session s : sessions) {
            if (!s.userId().equals(userId) || (token != null && !token.equals(s.token()))) continue;
            try {
                JSONObject msg = new JSONObject(true);
                msg.put("host", "otherLogin");
                msg.put("notify", new JSONObject());
                s.socket().send(msg.toJSONString());
            } catch (IOException ignored) {
                // already closed
            }
            sessions.remove(s);
            s.socket().close();
        }
    }

    /** Sends an event of a device to each of its users, over WebSocket and the legacy UDP push. */
    void event(Api.Device d, Api.Event e) {
        List<String> users;
        synchronized (server.api()) {
            users = server.api().audience(d);
        }
        for (String user : users) {
            String name = d.shares.getOrDefault(user, d.name);
            send(user, "event", message("event", d, name, e.type, e.time, e.msgId));
            byte[] packet = eventPacket(d, e);
            for (SocketAddress address : udpClients.getOrDefault(user, List.of())) {
                try {
                    udp.send(new DatagramPacket(packet, packet.length, address));
                } catch (IOException ignored) {
                    // the next event will try again
                }
            }
        }
    }

    private void send(String userId, String host, String text) {
        for (Session s : sessions) {
            if (!s.userId().equals(userId)) continue;
            try {
                s.socket().send(text);
            } catch (IOException gone) {
                sessions.remove(s);
            }
        }
    }

    private static final Map<Integer, String> LABELS = Map.of(1, "Doorbell call", 2, "Low battery",
            13, "Video call", 14, "Call cancelled", 101, "A device was shared with you",
            102, "A device is no longer shared with you", 103, "Your device was added by another account",
            104, "A device was transferred to you");

    private static String message(String host, Api.Device d, String name, int type, long time, String msgId) {
        JSONObject push = new JSONObject(true);
        push.put("type", type);
        push.put("loc", Api.TIME.format(Instant.ofEpochMilli(time)));
        push.put("msgId", msgId);
        push.put("utc", time / 1000);
        push.put("title", name);
        push.put("content", LABELS.getOrDefault(type, "Alarm") + " (" + d.id + ")");
        JSONObject notify = new JSONObject(true);
        notify.put("version", 1);
        notify.put("device", d.id);
        notify.put("d_type", d.type);
        notify.put("d_name", name);
        notify.put("push", push);
        JSONObject msg = new JSONObject(true);
        msg.put("host", host);
        msg.put("notify", notify);
        return msg.toJSONString();
    }

    private void udpLoop() {
        byte[] buffer = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] data = packet.getData();
                if (packet.getLength() < 21) continue;
                int length = Math.min(((data[19] & 0xff) << 8) | (data[20] & 0xff), packet.getLength() - 21);
                String userId = new String(data, 21, length, StandardCharsets.US_ASCII).trim().replaceFirst("^0+", "");
                List<SocketAddress> addresses = udpClients.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
                if (!addresses.contains(packet.getSocketAddress())) addresses.add(packet.getSocketAddress());
                byte[] reply = {1, data[1], 16, 0, 0};
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** A command 17 packet as the app's PushTask reads it. */
    private static byte[] eventPacket(Api.Device d, Api.Event e) {
        ByteBuffer b = ByteBuffer.allocate(5 + 66).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 1).put((byte) 0).put((byte) 17);
        b.order(ByteOrder.BIG_ENDIAN).putShort((short) 66).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) e.type).put((byte) 0).put((byte) 0).put(new byte[5]);
        ZonedDateTime t = Instant.ofEpochMilli(e.time).atZone(ZoneOffset.UTC);
        b.putShort((short) t.getYear()).put((byte) t.getMonthValue()).put((byte) t.getDayOfMonth())
                .put((byte) t.getHour()).put((byte) t.getMinute()).put((byte) t.getSecond());
        b.put(fixed(d.id, 16)).put(fixed(d.type, 3)).put(fixed(e.msgId, 32));
        return b.array();
    }

    private static byte[] fixed(String text, int size) {
        byte[] out = new byte[size];
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, out, 0, Math.min(size, bytes.length));
        return out;
    }

    List<String> onlineUsers() {
        List<String> users = new ArrayList<>();
        sessions.forEach(s -> users.add(s.userId()));
        return users;
    }
}
