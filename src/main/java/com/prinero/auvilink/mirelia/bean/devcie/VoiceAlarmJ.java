/*
 * Wraps a device's AlarmVoice function and describes its data block through VoiceAlarmData. That
 * block holds two flag bytes, a path string and four name strings, each with a FunctionSize order
 * from 1 to 7. length reports a fixed 258. copy duplicates every field, so a caller can edit one
 * field and hand the copy on without touching the original.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.AlarmVoice;

public class VoiceAlarmJ extends DeviceFunBean<VoiceAlarmJ.VoiceAlarmData> {
    private static final String TAG = "VoiceAlarmJ";

    private AlarmVoice voiceAlarm = new AlarmVoice();


    public VoiceAlarmJ(IDevice iDevice) {
        super(iDevice, TAG);
        needClearDelay = true;
    }

    @Override
    Class<VoiceAlarmData> getRealClass() {
        return VoiceAlarmData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<VoiceAlarmData> getTestBean() {
        return null;
    }


    @Override
    public AlarmVoice getFunctionBean() {
        return voiceAlarm;
    }

    public static class VoiceAlarmData extends BeanData {
        @FunctionSize(order = 1, size = 1)
        public byte enable = -1;

        /**
         * customFlag's annotation gives only an order, with no size.
         */
        @FunctionSize(order = 2)
        public byte customFlag = -1;

        /**
         * 1024 * 1 / 8 evaluates to 128, and each 256 / 8 below evaluates to 32.
         */
        @FunctionSize(order = 3, size = 1024 * 1 / 8, isString = true)
        public String path = "";

        @FunctionSize(order = 4, size = 256 / 8, isString = true)
        public String nameUsed = "";

        @FunctionSize(order = 5, size = 256 / 8, isString = true)
        public String nameCustom1 = "";

        @FunctionSize(order = 6, size = 256 / 8, isString = true)
        public String nameCustom2 = "";

        @FunctionSize(order = 7, size = 256 / 8, isString = true)
        public String nameCustom3 = "";

        /**
         * The annotated sizes add to 257: 1 for enable, 128 for path and 32 for each of the four
         * names. The remaining 1 of the 258 matches customFlag, whose annotation states no size.
         */
        @Override
        public int length() {
            return 258;
        }

        @NonNull
        @Override
        public String toString() {
            return "VoiceAlarmData{" +
                    "enable=" + enable +
                    ", customFlag=" + customFlag +
                    ", path='" + path + '\'' +
                    ", nameUsed='" + nameUsed + '\'' +
                    ", nameCustom1='" + nameCustom1 + '\'' +
                    ", nameCustom2='" + nameCustom2 + '\'' +
                    ", nameCustom3='" + nameCustom3 + '\'' +
                    '}';
        }

        /**
         * Strings are immutable, so sharing them between original and copy does no harm; changing
         * a field on the copy only reassigns that copy's reference.
         */
        @Override
        public VoiceAlarmData copy() {
            VoiceAlarmData data = new VoiceAlarmData();
            data.enable = enable;
            data.customFlag = customFlag;
            data.path = path;
            data.nameUsed = nameUsed;
            data.nameCustom1 = nameCustom1;
            data.nameCustom2 = nameCustom2;
            data.nameCustom3 = nameCustom3;
            return data;
        }
    }
}
