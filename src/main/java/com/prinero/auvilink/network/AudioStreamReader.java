/*
 * Receives one device's audio frames through a p2ptransdk reader, decodes them on its own thread,
 * and passes the PCM to a FrameSink and, optionally, to a RecordItem. The expected order is
 * createReader, then startReceiving, which drains stale frames, creates the decoder and session
 * and starts the thread. After that come stopReceiving, which joins the thread before freeing
 * anything, and deleteReader. run keeps calling readFrame until the volatile stopped flag is set.
 * The reusable packet and decode buffers are used only by that thread while it runs.
 */
package com.prinero.auvilink.network;

import com.prinero.util.LogHelper;

import p2ptran.sdk.p2ptransdk;

//reader通道的音频
public class AudioStreamReader implements Runnable {
    private boolean outputEnabled;
    private RecordItem sink;
    private volatile boolean stopped = true; //监听线程停止标志，在stopReceiving中修改为true，在run中读取
    private Thread readerThread = null; //reader监听处理线程
    private long decoderHandle = 0; //解码对象
    private int sinkIndex = 0;
    private PacketReader packetBuffer;//临时数据缓存
    private byte[] decodeBuffer; //解码数据缓存
    private byte[] outputBuffer;
    private FrameSink audioCallback = null;
    private long sessionHandle = 0; //session 句柄
    private long readerHandle = 0;//reader句柄，在createReader中创建
    private long deviceId = 0; //连接的device ID
    /**
     * Returns 0 only when no frame is queued, which makes run sleep. Every frame that is dequeued,
     * even one that is skipped, returns 1 so the loop reads again at once, and every such path
     * frees the frame.
     */
    private int readFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(readerHandle);
        if (frame == 0)
            return 0;
        int length = p2ptransdk.P2PFrameGetLength(frame);
        // A frame longer than the 2048-byte buffer is dropped, not truncated.
        if (length < 0 || length > packetBuffer.data.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }
        packetBuffer.rewind();
        p2ptransdk.P2PFrameGetData(frame, packetBuffer.data, length);
        // 解析帧头
        packetBuffer.readShort();
        // The common header is a skipped short, then the type short, a seconds int and a
        // microseconds int, which leaves the cursor at byte 12.
        short type = packetBuffer.readShort();
        int seconds = packetBuffer.readInt();
        int us = packetBuffer.readInt();
        VideoFlowCounter.getInstance().countFlow(length, type);
        AudioFlowCounter.getInstance().countFlow(length, type);
        // Only type 2 frames are decoded. Other types are counted and then freed at the end.
        if (type == 2) {
            // 解码类型
            short nEncodeType = packetBuffer.readShort();
            // Skipping a short and an int after the encode type moves the cursor to byte 20, the
            // end of the audio header.
            packetBuffer.readShort();
            packetBuffer.readInt();

            // 交给解码器解码
            int r = p2ptransdk.P2PFrameDecode(decoderHandle, packetBuffer.data, 0, length);
            if (r > 0) {
                // 获取帧头
                int nHeadLen = p2ptransdk.P2PGetResultHeaderLength(decoderHandle);
                if (nHeadLen < 0 || nHeadLen > packetBuffer.data.length) {
                    p2ptransdk.P2PReaderFreeFrame(frame);
                    return 1;
                }
                // The buffer is rewound and overwritten with the decoder's result header, since
                // the raw frame bytes are no longer needed.
                packetBuffer.rewind();
                p2ptransdk.P2PGetResultHeader(decoderHandle, packetBuffer.data, nHeadLen);

                // These six reads skip 2+2+4+4+2+2 = 16 bytes, so the decoded length is read from
                // bytes 16 to 19 of the result header.
                packetBuffer.readShort();
                packetBuffer.readShort();
                packetBuffer.readInt();
                packetBuffer.readInt();
                packetBuffer.readShort();
                packetBuffer.readShort();

                int nDataLen = packetBuffer.readInt(); //解码后数据长度
                // Decoded output larger than the 2048-byte decode buffer is dropped.
                if (nDataLen < 0 || nDataLen > decodeBuffer.length) {
                    p2ptransdk.P2PReaderFreeFrame(frame);
                    return 1;
                }
                LogHelper.logVerbose("AudioStreamItem", "HandleAudioDecode: nEncodeType:" + nEncodeType + ",nDataLen:" + nDataLen);
                // 获取解码数据
                p2ptransdk.P2PGetResultByteData(decoderHandle, decodeBuffer, nDataLen);
                {
                    // Reading the field into a local once means that disableOutput nulling it from
                    // another thread cannot leave it null partway through the copy.
                    byte[] out = outputBuffer;
                    // The record packet is the result header followed by the PCM. For example, 20
                    // + 640 = 660 bytes fits in the 3096-byte output buffer; anything larger is
                    // simply not recorded.
                    if (outputEnabled && out != null && nHeadLen + nDataLen <= out.length) {

                        System.arraycopy(packetBuffer.data, 0, out, 0, nHeadLen);
                        System.arraycopy(decodeBuffer, 0, out, nHeadLen, nDataLen);
                        long utc = com.prinero.auvilink.network.TimeConverter.hlToMillisWithZone(seconds, us, true);
                        sink.addAudioFrame(utc, nEncodeType, out, 0,
                                nDataLen + nHeadLen);
                    }
                    // PCM goes to the callback whether recording is on or off, tagged with the
                    // sinkIndex given to startReceiving.
                    audioCallback.submitAudio(decodeBuffer, nDataLen, sinkIndex);
                }
            }
        }
        p2ptransdk.P2PReaderFreeFrame(frame);
        return 1;
    }

    //创建reader
    public int createReader() {
        readerHandle = p2ptransdk.P2PCreateReader();
        return 0;
    }

    //删除reader
    public int deleteReader() {
        if (readerHandle != 0) {
            p2ptransdk.P2PDeleteObject(readerHandle);
            readerHandle = 0;
        }
        return 0;
    }

    //创建接收会话模块
    public int startReceiving(long deviceId, int deviceType, int channel, int sinkIndex, int embedded, FrameSink sinkCallback)
    {
        // The buffers are allocated here, before the thread starts, because readFrame dereferences
        // them without a null check.
        this.sinkIndex = sinkIndex;
        audioCallback = sinkCallback;
        this.deviceId = deviceId;

        packetBuffer = new PacketReader(2048);
        decodeBuffer = new byte[2048];

        //Send Pack
        PacketWriter send = new PacketWriter(12);
        // Three ints make the 12-byte payload handed to P2PCreateSession.
        send.writeInt(2);
        send.writeInt(0);
        send.writeInt(0);

        //清空缓存
        long queued;
        // Frames left over from a previous session are freed unread, so old audio is not decoded.
        while ((queued = p2ptransdk.P2PReaderGetFrame(readerHandle)) != 0)
        {
            p2ptransdk.P2PReaderFreeFrame(queued);
        }

        decoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, 3096);
        // The device type goes into the upper 16 bits with 4 added in the low bits; for example,
        // type 3 gives 196612.
        sessionHandle = p2ptransdk.P2PCreateSession(deviceId, (deviceType << 16) + 4, readerHandle, send.data, 12, 1, embedded);
        // The flag is cleared before the thread starts so that run enters its loop.
        stopped = false;
        readerThread = new Thread(this);
        readerThread.start();
        return 0;
    }

    //关闭接收会话模块
    public int stopReceiving()
    {
        // With no session there is nothing to stop, so the thread is not touched.
        if(sessionHandle == 0) return 0;

        stopped = true;
        try {
            // Joining waits for the current readFrame to finish before the decoder and buffers are
            // released below, so the thread never uses a freed handle.
            readerThread.join();
        } catch (InterruptedException e) {
        }

        if(decoderHandle != 0)
        {
            p2ptransdk.P2PDeleteFrameDecoder(decoderHandle);
            decoderHandle = 0;
        }
        if(sessionHandle != 0)
        {
            p2ptransdk.P2PDeleteObject(sessionHandle);
            sessionHandle = 0;
        }
        // The buffers and callback are dropped here; the next startReceiving allocates them again.
        packetBuffer = null;
        decodeBuffer = null;
        audioCallback = null;
        return 0;
    }

    public void enableOutput(RecordItem sink) {
        // The 3096-byte buffer caps the size of a record packet (header plus PCM); larger frames
        // are still played but not recorded.
        outputBuffer = new byte[3096];
        outputEnabled = true;
        this.sink = sink;
    }

    public void disableOutput() {
        outputEnabled = false;
        outputBuffer = null;
    }

    //================================== Runnable ==================================
    //循环读取帧数据
    public void run() {
        // The 10 ms sleep happens only when the reader is empty, so a backlog is drained without
        // pauses.
        while (!stopped) {
            if (readFrame() <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
