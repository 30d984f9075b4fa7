/*
 * Sends talk-back audio, and in relay mode also video frames, to a device over one p2ptransdk
 * session. Captured audio arrives through read, is encoded by the AE encoder and is sent either as
 * raw encoded bytes or wrapped in a 20-byte audio header. Video arrives through onFrame and is
 * wrapped in a 28-byte header. Two holds, connecting (set by startSpeaking) and stopRequested (set
 * by prepareSpeaking), each keep the session open, and tryStopSession closes it only when both are
 * clear. The session and encoder handles are created together in startSession and deleted together
 * in closeSession.
 */
package com.prinero.auvilink.network;

import com.prinero.util.LogHelper;

import p2ptran.sdk.p2ptransdk;

public class SpeakSession implements DataReader, FrameCallback {
    public interface SendListener {
        void onBytesSent(int bytes);
    }

    /**
     * Audio is sent only while this is 0, 1 or 2. It is also the encoder's codec and the
     * encode-type field of relay audio headers.
     */
    private int codecType = 0;
    private long deviceId = 0L; //发送模块的设备ID
    /**
     * Volatile because the capture and video callbacks read it without taking the lock.
     */
    private volatile long sessionHandle = 0L; //发送模块的 handle
    private long encoderHandle = 0L;//编码器句柄
    /**
     * Set only by setCodecType; until then read drops all captured audio.
     */
    private boolean started = false;//发送模块是否已经启动
    public SendListener listener;
    private boolean relayMode = false;
    private AudioRecorderThread controller = new AudioRecorderThread();

    private boolean stopRequested = false;
    private boolean connecting = false;
    //计数已经发送的帧数量
    private int sentFrameCount = -1;
    //关闭会话时重置为false
    private boolean needReset = false;

    /**
     * Either hold keeps the session open. For example, after prepareSpeaking then stopSpeaking,
     * stopRequested is still true, so the session stays open until clearPending or stopAll.
     */
    private void tryStopSession() {
        if (!connecting && !stopRequested) {
            closeSession();
        }
    }

    private void startIfIdle(long deviceId, int deviceTypeId, int channelCode, int sessionType, int embedded, boolean relayMode) {
        if (sessionHandle == 0L) {
            startSession(deviceId, deviceTypeId, channelCode, sessionType, embedded, relayMode);
        }
    }

    private void resumeWithType(int sessionType) {
        restart(deviceId, sessionType);
    }

    /**
     * Synchronized with closeSession, so the handles cannot be deleted in the middle of an encode.
     * All of audio.length is encoded into a fresh 1024-byte buffer, and an encoder result of 0
     * returns -1 with nothing sent.
     */
    private synchronized int sendAudio(byte[] audio, int length) {
        if (sessionHandle != 0 && encoderHandle != 0 && audio != null && audio.length != 0 && (codecType == 0 || codecType == 1 || codecType == 2)) {
            byte[] pcmData = new byte[1024];
            int n = p2ptransdk.AEEncode(encoderHandle, audio, pcmData, audio.length);
            if (n == 0) {
                return -1;
            } else {
                // In relay mode the encoded bytes get the audio header through sendRaw; otherwise
                // they are sent bare on the session.
                if (relayMode) {
                    sendRaw(System.currentTimeMillis(), 0, n, 0, pcmData);
                } else {
                    p2ptransdk.P2PSessionSend(sessionHandle, pcmData, n);
                }
                return 0;
            }
        } else {
            return -1;
        }
    }

    /*音频帧头  长度20
     *   short nHead;        // 固定为0
     *   short nKind;        // 帧类型 2-音频
     *   int nSeconds;       // 时间戳秒
     *   int nUS;            // 时间戳的微秒部分
     *   short wEncodeType;  // 编码类型
     *   short wBits;
     *   int nDataByteLength; // 数据区长度
     *   byte[] sBody;
     */
    private void sendRaw(long timestamp, int sampleRate, int nDataByteLength, int flag, byte[] audio) {
        // The generic sendPacket slots are reused here: sampleRate fills the streamFrame slot
        // (written as the second short after the encode type) and nDataByteLength fills the width
        // slot (the data length).
        sendPacket(2, timestamp, sampleRate, nDataByteLength, flag, audio);
    }

