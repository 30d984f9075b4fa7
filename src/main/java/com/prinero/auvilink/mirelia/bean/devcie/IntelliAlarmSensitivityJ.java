/*
 * Wraps a device's IntelliAlarmSensitivity function and names IntelliAlarmSensitivityData as its
 * data class. The data class lists channel, support, sensitivity and reserve at FunctionSize order
 * 1 to 4, and each starts at -1. It overrides neither length nor copy, so both come from BeanData.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.IntelliAlarmSensitivity;

public class IntelliAlarmSensitivityJ extends DeviceFunBean<IntelliAlarmSensitivityJ.IntelliAlarmSensitivityData>{
    private static final String TAG = "IAlarmSenJ";

    private IntelliAlarmSensitivity intelliAlarmSensitivity=new IntelliAlarmSensitivity();


    /**
     * Unlike IntelliAlarmJ, this constructor leaves needClearDelay untouched.
     */
    public IntelliAlarmSensitivityJ(IDevice iDevice) {
        super(iDevice, TAG);
    }

    @Override
    Class<IntelliAlarmSensitivityData> getRealClass() {
        return IntelliAlarmSensitivityData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<IntelliAlarmSensitivityData> getTestBean() {
        return null;
    }


    @Override
    public IntelliAlarmSensitivity getFunctionBean() {
        return intelliAlarmSensitivity;
    }

    public static class IntelliAlarmSensitivityData extends  BeanData {
        /**
         * Only channel states a size, 1; the other three fields give just an order.
         */
        @FunctionSize(order = 1,size = 1)
        public int channel =-1;
        @FunctionSize(order = 2)
        public int support =-1;
        @FunctionSize(order = 3)
        public int sensitivity =-1;
        @FunctionSize(order = 4)
        public int reserve=-1;

        @Override
        public String toString() {
            return "IntelliAlarmSensitivityData{" +
                    "channel=" + channel +
                    ", sensitivity=" + sensitivity +
                    ", reserve=" + reserve +
                    '}';
        }
    }
}
