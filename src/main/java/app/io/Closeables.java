package app.io;

import java.io.Closeable;

import app.common.PacketWriter;

public abstract class Closeables {
    /**
     * With no pending cause, a close failure propagates. With one, the failure goes to
     * PacketWriter.addSuppressed instead, so cause stays the exception that surfaces.
     */
    public static final void closeQuietly(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable suppressed) {
                    PacketWriter.addSuppressed(cause, suppressed);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
