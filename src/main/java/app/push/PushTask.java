/*
 * Handles UDP push packets: it checks connectivity through the Android context, waits one second
 * between retries, and decodes received packets into EventMessage objects. onPacketReceived skips
 * the 5-byte header and branches on packet type. Type 17 is a timed event with an optional device
 * type and hash, type 1 only logs an id string, and every other type carries just a device id.
 * Parsed messages go to the listener given to setListener().
 */
package app.push;

import android.content.Context;

import app.bytes2.ByteReader;
import app.common.NetworkUtils;
import app.event.EventMessage;

import com.prinero.util.LogHelper;

import java.util.Arrays;

public class PushTask extends PacketTask {

    private final Context context;
    private MessageListener listener;

    public PushTask(Context context, byte[] data, int puid, String host, int port, int retry,
                    long timeout) {
        super(data, puid, host, port, retry, timeout);
        this.context = context;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(context);
    }

    @Override
    public void onPacketReceived(UdpPacket packet) {
        // Null or empty payloads are dropped without notifying the listener.
        if (packet == null
                || packet.getData() == null
                || packet.getData().length == 0)
            return;

        LogHelper.logInfo(tag, "收到推送消息: " + packet.getType() + "\t" + Arrays.toString(packet.getData()));

        // Bytes 0-4 are the header (type at byte 2, length at bytes 3-4), so the body starts at
        // offset 5.
        int offset = 5;
        ByteReader reader = new ByteReader(packet.getData().length);
        reader.loadData(packet.getData(), packet.getData().length);
        reader.seek(offset);
        if (packet.getType() == 17) {
            byte eventType = reader.readByte();// 事件类型
            reader.readByte();
            byte eventSub = reader.readByte();// 子事件

            byte channelNo = -1;
            // Both branches consume five bytes, so the timestamp always starts at offset 13 (5 + 3
            // + 5). channelNo stays -1 unless eventType is 8, or is 7 with eventSub below 8.
            if ((eventType == 7 && eventSub < 8) || eventType == 8) {
                channelNo = reader.readByte();// 通道号
                reader.readBytes(4); // 跳过4个字节
            } else {
                reader.readBytes(5);
            }

            // The timestamp is a 2-byte year followed by five single bytes, 7 bytes in all, which
            // puts the device id at offset 20.
            String time = reader.readShort() + "-" + reader.readByte() + "-"
                    + reader.readByte() + " "
                    + reader.readByte() + ":" + reader.readByte()
                    + ":" + reader.readByte();

            LogHelper.logDebug(tag, "收到时间: " + time);
            EventMessage message = new EventMessage();
            String deviceId = reader.readString(16);
            LogHelper.logDebug(tag, "收到设备id: " + deviceId);
            String deviceType = "0";
            // The device id ends at offset 36, so a buffer longer than 36 bytes is taken to carry
            // a 3-byte device type; otherwise the type stays "0".
            if(reader.buffer.length>36) {
                deviceType = reader.readString(3);
                LogHelper.logDebug(tag, "收到设备类型: " + deviceType);
            }
            // A buffer longer than 39 bytes (36 + 3) is read for a 32-byte unique hash, which is
            // stored as msgId.
            if(reader.buffer.length>32+7) {
                String hash = reader.readString(32);
                LogHelper.logDebug(tag, "获取到唯一码: " + hash);
                message.msgId = hash;
            }

            message.cmd = packet.getType();
            message.deviceId = deviceId;
            message.deviceType = deviceType;
            message.eventId = eventType;
            message.eventValue = eventSub;
            message.eventTime = time;
            message.openNum = channelNo;
            // Without a listener the parsed message is discarded.
            if (listener != null) {
                listener.onEventMessage(message);
            }
        } else if (packet.getType() == 1) {
            // Reads as many bytes as the header length claims, but no more than follow the header.
            // For example, a header length of 20 with 15 data bytes gives min(20, 10) = 10. The
            // result is only logged.
            int idLength = Math.min(packet.getLength(), Math.max(0, packet.getData().length - offset));
            String deviceIdStr = reader.readString(idLength);
            LogHelper.logDebug(tag, "获取设备id串: " + deviceIdStr);
        } else {
            // Any other type is read as a 16-byte device id right after the header; only cmd and
            // deviceId are filled.
            String deviceId = reader.readString(16);
            EventMessage message = new EventMessage();
            message.cmd = packet.getType();
            message.deviceId = deviceId;
            if (listener != null) {
                listener.onEventMessage(message);
            }
        }
    }

    @Override
    public void waitBeforeRetry() {
        try {
            // A fixed one-second pause; an interrupt is printed and the method returns early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
