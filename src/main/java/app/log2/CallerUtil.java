/*
 * Picks one fixed stack depth so a logging helper can find its caller's frame.
 */
package app.log2;

public abstract class CallerUtil {
    /**
     * 获取调用者堆栈信息（取当前线程堆栈的第4项）
     */
    public static StackTraceElement caller() {
        return Thread.currentThread().getStackTrace()[4];
    }

}
