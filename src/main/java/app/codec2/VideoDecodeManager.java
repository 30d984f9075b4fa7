/*
 * Decodes H.264 or H.265 frames with a MediaCodec and hands the decoded YUV frames to a consumer
 * through a queue. A caller passes each frame to submitFrame, which rebuilds the decoder when the
 * parameter sets or frame size change and then leaves the frame in a one-slot input hand-off. A
 * decode thread feeds that slot to the codec and parks each output in a second one-slot hand-off,
 * and a transcode thread moves it into yuvQueue, which pollYuv drains. releaseCodec stops and
 * joins both threads before freeing the codec, and createDecoder starts them again.
 */
package app.codec2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.prinero.util.BufferMonitor;
import com.prinero.util.LogHelper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 管理H.264/H.265的解码器MediaCodec，同时实现解码-转码两个线程
 * 传入数据：原始帧数据
 * 输出数据：YUV帧数据
 */
public class VideoDecodeManager {
    // region解码相关成员----------------------------------------------------------------

    int state = -1;
    /**
     * Starts as planar YUV 420 and is replaced by the color format the codec reports when its
     * output format changes, so later frames are built with the real layout.
     */
    int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    /**
     * paramSets is the configuration the current codec was built from; pendingParamSets collects
     * an SPS and a PPS seen in separate frames until a key frame arrives.
     */
    private CodecConfig paramSets, pendingParamSets = new CodecConfig(null, null);// 来管理H.264参数集
    private volatile boolean running = true;
    private int frameWidth;
    private int frameHeight;
    boolean decodeRunning,transcodeRunning;
    /**
     * One frame interval at 25 fps in microseconds (40000); it is also the base for the made-up
     * timestamps in feedInput.
     */
    private long lastTimestamp = 1000000L / 25;
    private int lastWidth;
    private int lastHeight;
    private MediaCodec codec;
    private MediaFormat outputFormat;
    Thread decodeThread, transcodeThread;
    public boolean inDecodeLoop;
    /**
     * Single-slot hand-offs between threads: pendingInput goes from submitFrame to the decode
     * thread, and pendingOutput goes from the decode thread to the transcode thread. Each is
     * cleared once it has been consumed.
     */
    private volatile YuvFrameInfo pendingInput;
    private volatile YuvFrame pendingOutput;
    private MediaCodec.BufferInfo bufferInfo;
    private final Queue<Frame> yuvQueue = new ConcurrentLinkedQueue<>();
    private final Queue<Integer> tagQueue
            = new ConcurrentLinkedQueue<>();

