/*
 * Turns millisecond timestamps into whole seconds and calls the listener, with the full
 * millisecond time, only when the second changes; timestamps below the cutoff are ignored.
 */
package media.decode;

public class TimeTracker {

    private long lastSecond; // 当前时间(秒)

    public long getLastSecond() {
        return lastSecond;
    }

    // 当前时间的回调
    TimeListener listener;

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * 传入时间(毫秒)
     */
    public void updateTime(long time) {
        // 早于2000年的记录都是不正常的
        if (time < 946656001000L) {
            return;
        }
        // For example, 1700000000100 and 1700000000900 both give second 1700000000, so only the
        // first one notifies.
        long l = time / 1000;
        if (l != lastSecond) {
            lastSecond = l;
            if (listener != null) {
                listener.onTimeChanged(time);
            }
        }
    }

    public interface TimeListener {
        void onTimeChanged(long time);
    }
}
