/*
 * Sends a one-shot unbind packet to a push server over a blocking TCP socket channel. sendUnbind
 * starts a background thread that connects through connect2, has unbindDevice build and write a
 * fixed 50-byte packet, waits half a second and closes the channel. An empty server address or a
 * zero port falls back to values kept in shared preferences. IO and encoding failures are printed
 * and swallowed, so the caller never learns whether the packet went out.
 */
package app.push3;

import android.text.TextUtils;

import app.common.PushIdManager;

import app.push.PacketConstants;

import app.token.TokenCodec;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public abstract class PushClient2 {
    private static Map tagMap = new HashMap();

    /**
     * Closes the underlying socket and then the channel; a null channel is ignored and an
     * IOException is only printed.
     */
    private static void closeChannel(SocketChannel ch) {
        if (ch != null) {
            try {
                ch.socket().close();
                ch.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the platform default charset; an id shorter than 16 characters is zero-padded to 16
     * bytes, so "abc" becomes 3 bytes followed by 13 zeros.
     */
    private static byte[] toDeviceIdBytes(String deviceId) {
        if (deviceId == null) {
            throw new NullPointerException("deviceId == null");
        }
        int dlen = deviceId.length();
        if (dlen < 16) {
            //String -> byte[]
            byte[] temp = deviceId.getBytes();
            //不足16字节时用0补齐
            byte[] result = new byte[16];
            System.arraycopy(temp, 0, result, 0, dlen);
            return result;
        } else {
            // An id of 16 or more characters is returned untrimmed, and anything past 16 bytes
            // overflows the 50-byte packet in unbindDevice, where the exception is caught and
            // printed.
            return deviceId.getBytes();
        }
    }

    //在左侧补0至目标长度
    private static String padLeft(String src, int targetLength) {
        // padLeft("123", 5) gives "00123"; a string already at or past targetLength is returned
        // unchanged, never cut.
        StringBuilder builder = new StringBuilder();
        if (src.length() < targetLength) {
            for (int i = 0; i < targetLength - src.length(); i++) {
                builder.append("0");
            }
        }
        return builder.append(src).toString();
    }

    //补齐为11位
    private static String pad11(String src) {
        return padLeft(src, 11);
    }

    private static String buildToken() {

        return PushIdManager.getPushId(SharedPrefHelper.getInstance(AppConst.getInstance()),
                AppConst.getInstance());
    }

    /**
     * Returns a connected blocking channel or null. An empty pushIp is replaced by the stored push
     * IP, and if that is empty too no connection is tried; timeout bounds only the connect, while
     * reads are then capped at 10 seconds.
     */
    private static SocketChannel connect2(String pushIp, int pushPort1, int timeout, Callback callback) {
        if (TextUtils.isEmpty(pushIp)) {
            pushIp = SharedPrefHelper.getInstance(AppConst.getInstance()).getPushIp();

        }

        if (TextUtils.isEmpty(pushIp)) {
            return null;
        }

        // A zero port writes 9999 into preferences and reads it back, overwriting whatever port
        // was stored before.
        if (pushPort1 == 0) {
            SharedPrefHelper.getInstance(AppConst.getInstance()).setPushPort(9999);
            pushPort1 = SharedPrefHelper.getInstance(AppConst.getInstance()).getPushPort();
        }
        SocketChannel sChannel = null;
        try {
            sChannel = SocketChannel.open();
            sChannel.configureBlocking(true);
            //构造要连接的服务器端 SocketAddress 地址
            InetSocketAddress sAddr = new InetSocketAddress(pushIp, pushPort1);
            sChannel.socket().connect(sAddr, timeout);
            sChannel.socket().setSoTimeout(10000 /*ms*/);
            return sChannel;
        } catch (IOException e) {
            e.printStackTrace();
            // A channel opened but not connected is closed before null is returned.
            closeChannel(sChannel);
            if (callback != null) {
                callback.onSuccess();
            }
        }
        return null;
    }

    private static void write(SocketChannel ch, byte[] data) throws IOException {
        writeWithCallback(ch, data, null);
    }

    /**
     * Does nothing for null data or for a channel that is null, closed or not connected; otherwise
     * it loops because one channel write may send only part of the buffer.
     */
    private static void writeWithCallback(SocketChannel ch, byte[] data, Callback callback) throws IOException {
        if (data == null) {
            return;
        }
        if (ch == null) {
            return;
        }
        if (!ch.isOpen()) {
            return;
        }
        if (!ch.isConnected()) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(data);
        while (buf.hasRemaining()) {
            ch.write(buf);
        }
        ch.socket().getOutputStream().flush();
        if (callback != null) {
            callback.onSent();
        }
    }

    private static void unbindDevice(SocketChannel ch, String deviceId, String userId, int language) {

        if (ch == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        // Read only for the log line below.
        SocketAddress pushIp = ch.socket().getRemoteSocketAddress();
        LogHelper.logInfo("itl-push", "解绑设备: "
                + "\t[107] "
                + "\t设备id: " + deviceId
                + "\t语言:" + language
                + "\tpushIp: " + pushIp);

        try {

            byte[] did = toDeviceIdBytes(deviceId);
            byte[] tk = TokenCodec.encode(buildToken());
            // A null userId makes pad11 throw inside this try, so nothing is sent.
            byte[] uid = pad11(userId).getBytes();
            // Layout: version, 2, command 107, 16-byte device id, big-endian length 29, language,
            // 0, encoded token, 11-byte user id. The header takes 21 bytes and the body 13 plus
            // the token, so 50 bytes fit a 16-byte token exactly; a shorter token leaves trailing
            // zeros.
            byte[] data = new byte[50];
            ByteBuffer buf = ByteBuffer.wrap(data);
            buf.put((byte) PacketConstants.PROTOCOL_VERSION)
                    .put((byte) 2)
                    .put((byte) 107)
                    .put(did)
                    .putShort((short) (16 + 13))   //29 数据部分的长度
                    .put((byte) language)
                    .put((byte) 0)
                    .put(tk)
                    .put(uid);
            write(ch, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTagMap(Map tagMap) {
        PushClient2.tagMap = tagMap;
    }

    /**
     * 设备解绑操作
     *
     * @param deviceId 设备id
     */

    public static void sendUnbind(String puship, String deviceId, String userId, int language) {
        //在异步线程中进行IO
        new Thread(() -> {
            try {
                // The fixed port 9999 and 5-second connect timeout mean connect2's port fallback
                // never runs here; a null channel is accepted by unbindDevice and closeChannel.
                SocketChannel ch = connect2(puship, 9999, 5000, null);
                unbindDevice(ch, deviceId, userId, language);
                /*延时500ms后关闭通道*/
                Thread.sleep(500);
                // An interrupt during the 500 ms pause jumps to the catch block and skips this
                // close.
                closeChannel(ch);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * connect2 calls onSuccess when connecting fails, and writeWithCallback calls onSent after a
     * complete write; a null callback skips both.
     */
    public interface Callback {
        void onSuccess();

        void onSent();
    }

}
