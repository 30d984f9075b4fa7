/*
 * Captures microphone audio on a worker thread and hands each processed chunk, with a 1-5 volume
 * level, to a DataReader. Call init first to create the AudioRecord and read buffer, then start4
 * to start recording and spawn the thread, then stop to end it. stop_loop is the flag shared
 * between the caller and the loop. When the loop ends, run stops the recorder and calls release,
 * which nulls audioRecord, so init must run again before the next start4.
 */
package com.prinero.auvilink.network;

import android.media.AudioFormat;
import android.media.AudioRecord;

import audio.AudioCodec;

public class AudioRecorderThread implements Runnable {

    private DataReader dataC = null;

    private byte[] readBuff = null;

    private byte[] audioBuff = new byte[640];
    private AudioRecord audioRecord = null;

    private int audioBufferSizeInBytes = 0;
    private boolean exit_complete = false;
    /**
     * Volatile because stop writes it on the caller's thread while run polls it on the recorder
     * thread; true means idle, so stop before any start returns at once.
     */
    private volatile boolean stop_loop = true;

    private Thread audioThread = null;

    /**
     * Reads up to 640 bytes and passes them through AudioCodec.process into audioBuff, then
     * forwards len bytes with a level computed over all 640 bytes of audioBuff. It returns 0 on
     * every path, so run sleeps 10 ms after each read.
     */
    private int Id() {
        int len = audioRecord.read(readBuff, 0, readBuff.length);
        if (len <= 0) {
            return 0;
        }
        AudioCodec.process(readBuff, audioBuff,
                len);
        int volume = computeVolumeLevel(audioBuff);

        dataC.read(audioBuff, len, volume);
        return 0;
    }

    /**
     * 计算录音的时候 语音分贝
     *
     * @param audioData 16位小端PCM数据
     * @return 音量等级 1-5
     */
    private int computeVolumeLevel(byte[] audioData) {
        int volumeLevel = 1;
        double sumVolume = 0.0;
        double avgVolume = 0.0;
        double volume = 0.0;
        // Each 16-bit little-endian sample folds to a magnitude: bytes 0x00,0x80 give 0x8000, then
        // 0xffff - 0x8000 = 32767.
        for (int i = 0; i < audioData.length; i += 2) {
            int temp = (audioData[i] & 0xFF) + ((audioData[i + 1] & 0xFF) << 8);
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sumVolume += Math.abs(temp);
        }
        avgVolume = sumVolume / audioData.length / 2;
        // Example: an average of 99 gives log10(100)*10 = 20, and 20/5 is level 4; an average near
        // 999 gives 30, level 6, clamped to 5.
        volume = Math.log10(1 + avgVolume) * 10;
        volumeLevel = (int) (volume / 5);
        if (volumeLevel > 5) {
            volumeLevel = 5;
        }
        if (volumeLevel < 1) {
            volumeLevel = 1;
        }
        return volumeLevel;
    }

    public int init() {
        audioBufferSizeInBytes = AudioRecord.getMinBufferSize(
                8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = AudioCodec.createAudioRecord(audioBufferSizeInBytes);
        readBuff = new byte[640];
        return 0;
    }

    public int release() {
        try {

            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

        } catch (Exception e) {
        }

        return 0;
    }

    public int start4(DataReader callBack) {
        dataC = callBack;
        exit_complete = true;
        stop_loop = false;
        audioRecord.startRecording();
        AudioCodec.onRecordStart();

        audioThread = new Thread(this);
        audioThread.start();
        return 0;
    }

    public int stop() {
        if (stop_loop == true) {
            return 0;
        }
        stop_loop = true;

        try {
            // Waits until run has stopped and released the recorder before onRecordFinished is
            // reported.
            audioThread.join();
        } catch (InterruptedException e) {
        }

        AudioCodec.onRecordFinished();
        return 0;
    }

    @Override
    public void run() {
        try {
            while (stop_loop == false) {
                if (Id() <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }

            }

            if (audioRecord != null) {
                audioRecord.stop();
                AudioCodec.onRecordStop();
            }

            release();
            exit_complete = false;

        } catch (Exception e) {
            exit_complete = false;
        }

    }

}