    /*帧头内容  长度28
     * short nHead
     *  short frameType
     *  int nSeconds
     *  int nUS,
     *  short nPageIndex
     *  byte nItemCount
     *  byte nFrameIndex
     *  int w,
     *  int h,
     *  int totalFrameLength
     */
    private void sendMedia(long timestamp, int streamFrame, int width, int height, byte[] yuv) {
        sendPacket(1, timestamp, streamFrame, width, height, yuv);
    }

    private void clearNeedReset() {
        needReset = false;
    }

    /**
     * The finally block zeroes both handles even if a delete throws, so the next startSession
     * creates new ones instead of returning early on a stale handle.
     */
    private synchronized void closeSession() {
        try {
            if (sessionHandle != 0) {
                LogHelper.logDebug("SpeakItem", "stop session: " + sessionHandle);
                p2ptransdk.P2PDeleteObject(sessionHandle);
                sessionHandle = 0;
                p2ptransdk.AEDelete(encoderHandle);
                encoderHandle = 0;
            }

            if (needReset) {
                clearNeedReset();
            }

        } catch (Exception e) {

        } finally {
            sessionHandle = 0;
            encoderHandle = 0;
        }
    }

    /**
     * Always returns 0. The listener is told realRead only when a live, started session received
     * the data, whether or not the encode succeeded.
     */
    @Override
    public int read(byte[] data, int desireLen, int realRead) {
        if (sessionHandle != 0 && started) {
            sendAudio(data, desireLen);
            if (realRead > 0 && listener != null) listener.onBytesSent(realRead);
        }
        return 0;
    }

    /**
     * Frames are dropped while no session is open, and sendPacket also drops them unless relay
     * mode is on.
     */
    @Override
    public void onFrame(long timestamp, int streamFrame, int width, int height, byte[] yuv) {
        if (sessionHandle == 0) return;
        sendMedia(timestamp, streamFrame, width, height, yuv);
    }

    //开启发送模块
    public int startSession(long pDeviceID, int nVID, int channelCode, int nType, int embedded, boolean relayMode) {
        //判断发送对象是否已存在
        if (sessionHandle != 0) {
            // An open session makes this call a no-op, which is why restart releases both holds
            // and closes the session first.
            return 0;
        }

        this.relayMode = relayMode;
        this.deviceId = pDeviceID;
        // The encoder is created before the session, so it is deleted again below if
        // P2PCreateSession returns 0.
        encoderHandle = p2ptransdk.AECreate(codecType, 3096);
        //创建会话

        //Send Pack
        PacketWriter send = new PacketWriter(8);
        // Only the first 4 bytes of this 8-byte buffer are passed as the session payload.
        send.writeInt(1);

        sessionHandle = p2ptransdk.P2PCreateSession(deviceId, 2, 0, send.data, 4, nType, 1);
        if (sessionHandle == 0) {
            p2ptransdk.AEDelete(encoderHandle);
            encoderHandle = 0;
        }
        LogHelper.logDebug("SpeakItem", "Start session: " + sessionHandle);
        return 0;
    }

    /**
     * Clears both holds and stops capture, so the session closes.
     */
    public int stopSession() {
        clearPending();
        stopSpeaking();
        return 0;
    }

    //发送模块是是否开启
    public boolean isSessionActive() {
        return sessionHandle != 0;
    }

    //新建发送模块
    public void restart(long pDeviceID, int nVID) {
        // Both holds are dropped so the old session is really deleted, and restored afterwards.
        // Otherwise startSession would return early on the open handle. Capture keeps running
        // and feeds the new session.
        boolean wasConnecting = connecting;
        boolean wasPending = stopRequested;
        clearPending();
        cancelSpeaking();

        startSession(pDeviceID, 0, 0, nVID, 0, this.relayMode);
        connecting = wasConnecting;
        stopRequested = wasPending;
    }

