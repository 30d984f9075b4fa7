/*
 * Maps the device's new-style alarm schedule to a fixed 32-byte bean. The base class serializes it
 * in annotation order: a state byte, three six-byte schedule blocks and a 13-byte fixed-width
 * string.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import java.util.Arrays;

import app.device.AlarmScheduleNew;

public class AlarmScheduleNewJ extends DeviceFunBean<AlarmScheduleNewJ.AlarmScheduleNewJData> {
    private static final String TAG = "AlarmScheduleNewJ";

    /**
     * Source of the get and set command codes and the enable bit position read by the base class.
     */
    private AlarmScheduleNew AlarmScheduleNew = new AlarmScheduleNew();

    public AlarmScheduleNewJ(IDevice iDevice) {
        super(iDevice, TAG);
    }

    @Override
    public AlarmScheduleNew getFunctionBean() {
        return AlarmScheduleNew;
    }

    @Override
    Class<AlarmScheduleNewJData> getRealClass() {
        return AlarmScheduleNewJData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<AlarmScheduleNewJData> getTestBean() {
        return null;
    }

    public static class AlarmScheduleNewJData extends DeviceFunBean.BeanData {
        @FunctionSize(order = 1)
        public byte state = -1;
        @FunctionSize(order = 2, size = 6)
        public byte[] schedule0;
        @FunctionSize(order = 3, size = 6)
        public byte[] schedule1;
        @FunctionSize(order = 4, size = 6)
        public byte[] schedule2;
        /**
         * Read and written as a 13-byte fixed-width string; the base class sends a null value as
         * an empty string.
         */
        @FunctionSize(order = 5, size = 13, isString = true)
        public String reserved;

        @Override
        public int length() {
            // Matches the wire layout, 1 + 3 * 6 + 13 = 32 bytes, and is used as the write buffer
            // capacity.
            return 32;
        }

        @Override
        public String toString() {
            return "AlarmScheduleNewJData{" +
                    "state=" + state +
                    ", schedule0=" + Arrays.toString(schedule0) +
                    ", schedule1=" + Arrays.toString(schedule1) +
                    ", schedule2=" + Arrays.toString(schedule2) +
                    ", reserved='" + reserved + '\'' +
                    '}';
        }

        @Override
        public AlarmScheduleNewJData copy() {
            AlarmScheduleNewJData data = new AlarmScheduleNewJData();
            data.state = state;
            data.schedule0 = schedule0;
            data.schedule1 = schedule1;
            data.schedule2 = schedule2;
            return data;
        }
    }
}
