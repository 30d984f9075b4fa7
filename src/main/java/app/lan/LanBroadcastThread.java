/*
 * Listens on UDP port 6001 for LAN broadcast packets on a background thread and turns each one
 * into a device announcement. The constructor opens the socket. run() loops on receive until the
 * stop flag is set or the thread is interrupted. Each packet goes to parseBroadcast(), which
 * decodes fixed header fields and optional trailing fields. It then hands the result either to the
 * BroadcastListener or, when none was given, to an EventBus event.
 */
package app.lan;

import android.os.Bundle;
import android.text.TextUtils;

import app.common.CodecUtil;

import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.network.PacketReader;
import com.prinero.util.LogHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;

public class LanBroadcastThread extends Thread {

    /**
     * Optional receiver of parsed broadcasts; when null, results are posted on the default
     * EventBus instead.
     */
    private BroadcastListener listener;

    /**
     * Bound to port 6001 by the constructor; null or closed when binding failed, and closed after
     * stopReceiving().
     */
    private volatile DatagramSocket socket;
    /**
     * Monitor the receive loop waits on while no socket exists.
     */
    private final Object socketLock = new Object();

    /**
     * Set by stopReceiving() or by a failed bind, and checked at the top of each loop pass.
     */
    private boolean stopped;
    /**
     * Limits the full field dump to the first packet parsed by this thread.
     */
    private boolean loggedFirst = false;

    public LanBroadcastThread() {
        this(null);
    }

    /**
     * Interrupts, sets the flag and closes the socket, so a thread blocked in receive() fails out
     * at once instead of waiting up to the 10 s timeout, and the next loop check exits.
     */
    public void stopReceiving() {
        interrupt();
        stopped = true;
        if (socket != null) {
            socket.close();
        }
    }

    public LanBroadcastThread(BroadcastListener listener) {
        this.listener = listener;
        try {
            socket = new DatagramSocket(6001);
            LogHelper.logDebug("ReceiveThread " + this.getName(), "建立和0.0.0.0:6001的连接");
            socket.setBroadcast(true);
            // The 10 s timeout makes receive() return periodically, so the loop can re-check the
            // stop and interrupt flags even when no broadcasts arrive.
            socket.setSoTimeout(10 * 1000);
        } catch (SocketException e) {
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
            // A failed bind marks the thread stopped, so run() ends at once if the thread is
            // started anyway.
            stopped = true;
        }
    }

    @Override
    public void run() {
        byte[] sendBuffer = new byte[128 * 1024];
        // only the first 1024 bytes of the buffer are used for receiving
        DatagramPacket packet = new DatagramPacket(sendBuffer, 1024);
        while (!stopped) {
            // Checked on each pass so that interrupt() from stopReceiving() ends the loop even
            // between timeouts.
            if (Thread.interrupted()) {
                LogHelper.logDebug("ReceiveThread " + this.getName(), "线程已终止，退出");
                break;
            }
            // Without a socket the thread blocks on socketLock until notified; the second null
            // check below skips receiving if the socket is still absent.
            if (socket == null) {
                synchronized (socketLock) {
                    try {
                        socketLock.wait();
                    } catch (InterruptedException e) {
                        LogHelper.logErrorWithThrowable("ReceiveThread " + this.getName(), "socket lock wait", e);
                        continue;
                    }
                }
            }
            if (socket == null) {
                continue;
            }

            try {
                socket.receive(packet);
            } catch (IOException e) {
                LogHelper.logDebug("ReceiveThread " + this.getName(), "读取0.0.0.0:6001的消息包超时");
                continue;
            }
            // getData() returns the whole backing array, not a copy trimmed to the received
            // length, so parsing always starts at offset 0.
            byte[] broadcastData = packet.getData();
            parseBroadcast(broadcastData);
        }
    }

    /**
     * Reads a fixed 32-byte header: a 2-byte total length, three 1-byte head fields, a 16-byte
     * device id, type, a 2-byte port, protocol, a 6-byte config id and version
     * (2+1+1+1+16+1+2+1+6+1 = 32).
     */
    private void parseBroadcast(byte[] broadcastData) {
        PacketReader buffer = new PacketReader(broadcastData.length);
        buffer.setData(broadcastData, broadcastData.length);
        short total_length = buffer.readShort();
        byte head_type = buffer.readByte();
        byte head_sequence = buffer.readByte();
        byte cmd = buffer.readByte();
        String deviceId = buffer.readFixedString(16);
        byte type = buffer.readByte();
        short port = buffer.readShort();
        byte protocol = buffer.readByte();
        String configId = buffer.readFixedString(6);
        byte version = buffer.readByte();
        String devicePassword = "";
        int m_energy = 0;
        LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包 total_length：" + total_length);
        // A total_length of 64 means a 32-byte encoded password follows the 32-byte header (32 +
        // 32 = 64); 68 adds a 4-byte capability int (64 + 4 = 68). Shorter packets keep an empty
        // password and zero.
        if (total_length >= 64) {
            String pwd = buffer.readFixedString(32);
            devicePassword = CodecUtil.decrypt(pwd);
            LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包-新添加 密码：***");
            if (total_length >= 68) {
                m_energy = buffer.readInt();
                LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包-新添加 能力级：" + m_energy);
            }
        }
        // The version byte becomes a decimal string, goes through normalizeVersion, and then
        // through appendHexSuffix with m_energy to form the device type string.
        String versionStr = DeviceTypes.appendHexSuffix(DeviceTypes.normalizeVersion(String.valueOf(version)), m_energy);
        if (listener != null) {
            listener.onBroadcastReceived(deviceId, versionStr, devicePassword, port, configId);
        } else {
            TestEvent broadcastEvent = new TestEvent("com.auvilink.add.sound.wave.broadcast");
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putShort("port", port);
            bundle.putString("configid", configId);
            bundle.putString("deviceType", versionStr);
            // The password key is left out of the bundle when empty, so receivers must read a
            // missing key as no password.
            if (!TextUtils.isEmpty(devicePassword))
                bundle.putString("devicePassword", devicePassword);
            broadcastEvent.set_bundle(bundle);
            EventBus.getDefault().post(broadcastEvent);
        }
        if (!loggedFirst) {
            LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包-所有数据0：" + total_length + "," + head_type + "," + head_sequence + "," + cmd + "," + deviceId);
            LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包-所有数据1：" + type + "," + port + "," + protocol + "," + configId + "||||" + version + "," + versionStr);
            LogHelper.logDebug("ReceiveThread " + this.getName(), "局域网收到了广播包-有效数据：" + deviceId + "||" + port);
            loggedFirst = true;
        }
    }

    /**
     * Used in place of the EventBus when a listener is passed to the constructor; it is called on
     * this receiving thread.
     */
    public interface BroadcastListener {
        void onBroadcastReceived(String deviceId, String version, String password, short port, String configId);
    }
}
