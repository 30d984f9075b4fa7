/* Replacement for Meituan Logan (a native library, not served): writes log lines to plain text files and uploads them over HTTP. */
package com.dianping.logan;

/**
 * Where the log files go and how large one day's file may grow. The files are plain text, so the
 * encryption key and IV are accepted but not used.
 */
public class LoganConfig {
    final String path;
    final long maxFileBytes;

    private LoganConfig(String path, long maxFileBytes) {
        this.path = path;
        this.maxFileBytes = maxFileBytes;
    }

    public static class Builder {
        private String path;
        private long maxFileMb = 10;

        /** Lines are written straight to their file, so no cache folder is used. */
        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** The largest size of one day's file, in megabytes. */
        public Builder setMaxFile(long maxFileMb) {
            this.maxFileMb = maxFileMb;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(path, maxFileMb * 1024 * 1024);
        }
    }
}
