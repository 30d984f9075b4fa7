/*
 * Decodes one JPEG frame at a time on a background thread. queueFrame stores a single pending
 * frame and starts the thread if it is not running. Each pass of the loop strips a header,
 * converts the JPEG to YUV, keeps the result as decodedFrame and forwards the bytes to the
 * callback. clear() releases both slots so that the next frame can be decoded, and stop() ends the
 * loop, joins the thread and clears.
 */
package media.decode;

import com.jsx.libjpeg.JpegUtil;
import com.prinero.auvilink.network.RecordItem;
import com.prinero.util.LogHelper;

import app.codec2.Frame;
import app.codec2.YuvFrameInfo;

/**
 * 解码线程每50ms执行一次, 获取等待解码的jpeg数据进行解码,
 * 解码后的帧被清理前不会再解码新的帧
 */
public class JpegDecoder {
    /**
     * Volatile so the decode thread sees stop() setting it false.
     */
    volatile boolean running;
    private YuvFrameInfo pendingFrame;  // 没解码的
    private Frame decodedFrame; // 解码后的
    private byte[] outBuffer = null;
    public boolean decoding; // 是否在解码
    Thread decodeThread;
    private RecordItem callback;

    public JpegDecoder(RecordItem callback) {
        this.callback = callback;
    }

    private void decodeLoop() {
        // Set by the decode thread itself, not by startThread.
        running = true;
        LogHelper.logInfo("JPEGManager", "开启解码线程");
        for (; ; ) {
            if (!running) {
                break;
            }
            decoding = true;
            decodeFrame();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        LogHelper.logInfo("JPEGManager", "结束解码线程");
        running = false;
        decoding = false;
    }

    /**
     * 解码一帧待解码的jpeg数据
     */
    private void decodeFrame() {
        // The frame is read into a local once, so a clear() from another thread during decoding
        // does not cause a null dereference.
        YuvFrameInfo frame = pendingFrame;
        if (frame == null) {
            return;
        }

        // While a decoded frame is held, the pending frame is kept but not decoded again.
        if (decodedFrame != null) {
            return;
        }

        byte[] jpegData = frame.data;
        // 跳过28个字节的头
        int size = jpegData.length - 28;
        // The data must be at least 28 bytes long, or this size is negative and the array
        // allocation throws.
        byte[] realData = new byte[size];
        int width = frame.width;
        int height = frame.height;
        System.arraycopy(jpegData, 28, realData, 0, size);
        byte[] bytes = JpegUtil.jpeg2yuv(realData, realData.length, width, height);
        outBuffer = bytes;
        // An output of 10 bytes or fewer counts as a failure; the pending frame is dropped so
        // queueFrame can accept a new one.
        if (bytes.length <= 10) {
            LogHelper.logInfo("JPEGManager", "解码失败: " + bytes.length);
            pendingFrame = null;
            return;
        }
        // pendingFrame is left set after success, so queueFrame returns 0 until clear() runs.
        decodedFrame = new Frame(bytes, width, height, frame.timestamp, frame.size);

        if (callback != null) {
            callback.addYuvFrame(width, height, 0, 0, frame.timestamp, outBuffer, 0, outBuffer.length);
        }
    }

    private void startThread() {
        decodeThread = new Thread(() -> {
            decodeLoop();
        });
        decodeThread.start();
    }

    /**
     * 清理资源
     */
    public void clear() {
        pendingFrame = null;
        decodedFrame = null;
    }


    /**
     * Returns 1 when the frame is accepted and 0 when a frame is already pending; an accepted
     * frame is not copied.
     */
    public int queueFrame(YuvFrameInfo frame) {
        if (pendingFrame != null) {
            return 0;
        }
        pendingFrame = frame;
        if (!running) {
            // 没有运行
            if (outBuffer == null) {
                // 初始化
                outBuffer = new byte[frame.getFrameSize()];
            }
            startThread();
        }
        return 1;
    }

    public Frame getDecodedFrame() {
        return decodedFrame;
    }

    /**
     * 停止解码线程
     */
    public void stop() {
        running = false;
        try {
            if (decodeThread != null) {
                // Waits at most about one 50 ms sleep plus one decode before the loop sees running
                // false.
                decodeThread.join();
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        clear();
    }
}
