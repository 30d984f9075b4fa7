/*
 * Holds one scheduled white LED entry: an enabled flag, an on or off state, and an hour and
 * minute. It also carries a separate loading flag that the constructor, copy and toString all
 * leave out. Sort keys and padded time text are built from hour and minute.
 */
package com.prinero.auvilink.bean;

import java.io.Serializable;

public class WhiteLedPlanBean  implements Serializable {
    private boolean enable;
    private boolean open;
    private int hour;
    private int min;

    /**
     * Not set by the constructor, so it starts false. Because it is not transient, it is
     * serialized with the other fields.
     */
    private boolean isLoading;

    public WhiteLedPlanBean(boolean enable, boolean open, int hour, int min) {
        this.enable = enable;
        this.open = open;
        this.hour = hour;
        this.min = min;
    }

    /**
     * The loading flag is not carried over, so every copy starts with it false.
     */
    public WhiteLedPlanBean copy() {
        return new WhiteLedPlanBean(enable, open, hour, min);
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    /**
     * Packs the time into one integer for ordering, e.g. 7:05 gives 705 and 13:30 gives 1330. The
     * order holds while min stays below 100.
     */
    public int getSortTime() {
        return hour * 100 + min;
    }
    /**
     * Pads each part below 10 with a leading zero, e.g. hour 7 and min 5 give "07:05".
     */
    public String getTimeStr() {
        return (hour > 9 ? hour + "" : "0" + hour) + ":" + (min > 9 ? min + "" : "0" + min);
    }
    public boolean isEnable() {
        return enable;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "WhiteLedPlanBean{" +
                "enable='" + enable + '\'' +
                ", open='" + open + '\'' +
                ", hour='" + hour + '\'' +
                ", min='" + min + '\'' +
                '}';
    }
}
