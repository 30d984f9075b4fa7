/*
 * Holds an immutable toast request made of a resource id and a duration flag. Equality and hashing
 * use both fields, so two requests for the same resource and duration compare equal.
 */
package com.prinero.auvilink.mirelia.base;

/**
 * Toast given by a string resource id.
 */
public final class ResToast extends ToastEvent {
    private final int resId;
    private final boolean isLong;

    public ResToast(int resId, boolean isLong) {
        super();
        this.resId = resId;
        this.isLong = isLong;
    }

    public final boolean isLong() {
        return this.isLong;
    }

    public final int getResId() {
        return this.resId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResToast)) return false;
        ResToast o = (ResToast) other;
        if (this.resId != o.resId) return false;
        return this.isLong == o.isLong;
    }

    @Override
    public int hashCode() {
        // Combines the two fields. For example, resId 5 with isLong true gives 5 * 31 + 1231 =
        // 1386, and with false gives 5 * 31 + 1237 = 1392.
        return Integer.hashCode(this.resId) * 31 + Boolean.hashCode(this.isLong);
    }

    @Override
    public String toString() {
        return "ResToast(resId=" + this.resId + ", long=" + this.isLong + ")";
    }
}
