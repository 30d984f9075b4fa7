package com.prinero.auvilink.network;

import java.io.UnsupportedEncodingException;

/**
 * Command builder for creating binary protocol messages.
 * Supports writing various data types (ints, shorts, strings) with little-endian byte ordering.
 *
 */
public class PacketWriter {

    /**
     * Array of bytes containing the data
     */
    public byte[] data = null;

    /**
     * Current write position in the byte array
     */
    public int position;

    /**
     * Constructor that allocates a byte array of the given size.
     *
     * @param dataLength The buffer size in bytes
     */
    public PacketWriter(int dataLength) {
        this.data = new byte[dataLength];
        this.position = 0;
    }

    /**
     * Writes a byte array at the current position.
     *
     * @param byteArray The bytes to write
     */
    public void writeBytes(byte[] byteArray) {
        for (int i = 0; i < byteArray.length; i++) {
            this.data[(this.position++)] = byteArray[i];
        }
    }

    public void writeBytesWithLength(byte[] byteArray, int length) {
        for (int i = 0; i < length; i++) {
            this.data[(this.position++)] = byteArray[i];
        }
    }

    /**
     * Writes an array of 32-bit integers in little-endian byte order.
     *
     * @param ints The integers to write
     */
    public void writeInts(int[] ints) {
        for (int i = 0; i < ints.length; i++) {
            writeInt(ints[i]);
        }
    }

    /**
     * Writes a single 32-bit integer in little-endian byte order.
     *
     * @param int32 The integer to write
     */
    public void writeInt(int int32) {
        putIntLE(int32, this.data, this.position);
        this.position += 4;
    }

    /**
     * Writes an array of 16-bit shorts in little-endian byte order.
     *
     * @param int16 The shorts to write
     */
    public void writeShorts(short[] int16) {
        for (int i = 0; i < int16.length; i++) {
            writeShort(int16[i]);
        }
    }

    /**
     * Writes a single 16-bit short in little-endian byte order.
     *
     * @param int16 The short to write
     */
    public void writeShort(short int16) {
        putShortLE(int16, this.data, this.position);
        this.position += 2;
    }

    /**
     * Writes a string to the buffer followed by a null terminator.
     * If fixedLength is positive, the position advances by fixedLength;
     * otherwise it advances past the null terminator.
     *
     * @param str        The string to write
     * @param fixedLength The fixed field length, or 0 for null-terminated
     */
    public void writeString(String str, int fixedLength) {
        byte[] strBytes = null;
        // on failure strBytes stays null and the loop below throws
        try {
            strBytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
        } catch (Throwable t) {
        }
        for (int i = 0; i < strBytes.length; i++) {
            this.data[(this.position + i)] = strBytes[i];
        }
        this.data[(this.position + strBytes.length)] = 0;
        if (fixedLength > 0) {
            this.position += fixedLength;
        } else {
            this.position += strBytes.length + 1;
        }
    }

    /**
     * Writes a single byte at the current position.
     *
     * @param value The byte to write
     */
    public void writeByte(byte value) {
        this.data[this.position] = value;
        this.position += 1;
    }

    /**
     * Returns a copy of the buffer's contents up to the current position.
     *
     * @return A byte array containing all written data
     */
    public byte[] toByteArray() {
        byte[] buffer = new byte[this.position];
        System.arraycopy(this.data, 0, buffer, 0, this.position);
        return buffer;
    }

    /**
     * Writes a 32-bit integer in little-endian byte order at the specified offset.
     *
     * @param v    The integer value
     * @param data The destination byte array
     * @param idx  The starting offset
     */
    public void putIntLE(int v, byte[] data, int idx) {
        data[(idx + 3)] = (byte) (v >> 24);
        data[(idx + 2)] = (byte) (v >> 16);
        data[(idx + 1)] = (byte) (v >> 8);
        data[(idx)] = (byte) v;
    }

    /**
     * Writes a 16-bit short in little-endian byte order at the specified offset.
     *
     * @param v    The short value
     * @param data The destination byte array
     * @param idx  The starting offset
     */
    public void putShortLE(int v, byte[] data, int idx) {
        data[(idx + 1)] = (byte) (v >> 8);
        data[(idx)] = (byte) v;
    }
}
