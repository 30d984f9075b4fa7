/*
 * Schedule entry that mirrors a 16-byte record. Byte 0 is a switch, bytes 1-4 are start hour,
 * start minute, end hour and end minute, bytes 5-11 are seven day bytes, and bytes 12-15 are left
 * as they are. One constructor parses a given array into the fields, and the other builds a fresh
 * array from values. Setters change only the fields; getmData writes them back into the array
 * before returning it.
 */
package com.prinero.auvilink.bean;

public class MotionScheduleBean {
    public byte[] mSingleData;//长度16
    //开关
    public byte switchByte;
    public byte startHour;//开始时
    public byte startMinute;//开始分
    public byte endHour;//结束时
    public byte endMinute;//结束分
    public byte[] days;

    /**
     * Keeps the caller's array itself, not a copy. It needs at least 12 bytes (indexes 0-4 plus
     * 5-11), or parsing throws ArrayIndexOutOfBoundsException.
     */
    public MotionScheduleBean(byte[] data) {
        this.mSingleData = data;
        setValueFromData();
    }

    public MotionScheduleBean(byte swith, byte sHour, byte sMin, byte eHour, byte eMin, byte[] day) {
        // mSingleData is always null at this point in a constructor, so a new 16-byte array is
        // always made, with bytes 12-15 left zero.
        if (mSingleData == null) {
            mSingleData = new byte[16];
        }
        mSingleData[0] = swith;
        switchByte = swith;

        mSingleData[1] = sHour;//时
        startHour = sHour;

        mSingleData[2] = sMin;//分
        startMinute = sMin;

        mSingleData[3] = eHour;//时
        endHour = eHour;

        mSingleData[4] = eMin;//分
        endMinute = eMin;

        // The caller's day array is kept by reference and its first 7 bytes go to offsets 5-11, so
        // day must hold at least 7 entries.
        days = day;
        System.arraycopy(days, 0, mSingleData, 5, 7);
    }

    /**
     * Needed because the setters update only the fields; without this, the array would keep stale
     * values.
     */
    private void setDataFromValue() {
        mSingleData[0] = switchByte;
        mSingleData[1] = startHour;
        mSingleData[2] = startMinute;
        mSingleData[3] = endHour;
        mSingleData[4] = endMinute;
        System.arraycopy(days, 0, mSingleData, 5, 7);
    }

    private void setValueFromData() {
        switchByte = mSingleData[0];
        startHour = mSingleData[1];
        startMinute = mSingleData[2];
        endHour = mSingleData[3];
        endMinute = mSingleData[4];
        // A fresh 7-byte array, so days never aliases mSingleData after parsing.
        days = new byte[7];
        System.arraycopy(mSingleData, 5, days, 0, 7);
    }

    /**
     * getmData first syncs the fields into the array, then all 16 bytes are copied, giving a bean
     * that shares no arrays with this one. The backing array must be at least 16 bytes long.
     */
    public MotionScheduleBean copy() {
        byte[] newData = new byte[16];
        System.arraycopy(getmData(), 0, newData, 0, 16);
        return new MotionScheduleBean(newData);
    }

    public byte[] getDays() {
        return days;
    }

    public byte getEndHour() {
        return endHour;
    }

    public byte getEndMinute() {
        return endMinute;
    }

    public byte getStartHour() {
        return startHour;
    }

    public byte getStartMinute() {
        return startMinute;
    }

    public byte getSwitchByte() {
        return switchByte;
    }

    /**
     * Returns the internal array rather than a copy. Writing to it changes this bean's storage,
     * but not its fields until setmData parses it again.
     */
    public byte[] getmData() {
        setDataFromValue();
        return mSingleData;
    }

    /**
     * Only the reference is stored; an array shorter than 7 makes the next getmData or copy throw.
     */
    public void setDays(byte[] days) {
        this.days = days;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setSwitchByte(byte switchByte) {
        this.switchByte = switchByte;
    }

    /**
     * A null argument is ignored, keeping the previous array and fields. Otherwise the new array
     * is adopted and parsed into the fields.
     */
    public void setmData(byte[] mData) {
        if (mData != null) {
            this.mSingleData = mData;
            setValueFromData();
        }
    }
}
