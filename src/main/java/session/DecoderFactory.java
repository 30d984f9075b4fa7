package session;

import p2ptran.sdk.p2ptransdk;

/**
 * Opens the P2P session that carries a stream into a reader: live video of one channel (type
 * channel << 16 | 1, the audio beside it being channel << 16 | 4) or SD-card replay (type 3).
 * bufferSize is how many frames the SDK may hold for the reader.
 */
public final class DecoderFactory {

    private DecoderFactory() {
    }

    public static long createSession(long client, int channel, long reader, int bufferSize) {
        return open(client, (channel << 16) + 1, reader, bufferSize);
    }

    public static long createSession(long client, long reader, int bufferSize) {
        return open(client, 3, reader, bufferSize);
    }

    private static long open(long client, int type, long reader, int bufferSize) {
        byte[] request = new byte[12];
        request[0] = 1;
        return p2ptransdk.P2PCreateSession(client, type, reader, request, request.length, bufferSize, 0);
    }
}
