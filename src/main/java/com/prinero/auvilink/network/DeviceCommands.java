/*
 * Builds small binary control payloads with PacketWriter and hands each to the CameraManager
 * singleton for a device id. Two helpers instead act directly on the looked-up CameraDevice. Each
 * payload method fills a fresh writer, then passes its backing array and current position to
 * sendControlData along with a command code and the constant 100. The two burst methods repeat one
 * payload five times on a timer rather than sending it once. No state is kept between calls.
 */
package com.prinero.auvilink.network;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class DeviceCommands {

    /**
     * Writes config as one four-byte int into a 16-byte writer and sends it once under code 2150.
     */
    public static void sendValueCommand(String deviceId, int config) {
        PacketWriter builder = new PacketWriter(16);
        builder.writeInt(config);
        CameraManager.getInstance().sendControlData(deviceId, 2150, 100, builder.data, builder.position);
    }

    /**
     * Nothing is written before sending, so each send carries the writer's initial position.
     * intervalRange emits five ticks, at 0, 200, 400, 600 and 800 ms, and each tick sends code
     * 2152 on the main thread. The Disposable is not kept, so once started all five sends run.
     */
    public static void sendBurstStart(String deviceId) {
        PacketWriter builder = new PacketWriter(2);
        Observable.intervalRange(0, 5, 0, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        CameraManager.getInstance().sendControlData(deviceId, 2152, 100, builder.data, builder.position);
                    }
                })
                .subscribe();
    }

    /**
     * Uses the same five-send schedule as sendBurstStart, with code 2154.
     */
    public static void sendBurstStop(String deviceId) {
        PacketWriter builder = new PacketWriter(2);
        Observable.intervalRange(0, 5, 0, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        CameraManager.getInstance().sendControlData(deviceId, 2154, 100, builder.data, builder.position);
                    }
                })
                .subscribe();
    }

    /**
     * Does nothing when no camera is registered under deviceId.
     */
    public static void stopStream(String deviceId) {
        CameraDevice cam = CameraManager.getInstance().getCamera(deviceId);
        if (cam != null) {
            cam.stopFirstChannel();
        }
    }

    /**
     * Sends four zero bytes, one short and two single bytes, under code 2144.
     */
    public static void requestReset(String deviceId) {
        PacketWriter builder = new PacketWriter(4);
        builder.writeShort((short) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2144, 100, builder.data, builder.position);
    }

    /**
     * The payload is 12 bytes: short 1, config narrowed to a short, byte 2, then seven zero bytes.
     * The cast keeps only the low 16 bits, so 70000 is sent as 4464.
     */
    public static void setModeCommand(String deviceId, int config) {
        PacketWriter builder = new PacketWriter(100);
        builder.writeShort((short) 1);
        builder.writeShort((short) config);
        builder.writeByte((byte) 2);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2048, 100, builder.data, builder.position);
    }

    /**
     * Uses the same 12-byte layout as setModeCommand, but both shorts are zero and the fifth byte
     * is 1, sent under code 2339.
     */
    public static void sendFlagCommand(String deviceId) {
        PacketWriter builder = new PacketWriter(100);
        builder.writeShort((short) 0);
        builder.writeShort((short) 0);
        builder.writeByte((byte) 1);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2339, 100, builder.data, builder.position);
    }

    /**
     * Shares code 2048 with setModeCommand. Here the leading short is 2 and the byte after config
     * is 1, where the mode payload uses 1 and 2.
     */
    public static void setSubMode(String deviceId, int config) {
        PacketWriter builder = new PacketWriter(100);
        builder.writeShort((short) 2);
        builder.writeShort((short) config);
        builder.writeByte((byte) 1);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        builder.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2048, 100, builder.data, builder.position);
    }

    /**
     * The cast keeps only config's low 8 bits, so 300 is sent as 44. The four bytes written
     * exactly fill the writer.
     */
    public static void sendChannelSetting(String deviceId, int config) {
        PacketWriter builder = new PacketWriter(4);
        builder.writeShort((short) 0);
        builder.writeByte((byte) config);

        builder.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2142, 100, builder.data, builder.position);
    }

    /**
     * Like stopStream, skips an unknown deviceId without error.
     */
    public static void setStreamRate(String deviceId, int kbps) {
        CameraDevice cam = CameraManager.getInstance().getCamera(deviceId);
        if (cam != null) {
            cam.setFirstChannelOption(kbps);
        }
    }
}
