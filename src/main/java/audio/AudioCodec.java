package audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.prinero.auvilink.network.AudioEffectProcessor;

/**
 * The app's talk audio: one processor (echo cancelling, gain and noise suppression) that the
 * microphone's blocks (process) and the camera's sound while talking (decode) go through, the
 * record and speak tracks at 8000 Hz mono 16-bit, and the picture view mode that the user setting
 * keeps.
 */
public final class AudioCodec {
    /** Bytes per block that the recorder reads: 40 ms at 8000 Hz, 16-bit mono. */
    private static final int BLOCK_SIZE = 640;
    private static final AudioProcessor processor = new AudioEffectProcessor();
    private static SharedPreferences preferences;

    private AudioCodec() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("audio_codec", Context.MODE_PRIVATE);
    }

    public static int getDefaultSize() {
        return BLOCK_SIZE;
    }

    /** Restarts the processor with the given settings. */
    public static void configure(int sampleRate, String configDir, int bits, int channels) {
        processor.release();
        processor.init(sampleRate, configDir, bits, channels);
    }

    public static void stop() {
        processor.release();
    }

    public static int process(byte[] input, byte[] output, int length) {
        return processor.processNearEnd(input, output, length);
    }

    /** 1 when the block was taken, 0 when it must be handed in again. */
    public static int decode(byte[] input, byte[] output, int length) {
        return processor.processFarEnd(input, output, length);
    }

    public static void onRecordStart() {
        processor.enable();
    }

    public static void onRecordStop() {
        processor.disable();
    }

    public static void onRecordFinished() {
        processor.disable();
    }

    public static AudioRecord createAudioRecord(int bufferSize) {
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public static AudioTrack createTrack(int frequency, int channel, int bufferSize) {
        return new AudioTrack(AudioManager.STREAM_VOICE_CALL, frequency, channel, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    /** 0 automatic, 1 single, 2 multiple pictures. */
    public static int getViewMode() {
        return preferences == null ? 0 : preferences.getInt("view_mode", 0);
    }

    public static void setViewMode(int mode, Context context) {
        if (preferences == null) init(context);
        preferences.edit().putInt("view_mode", mode).apply();
    }
}
