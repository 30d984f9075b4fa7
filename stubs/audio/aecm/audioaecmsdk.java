package audio.aecm;

/**
 * Stand-in for the native mobile echo canceller that AudioEffectProcessor drives (not served by
 * any registry). It keeps the far-end blocks that were played and passes the near end through
 * unchanged: no echo is removed, which a loopback camera with no speaker beside the phone never
 * needs. Handles are positive; the state is the count of far-end blocks waiting.
 */
public final class audioaecmsdk {

    private static final int SLOTS = 50;
    private static final java.util.Map<Long, int[]> pending = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong next = new java.util.concurrent.atomic.AtomicLong(1);

    private audioaecmsdk() {
    }

    public static long create(int sampleRate, int a, String configDir, int b, int mode) {
        long handle = next.getAndIncrement();
        pending.put(handle, new int[1]);
        return handle;
    }

    public static void delete(long handle) {
        pending.remove(handle);
    }

    public static void farend(long handle, byte[] data, int bytes) {
        int[] count = pending.get(handle);
        if (count != null) count[0] = Math.min(SLOTS, count[0] + 1);
    }

    public static void nearend(long handle, byte[] nearend, byte[] output, int bytes, int delayMs) {
        int[] count = pending.get(handle);
        if (count != null) count[0] = Math.max(0, count[0] - 1);
        System.arraycopy(nearend, 0, output, 0, bytes);
    }

    public static int getfreesize(long handle) {
        int[] count = pending.get(handle);
        return count == null ? 0 : SLOTS - count[0];
    }

    public static int getstate(long handle) {
        int[] count = pending.get(handle);
        return count == null ? 0 : count[0];
    }
}
