/*
 * Maps the device's picture flip setting to a bean of three int fields. On the wire they are a
 * two-byte value followed by two one-byte values.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.PictureFlip;

public class FlipPictureJ extends DeviceFunBean<FlipPictureJ.FlipPictureData> {
    private static final String TAG = "FlipPictureJ";

    private PictureFlip pictureFlip = new PictureFlip();

    public FlipPictureJ(IDevice iDevice) {
        super(iDevice, TAG);
    }

    @Override
    public PictureFlip getFunctionBean() {
        return pictureFlip;
    }

    @Override
    Class<FlipPictureData> getRealClass() {
        return FlipPictureData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<FlipPictureData> getTestBean() {
        return null;
    }

    public static class FlipPictureData extends DeviceFunBean.BeanData {
        /**
         * Written as a short cast from the int and read back as a short widened into the int
         * field.
         */
        @FunctionSize(order = 1, size = 2)
        public int sh = -1;
        /**
         * Size 1 means one byte on the wire; when written, the int is cast to byte, so only its
         * low eight bits are sent.
         */
        @FunctionSize(order = 2)
        public int mirror = -1;
        @FunctionSize(order = 3)
        public int flip = -1;

        @Override
        public String toString() {
            return "FlipPictureData{" +
                    "sh=" + sh +
                    ", mirror=" + mirror +
                    ", flip=" + flip +
                    '}';
        }
    }
}
