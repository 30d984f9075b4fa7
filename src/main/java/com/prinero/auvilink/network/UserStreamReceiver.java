/*
 * Runs one peer-to-peer stream session from the p2ptransdk library on its own thread and turns
 * incoming frames into app events. createReader supplies a reader handle, start opens a session on
 * it and launches run, which polls processFrame and sleeps 10 ms whenever nothing useful arrives.
 * processFrame reads a type and size header into a shared PacketReader, then handles photo chunks,
 * photo name lists, replay record lists and Wi-Fi lists, passing results to EventBus or
 * ReplaySearchManager. Requests go out over the same session, and stop ends the loop, joins the
 * thread and deletes the session.
 */
package com.prinero.auvilink.network;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import app.common.StringUtil;

import com.prinero.auvilink.bean.MyDeviceWifiList;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.util.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import p2ptran.sdk.p2ptransdk;

public class UserStreamReceiver implements Runnable {

    private final static String TAG = "UserStreamItem";
    /**
     * Chosen per start call: when set, replay times are converted through UtcTimeHelper and each
     * replay record carries 8 extra bytes; otherwise p2ptransdk.HL2Time converts them.
     */
    private boolean useUtc = false;
    /**
     * When set, replay records carry neither the four hours ints nor the channel int, and channel
     * stays 0.
     */
    private boolean filePojo = false;
    private String deviceId = null;
    private long sessionId;
    private long userId;
    /**
     * Native reader object from createReader; it is passed to P2PCreateSession and polled by
     * processFrame, and 0 means none.
     */
    private long readerHandle;
    private boolean threadRunning = false;
    /**
     * Volatile because stop sets it on the caller's thread while run reads it on the worker
     * thread; it starts true so the first start call is accepted.
     */
    private volatile boolean stopped = true;
    private Thread thread = null;

    private PacketReader frameBuffer;

    /**
     * Photo transfer state: photoPos is the next expected byte offset, and 2107 chunks are
     * accepted only while photoDone is false.
     */
    private String photoName = "";
    private int photoPos = 0;
    private boolean photoDone = true;
    private BufferedOutputStream photoStream = null;
    private FileOutputStream photoFileStream = null;
    byte[] photoBuffer;

    UserStreamReceiver() {
        this.sessionId = 0;
        this.userId = 0;
        this.readerHandle = 0;
    }

