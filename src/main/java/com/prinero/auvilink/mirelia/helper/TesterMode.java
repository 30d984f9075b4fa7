/*
 * Mutable GatedFlag that keeps one open flag behind isEnabled and setEnabled. Equals and hashCode
 * depend only on that flag, so any two instances in the same state are equal. An instance must not
 * be toggled while it sits in a hash set or serves as a map key.
 */
package com.prinero.auvilink.mirelia.helper;

public final class TesterMode extends GatedFlag {

    private boolean open;

    public TesterMode(boolean open) {
        super();
        this.open = open;
    }

    @Override
    public boolean isEnabled() {
        return open;
    }

    @Override
    public void setEnabled(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TesterMode)) {
            return false;
        }

        TesterMode that = (TesterMode) o;
        return this.open == that.open;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.open);
    }

    @Override
    public String toString() {
        return "ModeTester(open=" + this.open + ")";
    }
}
