package com.prinero.auvilink.network;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stream buffer for reading structured binary data from a byte buffer.
 * Supports reading little-endian integers and shorts, single bytes,
 * as well as fixed-length and null-terminated strings.
 *
 */
public class PacketReader {

    public byte[] data = null;
    public int position;

    /**
     * Constructor that allocates a stream buffer of the given size.
     *
     * @param length The buffer size in bytes
     */
    public PacketReader(int length) {
        this.data = new byte[length];
    }

    /**
     * Extracts a sub-range of bytes from the given array.
     *
     * @param src    The source byte array
     * @param offset The starting offset
     * @param length The number of bytes to copy
     * @return A new byte array containing the copied range
     */
    static byte[] copyRange(byte[] src, int offset, int length) {
        byte[] dst = new byte[length];
        for (int i = 0; i < length; i++) {
            dst[i] = src[offset + i];
        }
        return dst;
    }

    /**
     * Reads a 32-bit integer from a 4-byte array in little-endian byte order.
     *
     * @param data The source byte array
     * @return The int value
     */
    public static int readIntLE(byte[] data) {
        int result = 0;
        for (int i = 3; i >= 0; --i) {
            result = result << 8 | data[i] & 255;
        }
        return result;
    }

    /**
     * Reads a 16-bit short from a 2-byte array in little-endian byte order.
     *
     * @param data The source byte array
     * @return The short value
     */
    public static short readShortLE(byte[] data) {
        short result = 0;
        for (int i = 1; i >= 0; --i) {
            result = (short) ((short) (result << 8) | data[i] & 255);
        }
        return result;
    }

    /**
     * Copies data into the internal buffer.
     *
     * @param data   The source byte array
     * @param length The number of bytes to copy
     * @return Always 0
     */
    public int setData(byte[] data, int length) {
        for (int i = 0; i < length; ++i) {
            this.data[i] = data[i];
        }
        position = 0;
        return 0;
    }

    /**
     * Reads a byte array from the buffer at the current position.
     *
     * @param length The number of bytes to read
     * @return The byte array
     */
    public byte[] readBytes(int length) {
        byte[] bytes = copyRange(data, position, length);
        position += length;
        return bytes;
    }

    /**
     * Reads a string from the buffer, stopping at a null byte or the end of the buffer.
     * If fixedLength is positive, at most that many bytes are read and the position advances
     * by fixedLength. Otherwise the position advances past the null terminator.
     *
     * @param data        Unused
     * @param fixedLength The fixed string length in bytes, or 0 for null-terminated strings
     * @return The decoded string, or null if decoding fails
     */
    public String readString(byte[] data, int fixedLength) {
        String string = null;
        int byteCount = 0;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        do {
            if (position + byteCount >= this.data.length)
                break;
            byte byteValue = this.data[position + byteCount];
            if (byteValue == 0)
                break;
            outputStream.write(byteValue);
            byteCount++;
        } while (fixedLength <= 0 || byteCount < fixedLength);

        try {
            string = outputStream.toString("UTF-8");
            if (fixedLength > 0)
                position += fixedLength;
            else
                position += byteCount + 1;
        } catch (UnsupportedEncodingException ucee) {
            if (fixedLength > 0)
                position += fixedLength;
            else
                position += byteCount + 1;
        } catch (Throwable t) {
            if (fixedLength > 0)
                position += fixedLength;
            else
                position += byteCount + 1;
        }
        return string;
    }

    /**
     * Reads a 32-bit integer from the buffer at the current position.
     *
     * @return The read integer
     */
    public int readInt() {
        int value = readIntLE(copyRange(data, position, 4));
        position += 4;
        return value;
    }

    /**
     * Reads a 16-bit short from the buffer at the current position.
     *
     * @return The read short
     */
    public short readShort() {
        short value = readShortLE(copyRange(data, position, 2));
        position += 2;
        return value;
    }

    /**
     * Reads a fixed-length string from the buffer.
     *
     * @param length The fixed number of bytes to read
     * @return The decoded string
     */
    public String readFixedString(int length) {
        String value = readString(data, length);
        return value;
    }

    /**
     * Reads a single byte from the buffer at the current position.
     *
     * @return The read byte
     */
    public byte readByte() {
        byte value = data[position];
        position++;
        return value;
    }

    /**
     * Resets the buffer position to the beginning.
     *
     * @return Always 0
     */
    public int rewind() {
        position = 0;
        return 0;
    }

    /**
     * Creates a deep copy of this stream buffer with the same data and size.
     *
     * @return A new PacketReader with the same data
     */
    public PacketReader copy() {
        PacketReader pbCopy = new PacketReader(this.data.length);
        pbCopy.setData(data, data.length);
        return pbCopy;
    }

    public int getPosition() {
        return position;
    }
}
