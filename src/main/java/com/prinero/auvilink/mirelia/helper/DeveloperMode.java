/*
 * Mutable GatedFlag whose isEnabled and setEnabled read and write a single open flag. Equality and
 * hash code depend only on that flag, so any two instances in the same state are equal. Toggling
 * an instance while it is held in a hash set, or used as a map key, breaks lookup.
 */
package com.prinero.auvilink.mirelia.helper;

public final class DeveloperMode extends GatedFlag {


    private boolean open;

    public DeveloperMode(boolean open) {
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

        if (!(o instanceof DeveloperMode)) {
            return false;
        }

        DeveloperMode that = (DeveloperMode) o;
        return this.open == that.open;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.open);
    }

    @Override
    public String toString() {
        return "ModeDeveloper(open=" + this.open + ")";
    }
}
