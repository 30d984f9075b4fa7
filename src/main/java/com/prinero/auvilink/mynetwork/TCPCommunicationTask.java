/*
 * Pushes one byte array to a TCP server on a new background thread, then closes the connection.
 * The caller builds the task with an address, sets the bytes with setDataBuffer and calls start.
 * run then opens a blocking SocketChannel, writes all the bytes, waits a second and closes the
 * socket in a finally block. Missing address values fall back to ones stored in SharedPrefHelper.
 */
package com.prinero.auvilink.mynetwork;

import android.content.Context;
import android.text.TextUtils;

import com.prinero.auvilink.spfs.SharedPrefHelper;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class TCPCommunicationTask implements Runnable {

    private Context mContext;
    private byte[] dataBuffer;
    private String ip;
    private int port;
    private SharedPrefHelper spfs;

    public TCPCommunicationTask(Context context, String ip, int port) {
        spfs = SharedPrefHelper.getInstance(context);
        this.ip = ip;
        this.port = port;
    }

    private void closeTcp(SocketChannel socketChannel) {
        if (socketChannel != null) {
            try {
                socketChannel.socket().close();
                socketChannel.close();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * An empty ip falls back to the stored push IP; if that is empty too, the method returns null
     * and nothing is sent. Port 0 stores 9999 as the push port and uses the value read back.
     */
    private SocketChannel openTcp(String ip, int port) {
        if (TextUtils.isEmpty(ip))
            ip = spfs.getPushIp();

        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        if (port == 0) {
            spfs.setPushPort(9999);
            port = spfs.getPushPort();
        }
        SocketChannel channel = null;
        try {
            channel = SocketChannel.open();
            channel.configureBlocking(true);
            // connect is called with no time limit; the 10 s timeout set next applies only to
            // reads from the socket.
            channel.socket().connect(new InetSocketAddress(ip, port));
            channel.socket().setSoTimeout(10 * 1000);
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
            closeTcp(channel);
            return null;
        }

    }

    /**
     * Does nothing when the data is null or the channel is null, closed or not connected. A single
     * write may send only part of the buffer, so the loop repeats until nothing remains.
     */
    private void tcpSend(SocketChannel socketChannel, byte[] paramArrayOfByte)
            throws Exception {
        ByteBuffer localByteBuffer;
        if ((paramArrayOfByte != null)
                && (socketChannel != null) && socketChannel.isOpen() && socketChannel.isConnected()) {
            localByteBuffer = ByteBuffer.wrap(paramArrayOfByte);
            while (localByteBuffer.hasRemaining()) {
                socketChannel.write(localByteBuffer);
            }
            socketChannel.socket().getOutputStream().flush();
        }

    }

    @Override
    public void run() {
        SocketChannel socketChannel = openTcp(ip, port);

        try {
            tcpSend(socketChannel, dataBuffer);
            // Keeps the connection open one more second before the finally block closes it.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeTcp(socketChannel);
        }
    }

    public void setDataBuffer(byte[] dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    /**
     * Each call starts a new thread, so setDataBuffer must come first. With no buffer, the
     * connection is still opened but nothing is written.
     */
    public void start() {
        new Thread(this).start();
    }

}
