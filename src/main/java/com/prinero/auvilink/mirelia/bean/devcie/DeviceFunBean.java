/*
 * Drives one device function through request and response. A subclass names the setting (command
 * codes, enable bit), the data class and an optional test bean, and this base serializes the data
 * reflectively in FunctionSize order. Reads send the get command every three seconds until
 * getResponse delivers a reply, which is parsed, cached and handed to up to two waiting callbacks.
 * Writes update the cache at once, send the set command and arm a timeout. setResponse or the
 * timeout then reports the result and restores the earlier data on failure.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import android.util.Log;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.network.PacketReader;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import app.device.DeviceSetting;

public abstract class DeviceFunBean<T extends DeviceFunBean.BeanData> {
    public static final int FUNCTION_ENABLE = 1;

    /**
     * Used as the poll period, the default set timeout and the delayed-clear wait, all in
     * milliseconds.
     */
    public static final int CMD_REQUEST_INTERVAL = 3 * 1000;
    /**
     * Result codes seen by setResult: 0 and -3 count as success, anything else as failure.
     */
    public static final int CMD_SET_FAIL = -1;
    public static final int CMD_SET_SUCCESS = 0;
    public static final int CMD_SET_FAIL_LP = -2;
    public static final int CMD_SET_SUCCESS_LP = -3;


    protected String TAG;

    /**
     * Last data read or written ahead of confirmation; null means nothing is cached and a read
     * must poll.
     */
    protected T functionData;

    protected boolean enable;
    protected boolean needClearDelay = false;

    protected IDevice iDevice;

    /**
     * At most one set callback is pending: setCallback receives a boolean, setICallback the raw
     * result code.
     */
    private NonNullValueCallback setCallback;
    private NonNullValueCallback setICallback;
    /**
     * Two independent read slots, each called once with the next parsed reply and then cleared.
     */
    private NonNullValueCallback getCallback;
    private NonNullValueCallback getCallback1;

    /**
     * setDp is the set timeout, getDp the poll loop (null when not polling), clearDp the delayed
     * clear.
     */
    Disposable setDp;
    Disposable getDp;
    Disposable clearDp;

    /**
     * Data in place before the last set, put back if that set fails.
     */
    protected T oldData;
    public abstract <FB extends DeviceSetting> FB getFunctionBean();
    abstract Class<T> getRealClass();
    @Nullable
    protected abstract TestDeviceBean<T> getTestBean();

    /**
     * Filled lazily by updateEnable; when present, commands go to it instead of the device.
     */
    private TestDeviceBean<T> testDeviceBean;

    public DeviceFunBean(IDevice iDevice, String TAG) {
        try {
            this.iDevice = iDevice;
            this.TAG = TAG;
            // Registers with the device; an exception here is logged, not thrown.
            iDevice.addBean(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logError(this.TAG, "init FunctionBean error:" + e.getMessage());
        }
    }

    private void getTask() {
        // Only one poll loop runs at a time; a second read while one is active waits on the same
        // loop.
        if (getDp != null) {
            return;
        }
        // Initial delay 0 sends the first get at once, then one every 3000 ms. doOnSubscribe
        // stores the handle before the first tick so takeWhile passes, and the loop ends once
        // getDp is set to null.
        getDp = Observable.interval(0, CMD_REQUEST_INTERVAL, TimeUnit.MILLISECONDS)
                .doOnNext(aLong -> sendGetCMD())
                .takeWhile(aLong -> getDp != null)
                .doOnSubscribe(d -> getDp = d)
                .subscribe(aLong -> {
                }, throwable -> {
                    LogHelper.logError(TAG, "get error: " + throwable.getMessage());
                });
    }

    private void sendCmd(int cmd, int channel, byte[] data, int position) {
        if (testDeviceBean != null) {
            testDeviceBean.sendCmd(cmd, channel, data, position);
        } else {
            iDevice.sendSetCmd(cmd, channel, data, position);
        }
    }

    private void sendGetCMD() {
        // A get carries no payload; the writer is created with capacity 4.
        PacketWriter packet = new PacketWriter(4);
        // Both get and set use channel value 100.
        sendCmd(getFunctionBean().getCmdGet(), 100, packet.data, packet.position);
    }

    private void sendSetCMD(T data) {
        PacketWriter packet = parseData2Byte(data);
        sendCmd(getFunctionBean().getCmdSet(), 100, packet.data, packet.position);
    }

    public int getCmdSetResp() {
        // A response code is its request code plus one, e.g. set command 40 is answered as 41.
        return getFunctionBean().getCmdSet() + 1;
    }

    public int getCmdGetResp() {
        return getFunctionBean().getCmdGet() + 1;
    }

    /**
     * @return 将接收的数据转换为T类型数据
     */
    public T parseGetData(PacketReader packet) {
        T data = null;
        try {
            // Needs a no-argument constructor on the data class; any failure is rethrown
            // unchecked.
            Constructor<T> cs = getRealClass().getDeclaredConstructor();
            data = cs.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        Field[] fields = getRealClass().getDeclaredFields();
        // Every declared field must carry FunctionSize, since the sort reads its order and the
        // wire layout follows it.
        Arrays.sort(fields, Comparator.comparingInt(f -> f.getAnnotation(FunctionSize.class).order()));

        for (Field field : fields) {
            field.setAccessible(true);
            int size = 1;
            boolean isString = false;
            FunctionSize annotation = field.getAnnotation(FunctionSize.class);
            if (annotation != null) {
                size = annotation.size();
                isString = annotation.isString();

                // The size comes from the partly filled instance, so the fields it depends on must
                // already be read. If the lookup fails, the annotated size is kept.
                if (annotation.variableLen()) {
                    try {
                        Method fieldLen = data.getClass().getMethod("fieldLen", int.class);
                        Object o = fieldLen.invoke(data, annotation.order());
                        if (o != null) {
                            size = (int) o;
                        }
                        LogHelper.logDebug(TAG, "parseGetData " + field.getName() + " variableLen: " + size);
                    } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                        e.printStackTrace();
                        LogHelper.logError(TAG, "parseGetData " + field.getName() + "variableLen error: " + e);
                    }
                }
            }
            try {
                // Arrays read size elements; strings read size bytes; scalars pick byte, short or
                // int by size. Any other size is logged and the field keeps its default.
                if (field.getType().getName().equals("[B")) {
                    byte[] send = new byte[size];
                    for (int i = 0; i < size; i++) {
                        send[i] = packet.readByte();
                    }
                    field.set(data, send);
                } else if (field.getType().getName().equals("[S")) {
                    short[] send = new short[size];
                    for (int i = 0; i < size; i++) {
                        send[i] = packet.readShort();
                    }
                    field.set(data, send);
                } else if (field.getType().getName().equals("[I")) {
                    int[] send = new int[size];
                    for (int i = 0; i < size; i++) {
                        send[i] = packet.readInt();
                    }
                    field.set(data, send);
                } else if (isString) {
                    field.set(data, packet.readFixedString(size));
                } else if (size == 1) {
                    // Field.set widens the boxed value, so a one-byte read can fill an int field.
                    field.set(data, packet.readByte());
                } else if (size == 2) {
                    field.set(data, packet.readShort());
                } else if (size == 4) {
                    field.set(data, packet.readInt());
                } else {
                    LogHelper.logError(TAG, "bean property error type:" + field.getType().getName() + ", isStr:" + isString + ", size:" + size);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LogHelper.logError(TAG, "parseData: error isStr:" + isString + ", size:" + size);
            }
        }
        LogHelper.logDebug(TAG, "parseGetData: " + data);
        return data;
    }

    /**
     * @param data 将要发送的数据转为byte
     */
    public PacketWriter parseData2Byte(T data) {
        LogHelper.logDebug(TAG, "send data: " + data);
        // Capacity comes from length(), which is 100 unless the data class overrides it.
        PacketWriter packet = new PacketWriter(data.length());
        Field[] fields = getRealClass().getDeclaredFields();
        Arrays.sort(fields, Comparator.comparingInt(f -> f.getAnnotation(FunctionSize.class).order()));

        for (Field field : fields) {
            field.setAccessible(true);
            int size = 1;
            boolean isString = false;
            FunctionSize annotation = field.getAnnotation(FunctionSize.class);
            if (annotation != null) {
                size = annotation.size();
                isString = annotation.isString();
            }
            try {
                // Arrays are written whole, whatever the annotated size; strings are written at
                // their fixed size, with null sent as empty.
                if (field.getType().getName().equals("[B")) {
                    packet.writeBytes((byte[]) field.get(data));
                } else if (field.getType().getName().equals("[S")) {
                    packet.writeShorts((short[]) field.get(data));
                } else if (field.getType().getName().equals("[I")) {
                    packet.writeInts((int[]) field.get(data));
                } else if (isString) {
                    String content = (String) field.get(data);
                    if (content == null) {
                        content = "";
                    }
                    packet.writeString(content, size);
                } else if (size == 1) {
                    byte value = 0;
                    if (field.getType().getName().equals("byte")) {
                        value = field.getByte(data);
                    } else if (field.getType().getName().equals("short")) {
                        value = (byte) field.getShort(data);
                    } else if (field.getType().getName().equals("int")) {
                        value = (byte) field.getInt(data);
                    } else {
                        LogHelper.logError(TAG, "bean property error type:" + field.getType().getName());
                    }
                    packet.writeByte(value);
                } else if (size == 2) {
                    short value = 0;
                    if (field.getType().getName().equals("short")) {
                        value = (short) field.getShort(data);
                    } else if (field.getType().getName().equals("int")) {
                        value = (short) field.getInt(data);
                    } else {
                        LogHelper.logError(TAG, "bean property error type:" + field.getType().getName());
                    }
                    packet.writeShort(value);
                } else if (size == 4) {
                    int value = 0;
                    value = field.getInt(data);
                    packet.writeInt(value);
                } else {
                    LogHelper.logError(TAG, "bean property error type:" + field.getType().getName() + ", isStr:" + isString + ", size:" + size);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
                LogHelper.logError(TAG, "parseData: error isStr:" + isString + ", size:" + size);
            }
        }
        return packet;
    }

    private void setResult(int error) {
        // Example: a reply of -3 counts as success, while the timeout's -1 rolls functionData back
        // to oldData.
        boolean success = error == CMD_SET_SUCCESS || error == CMD_SET_SUCCESS_LP;
        if (!success) {
            functionData = oldData;
        }
        oldData = null;
        Log.d(TAG, "setResult:" + error + " setCallback: " + setCallback + ", setICallback:" + setICallback);
        // Only one callback fires per set, and it is cleared so it is called at most once.
        if (setCallback != null) {
            setCallback.call(success);
            setCallback = null;
        } else if (setICallback != null) {
            setICallback.call(error);
            setICallback = null;
        }
    }

    public boolean enable() {
        return this.enable;
    }

    public void getResponse(PacketReader buf) {
        // Stops polling; nulling getDp lets the next read start a new loop.
        dispose(getDp);
        getDp = null;
        functionData = parseGetData(buf);

        if (getCallback != null) {
            getCallback.call(functionData);
            getCallback = null;
        }

        if (getCallback1 != null) {
            getCallback1.call(functionData);
            getCallback1 = null;
        }
    }

    public void setResponse(PacketReader buf) {
        dispose(setDp);
        // The reply is a single int result code.
        int result = buf.readInt();
        LogHelper.logDebug(TAG, "setResponse: " + result);
        setResult(result);
    }

    public boolean hasData() {
        return functionData != null;
    }

    @Nullable
    public T getDataSync() {
        return this.functionData;
    }

    public void getData(NonNullValueCallback getCallback) {
        // Cancels a pending delayed clear so the cache survives this read.
        dispose(clearDp);
        if (hasData()) {
            getCallback.call(functionData);
        } else {
            // Replaces any earlier pending callback in this slot.
            this.getCallback = getCallback;
            getTask();
        }
    }

    public void getData1(NonNullValueCallback getCallback1) {
        dispose(clearDp);
        if (hasData()) {
            getCallback1.call(functionData);
        } else {
            this.getCallback1 = getCallback1;
            getTask();
        }
    }

    public void setData(T functionData, NonNullValueCallback setCallback) {
        setDataTimeout(functionData, CMD_REQUEST_INTERVAL, setCallback);
    }

    public void setIData(T functionData, NonNullValueCallback setCallback) {
        setIDataTimeout(functionData, CMD_REQUEST_INTERVAL, setCallback);
    }

    public void setDataTimeout(T functionData, int delay, NonNullValueCallback setCallback) {
        dispose(clearDp);
        this.setCallback = setCallback;
        this.setICallback = null;
        // The new data is cached now, and the old data is kept for rollback.
        oldData = this.functionData;
        this.functionData = functionData;
        dispose(setDp);
        // Armed before sending so setResponse can cancel it. If no reply comes within delay ms,
        // the set is reported as CMD_SET_FAIL.
        setDp = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .doOnComplete(() -> {
                    setResult(CMD_SET_FAIL);
                }).subscribe();
        sendSetCMD(functionData);
    }

    /**
     * Same flow as setDataTimeout, but the callback receives the raw result code instead of a
     * boolean.
     */
    public void setIDataTimeout(T functionData, int delay, NonNullValueCallback setCallback) {
        dispose(clearDp);
        this.setCallback = null;
        this.setICallback = setCallback;
        oldData = this.functionData;
        this.functionData = functionData;
        dispose(setDp);
        setDp = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .doOnComplete(() -> {
                    setResult(CMD_SET_FAIL);
                }).subscribe();
        sendSetCMD(functionData);
    }

    public void refreshData(NonNullValueCallback getCallback) {
        // Dropping the cache forces getData to poll the device.
        functionData = null;
        getData(getCallback);
    }

    public void refreshData1(NonNullValueCallback getCallback1) {
        functionData = null;
        getData1(getCallback1);
    }

    public void setDataIfEnable(T functionData, NonNullValueCallback setCallback) {
        // When disabled, nothing is sent and the callback is never called.
        if (enable()) {
            setData(functionData, setCallback);
        }
    }

    public void setIDataIfEnable(T functionData, NonNullValueCallback setICallback) {
        if (enable()) {
            setIData(functionData, setICallback);
        }
    }

    public void getDataIfEnable(NonNullValueCallback getCallback) {
        if (enable()) {
            getData(getCallback);
        }
    }

    public void clear() {
        // Functions that set needClearDelay keep their state here; only clearDelay or realClear
        // empties them.
        if (needClearDelay) {
            LogHelper.logDebug(TAG, "clear needClearDelay: ");
            return;
        }
        realClear();
    }

    public void realClear() {
        LogHelper.logDebug(TAG, "realClear: ");
        dispose(setDp);
        dispose(getDp);
        getDp = null;
        setCallback = null;
        setICallback = null;
        getCallback = null;
        getCallback1 = null;
        functionData = null;
    }

    public void clearDelay() {
        dispose(clearDp);
        // Clears after 3000 ms unless a read or write cancels clearDp first.
        clearDp = Observable.timer(CMD_REQUEST_INTERVAL, TimeUnit.MILLISECONDS).doOnComplete(() -> realClear())
                .subscribe();
    }

    protected void dispose(Disposable dp) {
        if (dp != null && !dp.isDisposed()) {
            dp.dispose();
        }
    }

    /**
     * 获取已经获取成功的数据的拷贝
     */
    @Nullable
    public T copyData() {
        // Returns the subclass copy when data is cached. Otherwise it starts a poll with no
        // callback, if none is running, and returns null, so callers retry after the reply
        // arrives.
        if (functionData != null) {
            return functionData.copy();
        }
        if (getDp == null || getDp.isDisposed()) {
            getData(null);
        }
        return null;
    }

    public void updateEnable(byte[][] data) {
        DeviceSetting functionBean = getFunctionBean();
        // first and second index the capability table; both negative means the function is always
        // enabled.
        int first = functionBean.getBit().getFirst();
        int second = functionBean.getBit().getSecond();

        boolean enable = true;
        if (first >= 0 || second >= 0) {
            enable = (data[first][second] == FUNCTION_ENABLE);
        }
        // A test bean, once found, decides enable regardless of the table.
        if (testDeviceBean == null) {
            testDeviceBean = getTestBean();
        }
        if (testDeviceBean != null) {
            enable = testDeviceBean.functionEnable();
        }
        // setEnabled is called and logged only when the value changes.
        if (enable != this.enable) {
            this.enable = enable;
            getFunctionBean().setEnabled(this.enable);
            LogHelper.logDebug(TAG, "updateEnable: " + this.enable);
        }
    }

    public static class BeanData {

        /**
         * The default copy returns this same instance; subclasses override it to return a separate
         * object.
         */
        public  <T extends BeanData> T copy() {
            return (T) this;
        }

        public int length() {
            // Write buffer capacity in bytes; subclasses override it with their exact wire length.
            return 100;
        }

        public int fieldLen(int order) {
            // Element count for variableLen fields; 1 unless overridden.
            return 1;
        }
    }
}
