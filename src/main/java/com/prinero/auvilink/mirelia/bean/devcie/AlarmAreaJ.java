/*
 * Binds the device's alarm area setting to a typed bean that the shared base class reads and
 * writes. The bean holds an enable flag, a grid height and a grid width, then one byte per grid
 * cell. The cell count depends on the two dimensions read before it.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import java.util.Arrays;

import app.device.AlarmArea;

public class AlarmAreaJ extends DeviceFunBean<AlarmAreaJ.AlarmAreaData> {
    private static final String TAG = "AlarmAreaJ";

    /**
     * Supplies the get and set command codes and the enable bit position that the base class uses.
     */
    private AlarmArea alarmArea = new AlarmArea();

    public AlarmAreaJ(IDevice iDevice) {
        super(iDevice, TAG);
    }

    @Override
    public AlarmArea getFunctionBean() {
        return alarmArea;
    }

    @Override
    Class<AlarmAreaData> getRealClass() {
        return AlarmAreaData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<AlarmAreaData> getTestBean() {
        return null;
    }

    public static class AlarmAreaData extends DeviceFunBean.BeanData {
        @FunctionSize(order = 1)
        public byte enable;
        @FunctionSize(order = 2)
        public byte height;
        @FunctionSize(order = 3)
        public byte width;
        /**
         * Its byte count comes from fieldLen at read time, so height and width must come before it
         * in order.
         */
        @FunctionSize(order = 4, variableLen = true)
        public byte[] areas;

        @Override
        public int fieldLen(int order) {
            // Example: height 3 and width 4 give 12 cell bytes; every other order is one byte.
            if (order == 4) {
                return width * height;
            }
            return 1;
        }

        @Override
        public int length() {
            // Three one-byte header fields plus the cells, e.g. 3 + 3 * 4 = 15 for a 3 by 4 grid;
            // this is the write buffer capacity.
            return 3 + width * height;
        }

        @Override
        public String toString() {
            return "AlarmAreaData{" +
                    "enable=" + enable +
                    ", height=" + height +
                    ", width=" + width +
                    ", areas=" + Arrays.toString(areas) +
                    '}';
        }

        @Override
        public AlarmAreaData copy() {
            AlarmAreaData data = new AlarmAreaData();
            data.enable = enable;
            data.height = height;
            data.width = width;
            data.areas = areas;
            return data;
        }
    }
}
