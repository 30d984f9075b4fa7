/*
 * Drives a native frame decoder from p2ptransdk on its own thread. Frames whose format is 1 call
 * prepare, which creates the decoder for the frame's rotation and recreates it when the rotation
 * changes. offerFrame holds one pending frame at a time. The thread decodes that frame, reads
 * width, height and length from the result header, and queues a copied Frame that pollFrame
 * drains. stop() destroys everything and allows reuse, while close() leaves looping false so that
 * offerFrame refuses input.
 */
package media.decode;

import com.prinero.auvilink.network.PacketReader;
import com.prinero.auvilink.network.RecordItem;
import com.prinero.util.BufferMonitor;
import com.prinero.util.LogHelper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import p2ptran.sdk.p2ptransdk;

import app.codec2.Frame;
import app.codec2.YuvFrameInfo;

public class SoftDecoder {
    private byte[] outBuffer = null;
    private long decoderHandle;
    Thread decodeThread; // 解码的线程
    boolean running; // 表示开始了解码线程

    public boolean busy;//是否在使用

    private int frameType;
    private YuvFrameInfo pendingFrame; // 待解码的帧
    private final PacketReader headerBuffer = new PacketReader(2048);
    /**
     * Loop condition for the decode thread; false from destroyDecoder until stop or
     * recreateDecoder sets it back.
     */
    private volatile boolean looping = true;

    /**
     * Concurrent because the decode thread offers to it while callers of pollFrame and
     * getBufferedMs read it.
     */
    private final Queue resultQueue = new ConcurrentLinkedQueue(); // 解码后的帧

    private RecordItem callback;