    //P2P 发送数据 msgType: 1-视频包 2-音频包
    public void sendPacket(int msgType, long timestamp, int streamFrame, int width, int height, byte[] data) {
        // Packets go out only when a session is open and relay mode is on; otherwise the call does
        // nothing.
        if (sessionHandle != 0 && relayMode) {
            if (msgType == 1) {  //视频包
                //Send Pack
                PacketWriter send = new PacketWriter(28 + data.length);
                send.writeShort((short) 0);
                send.writeShort((short) msgType);
                // utc[1] is written into the seconds field and utc[0] into the microseconds field.
                int[] utc = com.prinero.auvilink.network.TimeConverter.toHLTimeUtc(timestamp);
                send.writeInt(utc[1]);
                send.writeInt(utc[0]);
                send.writeShort((short) 513);//类型
                // A frame index outside 1 to 25 abandons the packet, so nothing is sent and
                // sentFrameCount is unchanged.
                if (streamFrame < 1 || streamFrame > 25) {
                    LogHelper.logInfo("SpeakItem", "帧序异常 不处理");
                    return;
                }
                // The index is shifted into the high byte; for example, index 3 is written as 768.
                send.writeShort((short) (streamFrame << 8)); //图像分块标记
                send.writeInt(width);//宽度
                send.writeInt(height);//高度
                send.writeInt(data.length);
                send.writeBytes(data);
                LogHelper.logVerbose("SpeakItem", "发送帧到speak: " + msgType + "\t长度: " + send.data.length + "\tKB: " + send.data.length / 1024);
                p2ptransdk.P2PSessionSend(sessionHandle, send.data, send.data.length);
                // Only video packets that were actually sent are counted.
                sentFrameCount++;
            } else if (msgType == 2) {  //音频包
                //Send Pack
                int offset = 20;
                // In the audio branch, width carries the encoded data length, for example 20 + 160
                // = 180 bytes.
                PacketWriter send = new PacketWriter(offset + width);
                send.writeShort((short) 0);
                send.writeShort((short) msgType);
                int[] utc = com.prinero.auvilink.network.TimeConverter.toHLTimeUtc(timestamp);
                send.writeInt(utc[1]);
                send.writeInt(utc[0]);
                // The header's encode type is the current codecType, not a caller argument.
                send.writeShort((short) codecType);
                send.writeShort((short) streamFrame);
                send.writeInt(width);
                // Only the first width bytes of data are copied, because the encode buffer is
                // larger than the encoded output.
                send.writeBytesWithLength(data, width);
                p2ptransdk.P2PSessionSend(sessionHandle, send.data, send.data.length);
            } else {
                LogHelper.logInfo("SpeakItem", "异常帧类型 不处理");
            }
        }
    }

    /**
     * Marks capture as started. Changing the codec while a session is open rebuilds the session
     * and encoder with encoderStyle as the session type. codecType is assigned before the restart
     * because startSession reads it to create the encoder.
     */
    public void setCodecType(int nCodecType, int encoderStyle) {
        started = true;
        if (sessionHandle != 0 && codecType != nCodecType) {
            codecType = nCodecType;
            resumeWithType(encoderStyle);
        }
        codecType = nCodecType;
    }

    public void setListener(SendListener onSendListener) {
        this.listener = onSendListener;
    }

    /**
     * Takes the connecting hold, opens a session if none is open and starts capture, which feeds
     * audio back into read.
     */
    public int startSpeaking(long pDeviceID, int nVID, int nCCID, int encoderStyle, int i, boolean relayMode) {
        connecting = true;
        startIfIdle(pDeviceID, nVID, nCCID, encoderStyle, i, relayMode);
        controller.init();
        controller.start4(this);
        return 0;
    }

    /**
     * Takes the stopRequested hold and opens a session without starting capture.
     */
    public int prepareSpeaking(long pDeviceID, int nVID, int nCCID, int encoderStyle, int i, boolean p2pMode) {
        this.stopRequested = true;
        startIfIdle(pDeviceID, nVID, nCCID, encoderStyle, i, p2pMode);
        return 0;
    }

    /**
     * Stops capture and releases the connecting hold; the session closes only if no prepare hold
     * remains.
     */
    public int stopSpeaking() {
        this.connecting = false;
        controller.stop();
        tryStopSession();
        return 0;
    }

    /**
     * Releases the connecting hold but leaves capture running.
     */
    public int cancelSpeaking() {
        this.connecting = false;
        tryStopSession();
        return 0;
    }

    /**
     * Stops capture and clears both holds, so the session always closes.
     */
    public int stopAll() {
        this.connecting = false;
        controller.stop();
        this.stopRequested = false;
        tryStopSession();
        return 0;
    }

    /**
     * Releases only the prepare hold; the session closes if nobody is speaking.
     */
    public int clearPending() {
        this.stopRequested = false;
        tryStopSession();
        return 0;
    }
}
