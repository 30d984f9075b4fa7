/*
 * Describes one selectable function entry: an id, a resource id and a string resource id for
 * display, plus a checked flag. Setters change the resources or the checked state in place.
 */
package com.prinero.auvilink.mirelia.bean;

public class FunctionBean {
    public int functionId;
    public int resId;
    public int stringId;
    public boolean isChecked;

    public FunctionBean(int functionId, int resId, int strId) {
        this.functionId = functionId;
        this.resId = resId;
        this.stringId = strId;
        // Every new entry starts unchecked; only setChecked changes that.
        isChecked = false;
    }

    public int getResId() {
        return resId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    @Override
    public String toString() {
        return "FunctionBean{" +
                "functionId=" + functionId +
                ", resId=" + resId +
                ", stringId=" + stringId +
                ", isChecked=" + isChecked +
                '}';
    }
}