    /**
     * The loop is stopped and the thread joined before the native handle is deleted, so decodeOne
     * cannot call into a decoder that is already deleted.
     */
    private void destroyDecoder() {
        looping = false;
        running = false;
        try {
            if (decodeThread != null) {
                decodeThread.join();
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        pendingFrame = null;
        resultQueue.clear();
        if (decoderHandle != 0) {
            int ret = p2ptransdk.P2PDeleteFrameDecoder(decoderHandle);
            LogHelper.logInfo("itl-SoftManager", "软解 销毁了解码器: " + decoderHandle + "\t结果: " + ret);
            decoderHandle = 0;
        }

        if (outBuffer != null) {
            outBuffer = null;
        }
    }

    private boolean decodeOne() {
        if (pendingFrame == null) {
            return false;
        }

        p2ptransdk.P2PSetYOffset(decoderHandle, 0);
        int ret = 0;
        try {
            // An exception leaves ret at 0, so it is handled as a decode failure.
            ret = p2ptransdk.P2PFrameDecode(decoderHandle, pendingFrame.data, 0, pendingFrame.flags);
        } catch (Exception dfe) {
            dfe.printStackTrace();
        }

        if (ret <= 0) {
            LogHelper.logInfo("itl-SoftManager", "解码失败: " + ret);
        } else {
            int headerLen = p2ptransdk.P2PGetResultHeaderLength(decoderHandle);
            headerBuffer.rewind();
            p2ptransdk.P2PGetResultHeader(decoderHandle, headerBuffer.data, headerLen);
            // The header is read as two shorts and three ints (16 bytes) that are skipped, then
            // width, height and payload length.
            headerBuffer.readShort();
            headerBuffer.readShort();
            headerBuffer.readInt();
            headerBuffer.readInt();
            headerBuffer.readInt();
            int width = headerBuffer.readInt();
            int height = headerBuffer.readInt();
            int length = headerBuffer.readInt();
            // The result is kept only when its length equals a 4:2:0 YUV size; for example,
            // 1280x720 gives 1280*720*3/2 = 1382400.
            if (length == width * height * 3 / 2) {
                // The buffer only grows, so later smaller frames reuse it.
                if (length > outBuffer.length) {
                    outBuffer = new byte[length];
                }
                p2ptransdk.P2PGetResultByteData(decoderHandle, outBuffer, length);

                // Copied because outBuffer is overwritten by the next decode.
                Frame frame = Frame.copyOf(outBuffer, width, height, pendingFrame.timestamp, pendingFrame.size);
                resultQueue.offer(frame);
                BufferMonitor.INSTANCE.onQueueSize(resultQueue.size());
                // When the queue was empty before this offer, the same picture is queued twice,
                // giving the consumer two frames to start with.
                if (resultQueue.size() == 1) {
                    // 放了两份
                    resultQueue.offer(frame.copy());
                }
                p2ptransdk.P2PReleaseResultData(decoderHandle);

                if (callback != null) {
                    if (pendingFrame != null) {
                        callback.addYuvFrame(width, height, 0, 0, pendingFrame.timestamp, outBuffer, 0, length);
                    }
                }
            }
        }
        // Cleared whether the decode succeeded or failed, so offerFrame can accept the next frame.
        clearPending();//表示解码一次之后, 清理掉
        return true;
    }

    private void decodeLoop() {
        running = true;
        LogHelper.logInfo("itl-SoftManager", "开启解码线程");
        for (; ; ) {
            if (!looping) {
                break;
            }
            busy = true;
            // Sleeps 0 ms after handling a frame and 1 ms when nothing was pending.
            long sleepTime = decodeOne() ? 0 : 1; // 解码
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        LogHelper.logInfo("itl-SoftManager", "结束解码线程");
        running = false;
        busy = false;
    }

    private void startThread() {
        decodeThread = new Thread(() -> {
            decodeLoop();
        });
        decodeThread.start();
    }

    public void clearQueue() {
        resultQueue.clear();
    }

    private void recreateDecoder(YuvFrameInfo frame) {
        LogHelper.logInfo("itl-SoftManager", "软解 重新创建解码器 ");
        // 销毁解码器
        destroyDecoder();
        // destroyDecoder left looping false; it must be true again before prepare starts the new
        // thread, or that thread exits at once.
        looping = true;
        prepare(frame);
    }

    /**
     * 准备阶段
     */
    public void prepare(YuvFrameInfo frame) {
        // 第一步创建解码器
        if (decoderHandle == 0) {
            // Rotation 0 selects mode 1, and any other rotation selects mode 3.
            decoderHandle = p2ptransdk.P2PCreateFrameDecoder(frame.rotation == 0 ? 1 : 3, 100, 512000);
            LogHelper.logInfo("itl-SoftManager", "软解 创建了解码器 " + frame.rotation + " : " + decoderHandle);
            frameType = frame.rotation;
            if (outBuffer == null) {
                outBuffer = new byte[frame.getFrameSize()];
            }
            startThread();
        }
        // 如果frame的类型跟前一个不一样
        if (frame.rotation != frameType) {
            recreateDecoder(frame);
        }
    }

    public void clearPending() {
        pendingFrame = null;
    }

    /**
     * 获取当前缓存的毫秒数
     */
    public int getBufferedMs() {
        int mill = 0;
        for (Object o : resultQueue) {
            Frame frame = (Frame) o;
            // Flags 0 counts as 1000 ms; otherwise 15000/flags, so flags 30 adds 500 ms and flags
            // 15 adds 1000 ms.
            if (frame.flags == 0) {
                // 一帧
                mill += 1000;
            } else {
                mill += (15000 / frame.flags);
            }
        }
        return mill;
    }

    /**
     * 接收数据, 进行解码
     */
    public int offerFrame(YuvFrameInfo yuvFrameInfo) {
        // Returns 0 after close(), because looping stays false until stop() or a recreate.
        if (!looping) {
            return 0;
        }
        if (yuvFrameInfo.format == 1) {
            // 准备, 进行尺寸
            prepare(yuvFrameInfo);
        }
        // With no decoder yet, the frame is not stored but 1 is still returned.
        if (decoderHandle == 0) {
            return 1;
        }

        if (pendingFrame != null) {
            return 0;
        }

        // Input is refused while more than 5 decoded frames wait, which limits how far decoding
        // runs ahead of pollFrame.
        if (resultQueue.size() > 5) {
            return 0;
        }

        pendingFrame = yuvFrameInfo;
        return 1;
    }

    /**
     * 拿到解码后的帧
     */
    public Frame pollFrame() {
        if (decoderHandle == 0) {
            return null;
        }
        if (resultQueue.isEmpty()) {
            return null;
        }
        if (resultQueue.size() > 20) {
            LogHelper.logDebug("itl-SoftManager", " size: " + resultQueue.size());
        }
        BufferMonitor.INSTANCE.onQueueSize(resultQueue.size());
        // Returns null if another thread drained the queue after the isEmpty check.
        return (Frame) resultQueue.poll();
    }

    /**
     * 销毁解码器, 之后可以重新接收数据
     */
    public void stop() {
        destroyDecoder();
        // Restoring looping lets offerFrame and a later prepare start a new decoder.
        looping = true;
    }

    /**
     * 停止解码线程
     */
    public void close() {
        destroyDecoder();
    }

}
