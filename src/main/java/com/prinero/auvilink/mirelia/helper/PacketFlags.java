/*
 * Reads single status bits from a raw device packet. A null packet reads as false; isPowerOn needs
 * at least 6 bytes and isRecording at least 9.
 */
package com.prinero.auvilink.mirelia.helper;

import app.common.CodecUtil;

public abstract class PacketFlags {
    public static boolean isPowerOn(byte[] packet) {
        if (packet == null) {
            return false;
        }
        byte[] bits = CodecUtil.toBits(packet[5]);
        return bits[0] == 1;
    }

    public static boolean isRecording(byte[] packget) {
        if (packget == null) {
            return false;
        }

        byte[] bits = CodecUtil.toBits(packget[8]);
        return bits[0x05] == 1;
    }

}