    private void updateCodecIfChanged(YuvFrameInfo frame) {
        // Parameter sets are read after the 28-byte packet header. A null result means the frame
        // carries none, so the current codec is kept.
        CodecConfig param = extractParamSets(frame.format, 28, frame.data);
        // 检查VPS/SPS/PPS是否一致，以及框的宽高是否匹配
        if (param != null && (!param.isSameConfig(paramSets) || lastWidth != frame.width || lastHeight != frame.height)) {
            // 需要释放资源的
            releaseCodec();
            // 再重建
            LogHelper.logInfo("itl-CodecManager", "新VPS: " + Arrays.toString(param.vps) + "\n" +
                    "新SPS: " + Arrays.toString(param.sps) + "\n"
                    + "新PPS: " + Arrays.toString(param.pps));
            LogHelper.logInfo("itl-CodecManager", "新宽高: " + frame.width + " x " + frame.height);
            // The codec is released before paramSets is assigned, because releaseCodec clears
            // paramSets.
            lastWidth = frame.width;
            lastHeight = frame.height;
            paramSets = param;
            // The codec type is chosen from the result: without a VPS it is H.264, otherwise
            // H.265.
            if (param.vps == null) {
                LogHelper.logInfo("itl-CodecManager", "新解码器格式 H.264");
                createDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, frame.width, frame.height, param);
            } else {
                LogHelper.logInfo("itl-CodecManager", " 新解码器格式H.265");
                createDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, frame.width, frame.height, param);
            }
        }
    }

    private void releaseCodec() {
        // The loop flags are cleared first so both threads leave their while loops, and the joins
        // wait for them. Only after that are the codec and the hand-off slots torn down, so no
        // thread is still using the codec when it is released.
        running = false;
        decodeRunning = false;
        transcodeRunning = false;
        try {
            if (decodeThread != null) decodeThread.join();
            if (transcodeThread != null) transcodeThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pendingInput = null;
        pendingOutput = null;
        paramSets = null;
        yuvQueue.clear();
        tagQueue.clear();
        if (codec != null) {
            LogHelper.logInfo("itl-CodecManager", "主动重置 释放解码器");
            try {
                // A failing stop is only logged, so release still runs and the codec reference is
                // dropped either way.
                codec.stop();//停止解码器
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec.release();//释放解码器
        }
        codec = null;
        outputFormat = null;
    }

    private void createDecoder(String format, int width, int height, CodecConfig codecConfig) {
        // The state goes from 0 while the codec is being set up to 1 once start succeeds. If any
        // step throws, it stays at 0, and the threads still start but their loops only log and
        // return.
        state = 0;
        frameWidth = width;
        frameHeight = height;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(format, width, height);
        if (format.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            // H.264 takes the SPS as csd-0 and the PPS as csd-1.
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(codecConfig.sps));
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(codecConfig.pps));
            LogHelper.logInfo("itl-CodecManager", "创建新的解码器 编码格式为 H.264");
        }
        if (format.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {

            // 计算csd - 0的总长度
            int totalLength = codecConfig.vps.length + codecConfig.sps.length + codecConfig.pps.length;
            // H.265 takes the VPS, SPS and PPS joined in that order as a single csd-0 buffer.
            byte[] csd0 = new byte[totalLength];
            
            // 复制VPS数据
            System.arraycopy(codecConfig.vps, 0, csd0, 0, codecConfig.vps.length);
            // 复制SPS数据
            System.arraycopy(codecConfig.sps, 0, 
                           csd0, codecConfig.vps.length, codecConfig.sps.length);
            // 复制PPS数据
            System.arraycopy(codecConfig.pps, 0, 
                           csd0, codecConfig.vps.length + codecConfig.sps.length, codecConfig.pps.length);
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
            LogHelper.logInfo("itl-CodecManager", "创建新的解码器 编码格式为 H.265");
        }
        // 设置其他必要参数
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        try {
            // releaseCodec always runs before this point and nulls codec, so a new codec is picked
            // each time: a named decoder when CodecUtil returns one for this device and size,
            // otherwise the system default for the MIME type.
            if (codec == null) {
                String decodeCodecName = CodecUtil.resolveDecodeName(Build.MANUFACTURER, Build.BRAND, Build.MODEL,Build.VERSION.SDK_INT, format, width, height);
                if (TextUtils.isEmpty(decodeCodecName)) {
                    codec = MediaCodec.createDecoderByType(format); // 由系统决定解码器
                    LogHelper.logInfo("itl-CodecManager","未找到异常手机信息 由系统决定解码器: " + codec.getName());
                } else {
                    LogHelper.logInfo("itl-CodecManager",width + "x" + height + " 在异常手机信息库中找到了指定的解码器:" + decodeCodecName);
                    codec = MediaCodec.createByCodecName(decodeCodecName); // 使用指定名称的解码器
                }
            }
            // No output surface is given, so decoded frames arrive in byte buffers and are read by
            // dequeueOutput.
            codec.configure(mediaFormat, null, null, 0);
            outputFormat = codec.getOutputFormat();
            codec.start();
            state = 1;
            bufferInfo = new MediaCodec.BufferInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        running = true;
        startThreads();
    }

    /**
     * Each pass first offers pending input and then collects one output, with a 1 ms sleep between
     * passes. When running turns false, the loop clears the frame size, the parameter sets and the
     * input slot.
     */
    private void decodeLoop() {
        LogHelper.logInfo("itl-CodecManager", "开启解码线程");
        decodeRunning = true;
        while (running) {
            inDecodeLoop = true;
            feedInput();
            dequeueOutput();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogHelper.logInfo("itl-CodecManager", "结束解码线程");
        inDecodeLoop = false;
        frameWidth = 0;
        frameHeight = 0;
        paramSets = null;
        pendingInput = null;
    }

    /**
     * Keeps moving the decoded frame from the output slot into yuvQueue until running turns false.
     */
    private void transcodeLoop() {
        LogHelper.logInfo("itl-CodecManager", "开启转码线程");
        while (running) {
            transcodeRunning = true;
            enqueueYuv();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogHelper.logInfo("itl-CodecManager", "结束转码线程");
    }

    private void feedInput() {
        // CONFIGURE_FLAG_ENCODE has the value 1, so input is only fed once createDecoder has
        // marked the codec as started.
        if (state != MediaCodec.CONFIGURE_FLAG_ENCODE || codec == null) {
            LogHelper.logInfo("itl-CodecManager", "解码器还未创建成功 请稍后");
            return;
        }
        YuvFrameInfo frame = pendingInput;
        try {
            if (frame != null) {
                // The timeout is 10 microseconds. If no input buffer is free, the frame stays in
                // pendingInput and is tried again on the next loop pass.
                int inputIndex = codec.dequeueInputBuffer(1000 / 100);
                if (inputIndex >= 0) {
                    int frameType = pendingInput.format;
                    ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                    // 跳过前28字节的包头
                    inputBuffer.put(pendingInput.data, 28, pendingInput.flags - (28));
                    long pts = frame.timestamp;
                    // A timestamp below 100 is replaced by a counter that goes up by 40000 each
                    // time, so the first substitute is 80000, then 120000.
                    if (pts < 100) pts = (lastTimestamp += 1000000L / 25);
                    codec.queueInputBuffer(inputIndex, 0, frame.flags - 28, pts, 0);
                    // The frame's size value is queued as a tag. dequeueOutput takes tags from the
                    // head of this queue, so each output gets the tag of the input queued in the
                    // same order.
                    tagQueue.offer(pendingInput.size);
                    pendingInput = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // State -2 stops both feedInput and dequeueOutput. The threads keep looping until the
            // codec is released.
            state = -2;
            LogHelper.logInfo("itl-CodecManager", "解码器异常 状态已标记");
            frameWidth = 0;
            frameHeight = 0;
            paramSets = null;
            pendingInput = null;
            pendingOutput = null;
            decodeRunning = false;
            transcodeRunning = false;
        }
    }

    /**
     * The output slot is cleared even when conversion gives no data, so the decode thread can fill
     * it again.
     */
    private void enqueueYuv() {
        if (pendingOutput == null) return;
        int decodeLength = pendingOutput.length;
        Frame frame = pendingOutput.toVideoFrame();
        if (frame.data != null) {
            yuvQueue.offer(frame);
            BufferMonitor.INSTANCE.onQueueSize(yuvQueue.size());
            // When the queue was empty before this frame, a copy is queued as well, so the first
            // frame after a gap appears twice.
            if (yuvQueue.size() == 1) {
                yuvQueue.offer(frame.copy());
            }
        }
        pendingOutput = null;
    }

    public void onOutputFormatChanged() {
        if (codec != null) {
            Integer width, height;
            outputFormat = codec.getOutputFormat();
            if (outputFormat == null) {
                LogHelper.logInfo("itl-CodecManager", "解码器信息变更 但是TM的 null");
                return;
            }
            width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
            height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (width == 0 || height == 0) {
                LogHelper.logError("itl-CodecManager", "解码器信息变更，但是宽高信息为空");
                return;
            }
            if (width != frameWidth || height != frameHeight) {
                LogHelper.logInfo("itl-CodecManager", "解码器信息变更 解码后的画面宽高不一致:" + "\t" + "width:" + width + "\t Height:" + height);
                frameWidth = width;
                frameHeight = height;
            }
        }
    }

    public void clearYuvQueue() {
        yuvQueue.clear();
    }

    public CodecConfig extractParamSets(int format, int startIndex, byte[] frame) {
        CodecConfig codecConfig;
        // Format 0 is parsed as H.264 and any other value as H.265.
        if (format == 0) {
            codecConfig = CodecUtil.parseAvcParamSets(frame, startIndex);
        } else {
            codecConfig = CodecUtil.parseHevcParamSets(frame, startIndex);
        }
        // 如有参数集，直接用
        if (codecConfig != null && codecConfig.sps != null && codecConfig.pps != null) {
            return codecConfig;
        }

        // 否则尝试从I帧中独立提取
        byte[] sps = CodecUtil.extractSps(frame, 28);
        // An SPS and a PPS found in separate frames are kept until a key frame arrives.
        if (sps != null) pendingParamSets.sps = sps;

        byte[] pps = CodecUtil.extractPps(frame, 28);
        if (pps != null) pendingParamSets.pps = pps;
        // A config is built only on an IDR frame when both an SPS and a PPS are pending, and both
        // are then cleared. On a key frame without them, the partial or null parse result is
        // returned.
        boolean isKeyFrame = CodecUtil.extractIdrFrame(frame, 28) != null;
        if (!isKeyFrame) return null;
        if (pendingParamSets.sps != null && pendingParamSets.pps != null) {
            codecConfig = new CodecConfig(pendingParamSets.sps, pendingParamSets.pps);
            pendingParamSets.sps = null;
            pendingParamSets.pps = null;
        }
        return codecConfig;
    }
    public int getQueueDuration() {
        // Each frame with flags 0 counts 1000, and any other frame counts 15000 divided by its
        // flags. For example, flags 30 adds 500.
        int total = 0;
        for (Frame frame : yuvQueue) {
            if (frame.flags == 0) total += 1000;
            else total += (15000 / frame.flags);
        }
        return total;
    }
    public int submitFrame(YuvFrameInfo frame) {
        int returnStatus = 0;
        // After reset, running stays false, so every frame gets 0 until restart or a new decoder
        // sets running to true again.
        if (running == false) return returnStatus;
        if (frame.format == 1){
            // Only frames with format 1 can make the codec be rebuilt.
            updateCodecIfChanged(frame);
        }
        if (codec != null && state == 1) {
            // The frame is refused with 0 while the previous one is still waiting or while more
            // than 5 decoded frames are queued. When there is no running codec, 1 is returned
            // without the frame being kept.
            if (pendingInput != null) return returnStatus;
            if (yuvQueue.size() > 5) return returnStatus; // 避免前面的来不及解码 给后面的都丢弃了
            pendingInput = frame;
        }
        returnStatus = 1;
        return returnStatus;
    }
    public void dequeueOutput() {
        // Output is taken only while the state is 1.
        if (codec == null || state != 1) {
            LogHelper.logInfo("itl-CodecManager", "解码器还未创建成功 请稍后");
            return;
        }
        // A new output buffer is only taken once the transcode thread has emptied the slot.
        if (pendingOutput == null){
            try {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1000 / 100);
                if (outputIndex < 0) {
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        onOutputFormatChanged();
                        // A change in color format is recorded so later YuvFrames are built with
                        // it.
                        int currentFormat = CodecUtil.getColorFormat(outputFormat);
                        if (colorFormat != currentFormat) {
                            LogHelper.logDebug("itl-CodecManager", "output format changed: " + currentFormat);
                            colorFormat = currentFormat;
                            return;
                        }
                    }
                } else {
                    pendingOutput = new YuvFrame(codec.getOutputBuffer(outputIndex), outputIndex,
                            bufferInfo.offset, bufferInfo.size, frameWidth,
                            frameHeight,colorFormat,
                            bufferInfo.presentationTimeUs,
                            tagQueue.poll());
                    try {
                        // The frame is built from the buffer before the buffer is handed back to
                        // the codec, and false means nothing is rendered.
                        codec.releaseOutputBuffer(outputIndex, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                state = -2;
                LogHelper.logInfo("itl-CodecManager", "解码器异常 状态已标记");
                frameWidth = 0;
                frameHeight = 0;
                paramSets = null;
                pendingInput = null;
                pendingOutput = null;
                decodeRunning = false;
                transcodeRunning = false;
            }
        }
    }
    private long lastLogTime = 0;
    public Frame pollYuv(){
        if (yuvQueue.isEmpty()) return null;
        // The queue size is logged at most once every 3 seconds, and only while more than 20
        // frames are waiting.
        if (yuvQueue.size() > 20 && System.currentTimeMillis() - lastLogTime > 3000) {
            lastLogTime = System.currentTimeMillis();
            LogHelper.logDebug("itl-CodecManager", "yuvQueue size: " + yuvQueue.size());
        }
        // The size reported is the size after the poll that follows.
        BufferMonitor.INSTANCE.onQueueSize(yuvQueue.size() - 1);
        return yuvQueue.poll();
    }

    public void restart(){
        // Unlike reset, this sets running back to true, so submitFrame accepts frames again and
        // the next frame that changes the config rebuilds the codec.
        releaseCodec();
        running = true;
    }

    public void startThreads() {
        // Both threads read and write the manager's fields with no locks. They coordinate only
        // through the two volatile slots and the concurrent queues.
        decodeThread = new Thread(() -> decodeLoop());
        transcodeThread = new Thread(() -> transcodeLoop());
        decodeThread.start();
        transcodeThread.start();
    }
    public void reset() {
        releaseCodec();
    }

    // endregion------------------------------------------------------------------
}
