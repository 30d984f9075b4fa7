/*
 * Receives one device's live stream through a p2ptransdk reader, splits it into video and audio
 * frames on a worker thread, and feeds a DecodeManager renderer and a RecordItem recorder. The
 * expected order is createReader, then start, which creates the frame session, the audio decoder,
 * a companion AudioStreamReader and the renderer before starting the thread. restart may follow,
 * then stop and deleteReader. Each worker pass reads at most one frame and offers at most one
 * queued frame to the renderer, so the queue absorbs back-pressure from the renderer. Video is
 * held back until an I-frame arrives after a start, a gap or an overflow. Render pacing is
 * adjusted from the intervals between frames.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import app.codec2.YuvFrameInfo;
import app.config.AppConfig2;
import com.prinero.util.BufferMonitor;
import com.prinero.util.LogHelper;
import p2ptran.sdk.p2ptransdk;
import session.DecoderFactory;

//一路延迟缓冲的音视频流
public class VideoStreamItem implements Runnable {
    private final Context context;

    private DecodeManager renderer;
    /**
     * Volatile because stop and restart clear it from another thread while run polls it.
     */
    private volatile boolean running = false; //一路音视频流处理线程运行标志
    private Thread workerThread = null; //一路视频流处理线程
    /**
     * Decodes audio frames that arrive on the main reader, separate from the companion reader's
     * decoder.
     */
    private long decoderHandle = 0; //音频解码对象
    private PacketReader decodeBuffer; //新读取帧数据缓存,通过P2P把帧数据读进该缓存,之后对该数据解析
    /**
     * Compared with each new index to detect lost or reordered video frames.
     */
    private int lastFrameIndex;//最后的包编号,上一次循环读取到的nFrmIndex，用于检测网络问题

    private long deviceId = 0; //连接的device ID
    /**
     * A non-zero value means a stream was started; stop and deleteReader use it as that check.
     */
    private long readerDecoderHandle = 0; //帧数据读取器
    private long readerHandle = 0;//reader句柄，在createReader中创建
    private FrameSink callback = null;
    private byte[] outputBuffer = null; //Audio解码数据缓存

    /**
     * Non-null only between initConnection and clearBuffers, and it gates whether handleAudioFrame
     * records audio.
     */
    private byte[] frameBuffer; //当前帧的一份拷贝 用作录像
    private final AudioStreamReader audioStream = new AudioStreamReader();

    /**
     * Set by pauseCache and cleared by resumeCache; while it is true, setRenderDelay is ignored.
     */
    boolean paused;

    /**
     * Stops recording for both video and the companion audio, and the null frameBuffer stops audio
     * recording on the main reader.
     */
    void clearBuffers() {
        sink.stopRecord();
        audioStream.disableOutput();
        frameBuffer = null;
    }

    //待渲染的帧队列
    private final Queue frameQueue = new LinkedList();
    /**
     * The queue above is filled by enqueueFrame and drained here. currentItem holds a frame the
     * renderer refused, which is retried before any newer frame so that order is kept.
     */
    YuvFrameInfo currentItem = null;
    private int streamId = 0;

    private long lastRenderTime = 0;
    /**
     * The longest interval between video frames since the last 30-second window was reset.
     */
    private long maxRenderGap = 0; //time between 2 frame render
    private long lastGapResetTime = 0;

    /**
     * The same recorder is shared with the renderer and the companion audio reader.
     */
    private final RecordItem sink = new RecordItem();

    public VideoStreamItem(Context context) {
        this.context = context;
    }

    //读取一帧数据 在子线程里运行
    private boolean readFrame() {
        //将一帧数据读入buffer
        long frame = p2ptransdk.P2PReaderGetFrame(readerHandle);
        // Returns false only when nothing is queued, which makes run sleep 1 ms. Any dequeued
        // frame returns true, even one that is dropped.
        if (frame == 0) {
            VideoFlowCounter.getInstance().countFlow(0, 1);
            return false;
        }
        p2ptransdk.P2PReaderGetSize(readerHandle); //当前帧缓冲数据所占内存大小
        int length = p2ptransdk.P2PFrameGetLength(frame); //帧对象大小

        // Allocated here if missing, so a read never finds a null buffer; start allocates it as
        // well.
        if (decodeBuffer == null) {
            decodeBuffer = new PacketReader(1024 * 1024);
        }
        // Frames larger than the 1 MiB buffer are dropped.
        if (length < 0 || length > decodeBuffer.data.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return true;
        }
        decodeBuffer.rewind(); //重置Buffer指针到起点
        p2ptransdk.P2PFrameGetData(frame, decodeBuffer.data, length); //获取frame的二进制数据到decodeBuffer里

        // 解析帧头
        decodeBuffer.readShort();
        short type = decodeBuffer.readShort(); // int,2 帧类型 1-视频帧 2-音频帧
        int seconds = decodeBuffer.readInt(); //  秒
        int us = decodeBuffer.readInt();
        VideoFlowCounter.getInstance().countFlow(length, type);
        AudioFlowCounter.getInstance().countFlow(length, type);
        // Frames of any other type are counted and freed without further work.
        switch (type) {
            case 1: //视频流
                handleVideoStream(seconds, us, length);
                break;
            case 2: //音频流
                handleAudioFrame(length, seconds, us);
                break;
            default:
                break;
        }
        /*回收frame占用的内存，decode buffer不回收*/
        p2ptransdk.P2PReaderFreeFrame(frame);
        return true;
    }

    /**
     * A new frame is pulled from the queue only after the previous one was accepted (offerPacket >
     * 0); otherwise the same item is offered again on the next pass. After each offer the renderer
     * is told the estimated buffered duration.
     */
    private void pumpQueue() {

        if (currentItem == null) { //初始临时变量为空，从缓存头取出一个对象
            currentItem = (YuvFrameInfo) (frameQueue.poll()); //返回并移除当前队列头，若队列空则返回null
            //记录缓存数量
            BufferMonitor.INSTANCE.onQueueSize(frameQueue.size());
        }
        //将当前帧交给renderer
        if (currentItem != null && renderer != null) {
            int r = renderer.offerPacket(currentItem);
            if (r > 0) { //向缓存中一次成功存储帧数据，则清空临时变量
                currentItem = null;
            }
            renderer.setQueueSize(estimateBufferMs());
        }
    }

    //音频帧解码
    private void handleAudioFrame(int length, int seconds, int us) {
        // 解码类型
        short encodeType = decodeBuffer.readShort();
        // Reading continues at byte 12, where readFrame stopped: the encode type, then a skipped
        // short and int, which reach the end of the 20-byte audio header.
        decodeBuffer.readShort();
        decodeBuffer.readInt();

        // 交给解码器解码
        int r = p2ptransdk.P2PFrameDecode(decoderHandle, decodeBuffer.data, 0, length);
        if (r > 0) {
            // 获取帧头
            int nHeadLen = p2ptransdk.P2PGetResultHeaderLength(decoderHandle);
            // On a bad header length the method just returns; readFrame still frees the frame.
            if (nHeadLen < 0 || nHeadLen > decodeBuffer.data.length) {
                return;
            }
            decodeBuffer.rewind();
            p2ptransdk.P2PGetResultHeader(decoderHandle, decodeBuffer.data, nHeadLen);

            // These reads skip 16 bytes of the result header to reach the decoded length.
            decodeBuffer.readShort();
            decodeBuffer.readShort();
            decodeBuffer.readInt();
            decodeBuffer.readInt();
            decodeBuffer.readShort();
            decodeBuffer.readShort();

            int nDataLen = decodeBuffer.readInt(); //解码后数据长度
            // Decoded data longer than the 10240-byte output buffer is dropped.
            if (nDataLen < 0 || nDataLen > outputBuffer.length) {
                return;
            }
            // 获取解码数据
            p2ptransdk.P2PGetResultByteData(decoderHandle, outputBuffer, nDataLen);
            LogHelper.logVerbose("itl-StreamItem", "HandleAudioDecode: nEncodeType:" + encodeType + ",nDataLen:" + nDataLen);
            {

                // Audio is recorded only after initConnection has allocated frameBuffer, and only
                // when header plus PCM fits in its 10240 bytes.
                if (frameBuffer != null && nHeadLen + nDataLen <= frameBuffer.length) {
                    System.arraycopy(decodeBuffer.data, 0, frameBuffer, 0, nHeadLen);
                    System.arraycopy(outputBuffer, 0, frameBuffer, nHeadLen, nDataLen);
                    long utc = com.prinero.auvilink.network.TimeConverter.hlToMillisWithZone(seconds, us, true);
                    sink.addAudioFrame(utc, encodeType, frameBuffer, 0,
                            nDataLen + nHeadLen);
                }
                // callbackIndex is the outputType given to start.
                callback.submitAudio(outputBuffer, nDataLen, callbackIndex);
            }
        }
    }

    /**
     * While this is true, video frames are dropped until an I-frame arrives. It is set at
     * construction, by stop, on queue overflow and on a frame-index gap.
     */
    private boolean firstFrame = true;
    private int callbackIndex = 0;

    //解析视频帧头并压入缓存队列
    private void handleVideoStream(int seconds, int us, int length) {
        //判断缓存数量
        if (frameQueue.size() > 150) {
            // More than 150 queued frames forces a wait for the next I-frame. Frames already
            // queued are kept; only new non-I frames are dropped.
            LogHelper.logInfo("itl-c", "缓存已经超过了预设值 强制等待I帧" + ", size:" + frameQueue.size());
            firstFrame = true;
        }
        short nStrLen = decodeBuffer.readShort();
        // Low 8 bits give the frame type, bits 8 to 11 the frame rate and bits 12 to 15 the frame
        // info. For example, 0x2401 gives type 1, rate 4 and info 2.
        int nFrameType = nStrLen & 0b000000011111111; //帧类型 1-I帧
        int nFrmInfo = nStrLen >> 12 & 0b000001111;
        int frameRate = nStrLen >> 8 & 0b000001111;

        short nPageCount = decodeBuffer.readShort();
        // The frame index is the high byte of the second short; for example, 0x0500 gives index 5.
        int nFrmIndex = (nPageCount >> 8) & 0xFF;
        // Timing is measured on every video frame, including frames dropped below.
        updateRenderTiming();

        LogHelper.logVerbose("itl-StreamItem", "HandleVideoStream nFrameType:" + nFrameType
                + ",length:" + length + ", nowFrameIndex:" + nFrmIndex + ",lastGetFrameIndex:" + lastFrameIndex);

        //丢包或者乱序
        if (nFrmIndex != 0 && (nFrmIndex - lastFrameIndex > 1 || nFrmIndex < lastFrameIndex)) {
            // Index 0 never triggers this. With last index 3, index 5 counts as a loss and index 2
            // as reordering, while index 4 passes.
            LogHelper.logDebug("itl-StreamItem", "丢帧 或者 帧序异常 强制等待I帧 ");
            firstFrame = true;
        }
        lastFrameIndex = nFrmIndex;
        int nFrmWidth = decodeBuffer.readInt(); //宽
        int nFrmHeight = decodeBuffer.readInt(); //高
        // This skips the header's total-length int, leaving the cursor at byte 28.
        decodeBuffer.readInt();
        // The renderer learns the frame's rate, size and info even for frames that are dropped.
        renderer.onFrame(frameRate, nFrmWidth, nFrmHeight, nFrmInfo);
        // An I-frame clears the hold, so it and the frames after it are queued.
        if (nFrameType == 1) {
            firstFrame = false;
        } //不是I帧则不处理
        if (firstFrame) {
            return;
        }

        // The payload starts after the 28-byte header, and the rate field from bits 8 to 11 is
        // passed in the encodeType position.
        splitAndEnqueue(decodeBuffer.data, length, 28, nFrmWidth, nFrmHeight, frameRate, nFrameType, seconds, us);
        return;
    }

    /**
     * For encodeType 0, or encodeType 1 with frame type 2, the frame is rebuilt. The header is
     * copied, then at most the first 100 payload bytes are scanned for 00 00 00 01 start codes. Of
     * the units between the first three codes, only those whose type (low 5 bits of the byte after
     * the code) is 7 or 8 are kept, with trailing zeros trimmed, and everything from the stopping
     * point on is appended. Any other frame is copied unchanged.
     */
    private void splitAndEnqueue(byte[] data, int length, int nIndex, int nFrmWidth,
                                 int nFrmHeight, int encodeType, int nFrameType, int seconds, int us) {
        if (encodeType == 0 || encodeType == 1 && nFrameType == 2) {
            // This bounds the scan window; for example, length 5000 scans bytes 28 to 127, and
            // length 60 stops at 60.
            int nAllLen = Math.min(length, nIndex + 100);
            byte[] newdata = new byte[length];
            System.arraycopy(data, 0, newdata, 0, nIndex);

            int preH = nIndex;
            int itemCount = 0;
            int nOffset = nIndex;
            while (true) {
                //扫描完仍未找到第三个起始码时 从最后一个起始码处继续拷贝
                if (nIndex >= nAllLen) {
                    // With fewer than three start codes, copying resumes at the last code found,
                    // or at byte 28 if none was found, in which case the whole payload is copied.
                    nIndex = preH;
                    break;
                }
                if (data[nIndex] == 0 && data[nIndex + 1] == 0 && data[nIndex + 2] == 0 && data[nIndex + 3] == 1) {
                    itemCount++;
                    // A unit is written when the next start code is found, so the unit between
                    // codes one and two is handled at code two.
                    if (itemCount > 1) {
                        if ((data[preH + 4] & 0x1F) == 0x07) {
                            int walen = findNalEnd(data, preH, nIndex - 1);
                            System.arraycopy(data, preH, newdata, nOffset, walen);
                            nOffset += walen;
                        } else if ((data[preH + 4] & 0x1F) == 0x08) {
                            int walen = findNalEnd(data, preH, nIndex - 1);
                            System.arraycopy(data, preH, newdata, nOffset, walen);
                            nOffset += walen;
                        }
                    }
                    // The third code ends the scan with nIndex on it, so the remainder is copied
                    // starting at that code.
                    if (itemCount >= 3) {
                        break;
                    }
                    preH = nIndex;
                }
                nIndex++;
            }
            int restLen = length - nIndex;
            System.arraycopy(data, nIndex, newdata, nOffset, restLen);
            nOffset += restLen;
            // nOffset can be shorter than length when units were dropped, which is why the used
            // length is passed along with the array.
            enqueueFrame(newdata, nOffset, nFrmWidth, nFrmHeight, encodeType, nFrameType, seconds, us, streamId);
            return;
        } else {
            byte[] newdata = new byte[length];
            System.arraycopy(data, 0, newdata, 0, length);
            enqueueFrame(newdata, length, nFrmWidth, nFrmHeight, encodeType, nFrameType, seconds, us, streamId);
            return;
        }


    }

    /**
     * Measures the gap between consecutive video frames. A gap over 500 ms sets the render delay
     * to 1000 and restarts the 30-second window, and a window that ends with no such gap sets the
     * delay back to 500. Because lastGapResetTime starts at 0, the second frame ends a window at
     * once and sets 500. For example, frames at 0 and 600 ms set 1000, then 30 s of 40 ms gaps set
     * 500.
     */
    private void updateRenderTiming() {
        long now = System.currentTimeMillis();
        long interval = now - lastRenderTime;
        if (lastRenderTime != 0) {
            maxRenderGap = Math.max(maxRenderGap, interval);
            if (interval > 200) {
                Log.d("itl-StreamItem", "run handleVideoRender: " + now + ", interval:" + interval);
            }
            if (interval > 500) { //阻塞500ms 重置 1000
                setRenderDelay(1000);
                maxRenderGap = 0;
                lastGapResetTime = now;
            }

            //30秒内，如有超过500ms出现，则不重置
            if (now - lastGapResetTime > 30000) {
                if (maxRenderGap <= 500) {
                    setRenderDelay(500);
                }
                maxRenderGap = 0;
                lastGapResetTime = now;
            }
        }
        lastRenderTime = now;
    }

    /**
     * Gives the length of the unit from preH to i without its trailing zero bytes. If data[i] is
     * non-zero the full length is returned. Otherwise the method walks back to a zero that follows
     * a non-zero byte: with preH 28, zeros at 40 and 41 and a non-zero byte at 39, it returns 12.
     * If no such byte is found, it returns 0.
     */
    private int findNalEnd(byte[] data, int preH, int i) {
        if (data[i] != 0) return i - preH + 1;
        while (i > preH - 1) {
            if (data[i] == 0 && data[i - 1] != 0) {
                return i - preH;
            } else {
                i--;
            }
        }
        return 0;
    }


    /**
     * record a frame and enqueue
     */
    private void enqueueFrame(byte[] data, int i, int w, int h, int encodeType, int nFrameType, int seconds, int us, int streamId) {
        // The frame gets a millisecond timestamp, is queued for rendering and is passed to the
        // recorder with the same bytes and used length.
        YuvFrameInfo yuvFrameInfo = new YuvFrameInfo(0, data, i,
                com.prinero.auvilink.network.TimeConverter.hlToMillisWithZone(seconds, us, true), encodeType, nFrameType, w, h, streamId, seconds, us);
        frameQueue.offer(yuvFrameInfo);
        BufferMonitor.INSTANCE.onQueueSize(frameQueue.size());
        sink.addVideoFrame(w, h, encodeType, nFrameType, yuvFrameInfo.timestamp, data, 0, i);
    }


    //估算buffer长度 ms
    private int estimateBufferMs() {
        // Sums a per-frame estimate of 15000 divided by the item's size, or 1000 when size is 0,
        // using integer division. For example, sizes 0, 3000 and 5000 give 1000 + 5 + 3 = 1008.
        int bufferSize = 0;
        Iterator it = frameQueue.iterator();
        while (it.hasNext()) {
            YuvFrameInfo item = (YuvFrameInfo) (it.next());
            int calCount = 0;
            if (item.size == 0) {
                calCount = 1000;
            } else {
                calCount = 15000 / item.size;
            }
            bufferSize += calCount;
        }
        return bufferSize;
    }

    //创建reader
    public void createReader() {
        // Must run before start, because the frame session is bound to readerHandle and the
        // companion reader needs its own reader.
        readerHandle = p2ptransdk.P2PCreateReader();
        audioStream.createReader();
    }

    //删除reader
    public int deleteReader() {
        // A running stream is stopped first, so its sessions are deleted before the readers they
        // read from.
        if (readerDecoderHandle != 0) {
            stop();
        }
        audioStream.deleteReader();
        if (readerHandle != 0) {
            p2ptransdk.P2PDeleteObject(readerHandle);
            readerHandle = 0;
        }
        return 0;
    }

    public void start(long deviceId, int deviceTypeId, int channel, int outputType, FrameSink callback) {
        // A second start while running is ignored.
        if (running) return;
        decodeBuffer = new PacketReader(1024 * 1024);

        this.callbackIndex = outputType;
        this.callback = callback;
        this.outputBuffer = new byte[10240];
        this.deviceId = deviceId;

        //解码器帧读取器
        readerDecoderHandle = DecoderFactory.createSession(deviceId, deviceTypeId, readerHandle, bufferSize);

        //音频解码器
        decoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, 1024*4);
        // The companion reader's channel argument is the device type in the upper 16 bits plus 1;
        // for example, type 3 gives 196609. Its decoded audio goes to the same callback under
        // outputType.
        audioStream.startReceiving(this.deviceId, deviceTypeId, (deviceTypeId << 16) + 1, outputType, 0x14, callback);

        // The renderer must exist before the thread starts, because handleVideoStream and
        // pumpQueue call it.
        renderer = new DecodeManager(this.callback, outputType, sink);

        BufferMonitor.INSTANCE.onStreamStart();
        // Set before the thread starts so that run enters its loop.
        running = true;
        workerThread = new Thread(this);
        workerThread.start();
        LogHelper.logInfo("itl-StreamItem", "直播流 开启");
    }

    public void stop() {
        if (readerDecoderHandle == 0) {
            return;
        }
        running = false;
        try {
            // Waits at most one second for the worker to leave its loop.
            workerThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } //监听一路视频流的线程的停止
        LogHelper.logInfo("itl-StreamItem", "直播流 停止");
        BufferMonitor.INSTANCE.onStreamStop();
        deviceId = 0;
        // Queued and pending frames are discarded, and the renderer is reset and released.
        frameQueue.clear();
        currentItem = null;
        if (renderer != null) {
            renderer.reset();
        }
        renderer = null;
        if (readerDecoderHandle != 0) {
            p2ptransdk.P2PDeleteObject(readerDecoderHandle);
            readerDecoderHandle = 0;
        }

        audioStream.stopReceiving();          //停止帧读取线程
        if (decoderHandle != 0) {
            p2ptransdk.P2PDeleteFrameDecoder(decoderHandle);
            decoderHandle = 0;
        }
        decodeBuffer = null;
        callback = null;
        outputBuffer = null;
        // Reset so the next start again waits for an I-frame.
        firstFrame = true;
    }

    //恢复缓存
    public void resumeCache() {
        // Does nothing unless AppConfig2.retryLimit is non-zero. Otherwise it clears paused, so
        // setRenderDelay takes effect again, and calls the renderer's pausePlayback.
        if (AppConfig2.retryLimit != 0) {
            paused = false;
            LogHelper.logInfo("itl-StreamItem", "直播流 缓存恢复");
            if (renderer != null) {
                renderer.pausePlayback();
            }
        }
    }

    /**
     * Replaces the sessions but keeps renderer, queue, audio decoder and callback fields; callback
     * and outputType only reach the audio reader. After stop there is nothing to restart, so it
     * does nothing.
     */
    public void restart(long deviceId, int deviceTypeId, int channel, int outputType, FrameSink callback)
    {
        if (renderer == null) {
            return;
        }
        if(readerDecoderHandle != 0)
        {
            running = false;
            try {
                // Unlike stop, this waits with no timeout for the worker before deleting the
                // session it reads from.
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } //监听一路视频流的线程的停止
            LogHelper.logInfo("itl-StreamItem", "restart 直播流 停止");
            this.deviceId = 0;

            p2ptransdk.P2PDeleteObject(readerDecoderHandle);
            readerDecoderHandle = 0;
            audioStream.stopReceiving();          //停止帧读取线程
        }

        // The new session uses the current bufferSize, so a value set through setBufferSize takes
        // effect here.
        this.deviceId = deviceId;
        //帧数据读取器
        readerDecoderHandle = DecoderFactory.createSession(deviceId, deviceTypeId, readerHandle, bufferSize);

        //开始播放音频流
        audioStream.startReceiving(this.deviceId, deviceTypeId, (deviceTypeId << 16) + 1, outputType, 0x14, callback);

        // The worker restarts with the existing queue, currentItem and firstFrame state.
        running = true;
        workerThread = new Thread(this);
        workerThread.start();
        LogHelper.logInfo("itl-StreamItem", "restart 直播流 开启 :");

    }

    //设置渲染帧间隔时间
    public void setRenderDelay(int ms) {
        // Ignored while paused or without a renderer, so timing-based pacing cannot override the
        // speed set by pauseCache.
        if (!paused && renderer != null) {
            renderer.setPlaybackSpeed(ms);
        }
    }

    //设置在List中的位置
    public void setStreamId(int id) {
        streamId = id;
    }


    //================================== Runnable ==================================
    public void run() {
        // pumpQueue runs on every pass, even when no frame was read, so queued frames keep
        // draining while input is idle.
        while (running) {
            if (!readFrame()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            pumpQueue();
        }
    }

    //传给帧读取器的缓存大小
    private int bufferSize = 160;

    /**
     * Takes effect only on the next start or restart, where it is passed to the frame session.
     */
    void setBufferSize(int s) {
        bufferSize = s;
    }

    //暂停缓存
    public void pauseCache(int i) {
        // Only the first call while unpaused acts, and only if AppConfig2.retryLimit is non-zero.
        // It sets the renderer speed to i and blocks setRenderDelay until resumeCache.
        if (!paused) {
            if (AppConfig2.retryLimit != 0) {
                paused = true;
                if (renderer != null) {
                    renderer.setPlaybackSpeed(i);
                }

            }
        }
    }

    /**
     * Starts recording through the shared sink. Allocating frameBuffer turns on audio recording
     * for the main reader, and enableOutput does the same for the companion reader; clearBuffers
     * reverses both.
     */
    void initConnection(final String localUrl, String username, int width, int height, boolean isMainStream, int sampleAudio) {
        sink.setContext(context);
        this.frameBuffer = new byte[10240];
        sink.startRecord(localUrl, username, width, height, isMainStream, sampleAudio);
        audioStream.enableOutput(sink);
    }
}
