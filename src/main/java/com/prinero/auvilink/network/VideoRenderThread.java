/*
 * Paces video frames from a DecodeManager to a FrameSink on its own thread. Each loop in run pulls
 * one decoded frame, reports its timestamp to the TimeTracker, takes a frame rate from the frame's
 * flags and submits the picture. adjustFrameDelay then picks a sleep from how many frames are
 * queued against a target of mediaCodecBufferTime * 15. start sets source and frameSink before the
 * thread begins, and stop clears running and joins, so stop returns once the current sleep ends.
 */
package com.prinero.auvilink.network;

import app.codec2.Frame;
import app.config.AppConfig2;
import com.prinero.util.LogHelper;
import media.decode.TimeTracker;

public class VideoRenderThread implements Runnable{
    //上次渲染的时间/ms
    private long lastRenderTime = 0;
    //记录渲染帧率
    int frameRate = 15;
    //记录渲染帧间隔
    long frameDelay = 1000/frameRate;
    TimeTracker syncListener = null;
    //待渲染的帧
    Frame pendingItem = null;
    //来自的数据源
    DecodeManager source = null;
    private Thread renderThread = null;
    //渲染模式
    private int renderMode;
    //状态控制
    volatile boolean running = false;
    //MediaCodec 缓冲时间
    int mediaCodecBufferTime = AppConfig2.retryLimit;
    //是否自动调整帧
    private boolean adjustFrame = true;
    //帧的渲染消费
    private FrameSink frameSink = null;

    /**
     * Frames with empty data still update the clock and frame rate but are not submitted.
     */
    private void renderFrame() {
        if (source == null) return;
        if (pendingItem == null) {
            pendingItem = source.getDecodedPicture();
        }
        if (pendingItem == null) {
            return;
        }
        if (syncListener != null) syncListener.updateTime(pendingItem.timestampUs);
        updateFrameRate(pendingItem.flags);
        if (pendingItem.data != null && pendingItem.data.length > 0) {
            frameSink.submitVideo(pendingItem.data, pendingItem.width, pendingItem.height, renderMode, pendingItem.data.length,pendingItem.timestampUs,0);
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastRenderTime;
            // Logs a gap longer than three frame periods, for example 200 ms at 15 fps.
            if (lastRenderTime > 0 && interval > 3000/frameRate) {
                LogHelper.logDebug("itl-YUVItem", "run handleVideoRender: " + currentTime + ", interval:" + interval);
            }
            lastRenderTime = currentTime;
        }
        pendingItem = null;
    }

