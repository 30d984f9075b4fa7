/*
 * Wraps a device's WhiteLightAlarm function under the LightAlarmJ tag, with LightAlarmData as its
 * data class. The data is a single enable int at FunctionSize order 1, size 1, starting at -1.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.WhiteLightAlarm;

public class LightAlarmJ extends DeviceFunBean<LightAlarmJ.LightAlarmData> {
    private static final String TAG = "LightAlarmJ";

    private WhiteLightAlarm lightAlarm = new WhiteLightAlarm();


    public LightAlarmJ(IDevice iDevice) {
        super(iDevice, TAG);
        // Sets the inherited needClearDelay flag, as HumanShapeBoxJ, IntelliAlarmJ, NightModeJ and
        // VoiceAlarmJ also do.
        needClearDelay=true;
    }

    @Override
    Class<LightAlarmData> getRealClass() {
        return LightAlarmData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<LightAlarmData> getTestBean() {
        // No test bean is supplied, so callers of getTestBean get null.
        return null;
    }


    @Override
    public WhiteLightAlarm getFunctionBean() {
        return lightAlarm;
    }

    public static class LightAlarmData extends BeanData {

        @Override
        public String toString() {
            return "LightAlarmData{" +
                    "enable=" + enable +
                    '}';
        }

        @FunctionSize(order = 1, size = 1)
        public int enable = -1;
    }
}
