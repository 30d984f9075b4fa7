/*
 * Wraps a device's RecordModeLP function and names RecordModeLPData as its data class. The data
 * lists channel, mode, duration and version at FunctionSize order 1 to 4, all starting at -1, and
 * takes length and copy from BeanData. The constructor leaves needClearDelay unset, and
 * getTestBean returns null, here without a Nullable annotation.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.RecordModeLP;

public class RecordModeLPJ extends DeviceFunBean<RecordModeLPJ.RecordModeLPData> {
    private static final String TAG = "RecordModeLPJ";

    private RecordModeLP recordModeLP=new RecordModeLP();


    public RecordModeLPJ(IDevice iDevice) {
        super(iDevice,TAG);
    }

    @Override
    Class<RecordModeLPData> getRealClass() {
        return RecordModeLPData.class;
    }

    @Override
    protected TestDeviceBean<RecordModeLPData> getTestBean() {
        return null;
    }

    @Override
    public RecordModeLP getFunctionBean() {
        return recordModeLP;
    }

    public static class RecordModeLPData extends  BeanData {
        /**
         * Only channel declares a size, 1; the rest give only an order.
         */
        @FunctionSize(order = 1,size = 1)
        public int channel =-1;
        @FunctionSize(order = 2)
        public int mode =-1;
        @FunctionSize(order = 3)
        public int duration =-1;
        @FunctionSize(order = 4)
        public int version=-1;

        @Override
        public String toString() {
            return "RecordModeLPData{" +
                    "channel=" + channel +
                    ", mode=" + mode +
                    ", duration=" + duration +
                    ", version=" + version +
                    '}';
        }
    }
}