    /**
     * Picks frameDelay from queue depth. A buffer target of 0 shortens the base period and cuts it
     * further as the queue grows; otherwise the gap between queued frames and the target selects
     * one of five bands.
     */
    private void adjustFrameDelay() {
        //不调整帧率时不等待
        if (!adjustFrame) {
            frameDelay = 0;
            return;
        }

        int playBackCacheNormal = mediaCodecBufferTime * 15;
        int cachedFrameCount = source.getQueueSize();
        // At 15 fps the base 66 ms becomes 66 / 10 * 8 = 48 ms. More than 15 queued frames drop it
        // to 0, more than 7 to 24 ms and more than 5 to 16 ms.
        if (mediaCodecBufferTime == 0) {
            frameDelay = 1000 / frameRate;
            //mediaCodec 不缓存
            if (frameRate > 20) {
                frameDelay = frameDelay / 10 * 5;
            } else {
                frameDelay = frameDelay / 10 * 8;
            }
            if (cachedFrameCount > frameRate) {
                frameDelay = 0;
            } else if (cachedFrameCount > frameRate / 2) {
                frameDelay = frameDelay / 2;
            } else if (cachedFrameCount > frameRate / 3) {
                frameDelay = frameDelay / 3;
            }
            return;
        }
        // Example with mediaCodecBufferTime 2 at 15 fps: the target is 30 frames, the bands end at
        // 5, 7, 16 and 22, and the period is 66 ms. A queue of 40 gives diff 10, the third band,
        // so the delay is 66 - (66 / 4 + 1) = 49 ms; a queue of 20 gives 66 + 17 = 83 ms.
        int playBackCacheSize =  mediaCodecBufferTime * 15;
        int diff = cachedFrameCount - playBackCacheNormal;

        int midger = playBackCacheSize / 4;
        int midger2 = midger * 3 + 1;
        int max = playBackCacheSize / 2 + 1;
        int slower_unit = playBackCacheSize / 6;

        int fileRate = 1000 / frameRate;

        //缓存帧数多于期望值时缩短帧间隔，少于期望值时延长帧间隔，差距越大调整越多
        if (Math.abs(diff) <= slower_unit) {
            frameDelay = (long) fileRate;
        } else if (Math.abs(diff) <= midger) {
            frameDelay = (long) fileRate;
            int betterTime = (int) (fileRate / 6 + 1);
            if (diff > 0) {
                frameDelay -= betterTime;
            } else {
                frameDelay += betterTime;
            }
        } else if (Math.abs(diff) <= max) {
            int betterTime = (int) (fileRate / 4 + 1);
            if (diff > 0) {
                frameDelay = fileRate - betterTime;
            } else {
                frameDelay = fileRate + betterTime;
            }
        } else if (Math.abs(diff) <= midger2) {
            int betterTime = (int) (fileRate / 3 + 1);
            if (diff > 0) {
                frameDelay = fileRate - betterTime;
            } else {
                frameDelay = fileRate + betterTime;
            }
        } else {
            // The limit only caps the step when half a period exceeds it, so at 15 fps the step is
            // 66 / 2 + 1 = 34.
            int limit;
            if (Math.abs(diff) > mediaCodecBufferTime * 30) {
                limit = 500;
            } else if (Math.abs(diff) > playBackCacheNormal) {
                limit = 300;
            } else {
                limit = 120;
            }
            int betterTime = Math.min(fileRate / 2 + 1, limit);
            if (diff > 0) {
                frameDelay = fileRate - betterTime;
            } else {
                frameDelay = fileRate + betterTime;
            }
        }
    }
    /**
     * Reloads the buffer target from AppConfig2 and clears any leftover frame before the thread
     * starts.
     */
    public void start(DecodeManager source, FrameSink frameSink, int renderMode) {
        this.pendingItem = null;
        this.mediaCodecBufferTime = AppConfig2.retryLimit;
        this.renderMode = renderMode;
        this.source = source;
        this.frameSink = frameSink;
        //开启渲染状态
        this.running = true;
        //准备好渲染帧线程
        this.renderThread = new Thread(this);
        //开启线程，会执行run方法
        this.renderThread.start();
    }
    /**
     * Does nothing when not running; otherwise it waits for run to leave its loop, which happens
     * after the current sleep, before dropping the pending frame.
     */
    public void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        LogHelper.logInfo("itl-YUVItem", "\u505c\u6b62\u6e32\u67d3");
        try {
            this.renderThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.pendingItem = null;
    }

    public void resetBufferTime() {
        this.mediaCodecBufferTime = AppConfig2.retryLimit;
        LogHelper.logInfo("itl-YUVItem", "resetMediaCodecBufferTime");
    }

    /**
     * updateFrameRate turns adjusting back on for any frame with a non-zero rate, so turning it
     * off lasts only until such a frame arrives.
     */
    public void setAdjustFrame(boolean adjust) {
        if (this.adjustFrame == adjust) return;
        this.adjustFrame = adjust;
        LogHelper.logDebug("itl-YUVItem", "setAdjustFrame: " + this.adjustFrame);
    }
    public void setMediaCodecBufferTime(int mediaCodecBufferTime) {
        if (this.mediaCodecBufferTime == mediaCodecBufferTime) return;
        LogHelper.logInfo("itl-YUVItem", "setMediaCodecBufferTime: " + mediaCodecBufferTime + "ms");
        this.mediaCodecBufferTime = mediaCodecBufferTime;
    }
    public void setSyncListener(TimeTracker syncListener) {
        this.syncListener = syncListener;
    }
    /**
     * flag carries the frame's rate; 0 means no rate and leaves both settings unchanged.
     */
    public void updateFrameRate(int flag) {
        if (flag == 0) return;
        setAdjustFrame(true);
        if (flag == this.frameRate) return;
        LogHelper.logInfo("itl-YUVItem", "updateFrameRate: " + flag + ", adjustFrame: " + adjustFrame);
        this.frameRate = flag;
    }
    //渲染回调
    @Override
    public void run() {
        LogHelper.logInfo("itl-YUVItem", "\u6e32\u67d3\u7ebf\u7a0b \u5df2\u5f00\u542f");
        // running is volatile, so stop's write ends this loop at the next check.
        while (running) {
            renderFrame();
            adjustFrameDelay();
            try {
                Thread.sleep(frameDelay + 1l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogHelper.logInfo("itl-YUVItem", "\u6e32\u67d3\u7ebf\u7a0b \u5df2\u5173\u95ed");
    }
}
