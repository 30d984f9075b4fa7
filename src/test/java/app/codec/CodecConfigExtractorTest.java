/*
 * Checks that CodecConfigExtractor reads a video format's csd-0 and csd-1 into one config array
 * that starts each buffer with 0,0,0,1, gives the same bytes on a second read, and leaves csd-0's
 * position unmoved.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The decoder config is read from a format without using up the format's own buffers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecConfigExtractorTest {

    @Test
    public void aFormatGivesTheSameConfigEachTimeAndKeepsItsBuffers() {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 2, 0x67, 0x42}));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68}));

        CodecConfigExtractor extractor = new CodecConfigExtractor();
        // csd-0's leading 0,0,0,2 is expected back as 0,0,0,1, then csd-1 follows: 6 + 5 = 11
        // bytes.
        byte[] expected = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68};
        assertArrayEquals(expected, extractor.getCodecConfig(format));
        assertArrayEquals(expected, extractor.getCodecConfig(format));
        // All six bytes of csd-0 still remain, so reading did not advance the format's buffer.
        assertEquals(6, format.getByteBuffer("csd-0").remaining());
    }
}
