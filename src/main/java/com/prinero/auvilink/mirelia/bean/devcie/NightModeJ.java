/*
 * Wraps a device's NightMode function and describes its four-byte data block through
 * NightModeJData. The fields channel, support, mode and reserve are bytes at FunctionSize order 1
 * to 4. They default to 0, unlike the -1 defaults used in the sibling data classes. length reports
 * 4 and copy duplicates all four fields.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.NightMode;

public class NightModeJ extends DeviceFunBean<NightModeJ.NightModeJData> {
    private static final String TAG = "NightModeJ";

    private NightMode nightMode = new NightMode();


    public NightModeJ(IDevice iDevice) {
        super(iDevice, TAG);
        needClearDelay = true;
    }

    @Override
    Class<NightModeJData> getRealClass() {
        return NightModeJData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<NightModeJData> getTestBean() {
        return null;
    }


    @Override
    public NightMode getFunctionBean() {
        return nightMode;
    }

    public static class NightModeJData extends BeanData {

        /**
         * None of the four annotations gives a size, and length returns 4, one byte per field.
         */
        @FunctionSize(order = 1)
        public byte channel;
        @FunctionSize(order = 2)
        public byte support;
        @FunctionSize(order = 3)
        public byte mode;
        @FunctionSize(order = 4)
        public byte reserve;

        @Override
        public int length() {
            return 4;
        }

        @Override
        public String toString() {
            return "NightModeJData{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", mode=" + mode +
                    ", reserve=" + reserve +
                    '}';
        }

        /**
         * All four fields are primitives, so the copy shares nothing with the original.
         */
        @Override
        public NightModeJData copy() {
            NightModeJData data = new NightModeJData();
            data.channel = channel;
            data.support = support;
            data.mode = mode;
            data.reserve = reserve;
            return data;
        }
    }
}