    /**
     * 读取会话的frame数据包并按消息类型处理
     */
    private int processFrame() {
        // Returns 0 when the reader has no frame, so run sleeps; once a frame is taken it is freed
        // on each exit path below.
        long frameHandle = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
        if (frameHandle != 0) {
            int frameLen = p2ptransdk.P2PFrameGetLength(frameHandle);
            // Frames with a negative length or longer than frameBuffer.data are freed unread and
            // return 1, so polling continues without a pause.
            if (frameLen < 0 || frameLen > frameBuffer.data.length) {
                p2ptransdk.P2PReaderFreeFrame(frameHandle);
                return 1;
            }
            // Rewinding before the copy makes reading start at the header: a type int, then a size
            // int that is skipped.
            frameBuffer.rewind();
            p2ptransdk.P2PFrameGetData(frameHandle, frameBuffer.data, frameLen);
            int type = frameBuffer.readInt();// 获取协议类型
            LogHelper.logInfo("UserStreamItem", "收到--> " + type);
            frameBuffer.readInt(); // 获取协议大小
            switch (type) {
                case 2107: {
                    // 照片数据
                    if (photoDone) {
                        break;
                    }
                    // 读取数据信息
                    int snapPos = frameBuffer.readInt();// 接收数据包位置
                    // Only the chunk starting at the expected offset is taken; a repeated or
                    // out-of-order chunk is dropped without resetting the transfer.
                    if (snapPos != photoPos) {
                        break;
                    }
                    // 第一次判断图片名字
                    if ((snapPos == 0) && (openPhotoFile(photoName) == -1)) {
                        photoPos = 0;
                        photoName = "";
                        photoDone = true;
                        break;
                    }

                    int snapLength = frameBuffer.readInt();// 包大小
                    int timeHigh = frameBuffer.readInt();
                    int timeLow = frameBuffer.readInt();
                    // Age of the chunk in milliseconds, reading timeHigh as minutes and timeLow as
                    // milliseconds; it is only logged. E.g. timeHigh 2 and timeLow 500 gives now
                    // minus 120500.
                    long time = System.currentTimeMillis()
                            - (timeHigh * 60000L + timeLow);
                    // 第一次申请内存，后面就不管了
                    if (snapPos == 0) {
                        if (snapLength < 0) {
                            resetPhoto();
                            break;
                        }
                        try {
                            photoBuffer = new byte[snapLength];
                        } catch (OutOfMemoryError e) {
                            resetPhoto();
                            break;
                        }
                    }
                    // The payload follows the six header ints read so far and starts at byte 24,
                    // so a 1024-byte frame carries 1000 photo bytes, which must fit between
                    // photoPos and the end of photoBuffer.
                    int chunkLength = frameLen - 24;
                    if (photoBuffer == null || chunkLength < 0
                            || chunkLength > photoBuffer.length - photoPos) {
                        resetPhoto();
                        break;
                    }
                    // 拷贝到缓冲区里面
                    try {
                        System.arraycopy(frameBuffer.data, 24, photoBuffer,
                                photoPos, frameLen - 24);
                        LogHelper.logInfo("VKCopy",
                                "UserStreamItem--> m_position " +
                                        photoPos + " data length " +
                                        (frameLen - 24) + " total length " +
                                        snapLength);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Advances to the offset the next chunk must carry, e.g. from 0 to 1000 after
                    // the 1024-byte frame above.
                    photoPos += (frameLen - 24);

                    // The transfer completes when the offset equals the total declared in this
                    // chunk; the file streams are then closed and the buffer and name are posted
                    // as a userStreamItemPhoto event.
                    if (photoPos == snapLength) {
                        // 接收完毕，关闭文件
                        photoPos = 0;

                        try {
                            if (null != photoStream) {
                                photoStream.close();
                                photoStream = null;
                            }
                            if (null != photoFileStream) {
                                photoFileStream.close();
                                photoFileStream = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // 清理状态
                        photoDone = true;
                        TestEvent event = new TestEvent("userStreamItemPhoto");
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("photo", photoBuffer);
                        bundle.putString("photoName", photoName);
                        event.set_bundle(bundle);
                        EventBus.getDefault().post(event);
                        // Clearing the buffer and name after posting leaves the state ready for
                        // the next transfer; photoPos was already reset to 0.
                        photoBuffer = null;
                        photoName = "";
                    }
                    LogHelper.logDebug("UserStreamItem", "Pos=" + photoPos
                            + ",Length=" + (frameLen - 24) + ",TotalLength="
                            + snapLength + ",timeHigh=" + timeHigh
                            + ",timeLow=" + timeLow + ",TTS=" + time);
                    break;
                }

                case 2109: { // 照片列表
                    //读取图片名称
                    int imgNum = frameBuffer.readInt();
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < imgNum; i++) {
                        list.add(frameBuffer.readFixedString(32));
                    }
                    TestEvent event = new TestEvent("userStreamItem");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("photoList", list);
                    event.set_bundle(bundle);
                    EventBus.getDefault().post(event);
                    break;
                }

                case 2162: {
                    // The frame is copied again without rewinding, so reading continues just after
                    // the type and size ints: a short index, a short count, then a 24-byte name.
                    p2ptransdk.P2PFrameGetData(frameHandle, frameBuffer.data, frameLen);

                    short index = frameBuffer.readShort();
                    short count = frameBuffer.readShort();

                    String name = frameBuffer.readFixedString(24);
                    LogHelper.logInfo("UserStreamItem", "收到2162, id:" + name +
                            ", 下标\t" + index + ", 数量\t" + count);

                    // Counts outside 0..10000 are rejected before the result array is sized from
                    // them.
                    if (count < 0 || count > 10000)
                        break;

                    ReplaySearchManager.RecordItem[] result = new ReplaySearchManager.RecordItem[count];
                    // An empty result means no SD card when index is -1 or no recordings when
                    // index is 0, each posted with deviceId; the frame is freed here and -1 makes
                    // run sleep before polling again.
                    if (count == 0) {
                        TestEvent event;
                        Bundle bundle;
                        if (index == -1) {
                            event = new TestEvent("com.auvilink.none_sdcard");
                            bundle = new Bundle();
                            bundle.putString("deviceId", deviceId);
                            event.set_bundle(bundle);
                            EventBus.getDefault().post(event);
                        } else if (index == 0) {
                            event = new TestEvent("com.auvilink.none_replay");
                            bundle = new Bundle();
                            bundle.putString("deviceId", deviceId);
                            event.set_bundle(bundle);
                            EventBus.getDefault().post(event);
                        }

                        p2ptransdk.P2PReaderFreeFrame(frameHandle);
                        return -1; // must return here becasue of 0 may cause error
                    }

                    StringBuilder timeHexString = new StringBuilder();

                    // Each record holds four hours ints and a channel int unless filePojo, begin
                    // and end times as high/low int pairs, a type int, and in UTC mode 8 more
                    // bytes.
                    for (int i = 0; i < count; ++i) {
                        result[i] = new ReplaySearchManager.RecordItem();
                        if (!filePojo) {
                            result[i].hours = new int[4];
                            result[i].hours[0] = frameBuffer.readInt();
                            result[i].hours[1] = frameBuffer.readInt();
                            result[i].hours[2] = frameBuffer.readInt();
                            result[i].hours[3] = frameBuffer.readInt();
                        }
                        int timeHigh = frameBuffer.readInt();
                        int timeLow = frameBuffer.readInt();
                        int timeHigh_end = frameBuffer.readInt();
                        int timeLow_end = frameBuffer.readInt();
                        int channel = 0;
                        if (!filePojo) {// 通道
                            channel = frameBuffer.readInt();
                        }
                        int t = frameBuffer.readInt();// 类型
                        ReplaySearchManager.RecordType recordType = ReplaySearchManager.RecordType.ALL;
                        // 0x10 maps to ALARM, 0x20 to AOV, and 0x01 or any other value to ALL.
                        switch (t) {
                            case 0x01:
                                recordType = ReplaySearchManager.RecordType.ALL;
                                break;
                            case 0x10:
                                recordType = ReplaySearchManager.RecordType.ALARM;
                                break;
                            case 0x20:
                                recordType = ReplaySearchManager.RecordType.AOV;
                                break;
                            default:
                                break;
                        }
                        int[] begin = new int[7];
                        int[] end = new int[7];
                        if (useUtc) {
                            begin = UtcTimeHelper.hlToLocalFields(timeHigh, timeLow);
                            end = UtcTimeHelper.hlToLocalFields(timeHigh_end, timeLow_end);
                            timeHexString.setLength(0);
                            // Each of the five bytes is inserted at the front, so they end up
                            // reversed: bytes 01 02 03 04 05 yield 0504030201.
                            for (int k = 0; k < 5; ++k) {
                                timeHexString.insert(0,
                                        String.format(Locale.US, "%02X", frameBuffer.readByte()));
                            }

                            // skip the 3 remaining bytes
                            frameBuffer.readByte();
                            frameBuffer.readByte();
                            frameBuffer.readByte();

                        } else {
                            p2ptransdk.HL2Time(timeHigh, timeLow, begin);
                            p2ptransdk.HL2Time(timeHigh_end, timeLow_end, end);
                        }

                        //回放的时间戳
                        result[i].start = new ReplaySearchManager.TimePoint(begin);
                        result[i].end = new ReplaySearchManager.TimePoint(end);
                        result[i].channel = channel;
                        result[i].type = recordType;
                        result[i].startMillis = result[i].start.timeMillis;
                        result[i].endMillis = result[i].end.timeMillis;
                        ReplaySearchManager.parseDynamicBits(timeHexString.toString(), result[i]);
                    }
                    printDateRange(result[0]);
                    printDateRange(result[result.length - 1]);
                    // The batch goes to ReplaySearchManager together with the index and count read
                    // from this frame's header.
                    ReplaySearchManager.getInstance().updateSearchResult(deviceId, index, count, result);
                    break;
                }

                case 2332: {
                    p2ptransdk.P2PFrameGetData(frameHandle, frameBuffer.data, frameLen);
                    // The reader is handed on still positioned after the type and size ints, for
                    // MyDeviceWifiList to parse; a device-info event with msg 2331 and result 0
                    // follows.
                    MyDeviceWifiList.Instant().setResult(frameBuffer);
                    sendDeviceInfoEvent(2331, 0); //消息固定ID
                    break;
                }
                default:
                    break;
            }
        } else {
            return 0;
        }
        // Handled and unknown types alike free the frame here and return 1, so run polls again at
        // once.
        p2ptransdk.P2PReaderFreeFrame(frameHandle);
        return 1;
    }

    /**
     * 打开照片，保存到文件中去
     */
    private int openPhotoFile(String name) {
        // Files go to a MireLia/download folder on external storage, created if absent; any
        // exception while creating the folder or opening the file returns -1.
        String pathName = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/MireLia/download";
        try {
            File dir = new File(pathName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            photoFileStream =
                    new FileOutputStream(file);
            photoStream = new BufferedOutputStream(photoFileStream);
            return 0;
        } catch (Exception e) {

            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Closes any open photo streams and returns the transfer state to idle, so later 2107 chunks
     * are ignored until a new transfer is set up.
     */
    private void resetPhoto() {
        try {
            if (null != photoStream) {
                photoStream.close();
                photoStream = null;
            }
            if (null != photoFileStream) {
                photoFileStream.close();
                photoFileStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoPos = 0;
        photoName = "";
        photoDone = true;
        photoBuffer = null;
    }

    private void printDateRange(ReplaySearchManager.RecordItem item) {
        String dateBegin = item.start.year + "-" + item.start.month + "-"
                + item.start.day + " " + item.start.hour + ":" + item.start.minute
                + ":" + item.start.second;
        String dateEnd = item.end.year + "-" + item.end.month + "-"
                + item.end.day + " " + item.end.hour + ":" + item.end.minute
                + ":" + item.end.second;
        LogHelper.logDebug(TAG, "printFileDate dateBegin: " + dateBegin + ", dateEnd: " + dateEnd);
    }

    /**
     * Posts a device-info event whose bundle carries the message id and result code.
     */
    private void sendDeviceInfoEvent(int msg, int result) {
        TestEvent event = new TestEvent("com.auvilink.get.device.info");
        Bundle bundle = new Bundle();
        bundle.putInt("msg", msg);
        bundle.putInt("result", result);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Needs to run before start, which drains this reader and hands it to the session; the
     * returned 0 carries no status.
     */
    public int createReader() {
        this.readerHandle = p2ptransdk.P2PCreateReader();
        return 0;
    }

    /**
     * An active session is stopped first because its thread polls this reader; only then is the
     * reader deleted and the handle zeroed.
     */
    public int releaseReader() {
        if (this.sessionId != 0) {
            stop();
        }
        if (0 != this.readerHandle)
        {
            p2ptransdk.P2PDeleteObject(this.readerHandle);
            this.readerHandle = 0L;
        }

        return 0;
    }

    /**
     * Dropped silently when no session exists; typeNumber is only logged, so data has to carry its
     * own header.
     */
    public void sendData(int typeNumber, byte[] data, int dataLength) {
        if (this.sessionId == 0)
            return;
        LogHelper.logInfo("UserStreamItem", "发送" + typeNumber);
        p2ptransdk.P2PSessionSend(this.sessionId, data, dataLength);
    }

    public void start(String deviceId, boolean useUtc, boolean _filePojo, long userId, int localBufSize, int remoteBufSize) {
        // A second start while a session is running is ignored.
        if (!(this.stopped))
            return;

        // The 2100 KiB (2,150,400-byte) receive buffer is created lazily; stop clears it, so each
        // start after a stop allocates a new one.
        if (null == frameBuffer) {
            frameBuffer = new PacketReader(2100 * 1024);
        }
        this.useUtc = useUtc;
        this.filePojo = _filePojo;
        this.userId = userId;
        this.deviceId = deviceId;
        // Session setup payload of three ints, 2, 0 and 0, filling the 12-byte writer.
        PacketWriter cb = new PacketWriter(12);
        cb.writeInt(2);
        cb.writeInt(0);
        cb.writeInt(0);

        // drain pending frames
        long pendingFrame;
        // Frames left in the reader from an earlier session are freed unread so they are not
        // parsed under the new settings.
        while ((pendingFrame = p2ptransdk.P2PReaderGetFrame(this.readerHandle)) != 0) {
            p2ptransdk.P2PReaderFreeFrame(pendingFrame);
        }

        this.sessionId = p2ptransdk.P2PCreateSession(this.userId, 5, this.readerHandle, cb.data, cb.position, localBufSize, remoteBufSize);
        // Both flags are set before the thread starts, so run sees stopped as false and stop has a
        // threadRunning flag to wait on.
        this.threadRunning = true;
        this.stopped = false;
        this.thread = new Thread(this);
        this.thread.start();

        LogHelper.logInfo("UserStreamItem", "start useUtc:" + useUtc + ", filePojo:" + _filePojo + ", localBufSize:" + localBufSize + ", remoteBufSize:" + remoteBufSize);
    }

    public void stop() {
        if (this.stopped)
            return;
        // Setting stopped first makes run leave its loop; the join ensures processFrame has
        // returned before the session is deleted and frameBuffer cleared.
        this.stopped = true;
        try {
            this.thread.join();
            while (this.threadRunning)
                ;
        } catch (InterruptedException e) {
        }
        if (this.sessionId != 0) {
            p2ptransdk.P2PDeleteObject(this.sessionId);
            this.sessionId = 0;
        }
        frameBuffer = null;

        LogHelper.logInfo("UserStreamItem", "stop");
    }

    public boolean isRunning() {
        return !this.stopped;
    }

    /**
     * 回放视频 回放的文件列表
     */
    public void requestReplayFileList(String id, int year, int month, int day) {
        // Ignored when there is no session or the id is empty.
        if (this.sessionId == 0)
            return;

        if (StringUtil.isEmpty(id)) {
            return;
        }

        LogHelper.logInfo("UserStreamItem", "发送命令开始搜索回放文件：" + id + "," + year
                + "-" + month + "-" + day);

        // The id is copied into a zero-padded 24-byte key, one byte per char, keeping the low 8
        // bits of each char.
        byte[] keyBytes = new byte[24];
        for (int i = 0; i < id.length(); ++i) {
            keyBytes[i] = (byte) id.charAt(i);
        }
        int[] timeBegin = new int[2];
        // Local day bounds from 00:00:00.000 to 23:59:59.999 as high/low int pairs; in UTC mode
        // UtcTimeHelper supplies the range instead.
        p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, timeBegin);
        int[] timeEnd = new int[2];
        p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, timeEnd);

        if (useUtc) {
            int[][] timeRange = UtcTimeHelper.getUtcDayRange(year, month, day);
            timeBegin = timeRange[0];
            timeEnd = timeRange[1];
        }
        Log.d(TAG, "sendGetReplayFileList begin: " +
                Arrays.toString(timeBegin) + " end:" + Arrays.toString(timeEnd));
        // Request layout: type 2002, declared size 100, the 24-byte key, a 0 int, then begin and
        // end with element 1 written before element 0; only the written bytes, cb.position, are
        // sent.
        PacketWriter cb = new PacketWriter(100);
        cb.writeInt(2002);
        cb.writeInt(100);
        cb.writeBytes(keyBytes);
        cb.writeInt(0);
        cb.writeInt(timeBegin[1]);
        cb.writeInt(timeBegin[0]);
        cb.writeInt(timeEnd[1]);
        cb.writeInt(timeEnd[0]);

        p2ptransdk.P2PSessionSend(this.sessionId, cb.data, cb.position);
    }

    @Override
    public void run() {
        // Polls until stop; a result of 0 or -1 means nothing useful arrived, so it sleeps 10 ms,
        // while 1 polls again at once.
        while (!(this.stopped)) {
            if (processFrame() <= 0) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
        }
        // Cleared after the loop ends, which tells stop the worker has finished.
        this.threadRunning = false;
    }
}
