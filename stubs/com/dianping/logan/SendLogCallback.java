/* Replacement for Meituan Logan (a native library, not served): writes log lines to plain text files and uploads them over HTTP. */
package com.dianping.logan;

public interface SendLogCallback {
    /** The HTTP status of the upload, or -1 when it could not be sent, and the reply body. */
    void onLogSendCompleted(int statusCode, byte[] data);
}
