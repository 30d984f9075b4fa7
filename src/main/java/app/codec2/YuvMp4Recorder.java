package app.codec2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the pictures of an MJPEG stream, decoded to I420, into an MP4 file through the H.264
 * encoder. Each frame carries its width in flags and its height in type; timestamps are in
 * microseconds. The sound is not kept in this mode.
 */
public class YuvMp4Recorder {
    private static final int SEMI_PLANAR = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private String path;
    private int frameRate;
    private int width;
    private int height;
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private int track = -1;
    private boolean failed;

    public void open(String path, int frameRate, int width, int height) {
        this.path = path;
        this.failed = false;
        this.frameRate = frameRate > 0 ? frameRate : 15;
        this.width = width;
        this.height = height;
    }

    /** The encoder's input colour format (AppConfig2.versionCode); semi-planar input is given as NV12. */
    public void setColorConvertMode(int mode) {
        if (mode == SEMI_PLANAR) colorFormat = SEMI_PLANAR;
    }

    public void addVideoFrame(InputFrame frame) {
        if (failed) return;
        try {
            if (encoder == null) start();
            int index = encoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                byte[] picture = frame.data;
                if (colorFormat == SEMI_PLANAR) picture = toNv12(picture);
                ByteBuffer input = encoder.getInputBuffer(index);
                input.clear();
                input.put(picture, 0, Math.min(picture.length, input.remaining()));
                encoder.queueInputBuffer(index, 0, input.position(), frame.timestamp, 0);
            }
            drain(false);
        } catch (IOException | RuntimeException e) {
            failed = true;
            release();
        }
    }

    public void addAudioFrame(OutputFrame frame) {
    }

    public void stopRecording() {
        try {
            if (encoder != null) {
                int index = encoder.dequeueInputBuffer(10000);
                if (index >= 0) encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
        } catch (RuntimeException ignored) {
        }
        release();
    }

    private void start() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    private void drain(boolean toEnd) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, toEnd ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (track >= 0 && info.size > 0 && !config) {
                    muxer.writeSampleData(track, encoder.getOutputBuffer(index), info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            } else if (!toEnd || index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    private void release() {
        try {
            if (encoder != null) encoder.release();
            if (muxer != null && track >= 0) muxer.stop();
            if (muxer != null) muxer.release();
        } catch (RuntimeException ignored) {
        }
        encoder = null;
        muxer = null;
        track = -1;
    }

    private byte[] toNv12(byte[] i420) {
        int frame = width * height, quarter = frame / 4;
        byte[] nv12 = new byte[frame * 3 / 2];
        System.arraycopy(i420, 0, nv12, 0, frame);
        for (int i = 0; i < quarter; i++) {
            nv12[frame + 2 * i] = i420[frame + i];
            nv12[frame + 2 * i + 1] = i420[frame + quarter + i];
        }
        return nv12;
    }
}
