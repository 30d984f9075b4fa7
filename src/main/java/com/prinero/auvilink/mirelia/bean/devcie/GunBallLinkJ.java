/*
 * Maps the device's gun-ball link setting to a 16-byte bean of six single-byte fields and a
 * ten-byte string. Its fetched data survives ordinary clear calls.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.GunBallLink;

public class GunBallLinkJ extends DeviceFunBean<GunBallLinkJ.GunBallLinkData> {
    private static final String TAG = "GunBallLinkJ";

    private GunBallLink gunBallLink = new GunBallLink();

    public GunBallLinkJ(IDevice iDevice) {
        super(iDevice, TAG);
        // With this set, clear() returns without effect; the cache and callbacks are emptied only
        // by clearDelay or realClear.
        needClearDelay = true;
    }

    @Override
    public GunBallLink getFunctionBean() {
        return gunBallLink;
    }

    @Override
    Class<GunBallLinkData> getRealClass() {
        return GunBallLinkData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<GunBallLinkData> getTestBean() {
        return null;
    }


    public static class GunBallLinkData extends DeviceFunBean.BeanData {

        /**
         * All byte fields start at -1 until a parsed reply fills them.
         */
        @FunctionSize(order = 1)
        public byte channel = -1;
        @FunctionSize(order = 2)
        public byte enable = -1;
        @FunctionSize(order = 3)
        public byte widthNum = -1;
        @FunctionSize(order = 4)
        public byte heightNum = -1;
        @FunctionSize(order = 5)
        public byte widthPos = -1;
        @FunctionSize(order = 6)
        public byte heightPos = -1;
        /**
         * Written and read as a fixed ten-byte string.
         */
        @FunctionSize(order = 7, size = 10, isString = true)
        public String reserve = "";

        @Override
        public int length() {
            // Six one-byte fields plus the ten-byte string: 6 + 10 = 16 bytes of write buffer.
            return 16;
        }

        @Override
        public String toString() {
            return "GunBallLinkData{" +
                    "channel=" + channel +
                    ", enable=" + enable +
                    ", widthNum=" + widthNum +
                    ", heightNum=" + heightNum +
                    ", widthPos=" + widthPos +
                    ", heightPos=" + heightPos +
                    ", reserve='" + reserve + '\'' +
                    '}';
        }

        @Override
        public GunBallLinkData copy() {
            GunBallLinkData data = new GunBallLinkData();
            data.channel = channel;
            data.enable = enable;
            data.widthNum = widthNum;
            data.heightNum = heightNum;
            data.widthPos = widthPos;
            data.heightPos = heightPos;
            data.reserve = reserve;
            return data;
        }
    }
}
