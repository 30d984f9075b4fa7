/*
 * Plays 16 kHz mono 16-bit PCM through a single streaming Android AudioTrack that all instances
 * share through a static field. The constructor builds the track. startPlayback and stopPlayback
 * drive it, writePcm pushes samples into it, and release stops and frees it. The three lifecycle
 * methods first check that the track exists and is initialized, so they do nothing after a failed
 * build or a release.
 */
package com.prinero.auvilink.network;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.prinero.util.LogHelper;

public class AudioPlayer2 {
    final static int sampleRateInHz = 16000; //采样率
    final static String TAG = "itl-a";

    /**
     * Because this field is static, constructing any new player releases the track that earlier
     * instances were writing to and replaces it.
     */
    private static AudioTrack track;
    /**
     * Null or empty buffers are skipped, and offset and length go straight to AudioTrack.write.
     * Any exception, including one from a null track, is printed and swallowed, so a failed write
     * drops that chunk of audio.
     */
    public void writePcm(byte[] buffer, int offset, int length) {
        if (buffer != null && buffer.length != 0) {
            try {
                track.write(buffer, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AudioPlayer2() {
        createTrack();
    }

    private void createTrack() {
        // The previous track is released first, so the process never holds more than one track
        // from this class.
        if (track != null) {
            track.release();
            track = null;
        }
        try {
            int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
            int sampleFormat = AudioFormat.ENCODING_PCM_16BIT;
            AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, sampleFormat);
            // Stream mode means samples arrive piece by piece through writePcm instead of being
            // loaded once.
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(sampleRateInHz)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } catch (UnsupportedOperationException e) {
            // Handle the case where the device does not have the required audio configuration support
            e.printStackTrace();
        } catch (java.lang.IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        // This line is reached even if the builder threw; in that case track stays null and the
        // guarded methods below simply return.
        LogHelper.logInfo(TAG, "create");

    }

    public void startPlayback() {
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }
        track.play();
    }

    public void stopPlayback() {
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }
        track.stop();
    }

    /**
     * Only an initialized track is stopped and freed. After this, track is null and every method
     * is a no-op until a new player is constructed.
     */
    public void release() {
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }
        track.stop();
        track.release();
        track = null;
        LogHelper.logInfo(TAG, "release");

    }
}
