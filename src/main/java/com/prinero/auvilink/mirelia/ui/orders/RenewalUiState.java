/*
 * Immutable value holding a single open flag that equality, hashing and toString all use alone.
 * Two instances with the same flag are therefore equal, and copy(open) is the only way to get a
 * changed state.
 */
package com.prinero.auvilink.mirelia.ui.orders;

public final class RenewalUiState {
    private final boolean open;

    public RenewalUiState(boolean open) {
        this.open = open;
    }

    public final RenewalUiState copy(boolean open) {
        return new RenewalUiState(open);
    }

    public final boolean getOpen() {
        return open;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RenewalUiState)) return false;
        RenewalUiState that = (RenewalUiState) other;
        return open == that.open;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(open);
    }

    @Override
    public String toString() {
        return "RenewalUiState(open=" + open + ")";
    }
}
