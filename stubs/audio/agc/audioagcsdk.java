package audio.agc;

/**
 * Stand-in for the native automatic gain control that AudioEffectProcessor drives (not served by
 * any registry): process() passes the 16-bit samples through at unit gain.
 */
public final class audioagcsdk {

    private static final java.util.concurrent.atomic.AtomicLong next = new java.util.concurrent.atomic.AtomicLong(1);

    private audioagcsdk() {
    }

    public static long create(int sampleRate, int mode, int targetLevel, int limiter) {
        return next.getAndIncrement();
    }

    public static void delete(long handle) {
    }

    public static void addnearend(long handle, byte[] data, int bytes) {
    }

    public static void addfarend(long handle, byte[] data, int bytes) {
    }

    public static void process(long handle, byte[] input, byte[] output, int bytes, int echoState) {
        System.arraycopy(input, 0, output, 0, bytes);
    }
}
