/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.error;

/** Why no ad came. */
public class Error {
    private final int code;
    private final String error;

    public Error(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
