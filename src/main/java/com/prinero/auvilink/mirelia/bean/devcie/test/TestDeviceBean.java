/*
 * Simulates a device answering function commands: sendCmd waits responseDelay milliseconds on an
 * RxJava timer, then routes the command to a set or get handler and passes the reply to the
 * DeviceFunBean. The served state is dataModel, first taken from getDataModel and replaced by each
 * set that setResult accepts.
 */
package com.prinero.auvilink.mirelia.bean.devcie.test;

import com.prinero.auvilink.mirelia.bean.devcie.DeviceFunBean;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.PacketReader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class TestDeviceBean<T extends DeviceFunBean.BeanData> implements ITestDeviceBean {
    /**
     * Fetched lazily in sendCmd, because subclass fields are still null while this constructor
     * runs.
     */
    private T dataModel;
    protected int responseDelay = 1000;
    protected DeviceFunBean<T> deviceFunBean;

    public TestDeviceBean(DeviceFunBean<T> deviceFunBean) {

        this.deviceFunBean = deviceFunBean;
    }

    private PacketReader getBuf() {
        // Copies exactly position bytes, the serialised length, into a reader of that size.
        PacketWriter buffer = deviceFunBean.parseData2Byte(dataModel);
        int length = buffer.position;
        byte[] b = new byte[length];
        System.arraycopy(buffer.data, 0, b, 0, length);
        PacketReader streamBuffer = new PacketReader(length);
        System.arraycopy(b, 0, streamBuffer.data, 0, length);
        return streamBuffer;
    }

    private PacketReader setBuf(byte[] data, int datalen) {

        int result = 1;
        if (setResult()) {
            result = 0;
            PacketReader streamBuffer = new PacketReader(500);
            // datalen must not exceed 500 or data.length, or the copy throws.
            System.arraycopy(data, 0, streamBuffer.data, 0, datalen);
            dataModel = deviceFunBean.parseGetData(streamBuffer);
        }
        PacketWriter buffer = new PacketWriter(10);
        // The reply is the int 1 when setResult refuses and 0 when the request was parsed.
        buffer.writeInt(result);

        PacketReader streamBuffer = new PacketReader(buffer.data.length);
        System.arraycopy(buffer.data, 0, streamBuffer.data, 0, buffer.position);
        return streamBuffer;

    }


    public boolean functionEnable() {
        return true;
    }


    @Override
    public void sendCmd(int cmd, int channel, byte[] data, int datalen) {
        if (dataModel == null) {
            dataModel = getDataModel();
        }

        Observable.timer(responseDelay, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // Responses are numbered one above their requests, so cmd + 1 selects the
                    // path.
                    if (cmd + 1 == deviceFunBean.getCmdSetResp()) {
                        deviceFunBean.setResponse(setBuf(data, datalen));
                    } else if (cmd + 1 == deviceFunBean.getCmdGetResp()) {
                        deviceFunBean.getResponse(getBuf());
                    } else {
                        // doOnComplete turns this into an error signal of the stream.
                        throw new Exception("cmd error");
                    }
                })
                .subscribe();



    }

    protected boolean setResult() {
        return true;
    }

    abstract T getDataModel();
}
