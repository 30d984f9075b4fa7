/*
 * Polls a native P2P reader on a background thread and turns nearby-device frames into
 * NearbyDeviceBean messages for an Android Handler. startReading stores the reader handle and
 * starts the thread. run calls readFrame repeatedly until stopped becomes true, sleeping 10 ms
 * whenever no frame was ready. Each frame is copied into one reused buffer, parsed from its start
 * and then freed.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.util.LogHelper;

import p2ptran.sdk.p2ptransdk;

public class NearbyDeviceScanner implements Runnable {
    /**
     * Single buffer reused for every frame. A frame longer than its data array is skipped.
     */
    PacketReader frameBuffer = new PacketReader(100000);
    private long readerHandle = 0;
    private boolean running = false;
    private boolean stopped = true;

    private Thread thread = null;
    private Context context;
    /**
     * Static, so every instance posts to the handler given by the most recently constructed one.
     */
    static android.os.Handler handler;
    NearbyDeviceScanner(Handler handler, Context context){
        this.context = context;
        NearbyDeviceScanner.handler = handler;
    }

    /**
     * Returns 0 when the reader has no frame, which makes run sleep. It returns 1 otherwise,
     * including for unknown message types and oversized frames, and every fetched frame is freed
     * before returning.
     */
    public int readFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(readerHandle);
        if (frame == 0)
            return 0;
        int msg = p2ptransdk.P2PFrameGetMsg(frame);
        switch (msg)
        {
            case 3:
            {
                int length = p2ptransdk.P2PFrameGetLength(frame);
                // Checked before the native copy so the copy length stays within the array. A
                // rejected frame breaks out but still reaches the free call below.
                if (length < 0 || length > frameBuffer.data.length)
                    break;
                p2ptransdk.P2PFrameGetData(frame, frameBuffer.data, length);
                // Parsing restarts at the buffer's beginning for each frame: a fixed UID field,
                // then a fixed IP field.
                frameBuffer.rewind();
                String device_uid = frameBuffer.readFixedString(64);
                String device_ip = frameBuffer.readFixedString(32);
                LogHelper.logDebug("xm" ,device_uid);
                LogHelper.logDebug("xm" ,device_ip);
                Message message = new Message();
                // 附近设备的 UID 与 IP
                message.what = 1009;
                NearbyDeviceBean nearbyDeviceBean = new NearbyDeviceBean();
                nearbyDeviceBean.setDeviceIp(device_ip);
                nearbyDeviceBean.setDeviceUid(device_uid);
                message.obj = nearbyDeviceBean;
                handler.sendMessage(message);
                break;
            }
            case 7: {
                int length = p2ptransdk.P2PFrameGetLength(frame);
                if (length < 0 || length > frameBuffer.data.length)
                    break;
                p2ptransdk.P2PFrameGetData(frame, frameBuffer.data, length);
                frameBuffer.rewind();
                // The value is read and discarded.
                frameBuffer.readInt();
                break;
            }
        }

        p2ptransdk.P2PReaderFreeFrame(frame);
        return 1;
    }

    /**
     * Clearing stopped before start keeps the new thread's loop from exiting at once. Returns 0.
     */
    int startReading(long reader) {
        readerHandle = reader;

        running = true;
        stopped = false;
        thread = new Thread(this);
        thread.start();

        return 0;
    }

    @Override
    public void run() {
        while (!stopped) {
            if (readFrame() <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                }
            }
        }
        // Cleared only after the loop ends.
        running = false;
    }
}
