/*
 * Byte helpers: uppercase hex text, per-bit arrays, and string encryption and decryption through
 * the native SDK, whose output is read back from a 1024-byte buffer with PacketReader.
 */
package app.common;

import com.prinero.auvilink.network.PacketReader;

import p2ptran.sdk.p2ptransdk;

/**
 * 16 进制编解码工具
 */
public abstract class CodecUtil {
    /**
     * Each byte becomes two uppercase hex digits, so {0x0A, 0xFF} gives "0AFF"; null input gives
     * null.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        if (b.length == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(b.length);
        for (int i = 0; i < b.length; ++i) {
            int tmp = b[i];
            // Masking turns a negative byte such as -1 into 255 before formatting.
            tmp &= 0xff;
            String s = Integer.toHexString(tmp);
            if (s.length() < 2) {
                buffer.append(0);
            }
            buffer.append(s.toUpperCase());
        }

        return buffer.toString();
    }

    public static String decrypt(String encrypt) {
        // The SDK writes into this fixed 1024-byte buffer, which bounds the result length.
        byte[] result = new byte[1024];
        p2ptransdk.Decrypt(encrypt, result);
        PacketReader packetReader = new PacketReader(1024);
        packetReader.setData(result, result.length);
        String decrypt = packetReader.readFixedString(0);
        return decrypt;
    }

    public static String encrypt(String plain) {
        byte[] result = new byte[1024];
        p2ptransdk.Encrypt(plain, result);
        PacketReader packetReader = new PacketReader(1024);
        packetReader.setData(result, result.length);
        String encrypt = packetReader.readFixedString(0);
        return encrypt;
    }

    /**
     * Bits come out least significant first, so 6 (binary 110) gives {0,1,1,0,0,0,0,0}.
     */
    public static byte[] toBits(byte source) {
        byte[] bits = new byte[8];
        for (int index = 0; index < 8; index++) {
            bits[index] = (byte) (source & 0x1);
            source >>= 1;
        }
        return bits;
    }

    public static byte[][] toBitMatrix(byte[] source) {
        byte[][] res = new byte[source.length][8];
        for (int i = 0; i < source.length; i++) {
            res[i] = toBits(source[i]);
        }
        return res;
    }

    /**
     * Bits of source[0] fill indexes 0 to 7 and bits of source[1] fill 8 to 15; bytes past the
     * second are ignored.
     */
    public static byte[] toBits16(byte[] source) {
        if (source == null || source.length < 2) {
            return null;
        }
        byte[] res = new byte[16];
        byte[] tmp1 = toBits(source[0]);
        byte[] tmp2 = toBits(source[1]);
        for (int i = 0; i < tmp1.length; i++) {
            res[i] = tmp1[i];
        }

        for (int i = 0; i < tmp2.length; i++) {
            res[i + tmp2.length] = tmp2[i];
        }

        return res;
    }
}
