package app.bytes2;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The legacy push packets are read field by field: each read must leave the next field aligned. */
public class ByteReaderTest {

    @Test
    public void fixedWidthAndTerminatedStringsKeepTheNextFieldAligned() {
        byte[] packet = new byte[16];
        byte[] id = "ab".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, packet, 0, id.length);      // 6-byte field "ab\0\0\0\0"
        packet[6] = 0x34;                                      // short 0x1234, little endian
        packet[7] = 0x12;
        byte[] name = "cam".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, packet, 8, name.length);   // "cam\0", then one byte
        packet[12] = 7;

        ByteReader reader = new ByteReader(16);
        reader.loadData(packet, packet.length);
        assertEquals("ab", reader.readString(6));
        assertEquals(0x1234, reader.readShort());
        assertEquals("cam", reader.readString(0));
        assertEquals(7, reader.readByte());
    }
}
