package audio.nsm;

/**
 * Stand-in for the native noise suppressor that AudioEffectProcessor drives (not served by any
 * registry): process() passes the samples through.
 */
public final class audionsmsdk {

    private static final java.util.concurrent.atomic.AtomicLong next = new java.util.concurrent.atomic.AtomicLong(1);

    private audionsmsdk() {
    }

    public static long create(int sampleRate) {
        return next.getAndIncrement();
    }

    public static void delete(long handle) {
    }

    public static void process(long handle, byte[] input, byte[] output, int bytes) {
        System.arraycopy(input, 0, output, 0, bytes);
    }
}
