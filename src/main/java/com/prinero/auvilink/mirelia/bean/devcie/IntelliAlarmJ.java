/*
 * Wraps a device's IntelliAlarm function and adds a boolean switch on top of the inherited
 * setData. The switch copies the current functionData, rewrites only enable and sends the copy
 * through setData with the caller's callback. Channel and reserve therefore keep the values
 * already held.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;

import app.device.IntelliAlarm;

public class IntelliAlarmJ extends DeviceFunBean<IntelliAlarmJ.IntelliAlarmData> {
    private static final String TAG = "IntelliAlarmJ";

    private IntelliAlarm intelliAlarm = new IntelliAlarm();


    public IntelliAlarmJ(IDevice iDevice) {
        super(iDevice, TAG);
        // Sets the inherited needClearDelay flag; IntelliAlarmSensitivityJ and RecordModeLPJ do
        // not set it.
        needClearDelay = true;
    }

    @Override
    Class<IntelliAlarmData> getRealClass() {
        return IntelliAlarmData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<IntelliAlarmData> getTestBean() {
        return null;
    }


    /**
     * Needs functionData to be loaded first; while it is null the method returns at once and the
     * callback is never invoked. For example, isOpen true makes enable 1 and false makes it 0.
     */
    public void setData(boolean isOpen, NonNullValueCallback<Integer> callback) {
        if (functionData == null) {
            return;
        }
        // Working on a copy leaves functionData itself unchanged by this call.
        IntelliAlarmData data = functionData.copy();
        data.enable = (isOpen ? 1 : 0);
        setData(data, callback);
    }

    @Override
    public IntelliAlarm getFunctionBean() {
        return intelliAlarm;
    }

    public static class IntelliAlarmData extends BeanData {
        @Override
        public String toString() {
            return "IntelliAlarmData{" +
                    "channel=" + channel +
                    ", enable=" + enable +
                    ", reserve=" + reserve +
                    '}';
        }

        /**
         * Every field starts at -1; channel's annotation sets size 2, while enable and reserve
         * give only an order.
         */
        @FunctionSize(order = 1, size = 2)
        public int channel = -1;
        @FunctionSize(order = 2)
        public int enable = -1;
        @FunctionSize(order = 3)
        public int reserve = -1;

        @Override
        public IntelliAlarmData copy() {
            IntelliAlarmData data = new IntelliAlarmData();
            data.channel = channel;
            data.enable = enable;
            data.reserve = reserve;
            return data;
        }
    }


}
