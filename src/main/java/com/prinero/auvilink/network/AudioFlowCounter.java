/*
 * Adds up audio bytes, and frames of type 2, over repeated countFlow calls. Once more than four
 * seconds of uptime have passed since the last report, it reports the totals and resets them.
 */
package com.prinero.auvilink.network;

import android.os.SystemClock;

import com.prinero.util.LogHelper;

public class AudioFlowCounter {
    private static AudioFlowCounter instance;
    private int audioBytes = 0;
    private int frameCount = 0;
    private long lastReportTime = SystemClock.uptimeMillis();

    private AudioFlowCounter() {
    }

    public static AudioFlowCounter getInstance() {
        if (instance == null) {
            synchronized (AudioFlowCounter.class) {
                if (instance == null) {
                    instance = new AudioFlowCounter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 until the window closes. Then it returns audioBytes / 4096 and logs frameCount /
     * 4. These are per-second averages, in units of 1024 bytes and of frames, only when the window
     * is exactly four seconds; a longer gap between calls stretches the window and raises both
     * values.
     */
    public synchronized int countFlow(int byteCount, int frameType) {
        if (frameType == 2) {
            this.frameCount++;
        }
        this.audioBytes += byteCount;
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - this.lastReportTime <= 4000) {
            return 0;
        }
        this.lastReportTime = uptimeMillis;
        int rate = this.audioBytes / 4096;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Audio FlowRateCount handleFlowRate() frameCount 帧数");
        int frames = this.frameCount;
        LogHelper.logInfo("VK", stringBuffer.append(frames / 4).toString());
        this.frameCount = 0;
        this.audioBytes = 0;
        return rate;
    }
}
