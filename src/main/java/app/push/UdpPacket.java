/*
 * Wraps a received UDP datagram with its sender address and exposes the header fields that decide
 * whether it is usable.
 */
package app.push;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * UDP消息
 */

public final class UdpPacket {

    public static int TYPE_REQUEST = 1;
    public static int TYPE_REPLY = 2;

    protected SocketAddress address;
    protected byte[] data;

    public UdpPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public boolean isValid() {
        // A header needs at least 5 bytes, since the type sits at byte 2 and the length at bytes
        // 3-4.
        if (address == null || data == null || data.length < 5)
            return false;

        // Only the ten listed types pass. Type 16 must declare length 0, type 17 at least 31 and
        // type 32 at least 1.
        int type = getType();
        if (type != 0
                && type != 1
                && type != 16
                && type != 17
                && type != 32
                && type != 103
                && type != 104
                && type != 105
                && type != 113
                && type != 114)
            return false;

        int length = getLength();
        if (type == 16 && length != 0)
            return false;

        if (type == 17 && length < 31)
            return false;

        if (type == 32 && length < 1)
            return false;

        return true;
    }

    public int getType() {
        // Masked so the type reads as 0-255 instead of a negative byte.
        return data[2] & 0xff;
    }

    public int getLength() {
        // ByteBuffer is big-endian by default and getChar is unsigned, so the bytes 0x01 0x00 give
        // 256.
        return ByteBuffer.wrap(data, 3, 2).getChar();
    }

    public byte[] getData() {
        return data;
    }
}
