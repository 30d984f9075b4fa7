/*
 * Adds up video bytes and frame counts until more than a second of uptime has passed since the
 * last report. Then it sends the rate to the app's message handler and resets both totals. Callers
 * get 0 between reports.
 */
package com.prinero.auvilink.network;

import android.os.Message;
import android.os.SystemClock;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

public class VideoFlowCounter {
    private static VideoFlowCounter instance;
    private int bytes = 0;
    private int frames = 0;
    private long lastReportTime = SystemClock.uptimeMillis();
    private byte reportCounter = 0;

    private VideoFlowCounter() {
    }

    public static VideoFlowCounter getInstance() {
        if (instance == null) {
            synchronized (VideoFlowCounter.class) {
                if (instance == null) {
                    instance = new VideoFlowCounter();
                }
            }
        }
        return instance;
    }

    /**
     * Only type-1 calls with a positive byte count add a frame. A report computes bytes / 1024 and
     * sends a Message with what 1010, obj holding the rate and arg1 the frame count. The frame
     * count is logged only on every second report, since reportCounter goes to 1 and then back to
     * 0.
     */
    public synchronized int countFlow(int byteCount, int frameType) {
        if (byteCount > 0 && frameType == 1) {
            this.frames++;
        }
        this.bytes += byteCount;
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - this.lastReportTime <= 1000) {
            return 0;
        }
        this.lastReportTime = uptimeMillis;
        int rate = this.bytes / 1024;
        int nextCount = this.reportCounter + 1;
        this.reportCounter = (byte) nextCount;
        if (nextCount % 2 == 0) {
            this.reportCounter = (byte) 0;
            LogHelper.logInfo("VK", "FlowRateCount handleFlowRate() frameCount 帧数" + this.frames);
        }
        Message message = new Message();
        message.obj = rate;
        message.what = 1010;
        message.arg1 = this.frames;
        AppConst.getInstance().messageHandler.sendMessage(message);
        this.bytes = 0;
        this.frames = 0;
        return rate;
    }
}
