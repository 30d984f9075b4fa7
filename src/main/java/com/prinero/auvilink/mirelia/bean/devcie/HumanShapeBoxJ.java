/*
 * Wraps a device's HumanShapeBox function object and describes its data block for the
 * DeviceFunBean base class. The base class gets the device and tag at construction and the data
 * class through getRealClass. The nested HumanShapeBoxData holds an enable byte and a
 * three-character reserve string, and FunctionSize annotations give each field's order and size.
 */
package com.prinero.auvilink.mirelia.bean.devcie;

import androidx.annotation.Nullable;

import com.prinero.auvilink.mirelia.bean.devcie.test.TestDeviceBean;

import app.device.HumanShapeBox;

public class HumanShapeBoxJ extends DeviceFunBean<HumanShapeBoxJ.HumanShapeBoxData>{
    private static final String TAG = "HumanShapeBoxJ";

    /**
     * One HumanShapeBox is created per wrapper, and getFunctionBean hands back this same instance
     * on every call.
     */
    private HumanShapeBox humanShapeBox=new HumanShapeBox();

    public static final int SET_RESULT_ERR1 =2;


    public HumanShapeBoxJ(IDevice iDevice) {
        super(iDevice, TAG);
        needClearDelay=true;
    }

    @Override
    Class<HumanShapeBoxData> getRealClass() {
        return HumanShapeBoxData.class;
    }

    @Nullable
    @Override
    protected TestDeviceBean<HumanShapeBoxData> getTestBean() {
        return null;
    }

    @Override
    public HumanShapeBox getFunctionBean() {
        return humanShapeBox;
    }

    public static class HumanShapeBoxData extends  BeanData {
        @FunctionSize(order = 1, size = 1)
        public byte enable=-1;

        @FunctionSize(order = 2, size =3 ,isString = true)
        public String reserve="";

        @Override
        public String toString() {
            return "HumanShapeBoxData{" +
                    "enable=" + enable +
                    ", reserve='" + reserve + '\'' +
                    '}';
        }

        /**
         * Returns 4, the sum of the annotated sizes: 1 for enable plus 3 for reserve.
         */
        @Override
        public int length() {
            return 4;
        }

        /**
         * The copy is a separate object, so changing its enable leaves this one unchanged; the
         * reserve String is shared, which does no harm because Strings are immutable.
         */
        @Override
        public HumanShapeBoxData copy() {
            HumanShapeBoxData data = new HumanShapeBoxData();
            data.enable = enable;
            data.reserve = reserve;
            return data;
        }
    }
}
